/*
 * Runs the move-off step of a stock move: the operator scans or types a source locator, the screen
 * loads that locator's inventory, and the chosen lines are collected as job details for the
 * move-on screen. A typed code goes through queryInvsByLocator, then onInvListLoaded and
 * filterAvailableInvs. A single remaining line is added directly by addInvsToDetails; several go
 * to ChooseLocInvActivity. Rows live in jobDetails and are also indexed per lowercased locator, by
 * a key built from SKU or box rule plus produce batch and type; the index rejects duplicates and
 * locates rows when they are edited. totalNum is the running piece count, where a box counts its
 * skuNum pieces per unit. A sticky fast-jump event can preload a locator, or a locator and SKU
 * pair, which onViewReady then queries.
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
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.LocInvModuleFastJumpData;
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 移位下架
 *
 */
public class InvMoveOffActivity extends BaseActivity {

    /**
     * Toolbar back area; onPrimaryKeyUp clicks it only while it is visible, enabled and clickable.
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Submit area; onLoadingShown makes it non-clickable, so neither taps nor the secondary
     * hardware key can submit while a query is running.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    /**
     * Its colour signals whether there is anything to submit: accent when jobDetails has rows,
     * grey otherwise (see refreshRightColor).
     */
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * Source locator input; a code is submitted by the execute area, by IME done, or by an Enter
     * key-up.
     */
    @BindView(R.id.et_loc_code)
    ExecutableEditText mEtLocatorCode;


    /**
     * Shown by checkBeforeSubmit when a row's current number is above its total; confirming still
     * goes on to goNext.
     */
    private CustomAlertDialog exceedDialog;

    private CustomAlertDialog exitDialog;

    /**
     * Edits one row's quantity; its callback leads into applyDetailNum.
     */
    private SkuNumEditDialog skuNumEditDialog;

    private InvMoveDetailAdapter adapter;

    private LocInvQueryApi locInvApi;

    /**
     * Taken from the user profile; when true, rows start from total stock instead of available
     * stock, and the edit limit is actualNum instead of realBalanceNum.
     */
    private boolean enableMoveLockedInv;

    /**
     * Storage-policy flag passed to both inventory queries and to the choose page.
     */
    private boolean enableBatchSn;

    /**
     * Also decides whether queryLocatorInvs filters by the inventory's produce batch.
     */
    private boolean enableProduceBatchSn;

    /**
     * Also turns on adapter highlighting and the inventoryProperty filter in queryLocatorInvs.
     */
    private boolean enableDefectiveInv;

    /**
     * Last locator code queried; typed codes are trimmed and lowercased, fast-jump codes are kept
     * as given. It is passed to the choose page.
     */
    private String locatorCode;

    @BindView(R.id.tv_num)
    TextView mTvNum;

    /**
     * Running piece count shown in mTvNum. A SKU row adds its currentNum; a box row adds
     * currentNum × skuNum. addSkuDetail, addBoxDetail and applyDetailNum keep it in step, and
     * resetAll zeroes it.
     */
    private int totalNum = 0;

    /**
     * Rows in display and submit order; stays null until the first addDetail call creates it.
     */
    private List<JobDetail> jobDetails;

    /**
     * SKU rows indexed as lowercased source locator code → detail key → row.
     */
    private Map<String, Map<String, JobDetail>> detailsByLocatorAndSku;

    /**
     * Box rows, indexed the same way as detailsByLocatorAndSku but with box-rule keys.
     */
    private Map<String, Map<String, JobDetail>> boxDetailsByLocator;

    /**
     * Key lists that parallel the maps above. A duplicate is rejected if either structure holds
     * the key, and applyDetailNum removes the key from both.
     */
    private Map<String, List<String>> skuKeysByLocator;

    private Map<String, List<String>> boxKeysByLocator;

    // 是否由模块快速跳转进入
    private boolean fastJumpPending = false;

    /**
     * Locator-only jump data; it is used when fromSkuLoc is false.
     */
    private LocInvModuleFastJumpData locatorFastJump;

    //是否从货位商品进入
    private boolean fromSkuLoc = false;

    /**
     * Locator-plus-inventory jump data; it is used when fromSkuLoc is true.
     */
    private SkuLocModuleFastJumpData skuLocFastJump;

    /**
     * The keyboard is hidden in a posted runnable, after the current touch is handled. Returning
     * false leaves the touch unconsumed, so the view still gets it.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(() -> hideSoftInputNow());
        return false;
    }

    @OnClick
    public void back() {
        onBackPressed();
    }


    /**
     * With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is brought back with the
     * activities above it cleared, instead of a second copy being created.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InvMoveOffActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    private void hideSoftInputNow() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    private void onExceedCancel(View view) {
        exceedDialog.dismiss();
    }

    /**
     * Skips checkBeforeSubmit, so rows whose current number is above their total go forward
     * unchanged.
     */
    private void onExceedConfirm(View view) {
        exceedDialog.dismiss();

        goNext();
    }

