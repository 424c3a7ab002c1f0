/*
 * Carries one int quantity fixed at construction; zero or negative values pass through unchecked.
 */
package com.valrabex.wms.android.event3;

public class HandleProcessReturnResultEvent {
    private final int quantity;

    public HandleProcessReturnResultEvent(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

}
