/*
 * Response carrying the warehouses a user may operate as Storage objects; the list is held by
 * reference, so edits made through the getter change this response.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.storage.Storage;
import java.util.List;

/**
 * 可操作仓库列表
 */
public class GetLinkStorageListResponse extends BaseResponse {

    private static final long serialVersionUID = 6755526661151348761L;

    private List<Storage> storageList;

    public List<Storage> getStorageList() {
        return storageList;
    }

    public void setStorageList(List<Storage> storageList) {
        this.storageList = storageList;
    }
}
