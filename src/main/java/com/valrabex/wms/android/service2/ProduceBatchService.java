package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.stock.GetProduceBatchExtPropDefListResponse;
import com.valrabex.wms.android.model.stock.GetProduceBatchListResponse;
import com.valrabex.wms.android.model.stock.GetProduceBatchResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

/**
 * 货品批次服务接口
 */
public interface ProduceBatchService {

    /**
     * 获取货品批次信息
     *
     * @param skuId         货品编码
     * @param produceBatchNo     批次编码
     * @param produceDate   生产日期
     * @param expireDate    过期日期
     */
    void queryProduceBatch(String skuId, String produceBatchNo, String produceDate, String expireDate, ResponseCallback<GetProduceBatchResponse> callback);

    /**
     * 根据货品id获取批次信息
     *
     * @param skuId 货品编码
     */
    void queryProduceBatchesBySku(String skuId, ResponseCallback<GetProduceBatchListResponse> callback);

    /**
     * 查询货品批次扩展属性
     */
    void queryProduceBatchExtPropDefs(ResponseCallback<GetProduceBatchExtPropDefListResponse> callback);

    /**
     * 根据箱号规则id查询批次信息
     *
     * @param boxRuleId 箱号规则id
     */
    void queryProduceBatchesByBox(String boxRuleId, ResponseCallback<GetProduceBatchListResponse> callback);
}
