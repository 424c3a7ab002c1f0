/*
 * Response that pairs one turnover container with a list of location inventory entries. Both
 * fields stay null until set, and the setters and getters pass the same references through without
 * copying.
 */
package com.valrabex.wms.android.model.equipment;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.LocInv;

import java.util.List;

/**
 * 获取周转容器响应
 */
public class GetContainerTurnoverResponse extends BaseResponse {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -785647514374993325L;

    /**
     * 周转容器
     */
    private ContainerTurnover containerTurnover;

    /**
     * 库存列表
     */
    private List<LocInv> invList;

    public ContainerTurnover getContainerTurnover() {
        return containerTurnover;
    }

    /**
     * Returns null when no list was set, so iterating over it needs a null check first.
     */
    public List<LocInv> getInvList() {
        return invList;
    }

    public void setContainerTurnover(ContainerTurnover containerTurnover) {
        this.containerTurnover = containerTurnover;
    }

    public void setInvList(List<LocInv> invList) {
        this.invList = invList;
    }
}
