/*
 * Shows one locator's stock item for patrol replenishment, lets the operator choose a replenish
 * mode and quantity, and submits a replenish job. The entry point passes the locator, stock item
 * and fast-jump flag as extras, and the activity reads them back. Loading the storage-area stock
 * sets the quantity ceiling, then triggers the pick-locator and box-pick-locator summaries.
 * Submitting sends the quantity and mode and opens either the exception-job page or the result
 * page. The mode is kept in the session store so it carries over between visits. EventBus events
 * can replace the data, reload stock, re-read the mode or close the page.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.event3.SendPatrolReplenishTodoDataEvent;
import com.valrabex.wms.android.event3.ChangeReplenishTypeEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.BackWorkingEvent;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.GetLocInvSummaryListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvSummary;
import com.valrabex.wms.android.model.job.ExceptionJob;
import com.valrabex.wms.android.model.job.Job;
import com.valrabex.wms.android.model.job.JobType;
import com.valrabex.wms.android.model.job.PatrolReplenishMode;
import com.valrabex.wms.android.model.job.SubmitSearchStoReplenishResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Patrol replenishment submit page
 */
public class PatrolReplenishSubmitActivity extends BaseActivity {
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

    @BindView(R.id.layout_replenish_type)
    View mLayoutReplenishType;
    @BindView(R.id.tv_replenish_type)
    TextView mTvReplenishType;

