/*
 * Runs the container picking scan screen, where scanned codes are matched against pick rows and
 * the picked quantities are submitted to the server. The rows and owner policies arrive through a
 * sticky event posted by start, and buildIndexes then indexes them by detail key, box code and bar
 * code. A scan resolves to one row through those indexes, or through a remote box rule lookup, and
 * the row's quantity is then accumulated. The change is sent through a queue that keeps one
 * request in flight, and each reply updates the row and reorders the list so unfinished rows come
 * first. Leaving the screen, or finishing every row, closes it and posts the rows back in a
 * SubmitContainerPickScanEvent.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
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
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.BarCodeRules;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.PickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.event.trade.SubmitPickSingleProduceBatchEvent;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.event.trade.FinishPickEvent;
import com.valrabex.wms.android.event.trade.SendContainerPickScanDataEvent;
import com.valrabex.wms.android.event.trade.SubmitContainerPickScanEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.PickVerifyMode;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.SubmitStatus;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 装箱拣货-拣货界面
 */
public class ContainerPickScanActivity extends BaseActivity {

    /**
     * Release-task alert; it is built in initListeners and can only be closed by confirming.
     */
    private CustomAlertDialog confirmDialog;
    /**
     * Quantity dialog shared by manual edits, the over-limit case and box rule scans; on confirm
     * it calls onSkuNumConfirm with the row passed in as its model.
     */
    private SkuNumEditDialog skuNumEditDialog;

    /**
     * Sends each queued pick change to the server; see submitPickLocInv.
     */
    private TradeRemoteApi pickLocInvRepository;

    /**
     * PickVerifyMode key read from the intent, defaulting to LOC; it decides the scan quantity,
     * whether rows need a scan before editing, and whether maxPickNumLimit applies.
     */
    private int verifyMode;
    private String locatorCode;
    private PickTodo pickTodo;

    /**
     * User setting read in onViewReady; when true, needsNumEdit lets any row that is not
     * submitting be edited without a prior scan.
     */
    private boolean enableEditPickNumWithoutScan;
    // 是否启用多单位处理
    private boolean editPickNumFlag = false;
    // 是否启用生产批次
    private boolean enableProduceBatch = false;
    /**
     * LocatorBoxMode key; unmatched scans are looked up as boxes only when this is STORAGE_INV and
     * the verify mode is LOC_SKU_NUM.
     */
    private int locatorBoxMode;
    /**
     * Zero or less means no limit; a row whose real balance exceeds a positive limit opens the
     * quantity dialog instead of being submitted directly.
     */
    private int maxPickNumLimit;
    /**
     * Working list shown by the adapter; refreshDetailList clears and refills it in place, so the
     * same list object is posted back in finishPick.
     */
    private List<PickDetail> pickDetails;
    private PickScanDetailAdapter pickScanAdapter;
    private Map<String, StorageOwnerPolicy> ownerPolicies;
    /**
     * Row the latest scan, selection or event is acting on; many paths overwrite it, so it is only
     * meaningful right after it is set.
     */
    private PickDetail currentDetail;
    /**
     * Maps buildDetailKey to the single row held in pickDetails; every update looks up the row
     * here so the change lands on the displayed object and not on a copy.
     */
    private Map<String, PickDetail> detailsByKey;
    /**
     * Lowercased bar codes, both normalized and raw, mapped to SKU rows; one row can appear under
     * several codes.
     */
    private Map<String, List<PickDetail>> detailsByBarCode;
    /**
     * Lowercased box codes mapped to BOX rows.
     */
    private Map<String, List<PickDetail>> detailsByBoxCode;
    // 用于保存列表行状态使用，finished 排序最后，unfinished 排序在前
    private Map<String, String> statusByKey;
    // 记录通过箱码提交过的箱规ID，已使用过的不能重复使用
    private List<String> usedRuleIds;

