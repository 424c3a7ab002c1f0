/*
 * SKU extended with a quantity string, locator code and id, a deletable flag, a product or
 * material type, an optional ratio and a nested list of the same type for per-locator rows. getNum
 * is the only accessor that changes what it returns.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;

import java.util.List;

public class InvProcessDetail extends Sku {

    private static final long serialVersionUID = -2701737186104504572L;

    /**
     * Kept as text and read through getNum, which substitutes "0" when it is empty.
     */
    private String num;

    private String locatorCode;

    /**
     * 库位ID
     */
    private String locatorId;

    /**
     * 标识是否可删除
     */
    private boolean deletable;

    /**
     * 类型 1.成品 2.配材
     * {@link InvProcessDetailType}
     */
    private int type;

    /**
     * 比率
     */
    private Double ratio;

    /**
     * 库位明细列表
     */
    private List<InvProcessDetail> locatorList;

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    public List<InvProcessDetail> getLocatorList() {
        return locatorList;
    }

    /**
     * Never returns null: when StringUtils.isNotEmpty rejects num, "0" comes back, so a null num
     * gives "0" and "12" gives "12"; the field itself keeps whatever setNum stored.
     */
    public String getNum() {
        return StringUtils.isNotEmpty(num) ? num : String.valueOf(0);
    }

    public Double getRatio() {
        return ratio;
    }

    public int getType() {
        return type;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public void setLocatorList(List<InvProcessDetail> locatorList) {
        this.locatorList = locatorList;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public void setType(int type) {
        this.type = type;
    }
}
