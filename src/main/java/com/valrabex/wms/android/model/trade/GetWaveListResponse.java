/*
 * Response carrying a list of Wave objects; the list reference passes through unchanged and stays
 * null until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 波次列表
 */
public class GetWaveListResponse extends BaseResponse {

    private static final long serialVersionUID = -2671615893217884195L;

    private List<Wave> waveList;

    public List<Wave> getWaveList() {
        return waveList;
    }

    public void setWaveList(List<Wave> waveList) {
        this.waveList = waveList;
    }
}
