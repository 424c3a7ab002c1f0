/*
 * Holds one area-level inventory row for an SKU: it adds area identity, quantity figures kept as
 * strings, and a list of locator-level LocInv rows nested under the area, together with two flags
 * recording whether the row can be and has been expanded. Nothing here keeps the flags, counts or
 * children consistent with one another; callers set each value.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.goods.Sku;

import java.util.List;

/**
 * 区域库存
 *
 */
public class AreaInv extends Sku {

    private static final long serialVersionUID = 4726179167703603062L;
    private String areaCode;
    private String areaId;
    private String areaName;
    /**
     * Quantities are strings and are never parsed here, so any arithmetic on them must convert
     * first.
     */
    private String availableNum;
    /**
     * Second level of the hierarchy; it stays null until set.
     */
    private List<LocInv> children;
    private String freezeNum; // 冻结数
    private boolean isExpandable; // 是否可以展开，default:false
    private boolean isExpanded; // 是否已展开，default:false
    private String lockedNum; // 锁定数
    /**
     * Total count; this class does not relate it to availableNum, freezeNum or lockedNum.
     */
    private String totalNum;

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAvailableNum() {
        return availableNum;
    }

    public List<LocInv> getChildren() {
        return children;
    }

    public String getFreezeNum() {
        return freezeNum;
    }

    public boolean getIsExpandable() {
        return isExpandable;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public String getLockedNum() {
        return lockedNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAvailableNum(String availableNum) {
        this.availableNum = availableNum;
    }

    public void setChildren(List<LocInv> children) {
        this.children = children;
    }

    public void setFreezeNum(String freezeNum) {
        this.freezeNum = freezeNum;
    }

    public void setIsExpandable(boolean isExpandable) {
        this.isExpandable = isExpandable;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public void setLockedNum(String lockedNum) {
        this.lockedNum = lockedNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }
}
