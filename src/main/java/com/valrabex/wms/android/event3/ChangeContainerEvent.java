/*
 * Wraps one ContainerTurnover by reference, fixed by the final field at construction and returned
 * unchanged by getContainerTurnover.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.equipment.ContainerTurnover;

public class ChangeContainerEvent {

    private final ContainerTurnover containerTurnover;

    public ChangeContainerEvent(ContainerTurnover containerTurnover) {
        this.containerTurnover = containerTurnover;
    }

    public ContainerTurnover getContainerTurnover() {
        return containerTurnover;
    }
}
