/*
 * Response wrapping a PrePackTaskDetail list; its accessors use the name detailList while the
 * field is prePackTaskDetailList, so code going by accessor names and code going by field names
 * see different keys.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetPrePackTaskDetailResponse extends BaseResponse {
    private static final long serialVersionUID = -1607404669489968404L;

    private List<PrePackTaskDetail> prePackTaskDetailList;

    public List<PrePackTaskDetail> getDetailList() {
        return prePackTaskDetailList;
    }

    public void setDetailList(List<PrePackTaskDetail> prePackTaskDetailList) {
        this.prePackTaskDetailList = prePackTaskDetailList;
    }
}
