/*
 * Extends BaseHolder and carries two Integer lists, first and second, each stored as its own
 * BeanCopyUtils.deepCopy result.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendSameSpuLocDataEvent extends BaseHolder {

    private final List<Integer> first;
    private final List<Integer> second;

    /**
     * Both parameters share a type, so the order of arguments alone decides which list becomes
     * first.
     */
    public SendSameSpuLocDataEvent(List<Integer> first, List<Integer> second) {
        this.first = BeanCopyUtils.deepCopy(first);
        this.second = BeanCopyUtils.deepCopy(second);
    }

    public List<Integer> getSecond() {
        return second;
    }

    public List<Integer> getFirst() {
        return first;
    }

}