    @BindView(R.id.tv_locator_code)
    TextView mTvLocatorCode;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.tv_logical_area)
    TextView mTvLogicalArea;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_area_inv_replenish_num)
    TextView mTvAreaInvReplenishNum;
    @BindView(R.id.tv_use_mode)
    TextView mTvUseMode;
    @BindView(R.id.layout_toggle)
    View mLayoutToggle;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.iv_toggle)
    ImageView mIvToggle;
    @BindView(R.id.layout_toggle_detail)
    View mLayoutToggleDetail;

    @BindView(R.id.tv_underway_num_in_choose_locator)
    TextView mTvUnderwayNumInChooseLocator;
    @BindView(R.id.tv_available_num_in_choose_locator)
    TextView mTvAvailableNumInChooseLocator;
    @BindView(R.id.tv_total_num_in_choose_locator)
    TextView mTvTotalNumInChooseLocator;
    @BindView(R.id.tv_underway_num_in_box_choose_locator)
    TextView mTvUnderwayNumInBoxChooseLocator;
    @BindView(R.id.tv_available_num_in_box_choose_locator)
    TextView mTvAvailableNumInBoxChooseLocator;
    @BindView(R.id.tv_total_num_in_box_choose_locator)
    TextView mTvTotalNumInBoxChooseLocator;

    @BindView(R.id.layout_edit)
    View mLayoutEdit;
    @BindView(R.id.layout_edit_num)
    View mLayoutEditNum;
    @BindView(R.id.tv_edit_num)
    TextView mTvEditNum;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.layout_detail)
    View mLayoutDetail;

    /**
     * Dialogs are created in initListeners; showTypeChooser calls setItems on the chooser, so
     * initReplenishMode must not run before the chooser exists.
     */
    private ChooseConditionDialog chooseConditionDialog;
    private SkuNumEditDialog skuNumEditDialog;
    private CustomAlertDialog commitDialog;
    private CustomAlertDialog resetDialog;

    /**
     * Tracks whether the extra stock detail panel is open; toggle flips it after updating the
     * view, so the view always reflects the value held before the flip.
     */
    private boolean detailExpanded = false;
    /**
     * Set from the start extra; it changes how back presses and an empty storage area are handled.
     */
    private boolean fastJump = false;
    private GoodsCardRenderer goodsCardHelper;
    private boolean enable3PL;
    private boolean enableDefectiveInventory;

    private Locator locator;
    private LocInv locInv;
    /**
     * Mode in force and sent with the commit; pendingReplenishMode holds a chosen mode until it is
     * committed, and commitReplenishMode resets it to -1.
     */
    private int replenishMode;
    /**
     * Sum of available stock over the storage summaries; used as the upper limit in the quantity
     * dialog.
     */
    private int areaAvailableNum;
    /**
     * Quantity to submit, kept in step with the text of mTvEditNum by setEditNum and
     * refreshGoodsCard.
     */
    private int editNum;
    private int pendingReplenishMode;

    private LocInvQueryApi invService;
    private JobService replenishService;

    @Override
    protected int getLayoutId() {
        return 2131493210;
    }

    /**
     * The extra keys here must match those read in initViews, or the page opens with null locator
     * and stock item.
     */
    public static void start(Context context, boolean fastJump, Locator locator, LocInv locInv) {
        Intent intent = new Intent(context, PatrolReplenishSubmitActivity.class);
        intent.putExtra("isFastJump", fastJump);
        intent.putExtra("locator", locator);
        intent.putExtra("locInv", locInv);
        context.startActivity(intent);
    }

    /**
     * Each click handler returns early while loading is showing, so no dialog or request starts in
     * the middle of a request.
     */
    @OnClick(R.id.layout_left)
    public void back() {
        if (isLoadingShowing()) {
            return;
        }

        onBackPressed();
    }

    @OnClick(R.id.layout_replenish_type)
    public void chooseReplenishType() {
        if (isLoadingShowing()) {
            return;
        }

        chooseConditionDialog.show();
    }

    @OnClick(R.id.layout_toggle)
    public void toggle() {
        if (isLoadingShowing()) {
            return;
        }

        // When collapsed (false) the detail becomes visible and the icon changes; the flag flips
        // only after both views are set.
        mLayoutToggleDetail.setVisibility(detailExpanded ? View.GONE : View.VISIBLE);
        mIvToggle.setImageResource(detailExpanded ? 2131558467 : 2131558442);
        detailExpanded = !detailExpanded;
    }

    @OnClick(R.id.layout_edit_num)
    public void editNum() {
        if (isLoadingShowing()) {
            return;
        }

        // Limits the entry to 0..areaAvailableNum, with the ceiling added to the hint text; for
        // example, 8 available allows 0 to 8. The result comes back through onNumConfirmed.
        this.skuNumEditDialog.setLimit(0, areaAvailableNum, getString(2131757325) + areaAvailableNum);
        this.skuNumEditDialog.showSku(locator.getLocatorCode(), this.mTvEditNum.getText().toString(), this.locInv);
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }

        // The confirm dialog opens only for a positive quantity; the text is read here, but commit
        // sends the editNum field.
        if (NumberUtil.toInt(this.mTvEditNum.getText().toString()) > 0) {
            this.commitDialog.show();
        }
    }

    /**
     * A BackWorkingEvent event reloads the storage stock when the data is ready.
     */
    @Subscribe
    public void onBackWorkingEvent(BackWorkingEvent event) {
        reloadInventoryIfReady();
    }

    @Subscribe
    public void onSendPatrolReplenishTodoDataEvent(SendPatrolReplenishTodoDataEvent event) {
        // Only stores the new locator and stock item; the views are not redrawn here, and the next
        // inventory reload uses the new values.
        if (event != null) {
            this.locator = event.getLocator();
            this.locInv = event.getLocInv();
        }
    }

    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        finishReplenish();
    }

    @Subscribe
    public void onChangeReplenishTypeEvent(ChangeReplenishTypeEvent event) {
        // Re-reads the mode from the session store, so a change made on another page shows up
        // here.
        initReplenishMode();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        // Making the submit area unclickable also blocks onSecondaryKeyUp, which checks
        // isClickable before performing the click.
        this.mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        this.mLayoutRight.setClickable(true);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps a hardware key to the back area's click, so the same loading guard in back()
        // applies.
        if (this.mLayoutLeft.getVisibility() == View.VISIBLE && this.mLayoutLeft.isEnabled() && this.mLayoutLeft.isClickable()) {
            this.mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Maps a hardware key to the submit area's click, so the quantity check and loading guard
        // in submit() still apply.
        if (this.mLayoutRight.getVisibility() == View.VISIBLE && this.mLayoutRight.isEnabled() && this.mLayoutRight.isClickable()) {
            this.mLayoutRight.performClick();
        }
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            this.locator = (Locator) intent.getSerializableExtra("locator");
            this.locInv = (LocInv) intent.getSerializableExtra("locInv");
            this.fastJump = intent.getBooleanExtra("isFastJump", false);
        }
    }

    @Override
    protected void onViewReady() {
        // A missing policy or profile turns defective-stock and 3PL handling off rather than
        // failing.
        StoragePolicy policy = storageStore.getStoragePolicy();
        UserProfile profile = sessionStore.getUserProfile();
        this.enableDefectiveInventory = policy != null ? policy.getEnableDefectiveInventory() : false;
        this.enable3PL = profile != null ? profile.getEnable3PL() : false;

        // Stock loading starts from refreshGoodsCard at the end of this sequence, after the mode
        // has been set, because loadStorageInventory reads replenishMode.
        refreshPanelVisibility();
        initReplenishMode();

        showLocatorInfo();
        refreshGoodsCard();
    }

    @Override
    protected void initServices() {
        super.initServices();
        this.invService = LocInvApiImpl.getInstance();
        this.replenishService = JobServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        this.mToolbar.setContentInsetsAbsolute(0, 0);

        this.mLayoutLeft.setVisibility(View.VISIBLE);
        this.mIvLeft.setImageResource(2131558420);
        this.mIvLeft.setVisibility(View.VISIBLE);

        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mTvTitle.setText(2131756814);

        this.mTvRight.setText(2131755060);
        this.mTvRight.setTextColor(getResources().getColor(2131099720));
        this.mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCard();

        // The chooser's selection goes to onReplenishTypeSelected, which may defer the change
        // behind resetDialog.
        this.chooseConditionDialog = new ChooseConditionDialog(this);
        this.chooseConditionDialog.setTitle(2131755380);
        this.chooseConditionDialog.setListener(selected -> onReplenishTypeSelected(selected));

        this.skuNumEditDialog = new SkuNumEditDialog(this);
        this.skuNumEditDialog.setShowLocator(true);
        this.skuNumEditDialog.setCallback((from, value, baseModel)-> onNumConfirmed(from, value, baseModel));

        this.commitDialog = new CustomAlertDialog(this);
        this.commitDialog.setTitleRes(2131755438);
        this.commitDialog.setMessageRes(2131755297);
        this.commitDialog.setNegativeButton(2131755051, v -> onResetCancelClick(v));
        this.commitDialog.setPositiveButton(2131755100, v -> onCommitConfirmClick(v));

        this.resetDialog = new CustomAlertDialog(this);
        this.resetDialog.setTitleRes(2131755333);
        this.resetDialog.setMessageWithWarningRes(2131755164, 2131755453);
        this.resetDialog.setNegativeButton(2131755051, v -> onResetDialogCancel(v));
        this.resetDialog.setPositiveButton(2131755100, v -> onResetDialogConfirm(v));

        // Returns early if locator or stock item is still null, leaving the layout's default
        // visibility.
        refreshPanelVisibility();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * A fast-jump page raises a FinishJobEvent here instead of calling finish directly.
     */
    @Override
    public void onBackPressed() {
        // Not on fast jump: only this page closes.
        if (this.fastJump) {
            EventBus.getDefault().post(new FinishJobEvent());
        } else {
            finish();
        }
    }
    /**
     * Applies the pending mode, persists it to the session store and redraws the label;
     * pendingReplenishMode is -1 afterwards.
     */
    private void commitReplenishMode() {
        replenishMode = pendingReplenishMode;
        pendingReplenishMode = -1;
        sessionStore.setPatrolReplenishMode(replenishMode);
        showReplenishType();
    }
    /**
     * A different mode on a page that already holds a locator and stock item needs confirmation
     * through resetDialog; otherwise it is applied at once, even when unchanged. If the dialog is
     * cancelled, replenishMode stays as it was.
     */
    private void onReplenishTypeSelected(String selected) {
        pendingReplenishMode = PatrolReplenishMode.getKeyByValue(this, selected);
        if (replenishMode != pendingReplenishMode && locator != null && locInv != null) {
            this.resetDialog.show();
            return;
        }

        commitReplenishMode();
    }

    private void onNumConfirmed(String from, String value, BaseModel baseModel) {
        this.skuNumEditDialog.dismiss();
        setEditNum(value);
    }

    /**
     * Without a stock item the entered value is ignored; otherwise both the int field and the text
     * are set, and the submit colour is refreshed.
     */
    private void setEditNum(String value) {
        if (this.locInv == null) {
            return;
        }

        this.editNum = NumberUtil.toInt(value);
        this.mTvEditNum.setText(value);

        updateRightButtonColor();
    }

    private void onResetDialogCancel(View v) {
        this.resetDialog.dismiss();
    }

    /**
     * Switching to SKU mode on a BOX_CHOOSE locator closes the page and posts FinishJobEvent; any
     * other switch reloads the storage stock under the new mode.
     */
    private void onResetDialogConfirm(View v) {
        this.resetDialog.dismiss();

        // apply the new replenish mode, then either leave the page or reload the inventory
        commitReplenishMode();
        boolean needFinish = false;
        if(replenishMode == PatrolReplenishMode.SKU.key && locator.getLocatorUseMode() == LocatorUseMode.BOX_CHOOSE.key) {
            needFinish = true;
        }
        if(needFinish) {
            finishReplenish();
        } else {
            reloadInventoryIfReady();
        }
    }

    private void onCommitConfirmClick(View v) {
        this.commitDialog.dismiss();
        commit();
    }

    private void onResetCancelClick(View v) {
        this.commitDialog.dismiss();
    }

    /**
     * Loading stays shown until one of the two callbacks dismisses it.
     */
    private void commit() {
        showLoading();
        replenishService.submitSearchReplenish(locator.getLocatorId(),
                locInv.getSkuId(), locInv.getOwnerId(),
                editNum, replenishMode, new ResponseCallback<SubmitSearchStoReplenishResponse>(this) {
                    @Override
                    public void onError(int code, String err) {
                        onCommitFailed(err);
                    }

                    @Override
                    public void onSuccess(SubmitSearchStoReplenishResponse response) {
                        onCommitSucceeded(response.getJob(), response.getExceptionJobList());
                    }
                });
    }

    /**
     * Exception jobs take priority over the job: if the list has any entry, the exception-job page
     * opens even when a job was returned.
     */
    private void onCommitSucceeded(Job job, List<ExceptionJob> exceptionJobList) {
        dismissLoading();
        if (exceptionJobList != null && exceptionJobList.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);

            // 进入异常作业页面
            ExceptionJobActivity.start(this, JobType.PATROL_REPLENISH, exceptionJobList);
        } else {
            // No exception jobs and no job is treated as a failure with the default message.
            if (job == null) {
                onCommitFailed(null);
                return;
            }

            // The page stays open after a successful submit; the result page gets the quantity
            // that was sent.
            PatrolReplenishResultActivity.launch(this, locInv, job, editNum);    // 作业申请结果页面
            FeedbackUtils.showToastRes(this, 2131757003, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        }
    }

    /**
     * A null error text falls back to a fixed string resource.
     */
    private void onCommitFailed(String err) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, err == null ? getString(2131757002) : err, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * With no stored mode, SKU is chosen and written back, so later visits read a value.
     */
    private void initReplenishMode() {
        if (sessionStore.getPatrolReplenishMode() != null) {
            replenishMode = sessionStore.getPatrolReplenishMode();
        } else {
            replenishMode = PatrolReplenishMode.SKU.key;
            sessionStore.setPatrolReplenishMode(replenishMode);
        }
        showReplenishType();
        showTypeChooser();
    }

    private void finishReplenish() {
        finish();
        EventBus.getDefault().post(new FinishJobEvent());
    }

    private void showTypeChooser() {
        // The list order is SKU then BOX; the preselected index is where the current mode's label
        // sits, and it is -1 if that label is missing.
        List<String> items = new ArrayList<>();
        items.add(PatrolReplenishMode.SKU.getValue(this));
        items.add(PatrolReplenishMode.BOX.getValue(this));

        int index = items.indexOf(PatrolReplenishMode.getValueByKey(this, replenishMode));
        this.chooseConditionDialog.setItems(items, index);
    }

    private void showReplenishType() {
        mTvReplenishType.setText(PatrolReplenishMode.getValueByKey(this, replenishMode));
    }

    /**
     * The use-mode key is boxed because getValueByKey is called with an Integer.
     */
    private void showLocatorInfo() {
        if (locator == null) {
            return;
        }

        this.mTvLocatorCode.setText(locator.getLocatorCode());
        this.mTvLogicalArea.setText(locator.getLogicalAreaName());
        this.mTvArea.setText(locator.getAreaName());
        this.mTvUseMode.setText(LocatorUseMode.getValueByKey(this, Integer.valueOf(locator.getLocatorUseMode())));
    }

    private void refreshPanelVisibility() {
        if (this.locator == null || this.locInv == null) {
            return;
        }

        this.mLayoutRight.setVisibility(View.VISIBLE);
        this.mLayoutDetail.setVisibility(View.VISIBLE);
        this.mLayoutEdit.setVisibility(View.GONE);
        updateRightButtonColor();
    }
    /**
     * Binding a stock item resets the quantity to 0 before reloading, so an old quantity never
     * carries over to new stock.
     */
    private void refreshGoodsCard() {
        if (this.locInv == null) {
            return;
        }

        this.goodsCardHelper.bind(this.mLayoutGoodsCard, this.locInv, false, this.enable3PL);
        this.editNum = 0;
        this.mTvEditNum.setText(String.valueOf(0));
        reloadInventoryIfReady();
    }
    private void initGoodsCard() {
        // Only the delete callback acts: it opens the picture page for the stock item with its
        // locator code and a single LOC_BOX module type; the other callbacks do nothing.
        this.goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {

            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                if (locInv == null) {
                    return;
                }

                PictureViewExtData viewExtData = new PictureViewExtData();
                viewExtData.setLocatorCode(locInv.getLocatorCode());

                PictureViewWithFastJumpActivity.startWithData(
                        PatrolReplenishSubmitActivity.this, locInv, viewExtData,
                        null, Collections.singletonList(ModuleType.LOC_BOX.name())
                );
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }
        });
    }

    // 重新查询存储货位的库存汇总
    private void reloadInventoryIfReady() {
        // Both locator and stock item are needed because every query reads ids from them.
        if (locator != null && locInv != null) {
            loadStorageInventory();
        }
    }

    /**
     * Runs the two summaries in parallel; each shows loading and each callback dismisses it.
     */
    private void loadAllInventory() {
        loadChooseInventory();
        loadBoxChooseInventory();
    }
    /**
     * Box-pick summary: queries the locator's area with BOX_CHOOSE use mode and TRUE as the fifth
     * argument; the result is shown as module type 1.
     */
    private void loadBoxChooseInventory() {
        showLoading();
        invService.queryLocInvSummary(locator.getAreaId(), null, LocatorUseMode.BOX_CHOOSE.key,
                locInv.getOwnerId(), Boolean.TRUE,
                true, this.enableDefectiveInventory, LocInvProperty.NORMAL.key, locInv.getSkuId(), true,
                new ResponseCallback<GetLocInvSummaryListResponse>(this) {
                    @Override
                    public void onError(int code, String err) {
                        onInventoryFailed(err);
                    }

                    @Override
                    public void onSuccess(GetLocInvSummaryListResponse response) {
                        onInventorySummaryLoaded(response.getSummaryList(), 1);
                    }
                });
    }
    /**
     * Pick-locator summary: same query with CHOOSE use mode and FALSE as the fifth argument; the
     * result is shown as module type 0.
     */
    private void loadChooseInventory() {
        showLoading();
        invService.queryLocInvSummary(locator.getAreaId(), null, LocatorUseMode.CHOOSE.key,
                locInv.getOwnerId(), Boolean.FALSE,
                true, this.enableDefectiveInventory, LocInvProperty.NORMAL.key, locInv.getSkuId(), true,
                new ResponseCallback<GetLocInvSummaryListResponse>(this) {
                    @Override
                    public void onError(int code, String err) {
                        onInventoryFailed(err);
                    }

                    @Override
                    public void onSuccess(GetLocInvSummaryListResponse response) {
                        onInventorySummaryLoaded(response.getSummaryList(), 0);
                    }
                });
    }
    /**
     * Storage query: filters by logical area instead of area, and passes false as the sixth
     * argument where the pick queries pass true. The fifth argument is true only in BOX mode.
     */
    private void loadStorageInventory() {
        showLoading();
        boolean onlyWhole = (PatrolReplenishMode.BOX.key == replenishMode);
        invService.queryLocInvSummary(null, locator.getLogicalAreaId(), LocatorUseMode.STORAGE.key,
                locInv.getOwnerId(), onlyWhole,
                false, this.enableDefectiveInventory, LocInvProperty.NORMAL.key, locInv.getSkuId(), true,
                new ResponseCallback<GetLocInvSummaryListResponse>(this) {
                    @Override
                    public void onError(int code, String err) {
                        onStorageInventoryFailed(err);
                    }

                    @Override
                    public void onSuccess(GetLocInvSummaryListResponse response) {
                        onStorageInventoryLoaded(response.getSummaryList());
                    }
                });
    }

    /**
     * Storage and pick failures use different default messages, so the operator can tell which
     * query failed.
     */
    private void onStorageInventoryFailed(String err) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, err == null ? this.getString(2131757096) : err, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onInventoryFailed(String err) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, err == null ? this.getString(2131757101) : err, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onInventorySummaryLoaded(List<LocInvSummary> summaryList, int moduleType) {
        dismissLoading();
        showInvSummaryTotals(summaryList, moduleType);
    }

    /**
     * Sums available numbers; for example, summaries with 3 and 5 give 8, and a null list gives 0.
     * The pick summaries are requested before the empty check, so they are still loaded when the
     * area turns out to be empty.
     */
    private void onStorageInventoryLoaded(List<LocInvSummary> summaryList) {
        dismissLoading();
        areaAvailableNum = 0;
        if (summaryList != null) {
            for (LocInvSummary summary : summaryList) {
                areaAvailableNum += NumberUtil.toInt(summary.getAvailableNum());
            }
        }
        mTvAreaInvReplenishNum.setText(String.valueOf(areaAvailableNum));

        loadAllInventory();

        // With no stock, a fast-jump page stays open and only warns; any other page closes.
        if (areaAvailableNum <= 0) {
            if (fastJump) {
                FeedbackUtils.showToastRes(this, 2131757097, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            finish();
        } else if (areaAvailableNum < editNum) {
            this.editNum = 0;
            this.mTvEditNum.setText(String.valueOf(editNum));
        }
    }

    /**
     * Totals go into one set of counters per call, chosen by moduleType (0 pick, 1 box pick), so
     * only that panel's three views change; a null underway value counts as 0.
     */
    private void showInvSummaryTotals(List<LocInvSummary> summaryList, int moduleType) {
        int underwayNum = 0;
        int availableNum = 0;
        int totalNum = 0;
        int boxUnderwayNum = 0;
        int boxAvailableNum = 0;
        int boxTotalNum = 0;
        // An empty or null list still writes zeros, clearing totals from an earlier load.
        if (summaryList != null && summaryList.size() > 0) {
            for (LocInvSummary summary : summaryList) {
                if (moduleType == 0) {
                    underwayNum += summary.getReplenishUnderway() != null
                            ? NumberUtil.toInt(summary.getReplenishUnderway()) : 0;
                    availableNum += NumberUtil.toInt(summary.getAvailableNum());
                    totalNum += NumberUtil.toInt(summary.getTotalNum());
                } else if (moduleType == 1) {
                    boxUnderwayNum += summary.getReplenishUnderway() != null
                            ? NumberUtil.toInt(summary.getReplenishUnderway()) : 0;
                    boxAvailableNum += NumberUtil.toInt(summary.getAvailableNum());
                    boxTotalNum += NumberUtil.toInt(summary.getTotalNum());
                }
            }
        }
        if (moduleType == 0) {
            mTvUnderwayNumInChooseLocator.setText(String.valueOf(underwayNum));
            mTvAvailableNumInChooseLocator.setText(String.valueOf(availableNum));
            mTvTotalNumInChooseLocator.setText(String.valueOf(totalNum));
        } else if (moduleType == 1) {
            mTvUnderwayNumInBoxChooseLocator.setText(String.valueOf(boxUnderwayNum));
            mTvAvailableNumInBoxChooseLocator.setText(String.valueOf(boxAvailableNum));
            mTvTotalNumInBoxChooseLocator.setText(String.valueOf(boxTotalNum));
        }
    }

    /**
     * Uses the same rule as submit, a positive quantity, so the button colour shows whether submit
     * will open the confirm dialog.
     */
    private void updateRightButtonColor() {
        if (StringUtils.isNotEmpty(mTvEditNum.getText().toString()) && NumberUtil.toInt(mTvEditNum.getText().toString()) > 0) {
            this.mTvRight.setTextColor(getResources().getColor(2131099743));
        } else {
            this.mTvRight.setTextColor(getResources().getColor(2131099720));
        }
    }
}
