/*
 * Model naming a picking area by one logical area id and a list of storage area ids; both are
 * plain strings held and returned exactly as set, so null stays null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class PickArea extends BaseModel {

    /**
     * 逻辑区id
     */
    private String logicalAreaId;

    /**
     * 储位ID
     */
    private List<String> storageAreaIdList;

    public String getLogicalAreaId() {
        return logicalAreaId;
    }

    public List<String> getStorageAreaIdList() {
        return storageAreaIdList;
    }

    public void setLogicalAreaId(String logicalAreaId) {
        this.logicalAreaId = logicalAreaId;
    }

    public void setStorageAreaIdList(List<String> storageAreaIdList) {
        this.storageAreaIdList = storageAreaIdList;
    }
}
