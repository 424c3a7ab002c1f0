/*
 * Declares one call that fetches code set rules for the current storage. It returns nothing, so
 * callers get the response only through the ResponseCallback they pass.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.storage.GetCodeSetRuleListResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

public interface CodeSetRuleService {

    // ========================================================================
    // CodeSetRuleService
    // ========================================================================

    /**
     * <p>加载当前仓库的编码规则</p>
     *
     * @param callback 加载结果的回调
     */
    void loadCodeSetRules(ResponseCallback<GetCodeSetRuleListResponse> callback);
}
