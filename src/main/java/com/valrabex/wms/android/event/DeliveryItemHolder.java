package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Delivery;

/**
 * Stores the caller's Delivery reference unchanged; null is accepted.
 */
public class DeliveryItemHolder {

    private final Delivery delivery;

    public DeliveryItemHolder(Delivery delivery) {
        this.delivery = delivery;
    }

    public Delivery getDelivery() {
        return delivery;
    }
}
