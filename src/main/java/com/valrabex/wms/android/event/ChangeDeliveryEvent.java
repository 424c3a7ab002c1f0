/*
 * Immutable message holding one Delivery, set once in the constructor and returned unchanged by
 * its getter.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Delivery;

public class ChangeDeliveryEvent {

    private final Delivery delivery;

    public ChangeDeliveryEvent(Delivery delivery) {
        this.delivery = delivery;
    }

    public Delivery getDelivery() {
        return delivery;
    }
}
