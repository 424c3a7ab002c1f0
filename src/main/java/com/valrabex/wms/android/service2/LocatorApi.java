package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.GetLocatorTagResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * 库位接口
 */
public interface LocatorApi {

    /** 获取库位列表详情 */
    void fetchLocator(String locatorCode, ResponseCallback<GetLocatorResponse> callback);

    /** 根据货主获取库位列表 */
    void fetchExceptionReturnLocator(String ownerId, boolean queryDefectiveLocator, ResponseCallback<GetLocatorResponse> callback);

    /** 分页获取库位列表详情 */
    void fetchLocatorPage(String locatorCode, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, int pageIndex, ResponseCallback<PageResponse<Locator>> callback);

    /** 根据关键字获取库位列表 */
    void fetchLocatorByCode(String locatorCode, boolean isEmpty, ResponseCallback<GetLocatorResponse> callback);

    /** 获取库位标签 */
    void fetchLocatorTags(ResponseCallback<GetLocatorTagResponse> callback);

    /** 获取非次品库列表 */
    void fetchNonDefectiveLocator(String ownerId, ResponseCallback<GetLocatorResponse> callback);

    /** 根据条件获取库位信息列表 */
    void fetchLocatorByUseModes(String locatorCode, List<Integer> includeUseModeList, List<Integer> excludeUseModeList, ResponseCallback<GetLocatorResponse> callback);
}
