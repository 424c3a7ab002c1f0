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
     * @param snBoxCode   外箱编码(SN条码)
     */
    void querySnOuterBoxByBoxCode(String snBoxCode, ResponseCallback<GetSnOuterBoxResponse> callback);

    /**
     * 按箱号操作货位盒子
     *
     * @param boxRuleId    箱号规则id
     * @param locatorBoxOperType         货位盒子操作类型
     * @param view  视图
     * @param billCode      单据编码
     * @param needUpdateStatus      是否需要更新状态
     */
    void operateLocatorBox(String boxRuleId, Integer locatorBoxOperType, String view, String billCode, boolean needUpdateStatus, ResponseCallback<BaseResponse> callback);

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
     * @param boxCode    箱码
     */
    void queryBoxRuleByBoxCode(String boxCode, ResponseCallback<GetBoxRuleResponse> callback);

    /**
     * 根据箱码获取箱信息
     *
     * @param boxCode     箱码
     * @param isComplex   是否复合
     */
    void queryBoxRuleAndDetailsByBoxCode(String boxCode, boolean isComplex, ResponseCallback<GetBoxRuleResponse> callback);

    /**
     * 获取外箱条码信息接口
     *
     * @param snBoxCode     编码
     */
    void queryOuterBoxSns(String snBoxCode, ResponseCallback<GetOuterBoxSnListResponse> callback);
}
