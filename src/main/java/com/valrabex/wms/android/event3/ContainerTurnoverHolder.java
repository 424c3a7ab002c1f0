package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.equipment.ContainerTurnover;

/**
 * Wraps one ContainerTurnover by reference. getContainerTurnover returns exactly the object given
 * to the constructor.
 */
public class ContainerTurnoverHolder {

    private final ContainerTurnover containerTurnover;

    public ContainerTurnoverHolder(ContainerTurnover containerTurnover) {
        this.containerTurnover = containerTurnover;
    }

    public ContainerTurnover getContainerTurnover() {
        return containerTurnover;
    }
}
