/*
 * Response carrying a list of Container objects on top of what BaseResponse supplies; the list
 * reference is stored and returned as given, with no copy made.
 */
package com.valrabex.wms.android.model.equipment;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 容器列表
 */
public class GetContainerResponse extends BaseResponse {

    private static final long serialVersionUID = 1936256738887237614L;

    private List<Container> containers;

    public List<Container> getContainers() {
        return containers;
    }

    public void setContainers(List<Container> containers) {
        this.containers = containers;
    }
}
