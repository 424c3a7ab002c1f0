package com.valrabex.wms.android.event3;

/**
 * Immutable carrier for one int quantity. Zero and negative values pass unchecked.
 */
public class QuantityHolder {
    private final int quantity;

    public QuantityHolder(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

}
