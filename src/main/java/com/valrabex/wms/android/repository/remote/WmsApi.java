/*
 * Declares the Retrofit service for the backend: each method turns one POST endpoint into a Call
 * whose request body is a caller-built String-to-Object map and whose reply is decoded into the
 * declared response model. Invoking a method sends nothing; the caller must execute or enqueue the
 * returned Call, and each Call runs once. Most methods splice a caller-supplied apiHost in front
 * of a relative path, so the caller picks the scheme, host and prefix on every call. The remaining
 * methods carry an absolute address and ignore the base URL. The interface holds no state, and no
 * call order is enforced here.
 */
package com.valrabex.wms.android.repository.remote;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.GetDeliveryListResponse;
import com.valrabex.wms.android.model.common.GetLogListResponse;
import com.valrabex.wms.android.model.common.GetShopListResponse;
import com.valrabex.wms.android.model.common.UploadImageResponse;
import com.valrabex.wms.android.model.equipment.ContainerLog;
import com.valrabex.wms.android.model.equipment.GetContainerConsignResponse;
import com.valrabex.wms.android.model.equipment.GetContainerResponse;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.equipment.GetWorkbenchResponse;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.GetLocatorListResponse;
import com.valrabex.wms.android.model.goods.GetOuterBoxSnListResponse;
import com.valrabex.wms.android.model.goods.GetPresetBoxCodeResponse;
import com.valrabex.wms.android.model.goods.GetSkuBrandListResponse;
import com.valrabex.wms.android.model.goods.GetSkuLevelListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GetSnOuterBoxResponse;
import com.valrabex.wms.android.model.goods.GetSupplierListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.SubmitSkuUpdateResponse;
import com.valrabex.wms.android.model.inv.GetInvPropExtPropDefListResponse;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.GetLocInvSummaryListResponse;
import com.valrabex.wms.android.model.inv.GetRecommendBoxResponse;
import com.valrabex.wms.android.model.inv.GetSkuLocatorListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.job.ChangeReplenishDetailResponse;
import com.valrabex.wms.android.model.job.GetBoxRuleCaseResponse;
import com.valrabex.wms.android.model.job.GetFreeSortingResultResponse;
import com.valrabex.wms.android.model.job.GetGuideResultListResponse;
import com.valrabex.wms.android.model.job.GetInvFastProcessDetailListResponse;
import com.valrabex.wms.android.model.job.GetInvReviewBoxResponse;
import com.valrabex.wms.android.model.job.GetInvReviewDetailListResponse;
import com.valrabex.wms.android.model.job.GetInvReviewSkuListResponse;
import com.valrabex.wms.android.model.job.GetInvReviewSkuResponse;
import com.valrabex.wms.android.model.job.GetJobDetailGuideResultListResponse;
import com.valrabex.wms.android.model.job.GetJobDetailListResponse;
import com.valrabex.wms.android.model.job.GetModuleTaskCountResponse;
import com.valrabex.wms.android.model.job.GetPrePackTaskDetailResponse;
import com.valrabex.wms.android.model.job.GetPrePackTaskToReceiveResponse;
import com.valrabex.wms.android.model.job.GetStoragePatrolTypeResponse;
import com.valrabex.wms.android.model.job.GetStoreProcessConfirmDetailResponse;
import com.valrabex.wms.android.model.job.GetStoreProcessPickDistributionResponse;
import com.valrabex.wms.android.model.job.GetStoreProcessTodoListResponse;
import com.valrabex.wms.android.model.job.InvReview;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.PrePackTask;
import com.valrabex.wms.android.model.job.ReleaseStoreProcessTaskResponse;
import com.valrabex.wms.android.model.job.StoreProcessTask;
import com.valrabex.wms.android.model.job.SubmitInvFastProcessResponse;
import com.valrabex.wms.android.model.job.SubmitInvReviewResponse;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.job.SubmitLocatorBoxResponse;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskAutoLockResponse;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskClearAndLockInvResponse;
import com.valrabex.wms.android.model.job.SubmitPrePackTaskResponse;
import com.valrabex.wms.android.model.job.SubmitSearchStoReplenishResponse;
import com.valrabex.wms.android.model.job.SubmitStoreProcessResponse;
import com.valrabex.wms.android.model.job.SubmitStoreProcessReturnResponse;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateListResponse;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateResponse;
import com.valrabex.wms.android.model.stock.GetInventoryInOverChargeInfoResponse;
import com.valrabex.wms.android.model.stock.GetOthersStockInDraftListResponse;
import com.valrabex.wms.android.model.stock.GetProduceBatchExtPropDefListResponse;
import com.valrabex.wms.android.model.stock.GetProduceBatchListResponse;
import com.valrabex.wms.android.model.stock.GetProduceBatchResponse;
import com.valrabex.wms.android.model.stock.GetReturnReasonListResponse;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.GetStockInDraftResponse;
import com.valrabex.wms.android.model.stock.GetStockInHandoverApplyListResponse;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.SubmitInDeliveryHandoverResponse;
import com.valrabex.wms.android.model.stock.SubmitPackBoxInResponse;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.GetAreaInvAlarmResponse;
import com.valrabex.wms.android.model.storage.GetAreaListResponse;
import com.valrabex.wms.android.model.storage.GetCodeSetRuleListResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.GetLocatorTagResponse;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.SaveAreaInvAlarmResponse;
import com.valrabex.wms.android.model.sys.CheckUpdateResponse;
import com.valrabex.wms.android.model.sys.GetServerTimeResponse;
import com.valrabex.wms.android.model.sys.GetSystemConfigResponse;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.ConfirmExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.FindTradeGoodsMatchResponse;
import com.valrabex.wms.android.model.trade.GetBulkPackageListResponse;
import com.valrabex.wms.android.model.trade.GetBulkPackageResponse;
import com.valrabex.wms.android.model.trade.GetBulkPickTodoListResponse;
import com.valrabex.wms.android.model.trade.GetBulkUnPackageDetailListResponse;
import com.valrabex.wms.android.model.trade.GetBulkWeightResponse;
import com.valrabex.wms.android.model.trade.GetCheckWeightDetailListResponse;
import com.valrabex.wms.android.model.trade.GetContainerWaveMusterResponse;
import com.valrabex.wms.android.model.trade.GetDeliveryHandoverCountResponse;
import com.valrabex.wms.android.model.trade.GetEditableBulkDetailListResponse;
import com.valrabex.wms.android.model.trade.GetExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.GetExaminePrintTaskResponse;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetFastExamineTradeListResponse;
import com.valrabex.wms.android.model.trade.GetFreeExamineTradeResponse;
import com.valrabex.wms.android.model.trade.GetFullPickDetailResponse;
import com.valrabex.wms.android.model.trade.GetHandoverTradeListResponse;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnBulkPickInvResponse;
import com.valrabex.wms.android.model.trade.GetIsNeedReturnPickInvResponse;
import com.valrabex.wms.android.model.trade.GetIsSnPassResponse;
import com.valrabex.wms.android.model.trade.GetLackTradeListResponse;
import com.valrabex.wms.android.model.trade.GetLotteryExamineTodoResponse;
import com.valrabex.wms.android.model.trade.GetLotteryExamineTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.GetOrderGoodsHandUpLocatorInfoResponse;
import com.valrabex.wms.android.model.trade.GetPackageDetailsResponse;
import com.valrabex.wms.android.model.trade.GetPerformanceRecalculateCountResponse;
import com.valrabex.wms.android.model.trade.GetPickBeforeSeedDetailListResponse;
import com.valrabex.wms.android.model.trade.GetPickBeforeSeedDetailResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailPickedSizeResponse;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.GetPickPrintTaskResponse;
import com.valrabex.wms.android.model.trade.GetPickTaskResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoListResponse;
import com.valrabex.wms.android.model.trade.GetPickTodoResponse;
import com.valrabex.wms.android.model.trade.GetSeedExamineDetailListResponse;
import com.valrabex.wms.android.model.trade.GetSnOuterBoxDetailResponse;
import com.valrabex.wms.android.model.trade.GetTodoCountResponse;
import com.valrabex.wms.android.model.trade.GetTradeDetailListResponse;
import com.valrabex.wms.android.model.trade.GetTradeDetailSnListResponse;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTradePrintTaskResponse;
import com.valrabex.wms.android.model.trade.GetTradeRecommendConsumableListResponse;
import com.valrabex.wms.android.model.trade.GetTradeSkuSnListResponse;
import com.valrabex.wms.android.model.trade.GetTradeSnSummaryResponse;
import com.valrabex.wms.android.model.trade.GetUnpackingTradeResponse;
import com.valrabex.wms.android.model.trade.GetWaveListResponse;
import com.valrabex.wms.android.model.trade.GetWavePickTaskResponse;
import com.valrabex.wms.android.model.trade.OriginalTrade;
import com.valrabex.wms.android.model.trade.PartlySubmitTradeResponse;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.SubmitAppendTradeSnListResponse;
import com.valrabex.wms.android.model.trade.SubmitBindTurnoverContainerResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPackageResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPickTaskLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitBulkPickTaskResponse;
import com.valrabex.wms.android.model.trade.SubmitExamineLackReportResponse;
import com.valrabex.wms.android.model.trade.SubmitExamineLackSplitResponse;
import com.valrabex.wms.android.model.trade.SubmitOnlySowingCheckResponse;
import com.valrabex.wms.android.model.trade.SubmitPerformanceRecalculateCountResponse;
import com.valrabex.wms.android.model.trade.SubmitPickLackReportResponse;
import com.valrabex.wms.android.model.trade.SubmitPickLackReviewResponse;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitRelayPickResponse;
import com.valrabex.wms.android.model.trade.SubmitSingleTradeResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListAndCommitAllotResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeSnListResponse;
import com.valrabex.wms.android.model.trade.SubmitUnpackAndPatchResponse;
import com.valrabex.wms.android.model.trade.SubmitWavePickTaskMusterResponse;
import com.valrabex.wms.android.model.trade.SubmitWavePickTaskResponse;
import com.valrabex.wms.android.model.trade.UpdateSingleSnResponse;
import com.valrabex.wms.android.model.user.BindAccountResponse;
import com.valrabex.wms.android.model.user.GetLanguageConfigResponse;
import com.valrabex.wms.android.model.user.GetLinkCompanyListResponse;
import com.valrabex.wms.android.model.user.GetLinkStorageListResponse;
import com.valrabex.wms.android.model.user.GetUserGoodsCardConfigResponse;
import com.valrabex.wms.android.model.user.GetUserStorageProfileResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.video.wln.GetEquipmentListResponse;
import com.valrabex.wms.android.model.video.wln.GetUserRecordConfigResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.Map;

