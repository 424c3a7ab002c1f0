package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.GetOuterBoxSnListResponse;
import com.valrabex.wms.android.model.goods.GetSnOuterBoxResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

/**
 * 箱号规则服务接口
 */
public interface BoxRuleService {

    /**
     * 获取外箱信息
     *
     * @param vmiCode   外箱编码(SN条码)
     */
    void queryOuterBoxBySn(String vmiCode, ResponseCallback<GetSnOuterBoxResponse> callback);

    /**
     * 按箱号操作货位盒子
     *
     * @param boxRuleId    箱号规则id
     * @param type         货位盒子操作类型
     * @param locatorName  视图
     * @param boxCode      单据编码
     * @param tranBox      是否需要更新状态
     */
    void operateLocatorBox(String boxRuleId, Integer type, String locatorName, String boxCode, boolean tranBox, ResponseCallback<BaseResponse> callback);

    /**
     * 根据子箱码查询箱号规则视图明细列表
     *
     * @param boxCode   子箱编码
     */
    void queryBoxRuleDetailsByBox(String boxCode, ResponseCallback<GetBoxRuleDetailListResponse> callback);

    /**
     * 获取箱号规则下的货品
     *
     * @param boxRuleId    箱号规则id
     */
    void queryBoxRuleDetailsByRule(String boxRuleId, ResponseCallback<GetBoxRuleDetailListResponse> callback);

    /**
     * 根据箱码获取箱信息
     *
     * @param boxRuleId    箱码
     */
    void queryBoxRule(String boxRuleId, ResponseCallback<GetBoxRuleResponse> callback);

    /**
     * 根据箱码获取箱信息
     *
     * @param boxRuleId     箱码
     * @param isInBoxRule   是否复合
     */
    void queryComplexBoxRule(String boxRuleId, boolean isInBoxRule, ResponseCallback<GetBoxRuleResponse> callback);

    /**
     * 获取外箱条码信息接口
     *
     * @param snBoxCode     编码
     */
    void queryOuterBoxSns(String snBoxCode, ResponseCallback<GetOuterBoxSnListResponse> callback);
}
