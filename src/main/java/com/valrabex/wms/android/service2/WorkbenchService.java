/*
 * Declares one call that fetches a workbench's information by its code. It returns nothing, so
 * callers receive the result only through the ResponseCallback they pass.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

public interface WorkbenchService {

    // ========================================================================
    // WorkbenchService
    // ========================================================================

    /**
     * <p>获取工作台信息</p>
     *
     * @param workbench 工作台代码
     * @param callback 查询工作台信息的回调
     */
    void loadWorkbench(String workbench, ResponseCallback<GetWorkbenchResponse> callback);
}
