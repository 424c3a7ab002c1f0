/*
 * Sku subclass for one line on the aggregate-order seeding wall, adding box packing attributes,
 * the business trade id, produce batch records, and the picked, seeded and required quantities
 * held as strings. The picked and seeded getters turn empty values into "0" so that
 * getSeedBalanceNum can subtract them. equals identifies a line by its trade, its SKU and an
 * optional produce batch.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

/**
 * 聚合单PDA播种墙
 */
public class PickBeforeSeedDetail extends Sku {

    private static final long serialVersionUID = -1332595575087273248L;

    /**
     * 装箱号
     */
    private String boxCode;

    /**
     * 包装设置id
     */
    private String boxRuleId;

    /**
     * 装箱规则规格
     */
    private String boxSpec;

    /**
     * 装箱时间
     */
    private String boxTime;

    /**
     * 装箱类型
     */
    private Integer boxType;

    /**
     * 装箱单位
     */
    private String boxUnit;

    /**
     * 装箱人
     */
    private String boxer;

    /**
     * 已拣货数量
     */
    private String pickedNum;

    /**
     * 批次记录明细列表
     */
    private List<StockOutProduceBatch> produceBatchList;

    /**
     * 已播数量
     */
    private String seededNum;

    /**
     * 要货数量
     */
    private String skuNum;

    /**
     * SKU种类数
     */
    private String skuTypeNum;

    /**
     * 业务单ID
     */
    private String tradeId;

    /**
     * 类型
     */
    private int type;

    /**
     * Compares by value only when both objects have non-empty trade and SKU ids. If both also
     * carry a produce batch id, all three ids must match ignoring case; if neither carries one,
     * the trade and SKU ids are enough. If only one side has a batch id, or any id is missing, the
     * result comes from Sku's equals. Example: trade "T1", SKU "S1", batch "B1" equals "t1", "s1",
     * "b1", but "B1" against no batch falls through to Sku's equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PickBeforeSeedDetail) {
            final PickBeforeSeedDetail detail = (PickBeforeSeedDetail) obj;
            if (StringUtils.isNotEmpty(getTradeId())
                    && StringUtils.isNotEmpty(detail.getTradeId())
                    && StringUtils.isNotEmpty(getSkuId())
                    && StringUtils.isNotEmpty(detail.getSkuId())) {
                if (StringUtils.isNotEmpty(getProduceBatchId())
                        && StringUtils.isNotEmpty(detail.getProduceBatchId())) {
                    return getTradeId().equalsIgnoreCase(detail.getTradeId())
                            && getSkuId().equalsIgnoreCase(detail.getSkuId())
                            && getProduceBatchId().equalsIgnoreCase(detail.getProduceBatchId());
                }
                if (StringUtils.isEmpty(getProduceBatchId()) && StringUtils.isEmpty(detail.getProduceBatchId())) {
                    return getTradeId().equalsIgnoreCase(detail.getTradeId())
                            && getSkuId().equalsIgnoreCase(detail.getSkuId());
                }
            }
        }
        return super.equals(obj);
    }

    public String getBoxCode() {
        return boxCode;
    }

    public String getBoxRuleId() {
        return boxRuleId;
    }

    public String getBoxSpec() {
        return boxSpec;
    }

    public String getBoxTime() {
        return boxTime;
    }

    /**
     * boxType is a nullable Integer, so a caller unboxing it to int must check for null first.
     */
    public Integer getBoxType() {
        return boxType;
    }

    public String getBoxUnit() {
        return boxUnit;
    }

    public String getBoxer() {
        return boxer;
    }

    /**
     * Returns "0" for a null or empty count, so the arithmetic in getSeedBalanceNum never parses
     * an empty string.
     */
    public String getPickedNum() {
        return StringUtils.isNotEmpty(pickedNum) ? pickedNum : String.valueOf(0);
    }

    public List<StockOutProduceBatch> getProduceBatchList() {
        return produceBatchList;
    }

    /**
     * Picked minus seeded, each parsed with NumberUtil.toInt: picked "5" and seeded "3" give "2",
     * and the result goes negative when more has been seeded than picked.
     */
    public String getSeedBalanceNum() {
        return String.valueOf(NumberUtil.toInt(getPickedNum()) - NumberUtil.toInt(getSeededNum()));
    }

    /**
     * Defaults to "0" in the same way as getPickedNum, since both feed getSeedBalanceNum.
     */
    public String getSeededNum() {
        return StringUtils.isNotEmpty(seededNum) ? seededNum : String.valueOf(0);
    }

    /**
     * skuNum is returned raw, with no "0" default, unlike the picked and seeded counts.
     */
    public String getSkuNum() {
        return skuNum;
    }

    public String getSkuTypeNum() {
        return skuTypeNum;
    }

    public String getTradeId() {
        return tradeId;
    }

    public int getType() {
        return type;
    }

    public void setBoxCode(final String boxCode) {
        this.boxCode = boxCode;
    }

    public void setBoxRuleId(final String boxRuleId) {
        this.boxRuleId = boxRuleId;
    }

    public void setBoxSpec(final String boxSpec) {
        this.boxSpec = boxSpec;
    }

    public void setBoxTime(final String boxTime) {
        this.boxTime = boxTime;
    }

    public void setBoxType(final Integer boxType) {
        this.boxType = boxType;
    }

    public void setBoxUnit(final String boxUnit) {
        this.boxUnit = boxUnit;
    }

    public void setBoxer(final String boxer) {
        this.boxer = boxer;
    }

    public void setPickedNum(final String pickedNum) {
        this.pickedNum = pickedNum;
    }

    public void setProduceBatchList(final List<StockOutProduceBatch> produceBatchList) {
        this.produceBatchList = produceBatchList;
    }

    public void setSeededNum(final String seededNum) {
        this.seededNum = seededNum;
    }

    public void setSkuNum(final String skuNum) {
        this.skuNum = skuNum;
    }

    public void setSkuTypeNum(final String skuTypeNum) {
        this.skuTypeNum = skuTypeNum;
    }

    public void setTradeId(final String tradeId) {
        this.tradeId = tradeId;
    }

    public void setType(final int type) {
        this.type = type;
    }
}