    /**
     * Runs remote box rule lookups for unmatched codes and records the stock-out of a box rule
     * once it has been used.
     */
    private BoxRuleService boxRuleRepository;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_locator_value)
    TextView mTvLocator;

    @BindView(R.id.et_code)
    ExecutableEditText mEtScanCode;

    @BindView(R.id.rv_pick_detail_list)
    RecyclerView mRvPickDetailList;

    /**
     * Holds copies of pending submissions; the head is always the request in flight, and only
     * dequeueSubmit starts the next one, so requests go out strictly one at a time.
     */
    private ConcurrentLinkedQueue<PickDetail> submitQueue = new ConcurrentLinkedQueue<>();

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key acts as the back button only while the back area could be tapped.
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE &&
                this.mLayoutLeft.isClickable() && this.mLayoutLeft.isEnabled()) {
            this.mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // do nothing
    }

    @OnClick({R.id.layout_left})
    public void back() {
        this.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container_pick_scan;
    }

    @Override
    protected void onViewReady() {
        // A missing profile or policy leaves every flag off, so picking falls back to plain
        // scanning.
        UserProfile profile = this.sessionStore.getUserProfile();
        this.enableEditPickNumWithoutScan = profile != null && profile.getEnableEditPickNumWithoutScan();
        StoragePolicy policy = this.storageStore.getStoragePolicy();
        // 是否启用多单位处理
        this.editPickNumFlag = policy != null && policy.getEnableProcessMultiUnit();
        // 是否启用生产批次
        this.enableProduceBatch = policy != null && policy.getEnableProduceBatchSn();
        // 货位箱模式，未配置时为 LOC_INV
        this.locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        // 最大拣货数，仅在 LOC_SKU_NUM、SKU_NUM 校验模式下生效，待拣数大于该值时弹出编辑拣货数界面
        this.maxPickNumLimit = 0;
        // This reads verifyMode, so initViews must already have filled it from the intent; in
        // other verify modes the limit stays 0 and never triggers the dialog.
        if (policy != null && (this.verifyMode == PickVerifyMode.LOC_SKU_NUM.key
                || this.verifyMode == PickVerifyMode.SKU_NUM.key)) {
            this.maxPickNumLimit = policy.getWaitAllotGoodsSizeSpecialValue();
        }
        // Index building must come before refreshDetailList, because the refresh rebuilds the list
        // from statusByKey and detailsByKey; a null update list scrolls to the first row still
        // short of its total.
        this.updateScanHint();
        this.showLocator();
        this.buildIndexes();
        this.refreshDetailList(null);
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.pickLocInvRepository = TradeRepositoryImpl.getInstance();
        this.boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);
        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(R.drawable.ic_arrow_left);
        this.mIvLeft.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(R.string.pick);
        this.mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The alert is created once here and reused for every release event.
        this.confirmDialog = new CustomAlertDialog(this);
        this.confirmDialog.setTitleRes(R.string.dialog_title_exception);
        this.confirmDialog.setMessageRes(R.string.dialog_message_release_task);
        this.confirmDialog.setPositiveButton(R.string.btn_confirm, this::onAlertConfirmClick);
        this.confirmDialog.setCancelable(false);
        this.confirmDialog.setCanceledOnTouchOutside(false);

        // The callback receives the typed quantity and the row, which onSkuNumConfirm submits as a
        // replacement value.
        this.skuNumEditDialog = new SkuNumEditDialog(this, this.getString(R.string.num));
        this.skuNumEditDialog.setShowLocator(true);
        this.skuNumEditDialog.setCallback(this::onSkuNumConfirm);

        this.mRvPickDetailList.setLayoutManager(new LinearLayoutManager(this));
        this.pickScanAdapter = new PickScanDetailAdapter(this);
        this.mRvPickDetailList.setAdapter(this.pickScanAdapter);
        this.mRvPickDetailList.setHasFixedSize(true);

        this.mEtScanCode.setExecutableArea(2);
        // Both this watcher and the editor action listener end in onScanSubmit, so a scanner
        // trigger and a typed Enter take the same path.
        this.mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                ContainerPickScanActivity.this.onScanSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {
                // do nothing
            }
        });
        this.mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        this.mEtScanCode.requestFocus();
    }

    @OnTouch({R.id.et_code})
    public boolean hideInput() {
        // Returning false leaves the touch unconsumed, so the field still takes focus while the
        // keyboard is kept hidden.
        this.hideSoftInputFrom(this.mEtScanCode);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a new login the screen closes instead of keeping the old rows.
        this.finish();
    }

    @Override
    protected void initViews() {
        Intent intent = this.getIntent();
        if (intent != null) {
            this.verifyMode = intent.getIntExtra("verifyMode", PickVerifyMode.LOC.key);
            this.locatorCode = intent.getStringExtra("locatorCode");
            this.pickTodo = (PickTodo) intent.getSerializableExtra("pickTodo");
        }
    }

    /**
     * Only the small values travel as extras; the row list and the owner policy map are posted as
     * a sticky event, so this screen can pick them up once it subscribes.
     */
    public static void start(Context context,
                             int verifyMode,
                             String locatorCode,
                             PickTodo pickTodo,
                             List<PickDetail> pickDetails,
                             Map<String, StorageOwnerPolicy> ownerPolicies) {
        Intent intent = new Intent(context, ContainerPickScanActivity.class);
        intent.putExtra("verifyMode", verifyMode);
        intent.putExtra("locatorCode", locatorCode);
        intent.putExtra("pickTodo", pickTodo);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendContainerPickScanDataEvent(pickDetails, ownerPolicies));
    }

    private void showLocator() {
        if (StringUtils.isNotEmpty(this.locatorCode)) {
            this.mTvLocator.setText(this.locatorCode);
        }
    }

    private void updateScanHint() {
        if (this.editPickNumFlag) {
            this.mEtScanCode.setHint(R.string.pick_scan_sku_num_scan_hint);
        } else {
            this.mEtScanCode.setHint(R.string.pick_scan_sku_scan_hint);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving is blocked while any row is still submitting, so replies do not arrive for a
        // closed screen; otherwise the rows are posted back through finishPick.
        if (this.hasSubmitting()) {
            FeedbackUtils.showToastRes(this, R.string.pick_task_submitting, Toast.LENGTH_SHORT);
        } else {
            this.finishPick();
        }
    }

    @Override
    protected void onDestroy() {
        // Any reply arriving after this point finds a null queue, and enqueueSubmit and
        // dequeueSubmit create a new empty one.
        this.submitQueue = null;
        super.onDestroy();
    }

    @Subscribe
    public void onEditPickSkuNumEvent(EditPickSkuNumEvent event) {
        // The produce batch picker takes priority over the quantity dialog, and neither opens
        // while the row is submitting or the batch screen is already open.
        this.currentDetail = event.getPickDetail();
        if (this.currentDetail == null) {
            return;
        }
        // 启用生产批次时选择批次
        if (this.enableProduceBatch && this.currentDetail.getEnableProduceBatchSn() && this.canPickProduceBatch()) {
            this.openProduceBatchPicker(this.currentDetail);
            return;
        }
        if (!this.needsNumEdit()) {
            return;
        }
        this.showNumEditDialog(this.currentDetail);
    }

    @Subscribe
    public void onPickSingleProduceBatchEvent(PickSingleProduceBatchEvent event) {
        // Ignored while the batch screen is open, so a second picker is not stacked on top of it.
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        this.currentDetail = event.getPickDetail();
        if (this.currentDetail == null) {
            return;
        }
        // 启用生产批次时选择批次
        if (this.enableProduceBatch && this.currentDetail.getEnableProduceBatchSn() && this.canPickProduceBatch()) {
            this.openProduceBatchPicker(this.currentDetail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseTaskEvent(ReleaseTaskEvent event) {
        // The release alert is shown only when this screen is registered and the batch screen is
        // not in front.
        if (AppManager.getInstance().findActivity(ContainerPickScanActivity.class) != null
                && AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) == null) {
            this.handleReleaseTask(event.getText());
        }
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        this.currentDetail = null;
        // The chosen sku is rebuilt into a detail key, so the selection is applied to the indexed
        // row and not to the object passed by the selector.
        String key = this.buildDetailKey((PickDetail) holder.getSku());
        this.currentDetail = this.detailsByKey.get(key);
        if (this.currentDetail == null) {
            FeedbackUtils.showToastRes(this, R.string.pick_result_no_task, Toast.LENGTH_SHORT);
            return;
        }
        this.selectDetail(this.currentDetail);
    }

    @Subscribe(sticky = true)
    public void onSendContainerPickScanDataEvent(SendContainerPickScanDataEvent event) {
        if (event == null) {
            return;
        }
        // Stores the rows and policies before onViewReady indexes them, and removes the sticky
        // event so a later instance of this screen does not receive the same data again.
        this.pickDetails = event.getPickDetails();
        this.ownerPolicies = event.getStorageOwnerPolicyMap();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe
    public void onSubmitPickSingleProduceBatchEvent(SubmitPickSingleProduceBatchEvent event) {
        // Results are applied only once the batch screen has closed; a row not found under its key
        // is ignored.
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null) {
            return;
        }
        PickDetail detail = event.getPickDetail();
        if (detail == null) {
            return;
        }
        List<PickDetail> resetPickDetails = new ArrayList<>();
        String key = this.buildDetailKey(detail);
        PickDetail historyDetail = this.detailsByKey.get(key);
        if (historyDetail == null) {
            return;
        }
        // The three counts are copied onto the indexed row, so the list shows the batch screen's
        // figures; the event's own object then becomes currentDetail.
        historyDetail.setTotalNum(detail.getTotalNum());
        historyDetail.setPickedNum(detail.getPickedNum());
        historyDetail.setPickNum(detail.getPickNum());
        resetPickDetails.add(historyDetail);
        // 同步数据源
        this.refreshDetailList(resetPickDetails);
        this.currentDetail = detail;
    }

    /**
     * An empty or missing list returns false, so an empty task never closes itself; every row must
     * have pickedNum equal to totalNum, compared as text ignoring case, and none may be
     * submitting.
     */
    private boolean isAllPicked() {
        if (this.pickDetails == null || this.pickDetails.size() <= 0) {
            return false;
        }
        for (PickDetail pickDetail : this.pickDetails) {
            if (pickDetail.isSubmitting() || !pickDetail.getPickedNum().equalsIgnoreCase(pickDetail.getTotalNum())) {
                return false;
            }
        }
        return true;
    }

    // 判断是否还有提交任务，如果还存在提交任务则不允许退出
    private boolean hasSubmitting() {
        if (this.pickDetails == null || this.pickDetails.size() <= 0) {
            return false;
        }
        for (PickDetail pickDetail : this.pickDetails) {
            if (pickDetail.isSubmitting()) {
                return true;
            }
        }
        return false;
    }

    // 是否能拣货生产批次
    private boolean canPickProduceBatch() {
        // The batch picker opens only when no batch screen is already open and the current row is
        // not being submitted.
        return AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) == null
                && !this.currentDetail.isSubmitting();
    }

    // 是否需要拣货改数
    private boolean needsNumEdit() {
        // First blocks edits while the batch screen is open or the row is submitting, then allows
        // them when the user setting is on or the mode is neither LOC_SKU_TYPE nor LOC_SKU_NUM.
        if (AppManager.getInstance().findActivity(PickSingleProduceBatchActivity.class) != null
                || this.currentDetail.isSubmitting()) {
            return false;
        }
        if (this.enableEditPickNumWithoutScan) {
            return true;
        }
        if (PickVerifyMode.LOC_SKU_TYPE.key != this.verifyMode
                && PickVerifyMode.LOC_SKU_NUM.key != this.verifyMode) {
            return true;
        }
        // In those two modes a SKU row with a bar code, or a BOX row with a box code, can be
        // edited only after something was scanned; pickNum 0 plus pickedNum 0 gives false, and
        // pickNum 1 gives true.
        if (LocInvType.SKU.key == this.currentDetail.getType()
                && StringUtils.isNotEmpty(this.currentDetail.getBarCode())
                || (LocInvType.BOX.key == this.currentDetail.getType()
                && StringUtils.isNotEmpty(this.currentDetail.getBoxCode()))) {
            return NumberUtil.toInt(this.currentDetail.getPickNum())
                    + NumberUtil.toInt(this.currentDetail.getPickedNum()) > 0;
        }
        return true;
    }

    private void onAlertConfirmClick(View view) {
        this.confirmDialog.dismiss();
        // Other screens finish the pick on this event; the alert itself only closes.
        EventBus.getDefault().post(new FinishPickEvent());
    }

    private void onSkuNumConfirm(String barCode, String num, BaseModel model) {
        this.skuNumEditDialog.dismiss();
        // The dialog's value replaces the row's pending pickNum and is not added to it; see
        // submitPickNum.
        this.submitPickNum((PickDetail) model, num, false);
    }

    private boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        // Handles the keyboard Done action and the key-up of Enter; returning true consumes every
        // editor action, including the Enter key-down.
        if (EditorInfo.IME_ACTION_DONE == id
                || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            this.onScanSubmit();
        }
        return true;
    }

    private void onScanSubmit() {
        String text;
        if (this.mEtScanCode.getText() != null) {
            // Codes are trimmed and lowercased so they match the lowercased index keys; the field
            // is cleared first, so the next scan starts empty even if handling fails.
            text = this.mEtScanCode.getText().toString().trim().toLowerCase();
        } else {
            text = "";
        }
        this.mEtScanCode.setText("");
        this.hideInput();
        if (StringUtils.isNotEmpty(text)) {
            this.handleScanCode(text);
        }
    }
    private void showQueryError(String message) {
        this.dismissLoading();
        // A blank server message falls back to the no-task text.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message
                : this.getString(R.string.pick_result_no_task), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void handleNotFound(String code) {
        // Only LOC_SKU_NUM mode with STORAGE_INV locator boxes treats an unknown code as a box and
        // looks up its rule remotely; all other cases report no task.
        if (PickVerifyMode.LOC_SKU_NUM.key != this.verifyMode
                || this.locatorBoxMode != LocatorBoxMode.STORAGE_INV.key) {
            FeedbackUtils.showToastRes(this, R.string.pick_result_no_task, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        this.queryBoxRuleDetails(code);
    }

    private void selectDetail(PickDetail detail) {
        if (detail == null || detail.isSubmitting()) {
            return;
        }
        // A row with nothing left to pick is rejected before it becomes currentDetail.
        if (NumberUtil.toInt(detail.getRealBalanceNum()) <= 0) {
            FeedbackUtils.showToastRes(this, R.string.pick_num_over_balance, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        this.currentDetail = detail;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        int balanceNum = NumberUtil.toInt(detail.getRealBalanceNum());
        // Submits directly unless a positive limit is exceeded; with limit 50, a balance of 30 is
        // submitted and a balance of 80 opens the dialog.
        if (this.maxPickNumLimit <= 0 || balanceNum <= 0 || balanceNum <= this.maxPickNumLimit) {
            this.submitPickNum(this.currentDetail, this.resolvePickNum(this.currentDetail), true);
            return;
        }
        this.showNumEditDialog(this.currentDetail);
    }

    private void showNumEditDialog(PickDetail detail) {
        int balanceNum = NumberUtil.toInt(detail.getRealBalanceNum());
        if (balanceNum <= 0) {
            return;
        }
        // The dialog limits input to 0 through the row's real balance and pre-fills the row's
        // pending pickNum.
        this.skuNumEditDialog.setLimit(0, balanceNum, this.getString(R.string.num_limit) + balanceNum);
        this.skuNumEditDialog.showSkuWithCustom(detail.getLocatorCode(), detail.getPickNum(),
                detail.getRealBalanceNum(), detail);
    }

    /**
     * Acts only when the released task's code matches this task's sn, ignoring case. The alert
     * cannot be dismissed by cancel or by touching outside, so the only way out is to confirm,
     * which posts FinishPickEvent.
     */
    private void handleReleaseTask(String taskCode) {
        if (this.pickTodo != null
                && !StringUtils.isEmpty(this.pickTodo.getSn())
                && !StringUtils.isEmpty(taskCode)
                && taskCode.equalsIgnoreCase(this.pickTodo.getSn())) {
            // Hides the quantity dialog so the release alert is the only dialog in front.
            if (this.skuNumEditDialog != null && this.skuNumEditDialog.isShowing()) {
                this.skuNumEditDialog.hide();
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            this.confirmDialog.show();
        }
    }

    /**
     * Returns null for an empty code, the map's null or empty list when nothing matches, and
     * otherwise a list holding at most the first row that is neither finished nor submitting.
     */
    private List<PickDetail> findDetailsByBoxCode(String boxCode) {
        if (StringUtils.isEmpty(boxCode)) {
            return null;
        }
        List<PickDetail> results = new ArrayList<>();
        List<PickDetail> pickDetails = this.detailsByBoxCode.get(boxCode);
        if (pickDetails != null && pickDetails.size() > 0) {
            for (PickDetail detail : pickDetails) {
                if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum()) || detail.isSubmitting()) {
                    continue;
                }
                results.add(detail);
                break;
            }
        } else {
            return pickDetails;
        }
        return results;
    }

    private List<PickDetail> findDetailsByBarCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return null;
        }
        // A LinkedHashSet keeps the first-seen order of the parsed codes and drops codes produced
        // by more than one policy or rule.
        Set<String> keys = new LinkedHashSet<>();
        if (this.ownerPolicies != null && this.ownerPolicies.size() > 0) {
            for (StorageOwnerPolicy policy : this.ownerPolicies.values()) {
                boolean useFixedRule = policy.getEnableFixedBarCode();
                int fixedType = policy.getFixedBarCodeType();
                List<BarCodeFixedRule> rules = policy.getBarCodeFixedRules();
                // An owner without an active fixed bar code rule parses the code with no rule;
                // otherwise every one of its rules is tried and each non-empty result is kept.
                if (!useFixedRule || BarCodeFixedType.DISABLE_FIXED.key == fixedType
                        || rules == null || rules.size() == 0) {
                    String parsed = BarCodeRules.applyAnalysisRule(code, null, false);
                    if (StringUtils.isNotEmpty(parsed)) {
                        keys.add(parsed.toLowerCase());
                    }
                } else {
                    for (BarCodeFixedRule rule : rules) {
                        String parsed = BarCodeRules.applyAnalysisRule(code, rule, false);
                        if (StringUtils.isNotEmpty(parsed)) {
                            keys.add(parsed.toLowerCase());
                        }
                    }
                }
            }
        } else {
            // With no owner policies the raw lowercased code is the only key.
            keys.add(code.toLowerCase());
        }
        List<PickDetail> results = new ArrayList<>();
        for (String key : keys) {
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            List<PickDetail> pickDetails = this.detailsByBarCode.get(key);
            if (pickDetails == null || pickDetails.size() == 0) {
                continue;
            }
            for (PickDetail pickDetail : pickDetails) {
                // Rows with no balance or with a submission in flight are left out; the same row
                // can be added once per matching key, and handleScanCode removes those duplicates.
                if (NumberUtil.toInt(pickDetail.getBalanceNum()) <= 0 || pickDetail.isSubmitting()) {
                    continue;
                }
                results.add(pickDetail);
            }
        }
        return results;
    }
    /**
     * In LOC and LOC_SKU_TYPE modes one scan picks the whole real balance; in every other mode
     * each scan adds one, so a balance of 6 needs six scans.
     */
    private String resolvePickNum(PickDetail detail) {
        if (detail == null) {
            return String.valueOf(0);
        }
        if (PickVerifyMode.LOC.key == this.verifyMode
                || PickVerifyMode.LOC_SKU_TYPE.key == this.verifyMode) {
            return detail.getRealBalanceNum();
        }
        return String.valueOf(1);
    }

    private void openProduceBatchPicker(PickDetail detail) {
        String ownerId = detail.getOwnerId();
        StorageOwnerPolicy policy = null;
        // The row's owner policy is looked up only when the row has an owner id and policies were
        // received; otherwise the picker gets a null policy.
        if (StringUtils.isNotEmpty(ownerId) && this.ownerPolicies != null && this.ownerPolicies.size() > 0) {
            policy = this.ownerPolicies.get(ownerId);
        }
        PickSingleProduceBatchActivity.start(this, PickType.CONTAINER.key, this.verifyMode,
                this.pickTodo, null, detail, policy, false, false);
    }

    private void enqueueSubmit(PickDetail detail, String num) {
        // Queues a deep copy carrying this submission's increment, so later changes to the
        // displayed row do not alter a request that is waiting its turn.
        PickDetail target = BeanCopyUtils.deepCopy(detail);
        target.setPickNum(num);
        // Marks the indexed row as processing before sending, so further scans and edits skip it
        // until the reply comes back.
        this.updateSubmitStatus(target, SubmitStatus.PROCESSING.key);
        if (this.submitQueue == null) {
            this.submitQueue = new ConcurrentLinkedQueue<>();
        }
        // Sends at once only when no request is in flight; otherwise the copy waits until
        // dequeueSubmit reaches it.
        if (this.submitQueue.isEmpty()) {
            this.submitQueue.add(target);
            this.submitPickLocInv(target);
        } else {
            this.submitQueue.add(target);
        }
    }

    private void dequeueSubmit() {
        if (this.submitQueue == null) {
            this.submitQueue = new ConcurrentLinkedQueue<>();
        }
        if (!this.submitQueue.isEmpty()) {
            // Removes the head, which is the request just answered, then sends the next waiting
            // copy if there is one.
            this.submitQueue.remove();
        }
        if (!this.submitQueue.isEmpty()) {
            this.submitPickLocInv(this.submitQueue.peek());
        }
    }

    private void commitBoxRule(String ruleId) {
        // Records the stock-out of the box rule under this task's sn; both outcomes are ignored,
        // and picking goes on without waiting for the reply.
        this.boxRuleRepository.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value,
                TradeCommitLog.PDA_CONTAINER_PICK.viewName, this.pickTodo.getSn(), true,
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // do nothing
                    }

                    @Override
                    public void onError(int code, String message) {
                        // do nothing
                    }
                });
    }

    private void submitPickLocInv(final PickDetail detail) {
        if (detail == null) {
            return;
        }
        String todoId = this.pickTodo != null ? this.pickTodo.getId() : "";
        int type = detail.getType();
        String invId = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
        boolean enableProduceSn = detail.getEnableProduceBatchSn();
        String produceSn = detail.getProduceBatchId();
        String pickNum = detail.getPickNum();
        String locId = detail.getLocatorId();
        this.pickLocInvRepository.submitPickLocInvChangeForUnit(todoId, type, invId, enableProduceSn, produceSn,
                pickNum, locId, new ResponseCallback<SubmitPickLocInvChangeResponse>(this) {
                    @Override
                    public void onSuccess(SubmitPickLocInvChangeResponse response) {
                        // The response's exception trade list decides how the row is settled.
                        ContainerPickScanActivity.this.onSubmitSuccess(detail, response.getExceptionTradeList());
                    }

                    @Override
                    public void onError(int code, String message) {
                        ContainerPickScanActivity.this.onSubmitFailed(detail, message);
                    }
                });
    }

    private void onSubmitFailed(PickDetail detail, String message) {
        FeedbackUtils.showToastMessage(this,
                message != null ? message : this.getString(R.string.submit_failure),
                Toast.LENGTH_SHORT
        );
        // The row is released and the queue moves on; the pending pickNum stays on the row and is
        // not added to pickedNum.
        this.updateSubmitStatus(detail, SubmitStatus.FINISHED.key);
        this.dequeueSubmit();
    }

    private void onSubmitSuccess(PickDetail detail, List<ExceptionTrade> tradeList) {
        if (tradeList != null && tradeList.size() > 0) {
            // When the server returns exception trades, the pending quantity is not moved into
            // pickedNum, and the exception screen opens unless it is already showing.
            this.dequeueSubmit();
            this.updateSubmitStatus(detail, SubmitStatus.FINISHED.key);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            if (AppManager.getInstance().findActivity(ExceptionTradeActivity.class) == null) {
                ExceptionTradeActivity.start(this, TradeStatus.PICK.key, tradeList, true);
            }
        } else {
            // The quantity is moved into pickedNum before the status update, because
            // updateSubmitStatus checks isAllPicked and must see the new counts to close the
            // screen.
            this.rollbackPickNum(detail);
            this.updateSubmitStatus(detail, SubmitStatus.FINISHED.key);
            this.dequeueSubmit();
        }
    }

    private void submitPickNum(PickDetail detail, String num, boolean isAccumulated) {
        if (detail == null) {
            return;
        }
        // Scans and box rules pass true and add to pickNum; the dialog passes false and replaces
        // it. With pickNum 2, a scan of 1 gives 3, while a dialog entry of 1 gives 1.
        List<PickDetail> toUpdate = new ArrayList<>();
        String key = this.buildDetailKey(detail);
        PickDetail target = this.detailsByKey.get(key);
        if (target == null || target.isSubmitting()) {
            return;
        }
        int incoming = NumberUtil.toInt(num);
        int existing = NumberUtil.toInt(target.getPickNum());
        target.setPickNum(isAccumulated ? String.valueOf(existing + incoming) : num);
        // A zero or unparsable quantity clears the illegal flag and updates the display but is
        // never submitted.
        if (incoming <= 0) {
            target.setIsIllegal(false);
        }
        toUpdate.add(target);
        this.refreshDetailList(toUpdate);
        // Only the increment is queued, not the new total, which matches the amount
        // rollbackPickNum later moves from pickNum into pickedNum.
        if (incoming <= 0 || NumberUtil.toInt(target.getRealBalanceNum()) <= 0) {
            return;
        }
        this.enqueueSubmit(target, num);
    }

    private void handleScanCode(String code) {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        // Box codes are tried first; if no usable box row exists, the same code is matched against
        // bar codes.
        List<PickDetail> results = this.findDetailsByBoxCode(code);
        if ((results == null || results.size() <= 0)
                || (results.get(0).getTotalNum().equals(results.get(0).getPickedNum())
                || results.get(0).isSubmitting())) {
            results = this.findDetailsByBarCode(code);
        }
        if (results == null || results.size() == 0) {
            this.handleNotFound(code);
            return;
        }
        if (results.size() == 1) {
            PickDetail target = results.get(0);
            this.currentDetail = (target.getTotalNum().equals(target.getPickedNum())
                    || target.isSubmitting()) ? null : target;
        } else {
            // Rows are keyed by sku id, so duplicates from several matching bar codes collapse
            // into one entry; with different sku ids the last row for each id wins.
            Map<String, PickDetail> mapByKey = new LinkedHashMap<>();
            for (PickDetail detail : results) {
                if (detail.getTotalNum().equals(detail.getPickedNum()) || detail.isSubmitting()) {
                    continue;
                }
                mapByKey.put(detail.getSkuId(), detail);
            }

            // Several distinct skus open the selector, whose choice comes back through
            // onSelectSkuEvent; a single one is picked directly.
            if (mapByKey.values().size() > 1) {
                SkuSelectorActivity.start(this, new ArrayList<>(mapByKey.values()), null);
                return;
            } else if (mapByKey.values().size() == 1) {
                this.currentDetail = mapByKey.values().iterator().next();
            }
        }
        // The single-result branch can leave currentDetail null when the row is finished or
        // submitting, which is reported as not found.
        if (this.currentDetail == null) {
            this.handleNotFound(code);
        } else {
            this.selectDetail(currentDetail);
        }
    }

    private void scrollToPosition(int pos) {
        // Negative positions, such as an index not found, are ignored.
        if (pos > -1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.mRvPickDetailList.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }
    }

    private void finishPick() {
        // Closes the screen and posts the current rows, which were reordered in place, so the
        // caller receives the final counts.
        this.finish();
        EventBus.getDefault().post(new SubmitContainerPickScanEvent(this.pickDetails));
    }

    private void rollbackPickNum(PickDetail detail) {
        if (detail == null) {
            return;
        }
        String key = this.buildDetailKey(detail);
        PickDetail target = this.detailsByKey.get(key);
        if (target == null) {
            return;
        }
        // Moves the submitted amount from pending to picked: with pickNum 5, pickedNum 10 and a
        // submission of 3, the row ends at pickNum 2 and pickedNum 13.
        synchronized (this) {
            int submittedNum = NumberUtil.toInt(detail.getPickNum());
            int pickedNum = NumberUtil.toInt(target.getPickNum());
            int originPickNum = NumberUtil.toInt(target.getPickedNum());
            target.setPickNum(String.valueOf(pickedNum - submittedNum));
            target.setPickedNum(String.valueOf(originPickNum + submittedNum));
            target.setIsIllegal(false);
            this.pickScanAdapter.notifyItemChanged(this.pickDetails.indexOf(target));
        }
    }

    /**
     * Status is set on the indexed row looked up by key, so it works both for the queued copy and
     * for the displayed row.
     */
    private void updateSubmitStatus(PickDetail detail, int status) {
        if (detail == null) {
            return;
        }
        String key = this.buildDetailKey(detail);
        PickDetail target = this.detailsByKey.get(key);
        if (target == null) {
            return;
        }
        target.setSubmitStatus(status);
        List<PickDetail> toUpdate = new ArrayList<>();
        toUpdate.add(target);
        this.refreshDetailList(toUpdate);
        this.currentDetail = target;
        // Every status change checks completion, so the reply that finishes the last row closes
        // the screen.
        if (this.isAllPicked()) {
            this.finishPick();
        }
    }

    private boolean isRuleUsed(String ruleId) {
        // An empty id is looked up as null.
        if (!StringUtils.isNotEmpty(ruleId)) {
            ruleId = null;
        }
        return this.usedRuleIds != null && this.usedRuleIds.contains(ruleId);
    }

    private boolean hasMultipleRules(List<BoxRuleDetail> details) {
        return details != null && details.size() > 1;
    }

    private void queryBoxRuleDetails(String boxCode) {
        this.showLoading();
        this.boxRuleRepository.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                ContainerPickScanActivity.this.handleBoxRuleDetails(response.getDetailList());
            }

            @Override
            public void onError(int code, String message) {
                ContainerPickScanActivity.this.showQueryError(message);
            }
        });
    }

    private void handleBoxRuleDetails(List<BoxRuleDetail> detailList) {
        this.dismissLoading();
        if (detailList == null || detailList.size() == 0) {
            this.showQueryError(null);
            return;
        }

        // A box holding more than one rule cannot be picked as one unit and is rejected.
        if (this.hasMultipleRules(detailList)) {
            FeedbackUtils.showToastRes(this, R.string.box_has_multiple_rules, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        BoxRuleDetail ruleDetail = detailList.get(0);
        String ruleId = ruleDetail.getRuleId();
        // 如果已经提交过，不能重复提交
        if (this.isRuleUsed(StringUtils.isNotEmpty(ruleId) ? ruleId : null)) {
            FeedbackUtils.showToastRes(this, R.string.box_rule_submitted, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        PickDetail target = null;
        // Uses the first row for the box's sku that is neither finished nor submitting; when none
        // is found the scan is treated as a failed query.
        for (PickDetail pickDetail : this.pickDetails) {
            if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())
                    || pickDetail.isSubmitting()
                    || !pickDetail.getSkuId().equalsIgnoreCase(ruleDetail.getSkuId())) {
                continue;
            }
            target = pickDetail;
            break;
        }

        // 箱内商品跟拣货单商品配对异常情况
        if (target == null) {
            this.showQueryError(null);
            return;
        }

        int balanceNum = NumberUtil.toInt(target.getRealBalanceNum());
        // Over the limit, the dialog opens and the rule is neither committed nor marked used, so
        // the same box can be scanned again.
        if (this.maxPickNumLimit > 0 && balanceNum > 0 && balanceNum > this.maxPickNumLimit) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            this.showNumEditDialog(target);
            return;
        }

        // 装箱信息的商品数量 大于 剩余待拣数量
        if (NumberUtil.toInt(ruleDetail.getNum()) > NumberUtil.toInt(target.getRealBalanceNum())) {
            FeedbackUtils.showToastRes(this, R.string.pick_num_over_balance, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        String num = ruleDetail.getNum();
        // The rule is committed and recorded before the quantity is applied, so a second scan of
        // the same box is refused even if this submission later fails.
        this.commitBoxRule(ruleDetail.getRuleId());
        if (this.usedRuleIds == null) {
            this.usedRuleIds = new ArrayList<>();
        }
        this.usedRuleIds.add(ruleDetail.getRuleId());
        this.currentDetail = target;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        this.submitPickNum(this.currentDetail, num, true);
    }

    /**
     * The key is made from the box rule id for BOX rows or the sku id otherwise, then the type,
     * then the produce batch id when batches are on or -1 when they are off, joined with
     * underscores.
     */
    private String buildDetailKey(PickDetail detail) {
        if (detail == null) {
            return null;
        }
        return StringUtils.joinNonEmpty("_",
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(),
                String.valueOf(detail.getType()),
                detail.getEnableProduceBatchSn() ? detail.getProduceBatchId() : String.valueOf(-1));
    }

    private void refreshDetailList(List<PickDetail> updateDetails) {
        PickDetail nextDetail = null;
        int lastNotPickedPosition = -1;
        // Stays true when there is no update list or when every updated row is finished, and then
        // the scroll lands one row above the next target.
        boolean isAllFinished = true;
        if (this.pickDetails != null && this.pickDetails.size() > 0) {
            if (updateDetails != null && updateDetails.size() > 0) {
                for (PickDetail pickDetail : updateDetails) {
                    // Records the original index of the last updated row that is now finished; the
                    // forward search below starts there.
                    if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
                        // 拣货完毕，记录最后一条已拣货数据的位置，便于还原步序
                        lastNotPickedPosition = this.pickDetails.indexOf(pickDetail);
                    } else {
                        isAllFinished = false;
                    }
                }
            }
            // 当前需要滚动到的下一条
            if (lastNotPickedPosition != -1) {
                // Searches forward from that index for the next row that is neither finished nor
                // submitting, and finds nothing if all later rows are done.
                for (int i = lastNotPickedPosition; i < this.pickDetails.size(); i++) {
                    PickDetail pickDetail = this.pickDetails.get(i);
                    if (pickDetail.getTotalNum().equals(pickDetail.getPickedNum())
                            || pickDetail.isSubmitting()) {
                        continue;
                    }
                    nextDetail = pickDetail;
                    break;
                }
            } else if (updateDetails != null && updateDetails.size() != 0) {
                nextDetail = updateDetails.get(0);
            } else {
                // Only the initial call, with a null update list, lands here and picks the first
                // row whose total numerically exceeds its picked count.
                for (PickDetail pickDetail : this.pickDetails) {
                    if (NumberUtil.toInt(pickDetail.getTotalNum()) > NumberUtil.toInt(pickDetail.getPickedNum())) {
                        nextDetail = pickDetail;
                        break;
                    }
                }
            }
        }
        // 重置行状态
        if (this.pickDetails != null && this.pickDetails.size() > 0 && this.statusByKey != null) {
            for (PickDetail pickDetail : this.pickDetails) {
                String key = this.buildDetailKey(pickDetail);
                if (pickDetail.getTotalNum().equalsIgnoreCase(pickDetail.getPickedNum())) {
                    this.statusByKey.put(key, "finished");
                } else {
                    this.statusByKey.put(key, "unfinished");
                }
            }
        }
        List<PickDetail> unfinishedList = new ArrayList<>();
        List<PickDetail> finishedList = new ArrayList<>();
        if (this.statusByKey != null && this.statusByKey.size() > 0) {
            // The list is rebuilt from statusByKey: unfinished rows first, then finished ones,
            // each in first-indexed order.
            for (String key : this.statusByKey.keySet()) {
                PickDetail pickDetail = this.detailsByKey.get(key);
                if (pickDetail == null) {
                    continue;
                }
                if (this.statusByKey.get(key).equalsIgnoreCase("finished")) {
                    finishedList.add(pickDetail);
                } else if (this.statusByKey.get(key).equalsIgnoreCase("unfinished")) {
                    unfinishedList.add(pickDetail);
                }
            }
        }
        // The list is refilled in place, so anything holding a reference to it sees the new order.
        if (this.pickDetails != null) {
            this.pickDetails.clear();
            this.pickDetails.addAll(unfinishedList);
            this.pickDetails.addAll(finishedList);
        } else {
            this.pickDetails = new ArrayList<>();
        }
        if (this.pickScanAdapter != null) {
            // Updated rows are passed to the adapter as selected before the full list is set.
            if (updateDetails != null) {
                this.pickScanAdapter.setSelectedDetails(updateDetails);
            }
            this.pickScanAdapter.setDetails(this.pickDetails);
            this.pickScanAdapter.notifyDataSetChanged();
        }

        if (nextDetail != null) {
            // The index is taken after reordering; when every updated row is finished the scroll
            // goes one row higher, and a target missing from the list gives -1 or -2, which
            // scrollToPosition ignores.
            int position = this.pickDetails.size() > 0 ? this.pickDetails.indexOf(nextDetail) : -1;
            // 滚动到指定未拣货条目
            this.scrollToPosition(isAllFinished ? position - 1 : position);
        }
    }

    /**
     * Depends on pickDetails already holding the rows from the sticky SendContainerPickScanDataEvent;
     * without them every index stays empty. BOX rows are indexed by lowercased box code. SKU rows
     * are indexed under every bar code, both normalized by the owner policy and raw, all
     * lowercased.
     */
    private void buildIndexes() {
        // Every index is recreated, so calling this again discards earlier lookups.
        this.detailsByKey = new HashMap<>();
        this.detailsByBarCode = new HashMap<>();
        this.detailsByBoxCode = new HashMap<>();
        this.statusByKey = new LinkedHashMap<>();
        if (this.pickDetails == null || this.pickDetails.size() <= 0) {
            return;
        }
        for (PickDetail detail : this.pickDetails) {
            String key = this.buildDetailKey(detail);
            // Rows whose key comes out empty get no key or status entry, so refreshDetailList does
            // not include them.
            if (StringUtils.isNotEmpty(key)) {
                this.detailsByKey.put(key, detail);
                if (detail.getTotalNum().equalsIgnoreCase(detail.getPickedNum())) {
                    this.statusByKey.put(key, "finished");
                } else {
                    this.statusByKey.put(key, "unfinished");
                }
            }
            if (detail.getType() == LocInvType.BOX.key) {
                // Box codes are lowercased to match the lowercased scan text.
                String boxCode = detail.getBoxCode().toLowerCase();
                List<PickDetail> detailList = this.detailsByBoxCode.get(boxCode);
                if (detailList == null) {
                    detailList = new ArrayList<>();
                }
                detailList.add(detail);
                this.detailsByBoxCode.put(boxCode, detailList);
            } else if (detail.getType() == LocInvType.SKU.key) {
                String ownerId = detail.getOwnerId();
                StorageOwnerPolicy policy = null;
                if (StringUtils.isNotEmpty(ownerId) && this.ownerPolicies != null && this.ownerPolicies.size() > 0) {
                    policy = this.ownerPolicies.get(ownerId);
                }
                List<String> barCodes = detail.getTotalBarCodeList();
                if (barCodes == null) {
                    barCodes = new ArrayList<>();
                }
                // The row's main bar code is added, lowercased, to its full bar code list before
                // normalization.
                if (StringUtils.isNotEmpty(detail.getBarCode())) {
                    barCodes.add(detail.getBarCode().toLowerCase());
                }
                List<String> totalBarCodes = barCodes;
                List<String> fixedBarCodes = this.filterBarCodes(totalBarCodes, policy);
                // Normalized codes are added first and raw codes after; the set keeps one copy of
                // each, so a row is added at most once per key.
                Set<String> keyBarCodes = new LinkedHashSet<>();
                if (fixedBarCodes != null && fixedBarCodes.size() > 0) {
                    for (String fixedCode : fixedBarCodes) {
                        if (StringUtils.isEmpty(fixedCode)) {
                            continue;
                        }
                        keyBarCodes.add(fixedCode.toLowerCase());
                    }
                }
                if (totalBarCodes != null && totalBarCodes.size() > 0) {
                    for (String originCode : totalBarCodes) {
                        if (StringUtils.isEmpty(originCode)) {
                            continue;
                        }
                        keyBarCodes.add(originCode.toLowerCase());
                    }
                }
                for (String barCode : keyBarCodes) {
                    String lowerCode = barCode.toLowerCase();
                    // Rows sharing a bar code end up in the same list, which is how several skus
                    // can match one scan.
                    List<PickDetail> detailList = this.detailsByBarCode.get(lowerCode);
                    if (detailList == null) {
                        detailList = new ArrayList<>();
                        this.detailsByBarCode.put(lowerCode, detailList);
                    }
                    detailList.add(detail);
                }
            }
        }
    }
    /**
     * Normalizes each code with the owner's policy, possibly null, and removes duplicates while
     * keeping first-seen order; empty input returns null.
     */
    private List<String> filterBarCodes(List<String> barCodes, StorageOwnerPolicy policy) {
        if (barCodes == null || barCodes.size() <= 0) {
            return null;
        }
        Set<String> result = new LinkedHashSet<>();
        for (String barCode : barCodes) {
            result.add(BarCodeRules.normalizeBarCode(barCode, policy));
        }
        return new ArrayList<>(result);
    }
}
