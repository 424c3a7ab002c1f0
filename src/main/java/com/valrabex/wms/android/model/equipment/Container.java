/*
 * Describes a container by ID, code, a nullable Integer status and an allowMulti flag, and serves
 * as the base class of ContainerConsign and ContainerTurnover. ContainerStatus defines the status
 * keys 0 and 1.
 */
package com.valrabex.wms.android.model.equipment;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 周转箱模型
 *
 */
public class Container extends BaseModel {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8661900769320151667L;

    /**
     * 周转箱ID
     */
    private String containerId;

    /**
     * 周转箱编码
     */
    private String containerCode;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 是否允许多个
     */
    private boolean allowMulti;

    public String getContainerCode() {
        return containerCode;
    }

    public String getContainerId() {
        return containerId;
    }

    /**
     * Null on an object from the no-arg constructor. Unboxing that null into the int that
     * ContainerStatus.getValueByKey takes throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }
    public boolean isAllowMulti() {
        return allowMulti;
    }

    public void setAllowMulti(boolean allowMulti) {
        this.allowMulti = allowMulti;
    }

    public void setContainerCode(String containerCode) {
        this.containerCode = containerCode;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Container(){
        super();
    }

    /**
     * Sets only the ID, code and status, so allowMulti stays false.
     */
    public Container(String containerId, String containerCode, Integer status){
        super();
        this.containerId = containerId;
        this.containerCode = containerCode;
        this.status = status;
    }
}
