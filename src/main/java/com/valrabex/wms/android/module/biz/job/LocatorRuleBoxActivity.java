/*
 * Lets an operator pick a storage locator and, when 3PL is on, an owner, then scan or pick SKUs
 * held there, choose a box rule for each, adjust box counts and submit the result through the job
 * service. Startup either follows a fast-jump payload delivered as a sticky event, or walks the
 * operator through owner resolution, locator choice and owner choice with short delayed prompts.
 * Once locator and owner are known, the locator's inventory is fetched, reduced to one row per SKU
 * and indexed by lowercase barcode. Scans look up that index, and a chosen row goes through a
 * box-rule fetch and a separate rule screen whose answer comes back as an event. Picked rules
 * accumulate in jobDetails, mirrored by jobDetailMap keyed by rule id, and every change goes
 * through refreshJobList so the list and the submit colour stay in step.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.event3.SubmitChooseBoxRuleDateEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.BarCodeRules;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.BoxRuleCase;
import com.valrabex.wms.android.model.job.GetBoxRuleCaseResponse;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.LocatorBoxException;
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.job.SubmitLocatorBoxResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SingleOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocatorRuleBoxActivity extends BaseActivity {

    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.layout_owner)
    View mLayoutOwner;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    @BindView(R.id.layout_locator)
    View mLayoutLocator;
    @BindView(R.id.tv_locator_code)
    TextView mTvLocatorCode;
    @BindView(R.id.iv_choose_sku)
    ImageView mIvChooseSku;
    @BindView(R.id.et_bar_code)
    ExecutableEditText mEtBarCode;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.rv_box_list)
    RecyclerView mRvBoxList;

    /**
     * Used only to post the 500 ms delayed prompts that open the owner or locator selector after
     * the current step finishes.
     */
    private Handler handler;
    private LocatorRuleBoxAdapter adapter;
    /**
     * Reused for every edit of a row's box count; its callback hands the edited JobDetail back
     * through onSkuNumSubmitted.
     */
    private SkuNumEditDialog skuNumDialog;
    /**
     * When true, an owner must be set before inventory loads, scans, the add button or submit
     * work, and inventory rows of other owners are filtered out.
     */
    private boolean is3PL = false;
    /**
     * Shared confirmation for changing locator or owner; pendingAction decides which selector
     * follows a confirm.
     */
    private CustomAlertDialog alertDialog;
    /**
     * Rows to submit, in the order picked; null until the first rule arrives and again after
     * clearJobDetails.
     */
    private List<JobDetail> jobDetails;
    private Map<String, JobDetail> jobDetailMap;//key:boxRuleId
    /**
     * pendingAction holds ACTION_LOCATOR or ACTION_OWNER between showing the confirmation and the
     * user's answer; 0 means nothing is pending.
     */
    private static final int ACTION_LOCATOR = 1;
    private static final int ACTION_OWNER = 2;
    private int pendingAction = 0;
    private LocInvQueryApi locInvApi;
    private JobService jobService;
    /**
     * Copied from the storage policy at view setup and passed to the inventory query and the
     * chooser screens.
     */
    private boolean enableBatchSn = false;
    private boolean enableProduceBatchSn = false;
    /**
     * Set only by the sticky StartModuleFastJumpEvent; it changes startup, back handling and
     * post-submit behaviour, and suppresses the automatic owner prompt.
     */
    private boolean fromFastJump;
    private SkuLocModuleFastJumpData fastJumpData;
    private Owner owner;
    private Locator locator;
    /**
     * Owner policy used to normalise barcodes for the index and to parse scans with fixed barcode
     * rules; null when there is no owner id or the fetch failed, in which case scans use the raw
     * code.
     */
    private StorageOwnerPolicy storagePolicy;
    /**
     * One inventory row per SKU on the current locator, as left by filterInvList; null when
     * nothing was found or the query failed.
     */
    private List<LocInv> invList;
    /**
     * Maps each lowercase barcode, raw and normalised, to every row in invList carrying it;
     * rebuilt whenever invList is replaced.
     */
    private Map<String, List<LocInv>> barCodeIndex;
    /**
     * Row whose box rules were last offered; createJobDetail copies its goods fields into each new
     * row, so it must be set before the rule choice comes back.
     */
    private LocInv currentInv;

    @Override
    protected int getLayoutId() {
        return 2131493165;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Assigned before super.onCreate so it already exists whenever later setup code posts
        // delayed work to it.
        handler = new Handler();
        super.onCreate(bundle);
    }

    @Override
    protected void onViewReady() {
        //初始化业务数据
        UserProfile profile = sessionStore.getUserProfile();
        // A missing profile leaves 3PL off, and a missing storage policy leaves both batch flags
        // false.
        is3PL = profile != null && profile.getEnable3PL();
        StoragePolicy policy = storageStore.getStoragePolicy();
        enableBatchSn = policy != null && policy.getEnableBatchSn();
        enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();
        //刷新任务列表和提交按钮
        refreshJobList();
        //根据是否快捷跳转初始化库位和货主
        if (fromFastJump) {
            // A fast jump only preselects when it carries a locator and exactly one inventory row;
            // otherwise applyFastJump sets nothing and the load below returns early for lack of a
            // locator.
            Locator fastLocator = null;
            List<LocInv> fastInvList = null;
            if (fastJumpData != null) {
                fastLocator = fastJumpData.getLocator();
                fastInvList = fastJumpData.getLocInvList();
            }
            applyFastJump(fastLocator, fastInvList);
            // Separate from the SKU-specific load inside applyFastJump: with no default row this
            // load goes on to the owner policy fetch and builds invList and the barcode index used
            // by scanning and the add button.
            loadLocatorInvs(null);
        } else {
            // Normal entry resolves owner handling and opens the first selector.
            initLayoutByMode();
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        locInvApi = LocInvApiImpl.getInstance();
        jobService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        //设置头部内容
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756792);
        mTvTitle.setVisibility(View.VISIBLE);
        //提交按钮
        mLayoutRight.setVisibility(View.VISIBLE);
        // The right header text acts as the submit button; updateSubmitButton later switches its
        // colour to show readiness.
        mTvRight.setText(2131755060);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        //初始化列表
        mRvBoxList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocatorRuleBoxAdapter(this);
        mRvBoxList.setAdapter(adapter);
        mRvBoxList.setHasFixedSize(true);
        //初始化修改数量对话框
        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        // The callback receives the edited JobDetail as the model; the cast in onSkuNumSubmitted
        // relies on showSku having been given a JobDetail.
        skuNumDialog.setCallback((st, num, model) -> onSkuNumSubmitted(st, num, model));
        //初始化二次确认框，用于改变推荐库位或货主，会删除之前所有推荐数据
        alertDialog = new CustomAlertDialog(this);
        // Confirm clears all picked rules and then opens whichever selector pendingAction names;
        // cancel only closes the dialog, keeping locator, owner and rows.
        alertDialog.setPositiveButton(2131755100, v -> onConfirmClearJobs(v));
        alertDialog.setNegativeButton(2131755051, v -> onCancelClearJobs(v));
        //选择商品浮动按钮
        DragViewHelper.bindDrag(mIvChooseSku, settings, DragViewHelper.DragViewType.LOCATOR_RULE_BOX_ADD);
        //初始化输入扫码
        mEtBarCode.setExecutableArea(2);
        // Two paths reach submitBarCodeInput: the field's execute area here and the keyboard done
        // or Enter key below.
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                submitBarCodeInput();
            }

            @Override
            public void onContentChanged(EditText view) {
            }
        });
        mEtBarCode.setOnEditorActionListener((v, actionId, event) -> onBarCodeEditorAction(v, actionId, event));
        //输入框获取焦点
        mEtBarCode.requestFocus();
    }

    private boolean onBarCodeEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter is acted on only at key release, so one hardware press submits once instead of on
        // both down and up.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBarCodeInput();
        }
        // Returns true for every action, so the default editor handling never runs, even for
        // actions that did not submit.
        return true;
    }

    @OnTouch(R.id.layout_touch)
    public boolean hideInput() {
        hideSoftInputFrom(mEtBarCode);
        // Returning false leaves the touch unconsumed, so the views underneath still receive it.
        return false;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as the left header button, but only while it is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key maps to submit; clickability is off while loading, so the key does
        // nothing during a request.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse data) {
        // A successful re-login closes this screen, dropping any unsubmitted rows.
        finish();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps on submit while a request is in flight, alongside the isLoadingShowing check
        // in submit.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LocatorRuleBoxActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance on the back stack rather than
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @OnClick(R.id.tv_right)
    public void submit() {
        if (isLoadingShowing()) {
            //防止重复提交
            return;
        }
        //判断业务状态
        if (jobDetails != null && jobDetails.size() > 0) {
            // With no rows the tap returns silently; these two checks give the toast for a missing
            // owner or locator and match the conditions updateSubmitButton uses for its ready
            // colour.
            if (owner == null && is3PL) {
                FeedbackUtils.showToastRes(this, 2131757019, Toast.LENGTH_SHORT);
                return;
            }
            if (locator == null) {
                FeedbackUtils.showToastRes(this, 2131757016, Toast.LENGTH_SHORT);
                return;
            }
            submitLocatorBox();
        }
    }

    @OnClick(R.id.back)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.iv_choose_sku)
    public void chooseSku() {
        //判断是否选择了库位
        if (locator == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757016, Toast.LENGTH_SHORT);
            return;
        }
        //判断是否有商品可选
        if (invList == null || invList.size() <= 0) {
            FeedbackUtils.showToastRes(this, 2131757240, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        //3PL模式下需先选择货主
        if (owner == null && is3PL) {
            FeedbackUtils.showToastMessage(this, getString(2131757019), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // canSelectInv is handed to the chooser as its filter for candidate rows.
        ChooseLocInvActivity.startWithFilter(this, locator.getLocatorCode(), enableBatchSn, invList, this::canSelectInv);
    }

    @OnClick(R.id.layout_locator)
    public void setLocator() {
        // No confirmation is needed when no picked rows depend on the current locator.
        if (locator == null || jobDetails == null || jobDetails.size() <= 0) {
            //没设置过库位，或者未按这个库位推荐
            chooseLocator();
            return;
        }
        //设置过库位，且有推荐数据，弹框提示改库位时将清除所有数据
        pendingAction = ACTION_LOCATOR;
        alertDialog.setTitleRes(2131755334);
        alertDialog.setMessageWithWarningRes(2131755165, 2131755470);
        alertDialog.show();
    }

    @OnClick(R.id.layout_owner)
    public void setOwner() {
        // The confirmation only appears in 3PL mode with an owner set and rows picked; in every
        // other case the selector opens directly.
        if (owner == null || !is3PL || jobDetails == null || jobDetails.size() <= 0) {
            //没设置过货主，或没有启用3pl，或者未按这个货主推荐
            chooseOwner();
            return;
        }
        //设置过货主，且有推荐数据，弹框提示改货主时将清除所有数据
        pendingAction = ACTION_OWNER;
        alertDialog.setTitleRes(2131755327);
        alertDialog.setMessageWithWarningRes(2131755158, 2131755469);
        alertDialog.show();
    }

    private void onSkuNumSubmitted(String st, String num, BaseModel model) {
        skuNumDialog.dismiss();
        // The model is the JobDetail that onEditJobDetailNumEvent passed to showSku.
        updateJobDetailNum((JobDetail) model, num);
    }

    private void onConfirmClearJobs(View view) {
        alertDialog.dismiss();
        // Rows are cleared before the selector opens, so backing out of the selector still leaves
        // the list empty.
        clearJobDetails();
        refreshJobList();
        if (pendingAction == ACTION_LOCATOR) {
            chooseLocator();
        } else if (pendingAction == ACTION_OWNER) {
            chooseOwner();
        }
    }

    private void onCancelClearJobs(View view) {
        alertDialog.dismiss();
    }

    private void chooseLocator() {
        // Only these three locator use modes are offered.
        List<Integer> locatorTypeList = new ArrayList<>();
        locatorTypeList.add(LocatorUseMode.CHOOSE.key);
        locatorTypeList.add(LocatorUseMode.PRE_ALLOT.key);
        locatorTypeList.add(LocatorUseMode.DEFECTIVE.key);
        LocatorSelectorActivity.launchWithCandidateIds(this, locator != null ? locator.getLocatorId() : null, true, null, null, locatorTypeList);
    }

    private void chooseOwner() {
        SingleOwnerSelectorActivity.start(this, owner, false);
    }

    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent locatorBox) {
        Locator selected = locatorBox.getLocator();
        // Compares object identity: any event carrying a different Locator object reloads
        // inventory, while the same object is ignored. Picked rows are not cleared here; clearing
        // only happens through the confirmation path.
        if (locator == null || locator != selected) {
            locator = selected;
            refreshLocatorView();
            loadLocatorInvs(null);
        }
    }

    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent ownerBox) {
        Owner selected = ownerBox.getOwner();
        // A null owner is ignored, so an empty selection keeps the current owner.
        if (selected == null) {
            return;
        }
        if (owner == null || owner != selected) {
            owner = selected;
            refreshOwnerView();
            loadLocatorInvs(null);
        }
    }

    private void updateJobDetailNum(JobDetail jobDetail, String num) {
        String key = jobDetail.getBoxRuleId();
        // Looks the stored row up by rule id, so the instance held in jobDetails is the one
        // updated.
        JobDetail item = jobDetailMap.get(key);
        if (item != null) {
            item.setCurrentNum(num);
        }
        //删除数量为0的数据
        if (NumberUtil.toInt(num) == 0) {
            jobDetails.remove(item);
            jobDetailMap.remove(key);
        }
        //刷新列表
        refreshJobList();
    }

    private void clearJobDetails() {
        jobDetailMap.clear();
        // jobDetails becomes null rather than empty; onSubmitChooseBoxRuleDateEvent recreates it
        // on the next pick.
        jobDetails = null;
    }

    private void submitBarCodeInput() {
        // Lowercased here and again after parsing, matching the lowercase keys of barCodeIndex so
        // lookups ignore case. The field is cleared before the lookup runs.
        String barCode = mEtBarCode.getText() != null ? mEtBarCode.getText().toString().trim().toLowerCase() : "";
        //清空文本框
        mEtBarCode.setText("");
        hideInput();
        //判断文本框内容
        if (StringUtils.isEmpty(barCode)) {
            return;
        }
        searchInvByBarCode(barCode);
    }

    private void refreshJobList() {
        // Single refresh point after any row change; it also recolours the submit button.
        adapter.setJobDetails(jobDetails);
        adapter.notifyDataSetChanged();
        updateSubmitButton();
    }

    private void refreshLocatorView() {
        if (locator == null) {
            return;
        }
        String locatorCode = locator.getLocatorCode();
        // An empty code leaves the previous text and also skips the owner prompt below.
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        mTvLocatorCode.setText(locatorCode);
        // In 3PL mode a newly set locator without an owner chains straight into the owner
        // selector; fast-jump sessions never get this prompt.
        if (owner == null && is3PL && !fromFastJump) {
            handler.postDelayed(() -> chooseOwner(), 500L);
        }
    }

    private void refreshOwnerView() {
        if (owner == null) {
            return;
        }
        String ownerName = owner.getOwnerName();
        if (StringUtils.isEmpty(ownerName)) {
            return;
        }
        mTvOwner.setText(ownerName);
    }

    private void submitLocatorBox() {
        showLoading();
        // Sessions without an owner submit an empty owner id.
        String ownerId = owner != null ? owner.getOwnerId() : "";
        List<BoxRuleDetail> boxRuleDetailList = toBoxRuleDetails();
        // Success with an exception list opens the failure screen; a null or empty list counts as
        // full success.
        jobService.submitCancelBox(ownerId, locator.getLocatorId(), locator.getLocatorCode(), boxRuleDetailList, new ResponseCallback<SubmitLocatorBoxResponse>(this) {

            @Override
            public void onSuccess(SubmitLocatorBoxResponse data) {
                handleSubmitResult(data.getExceptionLocatorBoxList());
            }

            @Override
            public void onError(int code, String message) {
                showSubmitError(message);
            }
        });
    }

    private List<BoxRuleDetail> toBoxRuleDetails() {
        // Returns null when there are no rows; submit only calls this with a non-empty list.
        List<BoxRuleDetail> boxRuleDetails = null;
        if (jobDetails != null && jobDetails.size() > 0) {
            boxRuleDetails = new ArrayList<>();
            for (JobDetail jobDetail : jobDetails) {
                BoxRuleDetail boxRuleDetail = new BoxRuleDetail();
                boxRuleDetail.setSkuId(jobDetail.getSkuId());
                boxRuleDetail.setBarCode(jobDetail.getBarCode());
                boxRuleDetail.setExtBarCodeList(jobDetail.getExtBarCodeList());
                boxRuleDetail.setTotalBarCodeList(jobDetail.getTotalBarCodeList());
                boxRuleDetail.setGoodsId(jobDetail.getGoodsId());
                boxRuleDetail.setGoodsName(jobDetail.getGoodsName());
                boxRuleDetail.setGoodsCode(jobDetail.getGoodsCode());
                boxRuleDetail.setSkuCode(jobDetail.getSkuCode());
                boxRuleDetail.setSkuPic(jobDetail.getSkuPic());
                boxRuleDetail.setSkuValue1(jobDetail.getSkuValue1());
                boxRuleDetail.setSkuValue2(jobDetail.getSkuValue2());
                boxRuleDetail.setUnit(jobDetail.getUnit());
                boxRuleDetail.setRecommendUnit(jobDetail.getRecommendUnit());
                boxRuleDetail.setOwnerId(jobDetail.getOwnerId());
                boxRuleDetail.setOwnerName(jobDetail.getOwnerName());
                boxRuleDetail.setEnableSn(jobDetail.getEnableSn());
                boxRuleDetail.setSnPrefix(jobDetail.getSnPrefix());
                boxRuleDetail.setEnableInBatchSn(jobDetail.getEnableInBatchSn());
                boxRuleDetail.setInBatchId(jobDetail.getInBatchId());
                boxRuleDetail.setInBatchNo(jobDetail.getInBatchNo());
                boxRuleDetail.setEnableProduceBatchSn(jobDetail.getEnableProduceBatchSn());
                // A missing produce batch id is sent as "-1".
                boxRuleDetail.setProduceBatchId(jobDetail.getProduceBatchId() != null ? jobDetail.getProduceBatchId() : String.valueOf(-1));
                boxRuleDetail.setProduceBatchNo(jobDetail.getProduceBatchNo());
                boxRuleDetail.setProduceDate(jobDetail.getProduceDate());
                boxRuleDetail.setExpireDate(jobDetail.getExpireDate());
                boxRuleDetail.setProduceBatchExtPropList(jobDetail.getProduceBatchExtPropList());
                boxRuleDetail.setInventoryProperty(jobDetail.getInventoryProperty());
                boxRuleDetail.setBrandId(jobDetail.getBrandId());
                boxRuleDetail.setArticleNumber(jobDetail.getArticleNumber());
                boxRuleDetail.setGoodsRemark(jobDetail.getGoodsRemark());

                // num carries the operator-adjusted box count, while skuNum passes through
                // unchanged from the rule.
                boxRuleDetail.setNum(jobDetail.getCurrentNum());
                boxRuleDetail.setBoxCode(jobDetail.getBoxCode());
                boxRuleDetail.setRuleId(jobDetail.getBoxRuleId());
                boxRuleDetail.setSkuNum(jobDetail.getSkuNum());

                boxRuleDetails.add(boxRuleDetail);
            }
        }
        return boxRuleDetails;
    }

    private void handleSubmitResult(List<LocatorBoxException> exceptionLocatorBoxList) {
        dismissLoading();
        //判断有没有失败
        if (exceptionLocatorBoxList != null && exceptionLocatorBoxList.size() > 0) {
            FeedbackUtils.showToastMessage(this, getString(2131757522), Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            LocatorBoxExceptionActivity.start(this, exceptionLocatorBoxList);
            return;
        }
        //全部成功，清空已扫描数据
        FeedbackUtils.showToastMessage(this, getString(2131757523), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        //快捷跳转进入时直接结束
        if (fromFastJump) {
            finishAndNotify();
        } else {
            clearJobDetails();
            loadLocatorInvs(null);
            refreshJobList();
        }
    }

    private void showSubmitError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message != null ? message : getString(2131757522), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private JobDetail createJobDetail(BoxRule item) {
        JobDetail jobDetail = new JobDetail();
        //推荐属性
        jobDetail.setBoxRuleId(item.getRuleId());
        jobDetail.setBoxCode(item.getBoxCode());
        jobDetail.setBoxType(item.getBoxType());
        jobDetail.setSkuTypeNum(item.getSkuTypeNum());
        jobDetail.setSkuNum(item.getSkuNum());
        jobDetail.setBoxTime(item.getBoxTime());
        jobDetail.setBoxer(item.getBoxer());
        jobDetail.setBoxUnit(item.getBoxUnit());
        jobDetail.setBoxSpec(item.getBoxSpec());
        jobDetail.setEnableSn(item.getEnableSn());
        jobDetail.setEnableInBatchSn(item.getEnableInBatchSn());
        jobDetail.setEnableProduceBatchSn(item.getEnableProduceBatchSn());
        jobDetail.setBoxStatus(item.getBoxStatus());
        jobDetail.setBoxRealStatus(item.getBoxRealStatus());
        // totalNum and currentNum both start at the rule's realNum; totalNum later caps increments
        // and the edit dialog.
        jobDetail.setTotalNum(item.getRealNum());
        jobDetail.setCurrentNum(item.getRealNum());
        jobDetail.setUnitName(item.getUnitName());
        //商品属性
        jobDetail.setSkuId(currentInv.getSkuId());
        jobDetail.setBarCode(currentInv.getBarCode());
        jobDetail.setExtBarCodeList(currentInv.getExtBarCodeList());
        jobDetail.setTotalBarCodeList(currentInv.getTotalBarCodeList());
        jobDetail.setGoodsId(currentInv.getGoodsId());
        jobDetail.setGoodsName(currentInv.getGoodsName());
        jobDetail.setGoodsCode(currentInv.getGoodsCode());
        jobDetail.setSkuCode(currentInv.getSkuCode());
        jobDetail.setSkuPic(currentInv.getSkuPic());
        jobDetail.setSkuValue1(currentInv.getSkuValue1());
        jobDetail.setSkuValue2(currentInv.getSkuValue2());
        jobDetail.setUnit(currentInv.getUnit());
        jobDetail.setRecommendUnit(currentInv.getRecommendUnit());
        jobDetail.setOwnerId(currentInv.getOwnerId());
        jobDetail.setOwnerName(currentInv.getOwnerName());
        // The enable flags were already set from the rule above; writing them again from
        // currentInv means the inventory values are the ones kept.
        jobDetail.setEnableSn(currentInv.getEnableSn());
        jobDetail.setSnPrefix(currentInv.getSnPrefix());
        jobDetail.setEnableInBatchSn(currentInv.getEnableInBatchSn());
        jobDetail.setInBatchId(currentInv.getInBatchId());
        jobDetail.setInBatchNo(currentInv.getInBatchNo());
        jobDetail.setEnableProduceBatchSn(currentInv.getEnableProduceBatchSn());
        // A missing produce batch id becomes "-1", the same default toBoxRuleDetails applies.
        jobDetail.setProduceBatchId(currentInv.getProduceBatchId() != null ? currentInv.getProduceBatchId() : String.valueOf(-1));
        jobDetail.setProduceBatchNo(currentInv.getProduceBatchNo());
        jobDetail.setProduceDate(currentInv.getProduceDate());
        jobDetail.setExpireDate(currentInv.getExpireDate());
        jobDetail.setProduceBatchExtPropList(currentInv.getProduceBatchExtPropList());
        jobDetail.setInventoryProperty(currentInv.getInventoryProperty());
        jobDetail.setBrandId(currentInv.getBrandId());
        jobDetail.setArticleNumber(currentInv.getArticleNumber());
        jobDetail.setLevelId(currentInv.getLevelId());
        jobDetail.setLevelName(currentInv.getLevelName());
        jobDetail.setGoodsRemark(currentInv.getGoodsRemark());
        return jobDetail;
    }

    private void updateSubmitButton() {
        // The ready colour needs a locator, at least one row and, in 3PL mode only, an owner.
        if (((is3PL && owner != null) || !is3PL) && locator != null && jobDetails != null && jobDetails.size() != 0) {
            mTvRight.setTextColor(getResources().getColor(2131099743));
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099720));
        }
    }

    private boolean canSelectInv(LocInv locInv) {
        // Rows with production batch tracking are rejected first, then rows without a box rule,
        // then rows with no available stock; each rejection plays the error sound with its own
        // message.
        if (locInv.getEnableProduceBatchSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757245, Toast.LENGTH_SHORT);
            return false;
        }
        if (locInv.getHasBoxRule() == null || !locInv.getHasBoxRule()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131755263, locInv.getGoodsName()), Toast.LENGTH_SHORT);
            return false;
        }
        // Available count is parsed by NumberUtil.toInt; zero or negative fails.
        if (NumberUtil.toInt(locInv.getAvailableNum()) <= 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757010, Toast.LENGTH_SHORT);
            return false;
        }
        FeedbackUtils.showToastMessage(this, "测试文案", Toast.LENGTH_SHORT);
        return false;
    }

    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder) {
        List<LocInv> locInvs = holder.getLocInvs();
        // Only the first selected row is used, even when the event carries several.
        if (locInvs == null || locInvs.size() <= 0) {
            return;
        }
        handleSelectedInv(locInvs.get(0));
    }

    private void handleSelectedInv(LocInv locInv) {
        // Same order of checks as canSelectInv without the stock check, which showBoxRuleChoices
        // applies per rule case instead.
        if (locInv == null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
            return;
        }
        if (locInv.getEnableProduceBatchSn()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757245, Toast.LENGTH_SHORT);
        } else if (locInv.getHasBoxRule() != null && locInv.getHasBoxRule()) {
            loadBoxRuleCases(locInv);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, getString(2131755263, locInv.getGoodsName()), Toast.LENGTH_SHORT);
        }
    }

    private void loadBoxRuleCases(LocInv locInv) {
        String skuId = locInv.getSkuId();
        // No request is made without a SKU id; the loading indicator is not shown in that case, so
        // nothing needs dismissing.
        if (StringUtils.isEmpty(skuId)) {
            return;
        }
        showLoading();
        jobService.fetchBoxRuleCase(skuId, new ResponseCallback<GetBoxRuleCaseResponse>(this) {
            @Override
            public void onSuccess(GetBoxRuleCaseResponse response) {
                showBoxRuleChoices(response.getBoxRuleCaseList(), locInv);
            }

            @Override
            public void onError(int code, String message) {
                showBoxRuleError(message);
            }
        });
    }

    private void showBoxRuleChoices(List<BoxRuleCase> boxRuleCaseList, LocInv locInv) {
        dismissLoading();
        if (boxRuleCaseList == null || boxRuleCaseList.size() == 0) {
            //未查询到商品对应的推荐规则
            showBoxRuleError(null);
            return;
        }
        //筛选可用推荐规则
        List<BoxRuleCase> validCases = new ArrayList<>();
        for (BoxRuleCase jobBoxRuleCase : boxRuleCaseList) {
            List<BoxRule> boxRuleList = jobBoxRuleCase.getBoxRuleList();
            if (boxRuleList != null && boxRuleList.size() != 0) {
                // A case is judged by its first rule only: if that rule's ratio exceeds the row's
                // available count, the whole case is dropped. Example: available 10 with
                // first-rule ratios 12 and 6 keeps only the second case. Cases with no rules are
                // also dropped.
                if (NumberUtil.toInt(boxRuleList.get(0).getRatio()) > NumberUtil.toInt(locInv.getAvailableNum())) {
                    //过滤ratio>可用量的推荐规则
                    continue;
                }
                validCases.add(jobBoxRuleCase);
            }
        }
        //判断推荐规则是否为空
        if (validCases.size() == 0) {
            //无可用规则
            showBoxRuleError(getString(2131757010));
            return;
        }
        // Set only when at least one case survives, so a failed lookup leaves the previous row in
        // place.
        currentInv = locInv;
        //跳转推荐规则箱型选择页
        ChooseBoxRuleActivity.start(this, locInv, validCases);
    }

    private void showBoxRuleError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message != null ? message : getString(2131757072), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    @Subscribe
    public void onSubmitChooseBoxRuleDateEvent(SubmitChooseBoxRuleDateEvent boxRuleBox) {
        BoxRule item = boxRuleBox.getBoxRule();
        boolean isChecked = boxRuleBox.getFlag();
        //不为null的判断
        if (jobDetails == null) {
            jobDetails = new ArrayList<>();
        }
        if (jobDetailMap == null) {
            jobDetailMap = new HashMap<>();
        }
        if (!isChecked) {
            return;
        }
        // The same rule id again increments instead of adding a row: currentNum 2 of totalNum 5
        // becomes 3, while 5 of 5 is refused with a toast and the error sound.
        JobDetail jobDetail = jobDetailMap.get(item.getRuleId());
        if (jobDetail != null && NumberUtil.toInt(jobDetail.getCurrentNum()) == NumberUtil.toInt(jobDetail.getTotalNum())) {
            FeedbackUtils.showToastRes(this, 2131757396, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (jobDetail != null && NumberUtil.toInt(jobDetail.getCurrentNum()) < NumberUtil.toInt(jobDetail.getTotalNum())) {
            //数量加1
            jobDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(jobDetail.getCurrentNum()) + 1));
            refreshJobList();
            return;
        }
        // A new rule gives one row built from the rule and currentInv, added to both the list and
        // the map so they stay in step.
        JobDetail newJobDetail = createJobDetail(item);
        jobDetails.add(newJobDetail);
        jobDetailMap.put(item.getRuleId(), newJobDetail);
        //刷新列表
        refreshJobList();
    }

    /**
     * Normalises each code with the owner policy, collapsing duplicates while keeping first-seen
     * order; returns null for a null or empty list.
     */
    private List<String> convertBarCodes(List<String> barCodeList, StorageOwnerPolicy storagePolicy) {
        if (barCodeList != null && barCodeList.size() > 0) {
            Set<String> barCodeSet = new LinkedHashSet<>();
            for (String barCode : barCodeList) {
                String newBarCode = BarCodeRules.normalizeBarCode(barCode, storagePolicy);
                barCodeSet.add(newBarCode);
            }
            return new ArrayList<>(barCodeSet);
        }
        return null;
    }

    private void initLayoutByMode() {
        // In 3PL mode the owner row stays visible and setLocator runs after 500 ms, which opens
        // the locator selector because none is set yet.
        if (is3PL) {
            //货主可选
            mLayoutOwner.setVisibility(View.VISIBLE);
            handler.postDelayed(this::setLocator, 500L);
        } else {
            //货主隐藏
            mLayoutOwner.setVisibility(View.GONE);
            //使用默认货主
            loadDefaultOwner();
        }
    }

    /**
     * Non-3PL startup chain: fetch the default owner, then its storage policy, then open the
     * locator selector after 500 ms.
     */
    private void loadDefaultOwner() {
        showLoading();
        ownerRepository.fetchDefaultOwner(new ResponseCallback<GetDefaultOwnerResponse>(this) {

            @Override
            public void onSuccess(GetDefaultOwnerResponse data) {
                applyDefaultOwner(data.getOwner());
            }

            @Override
            public void onError(int code, String message) {
                // An error still continues the chain with a null owner, so the locator selector
                // opens anyway.
                applyDefaultOwner(null);
            }
        });
    }

    private void applyDefaultOwner(Owner defaultOwner) {
        dismissLoading();
        owner = defaultOwner;
        // show=true means no inventory is filtered here; the policy is stored and the locator
        // selector opened.
        loadStoragePolicy(null, true);
    }

    private void searchInvByBarCode(String barCode) {
        //校验货主和库位
        if (owner == null && is3PL) {
            FeedbackUtils.showToastRes(this, 2131757019, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        if (locator == null) {
            FeedbackUtils.showToastRes(this, 2131757016, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        //解析条码（按固定条码规则或使用原始条码）
        Set<String> codes = new LinkedHashSet<>();
        // Fixed rules apply only when the policy enables them, the type is not DISABLE_FIXED and
        // at least one rule exists; otherwise the raw code goes through applyAnalysisRule with no
        // rule.
        boolean enableFixedBarCode = storagePolicy != null && storagePolicy.getEnableFixedBarCode();
        int fixedBarCodeType = storagePolicy != null ? storagePolicy.getFixedBarCodeType() : BarCodeFixedType.DISABLE_FIXED.key;
        List<BarCodeFixedRule> barCodeFixedRules = storagePolicy != null ? storagePolicy.getBarCodeFixedRules() : null;
        if (enableFixedBarCode && BarCodeFixedType.DISABLE_FIXED.key != fixedBarCodeType && barCodeFixedRules != null && barCodeFixedRules.size() != 0) {
            //使用组合条码时，按每条规则解析条码
            for (BarCodeFixedRule barCodeFixedRule : barCodeFixedRules) {
                String fixedBarCode = BarCodeRules.applyAnalysisRule(barCode, barCodeFixedRule, false);
                if (StringUtils.isNotEmpty(fixedBarCode)) {
                    // Each rule may yield a different candidate; the set drops repeats.
                    codes.add(fixedBarCode.toLowerCase());
                }
            }
        } else {
            //使用原始条码
            String fixedBarCode = BarCodeRules.applyAnalysisRule(barCode, null, false);
            if (StringUtils.isNotEmpty(fixedBarCode)) {
                codes.add(fixedBarCode.toLowerCase());
            }
        }
        //查找所有符合条件的商品
        Map<String, LocInv> matchedMap = new LinkedHashMap<>();
        for (String code : codes) {
            if (StringUtils.isEmpty(code)) {
                continue;
            }
            String lowerCode = code.toLowerCase();
            //查询是否存在该商品
            List<LocInv> matchedInvs = barCodeIndex != null ? barCodeIndex.get(lowerCode) : null;
            if (matchedInvs == null || matchedInvs.size() == 0) {
                continue;
            }
            for (LocInv matchedInv : matchedInvs) {
                String skuId = matchedInv.getSkuId();
                if (StringUtils.isEmpty(skuId)) {
                    continue;
                }
                // Rows are deduplicated by SKU id: a later match for the same SKU replaces the row
                // but keeps its first position. Example: code A hits SKU s1 row r1, and code B
                // hits s1 row r2 and s2 row r3; the result is r2 then r3, so the chooser opens
                // with two rows.
                matchedMap.put(skuId, matchedInv);
            }
        }
        List<LocInv> matchedList = new ArrayList<>(matchedMap.values());
        if (matchedList.size() == 0) {
            //未查询到结果
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757408, Toast.LENGTH_SHORT);
            return;
        }
        // The success sound plays on any match, before the matched row is validated.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        //判断查询结果长度
        if (matchedList.size() == 1) {
            //只找到1条
            handleSelectedInv(matchedList.get(0));
        } else {
            //找到多条，选择商品页检查是否能选
            ChooseLocInvActivity.startWithFilter(this, locator.getLocatorCode(), enableBatchSn, matchedList, this::canSelectInv);
        }
    }

    private void buildBarCodeIndex() {
        // The map is replaced, not cleared, so an empty invList gives an empty but non-null index.
        barCodeIndex = new HashMap<>();
        if (invList == null || invList.size() == 0) {
            //无商品
            return;
        }
        for (LocInv locInv : invList) {
            List<String> barCodeList = locInv.getTotalBarCodeList();
            List<String> fixedBarCodeList = convertBarCodes(barCodeList, storagePolicy);
            Set<String> codes = new LinkedHashSet<>();
            if (fixedBarCodeList != null && fixedBarCodeList.size() > 0) {
                for (String fixedBarCode : fixedBarCodeList) {
                    if (StringUtils.isEmpty(fixedBarCode)) {
                        continue;
                    }
                    codes.add(fixedBarCode.toLowerCase());
                }
            }
            // Raw codes are indexed as well as normalised ones, so a scan matches whether or not
            // normalisation changed the code.
            if (barCodeList != null && barCodeList.size() > 0) {
                for (String barCode : barCodeList) {
                    if (StringUtils.isEmpty(barCode)) {
                        continue;
                    }
                    codes.add(barCode.toLowerCase());
                }
            }
            for (String code : codes) {
                if (StringUtils.isEmpty(code)) {
                    continue;
                }
                String lowerBarCode = code.toLowerCase();
                List<LocInv> invCaches = barCodeIndex.get(lowerBarCode);
                if (invCaches == null) {
                    invCaches = new ArrayList<>();
                    barCodeIndex.put(lowerBarCode, invCaches);
                }
                // A row can appear under several codes, and a code can list several rows.
                invCaches.add(locInv);
            }
        }
    }

    private void loadLocatorInvs(LocInv defaultInv) {
        // Returns quietly until a locator and, in 3PL mode, an owner are set; the locator and
        // owner events call this again.
        if (locator == null || (owner == null && is3PL)) {
            //数据加载不完整
            return;
        }
        showLoading();
        locInvApi.queryLocInvByLocatorCodeAndBoxRule(locator.getLocatorId(), locator.getLocatorCode(), enableBatchSn, enableProduceBatchSn, true, true, true, new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onSuccess(GetLocInvListResponse data) {
                // defaultInv picks the branch in handleLocInvList: null builds the full index,
                // non-null narrows to that SKU.
                handleLocInvList(data.getInvList(), defaultInv);
            }

            @Override
            public void onError(int code, String message) {
                // The old list and index are dropped on failure, so scans cannot match a previous
                // locator's stock.
                invList = null;
                barCodeIndex = null;
                showLocInvError(message);
            }
        });
    }

    private void handleLocInvList(List<LocInv> locInvs, LocInv defaultInv) {
        dismissLoading();
        if (locInvs == null || locInvs.size() == 0) {
            //库位上未查询商品
            invList = null;
            barCodeIndex = null;
            showLocInvError(null);
            return;
        }
        // This branch leaves invList and barCodeIndex untouched and works only on the fetched
        // rows.
        if (defaultInv != null) {
            //只保留该商品且符合商品批次限制的商品库存
            List<LocInv> availableInvs = new ArrayList<>();
            for (LocInv item : locInvs) {
                // Only SKU-type rows with the same SKU id as defaultInv are kept; when production
                // batches are enabled, batch-tracked rows are excluded too.
                if (item.getType() != LocInvType.SKU.key) {
                    //非商品
                    continue;
                }
                if (!defaultInv.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                    //不是该商品
                    continue;
                }
                if (enableProduceBatchSn && item.getEnableProduceBatchSn()) {
                    continue;
                }
                //符合条件
                availableInvs.add(item);
            }
            //判断结果长度
            if (availableInvs.size() == 0) {
                //无可用数据
                showLocInvError(getString(2131757240));
            } else if (availableInvs.size() == 1) {
                //只有一个可用的商品，直接加载推荐规则
                loadBoxRuleCases(availableInvs.get(0));
            } else {
                //有多个可用的商品，进入商品选择页
                ChooseLocInvActivity.start(this, false, locator.getLocatorCode(), enableBatchSn, enableProduceBatchSn, false, false, true, true, availableInvs);
            }
        } else {
            //加载货主策略后过滤库存
            loadStoragePolicy(locInvs, false);
        }
    }

    private void loadStoragePolicy(List<LocInv> locInvs, boolean show) {
        //提取货主id
        String userId = owner != null ? owner.getOwnerId() : null;
        // Without an owner id no request is made and the chain continues with a null policy.
        if (StringUtils.isEmpty(userId)) {
            applyPolicyAndLoad(null, locInvs, show);
            return;
        }
        showLoading();
        ownerRepository.fetchStorageOwnerPolicies(Collections.singletonList(userId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse data) {
                List<StorageOwnerPolicy> policyList = data.getPolicyList();
                // Only the first policy is used; an empty list means no policy.
                StorageOwnerPolicy policy = policyList == null || policyList.size() <= 0 ? null : policyList.get(0);
                applyPolicyAndLoad(policy, locInvs, show);
            }

            @Override
            public void onError(int code, String message) {
                // A failed policy fetch continues with a null policy rather than stopping the
                // chain.
                applyPolicyAndLoad(null, locInvs, show);
            }
        });
    }

    private void applyPolicyAndLoad(StorageOwnerPolicy ownerPolicy, List<LocInv> locInvs, boolean show) {
        dismissLoading();
        // Overwrites any earlier policy, including with null.
        storagePolicy = ownerPolicy;
        if (show) {
            handler.postDelayed(this::chooseLocator, 500L);
        } else {
            filterInvList(locInvs);
        }
    }

    private void filterInvList(List<LocInv> locInvs) {
        Map<String, LocInv> invMap = new LinkedHashMap<>();
        for (LocInv locInv : locInvs) {
            // Negative totals are skipped; zero totals pass.
            if (NumberUtil.toInt(locInv.getTotalNum()) < 0) {
                continue;
            }
            // In 3PL mode rows of other owners are dropped, comparing ids without regard to case.
            if (is3PL && owner != null && !locInv.getOwnerId().equalsIgnoreCase(owner.getOwnerId())) {
                continue;
            }
            // Box-type and defective rows are never offered here.
            if (locInv.getType() == LocInvType.BOX.key || locInv.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                continue;
            }
            String skuId = locInv.getSkuId();
            if (StringUtils.isEmpty(skuId)) {
                continue;
            }
            // Later rows for the same SKU replace earlier ones, leaving one row per SKU in
            // first-seen order.
            invMap.put(skuId, locInv);
        }
        // invList and barCodeIndex are replaced together, since scanning depends on both.
        invList = new ArrayList<>(invMap.values());
        //建立条码索引
        buildBarCodeIndex();
    }

    private void showLocInvError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message != null ? message : getString(2131757236), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent jobDetail) {
        //编辑该条数据箱数
        JobDetail data = jobDetail.getJobDetail();
        // The dialog allows 0 up to the row's totalNum; 0 leads to removal in updateJobDetailNum.
        skuNumDialog.setLimit(0, NumberUtil.toInt(data.getTotalNum()), getString(2131757293) + data.getTotalNum());
        skuNumDialog.showSku(data.getSourceLocatorCode(), data.getCurrentNum(), data);
    }

    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent jobDetail) {
        //数量置0以删除该条数据
        updateJobDetailNum(jobDetail.getJobDetail(), String.valueOf(0));
    }

    public void applyFastJump(Locator fromLocator, List<LocInv> fromInvList) {
        // Requires a locator and exactly one inventory row; otherwise nothing is preselected and
        // no selector opens, because initLayoutByMode is not called on the fast-jump path.
        if (fromLocator == null || fromInvList == null || fromInvList.size() != 1) {
            //没有库位或商品不唯一
            return;
        }
        //设置库位
        locator = fromLocator;
        //设置货主
        LocInv locInv = fromInvList.get(0);
        // The owner is built from the row's owner id and name only, not fetched.
        Owner ownerInv = new Owner();
        ownerInv.setOwnerId(locInv.getOwnerId());
        ownerInv.setOwnerName(locInv.getOwnerName());
        owner = ownerInv;
        //刷新UI
        refreshLocatorView();
        refreshOwnerView();
        //加载库存
        loadLocatorInvs(locInv);
    }

    @Override
    public void onBackPressed() {
        // Fast-jump sessions notify their caller on every exit path, here as well as after submit
        // and on FinishJobEvent.
        if (fromFastJump) {
            finishAndNotify();
        } else {
            finish();
        }
    }

    public void finishAndNotify() {
        finish();
        // Posted after finish so the launching module learns this screen has closed.
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent holder) {
        if (holder == null) {
            return;
        }
        ModuleFastJumpData data = holder.getData();
        // Only SkuLocModuleFastJumpData switches to fast-jump mode; other payloads are ignored.
        // The sticky event is removed either way, so it is consumed once and is not delivered to
        // later subscribers.
        if (data instanceof SkuLocModuleFastJumpData) {
            fromFastJump = true;
            fastJumpData = (SkuLocModuleFastJumpData) data;
        }
        EventBus.getDefault().removeStickyEvent(holder);
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent sentinel) {
        // Outside fast-jump mode this event is ignored.
        if (fromFastJump) {
            //快捷跳转进入
            finishAndNotify();
        }
    }

}
