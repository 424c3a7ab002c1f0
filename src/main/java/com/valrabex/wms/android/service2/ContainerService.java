/*
 * Declares the container operations the app calls: lookups by container code, binding and
 * unbinding consign codes to a container, and paged log reads, each answered through a
 * ResponseCallback instead of a return value. It also declares paired save and read methods for
 * several container-move mode settings, whose getters hand back a boxed Integer.
 */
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

    void queryContainerTurnovers(String containerCode, boolean produceBatch, boolean batch,
                                 ResponseCallback<GetContainerTurnoverResponse> listener);

    void queryContainerConsigns(String containerCode, ResponseCallback<GetContainerConsignResponse>
            listener);

    /**
     * Narrows the lookup of queryContainerConsigns with a consign type, a consign code and a
     * delivery code, delivered to the same response type.
     */
    void queryFilteredContainerConsigns(String containerCode, int consignType, String consignCode,
                                      String deliveryOlCode, ResponseCallback<GetContainerConsignResponse> listener);

    void queryContainers(String containerCode, ResponseCallback<GetContainerResponse> listener);

    void submitContainerBind(int consignType, List<String> consignCodes, String containerCode, String deliveryOlCode, String
            remark, String billId, String billCode, ResponseCallback<BaseResponse> listener);

    /**
     * Unbinding names the container by id, while binding names it by code.
     */
    void submitContainerUnbind(String containerId, List<String> consignCodeList, ResponseCallback<BaseResponse>
            listener);

    void queryContainerLogs(String containerId, int pageIndex, ResponseCallback<PageResponse<ContainerLog>>
            listener);

    /**
     * Takes a boxed Integer, so a caller may pass null here, unlike the int parameters of the
     * other mode setters.
     */
    void saveContainerMoveGuideMode(Integer guideMode);

    void saveContainerMoveMode(int mode);

    Integer getContainerMoveOffScanMode();

    Integer getContainerMoveOffMode();

    Integer getContainerMoveGuideMode();

    Integer getContainerMoveMode();

    void saveContainerMoveOffScanMode(int scanMode);

    void saveContainerMoveOffMode(int mode);

}
