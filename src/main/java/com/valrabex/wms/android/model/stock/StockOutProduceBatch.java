/*
 * Holds the outbound quantities of one production batch as strings and derives remaining counts
 * from them. Each count getter returns "0" when StringUtils reports its field empty, so an unset
 * count reads as zero. The balance methods read the counts through these getters, pass each
 * through NumberUtil.toInt and subtract. getExamineBalanceNum takes only the examine count from
 * num, while getExamineRealBalanceNum also takes away the examined count. Everything else comes
 * from ProduceBatch.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

/**
 * 描述：出库生产批次明细
 */
public class StockOutProduceBatch extends ProduceBatch {
    private static final long serialVersionUID = 4469548276070260041L;

    //  拣货数量
    private String pickedNum;
    //  播种数量
    private String seededNum;
    //  验货数量
    private String examineNum;
    //  实际复核数量
    private String examinedNum;
    //  应复核货量
    private String num;

    /**
     * 未验货数量
     *
     * @return 数量
     */
    public String getExamineBalanceNum() {
        // Example: num "10" and examineNum "3" give "7". Nothing clamps the result, so an examine
        // count above num gives a negative string.
        return String.valueOf(NumberUtil.toInt(getNum()) - NumberUtil.toInt(getExamineNum()));
    }

    /**
     * 验货数量
     *
     * @return 数量
     */
    public String getExamineNum() {
        // The "0" fallback here is what the balance methods receive when no examine count was set.
        return StringUtils.isNotEmpty(examineNum) ? examineNum : String.valueOf(0);
    }

    /**
     * 实际未验货数量(==未验货数量-已复核数量)
     *
     * @return 数量
     */
    public String getExamineRealBalanceNum() {
        // Both counts are taken from num. For example, num 10, examined 4 and examine 3 give "3",
        // which is getExamineBalanceNum minus the examined count.
        return String.valueOf(NumberUtil.toInt(getNum())
                - NumberUtil.toInt(getExaminedNum()) - NumberUtil.toInt(getExamineNum()));
    }

    /**
     * 已复核数量
     *
     * @return 数量
     */
    public String getExaminedNum() {
        // An unset examined count reads as "0", so getExamineRealBalanceNum then equals
        // getExamineBalanceNum.
        return StringUtils.isNotEmpty(examinedNum) ? examinedNum : String.valueOf(0);
    }

    /**
     * 待复核数量
     *
     * @return 数量
     */
    public String getNum() {
        // Both balance methods start from this value, so an unset num makes every balance zero or
        // negative.
        return StringUtils.isNotEmpty(num) ? num : String.valueOf(0);
    }

    /**
     * 拣货数量
     *
     * @return 数量
     */
    public String getPickedNum() {
        return StringUtils.isNotEmpty(pickedNum) ? pickedNum : String.valueOf(0);
    }

    /**
     * 播种数量
     *
     * @return 数量
     */
    public String getSeededNum() {
        return StringUtils.isNotEmpty(seededNum) ? seededNum : String.valueOf(0);
    }

    /**
     * 设置验货数量
     *
     * @param examineNum 数量
     */
    public void setExamineNum(String examineNum) {
        this.examineNum = examineNum;
    }

    /**
     * 设置已经复核数量
     *
     * @param examinedNum 数量
     */
    public void setExaminedNum(String examinedNum) {
        this.examinedNum = examinedNum;
    }

    /**
     * 设置待复核数量
     *
     * @param num 数量
     */
    public void setNum(String num) {
        this.num = num;
    }

    /**
     * 设置已拣数量
     *
     * @param pickedNum 数量
     */
    public void setPickedNum(String pickedNum) {
        this.pickedNum = pickedNum;
    }

    /**
     * 设置播种数量
     *
     * @param seededNum 数量
     */
    public void setSeededNum(String seededNum) {
        this.seededNum = seededNum;
    }
}
