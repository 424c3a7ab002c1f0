/*
 * Carries one double, set once; because it is a primitive, it can never be null.
 */
package com.valrabex.wms.android.event.trade;

public class SendWeightEvent {

    private final double quantity;

    public SendWeightEvent(double quantity) {
        this.quantity = quantity;
    }

    public double getQuantity() {
        return quantity;
    }

}
