/*
 * Holds a String list obtained from BeanCopyUtils.deepCopy of the constructor argument, in a final
 * field exposed by getStrings; extends BaseHolder.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendChooseOffBoxDataEvent extends BaseHolder {

    private final List<String> strings;

    public SendChooseOffBoxDataEvent(List<String> strings) {
        this.strings = BeanCopyUtils.deepCopy(strings);
    }

    public List<String> getStrings() {
        return strings;
    }
}
