/*
 * Models a supplier that can be ticked in a list and shown together with its owner name; identity
 * follows supplierId compared without regard to case, and hashCode is built to agree with that
 * equals.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

public class Supplier extends BaseModel {
    private static final long serialVersionUID = -4885319210153831236L;
    private boolean isSelected;
    private String supplierId;
    private String supplierCode;
    private String supplierName;
    private String ownerName;

    public Supplier() {

    }

    public Supplier(String supplierId, String supplierCode, String supplierName, String ownerName) {
        this.supplierId = supplierId;
        this.supplierCode = supplierCode;
        this.supplierName = supplierName;
        this.ownerName = ownerName;
    }

    /**
     * Two suppliers match when both IDs are non-empty and equal ignoring case, so "s01" equals
     * "S01"; if either ID is empty, the decision passes to the superclass equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Supplier) {
            Supplier s = (Supplier) o;
            if (StringUtils.isNotEmpty(s.getSupplierId()) && StringUtils.isNotEmpty(this.supplierId))
                return s.getSupplierId().equalsIgnoreCase(this.supplierId);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds each character to one case before the usual 31-based string hash, so IDs that
        // differ only by case hash alike, as equals requires; "ab" and "AB" both give 31*97+98 =
        // 3105.
        if (StringUtils.isNotEmpty(this.supplierId)) {
            int h = 0;
            for (int i = 0; i < supplierId.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(supplierId.charAt(i)));
            }
            return h;
        }
        return super.hashCode();
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * Returns name(owner), so "North" and "East" give "North(East)"; if either part is empty,
     * supplierName is returned alone, and that value may itself be null.
     */
    public String getSupplierFullName() {
        // 有货主名称时显示为：供应商名称(货主名称)
        // 否则显示供应商名称
        return StringUtils.isNotEmpty(supplierName) && StringUtils.isNotEmpty(ownerName) ? supplierName + "(" + ownerName + ")" : supplierName;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

}
