package com.valrabex.wms.android.event.trade;

/**
 * The quantity is a double, so fractional values pass through. No range check is made; negative
 * values and NaN are kept as is.
 */
public class QuantityEvent {

    private final double quantity;

    public QuantityEvent(double quantity) {
        this.quantity = quantity;
    }

    public double getQuantity() {
        return quantity;
    }

}
