package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.goods.Consumable;

/**
 * Same payload as DeleteConsumableEvent: one Consumable held by reference.
 */
public class EditConsumableNumEvent {

    private final Consumable consumable;

    public EditConsumableNumEvent(Consumable consumable) {
        this.consumable = consumable;
    }

    public Consumable getConsumable() {
        return consumable;
    }
}
