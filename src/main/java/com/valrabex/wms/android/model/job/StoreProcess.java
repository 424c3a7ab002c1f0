/*
 * Job entry holding its ids, status and type codes, owner and customer, planned product quantity
 * and two StoreProcessDetail lists, materials and products, plus selected and modified flags.
 * Getters for the numeric codes replace null with defaults, so unboxing their results never
 * throws. The lists and strings come back as stored and may be null.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class StoreProcess extends BaseModel {

    private static final long serialVersionUID = -597297126460063228L;
    /**
     * Both flags are primitives that default to false; only their setters change them.
     */
    private boolean selected;
    private String customerId;
    private String jobId;
    private String jobNo;
    private Integer jobStatus;
    private Integer jobType;
    private List<StoreProcessDetail> materials;
    private boolean modified;
    private String outJobNo;
    private String ownerId;
    private Integer productPlanQuantity;
    private List<StoreProcessDetail> products;

    public String getCustomerId() {
        return customerId;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobNo() {
        return jobNo;
    }

    public Integer getJobStatus() {
        // A null status reads as 0, so an unset status cannot be told apart from a stored status
        // of 0.
        return jobStatus != null ? jobStatus : 0;
    }

    public Integer getJobType() {
        // A null type reads as -1 rather than 0, unlike the other numeric getters here.
        return jobType != null ? jobType : -1;
    }

    public List<StoreProcessDetail> getMaterials() {
        // Returned as stored: may be null, and changes made through the returned list alter this
        // object.
        return materials;
    }

    public String getOutJobNo() {
        return outJobNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Integer getProductPlanQuantity() {
        // A null plan quantity reads as 0.
        return productPlanQuantity != null ? productPlanQuantity : 0;
    }

    public List<StoreProcessDetail> getProducts() {
        return products;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobNo(String jobNo) {
        this.jobNo = jobNo;
    }

    public void setJobStatus(Integer jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setJobType(Integer jobType) {
        this.jobType = jobType;
    }

    public void setMaterials(List<StoreProcessDetail> materials) {
        this.materials = materials;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setOutJobNo(String outJobNo) {
        this.outJobNo = outJobNo;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setProductPlanQuantity(Integer productPlanQuantity) {
        this.productPlanQuantity = productPlanQuantity;
    }

    public void setProducts(List<StoreProcessDetail> products) {
        this.products = products;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
