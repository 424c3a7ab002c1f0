/*
 * Runs a fast stock count for one locator. The user picks a locator, its current stock is loaded
 * into locInvList and locInvMap, and scanned bar codes, SKU codes or box codes become
 * InvReviewItem rows in reviewItems. Lookups go through the job, stock and box-rule services, then
 * owner resolution and, for batch-tracked goods, a produce-batch input screen; currentItem and
 * produceBatchItem carry the pending row between these asynchronous steps. Each added row is also
 * indexed in several maps that must stay in step with reviewItems. Other screens answer through
 * EventBus events, and submit checks the rows before sending them.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.event.SubmitRemarkEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.stockin.SubmitProduceBatchEvent;
import com.valrabex.wms.android.event3.InvReviewDiffConfirmEvent;
import com.valrabex.wms.android.event3.EditInvReviewItemNumEvent;
import com.valrabex.wms.android.event3.SubmitInvReviewSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.DeleteInvReviewItemEvent;
import com.valrabex.wms.android.event3.InvReviewSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.FinishInvReviewResultEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.EditTextType;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocBoxStatus;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.GetInvReviewBoxResponse;
import com.valrabex.wms.android.model.job.GetInvReviewSkuResponse;
import com.valrabex.wms.android.model.job.InvReviewItem;
import com.valrabex.wms.android.model.job.InvReviewMode;
import com.valrabex.wms.android.model.job.InvReviewType;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.LocInvModuleFastJumpData;
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.job.SubmitInvReviewResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenScene;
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
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InvFastReviewActivity extends BaseActivity {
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
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.layout_locator)
    LinearLayout mLayoutLocator;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.layout_review_type)
    LinearLayout mLayoutReviewType;
    @BindView(R.id.layout_review_mode)
    LinearLayout mLayoutReviewMode;
    @BindView(R.id.iv_expand)
    ImageView mIvExpand;
    @BindView(R.id.layout_expand)
    LinearLayout mLayoutExpand;
    @BindView(R.id.layout_enable_remind_diff)
    LinearLayout mLayoutEnableRemindDiff;
    @BindView(R.id.switch_enable_remind_diff)
    SwitchButton mSwitchEnableRemindDiff;
    @BindView(R.id.layout_add_same_batch_sku_inv)
    LinearLayout mLayoutAddSameBatchSkuInv;
    @BindView(R.id.layout_extra)
    LinearLayout mLayoutExtra;
    @BindView(R.id.rv_sku_list)
    RecyclerView mRvSkuList;
    @BindView(R.id.iv_remark)
    ImageView mIvRemark;
    @BindView(R.id.iv_choose_sku)
    ImageView mIvChooseSku;
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.tv_review_type)
    TextView mTvReviewType;
    @BindView(R.id.tv_review_mode)
    TextView mTvReviewMode;
    @BindView(R.id.tv_inv_prop)
    TextView mTvInvProp;

    /**
     * Last text scanned or typed in the keyword field; BarCodeIndex.getSkuUnitSize reads it
     * together with a row to work out how many units one scan adds.
     */
    private String keyword;
    /**
     * Timestamp string made in onViewReady and again in resetState, and sent with every submit, so
     * all submits of one review share the same value until the review is reset.
     */
    private String sessionId;

    // 待盘点数据列表
    private List<InvReviewItem> reviewItems;

    /**
     * Stock of the current locator as last loaded by onLocInvLoaded; addBatchSku and chooseSku
     * pick rows from it, and resetState clears it.
     */
    private List<LocInv> locInvList;
    /**
     * The same stock keyed by locInvKey, so a row's expected quantity (actualNum) can be found
     * with the matching itemKey of that row.
     */
    private Map<String, LocInv> locInvMap;

    /**
     * Current locator; outside resetState it only changes in changeLocator, which can refuse a new
     * locator depending on the rows already listed.
     */
    private Locator locator;
    /**
     * These defaults are overwritten by loadPreferences in onViewReady, and a module jump then
     * forces its own values.
     */
    private int reviewTypeKey = InvReviewType.SKU.key;
    private int reviewModeKey = InvReviewMode.TOTAL.key;
    /**
     * When this equals LocatorBoxMode.STORAGE_INV, a scanned bar code is first tried as a box code
     * before it is searched as a SKU bar code.
     */
    private int locatorBoxMode;
    private boolean enableBoxModule;
    private boolean enable3PL;
    private boolean enableMultiOwner;
    private boolean enableBatchSn;
    private boolean enableStandardProduceBatchSn;
    private boolean enableDefectiveInventory;
    private boolean enableMultiUnit;
    /**
     * Set by addBoxItem when a box with status WAIT_UNUSED is seen, and only cleared by
     * resetState; while it is set, a LOCATOR-type submit runs the extra box rule count check.
     */
    private boolean hasWaitUnusedBox;

    // 扫码模式，默认条码
    private int scanModeKey = ScanMode.BAR_CODE.key;

    // 扫码到的Sku列表
    private Map<String, InvReviewItem> skuSelectMap;

    /**
     * Service singletons obtained in initServices; each call below reports back through a
     * ResponseCallback tied to this activity.
     */
    private JobService reviewRepository;
    private LocInvQueryApi locInvRepository;
    private BoxRuleService boxRuleRepository;

    //显示更多
    private boolean expanded = false;

    // 条形码 -> 存货 映射
    private Map<String, Map<String, InvReviewItem>> barCodeItemMap;
    /**
     * Lower-cased SKU code to a map of buildItemKey key to row; searchBySku reads it to add to a
     * row already listed without asking the server again.
     */
    private Map<String, Map<String, InvReviewItem>> skuCodeItemMap;
    /**
     * Lower-cased box code to a map of buildItemKey key to row; searchByBox uses it the same way
     * for boxes.
     */
    private Map<String, Map<String, InvReviewItem>> boxCodeItemMap;

    // 存货键 -> 待提交存货 映射
    private Map<String, InvReviewItem> skuKeyItemMap;
    /**
     * buildItemKey key of a BOX row to that row; it finds listed box rows, and hasUniqueBox and
     * hasBoxItems scan it.
     */
    private Map<String, InvReviewItem> boxRuleItemMap;
    /**
     * buildBatchKey key (owner, SKU or rule id, property, type, without batch) to the produce
     * batch numbers listed under it, kept only for batch-tracked rows.
     */
    private Map<String, List<String>> skuBatchNoMap;
    private Map<String, List<String>> boxBatchNoMap;
    /**
     * SKU id to every listed batch-tracked row of that SKU; addBatchSku uses its keys to choose
     * stock rows, and submit sums each list to find SKUs counted at zero.
     */
    private Map<String, List<InvReviewItem>> skuBatchItemMap;
    /**
     * Box rule id to every listed batch-tracked box row of that rule, used like skuBatchItemMap.
     */
    private Map<String, List<InvReviewItem>> boxBatchItemMap;
    /**
     * Box rule id to the row added first for that rule; submit compares its size with the distinct
     * rules of listed BOX rows when a WAIT_UNUSED box was added.
     */
    private Map<String, InvReviewItem> boxRuleItemMapAll;

    private ChooseConditionDialog queryModeDialog;
    private SkuNumEditDialog skuNumEditDialog;
    private ChooseConditionDialog reviewTypeDialog;
    private ChooseConditionDialog reviewModeDialog;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitDialog;

    private List<String> reviewTypeOptions;
    private List<String> reviewModeOptions;
    /**
     * Lower-cased rule ids of boxes already applied through box-rule details; onBoxDetails refuses
     * a box whose rule id is in this list, so one box rule is not applied twice in a review.
     */
    private List<String> excludedRuleIds;

    /**
     * Views that can appear in the collapsible extra panel; refreshReviewType and
     * refreshRemindSwitch add or remove entries, and refreshExpand shows the expander only when
     * the list is not empty.
     */
    private List<View> expandViews;
    private InvReviewItemAdapter adapter;

    /**
     * Jump fields are filled only by onStartModuleFastJumpEvent and decide how onViewReady starts
     * and how back and finishReview close the screen.
     */
    private boolean fromModuleJump = false;
    private boolean fromSkuLocJump;
    private LocInvModuleFastJumpData locInvJumpData;
    private SkuLocModuleFastJumpData skuLocJumpData;

    private String remark;

    /**
     * Row that is being resolved: a scan or selection sets it, owner loading and owner choice fill
     * in its owner, and it is cleared once applyItem has added it.
     */
    private InvReviewItem currentItem;

    /**
     * Row waiting for the produce-batch screen; onSubmitProduceBatchEvent uses it and then clears
     * it together with produceBatchNum.
     */
    private InvReviewItem produceBatchItem;

    /**
     * Inventory property for new rows, switched by changeReviewProp; scans are refused when it
     * differs from the property of a row already listed for the same code.
     */
    private int invPropKey = LocInvProperty.NORMAL.key;

    /**
     * Quantity that the batch input result adds, as text; openProduceBatch sets it to at least
     * "1".
     */
    private String produceBatchNum;

    /**
     * Only true in TOTAL mode (refreshRemindSwitch forces it off in other modes); it turns on the
     * over-stock warnings and the difference screen shown before submit.
     */
    private boolean remindDiff;

    /**
     * True once submit has opened the difference screen. Decides whether a later FinishInvReviewResultEvent only
     * switches to shortage mode or ends the review.
     */
    private boolean reviewResultShown;

    @Override
    protected void initServices() {
        super.initServices();

        // The service fields are only assigned here, so they are null until initServices has run.
        reviewRepository = JobServiceImpl.getInstance();
        locInvRepository = LocInvApiImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return 2131493113;
    }

    /**
     * Shows the back icon on the left and a text action on the right of the toolbar;
     * onPrimaryKeyUp and onSecondaryKeyUp click these two layouts.
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756754);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755131);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // Each ChooseConditionDialog passes back the chosen option text; the handlers turn that
        // text into a key with the enum's getKeyByValue.
        reviewTypeDialog = new ChooseConditionDialog(this);
        reviewTypeDialog.setTitle(2131755356);
        reviewTypeDialog.setListener(this::onReviewTypeChosen);

        reviewModeDialog = new ChooseConditionDialog(this);
        reviewModeDialog.setTitle(2131755355);
        reviewModeDialog.setListener(this::onReviewModeChosen);

        queryModeDialog = new ChooseConditionDialog(this);
        queryModeDialog.setTitle(2131755377);
        queryModeDialog.setListener(this::setScanMode);

        // Used by onEditInvReviewItemNumEvent; the edited row travels through the dialog as its
        // model and returns in onSkuNumConfirmed.
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback(this::onSkuNumConfirmed);

        // The exit dialog is shown only by onBackPressed when rows exist; its positive button
        // finishes without submitting.
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(2131755416);
        exitDialog.setMessageRes(2131755203);
        exitDialog.setNegativeButton(2131755051, this::dismissExitDialog);
        exitDialog.setPositiveButton(2131755100, this::confirmExit);

        // Its message and warning are set in submit just before it is shown; its positive button
        // runs submitReview.
        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(2131755438);
        submitDialog.setNegativeButton(2131755051, this::dismissSubmitDialog);
        submitDialog.setPositiveButton(2131755100, this::confirmSubmit);

        // onViewReady configures this adapter, so it has to exist before onViewReady runs.
        mRvSkuList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvSkuList.setHasFixedSize(true);
        adapter = new InvReviewItemAdapter(this);
        mRvSkuList.setAdapter(adapter);

        // Lets the two floating icons be dragged; each passes its own DragViewType along with
        // settings.
        DragViewHelper.bindDrag(mIvRemark, settings, DragViewHelper.DragViewType.INV_FAST_REVIEW_REMARK);
        DragViewHelper.bindDrag(mIvChooseSku, settings, DragViewHelper.DragViewType.INV_FAST_REVIEW_ADD);

        mEtKeywords.setExecutableArea(2);
        // The field's execute action and, through onEditorAction, the keyboard Done or Enter key
        // both end in filter, which reads and clears the field.
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                filter();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtKeywords.setOnEditorActionListener(this::onEditorAction);
        mEtKeywords.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it already exists for any lifecycle work that super
        // starts; onViewReady and resetState post delayed chooseLocator calls to it.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Entries from another module close at once and post FinishModuleFastJumpEvent, with no exit prompt even
        // when rows exist.
        if (fromModuleJump) {
            if (fromSkuLocJump) {
                finishAndPostEventSimple();
            } else {
                finishAndPostEvent();
            }
        } else if (reviewItems != null && reviewItems.size() > 0) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onViewReady() {
        // Order matters. Flags are read first because adapter setup and the refresh calls use
        // them. The stored type and mode are loaded before they are shown, and a jump then
        // overrides both without saving them to sessionStore.
        Company company = companyRepository.findCompanyById(sessionStore.getLoginCompanyId());
        enableBoxModule = company != null && company.getEnableBoxModule();
        UserProfile profile = sessionStore.getUserProfile();
        enable3PL = profile != null && profile.getEnable3PL();
        enableMultiOwner = profile != null && profile.getEnableLocInvMultiOwner();

        StoragePolicy sp = storageStore.getStoragePolicy();
        enableBatchSn = sp != null && sp.getEnableBatchSn();
        enableStandardProduceBatchSn = sp != null && sp.getEnableStandardProduceBatchSn();
        enableDefectiveInventory = sp != null && sp.getEnableDefectiveInventory();
        enableMultiUnit = sp != null && sp.getEnableOpenBasicMultiUnit();
        // With no storage policy the box mode falls back to LOC_INV, so bar codes are searched as
        // SKU bar codes directly.
        locatorBoxMode = sp != null ? sp.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;

        // The saved scan mode can be one that is no longer offered; refreshQueryModes below then
        // falls back to BAR_CODE.
        scanModeKey = sessionStore.getReviewSkuQueryMode();
        sessionId = String.valueOf(System.currentTimeMillis());

        if (adapter != null) {
            adapter.setEnable3PL(enable3PL);
            adapter.setEnableDefective(enableDefectiveInventory);
            adapter.setOperateVisible(true);
            adapter.setSpecialInfoVisible(true);
            // The locator is usually still null here; setLocator passes the code to the adapter
            // again whenever the locator changes.
            adapter.setLocatorCode(locator != null ? locator.getLocatorCode() : null);
        }

        // When defective inventory is off, the property toggle is hidden and changeReviewProp only
        // shows a toast.
        if (!enableDefectiveInventory) {
            mTvInvProp.setVisibility(View.GONE);
        }

        loadPreferences();
        refreshReviewType();
        refreshReviewMode();
        setLocator();
        // Returns at once without a full locator, which is the usual case on entry; stock is then
        // loaded by changeLocator when a locator is chosen.
        loadLocInv(false, null);
        refreshQueryModes();
        refreshInvProp();
        // The option lists are built after the type and mode keys are loaded so the current choice
        // is preselected; a jump below changes the keys again, and chooseReviewType looks the
        // index up anew when opened.
        initReviewTypes();
        initReviewModes();
        if (fromModuleJump) {
            if (fromSkuLocJump) {
                // A SKU-locator jump goes through applyJumpData: it changes the locator and, only
                // when exactly one stock row is given, loads stock in direct mode to add the
                // matching row.
                Locator jumpLocator = skuLocJumpData != null ? skuLocJumpData.getLocator() : null;
                List<LocInv> invList = skuLocJumpData != null ? skuLocJumpData.getLocInvList() : null;
                applyJumpData(jumpLocator, invList);
                reviewTypeKey = InvReviewType.SKU.key;
                reviewModeKey = InvReviewMode.TOTAL.key;
            } else {
                Locator jumpLocator = locInvJumpData != null ? locInvJumpData.getLocator() : null;
                List<LocInv> invList = locInvJumpData != null ? locInvJumpData.getLocInvList() : null;
                // The locator change starts an asynchronous stock load, so the rows added just
                // after get actualNum 0 at first; onLocInvLoaded later fills in the real quantity
                // for every listed row.
                onLocatorChanged(jumpLocator);
                reviewTypeKey = InvReviewType.LOCATOR.key;
                reviewModeKey = InvReviewMode.TOTAL.key;
                // Since the mode was just forced to TOTAL, each jump row is added with its stock
                // total as the counted number, and the list scrolls to the top.
                applyLocInvList(invList, false, true);
            }
            refreshReviewType();
            refreshReviewMode();
        } else {
            // Without a jump the locator picker opens after 500 ms.
            handler.postDelayed(this::chooseLocator, 500);
        }
        // expandViews was created by refreshReviewType and refreshRemindSwitch above;
        // refreshExpand reads it without a null check, so those calls must come first.
        refreshExpand();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Hardware key shortcut: it clicks only when the view is shown, enabled and clickable, so
        // it is off while loading has made the view unclickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // During loading the right toolbar action and both floating icons stop responding;
        // onLoadingDismissed turns them back on.
        mLayoutRight.setClickable(false);
        mIvRemark.setClickable(false);
        mIvChooseSku.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mIvRemark.setClickable(true);
        mIvChooseSku.setClickable(true);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @OnCheckedChanged(R.id.switch_enable_remind_diff)
    public void toggleRemindDiff(boolean isChecked) {
        // applyRemindDiff(true) moves the switch with animation, saves the choice for this module
        // and refreshes the diff display of the list.
        remindDiff = isChecked;
        applyRemindDiff(true);
    }

    @OnClick(R.id.iv_expand)
    public void expandExtraConfig() {
        expanded = !expanded;
        refreshExpand();
    }

    @OnClick(R.id.iv_remark)
    public void editRemark() {
        // The remark is replaced only by onSubmitRemarkEvent; this method only opens the editor
        // with the current remark.
        showLoading();
        EditTextActivity.start(this, EditTextType.REMARK.key, remark, 200);
        dismissLoading();
    }

    @OnTouch(R.id.rv_sku_list)
    public boolean hideKeyboard(View view) {
        // Posted so the keyboard is hidden after the touch is handled; returning false leaves the
        // touch to the list for scrolling.
        view.post(this::hideKeywordsKeyboard);
        return false;
    }

    private void hideKeywordsKeyboard() {
        hideSoftInputFrom(mEtKeywords);
    }

    @OnClick(R.id.layout_submit_sku_batch)
    public void addBatchSku() {
        // Only for SKU-type reviews with standard produce batches; LOCATOR type or batches turned
        // off make the button do nothing.
        if (reviewTypeKey != InvReviewType.LOCATOR.key && enableStandardProduceBatchSn) {
            boolean hasBatchSku = false;
            if (reviewItems != null && reviewItems.size() > 0) {
                for (InvReviewItem item : reviewItems) {
                    if (item.getEnableProduceBatchSn()) {
                        hasBatchSku = true;
                        break;
                    }
                }
            }
            // At least one listed row must be batch-tracked, otherwise there is no SKU or rule to
            // copy batches from and an error toast is shown.
            if (!hasBatchSku) {
                FeedbackUtils.showToastRes(this, 2131757636, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            // Picks the locator's stock rows whose SKU id (or box rule id for boxes) already has
            // batch-tracked rows listed; with no such index map, stock rows of that type are
            // skipped.
            List<LocInv> batchInvList = new ArrayList<>();
            if (locInvList != null && locInvList.size() > 0) {
                for (LocInv inv : locInvList) {
                    if (inv.getType() == LocInvType.BOX.key) {
                        if (boxBatchItemMap != null) {
                            List<String> ruleIds = new ArrayList<>(boxBatchItemMap.keySet());
                            if (!ruleIds.contains(inv.getBoxRuleId())) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        if (skuBatchItemMap != null) {
                            List<String> skuIds = new ArrayList<>(skuBatchItemMap.keySet());
                            if (!skuIds.contains(inv.getSkuId())) {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    batchInvList.add(inv);
                }
            }
            if (batchInvList.size() == 0) {
                FeedbackUtils.showToastRes(this, 2131757643, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            // checkFlag stays true only if every candidate's buildItemKey is already listed (or
            // the map to check is null); the first unlisted candidate clears it. With stock
            // batches B1 and B2 of one SKU and only B1 listed, B2 clears the flag.
            boolean checkFlag = true;
            if (reviewItems != null && reviewItems.size() > 0) {
                for (LocInv inv : batchInvList) {
                    if (inv.getType() == LocInvType.BOX.key) {
                        String key = buildItemKey(inv.getBoxRuleId(), inv.getOwnerId(), inv.getProduceBatchNo(), inv.getProduceDate(), inv.getExpireDate(), inv.getInventoryProperty(), LocInvType.BOX.key);
                        if (boxRuleItemMap == null || boxRuleItemMap.get(key) != null) {
                            continue;
                        }
                    } else {
                        String key = buildItemKey(inv.getSkuId(), inv.getOwnerId(), inv.getProduceBatchNo(), inv.getProduceDate(), inv.getExpireDate(), inv.getInventoryProperty(), LocInvType.SKU.key);
                        if (skuKeyItemMap == null || skuKeyItemMap.get(key) != null) {
                            continue;
                        }
                    }
                    checkFlag = false;
                    break;
                }
            }

            if (checkFlag) {
                FeedbackUtils.showToastRes(this, 2131757643, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            // The whole candidate list, including rows already listed, goes to applyLocInvList
            // with ignoreSame true and no scroll to the top; addSkuItem and addBoxItem decide how
            // listed rows are treated.
            applyLocInvList(batchInvList, true, false);
        }
    }

    @OnClick(R.id.layout_sub)
    public void chooseSku() {
        // Needs a locator with both code and id and a non-empty stock list; the chooser is opened
        // with this locator's stock, and the rows it returns are added in onSelectInvListEvent.
        if (locator != null && !StringUtils.isEmpty(locator.getLocatorCode())
                && !StringUtils.isEmpty(locator.getLocatorId())) {
            if (locInvList != null && locInvList.size() > 0) {
                ChooseLocInvActivity.startWithBatchOptions(this, true, locator.getLocatorCode(),
                        enableBatchSn, enableStandardProduceBatchSn, enableDefectiveInventory, false,
                        true, false, true, enableMultiOwner, locInvList);
            } else {
                FeedbackUtils.showToastRes(this, 2131757241, Toast.LENGTH_SHORT);
            }
        } else {
            FeedbackUtils.showToastRes(this, 2131757211, Toast.LENGTH_SHORT);
        }
    }

    @OnClick(R.id.layout_locator)
    public void chooseLocator() {
        // A locator reported by ChangeLocatorEvent goes through changeLocator, which can still
        // refuse it.
        LocatorSelectorActivity.launchWithExcludedIds(this, null, locator != null ? locator.getLocatorId() : null, true,
                false, false, null, null, null);
    }

    @OnClick(R.id.layout_query_mode)
    public void changeQueryMode() {
        hideKeyboard(mEtKeywords);
        queryModeDialog.show();
    }

    @OnClick(R.id.layout_inv_prop)
    public void changeReviewProp() {
        if (!enableDefectiveInventory) {
            FeedbackUtils.showToastRes(this, 2131757206, Toast.LENGTH_SHORT);
            return;
        }
        // Switches between NORMAL and DEFECTIVE; refreshQueryModes then drops the box code mode
        // under DEFECTIVE and falls back to bar code if box code was selected.
        if (invPropKey == LocInvProperty.NORMAL.key) {
            invPropKey = LocInvProperty.DEFECTIVE.key;
        } else if (invPropKey == LocInvProperty.DEFECTIVE.key) {
            invPropKey = LocInvProperty.NORMAL.key;
        }
        refreshInvProp();
        refreshQueryModes();
    }

    @OnClick(R.id.layout_review_type)
    public void chooseReviewType() {
        String current = InvReviewType.getValueByKey(this, reviewTypeKey);
        // When the options are not built yet the dialog is asked for position -1.
        int currentIndex = reviewTypeOptions != null ? reviewTypeOptions.indexOf(current) : -1;
        reviewTypeDialog.showWithPosition(currentIndex);
    }

    @OnClick(R.id.layout_review_mode)
    public void chooseReviewMode() {
        String current = InvReviewMode.getValueByKey(this, reviewModeKey);
        int currentIndex = reviewModeOptions != null ? reviewModeOptions.indexOf(current) : -1;
        reviewModeDialog.showWithPosition(currentIndex);
    }

    @OnClick(R.id.layout_submit)
    public void submit() {
        // Ignored while a request is running so one tap does not send the review twice.
        if (isLoadingShowing()) {
            return;
        }

        if (locator == null || StringUtils.isEmpty(locator.getLocatorId()) || StringUtils.isEmpty(locator.getLocatorCode())) {
            FeedbackUtils.showToastRes(this, 2131757211, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // Rows are needed for SKU-type reviews and for every diff mode; a LOCATOR-type TOTAL
        // review may submit an empty list, and for that case the confirm dialog below adds a
        // warning.
        if ((InvReviewType.SKU.key == reviewTypeKey || InvReviewMode.TOTAL.key != reviewModeKey)
                && (reviewItems == null || reviewItems.size() == 0)) {
            FeedbackUtils.showToastRes(this, 2131757212, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // Only when a waiting-unused box was added. A LOCATOR-type submit then passes only if the
        // number of distinct rules of BOX rows recorded in boxRuleItemMapAll equals the number of rule
        // ids recorded there.
        if (InvReviewType.LOCATOR.key == reviewTypeKey && hasWaitUnusedBox) {
            List<String> boxRuleIdList = new ArrayList<>();
            for (InvReviewItem item : reviewItems) {
                if (item.getType() == LocInvType.BOX.key) {
                    InvReviewItem boxItem = boxRuleItemMapAll.get(item.getBoxRuleId());
                    if (boxItem != null && !boxRuleIdList.contains(boxItem.getBoxRuleId())) {
                        boxRuleIdList.add(boxItem.getBoxRuleId());
                    }
                }
            }

            if (boxRuleIdList.size() != boxRuleItemMapAll.size()) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757215, Toast.LENGTH_SHORT);
                return;
            }
        }

        // Diff modes refuse zero counts. For LOCATOR type any row with 0 is refused; for SKU type
        // with standard batches, batch rows are summed per SKU id and per rule id, so SKU s with
        // batches counted 0 and 3 passes (sum 3) while 0 and 0 is refused.
        if (InvReviewMode.TOTAL.key != reviewModeKey) {
            boolean hasZeroData = false;
            if (InvReviewType.SKU.key != reviewTypeKey) {
                for (InvReviewItem item : reviewItems) {
                    if (NumberUtil.toInt(item.getNum()) == 0) {
                        hasZeroData = true;
                        break;
                    }
                }
            } else {
                if (enableStandardProduceBatchSn) {
                    boolean hasZeroSkuBatch = false;
                    if (skuBatchItemMap != null && skuBatchItemMap.size() > 0) {
                        for (Map.Entry<String, List<InvReviewItem>> entry : skuBatchItemMap.entrySet()) {
                            if (hasZeroSkuBatch) {
                                break;
                            }
                            List<InvReviewItem> batchItemList = entry.getValue();
                            if (batchItemList != null && batchItemList.size() != 0) {
                                int batchNum = 0;
                                for (InvReviewItem item : batchItemList) {
                                    batchNum += NumberUtil.toInt(item.getNum());
                                }
                                if (batchNum == 0) {
                                    hasZeroSkuBatch = true;
                                }
                            }
                        }
                    }
                    boolean hasZeroBoxBatch = false;
                    if (!hasZeroSkuBatch) {
                        if (boxBatchItemMap != null && boxBatchItemMap.size() > 0) {
                            for (Map.Entry<String, List<InvReviewItem>> entry : boxBatchItemMap.entrySet()) {
                                if (hasZeroBoxBatch) {
                                    break;
                                }
                                List<InvReviewItem> batchItemList = entry.getValue();
                                if (batchItemList != null && batchItemList.size() != 0) {
                                    int batchNum = 0;
                                    for (InvReviewItem item : batchItemList) {
                                        batchNum += NumberUtil.toInt(item.getNum());
                                    }
                                    if (batchNum == 0) {
                                        hasZeroBoxBatch = true;
                                    }
                                }
                            }
                        }
                    }
                    hasZeroData = hasZeroSkuBatch || hasZeroBoxBatch;
                }
                // Rows that are not batch-tracked, or every row when standard batches are off,
                // must each have a non-zero number.
                if (!hasZeroData) {
                    for (InvReviewItem item : reviewItems) {
                        if ((!enableStandardProduceBatchSn || !item.getEnableProduceBatchSn()) && NumberUtil.toInt(item.getNum()) == 0) {
                            hasZeroData = true;
                            break;
                        }
                    }
                }
            }
            if (hasZeroData) {
                FeedbackUtils.showToastRes(this, 2131757213, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
        }
        // With remindDiff on, any row whose number differs from its stock opens the difference
        // screen instead of the confirm dialog; the review is then sent from
        // onInvReviewDiffConfirmEvent.
        if (remindDiff && reviewItems != null && reviewItems.size() > 0) {
            List<InvReviewItem> diffItemList = collectDiffItems();
            if (diffItemList != null && diffItemList.size() > 0) {
                openDiffResult(diffItemList);
                return;
            }
        }
        // Only an empty LOCATOR-type review gets the extra warning text; otherwise -1 is passed as
        // the warning resource.
        if (InvReviewType.LOCATOR.key == reviewTypeKey) {
            if (reviewItems == null || reviewItems.size() == 0) {
                submitDialog.setMessageWithWarningRes(2131755285, 2131755468);
            } else {
                submitDialog.setMessageWithWarningRes(2131755285, -1);
            }
        } else {
            submitDialog.setMessageWithWarningRes(2131755285, -1);
        }
        submitDialog.show();
    }

    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent event) {
        // Sticky, so a jump posted before this screen was ready is still delivered; removing it
        // keeps a later instance from reading the same jump again. Data of any other type leaves
        // the jump flags as they were.
        if (event != null) {
            ModuleFastJumpData data = event.getData();
            if (data instanceof LocInvModuleFastJumpData) {
                fromModuleJump = true;
                fromSkuLocJump = false;
                locInvJumpData = (LocInvModuleFastJumpData) data;
            } else if (data instanceof SkuLocModuleFastJumpData) {
                fromModuleJump = true;
                fromSkuLocJump = true;
                skuLocJumpData = (SkuLocModuleFastJumpData) data;
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        Sku sku = event.getSku();
        String skuId = sku != null ? sku.getSkuId() : null;
        // Maps the Sku picked in SkuSelectorActivity back to the candidate row saved by
        // chooseSkuItem; an unknown or empty id gives null, which onItemSelected ignores.
        InvReviewItem item = skuSelectMap != null && StringUtils.isNotEmpty(skuId) ? skuSelectMap.get(skuId) : null;
        onItemSelected(item);
    }

    public void onLocatorChanged(Locator newLocator) {
        changeLocator(newLocator);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        changeLocator(event.getLocator());
    }

    @Subscribe
    public void onEditInvReviewItemNumEvent(EditInvReviewItemNumEvent event) {
        InvReviewItem item = event.getInvReviewItem();
        // Unique-code boxes get a different second limit value, 1, or 0 in DIFF_MORE mode; other
        // rows pass null there.
        if (LocInvType.BOX.key == item.getType() && item.getBoxType() != null && BoxType.UNIQUE.key == item.getBoxType()) {
            skuNumEditDialog.setLimit(0, reviewModeKey != InvReviewMode.DIFF_MORE.key ? 1 : 0, getString(2131757214));
        } else {
            skuNumEditDialog.setLimit(0, null, getString(2131757214));
        }
        skuNumEditDialog.showSku(null, item.getNum(), item);
    }

    private void onSkuNumConfirmed(String operationKey, String num, BaseModel model) {
        skuNumEditDialog.dismiss();
        InvReviewItem item = (InvReviewItem) model;
        if (item == null) {
            return;
        }
        // Sets the edited number as the new total without a success sound; with remindDiff on, a
        // number above stock shows a warning but is still kept.
        updateItemNum(item, num, false, remindDiff);
    }

    @Subscribe
    public void onSubmitInvReviewSingleProduceBatchEvent(SubmitInvReviewSingleProduceBatchEvent event) {
        InvReviewItem item = event.getInvReviewItem();
        if (item == null) {
            return;
        }
        // submitItem adds the row when its key is not listed yet, otherwise sets the listed row's
        // number to this row's number.
        submitItem(item);
    }

    @Subscribe
    public void onSubmitProduceBatchEvent(SubmitProduceBatchEvent event) {
        // Handled only while a batch input is pending and InputProduceBatchActivity is no longer
        // in the activity stack, so a result from another use of that screen is ignored.
        if (produceBatchItem != null && AppManager.getInstance().findActivity(InputProduceBatchActivity.class) == null) {
            // The batch comes packed in general event fields: value is the batch id, remark the
            // batch number, code the produce date and name the expire date.
            String produceBatchId = event.getValue();
            String produceBatchNo = event.getRemark();
            String produceDate = event.getCode();
            String expireDate = event.getName();
            List<GoodsIndustryExtProp> produceBatchExtPropList = event.getExtProps();

            InvReviewItem baseItem = null;
            int type = produceBatchItem.getType();
            String refId = null;
            Map<String, InvReviewItem> exitMap = null;
            if (LocInvType.SKU.key == type) {
                refId = produceBatchItem.getSkuId();
                exitMap = skuKeyItemMap;
            } else if (LocInvType.BOX.key == type) {
                refId = produceBatchItem.getBoxRuleId();
                exitMap = boxRuleItemMap;
            }
            if (StringUtils.isEmpty(refId)) {
                return;
            }

            if (exitMap == null) {
                exitMap = new HashMap<>();
            }
            // The key already includes the new batch, so a batch that is listed is found and its
            // current number becomes the base for the new total.
            String exitKey = buildItemKey(refId, produceBatchItem.getOwnerId(), produceBatchNo, produceDate, expireDate, produceBatchItem.getInventoryProperty(), type);
            baseItem = exitMap.get(exitKey);
            if (baseItem == null) {
                baseItem = produceBatchItem;
            }

            // Works on a deep copy so the listed row is not changed before submitItem. Example:
            // batch B2 listed with 4 and produceBatchNum "3" gives a copy with 7, and submitItem
            // then sets 7 on the listed row.
            InvReviewItem item = BeanCopyUtils.deepCopy(baseItem);
            item.setProduceBatchId(produceBatchId);
            item.setProduceBatchNo(produceBatchNo);
            item.setProduceDate(produceDate);
            item.setExpireDate(expireDate);
            item.setProduceBatchExtPropList(produceBatchExtPropList);

            int num = 1;
            if (StringUtils.isNotEmpty(produceBatchNum)) {
                num = NumberUtil.toInt(produceBatchNum);
            }
            String oldNum = item.getNum();
            String newNum = String.valueOf(NumberUtil.toInt(oldNum) + num);
            item.setNum(newNum);

            submitItem(item);
            // Both are cleared so a later SubmitProduceBatchEvent is ignored until a new batch
            // input is opened.
            produceBatchItem = null;
            produceBatchNum = null;
        }
    }

    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent event) {
        // Rows chosen from the stock chooser are added with ignoreSame true, without scrolling to
        // the top.
        applyLocInvList(event.getLocInvs(), true, false);
    }

    @Subscribe
    public void onDeleteInvReviewItemEvent(DeleteInvReviewItemEvent event) {
        // The event row may be a different object; the listed row is looked up by buildItemKey,
        // and nothing happens if the key is not listed.
        InvReviewItem item = event.getInvReviewItem();

        int type = item.getType();
        int inventoryProperty = item.getInventoryProperty();
        String ownerId = item.getOwnerId();
        String expireDate = item.getExpireDate();
        String produceDate = item.getProduceDate();
        String produceBatchNo = item.getProduceBatchNo();
        int deleteIndex = -1;
        if (LocInvType.SKU.key == type) {
            List<String> extBarCodeList = item.getTotalBarCodeList();
            String skuCode = item.getSkuCode();

            String skuId = item.getSkuId();
            String skuKey = buildItemKey(skuId, ownerId, produceBatchNo, produceDate, expireDate, inventoryProperty, LocInvType.SKU.key);
            InvReviewItem itemInSkuKeyItemMap = skuKeyItemMap != null ? skuKeyItemMap.get(skuKey) : null;
            if (itemInSkuKeyItemMap == null) {
                return;
            }
            deleteIndex = reviewItems.indexOf(itemInSkuKeyItemMap);

            if (reviewItems != null) {
                reviewItems.remove(itemInSkuKeyItemMap);
            }

            // Each lower-cased bar code keeps a map of rows; only this row's key is removed, and
            // the bar code entry is dropped when no rows are left under it, so other owners or
            // batches of the same bar code stay findable.
            if (extBarCodeList != null && extBarCodeList.size() > 0) {
                for (String extBarCode : extBarCodeList) {
                    if (StringUtils.isNotEmpty(extBarCode)) {
                        extBarCode = extBarCode.toLowerCase();
                        Map<String, InvReviewItem> itemMap = barCodeItemMap != null ? barCodeItemMap.get(extBarCode) : null;
                        if (itemMap != null) {
                            itemMap.remove(skuKey);
                            if (itemMap.size() == 0) {
                                barCodeItemMap.remove(extBarCode);
                            }
                        }
                    }
                }
            }

            if (StringUtils.isNotEmpty(skuCode)) {
                skuCode = skuCode.toLowerCase();
                Map<String, InvReviewItem> itemMap = skuCodeItemMap != null ? skuCodeItemMap.get(skuCode) : null;
                if (itemMap != null) {
                    itemMap.remove(skuKey);
                    if (itemMap.size() == 0) {
                        skuCodeItemMap.remove(skuCode.toLowerCase());
                    }
                }
            }

            if (skuKeyItemMap != null) {
                skuKeyItemMap.remove(skuKey);
            }

            // The batch number list is shared by every batch of the same SKU, owner and property;
            // only this batch number is removed.
            String batchKey = buildBatchKey(skuId, ownerId, inventoryProperty, LocInvType.SKU.key);
            List<String> produceBatchNoList = skuBatchNoMap != null ? skuBatchNoMap.get(batchKey) : null;
            if (produceBatchNoList != null) {
                produceBatchNoList.remove(produceBatchNo);
                if (produceBatchNoList.size() == 0) {
                    skuBatchNoMap.remove(batchKey);
                }
            }

            List<InvReviewItem> skuItems = skuBatchItemMap != null ? skuBatchItemMap.get(skuId) : null;
            if (skuItems != null) {
                skuItems.remove(itemInSkuKeyItemMap);
                if (skuItems.size() == 0) {
                    skuBatchItemMap.remove(skuId);
                }
            }
        } else if (LocInvType.BOX.key == type) {
            String boxCode = item.getBoxCode();
            String boxRuleId = item.getBoxRuleId();
            String ruleKey = buildItemKey(boxRuleId, ownerId, produceBatchNo, produceDate, expireDate, inventoryProperty, LocInvType.BOX.key);
            InvReviewItem itemInBoxRuleItemMap = boxRuleItemMap != null ? boxRuleItemMap.get(ruleKey) : null;
            if (itemInBoxRuleItemMap == null) {
                return;
            }
            deleteIndex = reviewItems.indexOf(itemInBoxRuleItemMap);

            if (reviewItems != null) {
                reviewItems.remove(itemInBoxRuleItemMap);
            }

            if (StringUtils.isNotEmpty(boxCode)) {
                boxCode = boxCode.toLowerCase();
                Map<String, InvReviewItem> itemMap = boxCodeItemMap != null ? boxCodeItemMap.get(boxCode) : null;
                if (itemMap != null) {
                    itemMap.remove(ruleKey);
                    if (itemMap.size() == 0) {
                        boxRuleItemMap.remove(boxCode);
                    }
                }
            }

            if (boxRuleItemMap != null) {
                boxRuleItemMap.remove(ruleKey);
            }

            String batchKey = buildBatchKey(boxRuleId, ownerId, inventoryProperty, LocInvType.BOX.key);
            List<String> produceBatchNoList = boxBatchNoMap != null ? boxBatchNoMap.get(batchKey) : null;
            if (produceBatchNoList != null) {
                produceBatchNoList.remove(produceBatchNo);
                if (produceBatchNoList.size() == 0) {
                    boxBatchNoMap.remove(batchKey);
                }
            }

            List<InvReviewItem> skuItems = boxBatchItemMap != null ? boxBatchItemMap.get(boxRuleId) : null;
            if (skuItems != null) {
                skuItems.remove(itemInBoxRuleItemMap);
                if (skuItems.size() == 0) {
                    boxBatchItemMap.remove(boxRuleId);
                }
            }
        }
        // With a known position only the removed row and the rows after it are redrawn; otherwise
        // the whole list is rebound.
        if (deleteIndex > -1) {
            adapter.notifyItemRemoved(deleteIndex);
            adapter.notifyItemRangeChanged(deleteIndex, reviewItems.size() - deleteIndex);
        } else {
            refreshAdapter();
        }
    }

    @Subscribe
    public void onSubmitRemarkEvent(SubmitRemarkEvent event) {
        // The event's title carries the text; it replaces the remark that is sent with the next
        // submit.
        remark = event.getTitle();
    }

    /**
     * FinishInvReviewResultEvent comes back from a result screen. After the difference screen it only turns on
     * shortage highlighting, and only while remindDiff is still on. After a successful submit it
     * resets the review.
     */
    @Subscribe
    public void onFinishInvReviewResultEvent(FinishInvReviewResultEvent event) {
        if (reviewResultShown) {
            if (!remindDiff) {
                return;
            }
            if (adapter != null) {
                adapter.setShowDiffMark(true);
            }
            refreshAdapter();
        } else {
            // After a successful submit this resets the review; a jump entry also closes the
            // screen.
            finishReview();
        }
    }

    @Subscribe
    public void onInvReviewDiffConfirmEvent(InvReviewDiffConfirmEvent emptyHolder) {
        // The confirmation counts only while remindDiff is on; it submits at once without the
        // confirm dialog.
        if (!remindDiff) {
            return;
        }
        submitReview();
    }

    @Subscribe
    public void onInvReviewSingleProduceBatchEvent(InvReviewSingleProduceBatchEvent holder) {
        InvReviewItem item = holder.getInvReviewItem();
        if (item == null) {
            return;
        }
        // The single-batch screen answers with SubmitInvReviewSingleProduceBatchEvent.
        openSingleProduceBatch(item);
    }

    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent event) {
        if (currentItem == null) {
            return;
        }
        Owner owner = event.getOwner();
        // A null owner cancels the pending row.
        if (owner == null) {
            currentItem = null;
            return;
        }
        currentItem.setOwnerId(owner.getOwnerId());
        currentItem.setOwnerName(owner.getOwnerName());
        currentItem.setInventoryProperty(invPropKey);
        // The default quantity comes from the last scanned keyword and the row, so a scan of a
        // package code can add several units at once.
        String defaultNum = BarCodeIndex.getSkuUnitSize(keyword, currentItem);
        // Goes to the batch input only when standard batches are on, the row is batch-tracked, and
        // it is a SKU or a SPEC box; every other row is added at once and currentItem is cleared.
        if ((LocInvType.SKU.key != currentItem.getType() && (LocInvType.BOX.key != currentItem.getType()
                || currentItem.getBoxType() == null || BoxType.SPEC.key != currentItem.getBoxType()))
                || !enableStandardProduceBatchSn || !currentItem.getEnableProduceBatchSn()) {
            currentItem.setNum(defaultNum);
            applyItem(currentItem, false, false, true, remindDiff);
            currentItem = null;
        } else {
            openProduceBatch(currentItem, defaultNum);
        }
    }

    private void refreshQueryModes() {
        List<String> modes = new ArrayList<>();
        modes.add(ScanMode.BAR_CODE.getValue(this));
        modes.add(ScanMode.SKU_CODE.getValue(this));
        // Box codes are offered only with the box module on and NORMAL property. Example: with
        // scanModeKey BOX_CODE and the property set to DEFECTIVE, the list has two entries, so the
        // key falls back to BAR_CODE and position 0 is checked.
        if (enableBoxModule && invPropKey == LocInvProperty.NORMAL.key) {
            modes.add(ScanMode.BOX_CODE.getValue(this));
        }
        String mode = ScanMode.getValueByKey(this, scanModeKey);
        if (!modes.contains(mode)) {
            scanModeKey = ScanMode.BAR_CODE.key;
            mode = ScanMode.BAR_CODE.getValue(this);
        }
        int position = modes.indexOf(mode);
        queryModeDialog.setItems(modes, position);
        refreshScanMode();
    }

    private void setLocator() {
        // The code is shown only when the locator has an id; the adapter still gets the code
        // whenever a locator is set.
        if (locator != null && StringUtils.isNotEmpty(locator.getLocatorId())) {
            mTvLocator.setText(locator.getLocatorCode());
        } else {
            mTvLocator.setText(null);
        }
        if (adapter != null) {
            adapter.setLocatorCode(locator != null ? locator.getLocatorCode() : null);
        }
    }

    private void chooseOwner() {
        // Opens the owner selector for the pending row; its result arrives as a SubmitSelectedOwnerEvent event.
        if (currentItem == null) {
            return;
        }
        if (LocInvType.SKU.key == currentItem.getType()) {
            String skuId = currentItem.getSkuId();
            List<String> skuIds = StringUtils.isNotEmpty(skuId) ? Collections.singletonList(skuId) : null;
            // The selector title is formatted from the SKU code, with the bar code in full-width
            // parentheses when there is one.
            SkuOwnerSelectorActivity.start(this, getString(2131756095,
                    currentItem.getSkuCode(), StringUtils.isNotEmpty(currentItem.getBarCode())
                            ? "（" + currentItem.getBarCode() + "）" : ""), skuIds, null);
        } else if (LocInvType.BOX.key == currentItem.getType()) {
            String ruleId = currentItem.getBoxRuleId();
            BoxOwnerSelectorActivity.start(this, getString(2131756094,
                    currentItem.getBoxCode(), StringUtils.isNotEmpty(currentItem.getBoxCode())
                            ? "（" + currentItem.getBoxCode() + "）" : ""), ruleId, null);
        }
    }

    /**
     * 更新存货列表
     */
    private void refreshAdapter() {
        // The adapter gets the reviewItems list itself, which is null after resetState until a row
        // is added.
        adapter.setItems(reviewItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * 选择存货列表
     */
    private void applyLocInvList(List<LocInv> invList, boolean toAdd, boolean toTop) {
        if (invList != null && invList.size() > 0) {
            for (LocInv inv : invList) {
                // Only TOTAL mode copies the stock total into the counted number; the diff modes
                // start each row at 0, to be counted up by scans.
                InvReviewItem reviewItem = toReviewItem(inv, reviewModeKey == InvReviewMode.TOTAL.key);
                // No success sound for bulk adds, but with remindDiff on a row whose number is
                // above its stock still shows the warning.
                applyItem(reviewItem, toAdd, toTop, false, remindDiff);
            }
        }
    }

    /**
     * 库位存货转换为盘点存货
     */
    private InvReviewItem toReviewItem(LocInv inv, boolean fillNum) {
        if (inv == null) {
            return null;
        }
        InvReviewItem item = new InvReviewItem();
        // SKU stock fills the goods fields and BOX stock fills the box fields; stock of any other
        // type keeps only the common fields below.
        if (LocInvType.SKU.key == inv.getType()) {
            item.setSkuId(inv.getSkuId());
            item.setBarCode(inv.getBarCode());
            item.setExtBarCodeList(inv.getExtBarCodeList());
            item.setTotalBarCodeList(inv.getTotalBarCodeList());
            item.setSkuCode(inv.getSkuCode());
            item.setGoodsId(inv.getGoodsId());
            item.setGoodsCode(inv.getGoodsCode());
            item.setGoodsName(inv.getGoodsName());
            item.setSkuValue1(inv.getSkuValue1());
            item.setSkuValue2(inv.getSkuValue2());
            item.setArticleNumber(inv.getArticleNumber());
            item.setLevelId(inv.getLevelId());
            item.setLevelName(inv.getLevelName());
            item.setGoodsRemark(inv.getGoodsRemark());
        } else if (LocInvType.BOX.key == inv.getType()) {
            item.setBoxType(inv.getBoxType());
            item.setBoxRuleId(inv.getBoxRuleId());
            item.setBoxCode(inv.getBoxCode());
            item.setBoxUnit(inv.getBoxUnit());
            item.setSkuTypeNum(inv.getSkuTypeNum());
            item.setSkuNum(inv.getSkuNum());
            item.setBoxSpec(inv.getBoxSpec());
            item.setBoxTime(inv.getBoxTime());
            item.setBoxer(inv.getBoxer());
            item.setBoxStatus(inv.getBoxStatus());
            item.setBoxRealStatus(inv.getBoxRealStatus());
        }
        item.setSkuPic(inv.getSkuPic());
        item.setUnit(inv.getUnit());
        item.setOwnerId(inv.getOwnerId());
        item.setOwnerName(inv.getOwnerName());
        item.setEnableInBatchSn(inv.getEnableInBatchSn());
        item.setInBatchId(inv.getInBatchId());
        item.setInBatchNo(inv.getInBatchNo());
        item.setEnableProduceBatchSn(inv.getEnableProduceBatchSn());
        item.setProduceBatchId(inv.getProduceBatchId());
        item.setProduceBatchNo(inv.getProduceBatchNo());
        item.setProduceDate(inv.getProduceDate());
        item.setExpireDate(inv.getExpireDate());
        item.setProduceBatchExtPropList(inv.getProduceBatchExtPropList());
        item.setType(inv.getType());
        // Box rows always take NORMAL property, whatever the stock row says.
        item.setInventoryProperty(LocInvType.SKU.key == inv.getType() ? inv.getInventoryProperty()
                : LocInvProperty.NORMAL.key);
        item.setNum(fillNum ? inv.getTotalNum() : String.valueOf(0));
        // previousNum and actualNum both start at the stock total; applyItem later sets actualNum
        // again from locInvMap.
        item.setPreviousNum(inv.getTotalNum());
        item.setActualNum(inv.getTotalNum());
        return item;
    }

    /**
     * 查询库位存货列表，直接盘点时筛选出对应存货加入列表
     */
    private void loadLocInv(boolean directReview, LocInv directInv) {
        // Silently does nothing without a full locator, so callers do not need to check it.
        if (locator == null || StringUtils.isEmpty(locator.getLocatorId())
                || StringUtils.isEmpty(locator.getLocatorCode())) {
            return;
        }
        showLoading();
        locInvRepository.queryLocInvByLocatorCode(locator.getLocatorId(), locator.getLocatorCode(), enableBatchSn,
                enableStandardProduceBatchSn, true, null, new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        InvFastReviewActivity.this.onLocInvError(error);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        InvFastReviewActivity.this.onLocInvLoaded(response.getInvList(), directReview, directInv);
                    }
                });
    }

    private void onLocInvLoaded(List<LocInv> invList, boolean directReview, LocInv directInv) {
        dismissLoading();
        // Direct mode adds only the stock row that matches directInv: same SKU id, and also same
        // batch id when standard batches are on and directInv is batch-tracked. An empty result in
        // direct mode reports an error.
        if (!directReview || (invList != null && invList.size() > 0)) {
            if (directReview) {
                if (directInv == null) {
                    onLocInvError(getString(2131757240));
                    return;
                } else {
                    List<LocInv> filteredList = new ArrayList<>();
                    for (LocInv inv : invList) {
                        // Ids are compared without case.
                        if (directInv.getSkuId().equalsIgnoreCase(inv.getSkuId())) {
                            if (!enableStandardProduceBatchSn || !directInv.getEnableProduceBatchSn()
                                    || directInv.getProduceBatchId().equalsIgnoreCase(inv.getProduceBatchId())) {
                                filteredList.add(inv);
                            }
                        }
                    }
                    if (filteredList.size() == 0) {
                        onLocInvError(getString(2131757240));
                    } else if (filteredList.size() == 1) {
                        applyLocInvList(filteredList, false, true);
                    } else {
                        ChooseLocInvActivity.start(this, true, locator.getLocatorCode(), enableBatchSn,
                                enableStandardProduceBatchSn, enableDefectiveInventory, true,
                                false, true, filteredList);
                    }
                }
            } else {
                // A normal load replaces the cached stock and refreshes actualNum on rows already
                // listed, using 0 when the locator holds none. An empty result empties the
                // cache.
                locInvList = invList;
                // Rebuilt on every normal load, so actualNum lookups always use the stock of the
                // current locator.
                locInvMap = new HashMap<>();
                if (locInvList != null && locInvList.size() > 0) {
                    for (LocInv inv : locInvList) {
                        String key = locInvKey(inv);
                        locInvMap.put(key, inv);
                    }
                }
                if (reviewItems != null && reviewItems.size() > 0) {
                    for (InvReviewItem item : reviewItems) {
                        String key = itemKey(item);
                        LocInv exitInv = locInvMap.get(key);
                        if (exitInv != null) {
                            item.setActualNum(exitInv.getTotalNum());
                        } else {
                            item.setActualNum(String.valueOf(0));
                        }
                    }
                    refreshAdapter();
                }
            }
        } else if (directReview) {
            onLocInvError(getString(2131757240));
        }
    }

    private void onLocInvError(String error) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Done and an Enter key release both start the search; returning true consumes every
        // editor action, so the field keeps focus.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            filter();
        } else if (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            filter();
        }
        return true;
    }

    private void loadBoxOrSkuOwners() {
        if (currentItem == null) {
            return;
        }
        // Box rows load the owners of their box rule; every other row loads owners by SKU id.
        if (LocInvType.BOX.key == currentItem.getType()) {
            loadBoxOwners();
        } else {
            loadOwnersBySku();
        }
    }

    private void loadOwnersBySku() {
        showLoading();
        String skuId = currentItem != null ? currentItem.getSkuId() : null;
        List<String> skuIds = StringUtils.isNotEmpty(skuId) ? Collections.singletonList(skuId) : null;
        // Only page 1 of owners is read; an empty page ends in the default owner error toast.
        ownerRepository.fetchSkuOwnerPage(skuIds, null, null, 1,
                new ResponseCallback<PageResponse<Owner>>(this) {
                    @Override
                    public void onError(int code, String error) {
                        onOwnerError(error);
                    }

                    @Override
                    public void onSuccess(PageResponse<Owner> response) {
                        List<Owner> ownerList = response.getResultList();
                        if (ownerList != null && ownerList.size() > 0) {
                            onOwnersLoaded(ownerList);
                        } else {
                            onOwnerError(null);
                        }
                    }
                });
    }

    private void loadBoxOwners() {
        showLoading();
        String ruleId = currentItem != null ? currentItem.getBoxRuleId() : null;
        ownerRepository.fetchBoxRuleOwnerPage(ruleId, null, null, 1,
                new ResponseCallback<PageResponse<Owner>>(this) {
                    @Override
                    public void onError(int code, String error) {
                        onOwnerError(error);
                    }

                    @Override
                    public void onSuccess(PageResponse<Owner> response) {
                        List<Owner> ownerList = response.getResultList();
                        if (ownerList != null && ownerList.size() > 0) {
                            onOwnersLoaded(ownerList);
                        } else {
                            onOwnerError(null);
                        }
                    }
                });
    }

    private void onOwnersLoaded(List<Owner> ownerList) {
        dismissLoading();
        if (ownerList == null || ownerList.size() == 0) {
            onOwnerError(null);
        } else {
            // A single owner is applied without asking; with several, chooseOwner opens a selector
            // and currentItem stays pending until SubmitSelectedOwnerEvent arrives.
            if (ownerList.size() == 1) {
                Owner owner = ownerList.get(0);
                currentItem.setOwnerId(owner.getOwnerId());
                currentItem.setOwnerName(owner.getOwnerName());
                String num = BarCodeIndex.getSkuUnitSize(keyword, currentItem);
                applySkuNum(num);
            } else {
                chooseOwner();
            }
        }
    }

    private void onOwnerError(String error) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(error) ? error : getString(2131757087),
                Toast.LENGTH_SHORT);
    }

    private void applySkuNum(String num) {
        if (currentItem == null) {
            return;
        }
        // The toggle's property is stamped on the row before it is added, so the row's key and its
        // duplicate checks use it.
        currentItem.setInventoryProperty(invPropKey);
        // Same branching as in onSubmitSelectedOwnerEvent: only batch-tracked SKUs or SPEC boxes
        // with standard batches on go to the batch input, with a success sound first.
        if ((LocInvType.SKU.key != currentItem.getType() && (LocInvType.BOX.key != currentItem.getType()
                || currentItem.getBoxType() == null || BoxType.SPEC.key != currentItem.getBoxType()))
                || !enableStandardProduceBatchSn || !currentItem.getEnableProduceBatchSn()) {
            currentItem.setNum(num);
            applyItem(currentItem, false, false, true, remindDiff);
            currentItem = null;
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openProduceBatch(currentItem, num);
        }
    }

    private void setScanMode(String item) {
        scanModeKey = ScanMode.getKeyByValue(this, item);
        // The chosen mode is saved in sessionStore and restored by onViewReady the next time.
        sessionStore.saveReviewSkuQueryMode(scanModeKey);
        refreshScanMode();
    }

    private void refreshScanMode() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanModeKey));
        // The hint follows the mode; any mode other than bar code or SKU code gets the box code
        // hint.
        mEtKeywords.setHint(scanModeKey == ScanMode.BAR_CODE.key ? 2131755510
                : scanModeKey == ScanMode.SKU_CODE.key ? 2131755631 : 2131755517);
    }

    private void filter() {
        String condition = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
        // The field is cleared before any check, so the next scan starts empty even when this one
        // is refused.
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);

        if (StringUtils.isEmpty(condition)) {
            return;
        }
        if (locator == null || StringUtils.isEmpty(locator.getLocatorId())
                || StringUtils.isEmpty(locator.getLocatorCode())) {
            FeedbackUtils.showToastRes(this, 2131757211, Toast.LENGTH_SHORT);
            return;
        }
        // A DEFECTIVE-use locator only accepts scans while the property toggle is DEFECTIVE.
        if (locator.getLocatorUseMode() == LocatorUseMode.DEFECTIVE.key) {
            if (invPropKey == LocInvProperty.NORMAL.key) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757209, Toast.LENGTH_SHORT);
                return;
            }
        }
        // Saved before the lookup because the asynchronous steps later use it to work out unit
        // sizes.
        keyword = condition;
        int scanMode = scanModeKey;
        if (scanMode == ScanMode.BAR_CODE.key) {
            searchByBarCode(condition);
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            searchBySku(condition);
        } else if (scanMode == ScanMode.BOX_CODE.key) {
            searchByBox(condition);
        }
    }

    /**
     * 根据条形码搜索Sku
     */
    private void searchByBarCode(String barCode) {
        // In STORAGE_INV box mode the scan is tried as a box code first; with no box details or a
        // failed request, onBoxDetailError searches the same text as a bar code.
        if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            loadBoxDetails(barCode);
        } else {
            loadSkuBySearch(barCode, null);
        }
    }

    private void loadSkuBySearch(String barCode, String skuCode) {
        showLoading();
        reviewRepository.fetchInvReviewSkuDetail(barCode, skuCode, enableBatchSn, enableStandardProduceBatchSn,
                true, enableMultiUnit, new ResponseCallback<GetInvReviewSkuResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        onSkuError(error);
                    }

                    @Override
                    public void onSuccess(GetInvReviewSkuResponse response) {
                        onSkusLoaded(response.getSkuList(), null);
                    }
                });
    }

    private void onSkusLoaded(List<InvReviewItem> itemList, List<BoxRuleDetail> detailList) {
        dismissLoading();
        if (itemList == null || itemList.size() <= 0) {
            onSkuError(null);
        } else {
            // Box details come only through loadSkuByRuleDetails; a plain bar code or SKU code
            // search passes null and goes to the SKU choice.
            if (detailList != null && detailList.size() > 0) {
                applyBoxRuleDetails(itemList, detailList);
            } else {
                chooseSkuItem(itemList);
            }
        }
    }

    private void loadBoxDetails(String boxCode) {
        showLoading();
        boxRuleRepository.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int code, String error) {
                onBoxDetailError(boxCode);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxDetails(response.getDetailList(), boxCode);
            }
        });
    }

    private void applyBoxRuleDetails(List<InvReviewItem> items, List<BoxRuleDetail> details) {
        if (items != null && items.size() != 0 && details != null && details.size() != 0) {
            // Pairs each box detail with a fetched item of the same SKU id, compared without case;
            // one detail without a match cancels the whole box with an error toast.
            Map<String, InvReviewItem> map = new HashMap<>();
            for (BoxRuleDetail detail : details) {
                for (InvReviewItem item : items) {
                    if (detail.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                        map.put(detail.getSkuId(), item);
                        break;
                    }
                }
            }

            for (BoxRuleDetail detail : details) {
                if (map.get(detail.getSkuId()) == null) {
                    FeedbackUtils.showToastMessage(this, getString(2131757412), Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    return;
                }
            }
            for (BoxRuleDetail detail : details) {
                InvReviewItem item = map.get(detail.getSkuId());
                if (item == null) {
                    return;
                }
                // Each detail's owner and quantity are used, so no owner lookup is needed for box
                // contents.
                item.setOwnerId(detail.getOwnerId());
                item.setOwnerName(detail.getOwnerName());
                currentItem = item;

                // A SKU already listed under the item's bar code gets the detail quantity added,
                // for example 5 listed plus a detail of 3 gives 8; batch-tracked rows open the
                // batch input instead, and unlisted SKUs are added through applySkuNum.
                Map<String, InvReviewItem> itemInfoMap = StringUtils.isNotEmpty(currentItem.getBarCode()) && barCodeItemMap != null ?
                        barCodeItemMap.get(currentItem.getBarCode().toLowerCase()) : null;
                if (itemInfoMap != null && itemInfoMap.size() > 0) {
                    InvReviewItem itemInfo = itemInfoMap.values().iterator().next();
                    if (itemInfo.getInventoryProperty() != invPropKey) {
                        FeedbackUtils.showToastRes(this, 2131757285, Toast.LENGTH_SHORT);
                        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                        // A property mismatch stops the loop, so details after this one are not
                        // applied and the rule id below is not recorded.
                        return;
                    } else {
                        if (enableStandardProduceBatchSn && itemInfo.getEnableProduceBatchSn()) {
                            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                            InvReviewItem batchItem = copyItemWithoutBatch(itemInfo);
                            openBatchInput(batchItem);
                        } else {
                            String oldNum = itemInfo.getNum();
                            String newNum = String.valueOf(NumberUtil.toInt(oldNum) + NumberUtil.toInt(detail.getNum()));
                            updateItemNum(itemInfo, newNum, true, remindDiff);
                        }
                    }
                } else {
                    applySkuNum(detail.getNum());
                }
            }
            // The rule id of the first detail is recorded lower-cased (null when empty) after all
            // details are applied, so onBoxDetails refuses the same box rule later in this review.
            BoxRuleDetail firstDetail = details.get(0);
            if (excludedRuleIds == null) {
                excludedRuleIds = new ArrayList<>();
            }
            String ruleId = firstDetail.getRuleId();
            excludedRuleIds.add(StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null);
        }
    }

    private InvReviewItem copyItemWithoutBatch(InvReviewItem item) {
        // Deep copy with batch fields and number cleared, so the batch input starts blank and the
        // listed row stays unchanged until the result is applied.
        InvReviewItem result = BeanCopyUtils.deepCopy(item);
        result.setProduceBatchId(null);
        result.setProduceBatchNo(null);
        result.setProduceDate(null);
        result.setExpireDate(null);
        result.setProduceBatchExtPropList(null);
        result.setNum(null);
        return result;
    }

    /**
     * True when two or more details are batch-tracked, or exactly one is but the box also holds
     * other SKUs. Examples: [A batch] gives false, [A batch, B] gives true, [A batch, B batch]
     * gives true, no batch details give false.
     */
    private boolean hasBatchSku(List<BoxRuleDetail> detailList) {
        boolean hasBatch = false;
        List<String> batchSkuIds = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            BoxRuleDetail detail = detailList.get(i);
            if (detail.getEnableProduceBatchSn()) {
                batchSkuIds.add(detail.getSkuId());
            }
        }
        if (batchSkuIds.size() != 0) {
            if (batchSkuIds.size() == 1) {
                boolean allMerge = batchSkuIds.size() == detailList.size();
                if (allMerge) {
                    hasBatch = false;
                } else {
                    hasBatch = true;
                }
            } else {
                hasBatch = true;
            }
        }
        return hasBatch;
    }

    private void onSkuError(String error) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(error) ? error :
                getString(2131757218), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onBoxDetails(List<BoxRuleDetail> detailList, String boxCode) {
        // Empty details fall back to a bar code search, which shows its own loading, so loading is
        // dismissed only in the other branch.
        if (detailList == null || detailList.size() == 0) {
            onBoxDetailError(boxCode);
        } else {
            dismissLoading();
            String ruleId = detailList.get(0).getRuleId();
            if (containsRuleId(StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null)) {
                FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            // Boxes that hasBatchSku flags are refused, as their contents cannot be applied
            // through this path.
            if (hasBatchSku(detailList)) {
                FeedbackUtils.showToastRes(this, 2131757641, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            loadSkuByRuleDetails(detailList);
        }
    }

    private boolean containsRuleId(String ruleId) {
        // Empty ids become null, which matches only if a null id was recorded by
        // applyBoxRuleDetails.
        String useKey = !StringUtils.isNotEmpty(ruleId) ? null : ruleId;
        return excludedRuleIds != null && excludedRuleIds.contains(useKey);
    }

    private void loadSkuByRuleDetails(List<BoxRuleDetail> details) {
        showLoading();
        // SKU codes are gathered in detail order; the details are passed through to onSkusLoaded
        // for matching.
        List<String> skuCodeList = new ArrayList<>();
        for (BoxRuleDetail detail : details) {
            skuCodeList.add(detail.getSkuCode());
        }
        reviewRepository.fetchInvReviewSkuByCodes(skuCodeList, enableBatchSn, enableStandardProduceBatchSn, true, enableMultiUnit,
                new ResponseCallback<GetInvReviewSkuResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        onSkuError(error);
                    }

                    @Override
                    public void onSuccess(GetInvReviewSkuResponse response) {
                        onSkusLoaded(response.getSkuList(), details);
                    }
                });
    }

    private void onBoxDetailError(String boxCode) {
        // Treats the scanned text as a bar code.
        loadSkuBySearch(boxCode, null);
    }

    private void chooseSkuItem(List<InvReviewItem> skuItems) {
        // Expects a non-empty list, which onSkusLoaded ensures; several matches open the SKU
        // selector, and skuSelectMap keeps the candidates by SKU id for onSelectSkuEvent.
        if (skuItems.size() == 1) {
            onItemSelected(skuItems.get(0));
        } else {
            skuSelectMap = new HashMap<>();
            for (InvReviewItem item : skuItems) {
                skuSelectMap.put(item.getSkuId(), item);
            }
            SkuSelectorActivity.start(this, skuItems, null);
        }
    }

    /**
     * 总计盘点、相对盘点应用存货信息
     */
    private void applyItem(InvReviewItem item, boolean ignoreSame, boolean scrollTop, boolean shouldVibrate, boolean checkActualNum) {
        if (item == null) {
            return;
        }
        // itemKey has the same layout as locInvKey, so this finds the stock row of the same SKU or
        // rule, owner, batch, dates and property; without one the expected quantity is 0.
        String key = itemKey(item);
        LocInv locInv = locInvMap != null ? locInvMap.get(key) : null;
        if (locInv != null) {
            item.setActualNum(locInv.getTotalNum());
        } else {
            item.setActualNum(String.valueOf(0));
        }

        boolean success = false;
        if (LocInvType.SKU.key == item.getType()) {
            success = addSkuItem(item, ignoreSame);
        } else if (LocInvType.BOX.key == item.getType()) {
            success = addBoxItem(item, ignoreSame);
        }
        // The warning compares the incoming row's own number with its stock. Example: stock 5 and
        // number 6 with checkActualNum on gives the warning and error sound, but the row is kept.
        if (success) {
            int actualNum = NumberUtil.toInt(item.getActualNum());
            int addNum = NumberUtil.toInt(item.getNum());
            if (checkActualNum && addNum > actualNum) {
                FeedbackUtils.showToastRes(this, 2131757216, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            } else if (shouldVibrate) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            }
        }
        adapter.refreshItem(item);
        refreshAdapter();
        int itemIndex = reviewItems != null ? reviewItems.indexOf(item) : -1;
        // Scrolls to the row when indexOf finds it and scrollTop is false, otherwise to the top.
        if (itemIndex > -1 && !scrollTop) {
            mRvSkuList.scrollToPosition(itemIndex);
        } else {
            mRvSkuList.scrollToPosition(0);
        }
    }

    private void onItemSelected(InvReviewItem item) {
        if (item == null) {
            return;
        }
        currentItem = item;
        // Boxes go through the locator and mode checks; SKUs first look for a listed row with the
        // same bar code.
        if (LocInvType.BOX.key == item.getType()) {
            checkBoxAndProceed();
        } else {
            addBySku();
        }
    }

    private void checkBoxAndProceed() {
        if (currentItem == null) {
            return;
        }
        if (LocInvType.BOX.key == currentItem.getType()) {
            // Boxes cannot be counted on CHOOSE, PRE_ALLOT or DEFECTIVE-use locators.
            if (locator != null && (LocatorUseMode.CHOOSE.key == locator.getLocatorUseMode() || LocatorUseMode.PRE_ALLOT.key == locator.getLocatorUseMode()
                    || LocatorUseMode.DEFECTIVE.key == locator.getLocatorUseMode())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757208, Toast.LENGTH_SHORT);
                return;
            }
            // Unique-code boxes are refused in DIFF_MORE mode; onReviewModeChosen refuses the
            // reverse case.
            if (InvReviewMode.DIFF_MORE.key == reviewModeKey && currentItem.getBoxType() != null && BoxType.UNIQUE.key == currentItem.getBoxType()) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757207, Toast.LENGTH_SHORT);
                return;
            }
        }
        loadBoxOrSkuOwners();
    }

    /**
     * 根据商品编码搜索已加入列表中的商品
     */
    private void searchBySku(String barCodeOrSkuCode) {
        if (skuCodeItemMap == null) {
            skuCodeItemMap = new HashMap<>();
        }
        // Looks in the rows already listed first, lower-cased; only a SKU code not listed yet goes
        // to the server.
        Map<String, InvReviewItem> itemInfoMap = skuCodeItemMap.get(barCodeOrSkuCode.toLowerCase());
        if (itemInfoMap != null && itemInfoMap.size() > 0) {
            InvReviewItem itemInfo = itemInfoMap.values().iterator().next();
            if (itemInfo.getInventoryProperty() != invPropKey) {
                FeedbackUtils.showToastRes(this, 2131757285, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            } else {
                // A listed batch-tracked row opens the batch input with 1 unit; otherwise the
                // first row under the code gets 1 more, for example 4 becomes 5.
                if (enableStandardProduceBatchSn && itemInfo.getEnableProduceBatchSn()) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    InvReviewItem item = copyItemWithoutBatch(itemInfo);
                    openBatchInput(item);
                } else {
                    String oldNum = itemInfo.getNum();
                    String newNum = String.valueOf(NumberUtil.toInt(oldNum) + 1);
                    updateItemNum(itemInfo, newNum, true, remindDiff);
                }
            }
        } else {
            loadSkuBySearch(null, barCodeOrSkuCode);
        }
    }

    private void searchByBox(String boxCode) {
        if (boxCodeItemMap == null) {
            boxCodeItemMap = new HashMap<>();
        }
        Map<String, InvReviewItem> itemInfoMap = boxCodeItemMap.get(boxCode.toLowerCase());
        if (itemInfoMap != null && itemInfoMap.size() > 0) {
            InvReviewItem itemInfo = itemInfoMap.values().iterator().next();
            // Despite its name, actualNum holds the row's counted number here; a unique box
            // already counted once is refused.
            int actualNum = NumberUtil.toInt(itemInfo.getNum());
            if (itemInfo.getBoxType() != null && BoxType.UNIQUE.key == itemInfo.getBoxType() && actualNum >= 1) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757217, Toast.LENGTH_SHORT);
            } else {
                // SPEC boxes that are batch-tracked with standard batches on open the batch input
                // with 1; any other listed box gets 1 more.
                if (itemInfo.getBoxType() != null && BoxType.SPEC.key == itemInfo.getBoxType()
                        && enableStandardProduceBatchSn && itemInfo.getEnableProduceBatchSn()) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    InvReviewItem item = copyItemWithoutBatch(itemInfo);
                    openBatchInput(item);
                } else {
                    String oldNum = itemInfo.getNum();
                    String newNum = String.valueOf(NumberUtil.toInt(oldNum) + 1);
                    updateItemNum(itemInfo, newNum, true, remindDiff);
                }
            }
        } else {
            loadBox(boxCode);
        }
    }

    private void loadBox(String boxCode) {
        showLoading();
        String locatorId = locator != null ? locator.getLocatorId() : null;
        // Sends the current locator id with the box lookup.
        reviewRepository.fetchInvReviewBox(boxCode, locatorId, enableBatchSn, enableStandardProduceBatchSn,
                new ResponseCallback<GetInvReviewBoxResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        showBoxError(error);
                    }

                    @Override
                    public void onSuccess(GetInvReviewBoxResponse response) {
                        onBoxLoaded(response.getBox());
                    }
                });
    }

    private void onBoxLoaded(InvReviewItem item) {
        dismissLoading();
        if (item == null) {
            showBoxError(null);
            return;
        }
        // A loaded box goes through onItemSelected, so the locator and mode checks and the owner
        // lookup still run.
        onItemSelected(item);
    }

    private void showBoxError(String error) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(error) ? error :
                getString(2131757205), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 列表中查找Sku时，应用已查到的商品，应用到存货列表，并更新数量
     *
     * @param item 已查到的商品
     */
    private void updateItemNum(InvReviewItem item, String num, boolean shouldVibrate, boolean checkActualNum) {
        // Sets num as the new total on the listed row found by buildItemKey; the passed item may
        // be a copy. An unlisted key returns without any feedback.
        int type = item.getType();
        int inventoryProperty = item.getInventoryProperty();
        String ownerId = item.getOwnerId();
        String produceBatchNo = item.getProduceBatchNo();
        String produceDate = item.getProduceDate();
        String expireDate = item.getExpireDate();

        InvReviewItem invReviewItem = null;
        String refId = null;
        Map<String, InvReviewItem> exitMap = null;
        if (LocInvType.SKU.key == type) {
            refId = item.getSkuId();
            exitMap = skuKeyItemMap;
        } else if (LocInvType.BOX.key == type) {
            refId = item.getBoxRuleId();
            exitMap = boxRuleItemMap;
        }
        if (StringUtils.isEmpty(refId)) {
            return;
        }
        if (exitMap == null) {
            exitMap = new HashMap<>();
        }
        String exitKey = buildItemKey(refId, ownerId, produceBatchNo, produceDate, expireDate, inventoryProperty, type);
        invReviewItem = exitMap.get(exitKey);
        if (invReviewItem == null) {
            return;
        }

        // The warning uses the listed row's stock, for example stock 10 and new total 12 warns but
        // still stores 12.
        int actualNum = NumberUtil.toInt(invReviewItem.getActualNum());
        int addNum = NumberUtil.toInt(num);
        if (checkActualNum && addNum > actualNum) {
            FeedbackUtils.showToastRes(this, 2131757216, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else if (shouldVibrate) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }
        invReviewItem.setNum(num);
        adapter.refreshItem(invReviewItem);
        refreshAdapter();
    }

    private void initReviewTypes() {
        reviewTypeOptions = new ArrayList<>();
        // Options follow the enum order; the current key is preselected, and index 0 is used when
        // it is not found.
        int checkedIndex = 0;
        InvReviewType[] types = InvReviewType.values();
        for (InvReviewType type : types) {
            reviewTypeOptions.add(type.getValue(this));
            if (reviewTypeKey == type.key) {
                checkedIndex = reviewTypeOptions.size() - 1;
            }
        }
        reviewTypeDialog.setItems(reviewTypeOptions, checkedIndex);
    }

    private void initReviewModes() {
        reviewModeOptions = new ArrayList<>();
        int checkedIndex = 0;
        InvReviewMode[] modes = InvReviewMode.values();
        for (InvReviewMode mode : modes) {
            reviewModeOptions.add(mode.getValue(this));
            if (reviewModeKey == mode.key) {
                checkedIndex = reviewModeOptions.size() - 1;
            }
        }
        reviewModeDialog.setItems(reviewModeOptions, checkedIndex);
    }

    private void refreshReviewType() {
        if (expandViews == null) {
            expandViews = new ArrayList<>();
        }
        mTvReviewType.setText(InvReviewType.getValueByKey(this, reviewTypeKey));
        // The "add same batch" panel applies only to SKU-type reviews with standard batches;
        // callers run refreshExpand afterwards so the expander follows expandViews.
        if (reviewTypeKey == InvReviewType.SKU.key && enableStandardProduceBatchSn) {
            mLayoutAddSameBatchSkuInv.setVisibility(View.VISIBLE);
            if (!expandViews.contains(mLayoutAddSameBatchSkuInv)) {
                expandViews.add(mLayoutAddSameBatchSkuInv);
            }
        } else {
            mLayoutAddSameBatchSkuInv.setVisibility(View.GONE);
            expandViews.remove(mLayoutAddSameBatchSkuInv);
        }
    }

    private void refreshInvProp() {
        if (invPropKey == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(2131755960);
        } else if (invPropKey == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(2131755959);
        }
    }

    private void refreshReviewMode() {
        // refreshRemindSwitch then turns remindDiff on or off to match the new mode.
        mTvReviewMode.setText(InvReviewMode.getValueByKey(this, reviewModeKey));
        refreshRemindSwitch();
    }

    private void onReviewTypeChosen(String item) {
        reviewTypeKey = InvReviewType.getKeyByValue(this, item);

        refreshReviewType();
        // Saved for the next visit; rows already listed are kept.
        sessionStore.saveInvFastReviewType(reviewTypeKey);
        refreshExpand();
    }

    private void onReviewModeChosen(String item) {
        int mode = InvReviewMode.getKeyByValue(this, item);

        // DIFF_MORE is refused while a unique-code box is listed, and the mode stays as it was.
        if (InvReviewMode.DIFF_MORE.key == mode && hasUniqueBox()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757207, Toast.LENGTH_SHORT);
            return;
        }
        reviewModeKey = mode;

        refreshReviewMode();
        sessionStore.saveInvFastReviewMode(reviewModeKey);
        refreshExpand();
    }

    private boolean hasUniqueBox() {
        if (boxRuleItemMap != null && boxRuleItemMap.size() != 0) {
            Iterator<Map.Entry<String, InvReviewItem>> iterator = boxRuleItemMap.entrySet().iterator();

            InvReviewItem item;
            // Walks boxRuleItemMap until the first BOX row with UNIQUE box type, returning true
            // there and false when the entries run out.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                Map.Entry<String, InvReviewItem> entry = iterator.next();
                item = entry.getValue();
            } while (LocInvType.BOX.key != item.getType() || item.getBoxType() == null || BoxType.UNIQUE.key != item.getBoxType());

            return true;
        } else {
            return false;
        }
    }

    private boolean hasNormalSku() {
        if (skuKeyItemMap != null && skuKeyItemMap.size() != 0) {
            Iterator<Map.Entry<String, InvReviewItem>> iterator = skuKeyItemMap.entrySet().iterator();

            InvReviewItem item;
            // Same walk over skuKeyItemMap, looking for a SKU row with NORMAL property;
            // changeLocator uses it to keep normal stock off defective locators.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                Map.Entry<String, InvReviewItem> entry = iterator.next();
                item = entry.getValue();
            } while (LocInvType.SKU.key != item.getType() || LocInvProperty.NORMAL.key != item.getInventoryProperty());

            return true;
        } else {
            return false;
        }
    }

    private boolean hasBoxItems() {
        return boxRuleItemMap != null && boxRuleItemMap.size() > 0;
    }

    private void loadPreferences() {
        // Loads the saved type and mode; refreshReviewType and refreshReviewMode must run after it
        // to show them.
        reviewTypeKey = sessionStore.getInvReviewType();
        reviewModeKey = sessionStore.getInvReviewMode();
    }

    /**
     * 列表中查找Sku时，应用已查到的商品，应用到存货列表，并更新数量
     */
    private void addBySku() {
        if (currentItem == null) {
            return;
        }
        if (barCodeItemMap == null) {
            barCodeItemMap = new HashMap<>();
        }
        // The index is keyed by every bar code of a listed row, lower-cased; the scanned item's
        // main bar code is looked up there.
        Map<String, InvReviewItem> itemInfoMap = StringUtils.isNotEmpty(currentItem.getBarCode()) ? barCodeItemMap.get(currentItem.getBarCode().toLowerCase()) : null;
        if (itemInfoMap != null && itemInfoMap.size() > 0) {
            InvReviewItem itemInfo = itemInfoMap.values().iterator().next();
            // The unit size comes from the scanned keyword: listed 2 and a unit size of "6" give
            // 8, or the batch input opens with 6 for batch-tracked rows.
            String addNum = BarCodeIndex.getSkuUnitSize(keyword, itemInfo);
            if (itemInfo.getInventoryProperty() != invPropKey) {
                FeedbackUtils.showToastRes(this, 2131757285, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            } else {
                if (enableStandardProduceBatchSn && itemInfo.getEnableProduceBatchSn()) {
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                    InvReviewItem item = copyItemWithoutBatch(itemInfo);
                    openProduceBatch(item, addNum);
                } else {
                    String oldNum = itemInfo.getNum();
                    String newNum = String.valueOf(NumberUtil.toInt(oldNum) + NumberUtil.toInt(addNum));
                    updateItemNum(itemInfo, newNum, true, remindDiff);
                }
            }
        } else {
            // An unlisted SKU goes on to the owner lookup; checkBoxAndProceed checks only boxes.
            checkBoxAndProceed();
        }
    }

    private void openDiffResult(List<InvReviewItem> diffItemList) {
        // Set before opening, so the FinishInvReviewResultEvent from that screen only turns on the
        // shortage marks instead of ending the review.
        reviewResultShown = true;
        InvReviewResultActivity.startSubmitConfirmActivity(this, enableMultiOwner, diffItemList);
    }

    private List<InvReviewItem> collectDiffItems() {
        if (reviewItems == null || reviewItems.size() == 0) {
            return null;
        }

        List<InvReviewItem> diffItemList = new ArrayList<>();
        for (InvReviewItem item : reviewItems) {
            int addNum = NumberUtil.toInt(item.getNum());
            int actualNum = NumberUtil.toInt(item.getActualNum());
            // diffNum is written onto the listed rows themselves as counted minus stock: counted 7
            // against stock 10 gives -3.
            if (addNum != actualNum) {
                int diffNum = addNum - actualNum;
                item.setDiffNum(String.valueOf(diffNum));
                diffItemList.add(item);
            }
        }
        return diffItemList;
    }

    private void openBatchInput(InvReviewItem item) {
        openProduceBatch(item, String.valueOf(1));
    }

    private void openProduceBatch(InvReviewItem item, String addNum) {
        if (item == null) {
            return;
        }
        // An empty quantity becomes "1", so one batch input always adds at least one unit.
        produceBatchNum = !StringUtils.isNotEmpty(addNum) ? String.valueOf(1) : addNum;
        openProduceBatchInput(item);
    }

    private void openProduceBatchInput(InvReviewItem item) {
        if (item == null) {
            return;
        }
        // Set before the screen opens; onSubmitProduceBatchEvent needs it, and the screen is
        // pre-filled with the row's batch values, which are empty after copyItemWithoutBatch.
        produceBatchItem = item;
        showLoading();
        InputProduceBatchActivity.launch(this, ProduceBatchCodeGenScene.INV_REVIEW.key, false, item,
                item.getProduceDate(), item.getExpireDate(), item.getProduceBatchNo(),
                item.getProduceBatchExtPropList(), null);
        dismissLoading();
    }

    /**
     * Keys for locInvMap lookups: ref id (rule id for boxes, SKU id otherwise), owner, lower-cased
     * batch number, dates and property (0 is written as the NORMAL key), joined with underscores.
     * It has a different layout from buildItemKey, so the two kinds of key must not be mixed.
     */
    private String itemKey(InvReviewItem item) {
        String produceBatchNo = StringUtils.isNotEmpty(item.getProduceBatchNo())
                ? item.getProduceBatchNo().toLowerCase() : null;
        return StringUtils.joinNonEmpty("_", item.getType() == LocInvType.BOX.key ? item.getBoxRuleId()
                : item.getSkuId(), item.getOwnerId(), produceBatchNo, item.getProduceDate(), item.getExpireDate(),
                item.getInventoryProperty() != 0 ? String.valueOf(item.getInventoryProperty()) :
                        String.valueOf(LocInvProperty.NORMAL.key));
    }

    /**
     * Must build exactly the same layout as itemKey, otherwise rows would never find their stock
     * and actualNum would stay 0.
     */
    private String locInvKey(LocInv inv) {
        String produceBatchNo = StringUtils.isNotEmpty(inv.getProduceBatchNo())
                ? inv.getProduceBatchNo().toLowerCase() : null;
        return StringUtils.joinNonEmpty("_", inv.getType() == LocInvType.BOX.key ? inv.getBoxRuleId()
                : inv.getSkuId(), inv.getOwnerId(), produceBatchNo, inv.getProduceDate(), inv.getExpireDate(),
                inv.getInventoryProperty() != 0 ? String.valueOf(inv.getInventoryProperty()) :
                        String.valueOf(LocInvProperty.NORMAL.key));
    }

    /**
     * 应用商品，提交时应用商品
     */
    private void submitItem(InvReviewItem item) {
        if (item == null) {
            return;
        }
        String produceBatchNo = item.getProduceBatchNo();
        String produceDate = item.getProduceDate();
        String expireDate = item.getExpireDate();
        //判断列表中是否存在商品，如果存在，则更新对应数量，否则应用该商品信息
        int type = item.getType();
        String refId = null;
        Map<String, InvReviewItem> exitMap = null;
        if (LocInvType.SKU.key == type) {
            refId = item.getSkuId();
            exitMap = skuKeyItemMap;
        } else if (LocInvType.BOX.key == type) {
            refId = item.getBoxRuleId();
            exitMap = boxRuleItemMap;
        }
        if (StringUtils.isEmpty(refId)) {
            return;
        }
        if (exitMap == null) {
            exitMap = new HashMap<>();
        }
        // The key includes owner, batch, dates, property and type, so each batch of a SKU is its
        // own row.
        String exitKey = buildItemKey(refId, item.getOwnerId(), produceBatchNo, produceDate, expireDate, item.getInventoryProperty(), type);
        InvReviewItem exitItem = exitMap.get(exitKey);
        if (exitItem == null) {
            // A new key is added without a sound; an existing one has its number set to this
            // item's number, which callers such as onSubmitProduceBatchEvent have already added
            // to.
            applyItem(item, false, false, false, remindDiff);
            currentItem = null;
        } else {
            updateItemNum(item, item.getNum(), false, remindDiff);
        }
    }

    private boolean addSkuItem(InvReviewItem item, boolean ignoreSame) {
        if (item == null) {
            return false;
        }
        if (reviewItems == null) {
            reviewItems = new ArrayList<>();
        }
        if (barCodeItemMap == null) {
            barCodeItemMap = new HashMap<>();
        }
        if (skuCodeItemMap == null) {
            skuCodeItemMap = new HashMap<>();
        }
        if (skuKeyItemMap == null) {
            skuKeyItemMap = new HashMap<>();
        }

        String skuId = item.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            return false;
        }
        List<String> extBarCodeList = item.getTotalBarCodeList();
        String skuCode = item.getSkuCode();
        int inventoryProperty = item.getInventoryProperty();
        String ownerId = item.getOwnerId();
        String produceBatchNo = item.getProduceBatchNo();
        String produceDate = item.getProduceDate();
        String expireDate = item.getExpireDate();

        String skuKey = buildItemKey(skuId, ownerId, produceBatchNo, produceDate, expireDate, inventoryProperty, LocInvType.SKU.key);
        // With ignoreSame, a row already in reviewItems (by equals) is not added again; a toast
        // shows only when the property differs.
        if (ignoreSame && reviewItems.contains(item)) {
            int index = reviewItems.indexOf(item);
            InvReviewItem oldItem = reviewItems.get(index);
            if (oldItem.getInventoryProperty() != item.getInventoryProperty()) {
                FeedbackUtils.showToastRes(this, 2131757285, Toast.LENGTH_SHORT);
            }
            return false;
        }

        InvReviewItem exitItem = skuKeyItemMap.get(skuKey);
        if (exitItem != null) {
            // A new scan of a listed key adds to it: the keyword's unit size, or 1 for
            // batch-tracked rows with standard batches on. Example: 3 listed plus a unit size of
            // "12" gives 15. The incoming item's own number is not used.
            String unitSize = !enableStandardProduceBatchSn || !exitItem.getEnableProduceBatchSn() ?
                    BarCodeIndex.getSkuUnitSize(keyword, exitItem) : String.valueOf(1);
            String newNum = String.valueOf(NumberUtil.toInt(exitItem.getNum()) + NumberUtil.toInt(unitSize));
            exitItem.setNum(newNum);
            return true;
        }

        // A new row is added to the list and then to every index; the bar code and SKU code maps
        // hold it under its buildItemKey key.
        reviewItems.add(item);

        if (extBarCodeList != null && extBarCodeList.size() > 0) {
            for (String extBarCode : extBarCodeList) {
                if (StringUtils.isNotEmpty(extBarCode)) {
                    extBarCode = extBarCode.toLowerCase();
                    Map<String, InvReviewItem> itemMap = barCodeItemMap.get(extBarCode);
                    if (itemMap == null) {
                        itemMap = new LinkedHashMap<>();
                        barCodeItemMap.put(extBarCode, itemMap);
                    }
                    itemMap.put(skuKey, item);
                }
            }
        }

        if (StringUtils.isNotEmpty(skuCode)) {
            skuCode = skuCode.toLowerCase();
            Map<String, InvReviewItem> itemMap = skuCodeItemMap.get(skuCode);
            if (itemMap == null) {
                itemMap = new LinkedHashMap<>();
                skuCodeItemMap.put(skuCode, itemMap);
            }
            itemMap.put(skuKey, item);
        }

        // Only batch-tracked rows with standard batches on enter the batch maps that addBatchSku
        // and submit's zero-sum check use.
        if (enableStandardProduceBatchSn && item.getEnableProduceBatchSn()) {
            if (skuBatchNoMap == null) {
                skuBatchNoMap = new HashMap<>();
            }
            String batchKey = buildBatchKey(skuId, ownerId, inventoryProperty, LocInvType.SKU.key);
            List<String> produceBatchNoList = skuBatchNoMap.get(batchKey);
            if (produceBatchNoList == null) {
                produceBatchNoList = new ArrayList<>();
                skuBatchNoMap.put(batchKey, produceBatchNoList);
            }
            if (StringUtils.isNotEmpty(produceBatchNo) && !produceBatchNoList.contains(produceBatchNo)) {
                produceBatchNoList.add(produceBatchNo);
            }

            if (skuBatchItemMap == null) {
                skuBatchItemMap = new HashMap<>();
            }
            String itemKey = item.getSkuId();
            List<InvReviewItem> skuItems = skuBatchItemMap.get(itemKey);
            if (skuItems == null) {
                skuItems = new ArrayList<>();
            }
            skuItems.add(item);
            skuBatchItemMap.put(itemKey, skuItems);
        }

        // Entered last, after all other indexes hold the row.
        skuKeyItemMap.put(skuKey, item);
        return true;
    }

    private boolean addBoxItem(InvReviewItem item, boolean ignoreSame) {
        if (item == null) {
            return false;
        }
        if (reviewItems == null) {
            reviewItems = new ArrayList<>();
        }
        if (boxCodeItemMap == null) {
            boxCodeItemMap = new HashMap<>();
        }
        if (skuKeyItemMap == null) {
            skuKeyItemMap = new HashMap<>();
        }
        if (boxRuleItemMap == null) {
            boxRuleItemMap = new HashMap<>();
        }
        if (boxRuleItemMapAll == null) {
            boxRuleItemMapAll = new HashMap<>();
        }
        String boxRuleId = item.getBoxRuleId();
        if (StringUtils.isEmpty(boxRuleId)) {
            return false;
        }
        // Checked before the duplicate and merge checks, so the flag is also set when the row is
        // refused or merged.
        if (item.getBoxStatus() == LocBoxStatus.WAIT_UNUSED.key) {
            hasWaitUnusedBox = true;
        }
        String boxCode = item.getBoxCode();
        int inventoryProperty = item.getInventoryProperty();
        String ownerId = item.getOwnerId();
        String produceBatchNo = item.getProduceBatchNo();
        String produceDate = item.getProduceDate();
        String expireDate = item.getExpireDate();

        String ruleKey = buildItemKey(boxRuleId, ownerId, produceBatchNo, produceDate, expireDate, inventoryProperty, LocInvType.BOX.key);
        // With ignoreSame, a box already in reviewItems is refused with a toast.
        if (ignoreSame && reviewItems.contains(item)) {
            FeedbackUtils.showToastRes(this, 2131757284, Toast.LENGTH_SHORT);
            return false;
        }
        InvReviewItem exitItem = boxRuleItemMap.get(ruleKey);
        if (exitItem != null) {
            // A box of a listed key always gets exactly 1 more, unlike SKUs, which use the unit
            // size.
            String newNum = String.valueOf(NumberUtil.toInt(exitItem.getNum()) + 1);
            exitItem.setNum(newNum);
            return true;
        }
        reviewItems.add(item);
        if (StringUtils.isNotEmpty(boxCode)) {
            boxCode = boxCode.toLowerCase();
            Map<String, InvReviewItem> itemMap = boxCodeItemMap.get(boxCode);
            if (itemMap == null) {
                itemMap = new LinkedHashMap<>();
                boxCodeItemMap.put(boxCode, itemMap);
            }
            itemMap.put(ruleKey, item);
        }
        if (enableStandardProduceBatchSn && item.getEnableProduceBatchSn()) {
            if (boxBatchNoMap == null) {
                boxBatchNoMap = new HashMap<>();
            }
            String batchKey = buildBatchKey(boxRuleId, ownerId, inventoryProperty, LocInvType.BOX.key);
            List<String> produceBatchNoList = boxBatchNoMap.get(batchKey);
            if (produceBatchNoList == null) {
                produceBatchNoList = new ArrayList<>();
                boxBatchNoMap.put(batchKey, produceBatchNoList);
            }
            if (StringUtils.isNotEmpty(produceBatchNo) && !produceBatchNoList.contains(produceBatchNo)) {
                produceBatchNoList.add(produceBatchNo);
            }

            if (boxBatchItemMap == null) {
                boxBatchItemMap = new HashMap<>();
            }
            String itemKey = boxRuleId;
            List<InvReviewItem> boxItems = boxBatchItemMap.get(itemKey);
            if (boxItems == null) {
                boxItems = new ArrayList<>();
            }
            boxItems.add(item);
            boxBatchItemMap.put(itemKey, boxItems);
        }
        // Keyed by rule id alone, so a rule keeps the row that was added first for it.
        boxRuleItemMapAll.put(boxRuleId, item);
        boxRuleItemMap.put(ruleKey, item);
        return true;
    }

    private void refreshExpand() {
        // Needs expandViews to be created first, which refreshReviewType and refreshRemindSwitch
        // do.
        if (expandViews.size() > 0) {
            mLayoutExpand.setVisibility(View.VISIBLE);
            if (expanded) {
                mIvExpand.setImageResource(2131558442);
                mLayoutExtra.setVisibility(View.VISIBLE);
            } else {
                mIvExpand.setImageResource(2131558467);
                mLayoutExtra.setVisibility(View.GONE);
            }
        } else {
            mLayoutExpand.setVisibility(View.GONE);
        }
    }

    private void refreshRemindSwitch() {
        if (expandViews == null) {
            expandViews = new ArrayList<>();
        }
        // TOTAL mode restores the saved remindDiff; other modes force it off and clear the marks
        // without saving, so the saved choice returns when TOTAL is chosen again.
        if (reviewModeKey == InvReviewMode.TOTAL.key) {
            mLayoutEnableRemindDiff.setVisibility(View.VISIBLE);
            remindDiff = sessionStore.isRemindDiffEnabled(ModuleType.INV_FAST_REVIEW.name());
            if (adapter != null) {
                adapter.setEnableRemindDiff(remindDiff);
            }
            applyRemindDiff(false);
            if (!expandViews.contains(mLayoutEnableRemindDiff)) {
                expandViews.add(mLayoutEnableRemindDiff);
            }
        } else {
            remindDiff = false;
            mLayoutEnableRemindDiff.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.setEnableRemindDiff(false);
                adapter.setShowDiffMark(false);
            }
            refreshAdapter();
            expandViews.remove(mLayoutEnableRemindDiff);
        }
    }

    private void onSubmitError(String error) {
        dismissLoading();
        String message = StringUtils.isNotEmpty(error) ? error : getString(2131757499);
        // Submit failures play SOUND_SCAN, not the error sound used elsewhere.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void submitReview() {
        showLoading();
        String locatorId = locator != null ? locator.getLocatorId() : null;
        String locatorCode = locator != null ? locator.getLocatorCode() : null;

        List<InvReviewItem> submitItemList = new ArrayList<>();
        // DIFF_LESS sends deep copies with negated numbers, so a row counted 4 goes out as -4 and
        // the listed rows stay unchanged; the other modes send the rows as they are.
        if (InvReviewMode.DIFF_LESS.key == reviewModeKey) {
            if (reviewItems != null && reviewItems.size() > 0) {
                for (InvReviewItem item : reviewItems) {
                    int addNum = NumberUtil.toInt(item.getNum());
                    InvReviewItem copyItem = BeanCopyUtils.deepCopy(item);
                    if (copyItem != null) {
                        copyItem.setNum(String.valueOf(-addNum));
                        submitItemList.add(copyItem);
                    }
                }
            }
        } else {
            if (reviewItems != null && reviewItems.size() > 0) {
                submitItemList.addAll(reviewItems);
            }
        }

        // Both diff modes send diffMode true, and only DIFF_LESS changes the sign.
        boolean diffMode = reviewModeKey != InvReviewMode.TOTAL.key;
        reviewRepository.submitInvFastReview(locatorId, locatorCode, submitItemList, reviewTypeKey, remark, enable3PL, diffMode, sessionId,
                new ResponseCallback<SubmitInvReviewResponse>(this) {
                    @Override
                    public void onError(int code, String error) {
                        InvFastReviewActivity.this.onSubmitError(error);
                    }

                    @Override
                    public void onSuccess(SubmitInvReviewResponse response) {
                        InvFastReviewActivity.this.onSubmitResult(response.getResultList(), response.getExceptionJobList());
                    }
                });
    }

    /**
     * Exception jobs keep the rows so the submit can be retried. Success clears reviewResultShown,
     * so the FinishInvReviewResultEvent from the result screen resets the review.
     */
    private void onSubmitResult(List<InvReviewItem> itemList, List<ExceptionJob> exceptionJobList) {
        dismissLoading();
        // onSubmitError also dismisses loading and plays the failure sound before the exception
        // jobs open.
        if (exceptionJobList != null && exceptionJobList.size() > 0) {
            onSubmitError(null);
            ExceptionJobActivity.startWithMultiOwner(this, enableMultiOwner, JobType.REVIEW, exceptionJobList);
        } else {
            reviewResultShown = false;
            FeedbackUtils.showToastRes(this, 2131757500, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            // When the result list is empty, the review resets at once without a result screen.
            if (itemList != null && itemList.size() > 0) {
                InvReviewResultActivity.startActivity(this, locator != null ? locator.getLocatorCode() : null, enableMultiOwner, itemList);
            } else {
                finishReview();
            }
        }
    }

    private void openSingleProduceBatch(InvReviewItem item) {
        // All three scan modes are offered, even when the box module is off.
        ArrayList<String> scanModes = new ArrayList<>();
        scanModes.add(ScanMode.BAR_CODE.getValue(this));
        scanModes.add(ScanMode.SKU_CODE.getValue(this));
        scanModes.add(ScanMode.BOX_CODE.getValue(this));
        // The expected quantity is looked up again from the latest stock before the single-batch
        // screen opens.
        String key = itemKey(item);
        LocInv inv = locInvMap != null ? locInvMap.get(key) : null;
        if (inv != null) {
            item.setActualNum(inv.getTotalNum());
        } else {
            item.setActualNum(String.valueOf(0));
        }
        InvReviewSingleProduceBatchActivity.launch(this, scanModeKey, true, scanModes,
                item, locator != null ? locator.getLocatorCode() : null,
                null);
    }

    private void finishReview() {
        // Without a jump the screen stays open, and resetState opens the locator picker again.
        resetState();
        if (fromModuleJump) {
            if (fromSkuLocJump) {
                finishAndPostEventSimple();
            } else {
                finishAndPostEvent();
            }
        }
    }

    private void resetState() {
        // Rows, indexes, locator and remark are cleared, while the type, mode, property and scan
        // mode stay as chosen.
        locator = null;
        locInvList = null;
        remark = null;
        reviewItems = null;
        currentItem = null;
        skuSelectMap = null;
        barCodeItemMap = null;
        skuCodeItemMap = null;
        boxCodeItemMap = null;
        skuKeyItemMap = null;
        boxRuleItemMap = null;
        skuBatchNoMap = null;
        boxBatchNoMap = null;
        skuBatchItemMap = null;
        boxBatchItemMap = null;
        boxRuleItemMapAll = null;
        hasWaitUnusedBox = false;
        excludedRuleIds = null;
        // A new session value, so the next review is sent apart from the one before it.
        sessionId = String.valueOf(System.currentTimeMillis());
        reviewResultShown = false;
        if (adapter != null) {
            adapter.setShowDiffMark(false);
        }
        setLocator();
        refreshAdapter();
        // The locator picker reopens 1500 ms after the reset.
        handler.postDelayed(this::chooseLocator, 1500);
    }

    private void applyRemindDiff(boolean useAni) {
        if (useAni) {
            // The NoEvent setters keep the switch from calling toggleRemindDiff again; the first
            // animates and the second does not.
            mSwitchEnableRemindDiff.setCheckedNoEvent(remindDiff);
        } else {
            mSwitchEnableRemindDiff.setCheckedImmediatelyNoEvent(remindDiff);
        }
        // Saved on every call, including the restore in refreshRemindSwitch.
        sessionStore.saveReviewRemindDiff(ModuleType.INV_FAST_REVIEW.name(), remindDiff);
        if (adapter != null) {
            adapter.setEnableRemindDiff(remindDiff);
            // Shortage marks appear only after the difference screen has been shown in this
            // review.
            adapter.setShowDiffMark(remindDiff && reviewResultShown);
        }

        refreshAdapter();
    }

    private void dismissExitDialog(View view) {
        exitDialog.dismiss();
    }

    private void dismissSubmitDialog(View view) {
        submitDialog.dismiss();
    }

    private void confirmExit(View view) {
        // Leaves without submitting; the listed rows are dropped when the screen finishes.
        exitDialog.dismiss();
        finish();
    }

    private void confirmSubmit(View view) {
        submitDialog.dismiss();
        submitReview();
    }

    /**
     * Key of the row maps: owner, ref id, lower-cased batch number, produce date, expire date,
     * property and type, joined with underscores. Owner comes first and the type is added, unlike
     * itemKey, so these keys do not match locInvMap.
     */
    private String buildItemKey(String refId, String ownerId, String produceBatchNo, String produceDate, String expireDate, int inventoryProperty, int type) {
        return StringUtils.joinNonEmpty("_", ownerId, refId,
                StringUtils.isNotEmpty(produceBatchNo) ? produceBatchNo.toLowerCase() : null, produceDate, expireDate,
                String.valueOf(inventoryProperty), String.valueOf(type));
    }

    /**
     * Leaves out batch and dates, so every batch of one SKU or rule with the same owner and
     * property shares a single key.
     */
    private String buildBatchKey(String refId, String ownerId, int inventoryProperty, int type) {
        return StringUtils.joinNonEmpty("_", ownerId, refId, String.valueOf(inventoryProperty),
                String.valueOf(type));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InvFastReviewActivity.class);
        // CLEAR_TOP with SINGLE_TOP clears any activities above an existing instance and reuses
        // that instance rather than creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void finishAndPostEventSimple() {
        finish();
        // Finishes first, then tells the module that made the jump that this review has ended.
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    public void finishAndPostEvent() {
        finish();
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    public void applyJumpData(Locator locator, List<LocInv> invList) {
        changeLocator(locator);
        // Only exactly one stock row starts a direct load; its property sets the toggle first so
        // the row is added with a matching property.
        if (invList != null && invList.size() == 1) {
            LocInv inv = invList.get(0);
            invPropKey = inv.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? LocInvProperty.DEFECTIVE.key : LocInvProperty.NORMAL.key;
            refreshInvProp();
            loadLocInv(true, inv);
        }
    }

    private void changeLocator(Locator locator) {
        // Picking the same locator again does nothing, so the stock is not reloaded.
        if (this.locator != null && locator != null && this.locator.getLocatorId().equals(locator.getLocatorId())) {
            return;
        }
        // CHOOSE, PRE_ALLOT and DEFECTIVE-use locators are refused while box rows are listed; the
        // refusal ends here because the change is in the else branch.
        if (locator != null && (LocatorUseMode.CHOOSE.key == locator.getLocatorUseMode()
                || LocatorUseMode.PRE_ALLOT.key == locator.getLocatorUseMode() || LocatorUseMode.DEFECTIVE.key == locator.getLocatorUseMode()) && hasBoxItems()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757208, Toast.LENGTH_SHORT);
        } else {
            // No locator change is allowed while a unique-code box is listed.
            if (hasUniqueBox()) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757210, Toast.LENGTH_SHORT);
                return;
            }
            if (locator != null && LocatorUseMode.DEFECTIVE.key == locator.getLocatorUseMode() && hasNormalSku()) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757209, Toast.LENGTH_SHORT);
                return;
            }
            // Rows already listed are kept; the stock reload gives them new actualNum values from
            // this locator.
            this.locator = locator;
            setLocator();
            loadLocInv(false, null);
        }
    }
}
