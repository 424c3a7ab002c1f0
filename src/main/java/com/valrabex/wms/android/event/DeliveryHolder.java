package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Delivery;

/**
 * Keeps the given Delivery reference as is; null is accepted.
 */
public class DeliveryHolder {

    private final Delivery delivery;

    public DeliveryHolder(Delivery delivery) {
        this.delivery = delivery;
    }

    public Delivery getDelivery() {
        return delivery;
    }
}
