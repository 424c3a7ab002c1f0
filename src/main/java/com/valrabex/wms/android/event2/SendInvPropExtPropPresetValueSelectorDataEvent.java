/*
 * Extends BaseHolder and pairs two lists, InvPropExtPropDefValue entries and InvPropExtPropValue
 * entries, each stored as its own BeanCopyUtils.deepCopy result.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.InvPropExtPropDefValue;
import com.valrabex.wms.android.model.inv.InvPropExtPropValue;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendInvPropExtPropPresetValueSelectorDataEvent extends BaseHolder {

    private final List<InvPropExtPropDefValue> defValues;
    private final List<InvPropExtPropValue> values;

    /**
     * Definition values come first and values second; the two lists have different element types,
     * so a swapped call fails to compile.
     */
    public SendInvPropExtPropPresetValueSelectorDataEvent(List<InvPropExtPropDefValue> defValues,
                             List<InvPropExtPropValue> values) {
        this.defValues = BeanCopyUtils.deepCopy(defValues);
        this.values = BeanCopyUtils.deepCopy(values);
    }

    /**
     * Both getters return the stored lists directly without copying again.
     */
    public List<InvPropExtPropDefValue> getDefValues() {
        return defValues;
    }

    public List<InvPropExtPropValue> getValues() {
        return values;
    }
}
