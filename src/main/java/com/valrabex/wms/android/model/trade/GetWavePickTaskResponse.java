/*
 * Response wrapping the list of WavePickTask entries; the list reference is stored and returned as
 * given, with no copying and no default for null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetWavePickTaskResponse extends BaseResponse {

    private static final long serialVersionUID = 5759519275910643171L;

    private List<WavePickTask> wavePickTasks;

    public List<WavePickTask> getWavePickTasks() {
        return wavePickTasks;
    }

    public void setWavePickTasks(List<WavePickTask> wavePickTasks) {
        this.wavePickTasks = wavePickTasks;
    }
}
