package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.goods.Consumable;

/**
 * Same payload as ConsumableHolder: one Consumable held by reference.
 */
public class ConsumableWrapper {

    private final Consumable consumable;

    public ConsumableWrapper(Consumable consumable) {
        this.consumable = consumable;
    }

    public Consumable getConsumable() {
        return consumable;
    }
}
