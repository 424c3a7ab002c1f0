/*
 * Guides the put-away of received stock-in details onto storage locators and then submits them.
 * The launch data arrives through a sticky event. The user then picks guide mode, where the server
 * recommends a locator for each unfinished detail and scanning that code confirms it, or free
 * mode, where each scanned code is looked up and bound to the next pending detail. All details
 * live in one list whose 1-based No values key the box sub-detail map, so adds, removals and sorts
 * are followed by renumbering. Submit requires every detail to be located and conflict-free,
 * optionally checks for over-charge, then calls the endpoint that matches the stock-in type.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SplitDetailEvent;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event.stockin.SubmitStockInFailedEvent;
import com.valrabex.wms.android.event.stockin.ContinueStockInEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailLocatorEvent;
import com.valrabex.wms.android.event.stockin.SaveStockInOnDataEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.FinishStockInEvent;
import com.valrabex.wms.android.event.stockin.SendNormalModeStockInGuideOnDataEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInType;
import com.valrabex.wms.android.model.stock.GetInventoryInOverChargeInfoResponse;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfo;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.storage.LocWithInvSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.NoSnapSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen state is held in fields that are shared across event handlers, dialogs and network
 * callbacks. The key ones are the detail list, the changed-detail list, the box map keyed by
 * detail No, the locator-item index and currentDetail. Handlers therefore refresh the adapter
 * after each change.
 */
public class NormalModeStockInGuideOnActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_locate)
    ImageView mIvLocate;
    @BindView(R.id.layout_edit)
    View mLayoutEdit;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.iv_add_detail)
    ImageView mIvAddDetail;

    /**
     * Row with the free and guide mode buttons, shown until chooseGuideMode hides it.
     */
    @BindView(R.id.layout_guide_mode)
    View mLayoutGuideMode;
    @BindView(R.id.layout_guide_move_on)
    View mLayoutGuideMoveOn;
    /**
     * Row for choosing the locator use mode; applyGuideModeUi shows it only in guide mode, because
     * only recommendations depend on the use mode.
     */
    @BindView(R.id.layout_use_mode_container)
    View mLayoutUseModeContainer;
    @BindView(R.id.tv_mode)
    TextView mTvMode;

    /**
     * Scan or typed locator code; both the execute watcher and the editor action route to
     * submitLocatorCodeInput.
     */
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.tv_use_mode)
    TextView mTvUseMode;
    @BindView(R.id.tv_free_stock_in)
    TextView mTvFreeStockIn;
    @BindView(R.id.tv_guide_stock_in)
    TextView mTvGuideStockIn;

    private StockInApi stockInService;
    private LocatorApi locatorService;
    private StockInGuideMoveOnDetailAdapter detailAdapter;
    private CustomAlertDialog submitConfirmDialog, deleteConfirmDialog;
    /**
     * enableCheckExcess comes from the intent and freeMode from the mode buttons. The batch, SN,
     * defective and container flags are filled by loadStoragePolicy. isDraft is set to true once
     * any submit request is sent.
     */
    private boolean enableCheckExcess, enableProduceBatchSn, enableSn, isDraft, freeMode,
            enableDefectiveInventory, defectiveOnlyInDefectiveLocator, enableUseContainerInventoryIn;
    private SkuNumEditDialog skuNumEditDialog;
    private ChooseConditionDialog locatorUseModeDialog;

    /**
     * Puts only the scalar options into the Intent. The applies, details, video records and box
     * detail map are handed over through a sticky event instead of the Intent extras.
     */
    public static void start(Context context, int type, int applyType, boolean isDraft, String draftId,
                             boolean enableCheckExcess,
                             List<StockInApply> stockInApplies, List<StockInDetail> stockInDetails,
                             String videoRecordType, List<WLNVideoBizRecord> videoRecords,
                             Map<String, List<StockInDetail>> detailMap) {
        Intent intent = new Intent(context, NormalModeStockInGuideOnActivity.class);
        intent.putExtra("stockType", type);
        intent.putExtra("applyType", applyType);
        intent.putExtra("isDraft", isDraft);
        intent.putExtra("draftId", draftId);
        intent.putExtra("enableCheckExcess", enableCheckExcess);
        intent.putExtra("videoRecordType", videoRecordType);
        context.startActivity(intent);
        // The event is posted after startActivity. Because it is sticky, EventBus still delivers
        // it to a subscriber that registers later, which is how
        // onSendNormalModeStockInGuideOnDataEvent fills the lists before onViewReady checks them.
        EventBus.getDefault().postSticky(
                new SendNormalModeStockInGuideOnDataEvent(stockInApplies, stockInDetails, videoRecords, detailMap)
        );
    }

    /**
     * Same launch without video; passes null for the video record type and records, so
     * videoRecordsForSubmit has nothing to send.
     */
    public static void startWithoutVideo(Context context, int type, int applyType, boolean isDraft, String draftId,
                                         boolean enableCheckExcess,
                                         List<StockInApply> stockInApplies, List<StockInDetail> stockInDetails,
                                         Map<String, List<StockInDetail>> detailMap) {
        start(context, type, applyType, isDraft, draftId, enableCheckExcess, stockInApplies, stockInDetails, null, null, detailMap);
    }

    /**
     * Shared click handler for both mode buttons: the free stock-in button selects free mode and
     * any other bound view selects guide mode. The UI is switched first so the submit dialog text
     * and use-mode row match before the list is rebuilt.
     */
    @OnClick
    public void chooseGuideMode(View view) {
        freeMode = (R.id.tv_free_stock_in == view.getId());
        applyGuideModeUi();
        refreshGuideList();
    }

    /**
     * The dialog items are prepared by loadUseModes, which runs only when guide mode is chosen.
     */
    @OnClick
    public void chooseLocatorUseMode() {
        locatorUseModeDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_normal_stock_in_guide_on_new_layout;
    }

    @Override
    protected void initServices() {
        super.initServices();
        stockInService = StockInRemoteImpl.getInstance();
        locatorService = LocatorApiImpl.getInstance();
    }

    /**
     * Reads the launch options. A missing stockType falls back to the NORMAL type and a missing
     * applyType to -1, which then never matches the SN bill-type list in loadStoragePolicy.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            stockType = intent.getIntExtra("stockType", StockInType.NORMAL.key);
            applyType = intent.getIntExtra("applyType", -1);
            isDraft = intent.getBooleanExtra("isDraft", false);
            draftId = intent.getStringExtra("draftId");
            enableCheckExcess = intent.getBooleanExtra("enableCheckExcess", false);
            // start never puts this extra, so it reads false here; loadStoragePolicy later
            // overwrites it from the storage policy.
            enableDefectiveInventory = intent.getBooleanExtra("enableDefectiveInv", false);
            videoRecordType = intent.getStringExtra("videoRecordType");
        }
    }

    @Override
    protected void initData() {
        // Toolbar shows only a back button at first; the right-hand submit action stays hidden
        // until a guide mode is picked in applyGuideModeUi.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_action_back_white);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.remote_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        // Mode chooser visible and mode label hidden, so the user must pick free or guide mode
        // before any locator input is handled.
        mLayoutGuideMode.setVisibility(View.VISIBLE);
        mTvMode.setVisibility(View.GONE);
        mEtLocatorCode.setHint(R.string.placeholder_input_locator);
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        detailAdapter = new StockInGuideMoveOnDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        // Item count changes never resize the RecyclerView itself, so fixed size skips
        // re-measuring on each notifyDataSetChanged.
        mRvDetailList.setHasFixedSize(true);

        submitConfirmDialog = new CustomAlertDialog(this);
        submitConfirmDialog.setTitleRes(R.string.dialog_title_submit_stock_in);
        // freeMode is still false here, so the highlight message is set; applyGuideModeUi resets
        // it once a mode is chosen.
        submitConfirmDialog.setMessageRes(freeMode ? R.string.dialog_msg_submit_stock_in :
                R.string.dialog_msg_submit_stock_in_highlight);
        submitConfirmDialog.setNegativeButton(R.string.button_cancel, this::onSubmitCancel);
        submitConfirmDialog.setPositiveButton(R.string.button_confirm, this::onSubmitConfirm);

        locatorUseModeDialog = new ChooseConditionDialog(this);
        locatorUseModeDialog.setTitle(R.string.dialog_title_select_locator_mode);
        locatorUseModeDialog.setListener(this::onUseModeChosen);

        // Split-quantity dialog; it is shown without a locator field, and its confirm callback
        // performs the split.
        skuNumEditDialog = new SkuNumEditDialog(this, enableUseContainerInventoryIn);
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);
        deleteConfirmDialog = new CustomAlertDialog(this);
        deleteConfirmDialog.setTitleRes(R.string.dialog_title_delete_stock_in);
        deleteConfirmDialog.setMessageRes(R.string.dlg_msg_delete_stock_in);
        deleteConfirmDialog.setNegativeButton(R.string.button_cancel, this::onDeleteCancel);
        deleteConfirmDialog.setPositiveButton(R.string.button_confirm, this::onDeleteConfirm);

        mEtLocatorCode.setExecutableArea(2);
        // The execute area and the keyboard action both funnel into submitLocatorCodeInput, so a
        // scanned code and a typed code behave the same.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitLocatorCodeInput();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener(this::onLocatorEditorAction);
        mEtLocatorCode.requestFocus();
    }

    /**
     * Hiding is posted so it runs after the current touch is handled; returning false lets the
     * touch continue to the view.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(this::hideLocatorInputKeyboard);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sorts details by locator route priority, then locator code ignoring case, then detail
        // type, then box code for BOX details or SKU code for others. Example: two details both on
        // "A-01" with priority 3 fall through to the type compare, and if the types also match, to
        // their SKU or box codes.
        detailComparator = (o1, o2) -> {
            int type1 = o1.getType();
            int type2 = o2.getType();
            int locatorRP1 = o1.getLocatorRoutePriority();
            int locatorRP2 = o2.getLocatorRoutePriority();
            String locatorCode1 = o1.getLocatorCode();
            String locatorCode2 = o2.getLocatorCode();
            String detailCode1 = type1 == LocInvType.BOX.key ?
                    (StringUtils.isNotEmpty(o1.getBoxCode()) ? o1.getBoxCode() : "") :
                    (StringUtils.isNotEmpty(o1.getSkuCode()) ? o1.getSkuCode() : "");
            String detailCode2 = type2 == LocInvType.BOX.key ?
                    (StringUtils.isNotEmpty(o2.getBoxCode()) ? o2.getBoxCode() : "") :
                    (StringUtils.isNotEmpty(o2.getSkuCode()) ? o2.getSkuCode() : "");

            locatorCode1 = StringUtils.isEmpty(locatorCode1) ? "" : locatorCode1;
            locatorCode2 = StringUtils.isEmpty(locatorCode2) ? "" : locatorCode2;
            // A detail without a locator code is treated as priority 0 with code "", whatever
            // route priority it still carries, so all unlocated details group together.
            locatorRP1 = StringUtils.isEmpty(locatorCode1) ? 0 : locatorRP1;
            locatorRP2 = StringUtils.isEmpty(locatorCode2) ? 0 : locatorRP2;

            if (locatorRP1 == locatorRP2) {
                return locatorCode1.equalsIgnoreCase(locatorCode2) ? (type1 == type2 ? detailCode1.compareToIgnoreCase(detailCode2) :
                        Integer.compare(type1, type2)) : locatorCode1.compareToIgnoreCase(locatorCode2);
            } else {
                return Integer.compare(locatorRP1, locatorRP2);
            }
        };

        // The comparator is assigned before the superclass onCreate runs, so it already exists
        // whenever sorting is first reached.
        super.onCreate(savedInstanceState);
    }

    /**
     * Closes the screen when the sticky data left no details or no box map. Otherwise it loads the
     * storage policy flags and applies them to the adapter. The list itself is filled only after a
     * guide mode is chosen.
     */
    @Override
    protected void onViewReady() {
        //如果入库商品为空或者箱子明细为空，则关闭界面
        if (null == stockInDetails || 0 == stockInDetails.size()
                || null == boxDetailMap || 0 == boxDetailMap.size()) {
            finish();
            return;
        }

        // Policy must load before the adapter flags, because refreshAdapterFlags reads
        // enableDefectiveInventory, which loadStoragePolicy sets.
        loadStoragePolicy();
        refreshAdapterFlags();
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Posts the current details, including any located so far, so whatever listens for
     * SaveStockInOnDataEvent can keep the progress after this screen closes.
     */
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(new SaveStockInOnDataEvent(stockInDetails));
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While loading, the submit area stops taking clicks, which also blocks onSecondaryKeyUp
        // from triggering a second submit.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * Maps the device's primary key to the back area, but only when that area is visible, enabled
     * and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Maps the secondary key to the submit area under the same three conditions, so it does
     * nothing before a mode is chosen or during loading.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (View.VISIBLE == mLayoutRight.getVisibility() && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    private String videoRecordType;

    /**
     * stockType selects the submit and recommendation endpoints, locatorUseMode is the chosen
     * recommendation filter, and applyType is matched against the policy's SN bill-type list.
     */
    private int stockType = StockInType.NORMAL.key, locatorUseMode, applyType;

    private List<StockInApply> stockInApplies;
    /**
     * changedDetails holds the details the user has confirmed in this session and is passed to the
     * adapter as the checked set; it is cleared whenever an apply is removed.
     */
    private List<StockInDetail> stockInDetails, changedDetails;
    private List<WLNVideoBizRecord> videoRecords;

    /**
     * applyId to apply, rebuilt by rebuildApplyIndex from the non-empty ids only.
     */
    private Map<String, StockInApply> applyMap;
    /**
     * applyId to the details that belong to that apply, used by removeApply to drop a submitted
     * apply's details.
     */
    private Map<String, List<StockInDetail>> applyDetailMap;
    /**
     * boxDetailMap maps the String form of a detail's No to its sub-details (boxes and loose
     * SKUs). locatorDetailMap maps locatorId plus item id to the details that share that pair;
     * checkAllLocated rebuilds it.
     */
    private Map<String, List<StockInDetail>> boxDetailMap, locatorDetailMap;
    private Map<String, List<WLNVideoBizRecord>> videoRecordMap;//单号-视频记录
    /**
     * Built in onCreate and used by applyLocatorsAndSort.
     */
    private Comparator<StockInDetail> detailComparator;
    private String draftId;//草稿ID
    private StockInDetail currentDetail;//记录正在操作的商品明细条目
    private boolean enableProduceBatchForbiddenReceive;//是否开启禁止收货控制
    private boolean produceBatchRemindOnly;//禁止收货：是否只提醒不强制
    private int produceBatchForbiddenVerify;//禁止收货：校验模式

    /**
     * Scrolls smoothly to the first detail that still lacks a locator or is not fully stocked.
     */
    @OnClick
    public void locate() {
        locateFirstIllegal(true);
    }

    /**
     * Validates before the confirm dialog. It is ignored while a request is loading, rejected
     * while any detail is unlocated or short, and rejected when any detail conflicts with another
     * on the same locator.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }

        // checkAllLocated also rebuilds locatorDetailMap, and the conflict checks below depend on
        // that fresh index.
        if (!checkAllLocated()) {
            markIllegalDetails();
            FeedbackUtils.showToastRes(this, R.string.tip_can_not_submit_because_of_illegal_stock_in_detail, Toast.LENGTH_SHORT);
            return;
        }

        //同一库位下同一商品的库存属性不一致时不允许提交
        if (null != stockInDetails && stockInDetails.size() > 0) {
            Locator locator;
            for (StockInDetail detail : stockInDetails) {
                // A detail is checked against its own locator. Its own entry in the group has the
                // same inventory property, so only another finished detail of the same item with a
                // different property triggers the message.
                locator = new Locator(detail.getLocatorId(), detail.getLocatorCode());
                String msg = checkLocatorConflict(locator, detail);
                if (StringUtils.isNotEmpty(msg)) {
                    FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
                    return;
                }
            }
        }

        // Actual submission waits for the dialog's confirm button (onSubmitConfirm).
        submitConfirmDialog.show();
    }

    //提交入库
    private void submitStockInList() {
        // Drafts are deep copies stamped with the current draftId; with no applies nothing is
        // submitted.
        List<StockInApply> drafts = buildDrafts();
        if (null == drafts || 0 == drafts.size()) {
            return;
        }
        // With excess checking on, the over-charge query runs first and may divert to
        // ExceptionOverChargeActivity instead of submitting.
        if (enableCheckExcess) {
            checkInventoryOverCharge(drafts);
        } else {
            doSubmitStockIn(drafts);
        }
    }

    //检测入库是否有超额入库
    private void checkInventoryOverCharge(List<StockInApply> applies) {
        // The query sends both the draft applies and the full detail list, so an empty list skips
        // it entirely.
        if (null == stockInDetails || 0 == stockInDetails.size()) {
            return;
        }

        showLoading();
        // The callback keeps the applies and details so they can be passed on to the over-charge
        // screen or to the submit.
        stockInService.getInventoryInOverChargeInfo(applies, stockInDetails, new StockInOverChargeCallback(applies, stockInDetails));
    }

    //继续提交入库
    private void continueSubmit(List<StockInApply> applies) {
        // Called when no over-charge blocks the submit; loading is dismissed here and shown again
        // by doSubmitStockIn.
        dismissLoading();
        doSubmitStockIn(applies);
    }

    private void onSubmitConfirm(View view) {
        submitConfirmDialog.dismiss();
        submitStockInList();
    }

    private void onSubmitCancel(View view) {
        submitConfirmDialog.dismiss();
    }

    /**
     * One callback shape for every submit endpoint: an error shows a toast, and a success is
     * routed to onSubmitExceptions with the same drafts and details.
     */
    private ResponseCallback<SubmitStockInResponse> simpleSubmitStockInCallback(List<StockInApply> drafts,
                                                                                List<StockInDetail> preSubmitDetails) {
        return new ResponseCallback<SubmitStockInResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                showSubmitFailure(msg);
            }

            @Override
            public void onSuccess(SubmitStockInResponse results) {
                // A successful response can still carry per-apply exceptions, which
                // onSubmitExceptions separates from a full success.
                onSubmitExceptions(stockType, drafts, preSubmitDetails, results.getExceptionStockInList());
            }
        };
    }

    /**
     * Builds the submit payload and calls the endpoint for stockType; NORMAL and FAST share the
     * video endpoint. An empty payload only dismisses loading, which covers the case where
     * continueSubmit arrives with nothing to send.
     */
    private void doSubmitStockIn(List<StockInApply> drafts) {
        List<StockInDetail> preSubmitDetails = collectSubmitDetails();
        if (null == preSubmitDetails || 0 == preSubmitDetails.size()) {
            dismissLoading();
            return;
        }
        showLoading();
        // Read before isDraft is set below, so the first submit of a normal stock-in can still
        // include video records while later retries cannot.
        List<WLNVideoBizRecord> finalVideoRecords = videoRecordsForSubmit();
        // From now on isDraftMode is true, which empties the video list on any later retry and
        // changes how newly delivered sticky data is treated.
        isDraft = true;
        // The boolean passed to every endpoint is true when the batch forbid-receive rule is off
        // or has been downgraded to a reminder by an earlier exception, letting such batches
        // through.
        if (StockInType.NORMAL.key == stockType || StockInType.FAST.key == stockType) {
            //扫码入库提交（视频）
            stockInService.submitStockInWithVideo(drafts, preSubmitDetails, videoRecordType, finalVideoRecords,
                    !enableProduceBatchForbiddenReceive || produceBatchRemindOnly, simpleSubmitStockInCallback(drafts, preSubmitDetails));
        } else if (StockInType.EXAMINE.key == stockType) {
            stockInService.submitStockInByExamine(drafts, preSubmitDetails,
                    !enableProduceBatchForbiddenReceive || produceBatchRemindOnly,
                    simpleSubmitStockInCallback(drafts, preSubmitDetails));
        } else if (StockInType.NO_APPLY.key == stockType) {
            stockInService.submitStockInByNoAppointment(drafts, preSubmitDetails,
                    !enableProduceBatchForbiddenReceive || produceBatchRemindOnly,
                    simpleSubmitStockInCallback(drafts, preSubmitDetails));
        } else if (StockInType.PUZZLE_INFO.key == stockType) {
            stockInService.submitStockInByPuzzleInfo(drafts, preSubmitDetails,
                    !enableProduceBatchForbiddenReceive || produceBatchRemindOnly,
                    simpleSubmitStockInCallback(drafts, preSubmitDetails));
        } else if (StockInType.ORIGIN_TRADE.key == stockType) {
            stockInService.submitStockInByOriginTrade(drafts, preSubmitDetails,
                    !enableProduceBatchForbiddenReceive || produceBatchRemindOnly,
                    simpleSubmitStockInCallback(drafts, preSubmitDetails));
        } else if (null != drafts && drafts.size() > 0) {
            //按第一张单据提交
            StockInApply apply = drafts.get(0);
            // For any other stock type only the first draft's apply id and remark go with the
            // details; the other drafts are not sent.
            stockInService.submitMultiPersonStockIn(apply.getApplyId(), preSubmitDetails, apply.getRemark(),
                    !enableProduceBatchForbiddenReceive || produceBatchRemindOnly,
                    simpleSubmitStockInCallback(drafts, preSubmitDetails));
        }
    }

    //检测入库单超额信息
    private class StockInOverChargeCallback extends ResponseCallback<GetInventoryInOverChargeInfoResponse> {

        private List<StockInApply> applies;
        private List<StockInDetail> details;

        /**
         * Holds the applies and details so both outcomes can reach either the submit or the
         * over-charge screen.
         */
        StockInOverChargeCallback(List<StockInApply> applies, List<StockInDetail> details) {
            super(NormalModeStockInGuideOnActivity.this);
            this.applies = applies;
            this.details = details;
        }

        @Override
        public void onError(int code, String msg) {
            // A failed over-charge query does not block the stock-in; the submit goes ahead.
            continueSubmit(applies);
        }

        @Override
        public void onSuccess(GetInventoryInOverChargeInfoResponse results) {
            // An empty or null info list submits directly; otherwise the over-charge screen is
            // opened.
            showOverChargeOrSubmit(applies, details, results.getInventoryInOverChargeInfoList());
        }
    }

    //显示超额详情页或者继续提交入库
    private void showOverChargeOrSubmit(List<StockInApply> applies, List<StockInDetail> details,
                                         List<InventoryInOverChargeInfo> infos) {
        // When infos are present, submission is left to the over-charge screen, and
        // onContinueStockInEvent resumes it if the user continues.
        if (null == infos || 0 == infos.size()) {
            continueSubmit(applies);
        } else {
            dismissLoading();
            ExceptionOverChargeActivity.start(this, applies, details, infos);
        }

    }

    //提交回调入库异常
    private void onSubmitExceptions(int type, List<StockInApply> drafts, List<StockInDetail> details, List<ExceptionStockIn> exceptions) {
        // Loading is dismissed before either outcome, since both show feedback or leave the
        // screen.
        dismissLoading();
        if (null != exceptions && exceptions.size() > 0) {
            // As many exceptions as drafts means the whole submit failed, while fewer means part
            // of it went through. Example: three drafts with one exception gives the
            // partial-failure message.
            if (drafts.size() <= exceptions.size()) {
                showSubmitFailure(getString(R.string.hint_exception_stock_in));
            } else {
                showSubmitFailure(getString(R.string.message_part_submit_stock_in_failed));
            }
            // This activity also subscribes to this event, and its handler removes the applies
            // that were not named in the exceptions.
            EventBus.getDefault().post(new SubmitStockInFailedEvent(exceptions));
            ExceptionStockInActivity.startWithApplies(this, type, drafts, details, exceptions);
        } else {
            // Full success: feedback, toast and finish. FinishStockInEvent is posted so this
            // screen's own subscriber and any other subscriber close as well.
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            FeedbackUtils.showToastRes(this, R.string.message_stock_in_submitted, Toast.LENGTH_SHORT);
            finish();
            EventBus.getDefault().post(new FinishStockInEvent());
        }
    }

    private void showSubmitFailure(String msg) {
        dismissLoading();
        // An empty server message falls back to the generic stock-in exception text.
        msg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.hint_exception_stock_in);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    //确认删除明细：合并回原明细
    private void onDeleteConfirm(View view) {
        deleteConfirmDialog.dismiss();
        // Deleting a split-off detail does not discard its quantity; mergeDetail adds it back to
        // the matching original.
        mergeDetail(currentDetail);
    }

    private void onDeleteCancel(View view) {
        deleteConfirmDialog.dismiss();

    }

    private void onUseModeChosen(String value) {
        Integer key = LocatorUseMode.getKeyByValue(this, value);
        // A value that LocatorUseMode cannot map falls back to ALL. The choice is persisted, then
        // recommendations are reloaded with it.
        locatorUseMode = null == key ? LocatorUseMode.ALL.key : key;
        saveUseMode();
        this.loadLocators();
    }

    //确认拆分数量后拆分明细
    private void onSkuNumConfirmed(String n, String value, BaseModel model) {
        // The dialog's model is the detail passed to showSku in onSplitDetailEvent, and value is
        // the entered split quantity.
        StockInDetail detail = (StockInDetail) model;
        skuNumEditDialog.dismiss();
        splitDetail(detail, value);
    }

    //从明细中拆出指定数量作为新明细
    private void splitDetail(StockInDetail detail, String splitNum) {
        // Nothing to split from when the list is empty.
        if (null == stockInDetails || 0 == stockInDetails.size()) {
            return;
        }
        // The new detail starts as an unlocated, unstocked copy that carries only the split
        // quantity. isContainBox is false, so collectSubmitDetails submits it directly rather than
        // through the box map.
        StockInDetail newDetail = BeanCopyUtils.deepCopy(detail);
        newDetail.setLocatorId(null);
        newDetail.setLocatorCode(null);
        newDetail.setTotalNum(splitNum);
        newDetail.setStockNum(String.valueOf(0));
        newDetail.setIsContainBox(false);
        // Appended at the end, so size plus one is its 1-based No and the key of its box map
        // entry.
        newDetail.setNo(stockInDetails.size() + 1);
        stockInDetails.add(newDetail);
        List<StockInDetail> newSubDetails = new ArrayList<>();
        newSubDetails.add(BeanCopyUtils.deepCopy(newDetail));
        // Its box map entry holds a separate copy of the new detail as its only sub-detail.
        boxDetailMap.put(String.valueOf(newDetail.getNo()), newSubDetails);

        // A source that was already located and fully stocked stays complete after losing
        // quantity, so the split does not turn it back into pending work.
        boolean isForceStock = StringUtils.isNotEmpty(detail.getLocatorId()) && StringUtils.isNotEmpty(detail.getLocatorCode())
                && detail.getTotalNum().equals(detail.getStockNum());
        // Example: total "10" split by "3" leaves the source at 7, and at a stock of 7 too if it
        // was complete; the new detail holds 3 with a stock of 0.
        detail.setTotalNum(String.valueOf(NumberUtil.toInt(detail.getTotalNum()) - NumberUtil.toInt(splitNum)));
        if (isForceStock) {
            detail.setStockNum(detail.getTotalNum());
        }

        //更新子明细
        List<StockInDetail> subDetails = boxDetailMap.get(String.valueOf(detail.getNo()));
        // Only the first SKU sub-detail with the same SKU id is reduced; box sub-details keep
        // their counts.
        if (null != subDetails && subDetails.size() > 0) {
            for (StockInDetail subDetail : subDetails) {
                if (subDetail.getType() == LocInvType.SKU.key
                        && subDetail.getSkuId().equals(detail.getSkuId())) {
                    subDetail.setTotalNum(String.valueOf(NumberUtil.toInt(subDetail.getTotalNum()) - NumberUtil.toInt(splitNum)));
                    break;
                }
            }
        }
        // Renumbers Nos and regroups details by apply so the new detail is included.
        rebuildApplyIndex();
        refreshDetailList();
        // Scrolls to the appended detail so the user sees the split result.
        mRvDetailList.scrollToPosition(stockInDetails.size() - 1);
        postUpdateLocateButton();
    }

    //容器变更回调
    @Subscribe
    public void onChangeContainerEvent(ChangeContainerEvent event) {
        // Both the container and locator change handlers act on currentDetail, which
        // onEditStockInDetailLocatorEvent sets.
        if (null == currentDetail) {
            return;
        }
        Container container = event.getContainerTurnover();
        if (null == container) {
            return;
        }
        // A container is treated as a locator, with its id and code standing in for locatorId and
        // locatorCode in the conflict check.
        Locator locator = new Locator(container.getContainerId(), container.getContainerCode());
        String msg = checkLocatorConflict(locator, currentDetail);
        if (StringUtils.isNotEmpty(msg)) {
            FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
            return;
        }
        // A non-empty container id binds it and marks the detail fully stocked; an empty id only
        // clears the locator fields.
        if (StringUtils.isNotEmpty(container.getContainerId())) {
            //设置当前商品的容器
            currentDetail.setLocatorId(container.getContainerId());
            currentDetail.setLocatorCode(container.getContainerCode());
            // Containers carry no locator use mode, so any mode left from a recommended locator is
            // cleared.
            currentDetail.setLocatorUseMode(null);
            currentDetail.setIsIllegal(false);
            currentDetail.setStockNum(currentDetail.getTotalNum());
            if (null == changedDetails) {
                changedDetails = new ArrayList<>();
            }
            // containsDetail matches by equals and No, so a detail edited twice is listed once.
            if (!containsDetail(currentDetail)) {
                changedDetails.add(currentDetail);
            }
        } else {
            currentDetail.setLocatorId(null);
            currentDetail.setLocatorCode(null);
        }

        refreshDetailList();
    }

    //编辑商品绑定的库位
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent locBox) {
        // Same flow as the container change, but a locator also supplies its use mode and route
        // priority, which the comparator sorts by.
        if (null == currentDetail) {
            return;
        }
        Locator pickedLocator = locBox.getLocator();
        if (null == pickedLocator) {
            return;
        }
        String msg = checkLocatorConflict(pickedLocator, currentDetail);
        if (StringUtils.isNotEmpty(msg)) {
            FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
            return;
        }
        if (StringUtils.isNotEmpty(pickedLocator.getLocatorId())) {
            //设置当前商品的库位
            currentDetail.setLocatorId(pickedLocator.getLocatorId());
            currentDetail.setLocatorCode(pickedLocator.getLocatorCode());
            currentDetail.setLocatorUseMode(String.valueOf(pickedLocator.getLocatorUseMode()));
            currentDetail.setLocatorRoutePriority(pickedLocator.getLocatorRoutePriority());
            currentDetail.setIsIllegal(false);
            currentDetail.setStockNum(currentDetail.getTotalNum());
            if (null == changedDetails) {
                changedDetails = new ArrayList<>();
            }
            if (!containsDetail(currentDetail)) {
                changedDetails.add(currentDetail);
            }
        } else {
            currentDetail.setLocatorId(null);
            currentDetail.setLocatorCode(null);
            // Clearing the route priority too keeps the sort from ranking an unlocated detail by
            // its old locator.
            currentDetail.setLocatorRoutePriority(null);
        }

        refreshDetailList();

    }

    //接收继续提交入库事件
    @Subscribe
    public void onContinueStockInEvent(ContinueStockInEvent pair) {
        // Only the screen on top resumes the submit, so a copy of this activity further back in
        // the stack ignores the event.
        if (!(AppManager.getInstance().getTopActivity() instanceof NormalModeStockInGuideOnActivity)) {
            return;
        }
        // The event is meaningful only after an over-charge check, which runs only when excess
        // checking is enabled.
        if (!enableCheckExcess) {
            return;
        }
        doSubmitStockIn(pair.getApplies());
    }

    @Subscribe
    public void onDeleteStockInDetailEvent(DeleteStockInDetailEvent ref) {
        // While the box number editor is open, that screen handles deletes, so this one does not
        // prompt.
        if (AppManager.getInstance().findActivity(EditStockInDetailBoxNumActivity.class) != null) {
            return;
        }
        StockInDetail detail = ref.getDetail();
        if (null == detail) {
            return;
        }
        // The detail is remembered for onDeleteConfirm, which merges it back.
        currentDetail = detail;
        deleteConfirmDialog.show();
    }

    @Subscribe
    public void onFinishStockInEvent(FinishStockInEvent spare) {
        finish();
    }

    //接收粘性事件传递的数据，接收后移除该粘性事件
    @Subscribe(sticky = true)
    public void onSendNormalModeStockInGuideOnDataEvent(SendNormalModeStockInGuideOnDataEvent bundle) {
        // Receives the launch data. In draft mode, details already held are first copied to the
        // changed list and marked fully stocked. The lists are then replaced with the event's
        // contents, and video records are grouped by bill id.
        if (null != bundle) {
            stockInApplies = bundle.getApplies();
            List<StockInDetail> pendingList = bundle.getDetails();
            // stockInDetails here is still the list from before this event, so on the first
            // delivery it is null and this block does nothing.
            if (isDraftMode()) {
                if (null != stockInDetails && stockInDetails.size() > 0) {
                    changedDetails = new ArrayList<>(stockInDetails);
                    //草稿时，实际数量等于明细数量
                    for (StockInDetail vd : stockInDetails) {
                        vd.setStockNum(vd.getTotalNum());
                    }
                }
            }
            // The new details and box map replace the old ones outright; onViewReady closes the
            // screen if either ends up empty.
            stockInDetails = pendingList;
            boxDetailMap = bundle.getDetailsByKey();
            //按单号对视频记录分组
            videoRecords = bundle.getVideoRecords();
            videoRecordMap = new HashMap<>();
            if (null != videoRecords && videoRecords.size() > 0) {
                String bId;
                for (WLNVideoBizRecord ar : videoRecords) {
                    // Records without a bill id are grouped under the empty string, so removeApply
                    // never removes them by apply id.
                    bId = StringUtils.isNotEmpty(ar.getBillId()) ? ar.getBillId() : "";
                    List<WLNVideoBizRecord> epdb = videoRecordMap.get(bId);
                    if (null == epdb) {
                        epdb = new ArrayList<>();
                        videoRecordMap.put(bId, epdb);
                    }
                    epdb.add(ar);
                }
            }

            // Removing the sticky event stops a later registration from receiving and re-applying
            // the same data.
            EventBus.getDefault().removeStickyEvent(bundle);
        }

    }

    //拆分明细
    @Subscribe
    public void onSplitDetailEvent(SplitDetailEvent model) {
        // Details tracked by production batch or serial number cannot be split while that tracking
        // is on, since their quantities are tied to recorded batches or serials.
        StockInDetail detail = (StockInDetail) model.getSku();
        if (null == detail) {
            return;
        }
        if ((enableProduceBatchSn && detail.getEnableProduceBatchSn())
                || (enableSn && detail.getEnableSn())) {
            FeedbackUtils.showToastRes(this, R.string.tip_detail_not_allowed_to_split, Toast.LENGTH_SHORT);
        } else {
            // A detail with no box map entry cannot be split.
            List<StockInDetail> subDetails = boxDetailMap.get(String.valueOf(detail.getNo()));
            if (null == subDetails || 0 == subDetails.size()) {
                return;
            }
            // Box sub-details count as their box quantity times SKUs per box, and only SKUs
            // outside boxes may be split off.
            int totalNum = NumberUtil.toInt(detail.getTotalNum());
            int boxSplitMax = 0;
            if (detail.getIsContainBox()) {
                for (StockInDetail sub : subDetails) {
                    if (sub.getType() == LocInvType.BOX.key) {
                        boxSplitMax += NumberUtil.toInt(sub.getTotalNum()) * NumberUtil.toInt(sub.getSkuNum());
                    }
                }
            }

            //不含箱子时至少保留一件
            int skuSplitMax = totalNum - boxSplitMax;
            // Without boxes, one unit must stay behind. Example: total 10 with no boxes allows up
            // to 9; total 30 with a box sub-detail of 2 boxes of 12 gives 24 in boxes and allows
            // up to 6.
            if (boxSplitMax <= 0) {
                skuSplitMax -= 1;
            }
            if (skuSplitMax <= 0) {
                FeedbackUtils.showToastRes(this,
                        LocInvType.BOX.key == detail.getType() ?
                                R.string.message_no_box_can_be_split : R.string.message_no_sku_can_be_split,
                        Toast.LENGTH_SHORT);
            } else {
                // The dialog limits the input to 1 through the maximum, starts at 1, and shows the
                // maximum in its hint.
                skuNumEditDialog.setLimit(1, skuSplitMax, getString(R.string.hint_detail_max_split_num) + skuSplitMax);
                skuNumEditDialog.showSku(null, String.valueOf(1), detail);
            }
        }
    }

    //提交回调异常单
    @Subscribe
    public void onSubmitStockInFailedEvent(SubmitStockInFailedEvent holder) {

        // Nothing to do when the failure carries no exceptions.
        List<ExceptionStockIn> exceptionStockIns = holder.getExceptions();
        if (null == exceptionStockIns || 0 == exceptionStockIns.size()) {
            return;
        }
        // Starts from every known apply id; removing those named in the exceptions leaves the
        // applies that were submitted successfully.
        List<String> normalApplyIds = new ArrayList<>();
        if (null != applyMap && applyMap.size() > 0) {
            normalApplyIds.addAll(applyMap.keySet());
        }
        String tempDraftId = null;
        // Each exception removes its apply from the success list. The first non-empty draft id is
        // kept, and a batch exception under remind-only verification relaxes the next submit.
        for (ExceptionStockIn ex : exceptionStockIns) {
            String applyId = ex.getApplyId();
            if (StringUtils.isNotEmpty(applyId)) {
                normalApplyIds.remove(applyId);
            }

            if (StringUtils.isEmpty(tempDraftId)) {
                tempDraftId = ex.getDraftId();
            }
            //批次异常且禁止收货只提醒时，后续提交允许通过
            if (ex.getType() == ExceptionStockInType.PRODUCE_BATCH_EXCEPTION.key &&
                    produceBatchForbiddenVerify == ProduceBatchForbiddenVerifyMode.ONLY_REMIND.key) {
                // The next doSubmitStockIn then sends the allow flag as true, so a retry is not
                // blocked again by the same batch reminder.
                produceBatchRemindOnly = true;
            }
        }
        // Replaces draftId even with null when no exception carries one; buildDrafts stamps this
        // value on the next submit.
        draftId = tempDraftId;//记录最新draftId;
        //移除已提交成功的单据
        removeApplies(normalApplyIds);
    }

    //移除单据
    private void removeApplies(List<String> applyIds) {
        // Each id is resolved through applyMap, and ids it does not hold are skipped inside
        // removeApply.
        if (null == applyIds || 0 == applyIds.size()) {
            return;
        }

        for (String rId : applyIds) {
            if (StringUtils.isEmpty(rId)) {
                continue;
            }
            StockInApply ap = null;
            if (null != applyMap) {
                ap = applyMap.get(rId);
            }
            // After all removals, the box map is renumbered and the list redrawn, so Nos stay
            // contiguous for later index-based removal.
            removeApply(ap);
        }
        //重建箱子明细索引
        rebuildBoxDetailMap();
        //刷新
        refreshDetailList();
    }

    //移除单据及其明细和视频记录
    private void removeApply(StockInApply ap) {
        // Removes an apply, its details, their box map entries and its video records, but only
        // when the apply has a non-empty id.
        if (null == ap) {
            return;
        }

        String applyId = ap.getApplyId();
        // The detail group is read before the apply's entries are removed from the maps below.
        List<StockInDetail> addedDetails = null != applyDetailMap ? applyDetailMap.get(applyId) : null;
        if (StringUtils.isEmpty(applyId)) {
            return;
        }

        if (null != stockInApplies) {
            stockInApplies.remove(ap);
        }
        //重建索引
        if (null != applyMap) {
            applyMap.remove(applyId);
        }
        if (null != applyDetailMap) {
            applyDetailMap.remove(applyId);
        }
        // Details are removed by object. Their box map entries are removed under their current No,
        // before rebuildBoxDetailMap renumbers the remaining ones.
        if (null != addedDetails && addedDetails.size() > 0) {
            for (StockInDetail per : addedDetails) {
                if (null != stockInDetails) {
                    stockInDetails.remove(per);
                }
                if (null != changedDetails) {
                    // The whole changed list is cleared, not just the removed details, so the
                    // checked state of the remaining details is reset too.
                    changedDetails.clear();
                }
                if (null != boxDetailMap) {
                    boxDetailMap.remove(String.valueOf(per.getNo()));
                }
            }
        }
        //移除该单据对应的视频记录
        if (null != videoRecordMap) {
            // Video records were grouped by bill id, so this removes only the group whose bill id
            // equals the apply id, from both the map and the flat list.
            List<WLNVideoBizRecord> removeVideos = videoRecordMap.remove(applyId);
            if (null != videoRecords && videoRecords.size() > 0 && null != removeVideos && removeVideos.size() > 0) {
                videoRecords.removeAll(removeVideos);
            }
        }
    }

    //找到当前待处理的商品
    private StockInDetail findPendingDetail() {
        // Returns null when there are no details or when every detail's stock text already equals
        // its total.
        if (null == stockInDetails) {
            return null;
        }
        // The first pass prefers a detail with no locator at all that is not yet stocked. Free
        // mode then fills empty slots before it revisits details that have a recommended but
        // unconfirmed locator.
        StockInDetail enableDetail = null;
        //首先定位没有库位的明细
        for (StockInDetail detail : stockInDetails) {
            if (StringUtils.isEmpty(detail.getLocatorId()) && StringUtils.isEmpty(detail.getLocatorCode())
                    && !detail.getTotalNum().equals(detail.getStockNum())) {
                enableDetail = detail;
                break;
            }
        }
        //否则查找尚未完成的明细
        if (null == enableDetail) {
            // Fallback: the first detail whose stock text differs from its total, whether or not
            // it already has a locator.
            for (StockInDetail detail : stockInDetails) {
                if (!detail.getTotalNum().equals(detail.getStockNum())) {
                    enableDetail = detail;
                    break;
                }
            }
        }
        return enableDetail;
    }

    //显示非法明细
    private void markIllegalDetails() {
        // Flags every detail missing a locator id or code, or whose stock text differs from its
        // total, and scrolls to the first flagged one.
        int firstPos = -1;
        for (StockInDetail detail : stockInDetails) {
            // Here any difference in the stock and total text flags the detail, while
            // checkAllLocated only fails when total exceeds stock numerically.
            if (StringUtils.isEmpty(detail.getLocatorId())
                    || StringUtils.isEmpty(detail.getLocatorCode())
                    || !detail.getTotalNum().equals(detail.getStockNum())) {
                detail.setIsIllegal(true);
                if (-1 == firstPos) {
                    firstPos = stockInDetails.indexOf(detail);
                }
            }
        }
        refreshDetailList();
        // No flagged detail leaves the scroll position unchanged.
        if (-1 < firstPos) {
            mRvDetailList.scrollToPosition(firstPos);
        }
    }

    //定位首个非法明细
    private void locateFirstIllegal(boolean enableSmoothAnim) {
        // Uses the same numeric rule as checkAllLocated, so the detail scrolled to is one that
        // would block submit.
        int firstIllegalLocation = -1;
        if (null != stockInDetails && 0 < stockInDetails.size()) {
            for (int i = 0; i < stockInDetails.size(); i++) {
                StockInDetail detail = stockInDetails.get(i);
                // A locator id or code that is empty, or a total greater than the stock, marks the
                // first illegal detail.
                if (StringUtils.isEmpty(detail.getLocatorId())
                        || StringUtils.isEmpty(detail.getLocatorCode())
                        || NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getStockNum())) {
                    firstIllegalLocation = i;
                    break;
                }
            }
        }
        if (-1 < firstIllegalLocation) {
            scrollToDetail(firstIllegalLocation, enableSmoothAnim);
        }
    }

    //滚动到明细指定位置
    private void scrollToDetail(int pos, boolean enableSmoothAnim) {
        // A negative position means nothing to show.
        if (pos > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvDetailList.getLayoutManager();
            if (null != layoutManager) {
                // The smooth path animates with the custom scroller; the instant path puts the
                // detail at the top edge.
                if (enableSmoothAnim) {
                    RecyclerView.SmoothScroller scroller = new NoSnapSmoothScroller(this);
                    scroller.setTargetPosition(pos);
                    layoutManager.startSmoothScroll(scroller);
                } else {
                    layoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        }
    }


    //编辑商品绑定的库位或容器
    @Subscribe
    public void onEditStockInDetailLocatorEvent(EditStockInDetailLocatorEvent detailModel) {
        // Opens the locator and container selector for one detail, with use-mode filters derived
        // from the detail and the policy.
        StockInDetail detail = detailModel.getDetail();
        if (null == detail) {
            return;
        }
        // Kept so the change handlers know which detail to update when a choice comes back.
        currentDetail = detail;

        // A defective item that must go to defective locators is limited to that use mode only.
        List<Integer> filterUseModels = new ArrayList<>();
        if (LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() && defectiveOnlyInDefectiveLocator) {
            filterUseModels.add(LocatorUseMode.DEFECTIVE.key);
        }

        // Temporary and working locators are never offered; defective ones are excluded for
        // non-defective items; and picking-type modes are excluded for boxes or details containing
        // boxes.
        List<Integer> rejectUseModels = new ArrayList<>();
        rejectUseModels.add(LocatorUseMode.TEMP.key);
        rejectUseModels.add(LocatorUseMode.WORKING.key);
        //若该商品不是次品，则排除库位用途为次品
        if (detail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
            rejectUseModels.add(LocatorUseMode.DEFECTIVE.key);
        }
        //若该商品为箱子或含箱，则排除CHOOSE和PRE_ALLOT用途
        if (LocInvType.BOX.key == detail.getType() || detail.getIsContainBox()) {
            rejectUseModels.add(LocatorUseMode.CHOOSE.key);
            rejectUseModels.add(LocatorUseMode.PRE_ALLOT.key);
        }

        // The detail's current locator is passed as the preselection when it has a locator code.
        String locatorId = detail.getLocatorId(), locatorCode = detail.getLocatorCode();
        Locator locator;
        if (StringUtils.isNotEmpty(locatorCode) && StringUtils.isNotEmpty(locatorCode)) {
            locator = new Locator();
            locator.setLocatorId(locatorId);
            locator.setLocatorCode(locatorCode);
        } else {
            locator = null;
        }

        // Only containers of the storage turnover type are offered.
        List<Integer> turnoverTypes = new ArrayList<>();
        turnoverTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);

        // SKU id is sent only for SKU details and box rule id only for BOX details, so the
        // selector matches inventory by the right item kind.
        LocWithInvSelectorActivity.startMatchContainer(this, detail.getOwnerId(),
                LocInvType.SKU.key == detail.getType() ? detail.getSkuId() : null,
                LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : null,
                locator,
                enableProduceBatchSn,
                enableUseContainerInventoryIn,
                filterUseModels,
                rejectUseModels,
                turnoverTypes,
                null
        );
    }

    //合并入库商品明细
    private void mergeDetail(StockInDetail more) {
        // Adds the removed detail's quantity to the first other detail with the same key, then
        // deletes it by position and renumbers.
        if (null == more) {
            return;
        }
        List<StockInDetail> subDetails;
        // A detail never merges with itself; the key compare ignores case.
        for (StockInDetail detail : stockInDetails) {
            if (detail == more || !detailKey(detail).equalsIgnoreCase(detailKey(more))) {
                continue;
            }
            // A complete target stays complete after growing, so a merge does not reopen finished
            // work.
            boolean isForceStock = detail.getTotalNum().equals(detail.getStockNum());
            int currentTotalNum = NumberUtil.toInt(detail.getTotalNum());
            int splitTotalNum = NumberUtil.toInt(more.getTotalNum());
            // Example: target 7 plus removed 3 gives 10; if it was 7 of 7 it becomes 10 of 10.
            detail.setTotalNum(String.valueOf(currentTotalNum + splitTotalNum));
            if (isForceStock) {
                detail.setStockNum(detail.getTotalNum());
            }

            //更新子明细
            subDetails = boxDetailMap.get(String.valueOf(detail.getNo()));
            // A target without sub-details still takes the added total; only the sub-detail update
            // is skipped.
            if (null == subDetails || 0 == subDetails.size()) {
                break;
            }
            // Only the first SKU sub-detail of the target's SKU grows, and it also stays complete
            // when the target was complete.
            for (StockInDetail subDetail : subDetails) {
                if (subDetail.getType() == LocInvType.SKU.key
                        && subDetail.getSkuId().equals(detail.getSkuId())) {
                    subDetail.setTotalNum(String.valueOf(NumberUtil.toInt(subDetail.getTotalNum()) + splitTotalNum));
                    if (isForceStock) {
                        subDetail.setStockNum(subDetail.getTotalNum());
                    }
                    break;
                }
            }
            // Only one target is ever merged into.
            break;
        }

        int moreDetailNo = more.getNo();
        // No is kept as the 1-based list position by the rebuild methods, so No minus one is the
        // removed detail's index.
        stockInDetails.remove(moreDetailNo - 1);
        boxDetailMap.remove(String.valueOf(moreDetailNo));
        // Removing the last detail closes the screen and posts a save with null, so there is
        // nothing left to keep.
        if (stockInDetails.size() == 0) {
            finish();
            EventBus.getDefault().post(new SaveStockInOnDataEvent(null));
        }
        // Renumbering comes before the redraw so the box map keys match the new positions.
        rebuildBoxDetailMap();
        refreshDetailList();
        postUpdateLocateButton();
    }

    /**
     * Each redraw also recolors the submit text, and through checkAllLocated that rebuilds
     * locatorDetailMap, so conflict checks always see the state of the last refresh.
     */
    private void refreshDetailList() {
        detailAdapter.setCheckedDetails(changedDetails);
        detailAdapter.setDetails(stockInDetails);
        detailAdapter.notifyDataSetChanged();
        updateRightTextColor();
    }

    /**
     * 重建单据索引、入库明细序号和单据明细索引
     */
    private void rebuildApplyIndex() {
        // applyMap is rebuilt only when applies exist; with none, the previous map is left as it
        // was.
        if (null != stockInApplies && stockInApplies.size() > 0) {
            if (null == applyMap) {
                applyMap = new HashMap<>(16);
            } else {
                applyMap.clear();
            }
            String applyId;
            for (StockInApply ap : stockInApplies) {
                applyId = ap.getApplyId();
                if (StringUtils.isEmpty(applyId)) {
                    continue;
                }
                applyMap.put(applyId, ap);
            }
        }
        if (null == applyDetailMap) {
            applyDetailMap = new HashMap<>(16);
        } else {
            applyDetailMap.clear();
        }

        // Renumbers every detail to its position plus one and groups details with an apply id
        // under that id; details without one are left out of the group map.
        for (int idx = 0; idx < stockInDetails.size(); idx++) {
            StockInDetail detail = stockInDetails.get(idx);
            detail.setNo(idx + 1);
            String applyId = detail.getApplyId();
            if (StringUtils.isNotEmpty(applyId)) {
                List<StockInDetail> aGroup = applyDetailMap.get(applyId);
                if (null == aGroup) {
                    aGroup = new ArrayList<>();
                    applyDetailMap.put(applyId, aGroup);
                }
                aGroup.add(detail);
            }
        }
    }

    /**
     * Free-mode binding: a locator returned by the lookup is attached to the next pending detail,
     * which is marked fully stocked.
     */
    private void bindLocatorToDetail(Locator locator) {
        if (null == locator || null == stockInDetails) {
            return;
        }
        if (null == changedDetails) {
            changedDetails = new ArrayList<>();
        }
        // When every detail is done, a scanned locator has nothing to bind to and is ignored.
        StockInDetail enableDetail = findPendingDetail();
        if (null == enableDetail) {
            return;
        }
        // The conflict check uses the index from the last refresh, so a different inventory
        // property of the same item already finished on this locator rejects the scan.
        String msg = checkLocatorConflict(locator, enableDetail);
        if (StringUtils.isNotEmpty(msg)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
            return;
        }
        //绑定库位数据
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        enableDetail.setLocatorId(locator.getLocatorId());
        enableDetail.setLocatorCode(locator.getLocatorCode());
        // A scanned locator confirms the whole quantity; partial put-away is done by splitting
        // first.
        enableDetail.setStockNum(enableDetail.getTotalNum());
        enableDetail.setIsIllegal(false);
        if (!containsDetail(enableDetail)) {
            changedDetails.add(enableDetail);
        }
        refreshDetailList();
        //滚动到最后一个已处理的明细
        int pos = -1;
        // Scrolls to the most recently confirmed detail so the user can see what was just bound.
        if (changedDetails.size() > 0) {
            pos = stockInDetails.indexOf(changedDetails.get(changedDetails.size() - 1));
        }
        if (-1 != pos) {
            mRvDetailList.scrollToPosition(pos);
        }
    }

    //更新右上角提交按钮颜色
    private void updateRightTextColor() {
        // The submit text color shows whether submit would pass the location check.
        if (checkAllLocated()) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorCursor));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.colorPriceOrNumValue));
        }
    }

    //保存用户选择的库位用途类型
    private void saveUseMode() {
        // The chosen mode is persisted for later sessions, and its label is shown in the use-mode
        // row.
        sessionStore.saveGuideLocatorUseMode(locatorUseMode);
        mTvUseMode.setText(LocatorUseMode.getValueByKey(this, locatorUseMode));
    }


    /**
     * 是否包含了某个详情，通过equals和序号对比
     *
     * @param target 目标详情
     */
    private boolean containsDetail(StockInDetail target) {
        // Matches by both equals and No, so two equal details at different positions count as
        // different entries.
        if (null != changedDetails && changedDetails.size() > 0) {
            for (StockInDetail detail : changedDetails) {
                if (detail.equals(target) && detail.getNo() == target.getNo()) {
                    return true;
                }
            }
        }
        return false;
    }

    //是否为草稿
    private boolean isDraftMode() {
        // Either the launch flag or a non-empty draft id counts as draft mode; doSubmitStockIn
        // sets the flag after the first submit.
        return isDraft || StringUtils.isNotEmpty(draftId);
    }

    /**
     * 检测所有商品明细是否已经全部定位库位，同时重建库位-商品索引
     */
    private boolean checkAllLocated() {
        // Returns true for an empty list. As a side effect it replaces locatorDetailMap, which
        // checkLocatorConflict reads and needs to exist.
        boolean result = true;
        locatorDetailMap = new HashMap<>();
        if (null != stockInDetails && stockInDetails.size() > 0) {
            String itemId, locatorKey;
            List<StockInDetail> pairGroup;
            for (StockInDetail detail : stockInDetails) {
                // Box details are keyed by box rule id and others by SKU id. String concatenation
                // turns a null locator id into "null", so unlocated details of the same item share
                // a key.
                itemId = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
                locatorKey = detail.getLocatorId() + itemId;
                pairGroup = locatorDetailMap.get(locatorKey);
                if (null == pairGroup) {
                    pairGroup = new ArrayList<>();
                }
                pairGroup.add(detail);
                locatorDetailMap.put(locatorKey, pairGroup);

                // A detail fails when it lacks a locator id or code, or when its total is
                // numerically greater than its stock.
                if (StringUtils.isEmpty(detail.getLocatorId())
                        || StringUtils.isEmpty(detail.getLocatorCode())
                        || NumberUtil.toInt(detail.getTotalNum()) > NumberUtil.toInt(detail.getStockNum())) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Handles the keyboard Done action and the Enter key release; the Enter key press is ignored
     * so one press submits once.
     */
    private boolean onLocatorEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (null != keyEvent && KeyEvent.ACTION_UP == keyEvent.getAction() && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode())) {
            submitLocatorCodeInput();
        }
        // Returning true consumes every editor action, so the field never moves focus on its own.
        return true;
    }

    //取得输入的库位编码并处理
    private void submitLocatorCodeInput() {
        // The field is cleared before the code is handled, so the next scan starts empty even if
        // handling fails.
        String locatorCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(locatorCode)) {
            // Free mode looks the code up on the server; guide mode only matches it against
            // locators already recommended in the list.
            if (freeMode) {
                queryLocatorByCode(locatorCode);
            } else {
                locateByLocatorCode(locatorCode);
            }
        }
    }

    /**
     * Guide mode confirmation: every unfinished detail whose recommended code equals the scanned
     * code, ignoring case, becomes fully stocked.
     */
    private void locateByLocatorCode(String locatorCode) {
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        // Both sides are lower-cased, so scanning "a-01" confirms details recommended "A-01".
        String targetLocatorCode = locatorCode.toLowerCase();

        if (null == changedDetails) {
            changedDetails = new ArrayList<>();
        }

        boolean isMatch = false;
        // All matches are confirmed in one scan, not just the first, so several items recommended
        // to the same locator finish together.
        for (StockInDetail detail : stockInDetails) {
            if (StringUtils.isNotEmpty(detail.getLocatorCode())
                    && detail.getLocatorCode().toLowerCase().equals(targetLocatorCode)
                    && !detail.getStockNum().equals(detail.getTotalNum())) {
                detail.setStockNum(detail.getTotalNum());
                detail.setIsIllegal(false);
                if (!containsDetail(detail)) {
                    changedDetails.add(detail);
                }
                isMatch = true;
            }
        }

        // At least one match plays success and redraws; no match, including a locator whose
        // details were already complete, plays error and shows not found.
        if (isMatch) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            refreshDetailList();
            int pos = -1;
            if (changedDetails.size() > 0) {
                pos = stockInDetails.indexOf(changedDetails.get(changedDetails.size() - 1));
            }
            if (-1 != pos) {
                mRvDetailList.scrollToPosition(pos);
            }
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.scan_result_not_find_locator, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Loading stays shown until the lookup callback, where onLocatorQueried or showLocatorNotFound
     * dismisses it.
     */
    private void queryLocatorByCode(String locatorCode) {
        showLoading();
        // The pending detail here is the same one bindLocatorToDetail will pick, so the use-mode
        // filter fits the detail that will be bound.
        StockInDetail enableDetail = findPendingDetail();
        //次品仅允许进入次品库位
        List<Integer> useModes = new ArrayList<>();
        // A defective item limited to defective locators only accepts codes of that use mode;
        // otherwise the list is empty and no mode filter is built here.
        if (null != enableDetail && LocInvProperty.DEFECTIVE.key == enableDetail.getInventoryProperty()
                && defectiveOnlyInDefectiveLocator) {
            useModes.add(LocatorUseMode.DEFECTIVE.key);
        }

        locatorService.fetchLocatorByUseModes(locatorCode,
                useModes,
                null,
                new ResponseCallback<GetLocatorResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        showLocatorNotFound(msg);
                    }

                    @Override
                    public void onSuccess(GetLocatorResponse response) {
                        onLocatorQueried(response.getLocator());
                    }
                });
    }

    /**
     * Loading is dismissed here as well, since this is also the lookup's error path; an empty
     * message uses the not-found text.
     */
    private void showLocatorNotFound(String msg) {
        dismissLoading();
        msg = StringUtils.isNotEmpty(msg) ? msg : getString(R.string.scan_result_not_find_locator);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * A success response with no locator is treated like not found.
     */
    private void onLocatorQueried(Locator locator) {
        dismissLoading();
        if (null == locator) {
            showLocatorNotFound(null);
            return;
        }
        // The success sound plays before binding, and a conflict found inside bindLocatorToDetail
        // then plays the error sound as well.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        bindLocatorToDetail(locator);
    }

    /**
     * Returns a message when the locator already holds a finished detail of the same item with a
     * different inventory property; returns null for no conflict or for a null locator.
     */
    private String checkLocatorConflict(Locator pickedLocator, StockInDetail currentDetail) {
        String msg = null;
        if (null == pickedLocator) {
            return null;
        }

        String itemId = currentDetail.getType() == LocInvType.BOX.key ? currentDetail.getBoxRuleId() : currentDetail.getSkuId();
        String locatorKey = pickedLocator.getLocatorId() + itemId;
        // The key is built like checkAllLocated's, locator id plus box rule id or SKU id, so it
        // finds the details recorded at the last refresh.
        List<StockInDetail> pairGroup = locatorDetailMap.get(locatorKey);
        if (null != pairGroup && pairGroup.size() > 0) {
            // Only finished details (stock text equal to total) count, so an unconfirmed
            // recommendation for the same locator never blocks.
            for (StockInDetail group : pairGroup) {
                //同一库位下已处理的相同商品库存属性不一致，则提示
                if (group.getTotalNum().equals(group.getStockNum())
                        && currentDetail.getInventoryProperty() != group.getInventoryProperty()) {
                    msg = getString(R.string.tip_different_inv_property,
                            pickedLocator.getLocatorCode(), currentDetail.getSkuCode());
                    break;
                }
            }
        }
        return msg;
    }

    //获取推荐库位
    private void loadLocators() {
        // Without applies or details, or for origin-trade stock-ins, no recommendation is
        // requested and the list is only sorted.
        if (null == stockInApplies || 0 == stockInApplies.size()
                || null == stockInDetails || 0 == stockInDetails.size()
                || StockInType.ORIGIN_TRADE.key == stockType) {
            applyLocatorsAndSort(stockInDetails);
            return;
        }
        showLoading();
        // The owner sent with the request is taken from the first detail.
        String ownerId = stockInDetails.get(0).getOwnerId();

        // Puzzle-info stock-ins have their own recommendation endpoint; examine and no-apply types
        // share one; all others go by the first apply's type.
        if (StockInType.PUZZLE_INFO.key == stockType) {
            stockInService.listGuideOnDetailsByPuzzleInfo(ownerId, locatorUseMode, stockInDetails, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    applyLocatorsAndSort(stockInDetails);
                }

                @Override
                public void onSuccess(GetStockInApplyDetailListResponse results) {
                    applyLocatorsAndSort(results.getDetailList());
                }
            });

        } else if (StockInType.EXAMINE.key == stockType || StockInType.NO_APPLY.key == stockType) {
            stockInService.listGuideOnDetailsByExamine(ownerId, locatorUseMode, stockInDetails, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    applyLocatorsAndSort(stockInDetails);
                }

                @Override
                public void onSuccess(GetStockInApplyDetailListResponse results) {
                    applyLocatorsAndSort(results.getDetailList());
                }
            });
        } else {
            // A null first apply sends a null apply type.
            Integer applyType = null;
            if (stockInApplies.get(0) != null) {
                applyType = stockInApplies.get(0).getApplyType();
            }
            stockInService.listGuideOnDetailsByApply(applyType, locatorUseMode, stockInDetails, new ResponseCallback<GetStockInApplyDetailListResponse>(this) {
                @Override
                public void onError(int code, String msg) {
                    // In every branch a failed request falls back to sorting the current list, so
                    // the screen never stays without a list.
                    applyLocatorsAndSort(stockInDetails);
                }

                @Override
                public void onSuccess(GetStockInApplyDetailListResponse results) {
                    applyLocatorsAndSort(results.getDetailList());
                }
            });
        }
    }

    /**
     * Copies recommended locators onto unfinished details by position, then sorts, renumbers,
     * reindexes, redraws and scrolls to the first detail still needing work.
     */
    private void applyLocatorsAndSort(List<StockInDetail> details) {
        dismissLoading();
        // Recommendations are used only when the result has exactly one entry per current detail,
        // because they are matched by index.
        if (null != details && details.size() == stockInDetails.size()) {
            //对所有未完成定位的商品明细填入推荐库位
            int pos = 0;
            StockInDetail target, detail;
            for (StockInDetail pair : stockInDetails) {
                // Finished details keep their locator; pos still advances so later results stay
                // aligned.
                if (StringUtils.isNotEmpty(pair.getLocatorId()) && StringUtils.isNotEmpty(pair.getLocatorCode())
                        && pair.getTotalNum().equals(pair.getStockNum())) {
                    pos += 1;
                    continue;
                }
                // A null entry leaves that detail's locator unchanged.
                target = details.get(pos);
                if (null != target) {
                    detail = pair;
                    // Only the locator fields are filled; stock is left unchanged, so a
                    // recommendation still needs a scan before it counts as done.
                    detail.setLocatorId(target.getLocatorId());
                    detail.setLocatorCode(target.getLocatorCode());
                    detail.setLocatorUseMode(target.getLocatorUseMode());
                    detail.setLocatorRoutePriority(target.getLocatorRoutePriority());
                }

                pos += 1;
            }
        }
        //所有商品排序
        Collections.sort(stockInDetails, detailComparator);
        // The box map is renumbered first while each detail still carries its old No, which links
        // it to its box entry. rebuildApplyIndex would renumber too, and if it ran first the old
        // keys would be lost.
        rebuildBoxDetailMap();
        rebuildApplyIndex();
        refreshDetailList();
        postUpdateLocateButton();
        locateFirstIllegal(false);
    }

    //设置明细列表的可编辑和次品显示
    private void refreshAdapterFlags() {
        // Details are always editable here; the highlight flag follows the defective-inventory
        // policy.
        if (null != detailAdapter) {
            detailAdapter.setEditable(true);
            detailAdapter.setHighlighted(enableDefectiveInventory);
        }
    }

    //重建箱子明细索引
    public void rebuildBoxDetailMap() {
        // Moves each box entry from the detail's old No to its new position plus one, and sets
        // that No on the detail. A detail without an entry maps to null.
        Map<String, List<StockInDetail>> newMap = new HashMap<>();
        for (int i = 0; i < stockInDetails.size(); i++) {
            StockInDetail detail = stockInDetails.get(i);
            int detailNo = detail.getNo();
            detail.setNo(i + 1);
            if (null != boxDetailMap) {
                List<StockInDetail> boxDetails = boxDetailMap.get(String.valueOf(detailNo));
                newMap.put(String.valueOf(i + 1), boxDetails);
            }
        }
        boxDetailMap = newMap;
    }

    /**
     * Returns null when there are no applies, which makes submitStockInList stop.
     */
    private List<StockInApply> buildDrafts() {

        if (null == stockInApplies || 0 == stockInApplies.size()) {
            return null;
        }
        List<StockInApply> list = new ArrayList<>();
        StockInApply copy;
        for (StockInApply ap : stockInApplies) {
            // Each apply is deep-copied and stamped with the current draft id, so the held applies
            // are not changed; a null copy is skipped.
            copy = BeanCopyUtils.deepCopy(ap);
            if (null != copy) {
                copy.setDraftId(draftId);
                list.add(copy);
            }
        }
        return list;
    }

    /**
     * Details without boxes are sent as they are. Details containing boxes are replaced by their
     * sub-details, which take the parent's locator and become fully stocked. Returns null when the
     * list is empty.
     */
    private List<StockInDetail> collectSubmitDetails() {
        List<StockInDetail> submitDetails = null;
        if (null != stockInDetails && stockInDetails.size() > 0) {
            submitDetails = new ArrayList<StockInDetail>();
            for (StockInDetail detail : stockInDetails) {
                if (!detail.getIsContainBox()) {
                    submitDetails.add(detail);
                } else {
                    // Each detail that contains boxes needs an entry in the box map under its No.
                    List<StockInDetail> boxInDetails = boxDetailMap.get(String.valueOf(detail.getNo()));
                    for (StockInDetail boxInDetail : boxInDetails) {
                        boxInDetail.setLocatorCode(detail.getLocatorCode());
                        boxInDetail.setLocatorId(detail.getLocatorId());
                        //设置实际数量等于总数量
                        boxInDetail.setStockNum(boxInDetail.getTotalNum());
                        // Sub-details with a zero total are left out of the payload.
                        if (NumberUtil.toInt(boxInDetail.getStockNum()) > 0) {
                            submitDetails.add(boxInDetail);
                        }
                    }
                }
            }
            //提交前清空批次中的序列号数据
            if (submitDetails.size() > 0) {
                // Serial data is cleared on the batch objects themselves, so details in the list
                // lose it too, not only the payload.
                for (StockInDetail submit : submitDetails) {
                    if (null == submit.getProduceBatchList() || 0 == submit.getProduceBatchList().size()) {
                        continue;
                    }
                    for (StockInProduceBatch per : submit.getProduceBatchList()) {
                        per.setSnMap(null);
                        per.setSnList(null);
                    }
                }
            }
        }
        return submitDetails;
    }


    /**
     * Merge key: apply id, detail id, the box rule id or SKU id, and the inventory property
     * reduced to defective or normal. Split copies keep all of these, so a split detail finds its
     * source again.
     */
    private String detailKey(StockInDetail detail) {
        if (null == detail) {
            return null;
        }
        return StringUtils.joinNonEmpty("_",
                detail.getApplyId(),
                detail.getDetailId(),
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(),
                String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ?
                        detail.getInventoryProperty() : LocInvProperty.NORMAL.key));
    }

    /**
     * Video records go only with the first non-draft submit of a NORMAL stock-in; every other case
     * sends an empty list.
     */
    private List<WLNVideoBizRecord> videoRecordsForSubmit() {
        //草稿或非普通入库时不提交视频记录
        return isDraftMode() || StockInType.NORMAL.key != stockType ? Collections.emptyList() : videoRecords;
    }

    //延迟更新快速定位按钮
    private void postUpdateLocateButton() {
        // The short delay lets the list lay out its refreshed items before its scrollability is
        // measured.
        mRvDetailList.postDelayed(this::updateLocateButton, 100);
    }

    //列表可滚动时显示快速定位按钮
    private void updateLocateButton() {
        // The locate button is useful only when the list can scroll in either direction.
        boolean showBox = mRvDetailList.canScrollVertically(1) || mRvDetailList.canScrollVertically(-1);
        if (showBox) {
            mIvLocate.setVisibility(View.VISIBLE);
            // Makes the visible button draggable under its own drag type.
            DragViewHelper.bindDrag(mIvLocate, settings, DragViewHelper.DragViewType.NORMAL_STOCK_IN_MOVE_ON_FAST_LOCATE);
        } else {
            mIvLocate.setVisibility(View.GONE);
        }
    }

    private void hideLocatorInputKeyboard() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * A new login closes this screen instead of continuing with the old session's data.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Switches from the mode chooser to the put-away layout and shows the submit action. In guide
     * mode it also loads the use-mode options, which must happen before loadLocators sends
     * locatorUseMode.
     */
    private void applyGuideModeUi() {
        if (null != submitConfirmDialog) {
            submitConfirmDialog.setMessageRes(freeMode ? R.string.dialog_msg_submit_stock_in :
                    R.string.dialog_msg_submit_stock_in_highlight);
        }
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.button_action_submit);
        mTvRight.setTextColor(getResources().getColor(R.color.colorPriceOrNumValue));
        // Use mode matters only for recommendations, so free mode hides the row.
        mLayoutUseModeContainer.setVisibility(freeMode ? View.GONE : View.VISIBLE);
        mLayoutGuideMode.setVisibility(View.GONE);
        mLayoutGuideMoveOn.setVisibility(View.VISIBLE);
        mEtLocatorCode.requestFocus();
        if (!freeMode) {
            loadUseModes();
        }
    }

    /**
     * Free mode keeps the current locators and only sorts. Guide mode asks for recommendations
     * when any detail has no locator id or is not fully stocked.
     */
    private void refreshGuideList() {
        if (freeMode) {
            applyLocatorsAndSort(stockInDetails);
            return;
        }
        boolean needLoad = false;
        for (StockInDetail detail : stockInDetails) {
            if (null == detail.getLocatorId()
                    || !detail.getTotalNum().equals(detail.getStockNum())) {
                needLoad = true;
                break;
            }
        }
        if (needLoad) {
            loadLocators();
        } else {
            applyLocatorsAndSort(stockInDetails);
        }
    }

    /**
     * Reads the storage policy into flags; a missing policy turns every flag off and sets batch
     * verification to force-forbid.
     */
    private void loadStoragePolicy() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableUseContainerInventoryIn = (null != policy && policy.getEnableUseContainerInventoryIn());
        enableProduceBatchSn = null != policy && policy.getEnableProduceBatchSn();
        List<Integer> snList = null != policy ? policy.getInvInRegisterSnBillTypeList() : null;
        // SN entry is on when SN is enabled and either standard SN is on, or concise SN with
        // in-stock registration is on and its bill-type list contains this applyType.
        enableSn = null != policy && policy.getEnableSn() &&
                (policy.getEnableStandardSn() || (policy.getEnableConciseSn() && policy.getInvInRegisterSn()
                        && null != snList && snList.size() > 0 && snList.contains(applyType)));
        enableDefectiveInventory = null != policy && policy.getEnableDefectiveInventory();
        defectiveOnlyInDefectiveLocator = null != policy && policy.getDefectiveOnlyInDefectiveLocator();
        enableProduceBatchForbiddenReceive = null != policy && policy.getEnableProduceBatchForbiddenReceiveRule();
        // The verify mode decides, in onSubmitStockInFailedEvent, whether a batch exception
        // downgrades to a reminder.
        produceBatchForbiddenVerify = null != policy ?
                policy.getProduceBatchForbiddenReceiveVerify() :
                ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;
    }

    /**
     * Builds the use-mode options from the enum, marks the saved mode, and stores it back so the
     * label shows.
     */
    private void loadUseModes() {
        // The saved guide locator use mode; STORAGE until one is chosen.
        locatorUseMode = sessionStore.getGuideLocatorUseMode();
        List<String> modes = new ArrayList<>();
        // Options are decided by the first detail only; if it is a box, the picking-type modes are
        // left out for the whole list.
        BaseDetail detail = stockInDetails.get(0);
        int selectedIdx = 0;
        for (LocatorUseMode mode : LocatorUseMode.values()) {
            // Temporary and working modes are never offered, matching the rejections in
            // onEditStockInDetailLocatorEvent.
            if (mode.key == LocatorUseMode.TEMP.key || mode.key == LocatorUseMode.WORKING.key) {
                continue;
            }
            //箱子不允许选择CHOOSE和PRE_ALLOT用途
            if (detail.getType() == LocInvType.BOX.key &&
                    (mode.key == LocatorUseMode.CHOOSE.key || mode.key == LocatorUseMode.PRE_ALLOT.key)) {
                continue;
            }
            modes.add(mode.getValue(this));
            // If the saved mode is not among the options, index 0 is highlighted, but
            // locatorUseMode keeps the saved value.
            if (locatorUseMode == mode.key) {
                selectedIdx = modes.size() - 1;
            }
        }

        locatorUseModeDialog.setItems(modes, selectedIdx);
        // Persists and shows the loaded mode even when nothing was chosen, so the label and the
        // stored value always match.
        saveUseMode();
    }
}
