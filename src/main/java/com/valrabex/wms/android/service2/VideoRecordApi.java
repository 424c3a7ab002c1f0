/*
 * Declares callback-based video recording calls that fetch and save the user's record
 * configuration, with the save answering only a BaseResponse, and that fetch equipment filtered by
 * a code and a list of type numbers.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.video.wln.GetEquipmentListResponse;
import com.valrabex.wms.android.model.video.wln.GetUserRecordConfigResponse;
import com.valrabex.wms.android.model.video.wln.VideoRecordUserConfig;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

public interface VideoRecordApi {
    void fetchRecordConfig(ResponseCallback<GetUserRecordConfigResponse> callback);

    void saveRecordConfig(VideoRecordUserConfig video, ResponseCallback<BaseResponse> callback);

    void fetchEquipmentList(String code, List<Integer> types, ResponseCallback<GetEquipmentListResponse> callback);
}
