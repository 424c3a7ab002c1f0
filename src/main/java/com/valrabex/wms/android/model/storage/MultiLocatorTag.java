/*
 * Holds two lists of locator tag ids for a move: one for the tags moved out of and one for the
 * tags moved into.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * 多储位标签
 *
 */

public class MultiLocatorTag extends BaseModel {

    private static final long serialVersionUID = -1103971305336542631L;

    // 移出储位
    private List<String> sourceLocatorTagIdList;

    // 移入储位
    private List<String> targetLocatorTagIdList;

    /**
     * The lists are stored as passed, not copied, so later changes the caller makes through the
     * same list objects show up here, and a null list stays null.
     */
    public MultiLocatorTag(List<String> sourceLocatorTagIdList, List<String> targetLocatorTagIdList) {
        super();
        this.sourceLocatorTagIdList = sourceLocatorTagIdList;
        this.targetLocatorTagIdList = targetLocatorTagIdList;
    }

    public List<String> getSourceLocatorTagIdList() {
        return sourceLocatorTagIdList;
    }

    public List<String> getTargetLocatorTagIdList() {
        return targetLocatorTagIdList;
    }

    public void setSourceLocatorTagIdList(List<String> sourceLocatorTagIdList) {
        this.sourceLocatorTagIdList = sourceLocatorTagIdList;
    }

    public void setTargetLocatorTagIdList(List<String> targetLocatorTagIdList) {
        this.targetLocatorTagIdList = targetLocatorTagIdList;
    }
}
