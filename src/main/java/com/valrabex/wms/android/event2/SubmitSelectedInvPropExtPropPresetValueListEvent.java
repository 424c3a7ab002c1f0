/*
 * Passes a list of selected preset default values onward; changes the sender makes to the list
 * after construction show through getDefValues.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.model.inv.InvPropExtPropDefValue;

import java.util.List;

public class SubmitSelectedInvPropExtPropPresetValueListEvent {

    private final List<InvPropExtPropDefValue> defValues;

    /**
     * Keeps the caller's list itself, unlike SendInvPropExtPropPresetValueSelectorDataEvent, which stores deepCopy results.
     */
    public SubmitSelectedInvPropExtPropPresetValueListEvent(List<InvPropExtPropDefValue> defValues) {
        this.defValues = defValues;
    }
    
    /**
     * Null or empty lists are returned as stored, unchecked.
     */
    public List<InvPropExtPropDefValue> getDefValues() {
        return defValues;
    }
}
