/*
 * Wraps one Consumable by reference and returns that same object from getConsumable, without
 * copying it.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.goods.Consumable;

public class DeleteConsumableEvent {

    private final Consumable consumable;

    public DeleteConsumableEvent(Consumable consumable) {
        this.consumable = consumable;
    }

    public Consumable getConsumable() {
        return consumable;
    }
}
