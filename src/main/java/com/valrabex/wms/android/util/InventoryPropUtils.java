/*
 * Turns an extended inventory property into display text according to its definition type,
 * returning null when there is nothing to show.
 */
package com.valrabex.wms.android.util;

import com.valrabex.wms.android.model.inv.InvPropExtProp;
import com.valrabex.wms.android.model.inv.InvPropExtPropDefType;
import com.valrabex.wms.android.model.inv.InvPropExtPropValue;

import java.util.ArrayList;
import java.util.List;

public final class InventoryPropUtils {

    public static String getPropDisplayValue(InvPropExtProp extProp) {
        if (extProp == null) {
            return null;
        }
        int defType = extProp.getDefType();
        List<InvPropExtPropValue> valueList = extProp.getValueList();
        // TEXT and FIX show only the first value's content, or null when there are no values.
        if (InvPropExtPropDefType.TEXT.key == defType
                || InvPropExtPropDefType.FIX.key == defType) {
            InvPropExtPropValue value = null;
            if (valueList != null && valueList.size() > 0) {
                value = valueList.iterator().next();
            }
            return value == null ? null : value.getValueContent();
        } else if (InvPropExtPropDefType.PRESET.key == defType) {
            if (valueList != null && valueList.size() > 0) {
                List<String> values = new ArrayList<>();
                for (InvPropExtPropValue epv : valueList) {
                    if (StringUtils.isEmpty(epv.getValueContent())) {
                        continue;
                    }
                    values.add(epv.getValueContent());
                }
                // PRESET joins the non-empty contents with a full-width comma: "red", "", "blue"
                // gives "red，blue"; other types and empty lists give null.
                return StringUtils.joinList("，", values);
            }
        }
        return null;
    }
}
