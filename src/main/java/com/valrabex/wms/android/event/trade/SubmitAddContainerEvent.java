/*
 * Wraps one Container by reference; the getter returns the same object the constructor received.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.equipment.Container;

public class SubmitAddContainerEvent {
    private final Container container;

    public SubmitAddContainerEvent(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }
}
