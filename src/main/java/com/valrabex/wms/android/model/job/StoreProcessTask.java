/*
 * Task record that groups StoreProcess jobs, with owner, task id and number, status and service
 * type codes, planned material and product quantities, counts of product types and jobs, and a
 * task flag. Every Integer getter returns 0 in place of null, so unboxing their results never
 * throws. The ids, number and job list come back as stored.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class StoreProcessTask extends BaseModel {

    private static final long serialVersionUID = -2519251705916816698L;
    private Integer materialPlanQuantity;
    private String ownerId;
    private Integer productPlanQuantity;
    /**
     * A count set only through its setter; no getter here derives it from the job list.
     */
    private Integer productTypeSize;
    private Integer serviceType;
    private List<StoreProcess> storeProcessList;
    /**
     * A separate field set independently; nothing here keeps it equal to the size of
     * storeProcessList.
     */
    private Integer storeProcessSize;
    private boolean task;
    private String taskId;
    private String taskNo;
    private Integer taskStatus;

    public Integer getMaterialPlanQuantity() {
        // A stored 0 and an unset value both read as 0, through this getter and through the other
        // Integer getters.
        return materialPlanQuantity != null ? materialPlanQuantity : 0;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Integer getProductPlanQuantity() {
        return productPlanQuantity != null ? productPlanQuantity : 0;
    }

    public Integer getProductTypeSize() {
        return productTypeSize != null ? productTypeSize : 0;
    }

    public Integer getServiceType() {
        return serviceType != null ? serviceType : 0;
    }

    public List<StoreProcess> getStoreProcessList() {
        // May be null; there is no empty-list default, unlike the numeric getters.
        return storeProcessList;
    }

    public Integer getStoreProcessSize() {
        return storeProcessSize != null ? storeProcessSize : 0;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public Integer getTaskStatus() {
        return taskStatus != null ? taskStatus : 0;
    }

    public boolean isTask() {
        return task;
    }

    public void setMaterialPlanQuantity(Integer materialPlanQuantity) {
        this.materialPlanQuantity = materialPlanQuantity;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setProductPlanQuantity(Integer productPlanQuantity) {
        this.productPlanQuantity = productPlanQuantity;
    }

    public void setProductTypeSize(Integer productTypeSize) {
        this.productTypeSize = productTypeSize;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setStoreProcessList(List<StoreProcess> storeProcessList) {
        this.storeProcessList = storeProcessList;
    }

    public void setStoreProcessSize(Integer storeProcessSize) {
        this.storeProcessSize = storeProcessSize;
    }

    public void setTask(boolean task) {
        this.task = task;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }
}
