package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.Delivery;

import java.util.List;

/**
 * Shares the caller's list, unlike SendDeliverySelectorDataEvent, which passes its list through
 * deepCopy.
 */
public class SubmitSelectedDeliveryListEvent {

    private final List<Delivery> deliveries;

    public SubmitSelectedDeliveryListEvent(List<Delivery> deliveries) {
        this.deliveries = deliveries;
    }

    public List<Delivery> getDeliveries() {
        return deliveries;
    }
}
