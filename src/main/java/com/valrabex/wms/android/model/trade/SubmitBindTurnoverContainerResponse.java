/*
 * Response to binding a turnover container; beyond the base response it carries the container
 * record, which stays null until setContainer stores one.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;

public class SubmitBindTurnoverContainerResponse extends BaseResponse {
    private static final long serialVersionUID = 3373351773607989326L;

    private ContainerTurnover container;

    public ContainerTurnover getContainer() {
        return container;
    }

    public void setContainer(ContainerTurnover container) {
        this.container = container;
    }
}
