/*
 * Runs the guided move-off screen for one locator: the user scans a barcode, SKU code or box code,
 * the code queries the locator's inventory, and each matching inventory row becomes a JobDetail in
 * a list that is shown, edited and finally posted back in a SubmitGuideMoveOffEvent. start() posts
 * a sticky SendGuideMoveOffDataEvent whose key lists and inventory rows fill skuDetailKeys,
 * boxDetailKeys and locInvList. onViewReady then uses locInvList to prefill the list when the
 * screen was opened from the SKU locator list. jobDetailList, the two detail maps and the two key
 * lists are kept in step by addSkuDetail, addBoxDetail and updateDetailNum, and every lookup
 * rebuilds its key with buildDetailKey. Quantity edits, deletions, chooser results and
 * single-batch results arrive as EventBus events and all go through the same add or update paths.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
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

import com.valrabex.wms.android.event3.MoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.SubmitGuideMoveOffEvent;
import com.valrabex.wms.android.event3.SubmitMoveOffSingleProduceBatchEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.SendGuideMoveOffDataEvent;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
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

/**
 * 引导式移位下架页面
 */
public class GuideMoveOffActivity extends BaseActivity {

    /**
     * 用于判断是否自由模式，不是自由模式则按出全部处理，即忽略是否单件模式
     */
    private boolean isFree;

    /**
     * 来自sku库位列表跳转。
     */
    private boolean isSkuLocFastJump;

    /**
     * 当前公司
     */
    private Company company;

    /**
     * 库位
     */
    private Locator locator;

    /**
     * 是否允许移锁定库存
     */
    private boolean enableMoveLockedInv;

    /**
     * 扫码方式
     */
    private int scanMode = ScanMode.BAR_CODE.key;

    /**
     * 是否启用批次号
     */
    private boolean enableBatchSn;

    /**
     * 是否启用生产批号
     */
    private boolean enableProduceBatchSn;

    /**
     * 是否启用次品
     */
    private boolean enableDefectiveInv;

    /**
     * 是否启用多货主
     */
    private boolean enableMultiOwner;

    /**
     * 是否启用多计量单位
     */
    private boolean enableMultiUnit;

    /**
     * 下架模式
     */
    private int moveOffMode = MoveOffMode.TOTAL_NUM.key;

    /**
     * Storage policy setting, read in onViewReady and defaulting to LOC_INV when no policy exists.
     * In single-piece mode, a value of STORAGE_INV makes a barcode scan look up a box rule first
     * (see submitKeywords).
     */
    private int locatorBoxMode;

    @BindView(2131296399)
    ExecutableEditText mEtKeywords;
    @BindView(2131297681)
    TextView mTvMode;

    @BindView(2131297094)
    RecyclerView mRvDetailList;
    @BindView(2131297851)
    TextView mTvLocator;
    @BindView(2131296514)
    ImageView mIvAddAll;

    /**
     * Ordered list shown by the adapter and submitted. Each entry is also held in skuDetailMap or
     * boxDetailMap under its buildDetailKey key, and entries are removed from all three together
     * once their count drops to zero or below.
     */
    private List<JobDetail> jobDetailList;

    private GuideMoveOffDetailAdapter detailAdapter;

    /**
     * Adapter position to scroll to after a change, or -1 when there is none. Each add or update
     * resets it to -1 before searching for the affected entry.
     */
    private int scrollPosition = -1;

    private BoxRuleService boxRuleRepository;

    /**
     * Box rule ids already moved off through moveOffByRules. onBoxRuleLoaded rejects a scan of a
     * rule that is already in this list, the ids are compared case-insensitively, and the list is
     * posted with the result on submit (it may still be null).
     */
    private List<String> fulfilledRuleIds;

    /**
     * Inventory query service, set in initServices. Every inventory lookup on this screen goes
     * through it.
     */
    private LocInvQueryApi repo;

    /**
     * SKU-type details keyed by owner, SKU id, produce batch id and type, used to find an existing
     * entry in O(1) when the same item is scanned again.
     */
    private Map<String, JobDetail> skuDetailMap;

    /**
     * Box-type details keyed like skuDetailMap, but with the box rule id in place of the SKU id.
     */
    private Map<String, JobDetail> boxDetailMap;

    /**
     * Keys that block a new SKU detail. They can arrive prefilled from the sticky start event, so
     * a key listed here rejects an add even when skuDetailMap has no entry for it.
     */
    private List<String> skuDetailKeys;

    /**
     * Box counterpart of skuDetailKeys, also possibly prefilled by the sticky start event.
     */
    private List<String> boxDetailKeys;

    /**
     * Inventory rows handed over by the sticky start event. onViewReady adds them only when
     * isSkuLocFastJump is set.
     */
    private List<LocInv> locInvList;

    /**
     * 弹窗
     */
    private ChooseConditionDialog queryDialog;

