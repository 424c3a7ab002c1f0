package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.LocatorTagPair;

/**
 * Pairs an AreaPair with a LocatorTagPair by reference. SendReplenishAndMoveTaskFilterDataEvent holds the same two
 * values via BeanCopyUtils.deepCopy instead.
 */
public class FilterReplenishAndMoveTaskEvent {

    private final AreaPair area;
    private final LocatorTagPair locatorTag;

    public FilterReplenishAndMoveTaskEvent(AreaPair area, LocatorTagPair locatorTag) {
        this.area = area;
        this.locatorTag = locatorTag;
    }

    public AreaPair getArea() {
        return area;
    }

    public LocatorTagPair getLocatorTag() {
        return locatorTag;
    }
}
