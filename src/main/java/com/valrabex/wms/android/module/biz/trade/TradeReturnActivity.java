/*
 * Runs a handheld return-to-stock flow for a trade, driven by one scan field that works in two
 * modes set by scanLocatorMode. In trade mode a scanned code queries the trade's exception state.
 * An unconfirmed exception opens ExceptionTradeActivity; otherwise the trade's held-up locator
 * infos are loaded, grouped and sorted into holdupInfoList. In locator mode the operator picks a
 * use mode, which asks the job service for a target pick locator for each info, matched back by
 * uniqueId. Scanning a pick locator code marks its group finished, and infos can be split or
 * re-pointed through LocatorSelectorActivity, whose answer arrives as a ChangeLocatorEvent. Once
 * every info is finished, submit turns the list into JobDetails and sends an inventory move job;
 * the two lookup maps must be rebuilt by groupHoldupInfos after any change to the list or to pick
 * locator codes.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.EditReturnTradeLocatorEvent;
import com.valrabex.wms.android.event.trade.SplitReturnTradeDetailEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetJobDetailGuideResultListResponse;
import com.valrabex.wms.android.model.job.GuideSourceType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.JobDetailGuideResult;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.SubmitJobResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExceptionConfirmState;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetOrderGoodsHandUpLocatorInfoResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeHoldupLocatorInfo;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseGuideLocatorUseModeDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.job.ExceptionJobActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Holds all workflow state in fields and mutates the same TradeHoldupLocatorInfo objects in place,
 * so the list, the two maps, finishedInfoList and the adapter all share those objects.
 */
