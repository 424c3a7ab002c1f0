/*
 * Carries a list of strings in a BaseHolder subclass; the constructor runs it through
 * BeanCopyUtils.deepCopy once, and the getter hands back that stored result.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendPicUploadDataEvent extends BaseHolder {

    private final List<String> strings;

    public SendPicUploadDataEvent(List<String> strings) {
        // Keeps BeanCopyUtils.deepCopy's result, not the caller's list, unlike SubmitImageUploadResultEvent.
        this.strings = BeanCopyUtils.deepCopy(strings);
    }

    public List<String> getStrings() {
        return strings;
    }
}