/**
 * Backend endpoints. Account and system calls use a fixed host; all others take the
 * API host as an encoded path prefix.
 */
public interface WmsApi {

    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/sendLoginVerificationCode")
    Call<BaseResponse> sendLoginVerificationCode(@Body Map<String, Object> map);

    /**
     * Same fixed-host shape as the call above; only the last path segment differs, and the reply
     * is again the bare BaseResponse.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/sendLoginVerifyVerificationCode")
    Call<BaseResponse> sendLoginVerifyVerificationCode(@Body Map<String, Object> map);

    /**
     * First of six fixed-host methods that decode into LoginResponse, so changing a field in that
     * model changes what all six calls read.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/loginByAccountAndVerificationCode")
    Call<LoginResponse> loginByAccountAndVerificationCode(@Body Map<String, Object> map);

    /**
     * Also decodes into LoginResponse, so its reply has to fit the same model as the other
     * login-style calls, whatever the server puts in it.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/verifyLoginVerifyVerificationCode")
    Call<LoginResponse> verifyLoginVerifyVerificationCode(@Body Map<String, Object> map);

    /**
     * Returns a single-use Call. Executing or enqueuing it twice throws IllegalStateException, so
     * a retry must go through clone().
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/loginByPattern")
    Call<LoginResponse> loginByPattern(@Body Map<String, Object> map);

    /**
     * Map keys go out as given, so the caller must spell them exactly as the server expects.
     * Nothing on this interface checks them.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/loginAfterUpdate")
    Call<LoginResponse> loginAfterUpdate(@Body Map<String, Object> map);

    /**
     * The body is converted even when the map is empty, so the request still carries a body. A
     * null map fails before sending.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/loginByAccountAndPassword")
    Call<LoginResponse> loginByAccountAndPassword(@Body Map<String, Object> map);

    /**
     * Last of the LoginResponse methods. It uses the fixed host, unlike getLinkCompanyList below,
     * which needs an apiHost.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/switchCompany")
    Call<LoginResponse> switchCompany(@Body Map<String, Object> map);

    /**
     * Fixed-host call answered with BaseResponse, so the caller gets only the shared base fields
     * and no payload model.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/sendBindAccountVerificationCode")
    Call<BaseResponse> sendBindAccountVerificationCode(@Body Map<String, Object> map);

    /**
     * The only method that decodes into BindAccountResponse. Changes to that model affect this
     * endpoint alone.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/verifyBindAccountVerificationCode")
    Call<BindAccountResponse> verifyBindAccountVerificationCode(@Body Map<String, Object> map);

    /**
     * Fixed host, map body, BaseResponse reply. Whatever the caller puts in the map is exactly
     * what gets sent.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/modifyEncryptPassword")
    Call<BaseResponse> modifyEncryptPassword(@Body Map<String, Object> map);

    /**
     * Last fixed-host method under sys/v1/user; the next methods under the same user path take an
     * apiHost prefix instead.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/user/settingEncryptPassword")
    Call<BaseResponse> settingEncryptPassword(@Body Map<String, Object> map);

    /**
     * The relative path starts with the apiHost placeholder, so Retrofit pastes the value directly
     * before it. A value ending in "api/" yields ".../api/sys/v1/user/getUserGoodsCardConfig";
     * without the final slash the result reads ".../apisys/v1/...". encoded = true keeps '/' in
     * the value as is, where the default would escape it to %2F. The result is then resolved
     * against the base URL, and a value that cannot resolve throws IllegalArgumentException.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/getUserGoodsCardConfig")
    Call<GetUserGoodsCardConfigResponse> getUserGoodsCardConfig(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The update call decodes into the same GetUserGoodsCardConfigResponse as the read above, so
     * one model serves both directions.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/updateUserGoodsCardConfig")
    Call<GetUserGoodsCardConfigResponse> updateUserGoodsCardConfig(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * A null apiHost throws IllegalArgumentException while the request is built; only the caller
     * supplies that prefix.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/getUserStorageProfile")
    Call<GetUserStorageProfileResponse> getUserStorageProfile(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment is getOperStorageInfo, yet the reply decodes into
     * GetLinkStorageListResponse; the model's name does not follow the path.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/getOperStorageInfo")
    Call<GetLinkStorageListResponse> getOperStorageInfo(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Unlike switchCompany, this company-list call depends on the apiHost the caller passes in.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/getLinkCompanyList")
    Call<GetLinkCompanyListResponse> getLinkCompanyList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment getSysLanguage maps to GetLanguageConfigResponse; the method name matches
     * the path, not the model.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/getSysLanguage")
    Call<GetLanguageConfigResponse> getSysLanguage(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getLocalDeliveryList share GetDeliveryListResponse and differ only in the last
     * path segment.
     */
    @JacksonConverter
    @POST("{apiHost}common/v1/delivery/getOnlineDeliveryList")
    Call<GetDeliveryListResponse> getOnlineDeliveryList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes with the same model as the online delivery list above, so a change to that model
     * touches both.
     */
    @JacksonConverter
    @POST("{apiHost}common/v1/delivery/getLocalDeliveryList")
    Call<GetDeliveryListResponse> getLocalDeliveryList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Relative path under common/v1/shop, joined to apiHost exactly as shown in the composition
     * example above.
     */
    @JacksonConverter
    @POST("{apiHost}common/v1/shop/getShopList")
    Call<GetShopListResponse> getShopList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * A log report answered with the bare BaseResponse, so only the shared base fields come back.
     */
    @JacksonConverter
    @POST("{apiHost}common/v1/loghub/reportPdaLog")
    Call<BaseResponse> reportPdaLog(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Sits under goods/v1/boxRule like the box-rule reads below, but returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/boxRule/submitOperateBox")
    Call<BaseResponse> submitOperateBox(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getFreeTradeSkuList both decode into GetSkuListResponse, so both lists read
     * through one model.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/sku/getSkuList")
    Call<GetSkuListResponse> getSkuList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetSkuListResponse with getSkuList; only the last path segment tells them apart.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/sku/getFreeTradeSkuList")
    Call<GetSkuListResponse> getFreeTradeSkuList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The SKU brand list has its own response model, GetSkuBrandListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/sku/getSkuBrandList")
    Call<GetSkuBrandListResponse> getSkuBrandList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The SKU level list decodes into GetSkuLevelListResponse, which no other method uses.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/sku/getSkuLevelList")
    Call<GetSkuLevelListResponse> getSkuLevelList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The only method that decodes into SubmitSkuUpdateResponse.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/sku/submitSkuUpdate")
    Call<SubmitSkuUpdateResponse> submitSkuUpdate(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into the goods-package GetLocatorListResponse, not the inv-package
     * GetSkuLocatorListResponse that getPriorLocatorList uses.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/sku/getSkuPriorLocator")
    Call<GetLocatorListResponse> getSkuPriorLocator(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Bind call answered with BaseResponse; the caller gets no locator data back from it.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/sku/submitSkuPriorLocatorBind")
    Call<BaseResponse> submitSkuPriorLocatorBind(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Looks a box code up under goods/v1/boxRule and decodes into GetSnOuterBoxResponse.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/boxRule/getSnOuterBoxByBoxCode")
    Call<GetSnOuterBoxResponse> getSnOuterBoxByBoxCode(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getBoxRuleAndDetailsByBoxCode share GetBoxRuleResponse, though they hit
     * different paths.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/boxRule/getRuleByBoxCode")
    Call<GetBoxRuleResponse> getRuleByBoxCode(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getBoxRuleDetailListByBoxCode share GetBoxRuleDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/boxRule/getRuleDetailListByRuleId")
    Call<GetBoxRuleDetailListResponse> getRuleDetailListByRuleId(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Same response model as getRuleByBoxCode above; only the path differs.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/boxRule/getBoxRuleAndDetailsByBoxCode")
    Call<GetBoxRuleResponse> getBoxRuleAndDetailsByBoxCode(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The method name says BoxRuleDetailList, but the path segment is getRuleDetailListByBoxCode;
     * search by that segment when tracing server logs.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/boxRule/getRuleDetailListByBoxCode")
    Call<GetBoxRuleDetailListResponse> getBoxRuleDetailListByBoxCode(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Supplier list under goods/v1/supplier, decoded into GetSupplierListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/supplier/getSupplierList")
    Call<GetSupplierListResponse> getSupplierList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetDefaultOwnerResponse. Any owner key the server needs has to travel in the
     * map, since there are no query parameters.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/owner/getDefaultOwner")
    Call<GetDefaultOwnerResponse> getDefaultOwner(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Retrofit hands the converter the full generic type PageResponse<Owner>, so pages decode into
     * Owner items. Paging fields, if any, go in the map.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/owner/getPaginationOwnerList")
    Call<PageResponse<Owner>> getPaginationOwnerList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Second of three paged owner lists that share PageResponse<Owner>.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/owner/getPaginationBoxOwnerList")
    Call<PageResponse<Owner>> getPaginationBoxOwnerList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Third PageResponse<Owner> call; a change to Owner shows up in all three owner lists.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/owner/getPaginationSkuOwnerList")
    Call<PageResponse<Owner>> getPaginationSkuOwnerList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment is getSerialList, but the reply decodes into GetOuterBoxSnListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}goods/v1/serial/getSerialList")
    Call<GetOuterBoxSnListResponse> getSerialList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * First of three area lists decoding into GetAreaListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/area/getStorageAreaList")
    Call<GetAreaListResponse> getStorageAreaList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetAreaListResponse with the other two area lists.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/area/getStorageAreaListByInv")
    Call<GetAreaListResponse> getStorageAreaListByInv(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Last of the area lists on the shared GetAreaListResponse model.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/area/getLogicalAreaList")
    Call<GetAreaListResponse> getLogicalAreaList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Reads the area alarm into GetAreaInvAlarmResponse; saving goes through a separate response
     * type below.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/area/getAreaInvAlarm")
    Call<GetAreaInvAlarmResponse> getAreaInvAlarm(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Saving returns SaveAreaInvAlarmResponse, not the model the read above uses.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/area/saveAreaInvAlarm")
    Call<SaveAreaInvAlarmResponse> saveAreaInvAlarm(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Locator tags decode into GetLocatorTagResponse.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/locator/getLocatorTagsList")
    Call<GetLocatorTagResponse> getLocatorTagsList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getExceptionReturnLocator both decode into GetLocatorResponse.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/locator/getLocatorByCode")
    Call<GetLocatorResponse> getLocatorByCode(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Generic type PageResponse<Locator> reaches the converter intact, so each page item is a
     * Locator.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/locator/getPaginationLocatorList")
    Call<PageResponse<Locator>> getPaginationLocatorList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Reuses GetLocatorResponse from getLocatorByCode; only the path differs.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/locator/getExceptionReturnLocator")
    Call<GetLocatorResponse> getExceptionReturnLocator(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Policy list under storage/v1/policy, decoded into GetStorageOwnerPolicyListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/policy/getStorageOwnerPolicyList")
    Call<GetStorageOwnerPolicyListResponse> getStorageOwnerPolicyList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares the storage/v1/policy prefix with the call above but has its own model.
     */
    @JacksonConverter
    @POST("{apiHost}storage/v1/policy/getCodeSetRuleList")
    Call<GetCodeSetRuleListResponse> getCodeSetRuleList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The handover apply list decodes into GetStockInHandoverApplyListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getStockInDeliveryHandoverApplyList")
    Call<GetStockInHandoverApplyListResponse> getStockInDeliveryHandoverApplyList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * First of seven methods that decode into SubmitStockInResponse; that model has to cover all
     * their replies.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/submitStockInByApply")
    Call<SubmitStockInResponse> submitStockInByApply(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitStockInResponse, like submitStockInByApply.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/submitStockInByNoAppointment")
    Call<SubmitStockInResponse> submitStockInByNoAppointment(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Another SubmitStockInResponse call; only the last path segment differs from its neighbours.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/submitStockInByOriginTrade")
    Call<SubmitStockInResponse> submitStockInByOriginTrade(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * SubmitStockInResponse again; the map keys are whatever this endpoint expects.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/submitStockInByExamine")
    Call<SubmitStockInResponse> submitStockInByExamine(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Last of the five adjacent stock-in submits that share SubmitStockInResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/submitStockInByPuzzleInfo")
    Call<SubmitStockInResponse> submitStockInByPuzzleInfo(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of nine methods that decode into GetTradeListResponse; this one sits under stock/v1/out.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/out/getStockOutTodoList")
    Call<GetTradeListResponse> getStockOutTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Same GetTradeListResponse model and stock/v1/out prefix as the call above.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/out/getBulkStockOutTodoList")
    Call<GetTradeListResponse> getBulkStockOutTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path nests deeper, under stock/v1/in/batch/produce; apiHost still supplies only the
     * leading prefix.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/batch/produce/getRecentlyProduceBatchList")
    Call<GetProduceBatchListResponse> getRecentlyProduceBatchList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetProduceBatchListResponse with getRecentlyProduceBatchList.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/batch/produce/getFreeCheckTradeProduceBatchList")
    Call<GetProduceBatchListResponse> getFreeCheckTradeProduceBatchList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Same batch/produce prefix, decoded into GetProduceBatchExtPropDefListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/batch/produce/getProduceBatchExtPropDefList")
    Call<GetProduceBatchExtPropDefListResponse> getProduceBatchExtPropDefList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into the single-batch GetProduceBatchResponse, not the list model.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/batch/produce/getExistedProduceBatch")
    Call<GetProduceBatchResponse> getExistedProduceBatch(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Under stock/v1/out/goodFindTrade; the cancel call gets only BaseResponse back.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/out/goodFindTrade/cancelTrade")
    Call<BaseResponse> cancelTrade(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Same goodFindTrade prefix, decoded into FindTradeGoodsMatchResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/out/goodFindTrade/goodMatch")
    Call<FindTradeGoodsMatchResponse> goodMatch(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitTradeResponse, the model shared with submitTrade and the check-weight
     * submits.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/out/goodFindTrade/submitMatchTrade")
    Call<SubmitTradeResponse> submitMatchTrade(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * First of five methods that decode into GetStockInApplyDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getApplyDetailList")
    Call<GetStockInApplyDetailListResponse> getApplyDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetStockInApplyDetailListResponse with getApplyDetailList.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getGuideOnDetailListByPuzzleInfo")
    Call<GetStockInApplyDetailListResponse> getGuideOnDetailListByPuzzleInfo(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Same detail-list model; only the path segment sets it apart from its neighbours.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getGuideOnDetailListByApply")
    Call<GetStockInApplyDetailListResponse> getGuideOnDetailListByApply(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Fourth method on GetStockInApplyDetailListResponse; getOriginTradeDetailList is the fifth.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getGuideOnDetailListByExamine")
    Call<GetStockInApplyDetailListResponse> getGuideOnDetailListByExamine(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment is submitInBillBox, while the reply decodes into SubmitPackBoxInResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/submitInBillBox")
    Call<SubmitPackBoxInResponse> submitInBillBox(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The handover submit decodes into SubmitInDeliveryHandoverResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/submitStockInDeliveryHandover")
    Call<SubmitInDeliveryHandoverResponse> submitStockInDeliveryHandover(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment checkInventoryInOverCharge maps to GetInventoryInOverChargeInfoResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/checkInventoryInOverCharge")
    Call<GetInventoryInOverChargeInfoResponse> checkInventoryInOverCharge(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SnInvStockInCheckResponse, which no other method uses.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/snInvStockInCheck")
    Call<SnInvStockInCheckResponse> snInvStockInCheck(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * A draft read, answered with GetStockInDraftResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getStockInDraft")
    Call<GetStockInDraftResponse> getStockInDraft(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The sixth SubmitStockInResponse method; the seventh is submitWaitInInventoryShelvesNew.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/submitMultiPersonStockIn")
    Call<SubmitStockInResponse> submitMultiPersonStockIn(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Giving up a draft returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/giveUpStockInDraft")
    Call<BaseResponse> giveUpStockInDraft(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The converter receives PageResponse<StockInApply>, so page items decode as StockInApply.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getPaginationApplyList")
    Call<PageResponse<StockInApply>> getPaginationApplyList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The generic type PageResponse<OriginalTrade> carries through to the converter.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getPaginationOriginTradeList")
    Call<PageResponse<OriginalTrade>> getPaginationOriginTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The fifth and last method that decodes into GetStockInApplyDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getOriginTradeDetailList")
    Call<GetStockInApplyDetailListResponse> getOriginTradeDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetOthersStockInDraftListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}stock/v1/in/getOthersStockInDraftList")
    Call<GetOthersStockInDraftListResponse> getOthersStockInDraftList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Under video/v1/video; decodes into GetEquipmentListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}video/v1/video/getEquipmentList")
    Call<GetEquipmentListResponse> getEquipmentList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Saving the record config returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}video/v1/video/saveUserRecordConfig")
    Call<BaseResponse> saveUserRecordConfig(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The read side of the record config, decoded into GetUserRecordConfigResponse.
     */
    @JacksonConverter
    @POST("{apiHost}video/v1/video/getUserRecordConfig")
    Call<GetUserRecordConfigResponse> getUserRecordConfig(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * First of four methods that decode into GetLocInvListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/locInv/getWaitInLocInvList")
    Call<GetLocInvListResponse> getWaitInLocInvList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetLocInvListResponse with the waiting-in list above.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/locInv/getLocInvList")
    Call<GetLocInvListResponse> getLocInvList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The two annotations are listed in the opposite order here; Retrofit collects all method
     * annotations into one set, so the order has no effect.
     */
    @POST("{apiHost}inv/v1/locInv/getBoxLocInvList")
    @JacksonConverter
    Call<GetLocInvListResponse> getBoxLocInvList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The summary list decodes into GetLocInvSummaryListResponse, not the plain list model.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/locInv/getLocInvSummaryList")
    Call<GetLocInvSummaryListResponse> getLocInvSummaryList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The fourth GetLocInvListResponse method, under inv/v1/locInv.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/locInv/getSkuLocInvList")
    Call<GetLocInvListResponse> getSkuLocInvList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns PageResponse<LocInv>, the same type getPaginationRecommendBoxList uses.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/locInv/getPaginationBoxLocInvList")
    Call<PageResponse<LocInv>> getPaginationBoxLocInvList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getPriorLocatorList decode into GetSkuLocatorListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/locInv/getHistoryLocatorList")
    Call<GetSkuLocatorListResponse> getHistoryLocatorList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetSkuLocatorListResponse with the history list above.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/locInv/getPriorLocatorList")
    Call<GetSkuLocatorListResponse> getPriorLocatorList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The method name differs from the path, whose last segment is just getList under
     * returnReasonDict.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/returnReasonDict/getList")
    Call<GetReturnReasonListResponse> getReturnReasonList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetInvPropExtPropDefListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}inv/v1/invProp/getInvPropExtPropDefList")
    Call<GetInvPropExtPropDefListResponse> getInvPropExtPropDefList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of three methods on GetTodoCountResponse, together with getTradeCount and
     * getFreeTradeCount.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTodoTaskCount")
    Call<GetTodoCountResponse> getTodoTaskCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * A GetTradeListResponse method under the trade/v1/trade prefix.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeList")
    Call<GetTradeListResponse> getTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetTradeDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeDetailList")
    Call<GetTradeDetailListResponse> getTradeDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns PageResponse<BulkTrade>, shared with the two bulk-pick paged calls further down.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getPaginationBulkTradeList")
    Call<PageResponse<BulkTrade>> getPaginationBulkTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitTradeResponse, like the match and check-weight submits.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitTrade")
    Call<SubmitTradeResponse> submitTrade(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The handover submit also decodes into SubmitTradeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitHandoverTradeList")
    Call<SubmitTradeResponse> submitHandoverTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Releasing the basket task returns SubmitTradeResponse, while releaseBasket below returns
     * only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/releaseBasketTask")
    Call<SubmitTradeResponse> releaseBasketTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns the bare BaseResponse, unlike releaseBasketTask above.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/releaseBasket")
    Call<BaseResponse> releaseBasket(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into its own PartlySubmitTradeResponse rather than SubmitTradeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/partlySubmitTrade")
    Call<PartlySubmitTradeResponse> partlySubmitTrade(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The sample-check submit returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitTradeSampleCheck")
    Call<BaseResponse> submitTradeSampleCheck(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Confirms printing with BaseResponse only; the cancel call below has the same shape.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/confirmTradePrinting")
    Call<BaseResponse> confirmTradePrinting(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Mirror of confirmTradePrinting, with the same BaseResponse reply.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/cancelTradePrinting")
    Call<BaseResponse> cancelTradePrinting(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetTradePrintTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeMixPrintTask")
    Call<GetTradePrintTaskResponse> getTradeMixPrintTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetPackageDetailsResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getPackageDetail")
    Call<GetPackageDetailsResponse> getPackageDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The update call and submitBulkTradePackage both decode into SubmitBulkPackageResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/updateBulkTradePackage")
    Call<SubmitBulkPackageResponse> updateBulkTradePackage(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getHistoryBulkPackage share GetBulkPackageResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getBulkPackage")
    Call<GetBulkPackageResponse> getBulkPackage(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The history variant reads through the same GetBulkPackageResponse model.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getHistoryBulkPackage")
    Call<GetBulkPackageResponse> getHistoryBulkPackage(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares SubmitBulkPackageResponse with updateBulkTradePackage.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitBulkTradePackage")
    Call<SubmitBulkPackageResponse> submitBulkTradePackage(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment is spelled exactly as the method name, and the reply decodes into
     * GetBulkPackageListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getBulkTradePackgeList")
    Call<GetBulkPackageListResponse> getBulkTradePackgeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * A single-package delete answered with BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/deleteBulkTradePackage")
    Call<BaseResponse> deleteBulkTradePackage(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The delete-all variant, also answered with BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/deleteBulkTradeAllPackages")
    Call<BaseResponse> deleteBulkTradeAllPackages(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Deleting an SN returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/deleteBulkTradeSn")
    Call<BaseResponse> deleteBulkTradeSn(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetTradeDetailSnListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeDetailSnList")
    Call<GetTradeDetailSnListResponse> getTradeDetailSnList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitAppendTradeSnListResponse, not SubmitTradeSnListResponse, despite the
     * path name.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitTradeDetailSnList")
    Call<SubmitAppendTradeSnListResponse> submitTradeDetailSnList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The only method that decodes into SubmitTradeSnListAndCommitAllotResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitAppendTradeSnListAndCommitAllot")
    Call<SubmitTradeSnListAndCommitAllotResponse> submitAppendTradeSnListAndCommitAllot(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares SubmitAppendTradeSnListResponse with the detail-SN submit above.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitAppendBulkTradeSnList")
    Call<SubmitAppendTradeSnListResponse> submitAppendBulkTradeSnList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitTradeSnListResponse, separate from the append-style model.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitTradeSnList")
    Call<SubmitTradeSnListResponse> submitTradeSnList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetSnOuterBoxDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getSnOuterBoxDetailList")
    Call<GetSnOuterBoxDetailResponse> getSnOuterBoxDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetIsSnPassResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getIsSnPass")
    Call<GetIsSnPassResponse> getIsSnPass(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetLackTradeListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getLackTradeList")
    Call<GetLackTradeListResponse> getLackTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetExceptionTradeListResponse with getExceptionTradeList, though the path segments
     * differ.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getReturnInventoryByOrderTrade")
    Call<GetExceptionTradeListResponse> getReturnInventoryByOrderTrade(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The confirm call decodes into ConfirmExceptionTradeListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/confirmExceptionTradeList")
    Call<ConfirmExceptionTradeListResponse> confirmExceptionTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The second method on GetExceptionTradeListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getExceptionTradeList")
    Call<GetExceptionTradeListResponse> getExceptionTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into the common-package GetLogListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeLogList")
    Call<GetLogListResponse> getTradeLogList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetTodoCountResponse with getTodoTaskCount.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeCount")
    Call<GetTodoCountResponse> getTradeCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns BaseResponse, as does the updatePrintStatusNew call that follows.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/updatePrintStatus")
    Call<BaseResponse> updatePrintStatus(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Same shape as updatePrintStatus; only the path segment differs.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/updatePrintStatusNew")
    Call<BaseResponse> updatePrintStatusNew(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The wave print-status update, also answered with BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/updateWavePrintStatus")
    Call<BaseResponse> updateWavePrintStatus(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetHandoverTradeListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getHandoverTradeList")
    Call<GetHandoverTradeListResponse> getHandoverTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Clearing the count returns only BaseResponse; the read below has its own model.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/clearDeliveryHandoverCount")
    Call<BaseResponse> clearDeliveryHandoverCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetDeliveryHandoverCountResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getDeliveryHandoverCount")
    Call<GetDeliveryHandoverCountResponse> getDeliveryHandoverCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetEditableBulkDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getEditableBulkPackageDetailList")
    Call<GetEditableBulkDetailListResponse> getEditableBulkPackageDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment getToPackBulkTradeDetail maps to GetBulkUnPackageDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getToPackBulkTradeDetail")
    Call<GetBulkUnPackageDetailListResponse> getToPackBulkTradeDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Despite the CommitAllot name, this decodes into SubmitAppendTradeSnListResponse, not the
     * CommitAllot model of submitAppendTradeSnListAndCommitAllot.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitAppendBulkPickSnListAndCommitAllot")
    Call<SubmitAppendTradeSnListResponse> submitAppendBulkPickSnListAndCommitAllot(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The fourth method on SubmitAppendTradeSnListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitAppendBulkPickSnList")
    Call<SubmitAppendTradeSnListResponse> submitAppendBulkPickSnList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetOrderGoodsHandUpLocatorInfoResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getOrderGoodsHandupLocatorInfo")
    Call<GetOrderGoodsHandUpLocatorInfoResponse> getOrderGoodsHandupLocatorInfo(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path ends in getTradeSkuSn; the reply decodes into GetTradeSkuSnListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeSkuSn")
    Call<GetTradeSkuSnListResponse> getTradeSkuSn(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The reset returns only BaseResponse; the get and submit counterparts have their own models.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/resetPerformanceRecalculateCount")
    Call<BaseResponse> resetPerformanceRecalculateCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Another GetTradeListResponse method, for the sample-check to-do list.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeSampleCheckTodoList")
    Call<GetTradeListResponse> getTradeSampleCheckTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path is under trade/v1/pick, not trade/v1/trade like its neighbours.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitBindTurnoverContainerNew")
    Call<SubmitBindTurnoverContainerResponse> submitBindTurnoverContainerNew(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and updatePickSingleSn share UpdateSingleSnResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/updateSingleSn")
    Call<UpdateSingleSnResponse> updateSingleSn(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The pick variant reads through the same UpdateSingleSnResponse model.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/updatePickSingleSn")
    Call<UpdateSingleSnResponse> updatePickSingleSn(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetPerformanceRecalculateCountResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getPerformanceRecalculateCount")
    Call<GetPerformanceRecalculateCountResponse> getPerformanceRecalculateCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The trade list for recalculation reuses GetTradeListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getPerformanceRecalculateTradeList")
    Call<GetTradeListResponse> getPerformanceRecalculateTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitPerformanceRecalculateCountResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/submitPerformanceRecalculateCount")
    Call<SubmitPerformanceRecalculateCountResponse> submitPerformanceRecalculateCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetTradeRecommendConsumableListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeRecommendConsumableList")
    Call<GetTradeRecommendConsumableListResponse> getTradeRecommendConsumableList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetTradeSnSummaryResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/trade/getTradeSnSummary")
    Call<GetTradeSnSummaryResponse> getTradeSnSummary(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * First of five methods that decode into GetPickDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getSkuPickDetail")
    Call<GetPickDetailResponse> getSkuPickDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetFullPickDetailResponse, separate from the shared pick-detail model.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getFullPickDetail")
    Call<GetFullPickDetailResponse> getFullPickDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of four task fetches that decode into GetPickTodoResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getBasketTask")
    Call<GetPickTodoResponse> getBasketTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Reuses GetPickDetailResponse under the getTradeLoc path.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getTradeLoc")
    Call<GetPickDetailResponse> getTradeLoc(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetPickTodoResponse with getBasketTask.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getSeedTask")
    Call<GetPickTodoResponse> getSeedTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The third GetPickTodoResponse method.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getFreeTask")
    Call<GetPickTodoResponse> getFreeTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The fourth GetPickTodoResponse method.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getContainerAllotTask")
    Call<GetPickTodoResponse> getContainerAllotTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetContainerWaveMusterResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getAddContainerWaveMuster")
    Call<GetContainerWaveMusterResponse> getAddContainerWaveMuster(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getPickBeforeSeedDetailList share GetPickBeforeSeedDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getMergedPickBeforeSeedDetailList")
    Call<GetPickBeforeSeedDetailListResponse> getMergedPickBeforeSeedDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and refreshPickBeforeSeedDetail share GetPickBeforeSeedDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getPickBeforeSeedDetail")
    Call<GetPickBeforeSeedDetailResponse> getPickBeforeSeedDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The refresh returns the same single-detail model as the get above.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/refreshPickBeforeSeedDetail")
    Call<GetPickBeforeSeedDetailResponse> refreshPickBeforeSeedDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The unmerged list, read through the same list model as the merged one.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getPickBeforeSeedDetailList")
    Call<GetPickBeforeSeedDetailListResponse> getPickBeforeSeedDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Refreshing reuses GetPickDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/refreshPickDetail")
    Call<GetPickDetailResponse> refreshPickDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitPickLackReportResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitPickLackReport")
    Call<SubmitPickLackReportResponse> submitPickLackReport(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitPickLackReviewResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitPickLackReview")
    Call<SubmitPickLackReviewResponse> submitPickLackReview(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitRelayPickResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitRelayPick")
    Call<SubmitRelayPickResponse> submitRelayPick(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and the sowing variant below share SubmitPickLocInvChangeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitPickLocInvChange")
    Call<SubmitPickLocInvChangeResponse> submitPickLocInvChange(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The same response model as submitPickLocInvChange, under a longer path.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitSowingPickLocInvChangeAndSeedSize")
    Call<SubmitPickLocInvChangeResponse> submitSowingPickLocInvChangeAndSeedSize(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The single-seed submit returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitPickBeforeSeedSingleSeed")
    Call<BaseResponse> submitPickBeforeSeedSingleSeed(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of three methods that decode into GetIsNeedReturnPickInvResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getIsNeedReturnPickInv")
    Call<GetIsNeedReturnPickInvResponse> getIsNeedReturnPickInv(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares the return-pick model with getIsNeedReturnPickInv.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getIsLackNeedReturnPickInv")
    Call<GetIsNeedReturnPickInvResponse> getIsLackNeedReturnPickInv(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetBulkPickTodoListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getBulkPickTodoTaskList")
    Call<GetBulkPickTodoListResponse> getBulkPickTodoTaskList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The bulk variant has its own GetIsNeedReturnBulkPickInvResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getIsNeedReturnBulkPickInv")
    Call<GetIsNeedReturnBulkPickInvResponse> getIsNeedReturnBulkPickInv(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns PageResponse<BulkTrade>, as getPaginationBulkTradeList does.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getLockBulkPickTask")
    Call<PageResponse<BulkTrade>> getLockBulkPickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The third PageResponse<BulkTrade> method.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getPaginationBulkPickTodoTradeList")
    Call<PageResponse<BulkTrade>> getPaginationBulkPickTodoTradeList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The fourth method on GetPickDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getBulkPickTaskDetail")
    Call<GetPickDetailResponse> getBulkPickTaskDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and the by-SKU variant share SubmitBulkPickTaskLocInvChangeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitBulkPickTaskLocInvChangeByBox")
    Call<SubmitBulkPickTaskLocInvChangeResponse> submitBulkPickTaskLocInvChangeByBox(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Differs from the by-box call only in its path segment.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitBulkPickTaskLocInvChangeBySku")
    Call<SubmitBulkPickTaskLocInvChangeResponse> submitBulkPickTaskLocInvChangeBySku(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitWavePickTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitWavePickTask")
    Call<SubmitWavePickTaskResponse> submitWavePickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment is queryWavePickTask; the reply decodes into GetWavePickTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/queryWavePickTask")
    Call<GetWavePickTaskResponse> queryWavePickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitWavePickTaskMusterResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitWavePickTaskMuster")
    Call<SubmitWavePickTaskMusterResponse> submitWavePickTaskMuster(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getLockPickTask share GetPickTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getPickTask")
    Call<GetPickTaskResponse> getPickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The lock variant reads through the same GetPickTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getLockPickTask")
    Call<GetPickTaskResponse> getLockPickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetPickTodoListResponse, the same model getPickTodoList uses.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getLockTradeTask")
    Call<GetPickTodoListResponse> getLockTradeTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The fifth and last method on GetPickDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getPickDetail")
    Call<GetPickDetailResponse> getPickDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getPickDetailPickedSize share GetPickDetailPickedSizeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getBulkPickDetailPickedSize")
    Call<GetPickDetailPickedSizeResponse> getBulkPickDetailPickedSize(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The non-bulk variant of the picked-size read, on the same model.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getPickDetailPickedSize")
    Call<GetPickDetailPickedSizeResponse> getPickDetailPickedSize(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitBulkPickTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/submitBulkPickTask")
    Call<SubmitBulkPickTaskResponse> submitBulkPickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetPickTodoListResponse with getLockTradeTask.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getPickTodoList")
    Call<GetPickTodoListResponse> getPickTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The converter receives PageResponse<PickTodo>.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getWaveTaskForSeedPickingList")
    Call<PageResponse<PickTodo>> getWaveTaskForSeedPickingList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The third GetIsNeedReturnPickInvResponse method.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getIsRequireReturnPickInv")
    Call<GetIsNeedReturnPickInvResponse> getIsRequireReturnPickInv(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Releasing the trade task returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/releaseTradeTask")
    Call<BaseResponse> releaseTradeTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The bulk release, also answered with BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/releaseBulkPickTask")
    Call<BaseResponse> releaseBulkPickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Unlocking returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/unlockPickTask")
    Call<BaseResponse> unlockPickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetPickPrintTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/getPickMixPrintTask")
    Call<GetPickPrintTaskResponse> getPickMixPrintTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The bulk exception confirm returns BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pick/confirmExceptionBulkPickTask")
    Call<BaseResponse> confirmExceptionBulkPickTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and getSeedExamineTodoList share GetWaveListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getWaveExamineTodoList")
    Call<GetWaveListResponse> getWaveExamineTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Another GetTradeListResponse method, under trade/v1/examine.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getExamineTodoList")
    Call<GetTradeListResponse> getExamineTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetFastExamineTradeListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getFastExamineTodoList")
    Call<GetFastExamineTradeListResponse> getFastExamineTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitOnlySowingCheckResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitOnlySowingCheck")
    Call<SubmitOnlySowingCheckResponse> submitOnlySowingCheck(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetFreeExamineTradeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getFreeExamineTodoList")
    Call<GetFreeExamineTradeResponse> getFreeExamineTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The third GetTodoCountResponse method.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getFreeTradeCount")
    Call<GetTodoCountResponse> getFreeTradeCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetExamineDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getExamineDetailList")
    Call<GetExamineDetailListResponse> getExamineDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetExaminePrintTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getExamineMixPrintTask")
    Call<GetExaminePrintTaskResponse> getExamineMixPrintTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitTradeResponse, while the single-seed submits below return only
     * BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitSeedExamine")
    Call<SubmitTradeResponse> submitSeedExamine(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns BaseResponse; its batch variant follows with the same shape.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitSingleSeedExamine")
    Call<BaseResponse> submitSingleSeedExamine(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The batch form of the single-seed submit, also answered with BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitSingleSeedExamineBatch")
    Call<BaseResponse> submitSingleSeedExamineBatch(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares SubmitExamineLackReportResponse with submitExamineLackReport.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitSeedExamineLackReport")
    Call<SubmitExamineLackReportResponse> submitSeedExamineLackReport(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The clear call returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitClearSeedExamine")
    Call<BaseResponse> submitClearSeedExamine(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares SubmitExamineLackSplitResponse with submitExamineLackSplit.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitSeedExamineLackSplit")
    Call<SubmitExamineLackSplitResponse> submitSeedExamineLackSplit(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The non-seed lack report, on the same model as the seed one.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitExamineLackReport")
    Call<SubmitExamineLackReportResponse> submitExamineLackReport(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The non-seed lack split, on the same model as the seed one.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/submitExamineLackSplit")
    Call<SubmitExamineLackSplitResponse> submitExamineLackSplit(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and the merged variant share GetSeedExamineDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getSeedExamineDetailList")
    Call<GetSeedExamineDetailListResponse> getSeedExamineDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The merged list reads through the same model as the unmerged one.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getMergedSeedExamineDetailList")
    Call<GetSeedExamineDetailListResponse> getMergedSeedExamineDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The second GetWaveListResponse method.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getSeedExamineTodoList")
    Call<GetWaveListResponse> getSeedExamineTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Named a to-do list, but it decodes into GetLotteryExamineTradeDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getLotteryExamineTodoList")
    Call<GetLotteryExamineTradeDetailListResponse> getLotteryExamineTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetLotteryExamineTodoResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/examine/getLotteryExamineTodoTask")
    Call<GetLotteryExamineTodoResponse> getLotteryExamineTodoTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * A GetTradeListResponse method under trade/v1/checkWeight.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/checkWeight/getBatchCheckWeightTodoList")
    Call<GetTradeListResponse> getBatchCheckWeightTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The single check-weight list, on the same GetTradeListResponse model.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/checkWeight/getCheckWeightTodoList")
    Call<GetTradeListResponse> getCheckWeightTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetCheckWeightDetailListResponse with getLargePackDetailWeight.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/checkWeight/getCheckWeightDetailList")
    Call<GetCheckWeightDetailListResponse> getCheckWeightDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitTradeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/checkWeight/submitCheckWeight")
    Call<SubmitTradeResponse> submitCheckWeight(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The batch check-weight submit, also SubmitTradeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/checkWeight/submitBatchCheckWeight")
    Call<SubmitTradeResponse> submitBatchCheckWeight(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The ninth GetTradeListResponse method, under trade/v1/pack.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/pack/getPackTodoList")
    Call<GetTradeListResponse> getPackTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment queryLargePackWeight maps to GetBulkWeightResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/largePack/queryLargePackWeight")
    Call<GetBulkWeightResponse> queryLargePackWeight(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Reuses GetCheckWeightDetailListResponse under trade/v1/largePack.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/largePack/getLargePackDetailWeight")
    Call<GetCheckWeightDetailListResponse> getLargePackDetailWeight(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The only method that decodes into SubmitSingleTradeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/largePack/submitLargePackWeight")
    Call<SubmitSingleTradeResponse> submitLargePackWeight(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetUnpackingTradeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/tradeSplit/getUnpackingTrade")
    Call<GetUnpackingTradeResponse> getUnpackingTrade(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment submitUnpackingTrade maps to SubmitUnpackAndPatchResponse.
     */
    @JacksonConverter
    @POST("{apiHost}trade/v1/tradeSplit/submitUnpackingTrade")
    Call<SubmitUnpackAndPatchResponse> submitUnpackingTrade(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Under equipment/v1/equipment; decodes into GetWorkbenchResponse.
     */
    @JacksonConverter
    @POST("{apiHost}equipment/v1/equipment/getWorkbench")
    Call<GetWorkbenchResponse> getWorkbench(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * No multipart parts are declared, so any image content must travel inside the map body, which
     * the converter encodes like every other body here.
     */
    @JacksonConverter
    @POST("{apiHost}common/v1/oss/upload")
    Call<UploadImageResponse> uploadImage(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path annotation is split across two lines; the compiler treats it the same as a one-line
     * annotation.
     */
    @JacksonConverter
    @POST("{apiHost}container/v1/container/getContainer")
    Call<GetContainerResponse> getContainer(@Path(value = "apiHost",
            encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetContainerConsignResponse.
     */
    @JacksonConverter
    @POST("{apiHost}container/v1/container/getContainerConsign")
    Call<GetContainerConsignResponse> getContainerConsign(@Path(value = "apiHost",
            encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetContainerTurnoverResponse.
     */
    @JacksonConverter
    @POST("{apiHost}container/v1/container/getContainerTurnover")
    Call<GetContainerTurnoverResponse> getContainerTurnover(@Path(value = "apiHost",
            encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The converter receives PageResponse<ContainerLog>.
     */
    @JacksonConverter
    @POST("{apiHost}container/v1/container/getPaginationContainerLogList")
    Call<PageResponse<ContainerLog>> getPaginationContainerLogList(@Path(value = "apiHost",
            encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The take-out submit returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}container/v1/container/submitContainerConsignTakeOut")
    Call<BaseResponse> submitContainerConsignTakeOut(@Path(value = "apiHost",
            encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The deposit submit, answered with BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}container/v1/container/submitContainerConsignDeposit")
    Call<BaseResponse> submitContainerConsignDeposit(@Path(value = "apiHost",
            encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Under print/v1/template; decodes into GetPrintTemplateListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}print/v1/template/getTemplateList")
    Call<GetPrintTemplateListResponse> getTemplateList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The single-template read decodes into GetPrintTemplateResponse.
     */
    @JacksonConverter
    @POST("{apiHost}print/v1/template/getTemplate")
    Call<GetPrintTemplateResponse> getTemplate(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of six methods that return PageResponse<Job>.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPaginationReplenishTodoList")
    Call<PageResponse<Job>> getPaginationReplenishTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The lock call also returns PageResponse<Job>, not a single Job.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getLockReplenishTask")
    Call<PageResponse<Job>> getLockReplenishTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of three methods on GetJobDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getReplenishDetailList")
    Call<GetJobDetailListResponse> getReplenishDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetRecommendBoxResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getRecommendBoxByBoxCode")
    Call<GetRecommendBoxResponse> getRecommendBoxByBoxCode(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns PageResponse<LocInv>, as getPaginationBoxLocInvList does.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPaginationRecommendBoxList")
    Call<PageResponse<LocInv>> getPaginationRecommendBoxList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of ten methods that decode into SubmitJobResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitReplenishTask")
    Call<SubmitJobResponse> submitReplenishTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * This call and submitInvFastReview share SubmitInvReviewResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvReview")
    Call<SubmitInvReviewResponse> submitInvReview(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Reuses GetJobDetailListResponse for move details.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getMoveDetailList")
    Call<GetJobDetailListResponse> getMoveDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetStoreProcessConfirmDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getStoreProcessConfirmDetail")
    Call<GetStoreProcessConfirmDetailResponse> getStoreProcessConfirmDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into ReleaseStoreProcessTaskResponse, not BaseResponse like the other release calls.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/releaseStoreProcessTask")
    Call<ReleaseStoreProcessTaskResponse> releaseStoreProcessTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetPrePackTaskToReceiveResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPrePackTaskToReceive")
    Call<GetPrePackTaskToReceiveResponse> getPrePackTaskToReceive(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitPrePackTaskResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitPrePackTask")
    Call<SubmitPrePackTaskResponse> submitPrePackTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetPrePackTaskDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPrePackTaskDetail")
    Call<GetPrePackTaskDetailResponse> getPrePackTaskDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The converter receives PageResponse<PrePackTask>.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPaginationPrePackTaskList")
    Call<PageResponse<PrePackTask>> getPaginationPrePackTaskList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetGuideResultListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getGuideOnLocatorList")
    Call<GetGuideResultListResponse> getGuideOnLocatorList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetJobDetailGuideResultListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getGuideOnDetailList")
    Call<GetJobDetailGuideResultListResponse> getGuideOnDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The delete shares ChangeReplenishDetailResponse with the add call below.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitDeleteJobDetail")
    Call<ChangeReplenishDetailResponse> submitDeleteJobDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The add call reads through the same ChangeReplenishDetailResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitAddReplenishJobDetail")
    Call<ChangeReplenishDetailResponse> submitAddReplenishJobDetail(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Changing the total returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitChangeJobDetailTotalNum")
    Call<BaseResponse> submitChangeJobDetailTotalNum(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The fast review shares SubmitInvReviewResponse with submitInvReview.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvFastReview")
    Call<SubmitInvReviewResponse> submitInvFastReview(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The converter receives PageResponse<InvReview>.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPaginationInvReviewTodoList")
    Call<PageResponse<InvReview>> getPaginationInvReviewTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetInvReviewDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getInvReviewDetailList")
    Call<GetInvReviewDetailListResponse> getInvReviewDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The single-SKU read decodes into GetInvReviewSkuResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getInvReviewSku")
    Call<GetInvReviewSkuResponse> getInvReviewSku(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The list form decodes into GetInvReviewSkuListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getInvReviewSkuList")
    Call<GetInvReviewSkuListResponse> getInvReviewSkuList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetInvReviewBoxResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getInvReviewBox")
    Call<GetInvReviewBoxResponse> getInvReviewBox(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into the goods-package GetPresetBoxCodeResponse, though the path sits under
     * job/v1/job.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPresetBoxCode")
    Call<GetPresetBoxCodeResponse> getPresetBoxCode(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetFreeSortingResultResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getFreeSortingResult")
    Call<GetFreeSortingResultResponse> getFreeSortingResult(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of three methods on SubmitLocatorBoxResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitLocatorBox")
    Call<SubmitLocatorBoxResponse> submitLocatorBox(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares SubmitLocatorBoxResponse with submitLocatorBox.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitRuleLocatorBox")
    Call<SubmitLocatorBoxResponse> submitRuleLocatorBox(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetBoxRuleCaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getBoxRuleCase")
    Call<GetBoxRuleCaseResponse> getBoxRuleCase(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The cancel call also decodes into SubmitLocatorBoxResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitCancelBox")
    Call<SubmitLocatorBoxResponse> submitCancelBox(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The converter receives PageResponse<StoreProcessTask>.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPaginationStoreProcessList")
    Call<PageResponse<StoreProcessTask>> getPaginationStoreProcessList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Unlike the other lock calls, which return PageResponse<Job>, this one decodes into
     * GetStoreProcessTodoListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getLockStoreProcessTask")
    Call<GetStoreProcessTodoListResponse> getLockStoreProcessTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetStoreProcessPickDistributionResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getStoreProcessPickDistribution")
    Call<GetStoreProcessPickDistributionResponse> getStoreProcessPickDistribution(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares SubmitStoreProcessResponse with submitStoreProcess.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitStoreProcessTaskPick")
    Call<SubmitStoreProcessResponse> submitStoreProcessTaskPick(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The deduction submit returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitStoreProcessTaskPickDeduction")
    Call<BaseResponse> submitStoreProcessTaskPickDeduction(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The second SubmitStoreProcessResponse method.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitStoreProcess")
    Call<SubmitStoreProcessResponse> submitStoreProcess(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitStoreProcessReturnResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/storeProcessReturn")
    Call<SubmitStoreProcessReturnResponse> storeProcessReturn(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The exception confirm returns BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/confirmStoreProcessException")
    Call<BaseResponse> confirmStoreProcessException(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The lock call returns PageResponse<Job>.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getLockInvTransferTask")
    Call<PageResponse<Job>> getLockInvTransferTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Another PageResponse<Job> lock call.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getLockMoveTask")
    Call<PageResponse<Job>> getLockMoveTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The move to-do list returns PageResponse<Job>.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPaginationMoveTodoList")
    Call<PageResponse<Job>> getPaginationMoveTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The path segment submitSearchStorageReplenishShelf maps to SubmitSearchStoReplenishResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitSearchStorageReplenishShelf")
    Call<SubmitSearchStoReplenishResponse> submitSearchStorageReplenishShelf(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The sixth PageResponse<Job> method.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getPaginationInvTransferTodoList")
    Call<PageResponse<Job>> getPaginationInvTransferTodoList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The third GetJobDetailListResponse method.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getInvTransferDetailList")
    Call<GetJobDetailListResponse> getInvTransferDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitJobResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvTransferTask")
    Call<SubmitJobResponse> submitInvTransferTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Another SubmitJobResponse submit.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvFreeze")
    Call<SubmitJobResponse> submitInvFreeze(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Mirrors submitInvFreeze, on the same SubmitJobResponse model.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvUnFreeze")
    Call<SubmitJobResponse> submitInvUnFreeze(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * SubmitJobResponse again.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvConvertNormal")
    Call<SubmitJobResponse> submitInvConvertNormal(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitPrePackTaskClearAndLockInvResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitPrePackTaskClearAndLockInventory")
    Call<SubmitPrePackTaskClearAndLockInvResponse> submitPrePackTaskClearAndLockInventory(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitJobResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvConvertDefective")
    Call<SubmitJobResponse> submitInvConvertDefective(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * SubmitJobResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvExchange")
    Call<SubmitJobResponse> submitInvExchange(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitInvFastProcessResponse, while the retry below returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvFastProcess")
    Call<SubmitInvFastProcessResponse> submitInvFastProcess(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns BaseResponse. Like every method here, its Call has to be cloned to run again on the
     * client side.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/retryInvFastProcess")
    Call<BaseResponse> retryInvFastProcess(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitPrePackTaskAutoLockResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitPrePackTaskAutoLock")
    Call<SubmitPrePackTaskAutoLockResponse> submitPrePackTaskAutoLock(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The abandon call returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitAbandonPrePackTask")
    Call<BaseResponse> submitAbandonPrePackTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into SubmitJobResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitMoveTask")
    Call<SubmitJobResponse> submitMoveTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * SubmitJobResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitInvMove")
    Call<SubmitJobResponse> submitInvMove(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The seventh SubmitStockInResponse method, under job/v1/job.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitWaitInInventoryShelvesNew")
    Call<SubmitStockInResponse> submitWaitInInventoryShelvesNew(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * One of three methods on GetInvFastProcessDetailListResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getInvFastProcessMaterialLocatorList")
    Call<GetInvFastProcessDetailListResponse> getInvFastProcessMaterialLocatorList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Shares GetInvFastProcessDetailListResponse with the material-locator list.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getInvFastProcessDetailList")
    Call<GetInvFastProcessDetailListResponse> getInvFastProcessDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The third method on that model.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getInvFastProcessGuideOnDetailList")
    Call<GetInvFastProcessDetailListResponse> getInvFastProcessGuideOnDetailList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Decodes into GetStoragePatrolTypeResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getStoragePatrolType")
    Call<GetStoragePatrolTypeResponse> getStoragePatrolType(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The patrol submit returns BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitStoragePatrol")
    Call<BaseResponse> submitStoragePatrol(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The relative path holds an extra "/count" segment after getModuleTask; it is part of the
     * literal, not a parameter.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/getModuleTask/count")
    Call<GetModuleTaskCountResponse> getModuleTaskCount(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Releasing the job task returns BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/releaseJobTask")
    Call<BaseResponse> releaseJobTask(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The tenth SubmitJobResponse method.
     */
    @JacksonConverter
    @POST("{apiHost}job/v1/job/submitAddMoveJob")
    Call<SubmitJobResponse> submitAddMoveJob(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Back to the fixed-host pattern: an absolute address, no apiHost, so the base URL is ignored.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/sys/getSystemConfig")
    Call<GetSystemConfigResponse> getSystemConfig(@Body Map<String, Object> map);

    /**
     * Fixed host; decodes into GetServerTimeResponse.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/sys/getServerTime")
    Call<GetServerTimeResponse> getServerTime(@Body Map<String, Object> map);

    /**
     * Fixed host; decodes into CheckUpdateResponse.
     */
    @JacksonConverter
    @POST("https://wms-m.example/api/sys/v1/sys/checkUpdate")
    Call<CheckUpdateResponse> checkUpdate(@Body Map<String, Object> map);

    /**
     * Under sys/v1/user, but it takes an apiHost like the other prefixed user calls.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/updateFavModuleList")
    Call<BaseResponse> updateFavModuleList(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * Returns only BaseResponse.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/updateUserInvInSearch")
    Call<BaseResponse> updateUserInvInSearch(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);

    /**
     * The converter receives PageResponse<User>; paging fields travel in the map body.
     */
    @JacksonConverter
    @POST("{apiHost}sys/v1/user/queryPaginationOperInfo")
    Call<PageResponse<User>> queryPaginationOperInfo(@Path(value = "apiHost", encoded = true) String apiHost, @Body Map<String, Object> map);
}
