/*
 * Runs one inventory review job on screen: it lists the job's lines for a locator or for a set of
 * items, counts scanned or typed codes onto those lines and submits the counts. The job's lines
 * come from the job service and, when totals are shown, get their recorded stock from a locator
 * inventory query. Owner storage policies are then fetched, the barcode indexes are rebuilt, and
 * ItemProcessThread files each line into reviewItems and the key maps before handleMessage redraws
 * the list. A scan follows the mode chosen for the keyword box and may pass through server
 * lookups, owner choice and batch entry screens whose answers return as EventBus events. It ends
 * in setItemNum for a listed line or in loadOwnerPolicies for a new one, with pendingSku,
 * pendingBatchItem, batchPendingItem, batchQty and batchPending carrying the scan across those
 * asynchronous steps.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.util.Function;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event3.InvReviewDiffConfirmEvent;
import com.valrabex.wms.android.event3.EditInvReviewItemNumEvent;
import com.valrabex.wms.android.event3.SubmitInvReviewSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.DeleteInvReviewItemEvent;
import com.valrabex.wms.android.event3.InvReviewSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.FinishInvReviewResultEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitProduceBatchEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetInvReviewBoxResponse;
import com.valrabex.wms.android.model.job.GetInvReviewSkuListResponse;
import com.valrabex.wms.android.model.job.GetInvReviewSkuResponse;
import com.valrabex.wms.android.model.job.InvReview;
import com.valrabex.wms.android.model.job.InvReviewDetail;
import com.valrabex.wms.android.model.job.InvReviewItem;
import com.valrabex.wms.android.model.job.InvReviewType;
import com.valrabex.wms.android.model.job.JobStatus;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.SubmitInvReviewResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetCodeSetRuleListResponse;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenScene;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.EditTextActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.BoxOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputProduceBatchActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetAnalysisResult;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetAnalyzer;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetField;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetFieldType;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetRule;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.CodeSetRuleService;
import com.valrabex.wms.android.service2.CodeSetRuleServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvReviewActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_review_type)
    TextView mTvType;
    @BindView(R.id.tv_condition_prop)
    TextView mTvInvProp;
    @BindView(R.id.tv_review_locator)
    TextView mTvLocator;
    @BindView(R.id.layout_condition)
    View mLayoutCondition;
    @BindView(R.id.tv_inv_mode)
    TextView mTvMode;
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.rv_sku_list)
    RecyclerView mRvSkuList;
    @BindView(R.id.tv_review_remark)
    ImageView mIvRemark;
    @BindView(R.id.switch_diff)
    SwitchButton mSwitchEnableRemindDiff;
    @BindView(R.id.layout_enable_remind_diff)
    LinearLayout mLayoutEnableRemindDiff;

    private JobService reviewApi;
    private LocInvQueryApi invApi;
    private BoxRuleService boxApi;
    private CodeSetRuleService codeSetRuleApi;

    private ChooseConditionDialog queryModeDialog;
    private SkuNumEditDialog skuNumDialog;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitDialog;

    private InvReview review;
    private InvReviewDetail reviewDetail;

    /**
     * Key of the active ScanMode. onViewReady replaces it with the saved choice, and
     * refreshScanModeOptions falls back to BAR_CODE when that choice is not offered on this
     * screen.
     */
    private int scanMode = ScanMode.BAR_CODE.key;

    /**
     * Inventory property given to new lines and required of matched lines. The value -1 means no
     * restriction, because every check has the form invProperty != -1 before comparing.
     * onViewReady narrows it to NORMAL or DEFECTIVE depending on review type, policy and locator
     * use mode.
     */
    private int invProperty = -1;
    /**
     * True when the job detail is COMPLETED or CLOSED. Most editing entry points and event
     * handlers return at once on it, and refreshReadOnlyViews hides the editing controls.
     */
    private boolean readOnly = false;
    /**
     * Set while a code-set scan is being handled, so that applyBatchItem takes the batch number
     * from the same code set instead of opening the batch input screen. applyBatchItem and
     * clearPending reset it.
     */
    private boolean batchPending = false;

    private Company company;
    private boolean is3plEnabled;
    private boolean batchSnEnabled;
    private boolean standardBatchEnabled;
    private boolean multiDateEnabled;
    private boolean defectiveEnabled;
    private boolean multiUnitEnabled;
    private int locatorBoxMode;
    private boolean codeSetEnabled;
    /**
     * Whether difference reminders are on. When they are, counts above the recorded stock raise a
     * warning and submit shows the differing lines first. setRemindDiff persists it per module in
     * sessionStore.
     */
    private boolean showRemindDiff;
    /**
     * Becomes true once the difference screen has been opened. From then on the adapter marks
     * differing lines while reminders stay on.
     */
    private boolean diffReminderSent;
    /**
     * Storage owner policies by owner id, filled cumulatively by onOwnerPoliciesLoaded.
     * loadOwnerPolicies requests only owners not yet in it, and setupSearchHelpers hands its
     * values to skuIndex.
     */
    private Map<String, StorageOwnerPolicy> ownerPolicyMap;
    /**
     * Recorded locator stock keyed by buildKey, filled only when the review shows total inventory.
     * Lines copy their actualNum from it when they are filed or when a batch is entered.
     */
    private Map<String, LocInv> locInvMap;

    /**
     * Lines shown in the list and sent on submit, in display order. submitBatchItem may null it
     * together with the maps below so the whole list is filed again.
     */
    private List<InvReviewItem> reviewItems;
    /**
     * Item lines by buildItemKey. setItemNum, deletion and batch submission all find their line
     * here, so a line missing from this map cannot have its count changed.
     */
    private Map<String, InvReviewItem> skuItemMap;
    /**
     * Box lines by buildItemKey on the box rule id, used the same way as skuItemMap.
     */
    private Map<String, InvReviewItem> boxItemMap;
    /**
     * One line per skuId, namely the last line filed under a new item key. handleSkuScan and
     * applyBoxRuleDetails use it to decide whether an item is already on the list.
     */
    private Map<String, InvReviewItem> skuIdItemMap;
    /**
     * Batch-managed lines grouped first by buildOwnerKey and then by lowercased batch number, with
     * an empty string for no batch. onBatchNoApplied uses the grouping to find the single line for
     * a scanned batch.
     */
    private Map<String, Map<String, List<InvReviewItem>>> skuBatchMap;
    private Map<String, Map<String, List<InvReviewItem>>> boxBatchMap;
    /**
     * For each skuId (or box rule id in boxKeysMap), the set of item keys it has lines under.
     * refreshTypeCount counts their keys.
     */
    private Map<String, Set<String>> skuKeysMap;
    private Map<String, Set<String>> boxKeysMap;
    /**
     * Lowercased box rule ids already counted. handleBoxRuleDetails refuses a rule found here, so
     * each box rule is counted once.
     */
    private List<String> ruleIds;

    /**
     * Candidates offered in SkuSelectorActivity, keyed by skuId. onSelectSkuEvent maps the chosen
     * Sku back to its line through it. onOwnerFailed sets it to null.
     */
    private Map<String, InvReviewItem> skuSelectMap;

    private String remark;
    /**
     * Line being counted or added by the current scan while owners are looked up or chosen.
     * handleMessage and the owner handlers release it.
     */
    private InvReviewItem pendingSku;
    /**
     * Line for which the batch input screen was opened. onSubmitProduceBatchEvent applies the
     * entered batch to a copy of it and then clears it.
     */
    private InvReviewItem pendingBatchItem;
    /**
     * Line waiting for the batch number of a code-set scan. onBatchNoApplied works on a copy of
     * it.
     */
    private InvReviewItem batchPendingItem;
    /**
     * Quantity to add once a batch is known, kept as text. applyBatchItem sets it to "1" when no
     * quantity is given.
     */
    private String batchQty;
    /**
     * Last keyword or code-set barcode. It is passed to BarCodeIndex.getSkuUnitSize, whose result
     * becomes the quantity added for the scan.
     */
    private String lastKeyword;
    /**
     * Millisecond timestamp taken when the view is ready; submitReview sends it with the counts.
     */
    private String sessionId;

    private List<CodeSetRule> codeSetRules;
    /**
     * Fields of the last analysed code set, keyed by CodeSetFieldType key. The goods barcode field
     * starts the item lookup, and the batch code field supplies the batch number later in the same
     * scan.
     */
    private Map<Integer, CodeSetField> codeSetFields;
    private CodeSetAnalyzer codeSetAnalyzer;

    /**
     * Set only when code sets are enabled. While they are null, applyCodeSetScan and
     * applyBatchCodeScan drop the scan.
     */
    private Function<String, Void> skuCallback;
    private Function<String, Void> batchCallback;
    /**
     * Barcode index over item lines for BAR_CODE scans; it is aware of owner policies.
     * skuInputHelper indexes item lines by item code and boxInputHelper indexes box lines by box
     * code. setupSearchHelpers rebuilds all three.
     */
    private BarCodeIndex<InvReviewItem> skuIndex;
    private BarCodeIndex<InvReviewItem> skuInputHelper;
    private BarCodeIndex<InvReviewItem> boxInputHelper;
    private InvReviewItemAdapter itemAdapter;

    /**
     * Toolbar back click. It is routed through onBackPressed so that an open job asks for
     * confirmation before closing.
     */
    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        sessionId = String.valueOf(System.currentTimeMillis());
        company = companyRepository.findCompanyById(sessionStore.getLoginCompanyId());
        UserProfile userProfile = sessionStore.getUserProfile();
        is3plEnabled = userProfile != null && userProfile.getEnable3PL();

        // Each policy switch is false when no storage policy is stored. The box mode then defaults
        // to LOC_INV, which sends scans straight to the item lookup instead of the box rule
        // lookup.
        StoragePolicy policy = storageStore.getStoragePolicy();
        batchSnEnabled = policy != null && policy.getEnableBatchSn();
        standardBatchEnabled = policy != null && policy.getEnableStandardProduceBatchSn();
        multiDateEnabled = policy != null && policy.getEnableProduceBatchMultipleDate();
        defectiveEnabled = policy != null && policy.getEnableDefectiveInventory();
        multiUnitEnabled = policy != null && policy.getEnableOpenBasicMultiUnit();
        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        codeSetEnabled = policy != null && policy.getEnableCodeSet();

        refreshReadOnlyViews();

        // The saved scan mode may not be offered on this screen; refreshScanModeOptions below
        // corrects it.
        scanMode = sessionStore.getReviewSkuQueryMode();
        // itemAdapter is created in initListeners, so the adapter receives the policy switches
        // here once it exists.
        if (itemAdapter != null) {
            itemAdapter.setEnable3PL(is3plEnabled);
            itemAdapter.setEnableDefective(defectiveEnabled);
            itemAdapter.setLocatorReview(InvReviewType.LOCATOR.key == review.getType());
            itemAdapter.setShowTotalInv(review != null && review.getShowTotalInv());
            itemAdapter.setLocatorCode(reviewDetail != null ? reviewDetail.getLocatorCode() : null);
        }

        // The property is narrowed in order, so the later rule wins. A LOCATOR review counts
        // NORMAL stock; without defective inventory the property is fixed to NORMAL and its toggle
        // is hidden; a DEFECTIVE locator forces DEFECTIVE. Example: a SKU review with defective
        // inventory on and a normal locator keeps -1, so any property is accepted.
        if (InvReviewType.LOCATOR.key == review.getType()) {
            invProperty = LocInvProperty.NORMAL.key;
        } else if (InvReviewType.SKU.key == review.getType()) {
            mTvInvProp.setVisibility(View.GONE);
        }

        if (!defectiveEnabled) {
            invProperty = LocInvProperty.NORMAL.key;
            mTvInvProp.setVisibility(View.GONE);
        }

        if (reviewDetail.getLocatorUseMode() == LocatorUseMode.DEFECTIVE.key) {
            invProperty = LocInvProperty.DEFECTIVE.key;
        }

        // These steps run after invProperty is settled, because the property text and the offered
        // scan modes depend on it.
        bindScanCallbacks();
        refreshRemindDiffView();
        refreshInvPropText();
        refreshScanModeOptions();

        // Loading starts the chain loadSkuList, then loadLocInv or loadOwnerPolicies, then
        // ItemProcessThread. The code-set rules are requested alongside that chain.
        if (review != null && reviewDetail != null) {
            setLocator();
            loadSkuList();
            loadCodeSetRules();
        }
    }

    /**
     * Opens the scan mode chooser. The chosen label comes back through changeScanMode.
     */
    @OnClick
    public void changeQueryMode() {
        if (readOnly) {
            return;
        }
        hideKeyboard(mEtKeywords);
        queryModeDialog.show();
    }

    /**
     * Switches the property used for new lines. It is refused when defective inventory is off or
     * when the locator itself is a defective one.
     */
    @OnClick
    public void changeReviewProp() {
        if (!defectiveEnabled) {
            FeedbackUtils.showToastRes(this, 2131757206, Toast.LENGTH_SHORT);
            return;
        }

        if (reviewDetail.getLocatorUseMode() == LocatorUseMode.DEFECTIVE.key) {
            FeedbackUtils.showToastRes(this, 2131757209, Toast.LENGTH_SHORT);
            return;
        }

        // Toggles between NORMAL and DEFECTIVE. A value of -1 matches neither branch and stays as
        // it is.
        if (invProperty == LocInvProperty.NORMAL.key) {
            invProperty = LocInvProperty.DEFECTIVE.key;
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            invProperty = LocInvProperty.NORMAL.key;
        }

        // The scan modes are refreshed because BOX_CODE is not offered while the property is
        // DEFECTIVE.
        refreshInvPropText();
        refreshScanModeOptions();
    }

    /**
     * Takes the shared service instances used for job, locator inventory, box rule and code-set
     * requests.
     */
    @Override
    protected void initServices() {
        super.initServices();
        reviewApi = JobServiceImpl.getInstance();
        invApi = LocInvApiImpl.getInstance();
        boxApi = BoxRuleServiceImpl.getInstance();
        codeSetRuleApi = CodeSetRuleServiceImpl.getInstance();
    }

    /**
     * Sets up the toolbar: no content insets, an icon on the left, a title, and a text on the
     * right-hand area.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756784);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
    }

    /**
     * Opens the remark editor with the current remark. onSubmitRemarkEvent stores an edited remark
     * from the event's title.
     */
    @OnClick
    public void editRemark() {
        if (readOnly) {
            return;
        }
        showLoading();
        EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
        dismissLoading();
    }

    @Override
    protected void initListeners() {
        // The dialogs and the adapter are built here. onViewReady and refreshScanModeOptions use
        // queryModeDialog without creating it, so this method must have run first.
        queryModeDialog = new ChooseConditionDialog(this);
        queryModeDialog.setTitle(2131755377);
        queryModeDialog.setListener(modeName -> changeScanMode(modeName));

        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        // A confirmed number replaces the line's count through onSkuNumEdited.
        skuNumDialog.setCallback((skuKey, number, item) -> onSkuNumEdited(skuKey, number, item));

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(2131755416);
        exitDialog.setMessageRes(2131755209);
        exitDialog.setNegativeButton(2131755051, view -> dismissExitDialog(view));
        exitDialog.setPositiveButton(2131755100, view -> confirmExit(view));

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(2131755438);
        submitDialog.setNegativeButton(2131755051, view -> dismissSubmitDialog(view));
        submitDialog.setPositiveButton(2131755100, view -> confirmSubmit(view));

        mRvSkuList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvSkuList.setHasFixedSize(true);
        itemAdapter = new InvReviewItemAdapter(this);
        mRvSkuList.setAdapter(itemAdapter);

        // The remark icon can be dragged; DragViewHelper stores its position in settings under its
        // own view type.
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.INV_REVIEW_REMARK);

        // The execute watcher and the editor action listener both lead to submitKeywords, so a
        // keyword can be submitted from the field itself or from the keyboard action.
        mEtKeywords.setExecutableArea(2);
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText v) {
                submitKeywords();
            }

            @Override
            public void onContentChanged(EditText v) {

            }

        });
        mEtKeywords.setOnEditorActionListener((v, actionId, event) -> onSubmitProduceBatchCheck(v, actionId, event));
        mEtKeywords.requestFocus();
    }

    /**
     * Returns false so the touch still reaches the view. Hiding the soft keyboard is posted to run
     * after the current event.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(() -> focusKeywords());
        return false;
    }

    /**
     * Bound to the difference reminder switch. It stores the new state and then persists it and
     * redraws the list through setRemindDiff.
     */
    @OnCheckedChanged
    public void togglePostPrintSwitch(boolean checked) {
        showRemindDiff = checked;
        setRemindDiff(true);
    }

    /**
     * A new login closes this screen instead of continuing the job.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Reads the job and its detail from the extras that start() puts in. The job becomes read-only
     * when the detail is COMPLETED or CLOSED.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            review = (InvReview) intent.getSerializableExtra("review");
            reviewDetail = (InvReviewDetail) intent.getSerializableExtra("detail");
            readOnly = reviewDetail != null && (JobStatus.COMPLETED.key == reviewDetail.getStatus() || JobStatus.CLOSED.key == reviewDetail.getStatus());
        }
    }

    /**
     * Jobs in NEW or PARTLY_COMPLETED ask before leaving. confirmExit then also posts
     * FinishJobEvent.
     */
    @Override
    public void onBackPressed() {
        if (reviewDetail != null && (JobStatus.NEW.key == reviewDetail.getStatus() || JobStatus.PARTLY_COMPLETED.key == reviewDetail.getStatus())) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Removes a line chosen in the list from reviewItems, the indexes, the batch grouping and the
     * key sets, then redraws the list.
     */
    @Subscribe
    public void onDeleteInvReviewItemEvent(DeleteInvReviewItemEvent carrier) {
        if (readOnly) {
            return;
        }
        InvReviewItem item = carrier.getInvReviewItem();
        int type = item.getType();

        // The line's own property is used here, shadowing the screen field, so that the owner key
        // matches the one addSkuItem and addBoxItem built.
        int invProperty = item.getInventoryProperty();
        String ownerId = item.getOwnerId();
        String batchNo = item.getProduceBatchNo();
        String produceDate = item.getProduceDate();
        String expireDate = item.getExpireDate();

        InvReviewItem targetItem = null;
        // SKU lines are found by item key. When the key is unknown, nothing is removed and the
        // list is not redrawn.
        if (LocInvType.SKU.key == type) {
            String skuId = item.getSkuId();
            String itemKey = buildItemKey(skuId, batchNo, produceDate, expireDate, LocInvType.SKU.key);
            if (skuItemMap != null) {
                targetItem = skuItemMap.get(itemKey);
            }

            if (targetItem == null) {
                return;
            }

            // The line is also removed from both item indexes. Empty inner lists, batch maps and
            // key sets are dropped, so refreshTypeCount counts only items that still have lines.
            if (reviewItems != null) {
                reviewItems.remove(targetItem);
            }
            if (skuIndex != null) {
                skuIndex.remove(item);
            }
            if (skuInputHelper != null) {
                skuInputHelper.remove(item);
            }

            if (skuItemMap != null) {
                skuItemMap.remove(itemKey);
            }

            String ownerKey = buildOwnerKey(skuId, ownerId, invProperty, LocInvType.SKU.key);
            if (skuBatchMap != null) {
                Map<String, List<InvReviewItem>> map = skuBatchMap.get(ownerKey);
                if (map != null) {
                    String batchKey = StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : "";
                    List<InvReviewItem> list = map.get(batchKey);
                    if (list != null) {
                        list.remove(item);
                        if (list.size() == 0) {
                            map.remove(batchKey);
                            if (map.size() == 0) {
                                skuBatchMap.remove(ownerKey);
                            }
                        }
                    }
                }
            }

            if (skuKeysMap != null) {
                Set<String> keys = skuKeysMap.get(skuId);
                if (keys != null) {
                    keys.remove(itemKey);
                    if (keys.size() == 0) {
                        skuKeysMap.remove(skuId);
                    }
                }
            }

            // skuIdItemMap holds one line per skuId. Removing one line of an item that has several
            // batches therefore drops the item from it, and a later scan of that item goes through
            // the owner lookup again.
            if (skuIdItemMap != null) {
                skuIdItemMap.remove(targetItem.getSkuId());
            }
        } else if (LocInvType.BOX.key == type) {
            String boxRuleId = item.getBoxRuleId();
            String itemKey = buildItemKey(boxRuleId, batchNo, produceDate, expireDate, LocInvType.BOX.key);
            if (boxItemMap != null) {
                targetItem = boxItemMap.get(itemKey);
            }

            if (targetItem == null) {
                return;
            }

            if (reviewItems != null) {
                reviewItems.remove(targetItem);
            }
            boxInputHelper.remove(item);

            if (boxItemMap != null) {
                boxItemMap.remove(itemKey);
            }

            String ownerKey = buildOwnerKey(boxRuleId, ownerId, invProperty, LocInvType.BOX.key);
            if (boxBatchMap != null) {
                Map<String, List<InvReviewItem>> map = boxBatchMap.get(ownerKey);
                if (map != null) {
                    String batchKey = StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : "";
                    List<InvReviewItem> list = map.get(batchKey);
                    if (list != null) {
                        list.remove(item);
                        if (list.size() == 0) {
                            map.remove(batchKey);
                            if (map.size() == 0) {
                                boxBatchMap.remove(ownerKey);
                            }
                        }
                    }
                }
            }

            if (boxKeysMap != null) {
                Set<String> keys = boxKeysMap.get(boxRuleId);
                if (keys != null) {
                    keys.remove(itemKey);
                    if (keys.size() == 0) {
                        boxKeysMap.remove(boxRuleId);
                    }
                }
            }
        }

        refreshTypeCount();
        refreshList();
    }

    /**
     * Opens the number dialog for a line chosen in the list.
     */
    @Subscribe
    public void onEditInvReviewItemNumEvent(EditInvReviewItemNumEvent carrier) {
        if (readOnly) {
            return;
        }
        InvReviewItem item = carrier.getInvReviewItem();
        // A batch-managed line without a batch needs a batch first, so the batch flow opens with
        // quantity 1 instead of the number dialog.
        if (standardBatchEnabled && item.getEnableProduceBatchSn() && StringUtils.isEmpty(item.getProduceBatchNo())) {
            submitSingleBatch(item);
            return;
        }

        // UNIQUE boxes may be counted only 0 or 1; other lines have no upper limit.
        if (LocInvType.BOX.key == item.getType() && item.getBoxType() != null && BoxType.UNIQUE.key == item.getBoxType().intValue()) {
            skuNumDialog.setLimit(0, 1, getString(2131757214));
        } else {
            skuNumDialog.setLimit(0, null, getString(2131757214));
        }
        skuNumDialog.showSku(null, item.getNum(), item);
    }

    /**
     * Handles the end of the difference screen. With reminders on, it marks differing lines once
     * the screen has been opened and then redraws the list.
     */
    @Subscribe
    public void onFinishInvReviewResultEvent(FinishInvReviewResultEvent event) {
        if (!showRemindDiff) {
            return;
        }
        if (itemAdapter != null) {
            itemAdapter.setShowDiffMark(diffReminderSent);
        }
        refreshList();
    }

    /**
     * Confirming on the difference screen submits straight away, without submitDialog. Nothing
     * happens if reminders were switched off in the meantime.
     */
    @Subscribe
    public void onInvReviewDiffConfirmEvent(InvReviewDiffConfirmEvent event) {
        if (!showRemindDiff) {
            return;
        }
        submitReview();
    }

    /**
     * Opens the single-batch screen for a line chosen in the list.
     */
    @Subscribe
    public void onInvReviewSingleProduceBatchEvent(InvReviewSingleProduceBatchEvent carrier) {
        if (readOnly) {
            return;
        }
        InvReviewItem item = carrier.getInvReviewItem();
        if (item == null) {
            return;
        }
        openSingleBatch(item);
    }

    /**
     * Result of SkuSelectorActivity. A chosen item found in skuSelectMap continues through
     * selectItem. Otherwise a SKU review rejects it, and a LOCATOR review looks the item code up
     * on the server.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent carrier) {
        Sku sku = carrier.getSku();
        InvReviewItem item = skuSelectMap.get(sku.getSkuId());
        if (item != null) {
            selectItem(item);
        } else if (InvReviewType.SKU.key == review.getType()) {
            clearPending();
            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (InvReviewType.LOCATOR.key == review.getType()) {
            scanLocator(null, sku.getSkuCode());
        }
    }

    /**
     * Accepts a line with its batch filled in and files it through submitBatchItem.
     */
    @Subscribe
    public void onSubmitInvReviewSingleProduceBatchEvent(SubmitInvReviewSingleProduceBatchEvent carrier) {
        if (readOnly) {
            return;
        }
        InvReviewItem item = carrier.getInvReviewItem();
        if (item == null) {
            return;
        }
        submitBatchItem(item);
    }

    /**
     * Result of the batch input screen opened by openProduceBatchInput. It files the entered batch
     * for pendingBatchItem and adds batchQty to it.
     */
    @Subscribe
    public void onSubmitProduceBatchEvent(SubmitProduceBatchEvent carrier) {
        if (readOnly) {
            return;
        }
        if (pendingBatchItem == null) {
            return;
        }

        // the batch input screen is still open, so this event is not the final result yet
        if (AppManager.getInstance().findActivity(InputProduceBatchActivity.class) != null) {
            return;
        }

        // The batch screen reuses generic event fields: value carries the batch id, remark the
        // batch number, code the production date and name the expiry date.
        String produceBatchId = carrier.getValue();
        String produceBatchNo = carrier.getRemark();
        String produceDate = carrier.getCode();
        String expireDate = carrier.getName();
        List<GoodsIndustryExtProp> extPropList = carrier.getExtProps();

        int type = pendingBatchItem.getType();
        String skuId = null;
        Map<String, InvReviewItem> itemMap = null;
        if (LocInvType.SKU.key == type) {
            skuId = pendingBatchItem.getSkuId();
            itemMap = skuItemMap;
        } else if (LocInvType.BOX.key == type) {
            skuId = pendingBatchItem.getBoxRuleId();
            itemMap = boxItemMap;
        }

        if (StringUtils.isEmpty(skuId)) {
            return;
        }

        if (itemMap == null) {
            itemMap = new HashMap<>();
        }

        // If a line with the same item key exists, it is copied so that its count carries on;
        // otherwise the pending line is copied. Working on a copy leaves the listed line unchanged
        // until submitBatchItem or setItemNum applies the result.
        String itemKey = buildItemKey(skuId, produceBatchNo, produceDate, expireDate, type);
        InvReviewItem item = itemMap.get(itemKey);
        if (item == null) {
            item = pendingBatchItem;
        }

        InvReviewItem targetItem = BeanCopyUtils.deepCopy(item);
        targetItem.setProduceBatchId(produceBatchId);
        targetItem.setProduceBatchNo(produceBatchNo);
        targetItem.setProduceDate(produceDate);
        targetItem.setExpireDate(expireDate);
        targetItem.setProduceBatchExtPropList(extPropList);

        // Recorded stock comes from locInvMap when totals are shown, with property 0 read as
        // NORMAL; otherwise it stays 0.
        String actualNum = String.valueOf(0);
        if (locInvMap != null && locInvMap.size() > 0 && review != null && review.getShowTotalInv()) {
            String key = buildKey(skuId,
                    targetItem.getOwnerId(),
                    produceBatchNo,
                    produceDate,
                    expireDate,
                    targetItem.getInventoryProperty() != 0 ? String.valueOf(targetItem.getInventoryProperty()) : String.valueOf(LocInvProperty.NORMAL.key));
            LocInv locInv = locInvMap.get(key);
            if (locInv != null) {
                actualNum = locInv.getTotalNum();
            }
        }
        targetItem.setActualNum(actualNum);

        // Example: an existing line with count 3 and batchQty "2" becomes 5. Without batchQty, one
        // unit is added.
        int num = StringUtils.isNotEmpty(batchQty) ? NumberUtil.toInt(batchQty) : 1;
        targetItem.setNum(String.valueOf(NumberUtil.toInt(targetItem.getNum()) + num));
        submitBatchItem(targetItem);

        pendingBatchItem = null;
        batchQty = null;
    }

    /**
     * Stores the edited remark, which submitReview sends with the job.
     */
    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent carrier) {
        if (readOnly) {
            return;
        }
        remark = carrier.getTitle();
    }

    /**
     * Owner chosen in SkuOwnerSelectorActivity or BoxOwnerSelectorActivity for pendingSku.
     */
    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent carrier) {
        if (pendingSku == null) {
            return;
        }

        if (readOnly) {
            return;
        }

        Owner owner = carrier.getOwner();
        // A cancelled choice drops the pending line.
        if (owner == null) {
            pendingSku = null;
            return;
        }

        // The chosen owner and the screen's property are set on the line. The quantity comes from
        // getSkuUnitSize on the last keyword.
        pendingSku.setActualNum(String.valueOf(0));
        pendingSku.setOwnerId(owner.getOwnerId());
        pendingSku.setOwnerName(owner.getOwnerName());
        pendingSku.setInventoryProperty(invProperty);
        String size = BarCodeIndex.getSkuUnitSize(lastKeyword, pendingSku);
        // Item lines and SPEC boxes that are batch-managed go to the batch flow, which keeps
        // pendingSku. Other lines are added at once as new lines with the success sound (postPrint
        // true), and the pending line is released.
        if (LocInvType.SKU.key == pendingSku.getType() || (LocInvType.BOX.key == pendingSku.getType() && pendingSku.getBoxType() != null && BoxType.SPEC.key == pendingSku.getBoxType().intValue())) {
            if (standardBatchEnabled && pendingSku.getEnableProduceBatchSn()) {
                applyBatchItem(pendingSku, size);
            } else {
                pendingSku.setNum(size);
                loadOwnerPolicies(Collections.singletonList(pendingSku), false, true, showRemindDiff);
                pendingSku = null;
            }
        } else {
            pendingSku.setNum(size);
            loadOwnerPolicies(Collections.singletonList(pendingSku), false, true, showRemindDiff);
            pendingSku = null;
        }
    }

    /**
     * Submit click. It is ignored while a request is running or when the job is read-only.
     */
    @OnClick
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }
        if (readOnly) {
            return;
        }

        if (!hasValidItems()) {
            FeedbackUtils.showToastRes(this, 2131757212, Toast.LENGTH_SHORT);
            return;
        }

        // With diff reminders on, any difference opens the result screen instead of the confirm
        // dialog. Confirming there posts InvReviewDiffConfirmEvent, which submits directly.
        if (showRemindDiff && reviewItems != null && reviewItems.size() > 0) {
            List<InvReviewItem> diffItems = collectDiffItems();
            if (diffItems != null && diffItems.size() > 0) {
                openDiffResult(diffItems);
                return;
            }
        }

        // An empty LOCATOR review may still be submitted; the confirm dialog then adds a warning
        // text.
        if (InvReviewType.LOCATOR.key == review.getType()) {
            if (reviewItems == null || reviewItems.size() == 0) {
                submitDialog.setMessageWithWarningRes(2131755291, 2131755468);
            } else {
                submitDialog.setMessageRes(2131755291);
            }
        } else {
            submitDialog.setMessageRes(2131755291);
        }
        submitDialog.show();
    }

    /**
     * Only a SKU review needs at least one line; any other review type passes.
     */
    private boolean hasValidItems() {
        return InvReviewType.SKU.key != review.getType() || (reviewItems != null && reviewItems.size() > 0);
    }

    private void focusKeywords() {
        hideSoftInputFrom(mEtKeywords);
    }

    /**
     * Always reports the action as handled. IME_ACTION_DONE or the release of Enter submits the
     * text; other actions are consumed without effect.
     */
    private boolean onSubmitProduceBatchCheck(TextView v, int actionId, KeyEvent event) {
        boolean result = true;
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitKeywords();
        } else if (event != null && KeyEvent.ACTION_UP == event.getAction()) {
            if (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                submitKeywords();
            }
        }
        return result;
    }

    /**
     * Takes the trimmed keyword from the field and routes it by scan mode. CODE_SET analyses it,
     * BAR_CODE searches the barcode index or asks the server, and SKU_CODE or BOX_CODE search the
     * listed lines by code.
     */
    private void submitKeywords() {
        if (readOnly) {
            return;
        }

        String keywords = "";
        if (mEtKeywords.getText() != null) {
            keywords = mEtKeywords.getText().toString().trim();
        }
        // The field is cleared before the keyword is handled, so the next scan starts empty even
        // when this keyword is ignored.
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);

        if (StringUtils.isEmpty(keywords)) {
            return;
        }

        // Kept for getSkuUnitSize in the later, asynchronous steps of this scan.
        lastKeyword = keywords;
        if (ScanMode.CODE_SET.key == scanMode) {
            scanCodeSet(keywords);
        } else if (ScanMode.BAR_CODE.key == scanMode) {
            scanInput(keywords);
        } else if (ScanMode.SKU_CODE.key == scanMode) {
            if (skuInputHelper != null) {
                skuInputHelper.search(keywords);
            }
        } else if (ScanMode.BOX_CODE.key == scanMode) {
            if (boxInputHelper != null) {
                boxInputHelper.search(keywords);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131493128;
    }

    /**
     * While loading, the right toolbar area and the remark icon ignore clicks. That also stops
     * onSecondaryKeyUp, which checks isClickable, from triggering the right area.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
        mIvRemark.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mIvRemark.setClickable(true);
    }

    /**
     * The handler passes ItemProcessThread results to handleMessage. It is assigned before
     * super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler(msg -> handleMessage(msg));
        super.onCreate(savedInstanceState);
    }

    /**
     * A primary key release acts as a click on the left toolbar area, but only while that area is
     * shown, enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE) {
            if (mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
                mLayoutLeft.performClick();
            }
        }
    }

    /**
     * The secondary key does the same for the right toolbar area, which onLoadingShown makes
     * unclickable during requests.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE) {
            if (mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
                mLayoutRight.performClick();
            }
        }
    }

    /**
     * Puts the job under the extra "review" and its detail under "detail"; initViews reads them
     * back.
     */
    public static void start(Context context, InvReview review, InvReviewDetail detail) {
        Intent intent = new Intent(context, InvReviewActivity.class);
        intent.putExtra("review", review);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
    }

    /**
     * In read-only mode the remark icon, the condition bar and the right toolbar area are hidden,
     * and the adapter is told to block edits.
     */
    private void refreshReadOnlyViews() {
        if (itemAdapter != null) {
            itemAdapter.setReadOnly(readOnly);
        }
        mIvRemark.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        mLayoutCondition.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        mLayoutRight.setVisibility(readOnly ? View.GONE : View.VISIBLE);
        mTvRight.setVisibility(!readOnly ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the job's lines for this locator. The owner filter is sent only in 3PL mode, and the
     * policy switches are passed along.
     */
    private void loadSkuList() {
        showLoading();
        String jobId = review.getJobId();
        int jobType = review.getType();
        String locatorId = reviewDetail.getLocatorId();
        String ownerId = is3plEnabled ? review.getOwnerId() : null;

        reviewApi.fetchInvReviewSkuList(
                jobId,
                jobType,
                locatorId,
                ownerId,
                batchSnEnabled,
                standardBatchEnabled,
                defectiveEnabled,
                new ResponseCallback<GetInvReviewSkuListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String message) {
                        onSkuListFailed(message);
                    }

                    @Override
                    public void onSuccess(GetInvReviewSkuListResponse response) {
                        onSkuListLoaded(response.getSkuList());
                    }

                });
    }

    /**
     * Dismisses the loading shown by loadSkuList before the next request starts.
     */
    private void onSkuListLoaded(List<InvReviewItem> reviewItems) {
        dismissLoading();

        // A SKU review with no lines reports a failure. A LOCATOR review may start empty; it then
        // only builds its indexes, since startProcessThread has nothing to file.
        if (InvReviewType.SKU.key == review.getType()) {
            if (reviewItems == null || reviewItems.size() == 0) {
                onSkuListFailed(null);
                return;
            }
        }

        // With totals shown, the recorded stock is loaded first, so lines carry actualNum before
        // they are filed.
        if (review != null && review.getShowTotalInv() && reviewItems != null && reviewItems.size() > 0) {
            loadLocInv(reviewItems);
        } else {
            loadOwnerPolicies(reviewItems,
                    true,
                    false,
                    false);
        }
    }

    /**
     * Fetches any missing owner policies and then files the lines. fullRefresh marks the initial
     * load, postPrint asks for the success sound, and checkDiff asks for the warning when a count
     * exceeds the recorded stock.
     */
    private void loadOwnerPolicies(List<InvReviewItem> reviewItems, boolean fullRefresh, boolean postPrint, boolean checkDiff) {
        // Collects the owners not yet cached. Lines with an empty owner id are added to the
        // request set as they are.
        Set<String> loadOwnerIds = new HashSet<>();
        if (reviewItems != null && reviewItems.size() > 0) {
            for (InvReviewItem reviewItem : reviewItems) {
                String ownerId = reviewItem.getOwnerId();
                if (!StringUtils.isEmpty(ownerId)) {
                    if (ownerPolicyMap != null && ownerPolicyMap.containsKey(ownerId)) {
                        continue;
                    }
                }
                loadOwnerIds.add(reviewItem.getOwnerId());
            }
        }

        // When there is nothing to fetch, the method goes straight on without a loading indicator.
        if (loadOwnerIds.size() == 0) {
            onOwnerPoliciesLoaded(null, reviewItems, fullRefresh, postPrint, checkDiff);
            return;
        }

        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(loadOwnerIds), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

            // A failed policy fetch still continues, without new policies, so the lines are filed
            // anyway.
            @Override
            public void onError(int errorCode, String message) {
                onOwnerPoliciesLoaded(null, reviewItems, fullRefresh, postPrint, checkDiff);
            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                onOwnerPoliciesLoaded(response.getPolicyList(), reviewItems, fullRefresh, postPrint, checkDiff);
            }

        });
    }

    /**
     * Uses a default text when the server sends no message.
     */
    private void onSkuListFailed(String message) {
        dismissLoading();

        String errorMessage = !StringUtils.isNotEmpty(message) ? getString(2131757083) : message;
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * The reminder switch is shown only when totals are shown and the job is editable. Its saved
     * state is restored without firing the switch listener.
     */
    private void refreshRemindDiffView() {
        if (review.getShowTotalInv() && !readOnly) {
            mLayoutEnableRemindDiff.setVisibility(View.VISIBLE);
            showRemindDiff = sessionStore.isRemindDiffEnabled(ModuleType.INV_REVIEW.name());
            if (itemAdapter != null) {
                itemAdapter.setEnableRemindDiff(showRemindDiff);
            }
            setRemindDiff(false);
        } else {
            mLayoutEnableRemindDiff.setVisibility(View.GONE);
        }
    }

    /**
     * Merges the policies into ownerPolicyMap. Policies without an owner id are skipped, and a
     * later policy for the same owner replaces the earlier one.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policies, List<InvReviewItem> reviewItems, boolean fullRefresh, boolean postPrint, boolean checkDiff) {
        dismissLoading();

        if (ownerPolicyMap == null) {
            ownerPolicyMap = new HashMap<>();
        }

        if (policies != null && policies.size() > 0) {
            for (StorageOwnerPolicy policy : policies) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                ownerPolicyMap.put(ownerId, policy);
            }
        }

        // Search helpers are built before ItemProcessThread runs, because addSkuItem and
        // addBoxItem add lines into them. Lines already listed are indexed again.
        setupSearchHelpers();
        reindexItems();
        startProcessThread(reviewItems, fullRefresh, postPrint, checkDiff);
    }

    /**
     * run() is called directly, so the lines are filed on the calling thread before this method
     * returns; only the UI follow-up waits for the handler.
     */
    private void startProcessThread(List<InvReviewItem> reviewItems, boolean fullRefresh, boolean postPrint, boolean checkDiff) {
        if (reviewItems == null || reviewItems.size() == 0) {
            return;
        }

        showLoading();
        new ItemProcessThread(reviewItems, fullRefresh, postPrint, checkDiff).run();
    }

    /**
     * Re-adds the listed lines to the freshly built indexes. Box lines go only into
     * boxInputHelper.
     */
    private void reindexItems() {
        if (reviewItems == null) {
            return;
        }
        for (InvReviewItem item : reviewItems) {
            if (LocInvType.SKU.key == item.getType()) {
                if (skuIndex != null) {
                    skuIndex.add(item);
                }
                if (skuInputHelper != null) {
                    skuInputHelper.add(item);
                }
            } else if (LocInvType.BOX.key == item.getType() && boxInputHelper != null) {
                boxInputHelper.add(item);
            }
        }
    }

    /**
     * Only what == 1 is handled. arg1 carries the overflow flag, arg2 the success-sound flag, and
     * obj the line to focus, which is null on a full refresh. An overflow warning takes the place
     * of the success sound.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            boolean overflowFound = msg.arg1 == 1;
            boolean pickUpEnabled = msg.arg2 == 1;
            InvReviewItem item = (InvReviewItem) msg.obj;

            dismissLoading();
            refreshTypeCount();
            refreshItemList(item);

            if (overflowFound) {
                FeedbackUtils.showToastRes(this, 2131757216, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            } else if (pickUpEnabled) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            }

            // The scan is complete at this point, so the pending line is released.
            pendingSku = null;
        }
        // Returning false from a Handler.Callback lets the Handler's own handleMessage run as
        // well.
        return false;
    }

    /**
     * The text depends on whether the pending line is a box; the server message is not shown. Both
     * the pending line and the selector candidates are dropped.
     */
    private void onOwnerFailed(String message) {
        dismissLoading();

        String errorMessage = getString(pendingSku != null && LocInvType.BOX.key == pendingSku.getType() ? 2131757205 : 2131757218);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

        pendingSku = null;
        skuSelectMap = null;
    }

    /**
     * Queries all stock on the review's locator, then goes on to loadOwnerPolicies with the same
     * lines.
     */
    private void loadLocInv(List<InvReviewItem> reviewItems) {
        if (review == null || !review.getShowTotalInv()) {
            return;
        }

        if (reviewItems == null || reviewItems.size() == 0) {
            return;
        }

        String locatorId = reviewDetail.getLocatorId();
        String locatorCode = reviewDetail.getLocatorCode();

        showLoading();
        invApi.queryLocInvByLocatorCode(locatorId, locatorCode, batchSnEnabled, standardBatchEnabled, Boolean.FALSE, Boolean.FALSE, new ResponseCallback<GetLocInvListResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onLocInvFailed(message);
                // The job's lines are still listed, without their stock.
                loadOwnerPolicies(reviewItems, true, false, false);
            }

            @Override
            public void onSuccess(GetLocInvListResponse response) {
                onLocInvLoaded(response.getInvList(), reviewItems);
            }

        });
    }

    /**
     * Falls back to a default text only when the message is null.
     */
    private void onLocInvFailed(String message) {
        dismissLoading();

        String errorMessage = message == null ? getString(2131757085) : message;
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Copies recorded stock onto the listed lines and indexes every stock entry in locInvMap for
     * lines added later.
     */
    private void onLocInvLoaded(List<LocInv> invList, List<InvReviewItem> reviewItems) {
        dismissLoading();

        locInvMap = new HashMap<>();
        if (invList != null && invList.size() > 0) {
            for (LocInv inv : invList) {
                String skuId = null;
                // Box stock is copied onto every box line of the same rule, regardless of owner or
                // batch.
                if (inv.getType() == LocInvType.BOX.key) {
                    skuId = inv.getBoxRuleId();
                    for (InvReviewItem item : reviewItems) {
                        if (item.getType() == LocInvType.SKU.key) {
                            continue;
                        }

                        if (!item.getBoxRuleId().equalsIgnoreCase(inv.getBoxRuleId())) {
                            continue;
                        }

                        item.setActualNum(inv.getTotalNum());
                    }
                } else if (inv.getType() == LocInvType.SKU.key) {
                    // Item stock goes to lines with the same item and the same owner. For
                    // batch-managed lines the batch id must match as well, so a batch-managed line
                    // without a batch id receives none.
                    skuId = inv.getSkuId();
                    for (InvReviewItem item : reviewItems) {
                        if (item.getType() == LocInvType.BOX.key) {
                            continue;
                        }

                        if (!item.getSkuId().equalsIgnoreCase(inv.getSkuId())) {
                            continue;
                        }

                        if (!item.getOwnerId().equalsIgnoreCase(inv.getOwnerId())) {
                            continue;
                        }

                        if (item.getEnableProduceBatchSn() && standardBatchEnabled) {
                            if (!StringUtils.isNotEmpty(item.getProduceBatchId()) || !item.getProduceBatchId().equalsIgnoreCase(inv.getProduceBatchId())) {
                                continue;
                            }
                        }

                        item.setActualNum(inv.getTotalNum());
                    }
                }

                // Property 0 is stored as NORMAL. Example: item s1, owner o1, batch "B7" and no
                // dates give the parts s1, o1, b7 and the NORMAL key.
                String ownerId = inv.getOwnerId();
                String invProperty = inv.getInventoryProperty() != 0 ? String.valueOf(inv.getInventoryProperty()) : String.valueOf(LocInvProperty.NORMAL.key);
                String key = buildKey(skuId,
                        ownerId,
                        inv.getProduceBatchNo(),
                        inv.getProduceDate(),
                        inv.getExpireDate(),
                        invProperty);
                locInvMap.put(key, inv);
            }
        }

        loadOwnerPolicies(reviewItems, true, false, false);
    }

    /**
     * Looks up the box rule details for the scanned code; the result goes to handleBoxRuleDetails.
     */
    private void loadBoxRuleDetail(String barcode) {
        showLoading();
        boxApi.queryBoxRuleDetailsByRule(barcode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onBoxRuleFailed(message, barcode);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                handleBoxRuleDetails(response.getDetailList(), barcode);
            }

        });
    }

    private void handleBoxRuleDetails(List<BoxRuleDetail> details, String barcode) {
        if (details == null || details.size() == 0) {
            onBoxRuleFailed(null, barcode);
            return;
        }

        dismissLoading();

        // The first detail's rule id, lowercased, identifies the box for the once-only check.
        String ruleId = details.get(0).getRuleId();
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null;
        if (isRuleIdInList(ruleId)) {
            FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // Boxes whose batch-managed contents would need more than one batch prompt are refused;
        // see hasMultiBatchRules.
        if (hasMultiBatchRules(details)) {
            FeedbackUtils.showToastRes(this, 2131757641, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // A LOCATOR review fetches the contained items from the server. A SKU review counts the
        // box only onto lines already in the job.
        if (review.getType() == InvReviewType.LOCATOR.key) {
            loadSkuForBoxRules(details);
        } else {
            if (reviewItems == null || reviewItems.size() == 0) {
                FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            // Each detail is matched to the first job line with the same skuId, ignoring case. If
            // any detail has no line, the whole box is refused before anything is counted.
            Map<String, InvReviewItem> reviewItemMap = new HashMap<>();
            for (BoxRuleDetail detail : details) {
                for (InvReviewItem reviewItem : reviewItems) {
                    if (detail.getSkuId().equalsIgnoreCase(reviewItem.getSkuId())) {
                        reviewItemMap.put(detail.getSkuId(), reviewItem);
                        break;
                    }
                }
            }

            boolean matchedAll = true;
            for (BoxRuleDetail detail : details) {
                if (reviewItemMap.get(detail.getSkuId()) == null) {
                    matchedAll = false;
                    break;
                }
            }

            if (!matchedAll) {
                FeedbackUtils.showToastMessage(this, getString(2131757412), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            for (BoxRuleDetail detail : details) {
                InvReviewItem reviewItem = reviewItemMap.get(detail.getSkuId());
                if (reviewItem == null) {
                    return;
                }

                // After hasMultiBatchRules, a batch-managed detail here is the box's only detail,
                // so at most one batch prompt opens.
                if (standardBatchEnabled && reviewItem.getEnableProduceBatchSn()) {
                    if (StringUtils.isEmpty(reviewItem.getProduceBatchNo())) {
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                        submitSingleBatch(reviewItem);
                    } else {
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                        submitSingleBatch(cloneBatchItem(reviewItem));
                    }
                    continue;
                }

                // Example: a line at 4 and a detail of 6 become 10.
                int num = NumberUtil.toInt(reviewItem.getNum()) + NumberUtil.toInt(detail.getNum());
                setItemNum(reviewItem, String.valueOf(num), true, showRemindDiff);
            }

            BoxRuleDetail detail = details.get(0);
            // Recording the rule makes a second scan of the same box rule fail in isRuleIdInList.
            if (ruleIds == null) {
                ruleIds = new ArrayList<>();
            }
            ruleIds.add(ruleId);
        }
    }

    /**
     * In a LOCATOR review, an unknown box code is retried as an item barcode on the server; a SKU
     * review reports it instead.
     */
    private void onBoxRuleFailed(String message, String barcode) {
        if (review.getType() == InvReviewType.LOCATOR.key) {
            scanLocator(barcode, null);
        } else {
            dismissLoading();
            String errorMessage = !StringUtils.isNotEmpty(message) ? getString(2131757412) : message;
            FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Updates the switch without firing its listener, persists the state, and redraws the list
     * with or without difference marks.
     */
    private void setRemindDiff(boolean needUpdateSwitchButton) {
        if (needUpdateSwitchButton) {
            mSwitchEnableRemindDiff.setCheckedNoEvent(showRemindDiff);
        } else {
            mSwitchEnableRemindDiff.setCheckedImmediatelyNoEvent(showRemindDiff);
        }

        sessionStore.saveReviewRemindDiff(ModuleType.INV_REVIEW.name(), showRemindDiff);
        if (itemAdapter != null) {
            itemAdapter.setEnableRemindDiff(showRemindDiff);
            itemAdapter.setShowDiffMark(showRemindDiff && diffReminderSent);
        }
        refreshList();
    }

    /**
     * If the load fails, codeSetRules stays null, no analyser is built, and scanCodeSet ignores
     * CODE_SET scans.
     */
    private void loadCodeSetRules() {
        if (!codeSetEnabled) {
            return;
        }
        showLoading();
        codeSetRuleApi.loadCodeSetRules(new ResponseCallback<GetCodeSetRuleListResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onCodeSetRules(null);
            }

            @Override
            public void onSuccess(GetCodeSetRuleListResponse response) {
                onCodeSetRules(response.getRuleList());
            }

        });
    }

    private void onCodeSetRules(List<CodeSetRule> codeSetRules) {
        this.codeSetRules = codeSetRules;
        setupCodeSetAnalyzer();
    }

    /**
     * Builds a case-insensitive analyser from the loaded rules; nothing is built when the rules
     * are empty.
     */
    private void setupCodeSetAnalyzer() {
        if (!codeSetEnabled || codeSetRules == null || codeSetRules.size() == 0) {
            return;
        }

        CodeSetAnalyzer.CodeSetAnalyzerBuilder builder = new CodeSetAnalyzer.CodeSetAnalyzerBuilder();
        builder.setRuleList(codeSetRules);
        builder.setIgnoreCase(true);
        codeSetAnalyzer = builder.build();
    }

    /**
     * SKU reviews search the local barcode index, and LOCATOR reviews ask the server. Other review
     * types do nothing.
     */
    private void scanInput(String code) {
        if (InvReviewType.SKU.key == review.getType()) {
            if (skuIndex != null) {
                skuIndex.search(code);
            }
        } else if (InvReviewType.LOCATOR.key == review.getType()) {
            scanLocator(code);
        }
    }

    /**
     * In STORAGE_INV box mode, a code is tried as a box rule first; onBoxRuleFailed falls back to
     * the item lookup.
     */
    private void scanLocator(String barcode) {
        if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            loadBoxRuleDetail(barcode);
        } else {
            scanLocator(barcode, null);
        }
    }

    /**
     * Either the barcode or the item code is given. Results go to onSkusLoaded without box
     * details.
     */
    private void scanLocator(String barcode, String skuCode) {
        showLoading();
        reviewApi.fetchInvReviewSkuDetail(barcode, skuCode, batchSnEnabled, standardBatchEnabled, true, multiUnitEnabled, new ResponseCallback<GetInvReviewSkuResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onSkuFailed(message);
            }

            @Override
            public void onSuccess(GetInvReviewSkuResponse response) {
                onSkusLoaded(response.getSkuList(), null);
            }

        });
    }

    /**
     * Looks up a box by code on the review's locator for BOX_CODE scans that match no listed line.
     */
    private void loadReviewBox(String boxCode) {
        showLoading();
        String locatorId = reviewDetail != null ? reviewDetail.getLocatorId() : null;
        reviewApi.fetchInvReviewBox(boxCode, locatorId, batchSnEnabled, standardBatchEnabled, new ResponseCallback<GetInvReviewBoxResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onBoxFailed(message);
            }

            @Override
            public void onSuccess(GetInvReviewBoxResponse response) {
                onBoxLoaded(response.getBox());
            }

        });
    }

    private void onBoxFailed(String message) {
        dismissLoading();
        String errorMessage = !StringUtils.isNotEmpty(message) ? getString(2131757205) : message;
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * A found box continues through selectItem like a selected item.
     */
    private void onBoxLoaded(InvReviewItem box) {
        dismissLoading();
        if (box == null) {
            onBoxFailed(null);
            return;
        }
        selectItem(box);
    }

    /**
     * Resets the batch part of the scan before reporting the failure.
     */
    private void onSkuFailed(String message) {
        clearPending();

        dismissLoading();

        String errorMessage = !StringUtils.isNotEmpty(message) ? getString(2131757218) : message;
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * pendingBatchItem is set before the screen opens, because onSubmitProduceBatchEvent ignores
     * results without it. fromScan is true when the batch number came from a code set.
     */
    private void openProduceBatchInput(boolean fromScan, InvReviewItem item) {
        if (item == null) {
            return;
        }

        pendingBatchItem = item;

        showLoading();

        InputProduceBatchActivity.launch(
                this,
                ProduceBatchCodeGenScene.INV_REVIEW.key,
                fromScan,
                item,
                item.getProduceDate(),
                item.getExpireDate(),
                item.getProduceBatchNo(),
                item.getProduceBatchExtPropList(),
                null
        );

        dismissLoading();
    }

    /**
     * Sends the whole reviewItems list together with the remark and sessionId.
     */
    private void submitReview() {
        showLoading();
        String jobId = review.getJobId();
        String locatorId = reviewDetail.getLocatorId();
        String locatorCode = reviewDetail.getLocatorCode();
        reviewApi.submitInvReview(jobId, locatorId, locatorCode, reviewItems, remark, is3plEnabled, false, sessionId, new ResponseCallback<SubmitInvReviewResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onSubmitFailed(message);
            }

            @Override
            public void onSuccess(SubmitInvReviewResponse response) {
                onSubmitSuccess(response.getResultList(), response.getExceptionJobList());
            }

        });
    }

    private void onSubmitFailed(String message) {
        dismissLoading();
        String errorMessage = !StringUtils.isNotEmpty(message) ? getString(2131757509) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errorMessage, Toast.LENGTH_SHORT);
    }

    /**
     * Any exception job counts as a failure: the failure toast is shown and the exception job
     * screen opens while this screen stays open.
     */
    private void onSubmitSuccess(List<InvReviewItem> reviewItems, List<ExceptionJob> exceptionJobList) {
        dismissLoading();

        if (exceptionJobList != null && exceptionJobList.size() > 0) {
            onSubmitFailed(null);
            ExceptionJobActivity.start(this, JobType.REVIEW, exceptionJobList);
        } else {
            FeedbackUtils.showToastRes(this, 2131757510, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // On success the screen closes and a FinishJobEvent is posted.
            finish();
            EventBus.getDefault().post(new FinishJobEvent());
        }
    }

    /**
     * Maps the chosen label back to its key and saves it for later sessions.
     */
    private void changeScanMode(String mode) {
        scanMode = ScanMode.getKeyByValue(this, mode);
        sessionStore.saveReviewSkuQueryMode(scanMode);
        refreshScanMode();
    }

    /**
     * The hint lists the kind of code the current mode accepts.
     */
    private void refreshScanMode() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        ScanContentBuilder builder = new ScanContentBuilder();
        if (ScanMode.CODE_SET.key == scanMode) {
            builder.withCodeSet(true);
        } else if (ScanMode.BAR_CODE.key == scanMode) {
            builder.withBarCode(true);
        } else if (ScanMode.SKU_CODE.key == scanMode) {
            builder.withSkuCode(true);
        } else if (ScanMode.BOX_CODE.key == scanMode) {
            builder.withBoxCode(true);
        }
        String hint = getString(2131755925);
        mEtKeywords.setHint(builder.toText(this, hint));
    }

    private void setLocator() {
        mTvLocator.setText(reviewDetail.getLocatorCode());
    }

    private void dismissExitDialog(View view) {
        exitDialog.dismiss();
    }

    /**
     * Leaving an open job also posts FinishJobEvent, as a successful submit does.
     */
    private void confirmExit(View view) {
        exitDialog.dismiss();
        finish();

        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void dismissSubmitDialog(View view) {
        submitDialog.dismiss();
    }

    private void confirmSubmit(View view) {
        submitDialog.dismiss();
        submitReview();
    }

    /**
     * Counts distinct items and box rules, not lines, so two batches of one item count once.
     * Example: skuKeysMap holding s1 and s2 and boxKeysMap holding r1 give 3.
     */
    private void refreshTypeCount() {
        int num = 0;
        if (skuKeysMap != null) {
            num += skuKeysMap.keySet().size();
        }
        if (boxKeysMap != null) {
            num += boxKeysMap.keySet().size();
        }
        mTvType.setText(String.valueOf(num));
    }

    /**
     * Builds three fresh case-insensitive indexes, replacing any earlier ones. Their match
     * callbacks lead to openSkuSelectList, applySkuCodeSearch and applyBoxCodeSearch respectively.
     */
    private void setupSearchHelpers() {
        List<StorageOwnerPolicy> ownerPolicyList = null;
        if (ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            ownerPolicyList = new ArrayList<>(ownerPolicyMap.values());
        }

        BarCodeIndex.Builder<InvReviewItem> skuIndexBuilder = new BarCodeIndex.Builder<>();
        skuIndexBuilder.policies(ownerPolicyList);
        skuIndexBuilder.keyProvider(new BarCodeIndex.KeyProvider<InvReviewItem>() {

            // Builds an owner-and-brand key. An Sku gives its owner and brand with "-1" for
            // missing parts, a policy gives its owner and "#", and a fixed rule gives its owner
            // and the passed config. Example: an Sku with owner o1, no brand and a null config
            // gives the parts o1 and -1; a config of "#" puts "#" in the second part.
            @Override
            public String getKey(Object carrier, String fbConfig) {
                String ownerId;
                String brandId = "-1";
                if (carrier instanceof Sku) {
                    Sku sku = (Sku) carrier;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    if (sku.getBrandId() != null) {
                        brandId = sku.getBrandId();
                    }
                } else if (carrier instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) carrier;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (carrier instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) carrier;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = fbConfig;
                } else {
                    ownerId = "-1";
                }
                return StringUtils.joinNonEmpty("_", ownerId, fbConfig == null || !fbConfig.equals("#") ? brandId : "#");
            }

            // Fraction-unit barcodes are indexed at high priority and the item's total barcode
            // list at low priority.
            @Override
            public Map<String, List<String>> getIndexKeys(InvReviewItem reviewItem) {
                Map<String, List<String>> paramsMap = new HashMap<>();
                List<SkuFractUnit> fractUnitList = reviewItem.getSkuFractUnitList();
                List<String> barCodeList = reviewItem.getTotalBarCodeList();

                List<String> fractBarCodes = new ArrayList<>();
                if (fractUnitList != null && fractUnitList.size() > 0) {
                    for (SkuFractUnit unit : fractUnitList) {
                        fractBarCodes.add(unit.getBarCode());
                    }
                }

                paramsMap.put("barcode_priority_high", fractBarCodes);
                paramsMap.put("barcode_priority_low", barCodeList);

                return paramsMap;
            }

            // The suffix is the same item key that skuItemMap uses.
            @Override
            public String getSuffix(InvReviewItem reviewItem) {
                String batchNo = reviewItem.getProduceBatchNo();
                String produceDate = reviewItem.getProduceDate();
                String expireDate = reviewItem.getExpireDate();
                return buildItemKey(reviewItem.getSkuId(), batchNo, produceDate, expireDate, LocInvType.SKU.key);
            }

        });
        skuIndexBuilder.callback(new BarCodeIndex.MatchCallback<InvReviewItem>() {

            @Override
            public void onNotFound(String keyword) {
                openSkuSelectList(null, keyword);
            }

            @Override
            public void onMultipleMatch(List<InvReviewItem> reviewItems, String keyword) {
                openSkuSelectList(reviewItems, keyword);
            }

            // A single match is wrapped in a list, so all three outcomes go down the same path.
            @Override
            public void onSingleMatch(InvReviewItem reviewItem, String keyword) {
                List<InvReviewItem> reviewItems = new ArrayList<>();
                reviewItems.add(reviewItem);
                openSkuSelectList(reviewItems, keyword);
            }

        });
        skuIndexBuilder.ignoreCase(true);
        skuIndex = skuIndexBuilder.build();

        BarCodeIndex.Builder<InvReviewItem> skuInputHelperBuilder = new BarCodeIndex.Builder<>();
        skuInputHelperBuilder.policy(null);
        skuInputHelperBuilder.keyProvider(new BarCodeIndex.KeyProvider<InvReviewItem>() {

            // This index is built with a null policy and needs no owner key; it matches on item
            // code only.
            @Override
            public String getKey(Object carrier, String fbConfig) {
                return null;
            }

            @Override
            public Map<String, List<String>> getIndexKeys(InvReviewItem reviewItem) {
                Map<String, List<String>> paramsMap = new HashMap<>();
                List<String> barcodeList = new ArrayList<>();
                barcodeList.add(reviewItem.getSkuCode());
                paramsMap.put("barcode_priority_high", barcodeList);
                return paramsMap;
            }

            @Override
            public String getSuffix(InvReviewItem reviewItem) {
                String batchNo = reviewItem.getProduceBatchNo();
                String produceDate = reviewItem.getProduceDate();
                String expireDate = reviewItem.getExpireDate();
                return buildItemKey(reviewItem.getSkuId(), batchNo, produceDate, expireDate, LocInvType.SKU.key);
            }

        });
        skuInputHelperBuilder.callback(new BarCodeIndex.MatchCallback<InvReviewItem>() {

            @Override
            public void onNotFound(String keyword) {
                applySkuCodeSearch(null, keyword);
            }

            @Override
            public void onMultipleMatch(List<InvReviewItem> reviewItems, String keyword) {
                applySkuCodeSearch(reviewItems, keyword);
            }

            @Override
            public void onSingleMatch(InvReviewItem reviewItem, String keyword) {
                List<InvReviewItem> reviewItems = new ArrayList<>();
                reviewItems.add(reviewItem);
                applySkuCodeSearch(reviewItems, keyword);
            }

        });
        skuInputHelperBuilder.ignoreCase(true);
        skuInputHelper = skuInputHelperBuilder.build();

        BarCodeIndex.Builder<InvReviewItem> boxInputHelperBuilder = new BarCodeIndex.Builder<>();
        boxInputHelperBuilder.policy(null);
        boxInputHelperBuilder.keyProvider(new BarCodeIndex.KeyProvider<InvReviewItem>() {

            @Override
            public String getKey(Object carrier, String fbConfig) {
                return null;
            }

            @Override
            public Map<String, List<String>> getIndexKeys(InvReviewItem reviewItem) {
                Map<String, List<String>> paramsMap = new HashMap<>();
                List<String> barcodeList = new ArrayList<>();
                barcodeList.add(reviewItem.getBoxCode());
                paramsMap.put("barcode_priority_high", barcodeList);
                return paramsMap;
            }

            @Override
            public String getSuffix(InvReviewItem reviewItem) {
                String batchNo = reviewItem.getProduceBatchNo();
                String produceDate = reviewItem.getProduceDate();
                String expireDate = reviewItem.getExpireDate();
                return buildItemKey(reviewItem.getBoxRuleId(), batchNo, produceDate, expireDate, LocInvType.BOX.key);
            }

        });
        boxInputHelperBuilder.callback(new BarCodeIndex.MatchCallback<InvReviewItem>() {

            @Override
            public void onNotFound(String keyword) {
                applyBoxCodeSearch(null, keyword);
            }

            @Override
            public void onMultipleMatch(List<InvReviewItem> reviewItems, String keyword) {
                applyBoxCodeSearch(reviewItems, keyword);
            }

            @Override
            public void onSingleMatch(InvReviewItem reviewItem, String keyword) {
                List<InvReviewItem> reviewItems = new ArrayList<>();
                reviewItems.add(reviewItem);
                applyBoxCodeSearch(reviewItems, keyword);
            }

        });
        boxInputHelperBuilder.ignoreCase(true);
        boxInputHelper = boxInputHelperBuilder.build();
    }

    /**
     * The callbacks exist only with code sets enabled, and both lead back into the normal scan
     * flow.
     */
    private void bindScanCallbacks() {
        if (!codeSetEnabled) {
            return;
        }

        skuCallback = code -> onSkuCallback(code);
        batchCallback = batchNo -> onBatchCallback(batchNo);
    }

    private void applyScanInput(String sku) {
        lastKeyword = sku;
        scanInput(sku);
    }

    /**
     * Marks the batch as pending again before the lookup, so a batch-managed match takes its batch
     * from the same code set.
     */
    private Void onSkuCallback(String code) {
        setBatchPending();
        applyScanInput(code);
        return null;
    }

    private void setBatchPending() {
        batchPending = true;
    }

    private boolean isBatchPending() {
        return batchPending;
    }

    /**
     * Analyses the scanned text against the code-set rules. A missing analyser or empty text drops
     * the scan silently.
     */
    private void scanCodeSet(String codeSet) {
        if (codeSetAnalyzer == null || StringUtils.isEmpty(codeSet)) {
            return;
        }

        CodeSetAnalysisResult result = codeSetAnalyzer.analyze(codeSet);
        codeSetFields = result != null ? result.getFieldMap() : null;
        applyCodeSetFields();
    }

    /**
     * A code set that yields no fields is reported as not found.
     */
    private void applyCodeSetFields() {
        if (codeSetFields == null || codeSetFields.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        setBatchPending();
        applyCodeSetScan();
    }

    /**
     * The goods barcode field drives the item lookup; without it the scan fails and the pending
     * batch state is cleared.
     */
    private void applyCodeSetScan() {
        if (skuCallback == null) {
            clearPending();
            return;
        }

        CodeSetField barcodeField = null;
        if (codeSetFields != null) {
            barcodeField = codeSetFields.get(CodeSetFieldType.GOODS_BARCODE.key);
        }

        String barcode = barcodeField != null ? barcodeField.getFieldValue() : null;
        if (StringUtils.isEmpty(barcode)) {
            clearPending();
            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        skuCallback.apply(barcode);
    }

    private Void onBatchCallback(String batchNo) {
        onBatchNoApplied(batchNo);
        return null;
    }

    /**
     * Without a batch code field the scan fails. Unlike the goods barcode case, batchPendingItem
     * is kept here.
     */
    private void applyBatchCodeScan() {
        if (batchCallback == null) {
            clearPending();
            return;
        }

        CodeSetField batchNoField = null;
        if (codeSetFields != null) {
            batchNoField = codeSetFields.get(CodeSetFieldType.PRODUCE_BATCH_BATCH_CODE.key);
        }

        String batchNo = batchNoField != null ? batchNoField.getFieldValue() : null;
        if (StringUtils.isEmpty(batchNo)) {
            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        batchCallback.apply(batchNo);
    }

    /**
     * Handles an item code search. A listed line must match the screen's property; batch-managed
     * lines go to the batch flow, either directly when they have no batch yet or as a cleared
     * copy.
     */
    private void applySkuCodeSearch(List<InvReviewItem> items, String keyword) {
        if (items != null && items.size() > 0) {
            InvReviewItem item = items.get(0);
            if (item.getInventoryProperty() != invProperty && invProperty != -1) {
                FeedbackUtils.showToastRes(this, 2131757285, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            if (standardBatchEnabled && item.getEnableProduceBatchSn()) {
                if (StringUtils.isEmpty(item.getProduceBatchNo())) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    submitSingleBatch(item);
                } else {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    submitSingleBatch(cloneBatchItem(item));
                }
            } else {
                // One unit is added per code match, unlike barcode matches, which add
                // getSkuUnitSize.
                setItemNum(item, String.valueOf(NumberUtil.toInt(item.getNum()) + 1), true, showRemindDiff);
            }
        } else if (InvReviewType.LOCATOR.key == review.getType()) {
            scanLocator(null, keyword);
        } else if (InvReviewType.SKU.key == review.getType()) {
            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Example: a UNIQUE box already at 1 is refused, while an ordinary box at 2 becomes 3. SPEC
     * boxes that are batch-managed go to the batch flow instead.
     */
    private void applyBoxCodeSearch(List<InvReviewItem> items, String keyword) {
        if (items != null && items.size() > 0) {
            InvReviewItem item = items.get(0);
            int num = NumberUtil.toInt(item.getNum());
            if (item.getBoxType() != null && BoxType.UNIQUE.key == item.getBoxType().intValue() && num >= 1) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757217, Toast.LENGTH_SHORT);
            } else if (item.getBoxType() != null && BoxType.SPEC.key == item.getBoxType().intValue() && standardBatchEnabled
                    && item.getEnableProduceBatchSn()) {
                if (StringUtils.isEmpty(item.getProduceBatchNo())) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    submitSingleBatch(item);
                } else {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    submitSingleBatch(cloneBatchItem(item));
                }
            } else {
                setItemNum(item, String.valueOf(num + 1), true, showRemindDiff);
            }
        } else if (InvReviewType.LOCATOR.key == review.getType()) {
            loadReviewBox(keyword);
        } else if (InvReviewType.SKU.key == review.getType()) {
            FeedbackUtils.showToastRes(this, 2131757205, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    /**
     * Offers CODE_SET only with code sets enabled, and BOX_CODE only when the company has the box
     * module and the property is not DEFECTIVE.
     */
    private void refreshScanModeOptions() {
        List<String> modeList = new ArrayList<>();
        if (codeSetEnabled) {
            modeList.add(ScanMode.CODE_SET.getValue(this));
        }
        modeList.add(ScanMode.BAR_CODE.getValue(this));
        modeList.add(ScanMode.SKU_CODE.getValue(this));
        if (company != null && company.getEnableBoxModule() && invProperty != LocInvProperty.DEFECTIVE.key) {
            modeList.add(ScanMode.BOX_CODE.getValue(this));
        }

        String modeName = ScanMode.getValueByKey(this, scanMode);
        // A saved mode that is not offered falls back to BAR_CODE. The fallback is not written
        // back to sessionStore.
        if (!modeList.contains(modeName)) {
            scanMode = ScanMode.BAR_CODE.key;
            modeName = ScanMode.BAR_CODE.getValue(this);
        }
        int modeIndex = modeList.indexOf(modeName);

        queryModeDialog.setItems(modeList, modeIndex);
        refreshScanMode();
    }

    /**
     * Resets only the batch part of a scan; pendingSku is left to its own handlers.
     */
    private void clearPending() {
        if (batchPending) {
            batchPending = false;
        }
        batchPendingItem = null;
        batchQty = null;
    }

    /**
     * Deep copy with batch fields and count cleared, so that a different batch of an already
     * listed item becomes a new line.
     */
    private InvReviewItem cloneBatchItem(InvReviewItem source) {
        InvReviewItem clone = BeanCopyUtils.deepCopy(source);
        clone.setProduceBatchId(null);
        clone.setProduceBatchNo(null);
        clone.setProduceDate(null);
        clone.setExpireDate(null);
        clone.setProduceBatchExtPropList(null);
        clone.setNum(null);
        return clone;
    }

    /**
     * Gives pendingSku the screen's property and zero recorded stock before filing it.
     * Batch-managed item lines and SPEC boxes go to the batch flow; other lines are added at once
     * as new lines.
     */
    private void applyScanQty(String quantity) {
        if (pendingSku == null) {
            clearPending();
            return;
        }

        pendingSku.setInventoryProperty(invProperty);
        pendingSku.setActualNum(String.valueOf(0));

        if ((LocInvType.SKU.key == pendingSku.getType() || (LocInvType.BOX.key == pendingSku.getType() && pendingSku.getBoxType() != null && BoxType.SPEC.key == pendingSku.getBoxType().intValue())) && standardBatchEnabled && pendingSku.getEnableProduceBatchSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            applyBatchItem(pendingSku, quantity);
        } else {
            pendingSku.setNum(quantity);
            loadOwnerPolicies(Collections.singletonList(pendingSku), false, true, showRemindDiff);
        }
    }

    /**
     * With a code-set scan pending, the batch number is read from the same code set; otherwise the
     * batch input screen opens. Example: a null quantity is stored as "1".
     */
    private void applyBatchItem(InvReviewItem reviewItem, String quantity) {
        if (reviewItem == null) {
            return;
        }
        batchQty = !StringUtils.isNotEmpty(quantity) ? String.valueOf(1) : quantity;
        if (isBatchPending()) {
            batchPendingItem = reviewItem;
            batchPending = false;
            applyBatchCodeScan();
        } else {
            openProduceBatchInput(false, reviewItem);
        }
    }

    /**
     * An empty id is looked up as null, so it matches when a null id was recorded earlier.
     */
    private boolean isRuleIdInList(String ruleId) {
        ruleId = !StringUtils.isNotEmpty(ruleId) ? null : ruleId;
        return ruleIds != null && ruleIds.contains(ruleId);
    }

    /**
     * Returns false when no detail is batch-managed, or when the only detail is batch-managed.
     * Examples: one batch-managed detail out of three gives true, two batch-managed out of two
     * gives true, and one out of one gives false.
     */
    private boolean hasMultiBatchRules(List<BoxRuleDetail> details) {
        List<String> skuIds = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            BoxRuleDetail detail = details.get(i);
            if (detail.getEnableProduceBatchSn()) {
                skuIds.add(detail.getSkuId());
            }
        }
        return skuIds.size() != 0 && (skuIds.size() != 1 || skuIds.size() != details.size());
    }

    private void refreshList() {
        refreshItemList(null);
    }

    /**
     * The focused line is highlighted and scrolled into view. Passing null redraws the list
     * without moving it.
     */
    private void refreshItemList(InvReviewItem item) {
        int index = -1;
        if (item != null) {
            itemAdapter.setFocusItem(item);
            if (reviewItems != null) {
                index = reviewItems.indexOf(item);
            }
        }

        itemAdapter.setItems(reviewItems);
        itemAdapter.notifyDataSetChanged();

        if (index > -1) {
            mRvSkuList.scrollToPosition(index);
        }
    }

    /**
     * Fetches the box's items by their item codes; onSkusLoaded passes them with the box details
     * to applyBoxRuleDetails.
     */
    private void loadSkuForBoxRules(List<BoxRuleDetail> details) {
        showLoading();
        List<String> skuCodes = new ArrayList<>();
        for (BoxRuleDetail detail : details) {
            skuCodes.add(detail.getSkuCode());
        }
        reviewApi.fetchInvReviewSkuByCodes(skuCodes, batchSnEnabled, standardBatchEnabled, true, multiUnitEnabled, new ResponseCallback<GetInvReviewSkuResponse>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onSkuFailed(message);
            }

            @Override
            public void onSuccess(GetInvReviewSkuResponse response) {
                onSkusLoaded(response.getSkuList(), details);
            }

        });
    }

    /**
     * Requests only the first page of owners for the item, filtered by the review's owner.
     */
    private void loadSkuOwners() {
        showLoading();
        String skuId = pendingSku != null ? pendingSku.getSkuId() : null;
        String ownerId = review.getOwnerId();
        List<String> skuIds = StringUtils.isNotEmpty(skuId) ? Collections.singletonList(skuId) : null;
        ownerRepository.fetchSkuOwnerPage(skuIds, ownerId, null, 1, new ResponseCallback<PageResponse<Owner>>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onOwnerFailed(message);
            }

            @Override
            public void onSuccess(PageResponse<Owner> response) {
                List<Owner> owners = response.getResultList();
                if (owners != null && owners.size() > 0) {
                    onOwnersLoaded(owners);
                } else {
                    onOwnerFailed(null);
                }
            }

        });
    }

    /**
     * Same lookup for a box rule.
     */
    private void loadBoxOwners() {
        showLoading();
        String boxRuleId = pendingSku != null ? pendingSku.getBoxRuleId() : null;
        String ownerId = review.getOwnerId();
        ownerRepository.fetchBoxRuleOwnerPage(boxRuleId, ownerId, null, 1, new ResponseCallback<PageResponse<Owner>>(this) {

            @Override
            public void onError(int errorCode, String message) {
                onOwnerFailed(message);
            }

            @Override
            public void onSuccess(PageResponse<Owner> response) {
                List<Owner> owners = response.getResultList();
                if (owners != null && owners.size() > 0) {
                    onOwnersLoaded(owners);
                } else {
                    onOwnerFailed(null);
                }
            }

        });
    }

    /**
     * A single owner is applied directly with the scan's unit size. Several owners open the
     * selector, and onSubmitSelectedOwnerEvent finishes the scan.
     */
    private void onOwnersLoaded(List<Owner> owners) {
        dismissLoading();

        if (owners == null || owners.size() == 0) {
            onOwnerFailed(null);
            return;
        }

        if (owners.size() == 1) {
            Owner owner = owners.get(0);
            pendingSku.setOwnerId(owner.getOwnerId());
            pendingSku.setOwnerName(owner.getOwnerName());
            String size = BarCodeIndex.getSkuUnitSize(lastKeyword, pendingSku);
            applyScanQty(size);
        } else {
            chooseOwner();
        }
    }

    /**
     * Box lines look up box rule owners and other lines look up item owners.
     */
    private void loadDetailOwners() {
        if (pendingSku == null) {
            return;
        }

        if (LocInvType.BOX.key == pendingSku.getType()) {
            loadBoxOwners();
        } else {
            loadSkuOwners();
        }
    }

    /**
     * The selector title shows the code and, when present, a second code in full-width
     * parentheses.
     */
    private void chooseOwner() {
        if (pendingSku == null) {
            clearPending();
            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        pendingSku.setInventoryProperty(invProperty);
        pendingSku.setActualNum(String.valueOf(0));

        String ownerId = review.getOwnerId();
        if (LocInvType.SKU.key == pendingSku.getType()) {
            String skuId = pendingSku.getSkuId();
            List<String> skuIds = StringUtils.isNotEmpty(skuId) ? Collections.singletonList(skuId) : null;
            SkuOwnerSelectorActivity.start(this, getString(2131756095, pendingSku.getSkuCode(), StringUtils.isNotEmpty(pendingSku.getBarCode()) ? "（" + pendingSku.getBarCode() + "）" : ""), skuIds, ownerId);
        } else if (LocInvType.BOX.key == pendingSku.getType()) {
            String ruleId = pendingSku.getBoxRuleId();
            BoxOwnerSelectorActivity.start(this, getString(2131756094, pendingSku.getBoxCode(), StringUtils.isNotEmpty(pendingSku.getBoxCode()) ? "（" + pendingSku.getBoxCode() + "）" : ""), ruleId, ownerId);
        }
    }

    /**
     * Files a line that has a batch. A line under the same item key has its count replaced;
     * otherwise the line is added as new.
     */
    private void submitBatchItem(InvReviewItem batchItem) {
        if (batchItem == null) {
            return;
        }

        String batchId = batchItem.getProduceBatchId();
        String batchNo = batchItem.getProduceBatchNo();
        String produceDate = batchItem.getProduceDate();
        String expireDate = batchItem.getExpireDate();
        List<GoodsIndustryExtProp> extPropList = batchItem.getProduceBatchExtPropList();

        int type = batchItem.getType();
        String skuId = null;
        Map<String, InvReviewItem> itemMap = null;
        if (LocInvType.SKU.key == type) {
            skuId = batchItem.getSkuId();
            itemMap = skuItemMap;
        } else if (LocInvType.BOX.key == type) {
            skuId = batchItem.getBoxRuleId();
            itemMap = boxItemMap;
        }

        if (StringUtils.isEmpty(skuId)) {
            return;
        }

        if (itemMap == null) {
            itemMap = new HashMap<>();
        }

        String itemKey = buildItemKey(skuId, batchNo, produceDate, expireDate, type);
        InvReviewItem existItem = itemMap.get(itemKey);
        // In a SKU review, a new batch for a batch-managed item first fills the first
        // batch-managed line of that item that still lacks a batch. That reuses the job's own line instead of
        // adding another.
        if (review != null && review.getType() == InvReviewType.SKU.key && standardBatchEnabled && batchItem.getEnableProduceBatchSn()) {
            if (existItem == null) {
                // reuse the first batch-managed line of the same item that has no batch yet
                InvReviewItem skuItem = null;
                for (InvReviewItem item : reviewItems) {
                    if (!standardBatchEnabled || !item.getEnableProduceBatchSn()) {
                        continue;
                    }
                    if (item.getType() != type || !skuId.equals(LocInvType.SKU.key == type ? item.getSkuId() : item.getBoxRuleId())) {
                        continue;
                    }
                    if (!StringUtils.isEmpty(item.getProduceBatchNo())) {
                        continue;
                    }
                    skuItem = item;
                    break;
                }

                if (skuItem != null) {
                    if (reviewItems == null) {
                        reviewItems = new ArrayList<>();
                    }
                    int position = reviewItems.indexOf(skuItem);
                    // The line is removed and put back at the same position, so it keeps its place
                    // in the list.
                    reviewItems.remove(position);
                    skuItem.setProduceBatchId(batchId);
                    skuItem.setProduceBatchNo(batchNo);
                    skuItem.setProduceDate(produceDate);
                    skuItem.setExpireDate(expireDate);
                    skuItem.setProduceBatchExtPropList(extPropList);
                    skuItem.setNum(batchItem.getNum());
                    reviewItems.add(position, skuItem);
                    // The list goes through deepCopy and reviewItems and the lookup maps are nulled, so
                    // ItemProcessThread builds them again from that list.
                    List<InvReviewItem> items = BeanCopyUtils.deepCopy(reviewItems);
                    reviewItems = null;
                    skuItemMap = null;
                    boxItemMap = null;
                    skuIdItemMap = null;
                    skuBatchMap = null;
                    boxBatchMap = null;
                    skuKeysMap = null;
                    boxKeysMap = null;
                    loadOwnerPolicies(items, false, false, showRemindDiff);
                } else {
                    loadOwnerPolicies(Collections.singletonList(batchItem), false, false, showRemindDiff);
                }
            } else {
                // An existing batch line takes batchItem's count as an absolute value; callers
                // have already added the new quantity to it.
                setItemNum(batchItem, batchItem.getNum(), false, showRemindDiff);
            }
            return;
        }

        if (existItem == null) {
            loadOwnerPolicies(Collections.singletonList(batchItem), false, false, showRemindDiff);
        } else {
            setItemNum(batchItem, batchItem.getNum(), false, showRemindDiff);
        }
    }

    /**
     * Box details mean the items came from a box scan and are counted by applyBoxRuleDetails.
     * Otherwise a single item is selected directly, while several items open the selector.
     */
    private void onSkusLoaded(List<InvReviewItem> items, List<BoxRuleDetail> details) {
        dismissLoading();

        if (items == null || items.size() == 0) {
            clearPending();
            onSkuFailed(null);
            return;
        }

        if (details != null && details.size() > 0) {
            clearPending();
            applyBoxRuleDetails(items, details);
        } else {
            if (items.size() == 1) {
                InvReviewItem item = items.get(0);
                selectItem(item);
            } else {
                skuSelectMap = new HashMap<>();
                for (InvReviewItem item : items) {
                    skuSelectMap.put(item.getSkuId(), item);
                }
                SkuSelectorActivity.start(this, items, null);
            }
        }
    }

    /**
     * Turns barcode index matches into a count, a batch prompt or a selector. With no match, a SKU
     * review in STORAGE_INV box mode retries the keyword as a box rule.
     */
    private void openSkuSelectList(List<InvReviewItem> items, String keyword) {
        if (items == null || items.size() == 0) {
            clearPending();
            if (review.getType() == InvReviewType.SKU.key) {
                if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
                    loadBoxRuleDetail(keyword);
                    return;
                }
            }

            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // LinkedHashMap keeps the items in first-seen order, while a later line with the same
        // skuId replaces the earlier one.
        Map<String, InvReviewItem> skuMap = new LinkedHashMap<>();
        for (InvReviewItem item : items) {
            String skuId = item.getSkuId();
            if (StringUtils.isEmpty(skuId)) {
                continue;
            }
            skuMap.put(skuId, item);
        }

        if (skuMap.keySet().size() == 0) {
            clearPending();
            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        skuSelectMap = new HashMap<>();
        for (InvReviewItem item : skuMap.values()) {
            skuSelectMap.put(item.getSkuId(), item);
        }

        // Several distinct items open the selector, whose choice returns through onSelectSkuEvent.
        if (skuMap.keySet().size() > 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            SkuSelectorActivity.start(this, new ArrayList<>(skuMap.values()), null);
        } else {
            InvReviewItem item = skuMap.values().iterator().next();

            // A single item whose property differs from the screen's is refused unless the screen
            // accepts any property (-1).
            if (item.getInventoryProperty() != invProperty && invProperty != -1) {
                clearPending();
                FeedbackUtils.showToastRes(this, 2131757285, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            // Example: a unit size of 12 on a line at 5 gives 17. A batch-managed line that
            // already has a batch is copied with the batch cleared, so the new batch becomes its
            // own line.
            String size = BarCodeIndex.getSkuUnitSize(keyword, item);
            if (standardBatchEnabled && item.getEnableProduceBatchSn()) {
                if (StringUtils.isEmpty(item.getProduceBatchNo())) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    applyBatchItem(item, size);
                } else {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    InvReviewItem batchClone = cloneBatchItem(item);
                    applyBatchItem(batchClone, size);
                }
            } else {
                clearPending();
                setItemNum(item, String.valueOf(NumberUtil.toInt(item.getNum()) + NumberUtil.toInt(size)), true, showRemindDiff);
            }
        }
    }

    /**
     * Opens the single-batch screen for a line with BAR_CODE, SKU_CODE and BOX_CODE as the offered
     * modes.
     */
    private void openSingleBatch(InvReviewItem batchItem) {
        ArrayList<String> scanAvailableModes = new ArrayList<>();
        scanAvailableModes.add(ScanMode.BAR_CODE.getValue(this));
        scanAvailableModes.add(ScanMode.SKU_CODE.getValue(this));
        scanAvailableModes.add(ScanMode.BOX_CODE.getValue(this));

        int type = batchItem.getType();
        int invProperty = batchItem.getInventoryProperty();
        String ownerId = batchItem.getOwnerId();
        String batchNo = batchItem.getProduceBatchNo();
        String produceDate = batchItem.getProduceDate();
        String expireDate = batchItem.getExpireDate();
        String skuId = LocInvType.SKU.key == type ? batchItem.getSkuId() : (LocInvType.BOX.key == type ? batchItem.getBoxRuleId() : null);

        // The recorded stock is looked up with the line's own property. The line's actualNum is
        // overwritten only when locInvMap has entries.
        String actualNum = String.valueOf(0);
        if (review != null && review.getShowTotalInv()) {
            if (locInvMap != null && locInvMap.size() > 0) {
                String key = buildKey(skuId, ownerId, batchNo, produceDate, expireDate, String.valueOf(invProperty));
                LocInv locInv = locInvMap.get(key);
                if (locInv != null) {
                    actualNum = locInv.getTotalNum();
                    batchItem.setActualNum(actualNum);
                } else {
                    batchItem.setActualNum(actualNum);
                }
            }
        }

        InvReviewSingleProduceBatchActivity.launch(
                this,
                scanMode, review != null && review.getShowTotalInv(),
                scanAvailableModes,
                batchItem,
                reviewDetail != null ? reviewDetail.getLocatorCode() : null,
                review != null ? review.getJobNo() : null
        );
    }

    /**
     * Marks that the difference screen has been shown; after that, list redraws show difference
     * marks while reminders are on.
     */
    private void openDiffResult(List<InvReviewItem> diffItems) {
        diffReminderSent = true;
        InvReviewResultActivity.startSubmitConfirmActivity(this, false, diffItems);
    }

    /**
     * Counts a scanned box in a LOCATOR review onto lines built from the box's items. Every detail
     * must match a fetched item, or the whole box is refused.
     */
    private void applyBoxRuleDetails(List<InvReviewItem> reviewItems, List<BoxRuleDetail> details) {
        if (reviewItems == null || reviewItems.size() == 0 || details == null || details.size() == 0) {
            return;
        }

        Map<String, InvReviewItem> reviewItemMap = new HashMap<>();
        for (BoxRuleDetail detail : details) {
            for (InvReviewItem reviewItem : reviewItems) {
                if (detail.getSkuId().equalsIgnoreCase(reviewItem.getSkuId())) {
                    reviewItemMap.put(detail.getSkuId(), reviewItem);
                    break;
                }
            }
        }

        boolean matchedAll = true;
        for (BoxRuleDetail detail : details) {
            if (reviewItemMap.get(detail.getSkuId()) == null) {
                matchedAll = false;
                break;
            }
        }

        if (!matchedAll) {
            FeedbackUtils.showToastMessage(this, getString(2131757412), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        for (BoxRuleDetail detail : details) {
            InvReviewItem reviewItem = reviewItemMap.get(detail.getSkuId());
            if (reviewItem == null) {
                return;
            }

            // Items fetched by code take their owner from the box detail. pendingSku is set
            // because applyScanQty works on it.
            reviewItem.setOwnerId(detail.getOwnerId());
            reviewItem.setOwnerName(detail.getOwnerName());
            pendingSku = reviewItem;

            // An item already listed is counted onto its existing line; otherwise it is added as a
            // new line with the detail's quantity.
            InvReviewItem existItem = skuIdItemMap != null ? skuIdItemMap.get(reviewItem.getSkuId()) : null;
            if (existItem != null) {
                if (existItem.getInventoryProperty() != invProperty && invProperty != -1) {
                    FeedbackUtils.showToastRes(this, 2131757285, Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    return;
                }

                if (standardBatchEnabled && existItem.getEnableProduceBatchSn()) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    InvReviewItem batchClone = cloneBatchItem(existItem);
                    submitSingleBatch(batchClone);
                } else {
                    setItemNum(existItem, String.valueOf(NumberUtil.toInt(existItem.getNum()) + NumberUtil.toInt(detail.getNum())), true, showRemindDiff);
                }
            } else {
                applyScanQty(detail.getNum());
            }
        }

        BoxRuleDetail detail = details.get(0);
        if (ruleIds == null) {
            ruleIds = new ArrayList<>();
        }
        // The box rule is recorded once its details have been applied, so the same rule cannot be
        // counted twice.
        ruleIds.add(StringUtils.isNotEmpty(detail.getRuleId()) ? detail.getRuleId().toLowerCase(Locale.getDefault()) : null);
    }

    /**
     * Starts the batch flow for one unit.
     */
    private void submitSingleBatch(InvReviewItem batchItem) {
        applyBatchItem(batchItem, String.valueOf(1));
    }

    /**
     * Starts counting a found item or box. Box lines drop any pending batch state first.
     */
    private void selectItem(InvReviewItem item) {
        if (item == null) {
            clearPending();
            return;
        }

        pendingSku = item;
        if (LocInvType.BOX.key == pendingSku.getType()) {
            clearPending();
            handleBoxScan();
        } else {
            handleSkuScan();
        }
    }

    /**
     * A listed item must match the screen's property. A batch-managed item gets a cleared copy for
     * its new batch; otherwise getSkuUnitSize is added to the existing line.
     */
    private void handleSkuScan() {
        if (pendingSku == null) {
            clearPending();
            FeedbackUtils.showToastRes(this, 2131757218, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        String skuId = pendingSku.getSkuId();
        InvReviewItem targetItem = skuIdItemMap != null ? skuIdItemMap.get(skuId) : null;
        if (targetItem != null) {
            if (targetItem.getInventoryProperty() != invProperty && invProperty != -1) {
                clearPending();
                FeedbackUtils.showToastRes(this, 2131757285, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            String size = BarCodeIndex.getSkuUnitSize(lastKeyword, targetItem);
            if (standardBatchEnabled && targetItem.getEnableProduceBatchSn()) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                InvReviewItem batchClone = cloneBatchItem(targetItem);
                applyBatchItem(batchClone, size);
            } else {
                clearPending();
                setItemNum(targetItem, String.valueOf(NumberUtil.toInt(targetItem.getNum()) + NumberUtil.toInt(size)), true, showRemindDiff);
            }
        } else {
            // An item that is not listed yet goes on to the owner lookup through handleBoxScan,
            // which for item lines only loads owners.
            handleBoxScan();
        }
    }

    /**
     * Box lines cannot be added on locators whose use mode is CHOOSE, PRE_ALLOT or DEFECTIVE.
     */
    private void handleBoxScan() {
        if (pendingSku == null) {
            return;
        }

        if (LocInvType.BOX.key == pendingSku.getType()) {
            clearPending();
            if (reviewDetail != null && (LocatorUseMode.CHOOSE.key == reviewDetail.getLocatorUseMode() || LocatorUseMode.PRE_ALLOT.key == reviewDetail.getLocatorUseMode() || LocatorUseMode.DEFECTIVE.key == reviewDetail.getLocatorUseMode())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757208, Toast.LENGTH_SHORT);
                return;
            }
        }

        loadDetailOwners();
    }

    /**
     * Applies a batch number taken from a code set to batchPendingItem.
     */
    private void onBatchNoApplied(String batchNo) {
        if (batchPendingItem == null || StringUtils.isEmpty(batchNo)) {
            clearPending();
            return;
        }

        InvReviewItem batchItem = BeanCopyUtils.deepCopy(batchPendingItem);
        batchItem.setProduceBatchNo(batchNo);

        // With multiple dates enabled, the batch screen still opens, prefilled with the scanned
        // batch, so the dates can be entered.
        if (multiDateEnabled) {
            openProduceBatchInput(true, batchItem);
            return;
        }

        InvReviewItem targetItem = null;
        int type = batchPendingItem.getType();
        int invProperty = batchPendingItem.getInventoryProperty();
        String ownerId = batchPendingItem.getOwnerId();
        if (LocInvType.SKU.key == type) {
            String ownerKey = buildOwnerKey(batchPendingItem.getSkuId(), ownerId, invProperty, LocInvType.SKU.key);
            if (skuBatchMap != null) {
                Map<String, List<InvReviewItem>> map = skuBatchMap.get(ownerKey);
                if (map != null) {
                    String batchKey = StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : "";
                    List<InvReviewItem> list = map.get(batchKey);
                    if (list != null && list.size() == 1) {
                        targetItem = list.iterator().next();
                    }
                }
            }
        } else if (LocInvType.BOX.key == type) {
            String ownerKey = buildOwnerKey(batchPendingItem.getBoxRuleId(), ownerId, invProperty, LocInvType.BOX.key);
            if (boxBatchMap != null) {
                Map<String, List<InvReviewItem>> map = boxBatchMap.get(ownerKey);
                if (map != null) {
                    String batchKey = StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : "";
                    List<InvReviewItem> list = map.get(batchKey);
                    if (list != null && list.size() == 1) {
                        targetItem = list.iterator().next();
                    }
                }
            }
        }

        // The line is used only when exactly one line holds this batch for the owner and property;
        // otherwise the batch screen resolves it. Example: batchQty "3" on a line at 2 gives 5.
        if (targetItem == null) {
            openProduceBatchInput(true, batchItem);
        } else {
            int quantity = StringUtils.isNotEmpty(batchQty) ? NumberUtil.toInt(batchQty) : 1;
            int newQuantity = NumberUtil.toInt(targetItem.getNum()) + quantity;
            setItemNum(targetItem, String.valueOf(newQuantity), true, showRemindDiff);
        }
    }

    /**
     * Example: a count of 7 against stock of 5 gives diffNum "2", and a count of 3 gives "-2";
     * lines that match are left out. diffNum is written onto the listed lines themselves.
     */
    private List<InvReviewItem> collectDiffItems() {
        if (reviewItems == null || reviewItems.size() == 0) {
            return null;
        }

        List<InvReviewItem> diffItems = new ArrayList<>();
        for (InvReviewItem reviewItem : reviewItems) {
            int num = NumberUtil.toInt(reviewItem.getNum());
            int actualNum = NumberUtil.toInt(reviewItem.getActualNum());
            if (num != actualNum) {
                reviewItem.setDiffNum(String.valueOf(num - actualNum));
                diffItems.add(reviewItem);
            }
        }

        return diffItems;
    }

    /**
     * Groups batch lines of one item or box rule per owner and property. Example: owner o1, item
     * s1, property p and the SKU type key give the parts o1, s1, p and that key.
     */
    private String buildOwnerKey(String typeId, String ownerId, int invProperty, int type) {
        return StringUtils.joinNonEmpty("_", ownerId, typeId, String.valueOf(invProperty), String.valueOf(type));
    }

    /**
     * Identifies one line by its id, batch and dates. Because the batch appears as written and
     * again in lowercase, two batches that differ only in case give different keys. Example: s9,
     * batch "Ab", dates p and e give the parts s9, Ab, p, e, ab and the type key.
     */
    private String buildItemKey(String typeId, String batchNo, String produceDate, String expireDate, int type) {
        return StringUtils.joinNonEmpty("_", typeId, batchNo, produceDate, expireDate, StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : null, String.valueOf(type));
    }

    /**
     * Key into locInvMap, with the batch lowercased so that stock matches regardless of its case.
     */
    private String buildKey(String skuId, String ownerId, String batchNo, String produceDate, String expireDate, String invProperty) {
        return StringUtils.joinNonEmpty("_", skuId, ownerId, StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : null, produceDate, expireDate, invProperty);
    }

    /**
     * Replaces the count of the listed line that has the same key as item. If no such line exists,
     * the pending batch state is cleared and nothing changes.
     */
    private void setItemNum(InvReviewItem item, String num, boolean postPrint, boolean checkDiff) {
        int type = item.getType();
        String skuId = null;
        String batchNo = item.getProduceBatchNo();
        String produceDate = item.getProduceDate();
        String expireDate = item.getExpireDate();

        Map<String, InvReviewItem> itemMap = null;
        if (LocInvType.SKU.key == type) {
            skuId = item.getSkuId();
            itemMap = skuItemMap;
        } else if (LocInvType.BOX.key == type) {
            skuId = item.getBoxRuleId();
            itemMap = boxItemMap;
        }

        if (StringUtils.isEmpty(skuId)) {
            return;
        }

        if (itemMap == null) {
            itemMap = new HashMap<>();
        }

        String itemKey = buildItemKey(skuId, batchNo, produceDate, expireDate, type);
        InvReviewItem targetItem = itemMap.get(itemKey);
        if (targetItem == null) {
            clearPending();
            return;
        }

        String actualNum = targetItem.getActualNum();
        int totalNum = NumberUtil.toInt(actualNum);

        // The warning does not block the change. Example: recorded stock "5", a new count of 6 and
        // checkDiff on give the warning, and the count still becomes 6.
        if (checkDiff && NumberUtil.toInt(num) > totalNum) {
            FeedbackUtils.showToastRes(this, 2131757216, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (postPrint) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }

        targetItem.setNum(num);
        refreshItemList(targetItem);
        clearPending();
    }

    /**
     * For -1 the text is left as it is.
     */
    private void refreshInvPropText() {
        if (invProperty == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(2131755960);
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(2131755959);
        }
    }

    /**
     * Adds a list of items to reviewItems and the lookup maps on the main thread. It then reports
     * back through the handler so the UI work runs on the main thread. fullRefresh marks the
     * initial load of the job's lines.
     */
    public class ItemProcessThread extends Thread {

        /**
         * Lines to file, and the flags handed on to handleMessage.
         */
        private List<InvReviewItem> items;
        private boolean fullRefresh;
        private boolean postPrint;
        private boolean checkDiff;

        public ItemProcessThread(List<InvReviewItem> items, boolean fullRefresh, boolean postPrint, boolean checkDiff) {
            this.items = items;
            this.fullRefresh = fullRefresh;
            this.postPrint = postPrint;
            this.checkDiff = checkDiff;
        }

        @Override
        public void run() {
            super.run();
            boolean overflowFound = false;
            if (items != null && items.size() > 0) {
                for (InvReviewItem item : items) {
                    addItem(item);

                    // Overflow is checked only for lines added after the initial load, as a count
                    // above recorded stock. Example: count 6 with stock 5 sets the flag.
                    if (!fullRefresh) {
                        if (checkDiff) {
                            int totalNum = NumberUtil.toInt(item.getActualNum());
                            int actualNum = NumberUtil.toInt(item.getNum());
                            if (actualNum > totalNum) {
                                overflowFound = true;
                            }
                        }
                    }
                }
            }

            // The last added line is focused after the redraw.
            InvReviewItem batchItem = null;
            if (!fullRefresh && items != null && items.size() > 0) {
                batchItem = items.get(items.size() - 1);
            }

            Message msg = Message.obtain();
            msg.arg1 = overflowFound ? 1 : 0;
            msg.arg2 = postPrint ? 1 : 0;
            msg.obj = batchItem;
            msg.what = 1;
            // The message is sent only when the handler exists; without it the loading indicator
            // stays up.
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * Lines of other types are ignored.
     */
    private void addItem(InvReviewItem item) {
        if (item == null) {
            return;
        }

        if (LocInvType.SKU.key == item.getType()) {
            addSkuItem(item);
        } else if (LocInvType.BOX.key == item.getType()) {
            addBoxItem(item);
        }
    }

    private void addBoxItem(InvReviewItem reviewItem) {
        if (reviewItem == null) {
            return;
        }

        if (reviewItems == null) {
            reviewItems = new ArrayList<>();
        }

        // skuItemMap is created here as well, so box-only jobs still have it.
        if (skuItemMap == null) {
            skuItemMap = new HashMap<>();
        }
        if (boxItemMap == null) {
            boxItemMap = new HashMap<>();
        }
        if (boxBatchMap == null) {
            boxBatchMap = new HashMap<>();
        }
        if (boxKeysMap == null) {
            boxKeysMap = new HashMap<>();
        }

        String boxRuleId = reviewItem.getBoxRuleId();
        if (StringUtils.isEmpty(boxRuleId)) {
            return;
        }

        int invProperty = reviewItem.getInventoryProperty();
        String ownerId = reviewItem.getOwnerId();
        String batchNo = reviewItem.getProduceBatchNo();
        String produceDate = reviewItem.getProduceDate();
        String expireDate = reviewItem.getExpireDate();

        String itemKey = buildItemKey(boxRuleId, batchNo, produceDate, expireDate, LocInvType.BOX.key);

        // The lookup key ends with the screen's invProperty, not the line's own property.
        if (locInvMap != null && locInvMap.size() > 0) {
            String key = buildKey(boxRuleId,
                    ownerId,
                    batchNo,
                    produceDate,
                    expireDate,
                    String.valueOf(this.invProperty));
            LocInv invItem = locInvMap.get(key);
            if (invItem != null) {
                reviewItem.setActualNum(invItem.getTotalNum());
            }
        }

        // The line is appended even when its key already exists. In that case the earlier line's
        // count rises by one and the maps keep pointing to the earlier line.
        reviewItems.add(reviewItem);

        // Only batch-managed lines enter the batch grouping, and the same line object is not added
        // twice.
        if (standardBatchEnabled && reviewItem.getEnableProduceBatchSn()) {
            if (boxBatchMap == null) {
                boxBatchMap = new HashMap<>();
            }

            String ownerKey = buildOwnerKey(boxRuleId, ownerId, invProperty, LocInvType.BOX.key);
            Map<String, List<InvReviewItem>> batchMap = boxBatchMap.get(ownerKey);
            if (batchMap == null) {
                batchMap = new HashMap<>();
                boxBatchMap.put(ownerKey, batchMap);
            }

            String batchKey = StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : "";
            List<InvReviewItem> batchItems = batchMap.get(batchKey);
            if (batchItems == null) {
                batchItems = new ArrayList<>();
                batchMap.put(batchKey, batchItems);
            }

            if (!batchItems.contains(reviewItem)) {
                batchItems.add(reviewItem);
            }
        }

        InvReviewItem existItem = boxItemMap.get(itemKey);
        if (existItem != null) {
            existItem.setNum(String.valueOf(NumberUtil.toInt(existItem.getNum()) + 1));
        } else {
            boxItemMap.put(itemKey, reviewItem);

            Set<String> keys = boxKeysMap.get(boxRuleId);
            if (keys == null) {
                keys = new HashSet<>();
                boxKeysMap.put(boxRuleId, keys);
            }
            keys.add(itemKey);
        }

        // boxInputHelper exists once setupSearchHelpers has run, which onOwnerPoliciesLoaded does
        // before filing.
        if (boxInputHelper != null) {
            boxInputHelper.add(reviewItem);
        }
    }

    /**
     * Files an item line into reviewItems, skuItemMap, skuIdItemMap, skuKeysMap, the batch
     * grouping and both item indexes, in the same way as addBoxItem.
     */
    private void addSkuItem(InvReviewItem reviewItem) {
        if (reviewItem == null) {
            return;
        }

        if (reviewItems == null) {
            reviewItems = new ArrayList<>();
        }

        if (skuItemMap == null) {
            skuItemMap = new HashMap<>();
        }
        if (skuKeysMap == null) {
            skuKeysMap = new HashMap<>();
        }
        if (skuIdItemMap == null) {
            skuIdItemMap = new HashMap<>();
        }

        String skuId = reviewItem.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            return;
        }

        int invProperty = reviewItem.getInventoryProperty();
        String ownerId = reviewItem.getOwnerId();
        String batchNo = reviewItem.getProduceBatchNo();
        String produceDate = reviewItem.getProduceDate();
        String expireDate = reviewItem.getExpireDate();

        String itemKey = buildItemKey(skuId, batchNo, produceDate, expireDate, LocInvType.SKU.key);

        // As for boxes, the lookup key ends with the screen's invProperty.
        if (locInvMap != null && locInvMap.size() > 0) {
            String key = buildKey(skuId,
                    ownerId,
                    batchNo,
                    produceDate,
                    expireDate,
                    String.valueOf(this.invProperty));
            LocInv invItem = locInvMap.get(key);
            if (invItem != null) {
                reviewItem.setActualNum(invItem.getTotalNum());
            }
        }

        reviewItems.add(reviewItem);

        if (standardBatchEnabled && reviewItem.getEnableProduceBatchSn()) {
            if (skuBatchMap == null) {
                skuBatchMap = new HashMap<>();
            }

            String ownerKey = buildOwnerKey(skuId, ownerId, invProperty, LocInvType.SKU.key);
            Map<String, List<InvReviewItem>> batchMap = skuBatchMap.get(ownerKey);
            if (batchMap == null) {
                batchMap = new HashMap<>();
                skuBatchMap.put(ownerKey, batchMap);
            }

            String batchKey = StringUtils.isNotEmpty(batchNo) ? batchNo.toLowerCase() : "";
            List<InvReviewItem> batchItems = batchMap.get(batchKey);
            if (batchItems == null) {
                batchItems = new ArrayList<>();
                batchMap.put(batchKey, batchItems);
            }

            if (!batchItems.contains(reviewItem)) {
                batchItems.add(reviewItem);
            }
        }

        InvReviewItem existItem = skuItemMap.get(itemKey);
        if (existItem != null) {
            existItem.setNum(String.valueOf(NumberUtil.toInt(existItem.getNum()) + 1));
        } else {
            skuItemMap.put(itemKey, reviewItem);
            skuIdItemMap.put(reviewItem.getSkuId(), reviewItem);

            Set<String> keys = skuKeysMap.get(skuId);
            if (keys == null) {
                keys = new HashSet<>();
                skuKeysMap.put(skuId, keys);
            }
            keys.add(itemKey);
        }

        if (skuIndex != null) {
            skuIndex.add(reviewItem);
        }
        if (skuInputHelper != null) {
            skuInputHelper.add(reviewItem);
        }
    }

    /**
     * A confirmed number replaces the count without the success sound. The difference warning
     * still applies while reminders are on.
     */
    private void onSkuNumEdited(String skuId, String num, BaseModel carrier) {
        skuNumDialog.dismiss();

        InvReviewItem reviewItem = (InvReviewItem) carrier;
        if (reviewItem == null) {
            return;
        }

        setItemNum(reviewItem, num, false, showRemindDiff);
    }

}
