/*
 * Runs a handheld storage patrol against one locator: the user scans a locator code, then records
 * either goods quantities or free text, and submits both under a chosen patrol type. On view
 * ready, storage policy flags and the saved scan mode are read, the screen is reset to the locator
 * step, and patrol types are fetched; the saved type, or else the daily type, becomes current. A
 * loaded locator with a NUM type switches the shared scan box to goods search (inputMode 1) and
 * loads the locator's inventory; a TEXT type shows the text box instead. Goods arrive from scans,
 * the inventory picker or the SKU selector, via EventBus events, and go into jobDetails and
 * detailMap, which share the same objects and merge duplicates by adding to the count. Submit
 * converts the details and sends them with the type id, locator id and text, then returns to the
 * locator step.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.GetStoragePatrolTypeResponse;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.PatrolTransaction;
import com.valrabex.wms.android.model.job.StoragePatrolDetail;
import com.valrabex.wms.android.model.job.TransactionInputType;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 库内巡检
 */
public class PatrolTransactionActivity extends BaseActivity {

    /**
     * 以下初始化用到了Butter Knife
     */
    @BindView(2131297257)
    Toolbar mToolbar;
    /**
     * Back button area; the primary hardware key clicks it through onPrimaryKeyUp.
     */
    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297879)
    TextView mTvTitle;
    /**
     * Submit button area; hidden until a locator is loaded, and made unclickable while a request
     * is loading.
     */
    @BindView(2131296861)
    View mLayoutRight;
    @BindView(2131297797)
    TextView mTvRight;
    @BindView(2131297094)
    RecyclerView mRvDetailList;
    @BindView(2131297900)
    TextView mTvTransaction;
    @BindView(2131297681)
    TextView mTvMode;
    @BindView(2131296748)
    View mLayoutLocator;
    @BindView(2131297664)
    TextView mTvLocatorCode;
    @BindView(2131297669)
    TextView mTvLogicalArea;
    @BindView(2131297282)
    TextView mTvArea;
    @BindView(2131297908)
    TextView mTvUseMode;
    /**
     * Single scan box shared by both steps: in inputMode 0 its text is a locator code, in
     * inputMode 1 it is searched according to scanMode.
     */
    @BindView(2131296399)
    ExecutableEditText mEtKeywords;
    /**
     * Draggable add-goods button, shown only in the goods step of a NUM patrol.
     */
    @BindView(2131296527)
    ImageView mIvChooseSku;
    /**
     * Free-text block, shown only after a locator is loaded under a TEXT patrol type; its content
     * becomes searchText.
     */
    @BindView(2131296950)
    View mLayoutText;
    @BindView(2131296426)
    EditText mEtText;
    @BindView(2131297361)
    TextView mTvCurrentLength;
    @BindView(2131297675)
    TextView mTvMaxLength;

    /* 文本输入长度阈值*/
    private int maxTextLength = 200;
    /* 以下权限由系统设置控制*/
    private boolean produceBatchSnEnabled = false;
    /**
     * Passed to the locator inventory query together with produceBatchSnEnabled.
     */
    private boolean batchSnEnabled = false;
    /**
     * Passed to the inventory picker in chooseInv, along with the produce batch and defective
     * flags.
     */
    private boolean snEnabled = false;
    private boolean defectiveInventoryEnabled = false;

    /**
     * Repository singletons assigned in initServices; every network call below goes through one of
     * them.
     */
    private LocInvQueryApi inventoryRepository;
    private LocatorApi locatorRepository;
    private SkuService skuRepository;
    private BoxRuleService boxRuleRepository;
    private JobService patrolRepository;

    /* 当前输入模式 0：库位输入模式  1：商品条码输入模式*/
    private int inputMode = 0;
    /**
     * A ScanMode key, restored from and saved to patrolRepository; it picks which lookup searchSku
     * calls and the scan box hint.
     */
    private int scanMode = ScanMode.BAR_CODE.key;
    /**
     * Forwarded only to the barcode lookup in searchSku.
     */
    private boolean multiUnitEnabled;

    private CustomAlertDialog exitDialog;
    private PatrolTransactionAdapter adapter;
    /**
     * Detail rows in display and submit order; created on the first addJobDetail and set back to
     * null by resetPatrolState.
     */
    private List<JobDetail> jobDetails;
    /**
     * Inventory of the current locator as last loaded; null when the query returned nothing, which
     * makes chooseInv show an error.
     */
    private List<LocInv> locInvList;
    private SkuNumEditDialog skuNumDialog;
    private ChooseConditionDialog transactionDialog;
    private ChooseConditionDialog scanModeDialog;

    /**
     * Index from buildDetailKey to the same JobDetail objects held in jobDetails, so removals and
     * count edits must touch both.
     */
    private Map<String, JobDetail> detailMap;
    /**
     * Text box content, already cut to maxTextLength; sent as the patrol text on submit and may be
     * null.
     */
    private String searchText;
    private CustomAlertDialog transactionChangeDialog;

    /**
     * Patrol types from the server; null until loadPatrolTypes succeeds, which keeps the submit
     * label grey.
     */
    private List<PatrolTransaction> transactionList;
    private PatrolTransaction currentTransaction;
    /**
     * Holds a type picked while a locator is loaded, until the change dialog confirms or cancels
     * it.
     */
    private PatrolTransaction pendingTransaction;
    /**
     * Locator scanned in this round; null means the screen is at the locator step, which hides and
     * blocks submit.
     */
    private Locator locator;


    /**
     * Clicks the back area only when it is visible, enabled and clickable, so the key does nothing
     * in states where a tap would also do nothing.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Maps the secondary key to submit; during loading mLayoutRight is unclickable, so the key is
     * ignored then.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }

    }

    /**
     * Making submit unclickable while loading, together with the isLoadingShowing check in submit,
     * keeps a second submit from starting while a request is in flight.
     */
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
     * Goes through onBackPressed, so leaving always asks for confirmation first.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void initServices() {
        super.initServices();
        inventoryRepository = LocInvApiImpl.getInstance();
        locatorRepository = LocatorApiImpl.getInstance();
        skuRepository = SkuServiceImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
        patrolRepository = JobServiceImpl.getInstance();
    }

    /**
     * Submit starts hidden and greyed; updateLocatorView and updateSubmitColor reveal and whiten
     * it later.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_toolbar_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.patrol_transaction);

        mLayoutRight.setVisibility(View.GONE);
        mTvRight.setText(R.string.submit);
        mTvRight.setTextColor(getResources().getColor(R.color.black_3_transparency));
        mTvRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // Dialog callbacks receive the chosen label text, which is mapped back to a transaction or
        // scan mode by name.
        transactionDialog = new ChooseConditionDialog(this);
        transactionDialog.setTitle(R.string.choose_transaction);
        transactionDialog.setListener(this::onTransactionChosen);

        scanModeDialog = new ChooseConditionDialog(this);
        scanModeDialog.setTitle(R.string.scan_mode_change);
        scanModeDialog.setListener(this::onScanModeChosen);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.exit_alert);
        exitDialog.setMessageRes(R.string.exit_confirm);
        exitDialog.setNegativeButton(R.string.cancel, this::dismissExitDialog);
        exitDialog.setPositiveButton(R.string.confirm, this::confirmExit);

        transactionChangeDialog = new CustomAlertDialog(this);
        transactionChangeDialog.setTitleRes(R.string.transaction_change_alert);
        transactionChangeDialog.setMessageWithWarningRes(R.string.uncertain, R.string.certain);
        transactionChangeDialog.setNegativeButton(R.string.cancel, this::cancelTransactionChange);
        transactionChangeDialog.setPositiveButton(R.string.confirm, this::confirmTransactionChange);

        // The edited count comes back through onSkuNumEdited with the JobDetail that was passed to
        // showSku.
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        skuNumDialog.setCallback(this::onSkuNumEdited);

        adapter = new PatrolTransactionAdapter(this);

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        mRvDetailList.setAdapter(adapter);

        // 注册自定义拖动view
        DragViewHelper.bindDrag(mIvChooseSku, settings, DragViewHelper.DragViewType.PATROL_TRANSACTION_ADD);

        // Truncates pasted text beyond maxTextLength as a second guard next to the LengthFilter;
        // setText re-enters this watcher with the cut text, which then passes the check. For
        // example 205 characters become the first 200 and the counter shows 200.
        mEtText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                int currentLength = searchText.length();
                if (currentLength > maxTextLength) {
                    searchText = searchText.substring(0, maxTextLength);
                    currentLength = searchText.length();
                    mEtText.setText(searchText);
                }
                setCurrentLength(currentLength);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mEtKeywords.setExecutableArea(2);
        // Tapping the executable area submits the scan box the same way Enter does.
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText text) {
                submitKeywords();
            }

            @Override
            public void onContentChanged(EditText text) {

            }
        });
        mEtKeywords.setOnEditorActionListener(this::onEditorAction);
        mEtKeywords.requestFocus();

    }

    /**
     * Returns false so the touch is not consumed and the touched view still handles it.
     */
    @OnTouch
    public boolean hideInput() {
        hideSoftInputFrom(mEtKeywords);
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_transaction;
    }

    /**
     * A missing policy leaves every feature flag false. resetPatrolState sets inputMode 0 before
     * updateInputMode runs, so the locator hint replaces the scan mode hint set by
     * updateScanModeView; patrol types load last because scans are ignored until a type is
     * current.
     */
    @Override
    protected void onViewReady() {
        // 读取系统设置，初始化各属性值
        StoragePolicy policy = storageStore.getStoragePolicy();
        produceBatchSnEnabled = policy != null && policy.getEnableProduceBatchSn();
        batchSnEnabled = policy != null && policy.getEnableBatchSn();
        snEnabled = policy != null && policy.getEnableSn();
        defectiveInventoryEnabled = policy != null && policy.getEnableDefectiveInventory();
        multiUnitEnabled = policy != null && policy.getEnableOpenBasicMultiUnit();

        scanMode = patrolRepository.getPatrolScanMode();

        setTextLengthLimit();
        setCurrentLength(0);

        resetPatrolState();
        updateScanModeView();
        prepareScanModeDialog();
        updateInputMode();

        loadPatrolTypes();

    }

    /**
     * Opens the inventory picker for the current locator with the already loaded list; chosen rows
     * come back through onSelectInvListEvent.
     */
    @OnClick
    public void chooseInv() {
        if (locInvList == null || locInvList.size() == 0) {
            showLocInvError(null);
            return;
        }
        ChooseLocInvActivity.start(this, true, locator.getLocatorCode(), snEnabled, produceBatchSnEnabled,
                defectiveInventoryEnabled, true, false, true, locInvList);
    }

    @OnClick
    public void chooseScanMode() {
        scanModeDialog.show();
        hideInput();
    }

    @OnClick
    public void chooseTransaction() {
        transactionDialog.show();
        hideInput();
    }

    /**
     * The four modes are listed in a fixed order and the current one is preselected; a saved key
     * with no matching label gives index -1.
     */
    private void prepareScanModeDialog() {
        List<String> list = new ArrayList<>();
        list.add(ScanMode.BAR_CODE.getValue(this));
        list.add(ScanMode.SKU_CODE.getValue(this));
        list.add(ScanMode.GOODS_NAME.getValue(this));
        list.add(ScanMode.BOX_CODE.getValue(this));
        int index = list.indexOf(ScanMode.getValueByKey(this, scanMode));
        scanModeDialog.setItems(list, index);
        updateScanModeView();
    }

    /**
     * Also replaces the scan box hint, whichever input step is active.
     */
    private void updateScanModeView() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        mEtKeywords.setHint(scanMode == ScanMode.BAR_CODE.key
                ? R.string.bar_code_tip_sentence
                : scanMode == ScanMode.SKU_CODE.key
                ? R.string.sku_code_alone
                : scanMode == ScanMode.GOODS_NAME.key
                ? R.string.goods_name
                : R.string.box_code_alone);
    }

    /**
     * A null locator clears all locator labels and hides both the locator block and submit; the
     * adapter gets the same locator code.
     */
    private void updateLocatorView(Locator loc) {
        if (loc == null) {
            mLayoutLocator.setVisibility(View.INVISIBLE);
            mLayoutRight.setVisibility(View.GONE);
        } else {
            mLayoutLocator.setVisibility(View.VISIBLE);
            mLayoutRight.setVisibility(View.VISIBLE);
        }
        updateSubmitColor();

        mTvLocatorCode.setText(loc != null ? loc.getLocatorCode() : null);
        mTvLogicalArea.setText(loc != null ? loc.getLogicalAreaName() : null);
        mTvArea.setText(loc != null ? loc.getAreaName() : null);
        mTvUseMode.setText(loc != null ? LocatorUseMode.getValueByKey(this, loc.getLocatorUseMode()) : null);

        if (adapter != null) {
            adapter.setLocatorCode(loc != null ? loc.getLocatorCode() : null);
        }
    }

    private void setTextLengthLimit() {
        mEtText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});
        mTvMaxLength.setText(String.valueOf(maxTextLength));
    }

    /**
     * Values other than 0 and 1 leave the views unchanged.
     */
    private void updateInputMode() {
        if (inputMode == 0) {
            mTvMode.setVisibility(View.GONE);
            mEtKeywords.setHint(R.string.locator_code);
        } else if (inputMode == 1) {
            mTvMode.setVisibility(View.VISIBLE);
            mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
            mEtKeywords.setHint(scanMode == ScanMode.BAR_CODE.key
                    ? R.string.bar_code_tip_sentence
                    : scanMode == ScanMode.SKU_CODE.key
                    ? R.string.sku_code_alone
                    : scanMode == ScanMode.GOODS_NAME.key
                    ? R.string.goods_name
                    : R.string.box_code_alone);
        }
    }

    /**
     * Rebinds the whole list, then recolours submit because its state depends on whether details
     * exist.
     */
    private void refreshDetailList(List<JobDetail> details) {
        adapter.setDetails(details);
        adapter.notifyDataSetChanged();
        updateSubmitColor();
    }

    /**
     * Returns to the locator step while keeping the current transaction and scan mode.
     * updateLocatorView(null) runs before locator is nulled, but refreshDetailList afterwards
     * recolours submit with locator null, leaving it grey.
     */
    private void resetPatrolState() {
        updateLocatorView(null);
        jobDetails = null;
        detailMap = null;
        locator = null;
        refreshDetailList(null);
        mRvDetailList.setVisibility(View.GONE);
        mLayoutText.setVisibility(View.GONE);
        mIvChooseSku.setVisibility(View.GONE);
        searchText = null;
        mEtText.setText("");

        inputMode = 0;

        updateInputMode();
        mEtKeywords.requestFocus();
    }

    /**
     * Fires on the Done action or on Enter key release, and always returns true so the event goes
     * no further.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitKeywords();
        }
        return true;
    }

    /**
     * params is the JobDetail given to showSku in onEditJobDetailNumEvent, hence the cast.
     */
    private void onSkuNumEdited(String skuId, String totalNum, BaseModel params) {
        skuNumDialog.dismiss();
        JobDetail jobDetail = (JobDetail) params;
        updateJobDetailNum(jobDetail, totalNum);
    }

    /**
     * Confirming discards the loaded locator, details and text through resetPatrolState, and
     * stores the new type as the saved choice.
     */
    private void confirmTransactionChange(View view) {
        currentTransaction = pendingTransaction;
        pendingTransaction = null;
        patrolRepository.savePatrolTransactionConfig(currentTransaction.getTypeName(), currentTransaction.getTypeId());
        updateTransactionText();
        resetPatrolState();
        transactionChangeDialog.dismiss();
    }

    /**
     * Leaves currentTransaction and the loaded locator untouched.
     */
    private void cancelTransactionChange(View view) {
        transactionChangeDialog.dismiss();
        pendingTransaction = null;
    }

    private void confirmExit(View view) {
        exitDialog.dismiss();
        finish();
    }

    private void dismissExitDialog(View view) {
        exitDialog.dismiss();
    }

    /**
     * Needs locator to be set; the result only replaces locInvList and changes nothing on screen.
     */
    private void queryLocInv() {
        showLoading();
        inventoryRepository.queryLocInvByLocatorCode(locator.getLocatorId(), locator.getLocatorCode(),
                batchSnEnabled, produceBatchSnEnabled, false, false, new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        showLocInvError(error);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onLocInvLoaded(response.getInvList());
                    }
                });
    }

    /**
     * The box is cleared before any check, so the next scan starts empty even when this input is
     * ignored. Input is dropped until a patrol type is current, then routed by inputMode to a
     * locator or goods search.
     */
    private void submitKeywords() {

        String keywords = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : null;
        mEtKeywords.setText("");
        hideInput();
        if (StringUtils.isEmpty(keywords)) {
            return;
        }

        if (currentTransaction == null) {
            return;
        }

        if (inputMode == 0) {
            searchLocator(keywords);
        } else if (inputMode == 1) {
            searchSku(keywords);
        }

    }

    /**
     * Case-insensitive match on the type name; the first match wins and null means no list or no
     * match.
     */
    private PatrolTransaction findTransactionByName(String name) {
        if (transactionList == null || transactionList.size() == 0) {
            return null;
        }
        for (PatrolTransaction t : transactionList) {
            if (t.getTypeName().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance to the front instead of stacking a
     * second one.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PatrolTransactionActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(starter);
    }

    /**
     * Types are compared by reference. With a locator loaded, a different pick waits in
     * pendingTransaction for the change dialog; otherwise, including re-picking the current type,
     * it is applied and saved at once.
     */
    private void onTransactionChosen(String txt) {
        pendingTransaction = findTransactionByName(txt);
        if (pendingTransaction != currentTransaction && locator != null) {
            transactionChangeDialog.show();
            transactionDialog.dismiss();
        } else {
            currentTransaction = pendingTransaction;
            pendingTransaction = null;
            patrolRepository.savePatrolTransactionConfig(currentTransaction.getTypeName(), currentTransaction.getTypeId());
            updateTransactionText();
            transactionDialog.dismiss();
        }
    }

    /**
     * The label is mapped back to a key and saved, so the next visit starts in the same mode.
     */
    private void onScanModeChosen(String txt) {
        scanMode = ScanMode.getKeyByValue(this, txt);
        patrolRepository.savePatrolScanMode(scanMode);
        updateScanModeView();
        scanModeDialog.dismiss();
    }

    /**
     * Closes this screen when the base class reports a successful login.
     */
    @Override
    protected void onLoginSucceed(LoginResponse holder) {
        finish();
    }

    /**
     * Shows the exit confirmation instead of finishing right away; confirmExit does the finish.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

    /**
     * Looks the row up by key rather than by the event's instance, then removes the stored object
     * from both the map and the list.
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent wrapper) {
        String key = buildDetailKey(wrapper.getJobDetail());
        JobDetail existDetail = detailMap.get(key);
        if (existDetail != null) {
            detailMap.remove(key);
            jobDetails.remove(existDetail);
        }
        refreshDetailList(jobDetails);
    }

    /**
     * The count dialog enforces a minimum of 1; the detail rides along as params and returns to
     * onSkuNumEdited.
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent entry) {
        JobDetail jobDetail = entry.getJobDetail();
        skuNumDialog.setLimit(1, null, getString(R.string.patrol_size));
        skuNumDialog.showSku(null, jobDetail.getTotalNum(), jobDetail);
    }


    /**
     * Each picked inventory row starts at count 1; a row already present gets 1 added through the
     * merge in addJobDetail.
     */
    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder) {
        List<LocInv> invs = holder.getLocInvs();
        if (invs == null || invs.size() == 0) {
            return;
        }
        for (LocInv inv : invs) {
            addJobDetail(locInvToJobDetail(inv), null);
        }
    }

    /**
     * Arrives from the SKU selector opened when a search matched several SKUs; with no scanned
     * code the count starts at 1.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {

        Sku sku = holder.getSku();
        if (sku == null) {
            return;
        }

        addJobDetail(skuToJobDetail(sku, null), null);

    }

    /**
     * Ignored while loading, before a type is current or before a locator is loaded. Only NUM
     * types need at least one detail; a TEXT type may submit with empty text.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }

        if (currentTransaction == null) {
            return;
        }

        if (locator == null) {
            return;
        }

        if (currentTransaction.getValueType() == TransactionInputType.NUM.key) {
            if (jobDetails == null || jobDetails.size() == 0) {
                FeedbackUtils.showToastRes(this, R.string.job_detail_empty, Toast.LENGTH_SHORT);
                return;
            }
        }

        submitPatrol();

    }

    /**
     * A scanned box counts as one unit of normal inventory.
     */
    private JobDetail boxRuleToJobDetail(BoxRule rule) {

        JobDetail jobDetail = new JobDetail();
        jobDetail.setBoxType(rule.getBoxType());
        jobDetail.setBoxRuleId(rule.getRuleId());
        jobDetail.setBoxCode(rule.getBoxCode());
        jobDetail.setSkuTypeNum(rule.getSkuTypeNum());
        jobDetail.setSkuNum(rule.getSkuNum());
        jobDetail.setBoxSpec(rule.getBoxSpec());
        jobDetail.setBoxTime(rule.getBoxTime());
        jobDetail.setBoxer(rule.getBoxer());
        jobDetail.setBoxStatus(rule.getBoxStatus());
        jobDetail.setSkuPic(rule.getPic());
        jobDetail.setUnit(rule.getBoxUnit());

        jobDetail.setTotalNum(String.valueOf(1));
        jobDetail.setType(LocInvType.BOX.key);
        jobDetail.setInventoryProperty(LocInvProperty.NORMAL.key);

        return jobDetail;

    }

    /**
     * With a scanned code, the starting count is the unit size BarCodeIndex derives from that code
     * for this SKU; with none it is 1.
     */
    private JobDetail skuToJobDetail(Sku sku, String barOrPlu) {

        JobDetail jobDetail = new JobDetail();
        jobDetail.setSkuId(sku.getSkuId());
        jobDetail.setBarCode(sku.getBarCode());
        jobDetail.setExtBarCodeList(sku.getExtBarCodeList());
        jobDetail.setTotalBarCodeList(sku.getTotalBarCodeList());
        jobDetail.setSkuFractUnitList(sku.getSkuFractUnitList());
        jobDetail.setSkuCode(sku.getSkuCode());
        jobDetail.setGoodsId(sku.getGoodsId());
        jobDetail.setGoodsCode(sku.getGoodsCode());
        jobDetail.setGoodsName(sku.getGoodsName());
        jobDetail.setSkuValue1(sku.getSkuValue1());
        jobDetail.setSkuValue2(sku.getSkuValue2());
        jobDetail.setSkuPic(sku.getSkuPic());
        jobDetail.setUnit(sku.getUnit());
        jobDetail.setArticleNumber(sku.getArticleNumber());
        jobDetail.setLevelId(sku.getLevelId());
        jobDetail.setLevelName(sku.getLevelName());
        jobDetail.setGoodsRemark(sku.getGoodsRemark());
        jobDetail.setOwnerId(sku.getOwnerId());
        jobDetail.setOwnerName(sku.getOwnerName());

        jobDetail.setEnableInBatchSn(sku.getEnableInBatchSn());
        jobDetail.setInBatchId(sku.getInBatchId());
        jobDetail.setInBatchNo(sku.getInBatchNo());
        jobDetail.setEnableProduceBatchSn(sku.getEnableProduceBatchSn());
        jobDetail.setProduceBatchId(sku.getProduceBatchId());
        jobDetail.setProduceBatchNo(sku.getProduceBatchNo());
        jobDetail.setProduceDate(sku.getProduceDate());
        jobDetail.setExpireDate(sku.getExpireDate());
        jobDetail.setProduceBatchExtPropList(sku.getProduceBatchExtPropList());

        String size = StringUtils.isNotEmpty(barOrPlu)
                ? BarCodeIndex.getSkuUnitSize(barOrPlu, sku) : String.valueOf(1);
        jobDetail.setTotalNum(size);

        jobDetail.setType(LocInvType.SKU.key);
        jobDetail.setInventoryProperty(sku.getInventoryProperty());

        return jobDetail;

    }

    /**
     * Copies SKU fields or box fields depending on the inventory type; any other type gets only
     * the shared owner, batch and picture fields. The count starts at 1 whatever the stock
     * quantity.
     */
    private JobDetail locInvToJobDetail(LocInv inv) {
        JobDetail jobDetail = new JobDetail();

        if (LocInvType.SKU.key == inv.getType()) {

            jobDetail.setSkuId(inv.getSkuId());
            jobDetail.setBarCode(inv.getBarCode());
            jobDetail.setExtBarCodeList(inv.getExtBarCodeList());
            jobDetail.setTotalBarCodeList(inv.getTotalBarCodeList());
            jobDetail.setSkuCode(inv.getSkuCode());
            jobDetail.setGoodsId(inv.getGoodsId());
            jobDetail.setGoodsCode(inv.getGoodsCode());
            jobDetail.setGoodsName(inv.getGoodsName());
            jobDetail.setSkuValue1(inv.getSkuValue1());
            jobDetail.setSkuValue2(inv.getSkuValue2());
            jobDetail.setUnit(inv.getUnit());
            jobDetail.setArticleNumber(inv.getArticleNumber());
            jobDetail.setLevelId(inv.getLevelId());
            jobDetail.setLevelName(inv.getLevelName());
            jobDetail.setGoodsRemark(inv.getGoodsRemark());
        } else if (LocInvType.BOX.key == inv.getType()) {

            jobDetail.setBoxType(inv.getBoxType());
            jobDetail.setBoxRuleId(inv.getBoxRuleId());
            jobDetail.setBoxCode(inv.getBoxCode());
            jobDetail.setSkuTypeNum(inv.getSkuTypeNum());
            jobDetail.setSkuNum(inv.getSkuNum());
            jobDetail.setBoxSpec(inv.getBoxSpec());
            jobDetail.setBoxTime(inv.getBoxTime());
            jobDetail.setBoxer(inv.getBoxer());
            jobDetail.setBoxStatus(inv.getBoxStatus());
            jobDetail.setUnit(inv.getBoxUnit());
        }

        jobDetail.setSkuPic(inv.getSkuPic());
        jobDetail.setOwnerId(inv.getOwnerId());
        jobDetail.setOwnerName(inv.getOwnerName());

        jobDetail.setEnableInBatchSn(inv.getEnableInBatchSn());
        jobDetail.setInBatchId(inv.getInBatchId());
        jobDetail.setInBatchNo(inv.getInBatchNo());
        jobDetail.setEnableProduceBatchSn(inv.getEnableProduceBatchSn());
        jobDetail.setProduceBatchId(inv.getProduceBatchId());
        jobDetail.setProduceBatchNo(inv.getProduceBatchNo());
        jobDetail.setProduceDate(inv.getProduceDate());
        jobDetail.setExpireDate(inv.getExpireDate());
        jobDetail.setProduceBatchExtPropList(inv.getProduceBatchExtPropList());

        jobDetail.setTotalNum(String.valueOf(1));
        jobDetail.setType(inv.getType());
        jobDetail.setInventoryProperty(inv.getInventoryProperty());

        return jobDetail;
    }

    /**
     * The list and map are created before the null check so later events always find them. A new
     * key adds the detail with its own count; a repeated key adds 1, or the unit size of mixNum,
     * to the stored count. Example: one barcode scanned twice with no mixNum gives 1 and then 2.
     */
    private void addJobDetail(JobDetail jobDetail, String mixNum) {
        // 如果商品列表为null，实例化一个列表
        if (jobDetails == null) {
            jobDetails = new ArrayList<>();
        }
        if (detailMap == null) {
            detailMap = new HashMap<>();
        }

        if (jobDetail == null) {
            return;
        }

        String key = buildDetailKey(jobDetail);
        JobDetail existJobDetail = detailMap.get(key);
        // 如果商品列表中没有这件商品，则将这件商品加入列表
        if (existJobDetail == null) {
            detailMap.put(key, jobDetail);
            jobDetails.add(jobDetail);
        } else {
            int totalNum = NumberUtil.toInt(existJobDetail.getTotalNum());
            int size = NumberUtil.toInt(StringUtils.isNotEmpty(mixNum)
                            ? BarCodeIndex.getSkuUnitSize(mixNum, jobDetail)
                            : String.valueOf(1));
            existJobDetail.setTotalNum(String.valueOf(totalNum + size));
        }
        refreshDetailList(jobDetails);
    }

    /**
     * Replaces the stored count with the dialog value; a key no longer in the map is ignored, but
     * the list is still redrawn.
     */
    private void updateJobDetailNum(JobDetail jobDetail, String num) {
        if (jobDetail == null) {
            return;
        }
        String key = buildDetailKey(jobDetail);
        JobDetail existJobDetail = detailMap.get(key);
        if (existJobDetail != null) {
            existJobDetail.setTotalNum(num);
        }
        refreshDetailList(jobDetails);
    }

    /**
     * Boxes are keyed by box rule id and everything else by SKU id, each joined with the type and
     * an underscore. Because the type is part of the key, a SKU and a box that share an id stay
     * separate rows.
     */
    private String buildDetailKey(JobDetail jobDetail) {
        if (jobDetail == null) {
            return null;
        }
        int type = jobDetail.getType();
        String boxTypeTag = null;
        if (type == LocInvType.BOX.key) {
            boxTypeTag = jobDetail.getBoxRuleId();
        } else {
            boxTypeTag = jobDetail.getSkuId();
        }
        return StringUtils.joinNonEmpty("_", boxTypeTag, String.valueOf(type));
    }

    private void setCurrentLength(int currentLength) {
        mTvCurrentLength.setText(String.valueOf(currentLength));
    }

    /**
     * Grey means not submittable. Once types and a locator are loaded, a non-NUM type is white at
     * once; a NUM type turns white only when at least one detail exists.
     */
    private void updateSubmitColor() {
        if (transactionList == null || locator == null) {
            mTvRight.setTextColor(getResources().getColor(R.color.black_3_transparency));
            return;
        }

        if (currentTransaction.getValueType() != TransactionInputType.NUM.key) {
            mTvRight.setTextColor(getResources().getColor(R.color.white));
            return;
        }

        if (jobDetails == null || jobDetails.size() == 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.black_3_transparency));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Returns an empty list when there are no details. Only SKU identity, labels, owner, count (as
     * size), type and box type and rule id are copied; batch, date and other box fields stay
     * behind.
     */
    private List<StoragePatrolDetail> buildPatrolDetails() {
        List<StoragePatrolDetail> details = new ArrayList<>();

        if (jobDetails != null && jobDetails.size() > 0) {
            for (JobDetail detail : jobDetails) {
                StoragePatrolDetail inv = new StoragePatrolDetail();
                inv.setSkuId(detail.getSkuId());
                inv.setBarCode(detail.getBarCode());
                inv.setExtBarCodeList(detail.getExtBarCodeList());
                inv.setTotalBarCodeList(detail.getTotalBarCodeList());
                inv.setSkuCode(detail.getSkuCode());
                inv.setGoodsId(detail.getGoodsId());
                inv.setGoodsCode(detail.getGoodsCode());
                inv.setGoodsName(detail.getGoodsName());
                inv.setSkuValue1(detail.getSkuValue1());
                inv.setSkuValue2(detail.getSkuValue2());
                inv.setSkuPic(detail.getSkuPic());
                inv.setUnit(detail.getUnit());
                inv.setArticleNumber(detail.getArticleNumber());
                inv.setLevelId(detail.getLevelId());
                inv.setLevelName(detail.getLevelName());
                inv.setGoodsRemark(detail.getGoodsRemark());
                inv.setOwnerId(detail.getOwnerId());
                inv.setOwnerName(detail.getOwnerName());
                inv.setSize(detail.getTotalNum());

                inv.setType(detail.getType());
                inv.setBoxType(detail.getBoxType());
                inv.setBoxRuleId(detail.getBoxRuleId());

                details.add(inv);
            }
        }

        return details;
    }

    private void updateTransactionText() {
        mTvTransaction.setText(currentTransaction != null ? currentTransaction.getTypeName() : null);
    }

    /**
     * Preselects the current type; with none current, indexOf on "" gives -1 and nothing is
     * preselected.
     */
    private void refreshTransactionDialog() {
        if (transactionList == null || transactionList.size() == 0) {
            return;
        }
        List<String> configs = new ArrayList<>();
        for (PatrolTransaction transaction : transactionList) {
            configs.add(transaction.getTypeName());
        }
        int i = configs.indexOf(currentTransaction != null ? currentTransaction.getTypeName() : "");
        transactionDialog.setItems(configs, i);
        updateTransactionText();
    }

    /**
     * A null server message falls back to the generic submit failure text.
     */
    private void showSubmitError(String error) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, error == null ? getString(R.string.patrol_submit_fail) : error, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * After a successful submit the screen goes back to the locator step for the next round,
     * keeping the patrol type.
     */
    private void onSubmitSuccess() {
        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.patrol_submit_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        resetPatrolState();
    }

    /**
     * Sends the text even for NUM types; it is null if nothing was typed since the last reset.
     */
    private void submitPatrol() {
        showLoading();
        List<StoragePatrolDetail> details = buildPatrolDetails();
        patrolRepository.submitStoragePatrol(currentTransaction.getTypeId(),
                locator.getLocatorId(), searchText, details, new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        showSubmitError(error);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onSubmitSuccess();
                    }
                });
    }

    /**
     * A null message falls back to the generic type load failure text.
     */
    private void showPatrolTypesError(String error) {
        dismissLoading();
        error = error == null ? getString(R.string.patrol_type_load_fail) : error;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * The saved type id is matched case-insensitively and the loop does not stop, so the last
     * match wins. Without a match, the type named like the localized daily string is used and
     * saved; if that is missing too, currentTransaction stays null and scans are ignored.
     */
    private void onPatrolTypesLoaded(List<PatrolTransaction> patrolTypes) {
        dismissLoading();
        if (patrolTypes == null || patrolTypes.size() == 0) {
            showPatrolTypesError(null);
            return;
        }

        transactionList = patrolTypes;
        String typeId = patrolRepository.loadPatrolTransactionId();
        for (PatrolTransaction transaction : patrolTypes) {
            if (transaction.getTypeId().equalsIgnoreCase(typeId)) {
                currentTransaction = transaction;
            }
        }

        if (currentTransaction == null || findTransactionByName(currentTransaction.getTypeName()) == null) {
            currentTransaction = findTransactionByName(getString(R.string.patrol_daily));
            if (currentTransaction != null) {
                patrolRepository.savePatrolTransactionConfig(currentTransaction.getTypeName(), currentTransaction.getTypeId());
            }
        }

        refreshTransactionDialog();
        updateTransactionText();
    }

    /**
     * Runs once from onViewReady; until it succeeds no patrol type is current.
     */
    private void loadPatrolTypes() {
        showLoading();
        patrolRepository.fetchPatrolTypes(new ResponseCallback<GetStoragePatrolTypeResponse>(this) {
            @Override
            public void onError(int code, String error) {
                showPatrolTypesError(error);
            }

            @Override
            public void onSuccess(GetStoragePatrolTypeResponse response) {
                onPatrolTypesLoaded(response.getPatrolTypes());
            }
        });
    }

    /**
     * Only barcode mode passes the scanned text on as the mixture code, so only barcode scans can
     * start or grow a count by a unit size. Box code errors always show the generic message and
     * drop the server text.
     */
    private void searchSku(String txt) {

        showLoading();

        if (scanMode == ScanMode.BAR_CODE.key) {

            skuRepository.loadSkuList(txt, null, true, multiUnitEnabled, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int code, String error) {
                    showSkuSearchError(error);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onSkuSearched(response.getSkuList(), null, txt);
                }
            });

        } else if (scanMode == ScanMode.SKU_CODE.key) {

            skuRepository.loadSkuListByKeyCode(txt, null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int code, String error) {
                    showSkuSearchError(error);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onSkuSearched(response.getSkuList(), null, null);
                }
            });

        } else if (scanMode == ScanMode.GOODS_NAME.key) {
            skuRepository.loadSkuListByName(txt, null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int code, String error) {
                    showSkuSearchError(error);
                }

                @Override
                public void onSuccess(GetSkuListResponse response) {
                    onSkuSearched(response.getSkuList(), null, null);
                }
            });
        } else if (scanMode == ScanMode.BOX_CODE.key) {
            boxRuleRepository.queryBoxRuleAndDetailsByBoxCode(txt, true, new ResponseCallback<GetBoxRuleResponse>(this) {
                @Override
                public void onError(int code, String error) {
                    showSkuSearchError(null);
                }

                @Override
                public void onSuccess(GetBoxRuleResponse response) {
                    onSkuSearched(null, response.getRule(), null);
                }
            });
        }
    }

    /**
     * A null message falls back to the generic SKU search error text.
     */
    private void showSkuSearchError(String error) {
        dismissLoading();
        error = error == null ? getString(R.string.sku_search_error) : error;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * A single SKU is added directly; several open the selector, whose choice returns through
     * onSelectSkuEvent; with no SKU list the box rule is added.
     */
    private void onSkuSearched(List<Sku> skuList, BoxRule boxRule, String mixtureCode) {

        dismissLoading();

        if ((skuList == null || skuList.size() == 0) && boxRule == null) {
            showSkuSearchError(null);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        if (skuList != null && skuList.size() > 0) {
            if (skuList.size() == 1) {
                Sku sku = skuList.get(0);
                addJobDetail(skuToJobDetail(sku, mixtureCode), mixtureCode);
            } else {
                SkuSelectorActivity.start(this, skuList, null);
            }
        } else {
            addJobDetail(boxRuleToJobDetail(boxRule), null);
        }

    }

    /**
     * A null message falls back to the generic locator load error text.
     */
    private void showLocatorError(String error) {
        dismissLoading();
        error = error == null ? getString(R.string.load_locator_error) : error;
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Scanning a different locator clears the typed text, while rescanning the same one keeps it;
     * existing details stay in either case. A NUM type moves to goods input and starts the
     * inventory query, a TEXT type opens the text box.
     */
    private void onLocatorLoaded(Locator loc) {
        dismissLoading();
        if (loc == null) {
            showLocatorError(null);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        if (locator != null && !loc.getLocatorId().equalsIgnoreCase(locator.getLocatorId())) {
            mEtText.setText("");
            searchText = null;
        }

        locator = loc;
        updateLocatorView(loc);

        // 如果当前事务是输入数量类型，则切换到商品输入并显示列表
        if (currentTransaction.getValueType() == TransactionInputType.NUM.key) {

            inputMode = 1;
            updateInputMode();

            // 加载库位库存
            queryLocInv();

            mRvDetailList.setVisibility(View.VISIBLE);
            mIvChooseSku.setVisibility(View.VISIBLE);

        } else if (currentTransaction.getValueType() == TransactionInputType.TEXT.key) {
            mLayoutText.setVisibility(View.VISIBLE);
            mEtText.requestFocus();
        }

    }

    /**
     * A null message falls back to the generic inventory load error text.
     */
    private void showLocInvError(String error) {
        dismissLoading();
        error = error == null ? getString(R.string.loc_inv_load_error) : error;
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * A non-empty result replaces the previous list for chooseInv.
     */
    private void onLocInvLoaded(List<LocInv> locInvs) {
        dismissLoading();
        // An empty or null result clears locInvList.
        if (locInvs == null || locInvs.size() <= 0) {
            locInvList = null;
            return;
        }

        locInvList = locInvs;
    }

    /**
     * The result reaches onLocatorLoaded, which treats a null locator in a successful response as
     * an error.
     */
    private void searchLocator(String txt) {
        showLoading();
        locatorRepository.fetchLocator(txt, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String error) {
                showLocatorError(error);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorLoaded(response.getLocator());
            }
        });
    }
}
