package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.inv.AreaInvAlarm;
import com.valrabex.wms.android.model.storage.GetAreaInvAlarmResponse;
import com.valrabex.wms.android.model.storage.GetAreaListResponse;
import com.valrabex.wms.android.model.storage.SaveAreaInvAlarmResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * 货位服务接口
 */
public interface AreaService {

    /**
     * 根据货位编码查询货位
     *
     * @param areaCode 货位编码
     */
    void queryAreaByCode(String areaCode, ResponseCallback<GetAreaListResponse> callback);

    /**
     * 根据上级货位查询下级货位
     *
     * @param parentId   上级货位编号
     * @param areaCode 货位编码
     */
    void queryAreaListByParent(String parentId, String areaCode, ResponseCallback<GetAreaListResponse> callback);

    /**
     * 获取存储预警信息
     *
     * @param skuId         货品编码
     * @param alarmType     预警数据类型
     * @param areaId        存储货位ID
     * @param ownerId      库存归属客户
     */
    void queryAreaInvAlarm(int alarmType, String ownerId, String areaId, String skuId, ResponseCallback<GetAreaInvAlarmResponse> callback);

    /**
     * 获取所有货位
     */
    void queryAllAreas(ResponseCallback<GetAreaListResponse> callback);

    /**
     * 查询下级货位
     *
     * @param parentId 上级货位编码
     */
    void queryChildAreas(String parentId, ResponseCallback<GetAreaListResponse> callback);

    /**
     * 根据条件查询货位
     *
     * @param ownerId             客户内码
     * @param skuId               货品ID
     * @param isBox             是否为箱
     * @param includeUseModeList  显示的货位使用方式集合
     * @param excludeUseModeList  不显示的货位使用方式集合
     */
    void queryAreaListByFilter(String ownerId, String skuId, Boolean isBox, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, ResponseCallback<GetAreaListResponse> callback);

    /**
     * 保存存储预警信息
     */
    void saveAreaInvAlarm(AreaInvAlarm alarm, ResponseCallback<SaveAreaInvAlarmResponse> callback);
}
