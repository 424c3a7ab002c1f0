package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.equipment.ContainerLog;
import com.valrabex.wms.android.model.equipment.GetContainerConsignResponse;
import com.valrabex.wms.android.model.equipment.GetContainerResponse;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

public interface ContainerService {

    void queryContainerTurnovers(String ownerId, boolean onlyInBoundInventory, boolean onlyTurnover,
                                 ResponseCallback<GetContainerTurnoverResponse> listener);

    void queryContainerConsigns(String consignCode, ResponseCallback<GetContainerConsignResponse>
            listener);

    void queryContainerConsignsByPage(String consignCode, int containerNum, String tradeCode,
                                      String expressCode, ResponseCallback<GetContainerConsignResponse> listener);

    void queryContainers(String ownerId, ResponseCallback<GetContainerResponse> listener);

    void submitContainerBind(int type, List<String> consignCodeList, String containerCode, String remoteNo, String
            ownerId, String contactName, String contactMobile, ResponseCallback<BaseResponse> listener);

    void submitContainerUnbind(String containerCode, List<String> consignCodeList, ResponseCallback<BaseResponse>
            listener);

    void queryContainerLogs(String containerCode, int pageIndex, ResponseCallback<PageResponse<ContainerLog>>
            listener);

    void setContainerFilter(Integer filter);

    void setContainerStatus(int status);

    Integer countPendingContainers();

    Integer countContainers();

    Integer countContainerTurnovers();

    Integer countContainerLogs();

    void setContainerLimit(int limit);

    void setContainerMode(int mode);

}
