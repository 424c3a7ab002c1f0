/*
 * Builds a list of inventory-property conversion details for one source locator, either normal to
 * defective or defective to normal, and hands that list back through an event. The launcher puts
 * two flags in the Intent and posts the owner, locator, locked-detail map and pending inventory as
 * a sticky event, which onSendInvPropConvertOffDataEvent stores. A typed or scanned keyword is
 * routed by scan mode to a box-rule lookup or a keyword inventory query. Results are filtered by
 * property, available quantity and owner, then added as JobDetail rows that detailMap and
 * detailList keep under the same buildDetailKey key. Several hits go to ChooseLocInvActivity and
 * serial-numbered items go to InputSerialNumberActivity, and their answers come back as
 * SelectInvListEvent and SubmitSerialNumberListEvent. Commit posts SubmitInvPropConvertOffEvent
 * with the details, serial numbers and queued box-rule ids, then finishes.
 */
package com.valrabex.wms.android.module.biz.job;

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
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.SendInvPropConvertOffDataEvent;
import com.valrabex.wms.android.event3.SubmitInvPropConvertOffEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvPropConvertOffActivity extends BaseActivity {

    /**
     * Execute button. It is made non-clickable while loading is shown, so the secondary hardware
     * key cannot trigger commit during a request either.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_choose_sku)
    ImageView mIvChooseSku;
    @BindView(R.id.layout_detail)
    View mLayoutDetail;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_module)
    TextView mTvModule;
    /**
     * Holds the search keyword for the current scan mode, which may be a bar code, SKU code or
     * goods name. It is read and cleared on every submit.
     */
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.tv_source_locator)
    TextView mTvSourceLocator;

    /**
     * 是否转正品转换转非正品转换
     */
    private boolean isConvertDefective;
    /**
     * 是否快速跳转（进入后直接添加传入的库存）
     */
    private boolean isFastJump;

    /**
     * 库存查询接口
     */
    private LocInvQueryApi locInvApi;
    /**
     * 箱内规则接口
     */
    private BoxRuleService boxRuleApi;

    /**
     * 当前货主
     */
    private Owner owner;
    /**
     * 当前货位
     */
    private Locator locator;
    /**
     * 转换明细列表
     */
    private List<JobDetail> detailList = new ArrayList<>();
    /**
     * 转换明细列表适配器
     */
    private InvPropConvertOffDetailAdapter detailAdapter;
    /**
     * 货位使用方式
     */
    private List<Integer> locatorUseModes = new ArrayList<>();
    /**
     * 已扫描的箱规id
     */
    private List<String> queuedRuleIds;
    /**
     * 明细map，用于判重
     */
    private Map<String, JobDetail> detailMap;
    /**
     * Map supplied by the launcher through the sticky event. A detail whose key is present here is
     * refused with the locked warning and is never added or edited on this screen. It is only
     * read, and onViewReady replaces it with an empty map if the event gave null.
     */
    private Map<String, JobDetail> existingDetailMap;

    /**
     * Serial numbers entered per SKU, keyed by SKU id rather than by detail key. Two details of
     * the same SKU with different batches or locators therefore share one entry, and removing
     * either detail drops that entry.
     */
    private Map<String, List<SerialNumber>> serialNumberMap = new HashMap<>();

    /**
     * Inventory passed in by the launcher. It is only consumed by onViewReady when isFastJump is
     * set.
     */
    private List<LocInv> pendingInvs;

    /**
     * Defaults to LOC_INV when there is no storage policy. Only STORAGE_INV makes bar-code scans
     * try a box-rule lookup before the plain bar-code query.
     */
    private int locatorBoxMode;

    /**
     * Created in initListeners. showQueryModeDialog, which onViewReady calls, dereferences it, so
     * this screen relies on initListeners running before onViewReady.
     */
    private ChooseConditionDialog queryModeDialog;
    private SkuNumEditDialog skuNumDialog;

    /**
     * 最近一次输入的查询内容
     */
    private String lastLocatorCode;
    /**
     * Starts as bar-code mode and is overwritten in onViewReady from the saved mode in the session
     * store.
     */
    private int scanMode = ScanMode.BAR_CODE.key;
    /**
     * These switches are filled once in onViewReady from the storage policy and user profile. Each
     * is false when the policy or profile is null.
     */
    private boolean batchSnEnabled = false;
    private boolean produceBatchSnEnabled = false;
    private boolean defectiveInvEnabled = false;
    private boolean is3plEnabled = false;
    private boolean multiUnitEnabled;
    private boolean snEnabled = false;

    /**
     * Dismisses any loading indicator first, so it does not outlive the finished screen.
     */
    @OnClick(value = {R.id.layout_left})
    public void back() {
        if (isLoadingShowing()) dismissLoading();
        finish();
    }

    /**
     * Maps the primary hardware key to the back button, but only while that button is visible,
     * enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() != View.VISIBLE || !mLayoutLeft.isEnabled() || !mLayoutLeft.isClickable())
            return;
        mLayoutLeft.performClick();
    }

    /**
     * Maps the secondary hardware key to the execute button. Because onLoadingShown clears its
     * clickable flag, the key is ignored while a request is running.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() != View.VISIBLE || !mLayoutRight.isEnabled() || !mLayoutRight.isClickable())
            return;
        mLayoutRight.performClick();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    /**
     * Only the two flags travel in the Intent. Owner, locator, the locked-detail map and the
     * inventory list go through a sticky event posted after startActivity, which stays on the bus
     * until the new screen receives it and removes it.
     */
    public static void launch(Context context, boolean isConvertDefective, boolean isFastJump, Owner owner,
                              Locator locator, Map<String, JobDetail> jobDetailMap, List<LocInv> invList) {
        Intent intent = new Intent(context, InvPropConvertOffActivity.class);
        intent.putExtra("isConvertDefective", isConvertDefective);
        intent.putExtra("isFastJump", isFastJump);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendInvPropConvertOffDataEvent(locator, owner, jobDetailMap, invList));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_prop_convert_off;
    }

    /**
     * Both flags default to false when the extra is absent.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        isConvertDefective = intent.getBooleanExtra("isConvertDefective", false);
        isFastJump = intent.getBooleanExtra("isFastJump", false);
    }

    /**
     * Reads policy switches, restores the saved query mode and shows the source locator code. An
     * empty string is shown if no locator arrived. The locator, owner and pendingInvs used here
     * are set only by the sticky data event.
     */
    @Override
    protected void onViewReady() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        UserProfile userProfile = sessionStore.getUserProfile();
        batchSnEnabled = storagePolicy != null && storagePolicy.getEnableBatchSn();
        produceBatchSnEnabled = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();
        defectiveInvEnabled = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        snEnabled = storagePolicy != null && storagePolicy.getEnableSn();
        is3plEnabled = userProfile != null && userProfile.getEnable3PL();
        multiUnitEnabled = storagePolicy != null && storagePolicy.getEnableOpenBasicMultiUnit();
        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        if (detailList == null) detailList = new ArrayList<>();
        if (detailMap == null) detailMap = new HashMap<>();
        if (existingDetailMap == null) existingDetailMap = new HashMap<>();
        scanMode = sessionStore.getPropConvertSkuQueryMode();
        updateQueryModeUi();
        showQueryModeDialog();
        mTvSourceLocator.setText(locator != null ? locator.getLocatorCode() : "");
        // For a normal-to-defective conversion, the DEFECTIVE use mode is passed to every
        // inventory query. For the defective direction the list stays empty.
        if (!isConvertDefective) {
            locatorUseModes.add(LocatorUseMode.DEFECTIVE.key);
        }
        // Fast jump pushes the pending inventory through the same path as a query result.
        // lastLocatorCode is still null at this point, so the unit size is computed without a
        // keyword.
        if (isFastJump) handleLocInvs(pendingInvs);
    }

    /**
     * Returns false so the touch is not consumed and still reaches the views underneath.
     */
    @OnTouch(value = {R.id.layout_touch})
    public boolean hideKeyboard() {
        hideSoftInputFrom(mEtLocatorCode);
        return false;
    }

    @OnClick(value = {R.id.iv_choose_sku})
    public void changeQueryMode() {
        hideKeyboard();
        queryModeDialog.show();
    }

    /**
     * Commit needs at least one detail, and every detail's current quantity must be above zero.
     * For example, quantities 3 and 0 show the select-quantity hint and nothing is sent. The event
     * carries this screen's own list and map objects, not copies.
     */
    @OnClick(value = {R.id.layout_right})
    public void commit() {
        if (isLoadingShowing()) return;
        boolean isCommitDetail = false;
        if (detailList != null && detailList.size() > 0) {
            isCommitDetail = true;
            for (JobDetail detail : detailList) {
                if (NumberUtil.toInt(detail.getCurrentNum()) <= 0) isCommitDetail = false;
            }
        }
        if (!isCommitDetail) {
            FeedbackUtils.showToastRes(this, R.string.hint_select_sku_num, Toast.LENGTH_SHORT);
        } else {
            finish();
            EventBus.getDefault().post(new SubmitInvPropConvertOffEvent(detailList, serialNumberMap, queuedRuleIds));
        }
    }

    /**
     * Both services come from shared singleton instances.
     */
    @Override
    protected void initServices() {
        super.initServices();
        locInvApi = LocInvApiImpl.getInstance();
        boxRuleApi = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.jm_ic_action_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.oper_data_conversion);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.execute);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * The adapter must be set before the final refreshDetailList, which calls into detailAdapter.
     * Submitting from the keyword field goes through either the execute watcher or the editor
     * action, and both call onLocatorCodeSubmitted.
     */
    @Override
    protected void initListeners() {
        queryModeDialog = new ChooseConditionDialog(this);
        queryModeDialog.setTitle(R.string.hint_choose_query_mode);

        queryModeDialog.setListener(conditionName -> onQueryModeSelected(conditionName));

        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(true);
        skuNumDialog.setCallback((s, num, obj) -> onSkuNumEdited(s, num, obj));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new InvPropConvertOffDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);

        DragViewHelper.bindDrag(mIvChooseSku, settings, DragViewHelper.DragViewType.INV_PROP_CONVERT_OFF_ADD);
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                onLocatorCodeSubmitted();
            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtLocatorCode.requestFocus();
        refreshDetailList();
    }

    /**
     * A fresh login closes this screen, so any unsubmitted details are dropped.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    /**
     * Receives the inventory the user picked on ChooseLocInvActivity.
     */
    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent eventHolder) {
        if (eventHolder == null) return;
        addSelectedInvs(eventHolder.getLocInvs());
    }

    /**
     * The event's sku is the JobDetail that was handed to InputSerialNumberActivity. An empty or
     * null list changes nothing. With serial numbers, the detail's quantity becomes their count,
     * and it replaces the listed detail with the same key at the same index or is appended. The
     * list is then stored under its SKU id.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent eventHolder) {
        //串号录入后回调
        if (eventHolder == null) return;
        List<SerialNumber> serialNumberList = eventHolder.getSerialNumbers();
        JobDetail detail = (JobDetail) eventHolder.getSku();
        String key = buildDetailKey(detail);
        if (StringUtils.isEmpty(key)) return;
        if (serialNumberList != null && serialNumberList.size() > 0) {
            List<String> snList = new ArrayList<>();
            for (SerialNumber serialNumber : serialNumberList) {
                snList.add(serialNumber.getSn());
            }
            JobDetail existedDetail = findExistingDetail(detail);
            if (existingDetailMap.get(key) != null) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.warn_job_detail_locked, Toast.LENGTH_SHORT);
                return;
            } else if (existedDetail != null) {
                int index = detailList.indexOf(existedDetail);
                setSerialNumbers(detail, snList);
                detailList.set(index, detail);
                detailMap.put(key, detail);
            } else {
                setSerialNumbers(detail, snList);
                detailMap.put(key, detail);
                detailList.add(detail);
            }
            serialNumberMap.put(detail.getSkuId(), serialNumberList);
            refreshDetailList();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
    }

    /**
     * Removing the sticky event after copying its fields keeps a later instance of this screen
     * from picking up the same data again.
     */
    @Subscribe(sticky = true)
    public void onSendInvPropConvertOffDataEvent(SendInvPropConvertOffDataEvent eventHolder) {
        if (eventHolder == null) return;
        owner = eventHolder.getOwner();
        locator = eventHolder.getLocator();
        existingDetailMap = eventHolder.getJobDetailMap();
        pendingInvs = eventHolder.getLocInvs();
        EventBus.getDefault().removeStickyEvent(eventHolder);
    }

    /**
     * Ignored when this screen is not in the app's activity stack. Serial-numbered SKUs reopen
     * serial input. Otherwise the quantity dialog is limited to 0 through the detail's total,
     * which is the available quantity; for total "5" the range is 0–5 and the hint ends in "5".
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent jobDetailEntry) {
        if (AppManager.getInstance().findActivity(InvPropConvertOffActivity.class) == null) return;
        JobDetail detail = jobDetailEntry.getJobDetail();
        if (detail.getEnableSn() && snEnabled) {
            openSerialNumberInput(detail);
        } else {
            skuNumDialog.setLimit(0, NumberUtil.toInt(detail.getTotalNum()), getString(R.string.hint_max_limit) + detail.getTotalNum());
            skuNumDialog.showSku(detail.getSourceLocatorCode(), detail.getCurrentNum(), detail);
        }
    }

    /**
     * Deleting is done by setting the quantity to 0, which updateDetailNum treats as removal.
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent jobDetailWrapper) {
        if (jobDetailWrapper == null) return;
        updateDetailNum(jobDetailWrapper.getJobDetail(), String.valueOf(0));
    }

    /**
     * Lists all inventory on the source locator and opens the chooser with what passes
     * filterAvailableInv. locator must already be set by the sticky data event.
     */
    @OnClick(value = {R.id.btn_show_all_loc_inv})
    public void showAllLovInv() {
        showLoading();
        locInvApi.queryLocInvByLocatorCode(locator.getLocatorId(), locator.getLocatorCode(),
                batchSnEnabled, produceBatchSnEnabled, Boolean.TRUE, Boolean.TRUE, new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        showNoInvError(errMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse result) {
                        handleAllInvResult(result.getInvList());
                    }
                });
    }

    /**
     * Opens serial input for the detail, passing its total as an int and any serial numbers
     * already stored for that SKU (null when none). The result arrives as
     * SubmitSerialNumberListEvent.
     */
    private void openSerialNumberInput(JobDetail detail) {
        List<SerialNumber> serialNumbers = serialNumberMap.get(detail.getSkuId());
        InputSerialNumberActivity.startInputWithSns(this, NumberUtil.toInt(detail.getTotalNum()),
                false, detail, false, serialNumbers, null);
    }

    /**
     * Persists the chosen mode so the next visit opens with it, then updates the label and hint.
     */
    private void onQueryModeSelected(String conditionName) {
        scanMode = ScanMode.getKeyByValue(InvPropConvertOffActivity.this, conditionName);
        sessionStore.saveSkuPropConvertMode(scanMode);
        updateQueryModeUi();
    }

    /**
     * The model is the same JobDetail passed to showSku, so it is cast back and routed through
     * updateDetailNum. A quantity of 0 therefore removes the row.
     */
    private void onSkuNumEdited(String s, String currentNum, BaseModel modelContainer) {
        skuNumDialog.dismiss();
        JobDetail jobDetail = (JobDetail) modelContainer;
        updateDetailNum(jobDetail, currentNum);
    }

    /**
     * Submits on the IME Done action or on Enter key-up. It returns true for every action, so the
     * field never hands editor actions on to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) onLocatorCodeSubmitted();
        return true;
    }

    /**
     * A single result is added directly, with a starting quantity from the last keyword's unit
     * size, unless its key is locked. Several results go to the chooser, and the locked check then
     * happens in addSelectedInvs.
     */
    private void handleLocInvs(List<LocInv> locInvList) {
        if (locInvList == null || locInvList.size() == 0) return;
        if (locInvList.size() == 1) {
            LocInv locInv = locInvList.get(0);
            String skuNum = BarCodeIndex.getSkuUnitSize(lastLocatorCode, locInv);
            String key = buildDetailKey(toJobDetail(locInv));
            JobDetail detail = existingDetailMap.get(key);
            if (detail != null) {
                FeedbackUtils.notifyResult(InvPropConvertOffActivity.this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.warn_job_detail_locked, Toast.LENGTH_SHORT);
                return;
            }
            addInvDetail(locInv, skuNum);
        } else {
            showChooseInvPage(locInvList);
        }
    }

    /**
     * For a new key, a serial-numbered SKU goes to serial input and is only added when the serial
     * list returns. Otherwise num above the available total is refused. When accepted, the added
     * row keeps the quantity set by toJobDetail, and num is only compared. For an existing key,
     * num is checked against the balance before serial input is considered. For example, current
     * 2, num 3 and balance 4 gives 5.
     */
    private void addInvDetail(LocInv locInv, String num) {
        String mapKey = buildDetailKey(toJobDetail(locInv));
        JobDetail mapDetail = detailMap.get(mapKey);
        if (mapDetail == null) {
            JobDetail newDetail = toJobDetail(locInv);
            if (newDetail.getEnableSn() && snEnabled) {
                openSerialNumberInput(newDetail);
            } else if (NumberUtil.toInt(num) > NumberUtil.toInt(newDetail.getTotalNum())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, LocInvType.BOX.key == newDetail.getType()
                        ? R.string.less_available_num : R.string.less_available_sku_num, Toast.LENGTH_SHORT);
            } else {
                detailMap.put(mapKey, newDetail);
                detailList.add(newDetail);
                refreshDetailList();
            }
        } else {
            int currentNum = NumberUtil.toInt(mapDetail.getCurrentNum());
            int num_ = NumberUtil.toInt(num);
            if (num_ > NumberUtil.toInt(mapDetail.getBalanceNum())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, LocInvType.BOX.key == mapDetail.getType()
                        ? R.string.less_available_num : R.string.less_available_sku_num, Toast.LENGTH_SHORT);
            } else if (mapDetail.getEnableSn() && snEnabled) {
                openSerialNumberInput(mapDetail);
            } else {
                mapDetail.setCurrentNum(String.valueOf(currentNum + num_));
                refreshDetailList();
            }
        }
    }

    /**
     * Groups the available inventory by each rule line's SKU id, compared case-insensitively. If
     * any rule SKU has no inventory, the whole scan fails with the no-match warning.
     */
    private void matchBoxRuleDetails(List<LocInv> locInvList, List<BoxRuleDetail> ruleDetailList) {
        if (locInvList == null || locInvList.size() == 0 || ruleDetailList == null || ruleDetailList.size() == 0)
            return;
        Map<String, List<LocInv>> locInvMap = new HashMap<>();
        for (BoxRuleDetail ruleDetail : ruleDetailList) {
            List<LocInv> invList = locInvMap.get(ruleDetail.getSkuId());
            if (invList == null) invList = new ArrayList<>();
            for (LocInv locInv : locInvList) {
                if (ruleDetail.getSkuId().equalsIgnoreCase(locInv.getSkuId())) invList.add(locInv);
            }
            locInvMap.put(ruleDetail.getSkuId(), invList);
        }
        boolean isMatch = true;
        for (Map.Entry<String, List<LocInv>> entry : locInvMap.entrySet()) {
            if (entry.getValue() == null || entry.getValue().size() == 0) isMatch = false;
        }
        if (!isMatch) {
            FeedbackUtils.showToastMessage(this, getString(R.string.warn_no_match_locator_to_operate),
                    Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            // A rule covering one SKU that matches several inventory rows is handed to the chooser
            // instead of being picked automatically.
            if (locInvMap.size() == 1 && locInvList.size() > 1) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                showChooseInvPage(locInvList);
            } else {
                // For each rule line it takes the first inventory whose usable quantity covers the
                // line. For example, a need of 6 against rows with 4 and 10 picks the second. A
                // failing line returns at once, so lines added before it stay in the list and the
                // rule id is not queued.
                for (BoxRuleDetail ruleDetail : ruleDetailList) {
                    List<LocInv> invList = locInvMap.get(ruleDetail.getSkuId());
                    if (invList == null || invList.size() == 0) return;
                    LocInv availableLocInv = null;
                    for (LocInv locInv : invList) {
                        String locInvKey = buildDetailKey(toJobDetail(locInv));
                        JobDetail locInvDetail = detailMap.get(locInvKey);
                        // Usable quantity is the balance of an already listed detail, if there is
                        // one. Otherwise it is the frozen quantity when that is above zero, else
                        // the available quantity.
                        int availableNum = locInvDetail != null ? NumberUtil.toInt(locInvDetail.getBalanceNum())
                                : NumberUtil.toInt(NumberUtil.toInt(locInv.getFreezeNum()) > 0
                                ? locInv.getFreezeNum() : locInv.getAvailableNum());
                        if (NumberUtil.toInt(ruleDetail.getNum()) <= availableNum) {
                            availableLocInv = locInv;
                            break;
                        }
                    }
                    if (availableLocInv == null) {
                        FeedbackUtils.showToastRes(InvPropConvertOffActivity.this,
                                R.string.less_available_sku_num, Toast.LENGTH_SHORT);
                        FeedbackUtils.notifyResult(InvPropConvertOffActivity.this, FeedbackUtils.SOUND_ERROR);
                        return;
                    }
                    addInvDetail(availableLocInv, ruleDetail.getNum());
                }
            }
            // Every path that reaches here queues the first line's rule id, the chooser path
            // included, so the same box is refused on a later scan.
            BoxRuleDetail firstRuleDetail = ruleDetailList.get(0);
            if (queuedRuleIds == null) queuedRuleIds = new ArrayList<>();
            queuedRuleIds.add(firstRuleDetail.getRuleId());
        }
    }

    /**
     * Looks the detail up by key and changes only the listed instance. Unknown details and empty
     * keys are ignored. A quantity of zero or below removes the detail from the map and the list,
     * and removes the serial numbers stored under its SKU id.
     */
    private void updateDetailNum(JobDetail jobDetail, String num) {
        if (jobDetail == null) return;
        String key = buildDetailKey(jobDetail);
        if (StringUtils.isEmpty(key)) return;
        JobDetail mapDetail = findExistingDetail(jobDetail);
        if (mapDetail == null) return;
        mapDetail.setCurrentNum(num);
        String skuId = mapDetail.getSkuId() != null ? mapDetail.getSkuId() : "";
        if (NumberUtil.toInt(num) <= 0) {
            if (detailMap != null) detailMap.remove(key);
            if (serialNumberMap != null) serialNumberMap.remove(skuId);
            if (detailList != null) detailList.remove(mapDetail);
        }
        refreshDetailList();
    }

    /**
     * Any loading indicator is dismissed before leaving for the chooser. The first flag is false
     * only in goods-name mode.
     */
    private void showChooseInvPage(List<LocInv> locInvList) {
        if (isLoadingShowing()) dismissLoading();
        ChooseLocInvActivity.start(this, scanMode != ScanMode.GOODS_NAME.key,
                locator.getLocatorCode(), batchSnEnabled, produceBatchSnEnabled, defectiveInvEnabled,
                false, false, true, locInvList);
    }

    /**
     * Copies the inventory fields onto a new detail whose total is the available quantity. The
     * starting quantity is 0 for serial-numbered SKUs, so it can be filled from the serial count,
     * and otherwise the unit size derived from lastLocatorCode. The detail is flagged frozen when
     * the frozen quantity is above zero.
     */
    private JobDetail toJobDetail(LocInv locInv) {
        JobDetail detail = new JobDetail();
        detail.setSkuId(locInv.getSkuId());
        detail.setBarCode(locInv.getBarCode());
        detail.setExtBarCodeList(locInv.getExtBarCodeList());
        detail.setTotalBarCodeList(locInv.getTotalBarCodeList());
        detail.setSkuFractUnitList(locInv.getSkuFractUnitList());
        detail.setGoodsId(locInv.getGoodsId());
        detail.setGoodsName(locInv.getGoodsName());
        detail.setSkuNum(locInv.getSkuNum());
        detail.setSkuCode(locInv.getSkuCode());
        detail.setSkuPic(locInv.getSkuPic());
        detail.setSkuValue1(locInv.getSkuValue1());
        detail.setSkuValue2(locInv.getSkuValue2());
        detail.setUnit(locInv.getUnit());
        detail.setRecommendUnit(locInv.getRecommendUnit());
        detail.setArticleNumber(locInv.getArticleNumber());
        detail.setLevelId(locInv.getLevelId());
        detail.setLevelName(locInv.getLevelName());
        detail.setGoodsRemark(locInv.getGoodsRemark());
        detail.setOwnerId(locInv.getOwnerId());
        detail.setOwnerName(locInv.getOwnerName());
        detail.setEnableSn(locInv.getEnableSn());
        detail.setSnPrefix(locInv.getSnPrefix());
        detail.setEnableInBatchSn(locInv.getEnableInBatchSn());
        detail.setInBatchId(locInv.getInBatchId());
        detail.setInBatchNo(locInv.getInBatchNo());
        detail.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
        detail.setProduceBatchId(locInv.getProduceBatchId());
        detail.setProduceBatchNo(locInv.getProduceBatchNo());
        detail.setProduceDate(locInv.getProduceDate());
        detail.setExpireDate(locInv.getExpireDate());
        detail.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
        detail.setInventoryProperty(locInv.getInventoryProperty());
        detail.setSourceLocatorId(locInv.getLocatorId());
        detail.setSourceLocatorCode(locInv.getLocatorCode());

        String availableNum = locInv.getAvailableNum();
        String freezeNum = locInv.getFreezeNum();
        detail.setTotalNum(availableNum);
        String skuNum = BarCodeIndex.getSkuUnitSize(lastLocatorCode, locInv);
        detail.setCurrentNum(locInv.getEnableSn() ? String.valueOf(0) : skuNum);
        detail.setIsFrozen(NumberUtil.toInt(freezeNum) > 0);
        detail.setType(locInv.getType());
        return detail;
    }

    /**
     * Sends the keyword in the bar-code slot. The owner filter is applied only when an owner was
     * passed in. The property filter asks for defective stock when converting defective and normal
     * stock otherwise, and this query and the box-rule query pass the multi-unit switch.
     */
    private void queryByBarCode(String keyword) {
        showLoading();
        locInvApi.queryLocInvByKeyword(locator.getLocatorCode(), locator.getLocatorId(), keyword,
                null, null, owner != null ? owner.getOwnerId() : null, locatorUseModes, batchSnEnabled,
                produceBatchSnEnabled, defectiveInvEnabled, isConvertDefective
                        ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key, multiUnitEnabled,
                new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        showQueryFailure(errMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse result) {
                        List<LocInv> locInvList = result.getInvList();
                        handleQueryResult(locInvList, null);
                    }
                });
    }

    /**
     * Same query with the keyword in the SKU-code slot. Multi-unit is always passed as false here.
     */
    private void queryBySkuCode(String keyword) {
        showLoading();
        locInvApi.queryLocInvByKeyword(locator.getLocatorCode(), locator.getLocatorId(), null,
                keyword, null, owner != null ? owner.getOwnerId() : null, locatorUseModes, batchSnEnabled,
                produceBatchSnEnabled, defectiveInvEnabled, isConvertDefective
                        ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key, false,
                new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        showQueryFailure(errMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse result) {
                        List<LocInv> locInvList = result.getInvList();
                        handleQueryResult(locInvList, null);
                    }
                });
    }

    /**
     * Same query with the keyword in the goods-name slot. Multi-unit is again passed as false.
     */
    private void queryByGoodsName(String keyword) {
        showLoading();
        locInvApi.queryLocInvByKeyword(locator.getLocatorCode(), locator.getLocatorId(), null,
                null, keyword, owner != null ? owner.getOwnerId() : null, locatorUseModes, batchSnEnabled,
                produceBatchSnEnabled, defectiveInvEnabled, isConvertDefective
                        ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key, false,
                new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        showQueryFailure(errMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse result) {
                        List<LocInv> locInvList = result.getInvList();
                        handleQueryResult(locInvList, null);
                    }
                });
    }

    /**
     * Queries by every rule line's SKU id, keeping repeats. It shows no loading itself, because
     * handleBoxRuleResult has already dismissed the indicator before calling it.
     */
    private void queryByBoxRules(List<BoxRuleDetail> boxRuleDetailList) {
        List<String> skuIds = new ArrayList<>();
        for (BoxRuleDetail ruleDetail : boxRuleDetailList) {
            skuIds.add(ruleDetail.getSkuId());
        }
        locInvApi.queryLocInvBySkuIds(skuIds, locator.getLocatorCode(), locator.getLocatorId(),
                owner != null ? owner.getOwnerId() : null, locatorUseModes, batchSnEnabled,
                produceBatchSnEnabled, defectiveInvEnabled, isConvertDefective
                        ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key, multiUnitEnabled,
                new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        showQueryFailure(errMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse result) {
                        handleQueryResult(result.getInvList(), boxRuleDetailList);
                    }
                });
    }

    /**
     * Falls back to the generic query-failure text when the server gives no message.
     */
    private void showQueryFailure(String errMsg) {
        dismissLoading();
        errMsg = errMsg != null ? errMsg : getString(R.string.error_query_data_failure);
        FeedbackUtils.notifyResult(InvPropConvertOffActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Null, empty or fully filtered-out results all end in the generic failure. A non-empty rule
     * list sends the rows to box-rule matching; otherwise they go to handleLocInvs.
     */
    private void handleQueryResult(List<LocInv> locInvList, List<BoxRuleDetail> ruleDetailList) {
        dismissLoading();
        if (locInvList != null && locInvList.size() > 0) {
            List<LocInv> availableLocInvList = filterAvailableInv(locInvList);
            if (availableLocInvList.size() <= 0) {
                showQueryFailure(null);
                return;
            }
            if (ruleDetailList != null && ruleDetailList.size() > 0) {
                matchBoxRuleDetails(availableLocInvList, ruleDetailList);
            } else {
                handleLocInvs(availableLocInvList);
            }
            return;
        }
        showQueryFailure(null);
    }

    /**
     * Always recolours the execute button, even when the list is null.
     */
    private void refreshDetailList() {
        if (detailList != null) {
            detailAdapter.setJobDetails(detailList);
            detailAdapter.notifyDataSetChanged();
        }
        updateCommitButton();
    }

    /**
     * 列表数字均大于0，确认才可用
     */
    private void updateCommitButton() {
        boolean buttonEnable = false;
        if (detailList != null && detailList.size() > 0) {
            buttonEnable = true;
            for (JobDetail detail : detailList) {
                if (NumberUtil.toInt(detail.getCurrentNum()) == 0) buttonEnable = false;
            }
        }
        mTvRight.setTextColor(buttonEnable ? getResources().getColor(R.color.app_text_white)
                : getResources().getColor(R.color.app_text_secondary));
    }

    /**
     * Any mode that is neither bar code nor SKU code gets the goods-name hint.
     */
    private void updateQueryModeUi() {
        mTvModule.setText(ScanMode.getValueByKey(this, scanMode));
        mEtLocatorCode.setHint((ScanMode.BAR_CODE.key == scanMode ? R.string.hint_input_sku_bar_code
                : (ScanMode.SKU_CODE.key == scanMode ? R.string.hint_input_sku_code
                : R.string.hint_input_goods_name)));
    }

    /**
     * The preselected index is the position of the current mode's label. indexOf gives -1 when
     * that label is not among the three.
     */
    private void showQueryModeDialog() {
        List<String> listItem = new ArrayList<>();
        listItem.add(ScanMode.BAR_CODE.getValue(InvPropConvertOffActivity.this));
        listItem.add(ScanMode.SKU_CODE.getValue(InvPropConvertOffActivity.this));
        listItem.add(ScanMode.GOODS_NAME.getValue(InvPropConvertOffActivity.this));
        int defaultChecked = listItem.indexOf(ScanMode.getValueByKey(this, scanMode));
        queryModeDialog.setItems(listItem, defaultChecked);
    }

    /**
     * 扫码，先脱箱，查询条形码
     */
    private void queryBoxRule(String barCode) {
        showLoading();
        boxRuleApi.queryBoxRuleDetailsByBox(barCode,
                new ResponseCallback<GetBoxRuleDetailListResponse>(this) {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        retryBarCodeQuery(barCode);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleDetailListResponse response) {
                        handleBoxRuleResult(response.getDetailList(), barCode);
                    }
                });
    }

    /**
     * 可以用于切换为条码查询重试
     */
    private void retryBarCodeQuery(String barCode) {
        queryByBarCode(barCode);
    }

    /**
     * An empty rule result is also treated as "not a box" and retried as a bar code. A rule
     * already queued is refused first, then a rule with a produce-batch SKU mix; only then are its
     * SKUs queried.
     */
    private void handleBoxRuleResult(List<BoxRuleDetail> detailList, String barCode) {
        if (detailList == null || detailList.size() == 0) {
            retryBarCodeQuery(barCode);
            return;
        }
        dismissLoading();
        String ruleId = detailList.get(0).getRuleId();
        // Only the first line's rule id is checked, in the same form as it is queued.
        if (isRuleAlreadyQueued(StringUtils.isNotEmpty(ruleId) ? ruleId : null)) {
            FeedbackUtils.showToastRes(this, R.string.warn_already_scanned, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (hasProduceBatchSn(detailList)) {
            FeedbackUtils.showToastRes(this, R.string.warn_same_box_sku_batch, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            queryByBoxRules(detailList);
        }
    }

    /**
     * An empty id is normalised to null, so an empty id and a null id match each other in the
     * queue.
     */
    private boolean isRuleAlreadyQueued(String ruleId) {
        ruleId = !StringUtils.isNotEmpty(ruleId) ? null : ruleId;
        return queuedRuleIds != null && queuedRuleIds.contains(ruleId);
    }

    /**
     * Returns true when any line uses produce-batch serials, except when the rule has exactly one
     * line and that line uses them. For example, 1 flagged line out of 3 gives true, and 1 out of
     * 1 gives false.
     */
    private boolean hasProduceBatchSn(List<BoxRuleDetail> detailList) {
        List<String> skuIdList = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            BoxRuleDetail ruleDetail = detailList.get(i);
            if (ruleDetail.getEnableProduceBatchSn()) {
                skuIdList.add(ruleDetail.getSkuId());
            }
        }
        return skuIdList.size() != 0 && (skuIdList.size() != 1
                || skuIdList.size() != detailList.size());
    }

    /**
     * Box-type details are keyed by box rule id, and all others by SKU id. That head is combined
     * with the produce batch id and source locator id, all lower-cased so matching ignores case.
     * For example, SKU "AB1", no batch and locator "L9" give the parts "ab1", "" and "l9", joined
     * with "_".
     */
    private String buildDetailKey(JobDetail detail) {
        String head = detail.getType() == LocInvType.BOX.key
                ? (detail.getBoxRuleId() != null ? detail.getBoxRuleId().toLowerCase() : "")
                : (detail.getSkuId() != null ? detail.getSkuId().toLowerCase() : "");
        return joinKey(head, detail.getProduceBatchId() != null ? detail.getProduceBatchId().toLowerCase() : "",
                detail.getSourceLocatorId() != null ? detail.getSourceLocatorId().toLowerCase() : "");
    }

    private String joinKey(String head, String batchKey, String locatorKey) {
        return StringUtils.joinNonEmpty("_", head, batchKey, locatorKey);
    }

    /**
     * Returns null for a null detail or map instead of throwing.
     */
    private JobDetail findExistingDetail(JobDetail detail) {
        return detail == null ? null : (detailMap == null ? null : detailMap.get(buildDetailKey(detail)));
    }

    /**
     * Falls back to the no-inventory text when there is no server message.
     */
    private void showNoInvError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message != null ? message
                : getString(R.string.warn_no_locator_inv), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(InvPropConvertOffActivity.this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Opens the chooser only with rows that pass filterAvailableInv. An empty raw or filtered list
     * shows the no-inventory error.
     */
    private void handleAllInvResult(List<LocInv> locInvData) {
        dismissLoading();
        if (locInvData.size() <= 0) {
            showNoInvError(null);
            return;
        }
        List<LocInv> availableLocInvList = filterAvailableInv(locInvData);
        if (availableLocInvList.size() > 0) {
            ChooseLocInvActivity.start(InvPropConvertOffActivity.this, true, locator.getLocatorCode(),
                    batchSnEnabled, produceBatchSnEnabled, defectiveInvEnabled, false, false, true, availableLocInvList);
        } else {
            showNoInvError(null);
        }
    }

    /**
     * Keeps only rows whose property matches the conversion direction and whose available quantity
     * is above zero. With 3PL on, it also keeps only rows whose owner id equals the current
     * owner's, ignoring case.
     */
    private List<LocInv> filterAvailableInv(List<LocInv> invList) {
        List<LocInv> list = new ArrayList<>();
        for (LocInv locInv : invList) {
            boolean keep = (isConvertDefective && locInv.getInventoryProperty() == LocInvProperty.DEFECTIVE.key)
                    || (!isConvertDefective && locInv.getInventoryProperty() == LocInvProperty.NORMAL.key);
            keep = keep && NumberUtil.toInt(locInv.getAvailableNum()) > 0;
            keep = keep && (!is3plEnabled || locInv.getOwnerId().equalsIgnoreCase(owner.getOwnerId()));
            if (keep) list.add(locInv);
        }
        return list;
    }

    /**
     * The current quantity always equals the number of serial numbers, so 3 serial numbers set it
     * to "3".
     */
    private void setSerialNumbers(JobDetail detail, List<String> snList) {
        detail.setSnCodeList(snList);
        detail.setCurrentNum(String.valueOf(snList.size()));
    }

    /**
     * 按当前查询方式查询货位库存
     */
    private void onLocatorCodeSubmitted() {
        lastLocatorCode = mEtLocatorCode.getText() != null ?
                mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText("");
        hideKeyboard();
        if (StringUtils.isEmpty(lastLocatorCode)) return;
        if (scanMode == ScanMode.BAR_CODE.key) {
            if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) queryBoxRule(lastLocatorCode);
            else queryByBarCode(lastLocatorCode);
        } else if (scanMode == ScanMode.SKU_CODE.key) queryBySkuCode(lastLocatorCode);
        else if (scanMode == ScanMode.GOODS_NAME.key) queryByGoodsName(lastLocatorCode);
    }

    /**
     * Clearing lastLocatorCode makes toJobDetail compute unit sizes without the last keyword. Rows
     * that are locked or already listed are skipped and counted, and the rest are added.
     */
    private void addSelectedInvs(List<LocInv> locInvList) {
        if (locInvList == null || locInvList.size() == 0) return;
        lastLocatorCode = null;
        int errIndex = 0;
        for (LocInv invs : locInvList) {
            JobDetail jobDetail = toJobDetail(invs);
            String key = buildDetailKey(jobDetail);
            JobDetail detail = existingDetailMap.get(key);
            if (detail == null) detail = findExistingDetail(jobDetail);
            if (detail != null) {
                errIndex++;
                continue;
            }
            detailMap.put(key, jobDetail);
            detailList.add(jobDetail);
        }
        // With no skips, success is signalled, and a single serial-numbered pick also opens serial
        // input for the row just added. Some skips show the partly-duplicated warning and all
        // skips show the duplicated warning. For example, 3 picks with 1 duplicate add 2 rows.
        if (errIndex == 0) {
            if (locInvList.size() == 1 && locInvList.get(0).getEnableSn() && snEnabled) {
                openSerialNumberInput(toJobDetail(locInvList.get(0)));
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        } else if (errIndex < locInvList.size()) {
            FeedbackUtils.showToastRes(InvPropConvertOffActivity.this, R.string.warn_duplicated_detail_exist, Toast.LENGTH_SHORT);
        } else {
            FeedbackUtils.showToastRes(InvPropConvertOffActivity.this, R.string.warn_duplicated_detail, Toast.LENGTH_SHORT);
        }
        refreshDetailList();
    }
}
