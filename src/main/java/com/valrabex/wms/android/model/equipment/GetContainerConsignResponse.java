/*
 * Response holding a list of outbound container records on top of BaseResponse. The list is null
 * until set, and it is stored and returned as the same reference, not copied.
 */
package com.valrabex.wms.android.model.equipment;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 周转箱出库响应
 *
 */
public class GetContainerConsignResponse extends BaseResponse {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -3226190150474106917L;

    /**
     * 周转箱出库
     */
    private List<ContainerConsign> containerConsign;

    public List<ContainerConsign> getContainerConsign() {
        return containerConsign;
    }

    public void setContainerConsign(List<ContainerConsign> containerConsign) {
        this.containerConsign = containerConsign;
    }
}