    /**
     * The locator argument is not used here. model is the JobDetail that onEditJobDetailNumEvent
     * passed to showSku.
     */
    private void onSkuNumConfirmed(String loc, String num, BaseModel model) {
        skuNumEditDialog.dismiss();
        applyDetailNum((JobDetail) model, num);
    }

    private void onExitCancel(View view) {
        exitDialog.dismiss();
    }

    private void onExitConfirm(View view) {
        exitDialog.dismiss();
        finish();
    }

    /**
     * Submits on IME done or on Enter key-up. It returns true for every action, so an Enter
     * key-down is also consumed without submitting.
     */
    private boolean onLocatorEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onLocatorInputSubmit();
        }

        return true;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps the device's primary hardware key to the back area, as long as the area is
        // currently usable.
        if (View.VISIBLE == mLayoutLeft.getVisibility() && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Maps the secondary hardware key to submit; this is blocked while loading because
        // onLoadingShown clears clickable.
        if (View.VISIBLE == mLayoutRight.getVisibility() && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        // Cleared here and restored in onLoadingDismissed; each query pairs showLoading with a
        // dismissLoading in its handlers.
        mLayoutRight.setClickable(false);
    }


    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        mLayoutRight.setClickable(true);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_inv_move_off;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewReady() {
        // Flags are re-read from the session and storage stores each time the view becomes ready.
        // A missing profile or policy turns every flag off.
        UserProfile profile = sessionStore.getUserProfile();
        enableMoveLockedInv = profile != null && profile.getEnableMoveLockedInv();

        StoragePolicy policy = storageStore.getStoragePolicy();
        enableBatchSn = policy != null && policy.getEnableBatchSn();
        enableProduceBatchSn = policy != null && policy.getEnableStandardProduceBatchSn();
        enableDefectiveInv = policy != null && policy.getEnableDefectiveInventory();
        // Only applied if initListeners has already created the adapter.
        if (adapter != null) {
            adapter.setHighlight(enableDefectiveInv);
        }
        // 快速跳转进入，处理跳转数据
        if (fastJumpPending) {
            // 从货位商品入口进入，
            if (fromSkuLoc) {
                // A null jump object or list makes applyLocInvFastJump return without querying.
                applyLocInvFastJump(skuLocFastJump != null ? skuLocFastJump.getLocator() : null,
                        skuLocFastJump != null ? skuLocFastJump.getLocInvList() : null);
            } else {
                applyLocatorFastJump(locatorFastJump != null ? locatorFastJump.getLocator() : null);
            }

        }

        // Shows the current totalNum, which is 0 before any row is added.
        updateTotalNumView();
    }

    @Override
    protected void initServices() {
        super.initServices();

        locInvApi = LocInvApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Removes toolbar insets so the custom left, title and right layout spans the full width.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back_dab);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.label_move_down_shelf);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.label_submit);
        // Starts grey because the list is empty; refreshRightColor switches it to accent once rows
        // exist.
        mTvRight.setTextColor(getResources().getColor(R.color.grayedDabText));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * A sticky subscription receives the jump even if it was posted before this activity
     * registered. Removing the event afterwards keeps it from being delivered again.
     */
    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent holder) {
        if (holder == null) {
            return;
        }

        ModuleFastJumpData data = holder.getData();
        // Any other data type leaves fastJumpPending unchanged, so the screen behaves as a normal
        // entry.
        if (data instanceof LocInvModuleFastJumpData) {
            fastJumpPending = true;
            fromSkuLoc = false;
            locatorFastJump = (LocInvModuleFastJumpData) data;
        } else if (data instanceof SkuLocModuleFastJumpData) {
            fastJumpPending = true;
            fromSkuLoc = true;
            skuLocFastJump = (SkuLocModuleFastJumpData) data;
        }
        EventBus.getDefault().removeStickyEvent(holder);
    }


    /**
     * Finishes and posts FinishModuleFastJumpEvent for any subscriber that tracks the jump flow;
     * the event is posted after finish() has been requested.
     */
    public void finishWithJobEvent() {
        finish();
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    public void finishWithEvent() {
        finish();
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    @Override
    protected void initListeners() {
        // All three dialogs are built once and reused; later code only calls show and dismiss on
        // them.
        exceedDialog = new CustomAlertDialog(this);
        exceedDialog.setTitleRes(R.string.title_hint);
        exceedDialog.setMessageWithWarningRes(R.string.message_exceed_fmt_move, R.string.warning_exceed_inv);
        exceedDialog.setNegativeButton(R.string.label_cancel, view -> onExceedCancel(view));
        exceedDialog.setPositiveButton(R.string.label_confirm, view -> onExceedConfirm(view));

        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(true);
        // The dialog's locator and number arrive as strings; the third argument is the row object
        // given to showSku.
        skuNumEditDialog.setCallback((locatorCode, num, data) -> onSkuNumConfirmed(locatorCode, num, data));

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.title_notice);
        exitDialog.setMessageRes(R.string.message_sure_to_exit);
        exitDialog.setNegativeButton(R.string.label_cancel, view -> onExitCancel(view));
        exitDialog.setPositiveButton(R.string.label_confirm, view -> onExitConfirm(view));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The list's size does not depend on its content, so data changes need not re-measure the
        // RecyclerView.
        mRvDetailList.setHasFixedSize(true);

        adapter = new InvMoveDetailAdapter(this, false);
        mRvDetailList.setAdapter(adapter);

        mEtLocatorCode.setHint(R.string.hint_input_source_locator_code);
        mEtLocatorCode.setExecutableArea(2);
        // onExecute submits the locator the same way as the editor-action path; content changes
        // are ignored.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText target) {
            }

            @Override
            public void onExecute(EditText target) {
                onLocatorInputSubmit();
            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> onLocatorEditorAction(v, actionId, event));
        // Focus starts on the locator field, so the first scan lands there.
        mEtLocatorCode.requestFocus();
    }

    /**
     * 下一页
     */
    @OnClick
    public void submit() {
        // Ignores submit while a query's loading indicator is up.
        if (isLoadingShowing()) {
            return;
        }
        if (!checkBeforeSubmit()) {
            return;
        }

        goNext();
    }

    private void updateTotalNumView() {
        mTvNum.setText(String.valueOf(totalNum));
    }

    /**
     * Checks stop at the first failure. An empty list fails first. Then rows are checked in order:
     * a current number of 0 or less gives an error toast; a current number above the total opens
     * exceedDialog. Example: rows 3/5 then 7/5 pass the first row and open the dialog at the
     * second.
     */
    private boolean checkBeforeSubmit() {
        if (null == jobDetails || 0 == jobDetails.size()) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.message_empty_job_detail_list, Toast.LENGTH_SHORT);
            return false;
        }

        for (JobDetail detail : jobDetails) {
            if (NumberUtil.toInt(detail.getCurrentNum()) <= 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.message_num_exceed_wheen_edit_job_detail, Toast.LENGTH_SHORT);
                return false;
            }

            if (NumberUtil.toInt(detail.getCurrentNum()) > NumberUtil.toInt(detail.getTotalNum())) {
                exceedDialog.show();
                return false;
            }
        }

        return true;
    }

    private void goNext() {

        // The next screen receives copies. The rows here stay in place until FinishJobEvent resets
        // them.
        List<JobDetail> outDetails = buildOutDetails();

        InvMoveOnActivity.start(this, outDetails);
    }

    /**
     * Rows whose current number is 0 are skipped. Each copy from deepCopy gets its target locator
     * cleared, total and current set to the chosen number, and completed set to 0. Example:
     * current "4", total "10" gives a copy with total "4", current "4", completed "0". A null copy
     * is left out.
     */
    private List<JobDetail> buildOutDetails() {
        List<JobDetail> list = new ArrayList<>();
        for (JobDetail detail1 : jobDetails) {
            if (NumberUtil.toInt(detail1.getCurrentNum()) == 0) {
                //数量为0过滤
                continue;
            }
            JobDetail detail = BeanCopyUtils.deepCopy(detail1);
            if (detail != null) {
                detail.setTargetLocatorId(null);
                detail.setTargetLocatorCode(null);

                detail.setTotalNum(detail1.getCurrentNum());
                detail.setCurrentNum(detail1.getCurrentNum());
                detail.setCompletedNum(String.valueOf(0));

                list.add(detail);
            }
        }
        return list;
    }

    /**
     * Accent when at least one row exists, grey otherwise.
     */
    private void refreshRightColor() {
        if (jobDetails != null && jobDetails.size() > 0) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.grayedDabText));
        }
    }

    /**
     * Each inventory becomes a row whose starting number is its total, clamped at 0. Feedback: if
     * every add succeeds, a success sound plays; if some fail, a partial toast is shown; if all
     * fail, an all-exist toast is shown. Example: 3 inventories with 1 duplicate give failCount 1,
     * which is below 3, so the partial toast appears. The list then scrolls to the first newly
     * added row.
     */
    private void addInvsToDetails(List<LocInv> invs) {
        if (null == invs || 0 == invs.size()) {
            return;
        }

        int firstAddedPos = -1;
        int failCount = 0;
        List<JobDetail> addedList = new ArrayList<>();
        for (LocInv inv : invs) {
            JobDetail detail = buildJobDetail(inv);
            // addDetail returns false for a duplicate key, a null row, or a type that is neither
            // SKU nor box.
            if (addDetail(detail, String.valueOf(
                    Math.max(0, NumberUtil.toInt(detail.getTotalNum()))))) {
                // Looked up after the add, so the position is that row's index at the end of
                // jobDetails.
                if (-1 == firstAddedPos && null != jobDetails) {
                    firstAddedPos = jobDetails.indexOf(detail);
                }

                addedList.add(detail);
            } else {
                failCount++;
            }
        }

        if (0 == failCount) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        } else if (failCount < invs.size()) {
            FeedbackUtils.showToastRes(this, R.string.message_some_added_as_seele_sku, Toast.LENGTH_SHORT);
        } else {
            FeedbackUtils.showToastRes(this, R.string.message_all_exists_as_seele_sku, Toast.LENGTH_SHORT);
        }

        if (0 < addedList.size()) {
            // Marks only this call's new rows as checked in the adapter.
            adapter.setCheckedDetails(addedList);
        }

        updateTotalNumView();

        refreshList();

        if (-1 != firstAddedPos) {
            mRvDetailList.scrollToPosition(firstAddedPos);
        }
        refreshRightColor();
    }

    /**
     * SKU inventory copies goods and barcode fields; box inventory copies box fields; any other
     * type copies neither, and addDetail later rejects it. Every row gets a fresh unique id, plus
     * owner, batch and source-locator data.
     */
    private JobDetail buildJobDetail(LocInv inv) {
        JobDetail detail = new JobDetail();
        detail.setUniqueId(IdGenerator.nextId());

        if (LocInvType.SKU.key == inv.getType()) {
            detail.setSkuId(inv.getSkuId());
            detail.setBarCode(inv.getBarCode());
            detail.setExtBarCodeList(inv.getExtBarCodeList());
            detail.setTotalBarCodeList(inv.getTotalBarCodeList());
            detail.setSkuCode(inv.getSkuCode());
            detail.setGoodsId(inv.getGoodsId());
            detail.setGoodsName(inv.getGoodsName());
            detail.setSkuValue1(inv.getSkuValue1());
            detail.setSkuValue2(inv.getSkuValue2());
            detail.setArticleNumber(inv.getArticleNumber());
            detail.setLevelId(inv.getLevelId());
            detail.setLevelName(inv.getLevelName());
            detail.setGoodsRemark(inv.getGoodsRemark());
        } else if (LocInvType.BOX.key == inv.getType()) {
            detail.setBoxType(inv.getBoxType());
            detail.setBoxRuleId(inv.getBoxRuleId());
            detail.setBoxCode(inv.getBoxCode());
            detail.setBoxUnit(inv.getBoxUnit());
            detail.setSkuTypeNum(inv.getSkuTypeNum());
            detail.setSkuNum(inv.getSkuNum());
            detail.setBoxSpec(inv.getBoxSpec());
            detail.setBoxTime(inv.getBoxTime());
            detail.setBoxer(inv.getBoxer());
            detail.setBoxStatus(inv.getBoxStatus());
            detail.setBoxRealStatus(inv.getBoxRealStatus());
        }

        detail.setSkuPic(inv.getSkuPic());
        detail.setUnit(inv.getUnit());

        detail.setOwnerId(inv.getOwnerId());
        detail.setOwnerName(inv.getOwnerName());

        detail.setEnableInBatchSn(inv.getEnableInBatchSn());
        detail.setInBatchId(inv.getInBatchId());
        detail.setInBatchNo(inv.getInBatchNo());

        detail.setEnableProduceBatchSn(inv.getEnableProduceBatchSn());
        detail.setProduceBatchId(inv.getProduceBatchId());
        detail.setProduceBatchNo(inv.getProduceBatchNo());
        detail.setProduceDate(inv.getProduceDate());
        detail.setExpireDate(inv.getExpireDate());
        detail.setProduceBatchExtPropList(inv.getProduceBatchExtPropList());

        detail.setSourceLocatorId(inv.getLocatorId());
        detail.setSourceLocatorCode(inv.getLocatorCode());

        // This local totalNum shadows the field, so the running count is not changed here. Frozen
        // stock wins if above 0; otherwise total stock is used when locked moves are allowed, else
        // available stock. Example: freeze 0, total 10, available 6 gives 10 with locked moves
        // allowed and 6 without; freeze 2 gives 2 in both cases.
        String freezeNum = inv.getFreezeNum();
        String totalNum = NumberUtil.toInt(freezeNum) > 0 ? freezeNum :
                (enableMoveLockedInv ? inv.getTotalNum() : inv.getAvailableNum());
        detail.setTotalNum(totalNum);
        detail.setCurrentNum(totalNum);

        detail.setIsFrozen(NumberUtil.toInt(freezeNum) > 0);

        detail.setType(inv.getType());
        detail.setInventoryProperty(inv.getInventoryProperty());
        // Full stock on the locator; onEditJobDetailNumEvent uses it as the upper limit when
        // locked moves are allowed.
        detail.setActualNum(inv.getTotalNum());

        return detail;
    }

    /**
     * Input is trimmed and lowercased, then the field is cleared for the next scan. Blank input
     * does nothing.
     */
    private void onLocatorInputSubmit() {
        locatorCode = (null != mEtLocatorCode.getText() ? mEtLocatorCode.getText().toString().trim().toLowerCase() : "");
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);

        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }

        queryInvsByLocator(locatorCode);
    }

    /**
     * Both callbacks dismiss the loading indicator, through showInvQueryError and onInvListLoaded.
     */
    private void queryInvsByLocator(String locatorCode) {
        showLoading();

        locInvApi.queryLocInvByLocatorCode(null, locatorCode, enableBatchSn, enableProduceBatchSn, null, true,
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showInvQueryError(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onInvListLoaded(response.getInvList());
                    }
                });
    }

    /**
     * Falls back to a generic message when the server sends none; the error sound plays in both
     * cases.
     */
    private void showInvQueryError(String message) {
        dismissLoading();

        if (StringUtils.isNotEmpty(message)) {
            FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        } else {
            FeedbackUtils.showToastMessage(this, getString(R.string.message_gen_job_loc_inv_err), Toast.LENGTH_SHORT);
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * No usable line shows an error; exactly one is added directly; several open the choose page
     * so the operator picks.
     */
    private void onInvListLoaded(List<LocInv> invs) {
        dismissLoading();

        // 这里要过滤相应库存 对于允许下架冻结库存的用户 冻结库存和可用库存都可以用于移位下架 所以要过滤 总量
        List<LocInv> filterInvs = filterAvailableInvs(invs);
        if (filterInvs == null || filterInvs.size() == 0) {
            showInvQueryError(getString(R.string.message_err_no_normal_inv));
            return;
        }
        if (filterInvs.size() == 1) {
            addInvsToDetails(filterInvs);
        } else {
            openChooseInvPage(filterInvs);
        }
    }

    /**
     * Returns null for null or empty input, otherwise a new list that may be empty. A line is kept
     * only if its type has a non-empty code: SKU code for SKU, box code for box; other types are
     * dropped. With locked moves allowed, total stock must be above 0. Otherwise frozen stock, or
     * available stock when nothing is frozen, must be above 0. Example: freeze 0, available 0,
     * total 5 is kept only when locked moves are allowed.
     */
    private List<LocInv> filterAvailableInvs(List<LocInv> localInv) {

        if (localInv == null || localInv.size() == 0) {
            return null;
        }
        List<LocInv> result = new ArrayList<>();
        if (enableMoveLockedInv) {
            for (LocInv invs : localInv) {
                // 对于允许下架冻结库存的用户 冻结库存和可用库存都可以用于移位下架 所以要过滤 总量
                int totalNum = NumberUtil.toInt(invs.getTotalNum());
                String code = null;
                if (LocInvType.SKU.key == invs.getType()) {
                    code = invs.getSkuCode();
                } else if (LocInvType.BOX.key == invs.getType()) {
                    code = invs.getBoxCode();
                }
                if (totalNum > 0 && !StringUtils.isEmpty(code)) {
                    result.add(invs);
                }
            }
        } else {
            for (LocInv invs : localInv) {
                String freezeNum = invs.getFreezeNum();
                String totalNum = NumberUtil.toInt(freezeNum) > 0 ? freezeNum :
                        (invs.getAvailableNum());
                //按照可用数量
                int num = NumberUtil.toInt(totalNum);
                String code = null;
                if (LocInvType.SKU.key == invs.getType()) {
                    code = invs.getSkuCode();
                } else if (LocInvType.BOX.key == invs.getType()) {
                    code = invs.getBoxCode();
                }
                if (num > 0 && !StringUtils.isEmpty(code)) {
                    result.add(invs);
                }
            }
        }
        return result;

    }

    /**
     * Loading is shown and dismissed around the launch itself. A selection posted back as
     * SelectInvListEvent goes through onSelectInvListEvent into addInvsToDetails.
     */
    private void openChooseInvPage(List<LocInv> invs) {
        showLoading();
        ChooseLocInvActivity.startWithOptions(this, true,
                locatorCode, enableBatchSn, enableProduceBatchSn, enableDefectiveInv, enableMoveLockedInv, false, false, true, invs);
        dismissLoading();
    }

    /**
     * The lists and maps are created lazily on first use, so resetAll and the lookups depend on an
     * earlier successful call here.
     */
    private boolean addDetail(JobDetail detail, String filterAbleNum) {
        if (null == detail) {
            return false;
        }

        if (null == jobDetails) {
            jobDetails = new ArrayList<>();
        }

        if (null == detailsByLocatorAndSku) {
            detailsByLocatorAndSku = new HashMap<>(16);
        }

        if (null == skuKeysByLocator) {
            skuKeysByLocator = new HashMap<>(16);
        }

        if (null == boxDetailsByLocator) {
            boxDetailsByLocator = new HashMap<>(16);
        }

        if (null == boxKeysByLocator) {
            boxKeysByLocator = new HashMap<>(16);
        }


        // Dispatches on row type; any other type adds nothing and returns false.
        if (LocInvType.SKU.key == detail.getType()) {
            return addSkuDetail(detail, filterAbleNum);
        } else if (LocInvType.BOX.key == detail.getType()) {
            return addBoxDetail(detail, filterAbleNum);
        }


        return false;
    }


    /**
     * The key uses only SKU id, produce batch and type. The same SKU in two batches therefore
     * makes two rows, while lines that differ only in owner or inventory property count as
     * duplicates on the same locator.
     */
    private boolean addSkuDetail(JobDetail detail, String filterAbleNum) {
        if (LocInvType.BOX.key == detail.getType()) {
            return false;
        }

        // Lowercased so typed and returned locator codes index the same bucket. A missing code is
        // stored under "".
        String locatorCode = (StringUtils.isNotEmpty(detail.getSourceLocatorCode()) ? detail.getSourceLocatorCode().toLowerCase() : "");
        String invKey = buildDetailKey(detail.getSkuId(), detail.getProduceBatchId(), LocInvType.SKU.key);

        Map<String, JobDetail> locDetails = (null != detailsByLocatorAndSku ? detailsByLocatorAndSku.get(locatorCode) : null);
        List<String> invKeys = (null != skuKeysByLocator ? skuKeysByLocator.get(locatorCode) : null);

        if (null == locDetails) {
            locDetails = new HashMap<>();
            detailsByLocatorAndSku.put(locatorCode, locDetails);
        }

        if (null == invKeys) {
            invKeys = new ArrayList<>();
            skuKeysByLocator.put(locatorCode, invKeys);
        }

        // A duplicate leaves every structure, including totalNum, unchanged.
        if (invKeys.contains(invKey) || null != locDetails.get(invKey)) {
            //已经存在,暂定重复商品添加失败
            return false;

        }
        // The row's number is replaced by the integer form of filterAbleNum and then added to the
        // running total.
        detail.setCurrentNum(String.valueOf(NumberUtil.toInt(filterAbleNum)));
        totalNum += NumberUtil.toInt(detail.getCurrentNum());
        locDetails.put(invKey, detail);
        jobDetails.add(detail);
        invKeys.add(invKey);
        return true;
    }

    /**
     * Keyed by box rule rather than box code, so two boxes with the same rule and batch on one
     * locator conflict.
     */
    private boolean addBoxDetail(JobDetail detail, String filterAbleNum) {
        if (LocInvType.SKU.key == detail.getType()) {
            return false;
        }

        String locatorCode = (StringUtils.isNotEmpty(detail.getSourceLocatorCode()) ? detail.getSourceLocatorCode().toLowerCase() : "");
        String invKey = buildDetailKey(detail.getBoxRuleId(), detail.getProduceBatchId(), LocInvType.BOX.key);

        Map<String, JobDetail> locDetails = (null != boxDetailsByLocator ? boxDetailsByLocator.get(locatorCode) : null);
        List<String> invKeys = (null != boxKeysByLocator ? boxKeysByLocator.get(locatorCode) : null);

        if (null == locDetails) {
            locDetails = new HashMap<>();
            boxDetailsByLocator.put(locatorCode, locDetails);
        }

        if (null == invKeys) {
            invKeys = new ArrayList<>();
            boxKeysByLocator.put(locatorCode, invKeys);
        }

        if (invKeys.contains(invKey) || null != locDetails.get(invKey)) {
            //已经存在,暂定重复商品添加失败
            return false;

        }
        detail.setCurrentNum(String.valueOf(NumberUtil.toInt(filterAbleNum)));
        // A box counts its pieces, not its units. Example: 2 boxes with skuNum 12 add 24 to
        // totalNum.
        totalNum += NumberUtil.toInt(detail.getCurrentNum()) * NumberUtil.toInt(detail.getSkuNum());
        locDetails.put(invKey, detail);
        jobDetails.add(detail);
        invKeys.add(invKey);
        return true;
    }

    /**
     * The same arguments give the same key, which is what makes duplicate detection and the lookup
     * in applyDetailNum agree.
     */
    private String buildDetailKey(String skuId, String produceBatchId, int type) {
        return StringUtils.joinNonEmpty("_", skuId, produceBatchId, String.valueOf(type));
    }

    /**
     * Queries the locator's code as given. An empty or missing locator does nothing.
     */
    public void applyLocatorFastJump(Locator loc) {
        locatorCode = loc != null ? loc.getLocatorCode() : null;
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }

        queryInvsByLocator(locatorCode);
    }

    /**
     * 从货位商品跳转过来
     *
     * @param loc
     * @param invs
     */
    public void applyLocInvFastJump(Locator loc, List<LocInv> invs) {
        if (loc == null || invs == null || invs.size() == 0) {
            return;
        }
        locatorCode = loc.getLocatorCode();
        LocInv locInv = invs.iterator().next();
        queryLocatorInvs(locInv);
    }

    /**
     * The produce-batch filter applies only when produce batches are enabled; the
     * inventory-property filter applies only when defective inventory is enabled. Otherwise null
     * is sent for each.
     */
    private void queryLocatorInvs(LocInv invs) {
        if (invs == null) {
            return;
        }
        String locatorId = invs.getLocatorId();
        String skuId = invs.getSkuId();
        String ownerId = invs.getOwnerId();
        String produceBatchId = enableProduceBatchSn ? invs.getProduceBatchId() : null;
        Integer inventoryProperty = enableDefectiveInv ? Integer.valueOf(invs.getInventoryProperty()) : null;
        showLoading();

        locInvApi.queryLocInvByLocator(locatorId, skuId, ownerId, enableBatchSn,
                enableProduceBatchSn, produceBatchId, inventoryProperty, null, true,
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showLocatorQueryError(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onLocatorInvsLoaded(response.getInvList());
                    }
                });

    }

    /**
     * Only a null message is replaced by the fallback text.
     */
    private void showLocatorQueryError(String errorMessage) {
        dismissLoading();

        String message = (null == errorMessage ? getString(R.string.message_repl_all_with_loc_not_found) : errorMessage);

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Same single-or-choose flow as onInvListLoaded, but with the locator-not-found error when
     * nothing is left.
     */
    private void onLocatorInvsLoaded(List<LocInv> invs) {
        dismissLoading();

        // 这里要过滤相应库存 对于允许下架冻结库存的用户 冻结库存和可用库存都可以用于移位下架 所以要过滤 总量
        List<LocInv> filterInvs = filterAvailableInvs(invs);
        if (filterInvs == null || filterInvs.size() == 0) {
            showLocatorQueryError(getString(R.string.message_repl_all_with_loc_not_found));
            return;
        }
        if (filterInvs.size() == 1) {
            addInvsToDetails(filterInvs);
        } else {
            openChooseInvPage(filterInvs);
        }
    }

    /**
     * Hands the current list to the adapter, redraws it, and updates the submit colour.
     */
    private void refreshList() {
        adapter.setDetails(jobDetails);
        adapter.notifyDataSetChanged();
        refreshRightColor();
    }

    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent entry) {
        // Ignored while AppManager still tracks an InvMoveOnActivity, so this screen opens no edit
        // dialog during the move-on step.
        if (AppManager.getInstance().findActivity(InvMoveOnActivity.class) != null) {
            // 移入页面，隐藏编辑数量弹框
            return;
        }
        JobDetail detail = entry.getJobDetail();
        // The dialog allows 0 up to full stock when locked moves are allowed, otherwise 0 up to
        // the real balance, with that number appended to the warning.
        if (enableMoveLockedInv) {
            // 允许下架冻结库存 冻结库存也要给数量操作
            skuNumEditDialog.setLimit(0,
                    NumberUtil.toInt(detail.getActualNum()), getString(R.string.message_averbalbe_num_exceed_to_modify));
        } else {
            skuNumEditDialog.setLimit(0,
                    NumberUtil.toInt(detail.getRealBalanceNum()), getString(R.string.message_exceed_fmt) + detail.getRealBalanceNum());
        }

        skuNumEditDialog.showSku(detail.getSourceLocatorCode(), detail.getCurrentNum(), detail);
    }

    /**
     * 编辑移位下架页面内容 （数量为0的话 删除）
     *
     * @param detail
     * @param num
     */
    private void applyDetailNum(JobDetail detail, String num) {
        if (detail == null) {
            return;
        }

        int type = detail.getType();
        String locatorCode = (StringUtils.isNotEmpty(detail.getSourceLocatorCode()) ? detail.getSourceLocatorCode() : "");
        String produceBatchId = detail.getProduceBatchId();
        int newCurrentNum = NumberUtil.toInt(num);
        int oldNum = NumberUtil.toInt(detail.getCurrentNum());
        int delta = newCurrentNum - oldNum;
        String skuId = null;
        Map<String, Map<String, JobDetail>> detailsByLocator = null;
        Map<String, List<String>> keysByLocator = null;
        if (LocInvType.SKU.key == detail.getType()) {
            skuId = detail.getSkuId();
            detailsByLocator = detailsByLocatorAndSku;
            keysByLocator = skuKeysByLocator;
        } else if (LocInvType.BOX.key == detail.getType()) {
            skuId = detail.getBoxRuleId();
            detailsByLocator = boxDetailsByLocator;
            keysByLocator = boxKeysByLocator;

            // Box rows change the total by pieces, matching how addBoxDetail counted them.
            delta *= NumberUtil.toInt(detail.getSkuNum());
        }

        if (skuId == null || StringUtils.isEmpty(locatorCode) || detailsByLocator == null
                || keysByLocator == null) {
            return;
        }
        String invKey = buildDetailKey(skuId, produceBatchId, type);
        // Lowercased after the empty check so the lookup matches how addSkuDetail and addBoxDetail
        // stored the bucket.
        locatorCode = locatorCode.toLowerCase();
        Map<String, JobDetail> locDetails = detailsByLocator.get(locatorCode);
        List<String> invKeys = keysByLocator.get(locatorCode);
        JobDetail focusDetail = null != locDetails ? locDetails.get(invKey) : null;
        if (null == focusDetail || null == invKeys) {
            //不存在
            return;
        }
        // The dialog's string is stored as given; only the delta uses its integer value.
        focusDetail.setCurrentNum(num);
        totalNum += delta;
        // Emptied inner maps and key lists are removed, so a locator with no rows leaves no bucket
        // behind. The row object itself is then dropped from jobDetails.
        if (NumberUtil.toInt(num) <= 0) {
            locDetails.remove(invKey);
            if (0 == locDetails.size()) {
                //如果全部删除，则清除该货位的记录
                detailsByLocator.remove(locatorCode);
            }

            invKeys.remove(invKey);

            if (0 == invKeys.size()) {
                //如果全部删除，则清除该货位的记录
                keysByLocator.remove(locatorCode);
            }
            if (jobDetails != null) {
                jobDetails.remove(focusDetail);
            }
        }

        refreshList();
        updateTotalNumView();
        refreshRightColor();
    }


    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent wrapper) {
        // Deleting is the same as setting the number to 0, which takes the removal branch of
        // applyDetailNum.
        applyDetailNum(wrapper.getJobDetail(), String.valueOf(0));
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // Finishes this screen after a new login.
        finish();
    }

    @Override
    public void onBackPressed() {
        // In a fast-jump flow, back leaves at once and posts FinishModuleFastJumpEvent. Otherwise
        // the exit dialog asks for confirmation first.
        if (fastJumpPending) {
            if (fromSkuLoc) {
                finishWithJobEvent();
            } else {
                finishWithEvent();
            }
        } else {
            exitDialog.show();
        }
    }

    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder) {
        // Rows chosen on the choose page get the same duplicate checks and feedback as a single
        // direct add.
        addInvsToDetails(holder.getLocInvs());
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // 作业完成，重置页面
        resetAll();
    }

    /**
     * Clears the count, the list and every index. The clear calls rely on addDetail having created
     * them. In a fast-jump flow the screen then closes instead of staying for a new scan.
     */
    private void resetAll() {
        totalNum = 0;
        jobDetails.clear();
        detailsByLocatorAndSku.clear();
        boxDetailsByLocator.clear();
        skuKeysByLocator.clear();
        boxKeysByLocator.clear();
        updateTotalNumView();
        refreshList();

        if (fastJumpPending) {
            if (fromSkuLoc) {
                finishWithJobEvent();
            } else {
                finishWithEvent();
            }
        }
    }
}