    /**
     * Quantity dialog opened by onEditJobDetailNumEvent. It is set not to allow exceeding its
     * limit, and its confirm callback is onSkuNumConfirmed.
     */
    private SkuNumEditDialog editDialog;

    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297257)
    Toolbar mToolbar;
    @BindView(2131297879)
    TextView mTvTitle;
    @BindView(2131296861)
    View mLayoutRight;
    @BindView(2131297797)
    TextView mTvRight;

    /**
     * Launches the screen with its flags and locator as extras. The three lists are sent as a
     * sticky event rather than as extras, so they are retained by EventBus and delivered when the
     * new activity subscribes, even if that happens after this call returns.
     */
    public static void start(Context context, boolean isFree, boolean isSkuLocFastJump, Locator locator,
            List<String> firstKeyList, List<String> secondKeyList, List<LocInv> locInvs) {
        Intent intent = new Intent(context, GuideMoveOffActivity.class);
        intent.putExtra("isFree", isFree);
        intent.putExtra("locator", locator);
        intent.putExtra("isSkuLocFastJump", isSkuLocFastJump);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendGuideMoveOffDataEvent(firstKeyList, secondKeyList, locInvs));
    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps a hardware key to the left toolbar button, but only while that button is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Maps a hardware key to the right (submit) button. The clickable check means this key
        // does nothing while onLoadingShown has disabled the button.
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps on submit while a request is pending. onLoadingDismissed restores it.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return 2131493095;
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(2131756801);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(2131755100);
        // Starts the submit text in the same colour resource refreshSubmitButton uses for an empty
        // list.
        mTvRight.setTextColor(getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 读取启动参数
     */
    @Override
    protected void initViews() {
        // Missing extras leave both flags false and locator null. setLocator and every query later
        // read locator.
        Intent intent = getIntent();
        if (intent != null) {
            isFree = intent.getBooleanExtra("isFree", false);
            locator = (Locator) intent.getSerializableExtra("locator");
            isSkuLocFastJump = intent.getBooleanExtra("isSkuLocFastJump", false);

        }
    }

    /**
     * 初始化控件和监听器
     */
    @Override
    protected void initListeners() {
        //点击键盘选择方式弹窗以及方式列表
        queryDialog = new ChooseConditionDialog(this);
        // The mode chooser's items are filled later by setupQueryModes, once the company and the
        // saved scan mode are known.
        queryDialog.setTitle(2131755377);
        queryDialog.setListener(this::onModeSelected);
        //确认数量的弹窗
        editDialog = new SkuNumEditDialog(this);
        editDialog.setAllowExceed(false);
        editDialog.setCallback(this::onSkuNumConfirmed);
        //内容数据列表
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new GuideMoveOffDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        //全部添加按钮可拖动
        DragViewHelper.bindDrag(mIvAddAll, settings, DragViewHelper.DragViewType.GUIDE_MOVE_OFF_ADD);
        //关键字输入框
        mEtKeywords.setExecutableArea(2);
        // Both the executable area of the field and the editor action listener route to
        // submitKeywords.
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitKeywords();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtKeywords.setOnEditorActionListener(this::onSearchAction);
        mEtKeywords.requestFocus();
    }

    /**
     * 初始化services
     */
    @Override
    protected void initServices() {
        super.initServices();
        repo = LocInvApiImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    /**
     * Posts focusKeywords so the soft keyboard is hidden after the touch is handled. Returning
     * false leaves the touch to the view's normal handling.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::focusKeywords);
        return false;
    }

    @Override
    protected void onViewReady() {
        UserProfile profile;
        // Every flag below falls back to false when the user profile or storage policy is null,
        // which turns the matching feature off.
        company = companyRepository.findCompanyById(sessionStore.getLoginCompanyId());
        scanMode = sessionStore.getGuideSkuQueryMode();
        //非自由下架时按出全部处理
        moveOffMode = isFree ? sessionStore.getGuideMoveOffMode() : MoveOffMode.TOTAL_NUM.key;
        profile = sessionStore.getUserProfile();
        enableMoveLockedInv = profile != null && profile.getEnableMoveLockedInv();
        enableMultiOwner = profile != null && profile.getEnableLocInvMultiOwner();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        enableDefectiveInv = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        enableMultiUnit = storagePolicy != null && storagePolicy.getEnableOpenBasicMultiUnit();
        locatorBoxMode = storagePolicy != null ? storagePolicy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        // The adapter is told the feature flags before any row is added, so rows added by the
        // fast-jump path below are rendered with them.
        if (detailAdapter != null) {
            detailAdapter.setProduceBatchEnabled(enableProduceBatchSn);
            detailAdapter.setNumberVisible(enableDefectiveInv);
            detailAdapter.setHighlightMode(enableMultiOwner);
            detailAdapter.setMoveOffMode(moveOffMode);
        }
        // Must run after scanMode is loaded above, because it may reset an unavailable saved mode
        // to barcode.
        setupQueryModes();
        setLocator();
        // locInvList is set only by onSendGuideMoveOffDataEvent, so the fast-jump prefill relies
        // on that sticky event having been delivered by now.
        if (isSkuLocFastJump) {
            addInvList(locInvList);
        }
    }


    /**
     * 改变扫码/输入方式
     */
    @OnClick
    public void changeQueryMode() {
        hideKeyboard(mEtKeywords);
        queryDialog.show();
    }

    /**
     * 全部添加
     */
    @OnClick
    public void addAll() {
        queryAllLocInv();
    }

    /**
     * 提交
     */
    @OnClick
    public void submit() {
        // Ignores submit while a request is running. The button's clickable state is also cleared
        // in that case, but the hardware key path could otherwise still call this.
        if (isLoadingShowing()) {
            return;
        }
        if (!checkDetailNums()) {
            return;
        }
        finishWithResult();
    }

    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent event) {
        // While a GuideMoveOnActivity instance exists, the event is left alone here. Otherwise the
        // count is set to 0, which makes updateDetailNum remove the detail.
        if (AppManager.getInstance().findActivity(GuideMoveOnActivity.class) != null) {
            return;
        }
        JobDetail jobDetail = event.getJobDetail();
        updateDetailNum(jobDetail, String.valueOf(0), false);
    }

    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent locInvListHolder) {
        List<LocInv> locInvs = locInvListHolder.getLocInvs();
        if (locInvs != null && locInvs.size() > 0) {
            // Chooser results go through the same add path as the fast-jump prefill, so duplicates
            // are rejected by key and counted as failures.
            addInvList(locInvListHolder.getLocInvs());
        }
    }

    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent event) {
        JobDetail jobDetail = event.getJobDetail();
        // The dialog's upper bound matches checkNumLimit. It is the full stock (actualNum) when
        // locked stock may be moved, and realBalanceNum otherwise.
        if (enableMoveLockedInv) {
            editDialog.setLimit(0, NumberUtil.toInt(jobDetail.getActualNum()),getString(2131757295));
        } else {
            editDialog.setLimit(0, NumberUtil.toInt(jobDetail.getRealBalanceNum()), getString(2131757293) + jobDetail.getRealBalanceNum());
        }
        editDialog.showSku(jobDetail.getSourceLocatorCode(), jobDetail.getCurrentNum(), jobDetail);
    }

    @Subscribe
    public void onMoveOffSingleProduceBatchEvent(MoveOffSingleProduceBatchEvent event) {
        JobDetail jobDetail = event.getJobDetail();
        // The single produce batch screen opens only in single-piece mode, when produce batches
        // are enabled both globally and on the detail, and only for SKU rows (never boxes).
        if (MoveOffMode.TOTAL_NUM.key == moveOffMode || jobDetail == null || !enableProduceBatchSn || !jobDetail.getEnableProduceBatchSn() || LocInvType.BOX.key == jobDetail.getType()) {
            return;
        }
        ArrayList<String> scanModes = new ArrayList<>();
        scanModes.add(ScanMode.BAR_CODE.getValue(this));
        scanModes.add(ScanMode.SKU_CODE.getValue(this));
        scanModes.add(ScanMode.BOX_CODE.getValue(this));
        MoveOffSingleProduceBatchActivity.start(this, scanMode, scanModes, moveOffMode, jobDetail, true);
    }

    @Subscribe
    public void onSubmitMoveOffSingleProduceBatchEvent(SubmitMoveOffSingleProduceBatchEvent event) {
        JobDetail jobDetail = event.getJobDetail();
        // The returned detail's currentNum goes through updateDetailNum, which re-applies the
        // quantity limit and finds the stored detail by key.
        updateDetailNum(jobDetail, jobDetail.getCurrentNum(), false);
    }

    @Subscribe(sticky = true)
    public void onSendGuideMoveOffDataEvent(SendGuideMoveOffDataEvent event) {
        if (event != null) {
            skuDetailKeys = event.getFirstStrings();
            boxDetailKeys = event.getSecondStrings();
            locInvList = event.getLocInvs();
            // Removing the sticky event stops a later instance of this screen from receiving the
            // same lists again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private boolean onSearchAction(TextView v, int id, KeyEvent event) {
        // Submits on editor action id 6 or on release of the Enter key. Returning true consumes
        // every editor action, whichever branch ran.
        if (6 == id || null != event && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            submitKeywords();
        }
        return true;
    }

    private void onModeSelected(String value) {
        // Saves the chosen mode in the session, so it is the starting mode the next time the
        // screen opens.
        scanMode = ScanMode.getKeyByValue(this, value);
        sessionStore.saveGuideSkuQueryMode(scanMode);
        refreshModeView();
    }

    private void onSkuNumConfirmed(String locatorCode, String skuNum, BaseModel model) {
        editDialog.dismiss();
        // The dialog hands back the same model it was shown with, so the cast to JobDetail holds
        // for dialogs opened by onEditJobDetailNumEvent.
        updateDetailNum((JobDetail) model, skuNum, false);
    }

    /**
     * 添加对象到下架列表
     */
    private boolean addDetail(JobDetail jobDetail, String inputNumStr) {
        if (jobDetail == null) {
            return false;
        }
        if (jobDetailList == null) {
            jobDetailList = new ArrayList<>();
        }
        if (skuDetailMap == null) {
            skuDetailMap = new HashMap<>(16);
        }
        if (skuDetailKeys == null) {
            skuDetailKeys = new ArrayList<>();
        }
        if (boxDetailMap == null) {
            boxDetailMap = new HashMap<>(16);
        }
        if (boxDetailKeys == null) {
            boxDetailKeys = new ArrayList<>();
        }
        if (LocInvType.SKU.key == jobDetail.getType()) {
            return addSkuDetail(jobDetail, inputNumStr);
        }
        if (LocInvType.BOX.key == jobDetail.getType()) {
            return addBoxDetail(jobDetail, inputNumStr);
        }
        return false;
    }

    /**
     * 添加sku对象
     */
    private boolean addSkuDetail(JobDetail jobDetail, String inputNum) {
        // Rejects a box that was passed in by mistake. The key uses the SKU id, so the same SKU
        // under a different owner or produce batch becomes a separate entry.
        if (LocInvType.BOX.key == jobDetail.getType()) {
            return false;
        }
        String createKey = buildDetailKey(jobDetail.getOwnerId(), jobDetail.getSkuId(), jobDetail.getProduceBatchId(),
                LocInvType.SKU.key);
        // An entry is added only when its key is in neither the key list nor the map. On success
        // it goes into the map, the display list and the key list together; on a duplicate it
        // returns false and changes nothing.
        if (!skuDetailKeys.contains(createKey) && skuDetailMap.get(createKey) == null) {
            jobDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(inputNum)));
            skuDetailMap.put(createKey, jobDetail);
            jobDetailList.add(jobDetail);
            skuDetailKeys.add(createKey);
            return true;
        }
        return false;
    }

    /**
     * 添加箱子对象
     */
    private boolean addBoxDetail(JobDetail jobDetail, String inputNum) {
        if (LocInvType.SKU.key == jobDetail.getType()) {
            return false;
        }
        // Box details are keyed by box rule id, so two boxes built on the same rule, with the same
        // owner and batch, count as duplicates.
        String createKey = buildDetailKey(jobDetail.getOwnerId(), jobDetail.getBoxRuleId(), jobDetail.getProduceBatchId(),
                LocInvType.BOX.key);
        if (!boxDetailKeys.contains(createKey) && boxDetailMap.get(createKey) == null) {
            jobDetail.setCurrentNum(String.valueOf(NumberUtil.toInt(inputNum)));
            boxDetailMap.put(createKey, jobDetail);
            jobDetailList.add(jobDetail);
            boxDetailKeys.add(createKey);
            return true;
        }
        return false;
    }

    /**
     * 下架库存
     */
    private void moveOffInv(LocInv locInv, String inputNumStr) {
        if (locInv == null) {
            return;
        }
        scrollPosition = -1;
        String ownerId = locInv.getOwnerId();
        String key = null;
        int type = locInv.getType();
        boolean success = false;
        // Box rows are matched by box rule id and SKU rows by SKU id. This mirrors how
        // addSkuDetail and addBoxDetail build their keys.
        if (LocInvType.BOX.key == type) {
            key = locInv.getBoxRuleId();
        } else {
            key = locInv.getSkuId();
        }
        JobDetail jobDetail = findDetail(ownerId, key, locInv.getProduceBatchId(), type);
        if (jobDetail == null) {
            jobDetail = toJobDetail(locInv);
            // A first scan above the allowed quantity returns here before any refresh, so the list
            // stays unchanged.
            if (!checkNumLimit(inputNumStr, jobDetail)) {
                return;
            }
            if (addDetail(jobDetail, inputNumStr)) {
                success = true;
            }
            if (success) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            } else if (LocInvType.SKU.key == type) {
                FeedbackUtils.showToastRes(this, 2131757298, Toast.LENGTH_SHORT);
            } else if (LocInvType.BOX.key == type) {
                FeedbackUtils.showToastRes(this, 2131757281, Toast.LENGTH_SHORT);
            }
        } else if (MoveOffMode.SINGLE_NUM.key == moveOffMode) {
            // In single-piece mode a repeat scan adds to the current count. For example, current 3
            // plus input 2 sends "5" to updateDetailNum, which still checks it against the limit.
            updateDetailNum(jobDetail, String.valueOf(NumberUtil.toInt(jobDetail.getCurrentNum()) + NumberUtil.toInt(inputNumStr)), true);
        } else if (MoveOffMode.TOTAL_NUM.key == moveOffMode) {
            if (LocInvType.SKU.key == type) {
                FeedbackUtils.showToastRes(this, 2131757298, Toast.LENGTH_SHORT);
            } else if (LocInvType.BOX.key == type) {
                FeedbackUtils.showToastRes(this, 2131757281, Toast.LENGTH_SHORT);
            }
        }
        refreshDetailList();
        int index = -1;
        if (jobDetailList != null) {
            // After a failed add the new detail is not in the list, so indexOf gives -1 and no
            // scroll happens.
            index = jobDetailList.indexOf(jobDetail);
        }
        scrollPosition = index;
        if (scrollPosition != -1) {
            mRvDetailList.scrollToPosition(scrollPosition);
        }
        refreshSubmitButton();
    }

    private String buildDetailKey(String ownerId, String skuId, String batchId, int type) {
        // Every map and key-list lookup must build its key through this method, or stored entries
        // will not be found. For example, owner "o1", SKU "s9" and batch "b2" become parts joined
        // by "_" with the type key last.
        return StringUtils.joinNonEmpty("_", ownerId, skuId, batchId, String.valueOf(type));
    }

    private JobDetail findDetail(String ownerId, String skuId, String batchId, int type) {
        // An empty id, or a type that is neither SKU nor box, finds nothing.
        if (StringUtils.isEmpty(skuId)) {
            return null;
        }
        Map<String, JobDetail> map = null;
        if (LocInvType.SKU.key == type) {
            map = skuDetailMap;
        } else if (LocInvType.BOX.key == type) {
            map = boxDetailMap;
        }
        String key = buildDetailKey(ownerId, skuId, batchId, type);

        return map != null ? map.get(key) : null;
    }

    private void queryBoxRule(String boxCode) {
        showLoading();
        // Any error, and also an empty rule (see onBoxRuleLoaded), falls back to a plain barcode
        // query with the same scanned text. The loading indicator is left up in that case, because
        // that query shows it again.
        boxRuleRepository.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
            @Override
            public void onError(int errCode, String errorMsg) {
                fallbackQuery(boxCode);
            }

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleLoaded(response.getDetailList(), boxCode);
            }
        });
    }

    private void fallbackQuery(String barCode) {
        queryByBarCode(barCode);
    }

    private void onBoxRuleLoaded(List<BoxRuleDetail> ruleDetailList, String boxCode) {
        if (ruleDetailList == null || ruleDetailList.size() == 0) {
            fallbackQuery(boxCode);
            return;
        }
        dismissLoading();
        // Only the first detail's rule id identifies the box. It is lowercased before being
        // compared with the recorded ids, and a missing id is looked up as null.
        String ruleId = ruleDetailList.get(0).getRuleId();
        ruleId = StringUtils.isNotEmpty(ruleId) ? ruleId.toLowerCase(Locale.getDefault()) : null;
        if (isRuleFulfilled(ruleId)) {
            FeedbackUtils.showToastRes(this, 2131757637, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        // Mixed produce batch contents are rejected before any inventory query is made.
        if (hasMixedBatch(ruleDetailList)) {
            FeedbackUtils.showToastRes(this, 2131757641, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }
        queryByBoxRules(ruleDetailList);
    }

    private void queryByBoxRules(final List<BoxRuleDetail> ruleDetailList) {
        List<String> skuIdList = new ArrayList<>();
        for (BoxRuleDetail boxRuleDetail : ruleDetailList) {
            skuIdList.add(boxRuleDetail.getSkuId());
        }
        // Fetches the locator's inventory for every SKU in the rule in one request. Multi-unit
        // lookup is requested only in single-piece mode, and the passed rule list makes
        // onInvQueried take the box rule path.
        repo.queryLocInvBySkuIdsAtLocator(skuIdList, locator.getLocatorId(), enableBatchSn, enableProduceBatchSn, !enableProduceBatchSn, MoveOffMode.SINGLE_NUM.key == moveOffMode && this.enableMultiUnit, new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onError(int errCode, String errorMsg) {
                showInvError(errorMsg);
            }

            @Override
            public void onSuccess(GetLocInvListResponse response) {
                onInvQueried(response.getInvList(), null, ruleDetailList);
            }
        });
    }

    private void queryByBoxCode(String barCode) {
        // An empty box code sends no request.
        if (StringUtils.isEmpty(barCode)) {
            return;
        }
        queryLocInvByKeyword(barCode);
    }

    private void queryLocInvByKeyword(final String keyword) {
        showLoading();
        final String locatorId = locator.getLocatorId();
        // Looks up box inventory at this locator by the scanned keyword. Results go to
        // onLocInvLoaded, and failures use the query error message rather than the inventory one.
        repo.queryBoxLocInv(locatorId, keyword, null,
                null, enableBatchSn, enableProduceBatchSn,
                null, null, null, true, new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int errCode, String errorMsg) {
                        showQueryError(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onLocInvLoaded(response.getInvList());
                    }
                });
    }

    private void showQueryError(String errorMsg) {
        dismissLoading();
        // Uses the server message when one is given, otherwise a fixed resource message.
        String message = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(2131756919);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }



    private void onLocInvLoaded(List<LocInv> locInvs) {
        dismissLoading();
        List<LocInv> inventoryList = filterAvailableInv(locInvs);
        if (inventoryList == null || inventoryList.size() == 0) {
            showQueryError(null);
            return;
        }
        // The filtered list decides whether to show an error and is the list passed on.
        moveOffSingleOrChoose(inventoryList, null);
    }

    /**
     * Moves off every SKU in a box rule in its rule quantity, picking one inventory row per SKU,
     * and records the rule as fulfilled.
     */
    private void moveOffByRules(List<LocInv> invs, List<BoxRuleDetail> ruleDetailList) {
        // 按出全部模式下不按箱规下架
        if (MoveOffMode.TOTAL_NUM.key == moveOffMode) {
            return;
        }

        if (invs == null || invs.size() == 0 || ruleDetailList == null || ruleDetailList.size() == 0) {
            return;
        }
        // Groups the returned rows by the rule's SKU ids, matching without regard to case. A SKU
        // with no row ends up with an empty list.
        Map<String, List<LocInv>> skuInvListMap = new HashMap<>();
        for (BoxRuleDetail boxRuleDetail : ruleDetailList) {
            List<LocInv> filterInvs = skuInvListMap.get(boxRuleDetail.getSkuId());
            if (filterInvs == null) {
                filterInvs = new ArrayList<>();
            }
            for (LocInv locInv : invs) {
                if (boxRuleDetail.getSkuId().equalsIgnoreCase(locInv.getSkuId())) {
                    filterInvs.add(locInv);
                }
            }
            skuInvListMap.put(boxRuleDetail.getSkuId(), filterInvs);
        }

        for (Map.Entry<String, List<LocInv>> entry : skuInvListMap.entrySet()) {
            List<LocInv> filterInvs = entry.getValue();
            // If any SKU in the rule has no usable stock, nothing is moved and the rule is not
            // recorded.
            if (filterInvs == null || filterInvs.size() == 0) {
                FeedbackUtils.showToastMessage(this, getString(2131757412), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
        }

        // A one-SKU rule with several candidate rows opens the chooser instead of picking a row.
        // The rule is still recorded below, before the user chooses.
        if (skuInvListMap.size() == 1 && invs.size() > 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            openChooseLocInv(invs, false);
        } else {
            for (BoxRuleDetail boxRuleDetail : ruleDetailList) {
                List<LocInv> filterInventoryList = skuInvListMap.get(boxRuleDetail.getSkuId());
                if (filterInventoryList == null || filterInventoryList.size() == 0) {
                    return;
                }
                LocInv inventory = null;
                for (LocInv loc : filterInventoryList) {
                    JobDetail jobDetail = findDetail(loc.getOwnerId(), loc.getSkuId(),
                            loc.getProduceBatchId(), LocInvType.SKU.key);
                    // The stock a row can give is its total when locked stock may be moved.
                    // Otherwise it is the balance of a detail already in the list for that row, or
                    // the row's frozen quantity when that is positive, else its available
                    // quantity.
                    int balanceNum = enableMoveLockedInv ? NumberUtil.toInt(loc.getTotalNum()) :
                            (jobDetail != null ? NumberUtil.toInt(jobDetail.getBalanceNum()) :
                                    NumberUtil.toInt(NumberUtil.toInt(loc.getFreezeNum()) > 0 ? loc.getFreezeNum() : loc.getAvailableNum()));

                    // 取第一个数量足够的库存
                    if (NumberUtil.toInt(boxRuleDetail.getNum()) <= balanceNum) {
                        inventory = loc;
                        break;
                    }
                }
                // Stops at the first SKU that has no row with enough stock. SKUs earlier in the
                // rule stay moved off, and the rule is not recorded.
                if (inventory == null) {
                    FeedbackUtils.showToastRes(this, 2131757299, Toast.LENGTH_SHORT);
                    FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                    return;
                }
                moveOffInv(inventory, boxRuleDetail.getNum());
            }
        }

        if (fulfilledRuleIds == null) {
            fulfilledRuleIds = new ArrayList<>();
        }
        BoxRuleDetail boxRuleDetail = ruleDetailList.get(0);
        // Records the id in its original case. isRuleFulfilled compares ignoring case, so it still
        // matches the lowercased lookup in onBoxRuleLoaded.
        fulfilledRuleIds.add(boxRuleDetail.getRuleId());
    }

    private void moveOffSingleOrChoose(List<LocInv> locInvs, String barCode) {
        if (locInvs == null || locInvs.size() == 0) {
            return;
        }
        // Exactly one row is moved off directly; two or more open the chooser so the user picks.
        if (locInvs.size() == 1) {
            LocInv locInv = locInvs.get(0);
            // In whole-quantity mode the whole row is taken: the frozen quantity when positive,
            // else the available quantity, clamped at 0. In single-piece mode the quantity comes
            // from BarCodeIndex.getSkuUnitSize for the scanned code.
            String num = NumberUtil.toInt(locInv.getFreezeNum()) > 0 ? locInv.getFreezeNum() : locInv.getAvailableNum();
            moveOffInv(locInv, MoveOffMode.TOTAL_NUM.key == moveOffMode ? String.valueOf(Math.max(0, NumberUtil.toInt(num))) :
                    BarCodeIndex.getSkuUnitSize(barCode, locInv));
        } else {
            openChooseLocInv(locInvs, false);
        }
    }

    private void queryByBarCode(final String barCode) {
        if (StringUtils.isEmpty(barCode)) {
            return;
        }
        // Barcode and SKU-code scans share queryInv, with the unused argument passed as null.
        queryInv(barCode, null);
    }

    private void queryBySkuCode(final String skuCode) {
        if (StringUtils.isEmpty(skuCode)) {
            return;
        }
        queryInv(null, skuCode);
    }

    private void queryInv(final String barCode, final String skuCode) {
        showLoading();
        final String locatorId = locator.getLocatorId();
        // Only the barcode is passed on to onInvQueried. A SKU-code scan therefore reaches
        // moveOffSingleOrChoose with a null barcode.
        repo.queryLocInvByProduct(locatorId, barCode, skuCode, enableBatchSn, enableProduceBatchSn, !enableProduceBatchSn, null, MoveOffMode.SINGLE_NUM.key == moveOffMode && enableMultiUnit,
                new ResponseCallback<GetLocInvListResponse>(this) {

                    @Override
                    public void onError(int errCode, String errorMsg) {
                        showInvError(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onInvQueried(response.getInvList(), barCode, null);
                    }
                });

    }

    private void showInvError(String errorMsg) {
        dismissLoading();
        String message = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(2131757408);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onInvQueried(List<LocInv> result, String barCode, List<BoxRuleDetail> ruleDetailList) {
        dismissLoading();
        // Rows with no usable stock are dropped first. An empty result then shows the generic
        // inventory error.
        List<LocInv> invs = filterAvailableInv(result);
        if (invs == null || invs.size() == 0) {
            showInvError(null);
            return;
        }
        // A non-empty rule list means the query came from a box scan, so the box rule path is
        // taken.
        if (ruleDetailList != null && ruleDetailList.size() > 0) {
            moveOffByRules(invs, ruleDetailList);
        } else {
            moveOffSingleOrChoose(invs, barCode);
        }
    }

    /**
     * Keeps only rows that have a positive usable quantity and a code for their type: the SKU code
     * for SKU rows, the box code for box rows. Rows of any other type have no code and are
     * dropped.
     */
    private List<LocInv> filterAvailableInv(List<LocInv> locInvs) {
        if (locInvs == null || locInvs.size() == 0) {
            // Returns null for no input, but may return an empty list when every row is filtered
            // out. Callers check for both.
            return null;
        }
        List<LocInv> list = new ArrayList<>();
        if (enableMoveLockedInv) {
            // When locked stock may be moved, the usable quantity is the row's total.
            for (LocInv locInv : locInvs) {
                int totalNum = NumberUtil.toInt(locInv.getTotalNum());
                String code = null;
                if (LocInvType.SKU.key == locInv.getType()) {
                    code = locInv.getSkuCode();
                } else if (LocInvType.BOX.key == locInv.getType()) {
                    code = locInv.getBoxCode();
                }
                if (totalNum > 0 && !StringUtils.isEmpty(code)) {
                    list.add(locInv);
                }
            }
        } else {
            for (LocInv locInv : locInvs) {
                // Otherwise the usable quantity is the frozen quantity when positive, else the
                // available quantity. For example, frozen "0" and available "3" gives 3, so the
                // row is kept.
                String num = NumberUtil.toInt(locInv.getFreezeNum()) > 0 ? locInv.getFreezeNum() : locInv.getAvailableNum();
                int availableNum = NumberUtil.toInt(num);
                String code = null;
                if (LocInvType.SKU.key == locInv.getType()) {
                    code = locInv.getSkuCode();
                } else if (LocInvType.BOX.key == locInv.getType()) {
                    code = locInv.getBoxCode();
                }
                if (availableNum > 0 && !StringUtils.isEmpty(code)) {
                    list.add(locInv);
                }
            }
        }
        return list;
    }

    private void openChooseLocInv(List<LocInv> locInvs, boolean addAll) {
        // The loading state is shown and dismissed around the launch only. Any picks the user
        // makes are handled later, outside this method.
        showLoading();
        ChooseLocInvActivity.startWithBatchOptions(this, addAll, locator != null ? locator.getLocatorCode() : null,  enableBatchSn, enableProduceBatchSn, enableDefectiveInv, enableMoveLockedInv,
                false, false, true, enableMultiOwner, locInvs);
        dismissLoading();
    }

    private void updateDetailNum(JobDetail jobDetail, String num, boolean completeScan) {
        if (jobDetail == null) {
            return;
        }
        // A rejected quantity leaves the stored detail untouched.
        if (!checkNumLimit(num, jobDetail)) {
            return;
        }
        if (completeScan) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        }

        scrollPosition = -1;
        int type = jobDetail.getType();
        String key = null;
        String produceBatchId = jobDetail.getProduceBatchId();
        Map<String, JobDetail> map = null;
        List<String> list = null;
        String ownerId = jobDetail.getOwnerId();
        // Picks the id, map and key list for the detail's type. A detail of any other type, or one
        // missing its id, is ignored.
        if (LocInvType.SKU.key == jobDetail.getType()) {
            key = jobDetail.getSkuId();
            map = skuDetailMap;
            list = skuDetailKeys;
        } else if (LocInvType.BOX.key == jobDetail.getType()) {
            key = jobDetail.getBoxRuleId();
            map = boxDetailMap;
            list = boxDetailKeys;
        }
        if (key == null) {
            return;
        }
        // The stored instance is looked up by key. The passed detail may be a different object,
        // for example one carried by an event, and only the stored one is changed.
        JobDetail detail = findDetail(ownerId, key, produceBatchId, type);
        if (detail == null) {
            return;
        }
        String mapKey = buildDetailKey(ownerId, key, produceBatchId, type);
        detail.setCurrentNum(num);
        // A count of zero or less removes the entry from its map, its key list and the display
        // list. For example, a delete event sends "0" here.
        if (NumberUtil.toInt(num) <= 0) {
            if (map != null) {
                map.remove(mapKey);
            }
            if (list != null) {
                list.remove(mapKey);
            }

            if (jobDetailList != null) {
                jobDetailList.remove(detail);
            }
        }
        refreshDetailList();
        refreshSubmitButton();
        int index = -1;
        if (jobDetailList != null) {
            // After a removal the index is -1, so no scroll happens.
            index = jobDetailList.indexOf(detail);
        }
        scrollPosition = index;
        if (scrollPosition != -1) {
            mRvDetailList.scrollToPosition(scrollPosition);
        }
    }

    private void queryAllLocInv() {
        // Add-all searches by the locator's code. Without a code, no request is sent.
        final String keyword = locator != null ? locator.getLocatorCode() : null;
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        showLoading();
        repo.queryLocInvByLocatorCode(null, keyword, enableBatchSn, enableProduceBatchSn, null, true, new ResponseCallback<GetLocInvListResponse>(this) {
            @Override
            public void onError(int errCode, String errorMsg) {
                showAddAllError(errorMsg);
            }

            @Override
            public void onSuccess(GetLocInvListResponse response) {
                onAddAllLoaded(response.getInvList());
            }
        });
    }

    private void showAddAllError(String errorMsg){
        dismissLoading();
        String message = StringUtils.isNotEmpty(errorMsg) ? errorMsg : getString(2131757085);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onAddAllLoaded(List<LocInv> locInvs) {
        dismissLoading();
        List<LocInv> invs = filterAvailableInv(locInvs);
        if (null == invs || invs.size() == 0) {
            // An empty filtered result shows a specific resource message instead of a server
            // message.
            showAddAllError(getString(2131757241));
            return;
        }
        // Opens the chooser with the add-all flag set.
        openChooseLocInv(invs, true);
    }

    /**
     * Bulk-adds inventory rows from the fast-jump prefill or from chooser results, counts the rows
     * rejected as duplicates, and reports the outcome with one sound or toast.
     */
    private void addInvList(List<LocInv> locInvList) {
        if (locInvList == null || locInvList.size() == 0) {
            return;
        }
        scrollPosition = -1;
        int failCount = 0;
        for (LocInv locInv : locInvList) {
            JobDetail jobDetail = toJobDetail(locInv);
            // Whole-quantity mode takes the detail's full total, clamped at 0. Single-piece mode
            // starts each row at 1. Unlike moveOffInv, no quantity limit is checked here.
            String num = MoveOffMode.TOTAL_NUM.key == moveOffMode ? String.valueOf(Math.max(0, NumberUtil.toInt(jobDetail.getTotalNum()))) : String.valueOf(1);
            if (addDetail(jobDetail, num)) {
                int index = scrollPosition;
                // Keeps the first successfully added position, so the list scrolls to the earliest
                // new row.
                if (index == -1 && jobDetailList != null) {
                    index = jobDetailList.indexOf(jobDetail);
                }
                scrollPosition = index;
            } else {
                failCount++;
            }
        }
        dismissLoading();
        // All rows added plays the success sound, some rejected shows one toast, and all rejected
        // shows another. For example, 3 rows with 1 duplicate gives the partial toast.
        if (failCount == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        } else if (failCount < locInvList.size()) {
            FeedbackUtils.showToastRes(this, 2131757284, Toast.LENGTH_SHORT);
        } else {
            FeedbackUtils.showToastRes(this, 2131757283, Toast.LENGTH_SHORT);
        }
        refreshDetailList();
        if (scrollPosition != -1) {
            mRvDetailList.scrollToPosition(scrollPosition);
        }
        refreshSubmitButton();
    }

    private JobDetail toJobDetail(LocInv locInv) {
        JobDetail detail = new JobDetail();
        // Each converted row gets a fresh unique id, so two conversions of the same inventory row
        // are different objects with equal keys.
        detail.setUniqueId(IdGenerator.nextId());
        // SKU rows copy goods and SKU fields, box rows copy box fields, and the fields after this
        // block are copied for both.
        if (LocInvType.SKU.key == locInv.getType()) {
            detail.setSkuId(locInv.getSkuId());
            detail.setBarCode(locInv.getBarCode());
            detail.setExtBarCodeList(locInv.getExtBarCodeList());
            detail.setTotalBarCodeList(locInv.getTotalBarCodeList());
            detail.setSkuFractUnitList(locInv.getSkuFractUnitList());
            detail.setSkuCode(locInv.getSkuCode());
            detail.setGoodsId(locInv.getGoodsId());
            detail.setGoodsCode(locInv.getGoodsCode());
            detail.setGoodsName(locInv.getGoodsName());
            detail.setSkuValue1(locInv.getSkuValue1());
            detail.setSkuValue2(locInv.getSkuValue2());
            detail.setArticleNumber(locInv.getArticleNumber());
            detail.setLevelId(locInv.getLevelId());
            detail.setLevelName(locInv.getLevelName());
            detail.setGoodsRemark(locInv.getGoodsRemark());
        } else if (LocInvType.BOX.key == locInv.getType()) {
            detail.setBoxType(locInv.getBoxType());
            detail.setBoxRuleId(locInv.getBoxRuleId());
            detail.setBoxCode(locInv.getBoxCode());
            detail.setBoxUnit(locInv.getBoxUnit());
            detail.setSkuTypeNum(locInv.getSkuTypeNum());
            detail.setSkuNum(locInv.getSkuNum());
            detail.setBoxSpec(locInv.getBoxSpec());
            detail.setBoxTime(locInv.getBoxTime());
            detail.setBoxer(locInv.getBoxer());
            detail.setBoxStatus(locInv.getBoxStatus());
            detail.setBoxRealStatus(locInv.getBoxRealStatus());
        }
        detail.setSkuPic(locInv.getSkuPic());
        detail.setUnit(locInv.getUnit());
        detail.setOwnerId(locInv.getOwnerId());
        detail.setOwnerName(locInv.getOwnerName());
        detail.setEnableInBatchSn(locInv.getEnableInBatchSn());
        detail.setInBatchId(locInv.getInBatchId());
        detail.setInBatchNo(locInv.getInBatchNo());
        detail.setEnableProduceBatchSn(locInv.getEnableProduceBatchSn());
        detail.setProduceBatchId(locInv.getProduceBatchId());
        detail.setProduceBatchNo(locInv.getProduceBatchNo());
        detail.setProduceDate(locInv.getProduceDate());
        detail.setExpireDate(locInv.getExpireDate());
        detail.setProduceBatchExtPropList(locInv.getProduceBatchExtPropList());
        detail.setSourceLocatorId(locInv.getLocatorId());
        detail.setSourceLocatorCode(locInv.getLocatorCode());
        String freezeNum = locInv.getFreezeNum();
        // A positive frozen quantity takes priority. Otherwise the total applies when locked stock
        // may be moved, else the available quantity. For example, frozen "0", available "8" and
        // total "10" gives "8", or "10" when locked moves are allowed.
        String totalNum = NumberUtil.toInt(freezeNum) > 0 ? freezeNum : (enableMoveLockedInv ? locInv.getTotalNum() : locInv.getAvailableNum());
        detail.setTotalNum(totalNum);
        detail.setCurrentNum(totalNum);
        detail.setIsFrozen(NumberUtil.toInt(freezeNum) > 0);
        detail.setType(locInv.getType());
        detail.setInventoryProperty(locInv.getInventoryProperty());
        // actualNum always keeps the full stock. checkNumLimit and the edit dialog use it as the
        // cap when locked stock may be moved.
        detail.setActualNum(locInv.getTotalNum());
        return detail;
    }

    private void refreshSubmitButton() {
        if (jobDetailList != null && jobDetailList.size() > 0) {
            // Only the text colour changes with the list; whether the button can be tapped is set
            // by the loading callbacks.
            mTvRight.setTextColor(getResources().getColor(2131099743));
        } else {
            mTvRight.setTextColor(getResources().getColor(2131099720));
        }
    }

    private void focusKeywords() {
        // Despite its name, this only hides the soft keyboard for the keyword field.
        hideSoftInputFrom(mEtKeywords);
    }

    private void submitKeywords() {
        String keywords = mEtKeywords.getText() != null ? mEtKeywords.getText().toString().trim() : "";
        // The field is cleared before any routing, so the next scan starts empty even when this
        // one sends no query.
        mEtKeywords.setText(null);
        hideKeyboard(mEtKeywords);
        if (StringUtils.isEmpty(keywords)) {
            return;
        }
        if (scanMode == ScanMode.BAR_CODE.key) {
            // Barcode scans try a box rule first only in single-piece mode with STORAGE_INV
            // locator box mode. A failed or empty rule lookup still ends in a barcode query.
            if ((MoveOffMode.SINGLE_NUM.key == moveOffMode && locatorBoxMode == LocatorBoxMode.STORAGE_INV.key)) {
                queryBoxRule(keywords);
            } else {
                queryByBarCode(keywords);
            }
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            queryBySkuCode(keywords);
        } else if (scanMode == ScanMode.BOX_CODE.key) {
            queryByBoxCode(keywords);
        }
    }

    private void refreshDetailList() {
        detailAdapter.setDetails(jobDetailList);
        detailAdapter.notifyDataSetChanged();
    }

    private void refreshModeView() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        // The hint follows the mode, and any mode other than barcode or SKU code gets the box code
        // hint.
        mEtKeywords.setHint(scanMode == ScanMode.BAR_CODE.key ? 2131755510 :
                (scanMode == ScanMode.SKU_CODE.key ? 2131755631 :
                        2131755517));
    }

    private void setupQueryModes() {
        List<String> queryModes = new ArrayList<>();
        queryModes.add(ScanMode.BAR_CODE.getValue(this));
        queryModes.add(ScanMode.SKU_CODE.getValue(this));
        // The box code option is offered only when the company has the box module enabled.
        if (company != null && company.getEnableBoxModule()) {
            queryModes.add(ScanMode.BOX_CODE.getValue(this));
        }
        String key = ScanMode.getValueByKey(this, scanMode);
        // A saved mode that is not offered falls back to barcode for this screen only. The
        // fallback is not saved to the session.
        if (!queryModes.contains(key)) {
            scanMode = ScanMode.BAR_CODE.key;
            key = ScanMode.BAR_CODE.getValue(this);
        }
        int index = queryModes.indexOf(key);
        queryDialog.setItems(queryModes, index);
        refreshModeView();
    }

    private void setLocator() {
        mTvLocator.setText(locator.getLocatorCode());
    }

    private void finishWithResult() {
        // Posts the details and recorded rule ids after finish() is called. The list is posted as
        // it is, including the case where it is null.
        finish();
        EventBus.getDefault().post(new SubmitGuideMoveOffEvent(jobDetailList, fulfilledRuleIds));
    }

    private boolean isRuleFulfilled(String ruleId) {
        // An empty id is treated as null and matches only null entries. Other ids match ignoring
        // case.
        String id = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        if (fulfilledRuleIds == null) {
            return false;
        }
        for (String fulfilled : fulfilledRuleIds) {
            if (id == null ? fulfilled == null : id.equalsIgnoreCase(fulfilled)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the rule's SKUs that use produce batches. The rule passes only when none of them
     * use produce batches, or when the rule has exactly one SKU and that SKU uses them.
     */
    private boolean hasMixedBatch(List<BoxRuleDetail> ruleDetails) {
        List<String> skuIdList = new ArrayList<>();
        for (int i = 0; i < ruleDetails.size(); i++) {
            BoxRuleDetail detail = ruleDetails.get(i);
            if (detail.getEnableProduceBatchSn()) {
                skuIdList.add(detail.getSkuId());
            }
        }
        // For example, a 2-SKU rule with 1 batch SKU gives size 1, not equal to 2, so true; with 2
        // batch SKUs it gives size 2, so true; a 1-SKU batch rule gives false.
        return !(skuIdList.size() == 0 || skuIdList.size() == 1 && skuIdList.size() == ruleDetails.size());
    }

    /**
     * Allows quantities up to and including the cap. For example, a realBalanceNum of 5 accepts 5
     * and rejects 6.
     */
    private boolean checkNumLimit(String inputNum, JobDetail jobDetail) {
        if (enableMoveLockedInv) {
            if (NumberUtil.toInt(inputNum) > NumberUtil.toInt(jobDetail.getActualNum())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757295, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            if (NumberUtil.toInt(inputNum) > NumberUtil.toInt(jobDetail.getRealBalanceNum())) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                // The toast differs for box and SKU details.
                FeedbackUtils.showToastRes(this, LocInvType.BOX.key == jobDetail.getType() ? 2131757282 : 2131757299, Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    /**
     * Submitting needs at least one detail, and every detail's current count must be positive.
     */
    private boolean checkDetailNums() {
        if (jobDetailList == null || jobDetailList.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, 2131757287, Toast.LENGTH_SHORT);
            return false;
        }
        for (JobDetail detail : jobDetailList) {
            int num = NumberUtil.toInt(detail.getCurrentNum());
            if (num <= 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, 2131757288, Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A successful login closes this screen.
        finish();
    }
}
