/*
 * Carries the Delivery by reference, so the receiver and the sender share that object.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Delivery;

public class ToggleDeliverySelectedEvent {

    private final Delivery delivery;

    public ToggleDeliverySelectedEvent(Delivery delivery) {
        this.delivery = delivery;
    }

    public Delivery getDelivery() {
        return delivery;
    }
}
