package com.valrabex.wms.android.event.storage;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

/**
 * Sticky event that hands the locator tag ids already chosen for the source and the target side
 * to the locator tag pair selector. Each list passes through BeanCopyUtils.deepCopy; null stays
 * null.
 */
public class SendMultiLocatorTagSelectorDataEvent extends BaseHolder {

    private final List<String> sourceTagIdList;

    private final List<String> targetTagIdList;

    public SendMultiLocatorTagSelectorDataEvent(List<String> sourceTagIdList, List<String> targetTagIdList) {
        this.sourceTagIdList = BeanCopyUtils.deepCopy(sourceTagIdList);
        this.targetTagIdList = BeanCopyUtils.deepCopy(targetTagIdList);
    }

    public List<String> getSourceTagIdList() {
        return sourceTagIdList;
    }

    public List<String> getTargetTagIdList() {
        return targetTagIdList;
    }
}
