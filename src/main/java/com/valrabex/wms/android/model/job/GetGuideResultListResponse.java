/*
 * Response wrapping a list of GuideResult rows, each a location inventory row tagged with a guide
 * mode and an expanded flag.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 *  获取指引结果列表
 */
public class GetGuideResultListResponse extends BaseResponse {

    private static final long serialVersionUID = 8169246331555771443L;

    private List<GuideResult> resultList;

    public List<GuideResult> getResultList() {
        return resultList;
    }

    public void setResultList(List<GuideResult> resultList) {
        this.resultList = resultList;
    }
}