public class TradeReturnActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.layout_detail)
    LinearLayout mLayoutDetail;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.tv_trade_no)
    TextView mTvTradeNo;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.tv_export_no)
    TextView mTvExpressNo;
    @BindView(R.id.tv_use_mode)
    TextView mTvUseMode;
    @BindView(R.id.tv_source_locator)
    TextView mTvSourceLocator;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.et_key_code)
    ExecutableEditText mEtKeyCode;
    private ChooseGuideLocatorUseModeDialog useModeDialog;
    private SkuNumEditDialog skuNumEditDialog;
    private CustomAlertDialog submitConfirmDialog;
    private CustomAlertDialog exitConfirmDialog;
    private TradeReturnDetailAdapter adapter;
    private TradeRemoteApi tradeApi;
    private JobService jobApi;
    /**
     * Trade found by the last successful exception query; null while the page is in trade-scan
     * mode, and submit refuses to run without it.
     */
    private Trade trade;
    /**
     * Temporary locator the goods currently sit on; copied into every info's temp locator fields
     * and checked as part of isAllHoldupFinished.
     */
    private Locator sourceLocator;
    /**
     * Master list of return details; sorted with holdupInfoComparator and handed to the adapter;
     * null or empty means nothing is loaded.
     */
    private List<TradeHoldupLocatorInfo> holdupInfoList;
    /**
     * Infos whose pick locator has been scanned, kept in scan order so the last entry is the most
     * recent scan.
     */
    private List<TradeHoldupLocatorInfo> finishedInfoList;
    /**
     * Lookup from uniqueId to info, used to attach guide results from the job service back to the
     * right detail.
     */
    private Map<String, TradeHoldupLocatorInfo> uniqueIdInfoMap;
    /**
     * Infos grouped by lowercased pick locator code, with "" for infos that have no pick locator;
     * scanned codes are looked up here.
     */
    private Map<String, List<TradeHoldupLocatorInfo>> pickLocatorInfoMap;
    /**
     * True after a trade's details are loaded (scan pick locators), false on a reset page (scan a
     * trade code).
     */
    private boolean scanLocatorMode;
    /**
     * Tells onChangeLocatorEvent whether the selector was opened for one info's pick locator
     * (true) or for the shared source locator (false).
     */
    private boolean isEditingPickLocator;
    /**
     * Info currently being split or having its pick locator edited; set by the event handlers
     * before the dialog or selector opens.
     */
    private TradeHoldupLocatorInfo editingInfo;
    private Comparator<TradeHoldupLocatorInfo> holdupInfoComparator;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already on the back stack and removes
     * activities above it, instead of stacking a second return screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TradeReturnActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sorts by route priority ascending, then pick locator code, then inventory type, then box
        // or sku code, all ignoring case. Example: A(priority 2, "B-01"), B(priority 2, "a-02"),
        // C(no pick locator, priority 5) sorts C, B, A, because C counts as priority 0 and "a-02"
        // precedes "b-01".
        holdupInfoComparator = (info1, info2) -> {
            int ts1 = info1.getType();
            int ts2 = info2.getType();
            int pt1 = info1.getLocatorRoutePriority();
            int pt2 = info2.getLocatorRoutePriority();
            String pickLocatorCode1 = info1.getPickLocatorCode();
            String pickLocatorCode2 = info2.getPickLocatorCode();
            // 获取条码编码原则：根据条码的类型获取标签编码
            String code1 = LocInvType.BOX.key == ts1 ? (StringUtils.isNotEmpty(info1.getBoxCode()) ?
                    info1.getBoxCode() : "") : (StringUtils.isNotEmpty(info1.getSkuCode()) ?
                    info1.getSkuCode() : "");
            // Box entries compare by box code and other entries by sku code; a missing code
            // becomes "", so compareToIgnoreCase never gets null.
            String code2 = LocInvType.BOX.key == ts2 ? (StringUtils.isNotEmpty(info2.getBoxCode()) ?
                    info2.getBoxCode() : "") : (StringUtils.isNotEmpty(info2.getSkuCode()) ?
                    info2.getSkuCode() : "");
            // 处理存在拣货库位为空的特殊场景
            if (StringUtils.isEmpty(pickLocatorCode1)) {
                // An info with no pick locator also has its priority forced to 0, so unguided rows
                // cluster together instead of following whatever priority they carry.
                pickLocatorCode1 = "";
                pt1 = 0;
            }
            if (StringUtils.isEmpty(pickLocatorCode2)) {
                pickLocatorCode2 = "";
                pt2 = 0;
            }
            if (pt1 == pt2) { // 按路线优先级从小到大排序
                if (pickLocatorCode1.equalsIgnoreCase(pickLocatorCode2)) { // 按拣货库位排序
                    if (ts1 == ts2) {
                        return code1.compareToIgnoreCase(code2);
                    }
                    return Integer.compare(ts1, ts2);
                }
                return pickLocatorCode1.compareToIgnoreCase(pickLocatorCode2);
            }
            return Integer.compare(pt1, pt2);
        };

        // The comparator is assigned before super.onCreate, so it already exists when the base
        // class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_trade_return;
    }

    /**
     * 刷新提交按钮文本颜色
     */
    private void refreshRightTextColor() {
        // Only the colour changes here; the submit button stays tappable, and submit() repeats the
        // same isAllHoldupFinished check.
        if (isAllHoldupFinished()) {
            mTvRight.setTextColor(getResources().getColor(R.color.app_color));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.app_color_gray));
        }
    }

    /**
     * 选择库位
     */
    private void openLocatorSelector(boolean isPickLocator, String locatorId) {

        // Working locators are excluded from both selections; a pick locator selection also
        // excludes temp locators. The chosen locator comes back through onChangeLocatorEvent,
        // which reads isEditingPickLocator, so callers must set that flag before calling this.
        List<Integer> excludeTypes = new ArrayList<>();

        String title = "";
        if (isPickLocator) {
            title = getString(R.string.title_locator_work);
            excludeTypes.add(LocatorUseMode.TEMP.key);
        } else {
            title = getString(R.string.title_locator_temp);
        }
        excludeTypes.add(LocatorUseMode.WORKING.key);

        LocatorSelectorActivity.start(this, title,
                locatorId, isPickLocator, false, false,
                null, null, excludeTypes);
    }

    /**
     * 构造拣货作业指引请求信息
     */
    private JobDetail buildJobDetail(TradeHoldupLocatorInfo info) {
        // Maps one info to a JobDetail for both the guide request and the final submit. Sku-only
        // and box-only fields are copied by type, and an unknown type gets only the common fields.
        JobDetail detail = new JobDetail();
        detail.setUniqueId(info.getUniqueId());

        if (LocInvType.SKU.key == info.getType()) {
            detail.setSkuId(info.getSkuId());
            detail.setBarCode(info.getBarCode());
            detail.setExtBarCodeList(info.getExtBarCodeList());
            detail.setTotalBarCodeList(info.getTotalBarCodeList());
            detail.setSkuCode(info.getSkuCode());
            detail.setGoodsId(info.getGoodsId());
            detail.setGoodsCode(info.getGoodsCode());
            detail.setGoodsName(info.getGoodsName());
            detail.setSkuValue1(info.getSkuValue1());
            detail.setSkuValue2(info.getSkuValue2());
            detail.setArticleNumber(info.getArticleNumber());
            detail.setLevelId(info.getLevelId());
            detail.setLevelName(info.getLevelName());
            detail.setGoodsRemark(info.getGoodsRemark());
        } else if (LocInvType.BOX.key == info.getType()) {
            detail.setBoxType(info.getBoxType());
            detail.setBoxRuleId(info.getBoxRuleId());
            detail.setBoxCode(info.getBoxCode());
            detail.setBoxUnit(info.getBoxUnit());
            detail.setSkuTypeNum(info.getSkuTypeNum());
            detail.setSkuNum(info.getSkuNum());
            detail.setBoxSpec(info.getBoxSpec());
            detail.setBoxTime(info.getBoxTime());
            detail.setBoxer(info.getBoxer());
            detail.setBoxStatus(info.getBoxStatus());
        }

        detail.setSkuPic(info.getSkuPic());
        detail.setUnit(info.getUnit());
        detail.setOwnerId(info.getOwnerId());
        detail.setOwnerName(info.getOwnerName());
        detail.setEnableInBatchSn(info.getEnableInBatchSn());
        detail.setInBatchId(info.getInBatchId());
        detail.setInBatchNo(info.getInBatchNo());
        detail.setEnableProduceBatchSn(info.getEnableProduceBatchSn());
        detail.setProduceBatchId(info.getProduceBatchId());
        detail.setProduceBatchNo(info.getProduceBatchNo());
        detail.setProduceDate(info.getProduceDate());
        detail.setExpireDate(info.getExpireDate());
        detail.setProduceBatchExtPropList(info.getProduceBatchExtPropList());
        // The move goes from the temp locator (source) to the pick locator (target), for pickSize
        // units, starting at a current count of "0".
        detail.setSourceLocatorId(info.getTempLocatorId());
        detail.setSourceLocatorCode(info.getTempLocatorCode());
        detail.setTargetLocatorId(info.getPickLocatorId());
        detail.setTargetLocatorCode(info.getPickLocatorCode());
        detail.setTotalNum(info.getPickSize());
        detail.setCurrentNum(String.valueOf(0));
        detail.setIsFrozen(false);
        detail.setType(info.getType());
        detail.setInventoryProperty(info.getInventoryProperty());

        return detail;
    }

    /**
     * 按拣货库位及唯一标识整理明细
     */
    private void groupHoldupInfos() {
        // Rebuilds both lookup maps from the current holdupInfoList. On a null or empty list it
        // returns early and leaves the previous maps untouched.
        if (holdupInfoList == null || holdupInfoList.size() == 0) {
            return;
        }

        if (pickLocatorInfoMap == null) {
            pickLocatorInfoMap = new HashMap<>();
        } else {
            pickLocatorInfoMap.clear();
        }

        if (uniqueIdInfoMap == null) {
            uniqueIdInfoMap = new HashMap<>();
        } else {
            uniqueIdInfoMap.clear();
        }

        for (TradeHoldupLocatorInfo info : holdupInfoList) {
            String uniqueId = info.getUniqueId();
            // Infos without an id get a generated one, so guide results can be matched and each
            // row has its own key in uniqueIdInfoMap.
            if (StringUtils.isEmpty(uniqueId)) {
                uniqueId = IdGenerator.nextId();
                info.setUniqueId(uniqueId);
            }

            // Keys are lowercased because submitKeyCode lowercases the scanned text; infos without
            // a pick locator share the "" key.
            String key = StringUtils.isNotEmpty(info.getPickLocatorCode()) ?
                    info.getPickLocatorCode().toLowerCase() : "";

            // Infos sharing a pick locator (compared without case) end up in one list in
            // holdupInfoList order, so one scan finishes them all.
            List<TradeHoldupLocatorInfo> list = pickLocatorInfoMap.get(key);
            if (list == null) {
                list = new ArrayList<>();
            }

            list.add(info);
            pickLocatorInfoMap.put(key, list);
            // If two infos carry the same uniqueId, the later one replaces the earlier in this
            // map.
            uniqueIdInfoMap.put(uniqueId, info);
        }
    }

    @OnClick
    public void back() {
        // Goes through onBackPressed so the exit confirmation applies here as well.
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // The defective-inventory flag in the storage policy decides whether adapter rows are
        // selectable; a missing policy counts as disabled.
        StoragePolicy policy = storageStore.getStoragePolicy();
        boolean defectiveInventory = policy != null && policy.getEnableDefectiveInventory();
        if (adapter != null) {
            adapter.setSelectable(defectiveInventory);
        }

        loadUseModeOptions();
        // The first screen is always the empty trade-scan state.
        resetPage(true);
    }

    @OnClick
    public void chooseLocatorUseMode() {
        // The dialog is built in initListeners, so this relies on that having run first.
        useModeDialog.show();
    }

    @OnClick
    public void chooseSourceLocator() {
        // Marks the coming selector result as the source locator, not a pick locator edit.
        isEditingPickLocator = false;
        openLocatorSelector(false, sourceLocator != null ? sourceLocator.getLocatorId() : null);
    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeApi = TradeRepositoryImpl.getInstance();
        jobApi = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // The right toolbar layout stays hidden until a trade's details load and resetPage(false)
        // shows it.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_icon_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_trade_return);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.GONE);
        mTvRight.setText(R.string.btn_submit);
        // Starts gray because nothing is finished yet; refreshRightTextColor switches it later.
        mTvRight.setTextColor(getResources().getColor(R.color.app_color_gray));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        useModeDialog = new ChooseGuideLocatorUseModeDialog(this);
        // The dialog's second argument is passed along but ignored by onUseModeSelected.
        useModeDialog.setListener((useMode, scan) -> onUseModeSelected(useMode, scan));

        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        // Only the confirmed quantity is used; onSkuNumConfirmed ignores the id and model
        // arguments.
        skuNumEditDialog.setCallback((id, num, info) -> onSkuNumConfirmed(id, num, info));

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.title_add_return_confirm);
        submitConfirmDialog.setMessageRes(R.string.message_add_return_confirm);
        submitConfirmDialog.setNegativeButton(R.string.btn_dialog_cancel, v -> onCancelSubmitClick(v));
        // Confirming the dialog is what actually starts submitReturnJob; submit() only validates
        // and opens it.
        submitConfirmDialog.setPositiveButton(R.string.btn_dialog_ok, v -> onConfirmSubmitClick(v));

        exitConfirmDialog = new CustomAlertDialog(this);
        exitConfirmDialog.setTitleRes(R.string.title_pick_stop_confirm);
        exitConfirmDialog.setMessageRes(R.string.msg_trade_return_aborting);
        exitConfirmDialog.setNegativeButton(R.string.btn_dialog_cancel, v -> onCancelExitClick(v));
        exitConfirmDialog.setPositiveButton(R.string.btn_dialog_ok, v -> onConfirmExitClick(v));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        adapter = new TradeReturnDetailAdapter(this);
        mRvDetailList.setAdapter(adapter);

        mEtKeyCode.setExecutableArea(2);
        // The execute action and the keyboard enter or done action both lead to submitKeyCode, so
        // either way of finishing a scan is handled the same.
        mEtKeyCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitKeyCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtKeyCode.setOnEditorActionListener((v, actionId, event) -> onKeyCodeEditorAction(v, actionId, event));
        mEtKeyCode.requestFocus();
    }

    /**
     * 关闭软键盘
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posting delays hiding the keyboard until the touch has been dispatched; returning false
        // leaves the touch unconsumed so other handlers still see it.
        view.post(() -> focusKeyCodeInput());
        return false;
    }

    /**
     * 隐藏输入框的软键盘
     */
    private void focusKeyCodeInput() {
        hideSoftInputFrom(mEtKeyCode);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A successful re-login closes this screen instead of continuing the flow.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Only asks for confirmation when details are loaded and would be lost; an empty page
        // closes at once.
        if (holdupInfoList != null && holdupInfoList.size() > 0) {
            exitConfirmDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 加载单据库存信息
     */
    private void loadHoldupLocators(String tradeId) {
        // A trade without an id loads nothing and shows no message.
        if (StringUtils.isEmpty(tradeId)) {
            return;
        }

        showLoading();

        tradeApi.loadOrderGoodsHandUpLocator(tradeId,
                new ResponseCallback<GetOrderGoodsHandUpLocatorInfoResponse>(this) {
                    @Override
                    public void onError(int errorTypeId, String errorMessage) {
                        onLoadHoldupLocatorsFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetOrderGoodsHandUpLocatorInfoResponse response) {
                        onLoadHoldupLocatorsSucceeded(response);
                    }
                });
    }

    /**
     * 加载单据库存信息失败
     */
    private void onLoadHoldupLocatorsFailed(String errorMessage) {
        dismissLoading();
        // The double negative means an empty error message falls back to the default text.
        String message = !StringUtils.isNotEmpty(errorMessage) ?
                getString(R.string.msg_load_hold_up_locators_failed) : errorMessage;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 加载单据库存信息成功
     */
    private void onLoadHoldupLocatorsSucceeded(GetOrderGoodsHandUpLocatorInfoResponse response) {
        dismissLoading();
        // An empty result is reported like a network error, through the same failure path with the
        // default message.
        if (response == null || response.getTradeHoldupLocatorInfoList() == null || response.getTradeHoldupLocatorInfoList().size() == 0) {
            onLoadHoldupLocatorsFailed(null);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // resetPage(false) switches to locator-scan mode and also nulls sourceLocator and the
        // list, so those must be assigned after this call, not before.
        resetPage(false);

        holdupInfoList = response.getTradeHoldupLocatorInfoList();
        sourceLocator = new Locator(response.getTempLocatorId(), response.getTempLocatorCode());

        // Grouping runs first so every info has a uniqueId; the header is filled from the trade
        // set by the exception query; the list is sorted before the adapter sees it.
        groupHoldupInfos();
        refreshTradeInfo();
        Collections.sort(holdupInfoList, holdupInfoComparator);
        refreshDetailList();
    }

    /**
     * 加载单据异常处理信息
     */
    private void queryExceptionTrade(String code) {
        showLoading();

        // The scanned code is sent as is; the response carries both the exception records and the
        // matching trades.
        tradeApi.loadReturnInventoryByOrderTrade(code, new ResponseCallback<GetExceptionTradeListResponse>(this) {
            @Override
            public void onError(int errorTypeId, String errorMessage) {
                onQueryExceptionTradeFailed(errorMessage);
            }

            @Override
            public void onSuccess(GetExceptionTradeListResponse response) {
                onQueryExceptionTradeSucceeded(response);
            }
        });
    }

    /**
     * 加载单据异常处理信息失败
     */
    private void onQueryExceptionTradeFailed(String errorMessage) {
        dismissLoading();
        String message = !StringUtils.isNotEmpty(errorMessage) ?
                getString(R.string.msg_load_hold_up_locators_failed) : errorMessage;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 加载单据异常处理信息成功
     */
    private void onQueryExceptionTradeSucceeded(GetExceptionTradeListResponse response) {
        dismissLoading();
        // Exactly one exception record and one trade are required; a code that matches two trades,
        // or none, is reported as a failure with the default message.
        if (response == null || response.getExceptionTradeList() == null || response.getExceptionTradeList().size() != 1 || response.getTradeList() == null || response.getTradeList().size() != 1) {
            onQueryExceptionTradeFailed(null);
            return;
        }

        // Stores the trade in the field before the local variable below shadows the name; later
        // lines reach the field through this.trade.
        trade = response.getTradeList().get(0);

        // 处理单据状态异常
        ExceptionTrade trade = response.getExceptionTradeList().get(0);
        // A missing confirm state counts as 0.
        int confirmState = null != trade.getConfirmState() ? trade.getConfirmState() : 0;
        if (ExceptionConfirmState.UNCONFIRMED.key == confirmState) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            // Stops here on an unconfirmed exception; onConfirmExceptionTradeEvent later reloads
            // the locators for the stored trade and onIgnoreExceptionTradeEvent resets the page.
            ExceptionTradeActivity.start(this, this.trade.getTradeStatus(), response.getExceptionTradeList(), true);
            return;
        }
        // 执行单据正常流程
        loadHoldupLocators(this.trade.getTradeId());
    }

    /**
     * 根据用户选择的库位使用方式生成作业指引库位信息
     */
    private void onUseModeSelected(Integer useMode, boolean all) {
        // The second flag from the dialog is not used; only the chosen mode affects the guide
        // request.
        applyUseMode(useMode);
    }

    /**
     * 结束库位扫描
     */
    private void finishLocatorScan(String code) {
        // Codes arrive lowercased and trimmed from submitKeyCode; an empty scan returns early, so
        // the "" group of unguided infos can never be finished by scanning.
        if (StringUtils.isEmpty(code)) {
            return;
        }

        if (finishedInfoList == null) {
            // Created lazily because resetPage and the guide result leave it null or empty.
            finishedInfoList = new ArrayList<>();
        }

        // Map lookup assumes details are loaded, which holds in locator-scan mode.
        List<TradeHoldupLocatorInfo> infoList = pickLocatorInfoMap.get(code);
        if (infoList == null) { // 未找到匹配库位
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.msg_pick_locator_not_matched, Toast.LENGTH_SHORT);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        // Every info under the scanned locator is marked finished; the contains check keeps a
        // repeated scan of the same locator from adding duplicates.
        for (TradeHoldupLocatorInfo info : infoList) {
            info.setFinish(true);
            if (!finishedInfoList.contains(info)) {
                finishedInfoList.add(info);
            }
        }

        // 处理列表滚动情况
        int scrollPosition = -1;
        if (finishedInfoList.size() > 0) {
            scrollPosition = holdupInfoList.indexOf(finishedInfoList.get(finishedInfoList.size() - 1));
        }
        if (scrollPosition != -1) {
            mRvDetailList.scrollToPosition(scrollPosition);
        }
        refreshDetailList();
    }

    /**
     * 搜索异常单据编号
     */
    private void searchExceptionTrade(String code) {
        // Blank input is ignored silently instead of querying the server.
        if (StringUtils.isEmpty(code)) {
            return;
        }
        queryExceptionTrade(code);
    }

    /**
     * 处理用户选择的库位使用方式生成作业指引库位信息
     */
    private void applyUseMode(Integer useMode) {
        // A null mode from the dialog changes neither the label nor the guide.
        if (useMode == null) {
            return;
        }

        mTvUseMode.setText(LocatorUseMode.getValueByKey(this, useMode));
        guideLocatorsByUseMode(useMode);
    }

    /**
     * 构建拣货作业指引请求信息
     */
    private List<JobDetail> buildJobDetails() {
        // Returns null when nothing is loaded; otherwise one JobDetail per info, in the current
        // list order.
        if (holdupInfoList == null || holdupInfoList.size() == 0) {
            return null;
        }

        List<JobDetail> details = new ArrayList<>();
        for (TradeHoldupLocatorInfo info : holdupInfoList) {
            details.add(buildJobDetail(info));
        }

        return details;
    }

    /**
     * 生成拣货作业指示信息
     */
    private void guideLocatorsByUseMode(int useMode) {
        List<JobDetail> detailList = buildJobDetails();

        // With no loaded details no request is made and the loading indicator is never shown.
        if (detailList == null || detailList.size() == 0) {
            return;
        }

        // 将用户选择的作业指引库位策略应用到接口参数中
        List<Integer> locatorTypes = new ArrayList<>();
        // ALL is expanded into six concrete modes; working and temp locators are never requested,
        // matching the modes offered in loadUseModeOptions.
        if (useMode != LocatorUseMode.ALL.key) {
            locatorTypes.add(useMode);
        } else {
            locatorTypes.add(LocatorUseMode.CHOOSE.key);
            locatorTypes.add(LocatorUseMode.BOX_CHOOSE.key);
            locatorTypes.add(LocatorUseMode.STORAGE.key);
            locatorTypes.add(LocatorUseMode.PRE_ALLOT.key);
            locatorTypes.add(LocatorUseMode.TRANSITION.key);
            locatorTypes.add(LocatorUseMode.DEFECTIVE.key);
        }

        showLoading();
        // Requests a target locator for every detail at once; the results echo each detail's
        // uniqueId.
        jobApi.fetchGuideOnDetailList(detailList, locatorTypes, GuideSourceType.LOCATOR.key, false,
                new ResponseCallback<GetJobDetailGuideResultListResponse>(this) {
                    @Override
                    public void onError(int errorTypeId, String errorMessage) {
                        onGuideFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetJobDetailGuideResultListResponse response) {
                        onGuideSucceeded(response.getDetailList());
                    }
                });
    }

    /**
     * 获取拣货库位失败
     */
    private void onGuideFailed(String errorMessage) {
        dismissLoading();

        // Falls back to the invalid-product message; unlike the other failure handlers it plays no
        // sound.
        String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.msg_scan_product_invalid);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 获取拣货库位成功
     */
    private void onGuideSucceeded(List<JobDetailGuideResult> detailList) {
        dismissLoading();
        if (detailList == null || detailList.size() == 0) {
            return;
        }

        // Earlier scans are dropped because pick locators may have changed; only infos matched
        // below have their finish flag cleared.
        if (finishedInfoList != null) {
            finishedInfoList.clear();
        }
        for (JobDetailGuideResult detail : detailList) {
            String uniqueId = detail.getUniqueId();
            TradeHoldupLocatorInfo info = null;
            if (uniqueIdInfoMap != null && StringUtils.isNotEmpty(uniqueId)) {
                info = uniqueIdInfoMap.get(uniqueId);
            }

            // A result whose uniqueId is missing or not in the map is skipped, and that info keeps
            // its earlier pick locator.
            if (info == null) { // 也存在无法找到唯一标识的场景
                continue;
            }

            info.setPickLocatorId(detail.getTargetLocatorId());
            info.setPickLocatorCode(detail.getTargetLocatorCode());
            info.setLocatorRoutePriority(detail.getTargetLocatorRoutePriority());
            info.setFinish(false);
        }

        // Sorting uses the new route priorities, and regrouping re-keys pickLocatorInfoMap by the
        // new pick locator codes so later scans match them.
        Collections.sort(holdupInfoList, holdupInfoComparator);
        groupHoldupInfos();
        refreshDetailList();
    }

    /**
     * 判断全部明细是否已指定库位并完成扫描
     */
    private boolean isAllHoldupFinished() {
        // With nothing loaded this is false, so an empty page can never be submitted.
        if (holdupInfoList == null || holdupInfoList.size() == 0) {
            return false;
        }

        for (TradeHoldupLocatorInfo info : holdupInfoList) {
            // Each info needs a pick locator, a temp locator and a scan of its pick locator; one
            // missing item fails the whole check.
            if (StringUtils.isEmpty(info.getPickLocatorId()) || StringUtils.isEmpty(info.getTempLocatorId())
                    || !info.isFinish()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 输入框编辑动作
     */
    private boolean onKeyCodeEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Accepts the IME done action or an enter key release; returns true so the event is always
        // consumed, even when nothing is submitted.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitKeyCode();
        }
        return true;
    }

    /**
     * 提交输入
     */
    private void submitKeyCode() {
        // Lowercased before trimming; with no text the code is null and both handlers return
        // early.
        String code = mEtKeyCode.getText() == null ? null : mEtKeyCode.getText().toString().toLowerCase().trim();
        // The field is cleared before handling so the next scan starts empty whatever the outcome.
        mEtKeyCode.setText(null);
        hideKeyboard(mEtKeyCode);
        // The same input means a pick locator code after details load and a trade code before.
        if (scanLocatorMode) {
            finishLocatorScan(code);
        } else {
            searchExceptionTrade(code);
        }
    }

    /**
     * 设置模式
     */
    private void setScanLocatorMode(boolean scanLocatorMode) {
        this.scanLocatorMode = scanLocatorMode;
        // Only the hint changes with the mode; input handling is switched by the flag in
        // submitKeyCode.
        if (scanLocatorMode) {
            mEtKeyCode.setHint(R.string.hint_scan_pick_locator);
        } else {
            mEtKeyCode.setHint(R.string.hint_scan_product_code);
        }
    }

    /**
     * 重置界面
     */
    private void resetPage(boolean reset) {
        // true returns to the empty trade-scan screen and forgets the trade; false shows the
        // detail screen in locator-scan mode but keeps the trade. Both clear the loaded details.
        if (reset) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutDetail.setVisibility(View.GONE);
            mLayoutRight.setVisibility(View.GONE);
            setScanLocatorMode(false);
            trade = null;
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutDetail.setVisibility(View.VISIBLE);
            mLayoutRight.setVisibility(View.VISIBLE);
            setScanLocatorMode(true);
        }

        sourceLocator = null;
        holdupInfoList = null;
        finishedInfoList = null;
        pickLocatorInfoMap = null;
        editingInfo = null;

        refreshRightTextColor();
    }

    /**
     * 库位选择结果
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        Locator locator = event.getLocator();
        // A result without an id or code is ignored and the flag keeps its value.
        if (locator == null || locator.getLocatorId() == null || locator.getLocatorCode() == null) {
            return;
        }

        // The ChangeLocatorEvent event serves both selectors. isEditingPickLocator records which one was
        // opened last.
        if (isEditingPickLocator) {
            // Only this info's pick locator changes; regrouping below moves it under the new code,
            // and its finish flag stays as it was.
            editingInfo.setPickLocatorCode(locator.getLocatorCode());
            editingInfo.setPickLocatorId(locator.getLocatorId());
        } else {
            // The source locator applies to every detail, so each info's temp locator is
            // overwritten with it.
            sourceLocator = locator;
            refreshSourceLocatorText();
            if (holdupInfoList != null && holdupInfoList.size() > 0) {
                for (TradeHoldupLocatorInfo info : holdupInfoList) {
                    info.setTempLocatorId(sourceLocator.getLocatorId());
                    info.setTempLocatorCode(sourceLocator.getLocatorCode());
                }
            }
        }

        // Regrouping keeps scanned codes matching the changed pick locators before the list is
        // redrawn.
        groupHoldupInfos();
        refreshDetailList();
    }

    /**
     * 确认异常单据响应
     */
    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent event) {
        // Reloads only if a trade was stored by the exception query; otherwise nothing happens.
        if (trade != null) {
            loadHoldupLocators(trade.getTradeId());
        }
    }

    /**
     * 忽略异常单据响应
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        // An ignored exception drops the trade and returns to trade scanning.
        resetPage(true);
    }

    /**
     * 明细拣货库位修改事件
     */
    @Subscribe
    public void onEditReturnTradeLocatorEvent(EditReturnTradeLocatorEvent event) {
        // The flag and the info must be set before the selector opens so the result in
        // onChangeLocatorEvent goes to this info.
        isEditingPickLocator = true;
        editingInfo = event.getLocatorInfo();
        openLocatorSelector(true, editingInfo.getPickLocatorId());
    }

    /***
     * 明细拆分事件
     */
    @Subscribe
    public void onSplitReturnTradeDetailEvent(SplitReturnTradeDetailEvent event) {
        editingInfo = event.getHoldupLocatorInfo();
        // At most pickSize minus one units can be split off, so the original keeps at least one.
        // Example: pickSize "5" gives a limit of 1 to 4, while pickSize "1" gives 0 and the split
        // is refused.
        int diff = NumberUtil.toInt(editingInfo.getPickSize()) - 1;
        if (diff == 0) {
            FeedbackUtils.showToastRes(this, LocInvType.BOX.key == editingInfo.getType() ?
                    R.string.msg_return_can_not_split_box : R.string.msg_return_can_not_split_sku, Toast.LENGTH_SHORT);
            return;
        }

        // The hint shows the maximum by appending diff to the string, e.g. the prefix followed by
        // 4.
        skuNumEditDialog.setLimit(1, diff, getString(R.string.hint_return_split_max) + diff);
        // The dialog opens with 1 as the proposed quantity for the info being split.
        skuNumEditDialog.showSku(null, String.valueOf(1), editingInfo);
    }

    /**
     * 刷新单据信息
     */
    private void refreshTradeInfo() {
        // Without a trade the header keeps whatever it showed before.
        if (trade == null) {
            return;
        }

        mTvTradeNo.setText(trade.getTradeNo());
        mTvDelivery.setText(trade.getDeliveryName());
        mTvExpressNo.setText(trade.getExpressNo());

        refreshSkuNum();
        refreshSourceLocatorText();
    }

    /**
     * 计算商品件数并展示
     */
    private void refreshSkuNum() {
        if (holdupInfoList == null || holdupInfoList.size() == 0) {
            return;
        }

        // Boxes count pickSize times units per box and other entries count pickSize. Example: 3
        // boxes of 12 plus a sku entry of 5 shows 41; an empty value contributes 0.
        int num = 0;
        for (TradeHoldupLocatorInfo info : holdupInfoList) {
            int ts = info.getType();
            int infoNum = 0;
            if (LocInvType.BOX.key == ts) {
                if (StringUtils.isNotEmpty(info.getPickSize()) && StringUtils.isNotEmpty(info.getSkuNum())) {
                    infoNum = NumberUtil.toInt(info.getPickSize()) * NumberUtil.toInt(info.getSkuNum());
                }
            } else {
                infoNum = StringUtils.isNotEmpty(info.getPickSize()) ? NumberUtil.toInt(info.getPickSize()) : 0;
            }
            num += infoNum;
        }

        mTvSkuNum.setText(String.valueOf(num));
    }

    /**
     * 展示源库位
     */
    private void refreshSourceLocatorText() {
        // An empty source locator leaves the previous text on screen.
        if (sourceLocator == null || StringUtils.isEmpty(sourceLocator.getLocatorCode())) {
            return;
        }

        mTvSourceLocator.setText(sourceLocator.getLocatorCode());
    }

    /**
     * 刷新列表
     */
    private void refreshDetailList() {
        // Both lists may be null after a reset; the adapter receives them as they are.
        adapter.setSelectedLocators(finishedInfoList);
        adapter.setLocators(holdupInfoList);
        adapter.notifyDataSetChanged();

        refreshRightTextColor();
    }

    private void onSkuNumConfirmed(String id, String num, BaseModel model) {
        // Only the chosen quantity matters; the id and model from the dialog are not used.
        skuNumEditDialog.dismiss();
        splitHoldupInfo(num);
    }

    /**
     * 拆分明细
     */
    private void splitHoldupInfo(String pickSize) {
        // Without a current info, for example after a reset, the split does nothing.
        if (editingInfo == null) {
            return;
        }

        // The copy gets a new id and no pick locator, so it blocks submit until a guide or manual
        // edit gives it one. Example: splitting 2 off a pickSize of 5 leaves 3 on the original and
        // 2 on the new row.
        TradeHoldupLocatorInfo splitInfo = BeanCopyUtils.deepCopy(editingInfo);
        splitInfo.setUniqueId(IdGenerator.nextId());
        splitInfo.setPickLocatorId(null);
        splitInfo.setPickLocatorCode(null);
        splitInfo.setPickSize(pickSize);
        splitInfo.setFinish(false);
        // The new row is appended at the end; the list is not re-sorted here.
        holdupInfoList.add(splitInfo);

        editingInfo.setPickSize(String.valueOf(NumberUtil.toInt(editingInfo.getPickSize()) - NumberUtil.toInt(pickSize)));

        // Regrouping adds the copy to uniqueIdInfoMap and files it under the "" pick locator key.
        groupHoldupInfos();

        refreshDetailList();
    }

    /**
     * 提交作业
     */
    @OnClick
    public void submit() {
        // Ignores taps while a request is in flight, in addition to the right layout being
        // unclickable then.
        if (isLoadingShowing()) {
            return;
        }

        if (trade == null) {
            FeedbackUtils.showToastRes(this, R.string.msg_title_return_no_trade, Toast.LENGTH_SHORT);
            return;
        }

        // Any unfinished, unguided or sourceless info blocks the confirmation dialog.
        if (!isAllHoldupFinished()) {
            FeedbackUtils.showToastRes(this, R.string.msg_exception_trade_with_task, Toast.LENGTH_SHORT);
            return;
        }
        submitConfirmDialog.show();
    }

    /**
     * 加载可用的使用模式
     */
    private void loadUseModeOptions() {
        // Offers every use mode except working and temp, the same two that ALL never requests and
        // the pick locator selector excludes.
        List<Integer> useModes = new ArrayList<>();
        for (LocatorUseMode useMode : LocatorUseMode.values()) {
            int key = useMode.key;
            if (key != LocatorUseMode.WORKING.key && key != LocatorUseMode.TEMP.key) {
                useModes.add(key);
            }
        }

        useModeDialog.setLocators(useModes);
    }

    /**
     * 取消提交
     */
    private void onCancelSubmitClick(View v) {
        submitConfirmDialog.dismiss();
    }

    /**
     * 确认提交
     */
    private void onConfirmSubmitClick(View v) {
        submitConfirmDialog.dismiss();
        // Confirming starts the submit; the dialog closes before the request goes out.
        submitReturnJob();
    }

    /***
     * 提交退货入库作业
     */
    private void submitReturnJob() {
        // Returns silently without a trade or details, so the confirmation dialog alone cannot
        // cause an empty submit.
        if (trade == null) {
            return;
        }

        List<JobDetail> jobDetailList = buildJobDetails();
        if (jobDetailList == null || jobDetailList.size() == 0) {
            return;
        }

        showLoading();
        // The job name is the screen title, a full-width colon and the trade number.
        String jobName = getString(R.string.title_trade_return) + "：" + trade.getTradeNo();
        jobApi.submitInvMoveByTrade(trade.getTradeId(), jobName, jobDetailList, new ResponseCallback<SubmitJobResponse>(this) {
            @Override
            public void onError(int errorTypeId, String errorMessage) {
                onSubmitJobFailed(errorMessage);
            }

            @Override
            public void onSuccess(SubmitJobResponse response) {
                // The response's exception job list decides between success and exception
                // handling.
                onSubmitJobSucceeded(response.getExceptionJobList());
            }
        });
    }

    /**
     * 提交退货入库作业失败
     */
    private void onSubmitJobFailed(String errorMessage) {
        dismissLoading();
        // An empty message falls back to the default submit failure text.
        String message = !StringUtils.isNotEmpty(errorMessage) ? getString(R.string.msg_submit_return_job_failed) : errorMessage;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 提交退货入库作业成功
     */
    private void onSubmitJobSucceeded(List<ExceptionJob> jobList) {
        dismissLoading();

        // A non-empty exception list is shown as a failure with the default message and opens
        // ExceptionJobActivity for move jobs; the page is not reset, so the details remain.
        if (jobList != null && jobList.size() > 0) {
            onSubmitJobFailed(null);
            ExceptionJobActivity.start(this, JobType.MOVE, jobList);
        } else {
            // A clean submit returns to the empty trade-scan state for the next return.
            FeedbackUtils.showToastRes(this, R.string.msg_submit_job_success, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            resetPage(true);
        }
    }

    /***
     * 取消退出
     */
    private void onCancelExitClick(View v) {
        exitConfirmDialog.dismiss();
    }

    /***
     * 确认退出
     */
    private void onConfirmExitClick(View v) {
        exitConfirmDialog.dismiss();

        // Closes without saving; loaded details are discarded.
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key acts as the back control, but only when that control is visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The second hardware key clicks the right toolbar layout under the same checks, so it
        // does nothing while loading or before details are loaded.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Making the right layout unclickable during requests also blocks the hardware key path,
        // since onSecondaryKeyUp checks isClickable.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void initViews() {
    }
}
