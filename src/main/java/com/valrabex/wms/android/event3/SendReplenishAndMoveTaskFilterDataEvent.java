/*
 * Holds an area pair and a locator-tag pair for a task filter, fixed at construction and handed
 * back unchanged; it does not extend BaseHolder.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SendReplenishAndMoveTaskFilterDataEvent {

    private final AreaPair area;
    private final LocatorTagPair locatorTag;

    /**
     * Both values pass through BeanCopyUtils.deepCopy. FilterReplenishAndMoveTaskEvent carries the same pair
     * but keeps the caller's references.
     */
    public SendReplenishAndMoveTaskFilterDataEvent(AreaPair area, LocatorTagPair locatorTag) {
        this.area = BeanCopyUtils.deepCopy(area);
        this.locatorTag = BeanCopyUtils.deepCopy(locatorTag);
    }

    /**
     * Returns the stored copy itself, so every reader of one event shares the same object.
     */
    public AreaPair getArea() {
        return area;
    }

    public LocatorTagPair getLocatorTag() {
        return locatorTag;
    }
}
