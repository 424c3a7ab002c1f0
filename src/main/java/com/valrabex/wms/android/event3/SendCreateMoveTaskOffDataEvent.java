/*
 * Holds two String lists, first and second, and extends BaseHolder; each passes through
 * BeanCopyUtils.deepCopy in the constructor, and the results are kept in final fields.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendCreateMoveTaskOffDataEvent extends BaseHolder {

    private final List<String> firstStrings;
    private final List<String> secondStrings;

    /**
     * Argument order decides which list getFirstStrings and getSecondStrings return.
     */
    public SendCreateMoveTaskOffDataEvent(List<String> firstStrings, List<String> secondStrings) {
        this.firstStrings = BeanCopyUtils.deepCopy(firstStrings);
        this.secondStrings = BeanCopyUtils.deepCopy(secondStrings);
    }

    public List<String> getSecondStrings() {
        return secondStrings;
    }

    public List<String> getFirstStrings() {
        return firstStrings;
    }
}
