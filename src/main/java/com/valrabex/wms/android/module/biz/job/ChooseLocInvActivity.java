/*
 * Lets the user pick inventory records of one storage location. In single-select mode one record
 * is returned at once; in multi-select mode several can be chosen while a running quantity total
 * is shown. A caller opens the screen through one of the static start methods. These put the
 * display and behaviour flags into the intent and hand over the record list and an optional filter
 * as a sticky EventBus event. initViews reads the flags, initListeners builds the list adapter and
 * dialog, and onViewReady pushes the flags into the adapter and fills the screen. Row taps arrive
 * as toggle events. The chosen records leave by closing the screen and posting a
 * SelectInvListEvent.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ToggleLocInvSelectedEvent;
import com.valrabex.wms.android.event3.SendChooseLocInvDataEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选择库存
 */
public class ChooseLocInvActivity extends BaseActivity {
    /**
     * Built in initListeners; both of its buttons only dismiss it.
     */
    private CustomAlertDialog confirmDialog;

    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.layout_select_all)
    View mLayoutSelectAll;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.rv_inv_list)
    RecyclerView mRvInvList;
    @BindView(R.id.iv_select_all)
    ImageView mIvSelectAll;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    private String locatorCode;
    /**
     * Records supplied by the sticky event and handed to the adapter by refreshInvList.
     */
    private List<LocInv> locInvs;
    /**
     * Records currently ticked in multi-select mode; created on first use by selectAll or
     * onInvSelectionChanged.
     */
    private List<LocInv> selectedInvs;
    /**
     * Mirrors the select-all icon, and toggleSelectAll inverts it.
     */
    private boolean allSelected = false;
    /**
     * Running quantity of the selection as computed by calcInvNum. updateTotalNum keeps it equal
     * to the number shown in mTvTotalNum.
     */
    private int selectedTotalNum = 0;

    private boolean supportMultiSelect = false; //是否支持多选
    /**
     * Created in initListeners and used by onViewReady and refreshInvList.
     */
    private ChooseLocInvAdapter invAdapter;

    private boolean enableBatchSn = false;
    private boolean enableProduceBatchSn = false;
    private boolean enableDefectiveInv = false;

    //是否支持移动锁定库存
    private boolean supportMoveLockedInv = false;

    //启用移动锁定库存权限
    private boolean enableMoveLockedInv;

    /**
     * When true, submit refuses a selection that mixes a batched record with any other record.
     */
    private boolean verifyBatch = false;

    /**
     * Consulted only for single selections; a record it rejects is ignored and the screen stays
     * open.
     */
    private InvFilter invFilter;

    /**
     * When true, calcInvNum counts total quantity instead of frozen or available quantity.
     */
    private boolean showTotalNum = false;
    private boolean showNum = true;
    private boolean showRealNum = false;
    private boolean showOwner = false;

    @Override
    protected void onPrimaryKeyUp() {
        // Forwards the hardware key to the back area only when it is visible, enabled and
        // clickable, so the key acts exactly like a tap.
        if (mLayoutLeft.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!mLayoutLeft.isEnabled() || !mLayoutLeft.isClickable()) {
            return;
        }
        mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Same gating for the confirm area. onLoadingShown makes it unclickable, so this key does
        // nothing while loading.
        if (mLayoutRight.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!mLayoutRight.isEnabled() || !mLayoutRight.isClickable()) {
            return;
        }
        mLayoutRight.performClick();
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps on confirm during loading; onLoadingDismissed restores them.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_job_act_choose_loc_inv;
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        //启用移动锁定库存权限
        enableMoveLockedInv = userProfile != null && userProfile.getEnableMoveLockedInv();

        // The flags were read from the intent in initViews; the adapter is configured before
        // refreshInvList gives it the records.
        if (invAdapter != null) {
            invAdapter.setEnableDefective(enableDefectiveInv);
            invAdapter.setPreferTotalNum(supportMoveLockedInv);
            invAdapter.setUseTotalNum(showTotalNum);
            invAdapter.setShowNum(showNum);
            invAdapter.setEditMode(showRealNum);
            invAdapter.setShowDetail(showOwner);
        }

        setLocator();
        refreshInvList();
        // Starts the total at zero; updateBottomBar may then recompute it by selecting every
        // record.
        updateTotalNum(0);
        updateBottomBar();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_choose_loc_inv);
        mTvTitle.setVisibility(View.VISIBLE);

        mTvRight.setText(R.string.menu_confirm);
        // Confirm starts grey until updateSubmitColor sees a valid selection.
        mTvRight.setTextColor(getResources().getColor(R.color.disabledText));
    }

    @Override
    protected void initListeners() {
        mRvInvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvInvList.setHasFixedSize(true);

        // The adapter keeps the multi-select flag given here, so initViews must already have read
        // it from the intent.
        ChooseLocInvAdapter adapter = new ChooseLocInvAdapter(this, supportMultiSelect);
        mRvInvList.setAdapter(adapter);
        invAdapter = adapter;

        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitleRes(R.string.msg_binned_operate_hint);
        dialog.setPositiveButton(R.string.msg_do_continue, this::dismissDialogOnCancel);
        dialog.setNegativeButton(R.string.ib_exit, this::dismissDialogOnConfirm);
        confirmDialog = dialog;
    }

    private void dismissDialogOnCancel(View view) {
        confirmDialog.dismiss();
    }

    private void dismissDialogOnConfirm(View view) {
        confirmDialog.dismiss();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // Without an intent, every flag keeps its field default.
        if (intent == null) {
            return;
        }
        // Keys must match those written by launch. The produce-batch and defective flags are
        // stored under enableProduceBatchSn and enableDefectiveInventory.
        supportMultiSelect = intent.getBooleanExtra("supportMultiSelect", false);
        locatorCode = intent.getStringExtra("locatorCode");
        enableBatchSn = intent.getBooleanExtra("enableBatchSn", false);
        enableProduceBatchSn = intent.getBooleanExtra("enableProduceBatchSn", false);
        enableDefectiveInv = intent.getBooleanExtra("enableDefectiveInventory", false);
        supportMoveLockedInv = intent.getBooleanExtra("supportMoveLockedInv", false);
        showTotalNum = intent.getBooleanExtra("showTotalNum", false);
        verifyBatch = intent.getBooleanExtra("verifyBatch", false);
        // showNum defaults to true, unlike the other flags.
        showNum = intent.getBooleanExtra("showNum", true);
        showRealNum = intent.getBooleanExtra("showRealNum", false);
        showOwner = intent.getBooleanExtra("showOwner", false);
    }

    private void setLocator() {
        mTvLocator.setText(locatorCode);
    }

    private void refreshInvList() {
        // Passes the current list reference to the adapter. Selection flags live on the records
        // themselves, so a full refresh redraws them.
        invAdapter.setItems(locInvs);
        invAdapter.notifyDataSetChanged();
    }

    private void selectSingleInv(LocInv inv) {
        if (inv == null) {
            return;
        }
        // A filter that refuses the record makes the tap do nothing.
        if (invFilter != null) {
            if (!invFilter.accept(inv)) {
                return;
            }
        }
        List<LocInv> locInvs = new ArrayList<>();
        locInvs.add(inv);
        // Closes the screen, then posts a one-record list for whichever subscriber awaits the
        // result.
        finish();
        EventBus.getDefault().post(new SelectInvListEvent(locInvs));
    }

    private void selectAll(boolean isSelected) {
        // With no records nothing changes, not even the select-all icon.
        if (locInvs == null || locInvs.size() == 0) {
            return;
        }

        // Rebuilds the selection from scratch, so no record is listed twice and the total is
        // recomputed rather than adjusted.
        if (selectedInvs == null) {
            selectedInvs = new ArrayList<>();
        } else {
            selectedInvs.clear();
        }

        int totalNum = 0;
        for (LocInv item : locInvs) {
            item.setIsSelected(isSelected);
            if (isSelected) {
                selectedInvs.add(item);
                // E.g. with showTotalNum off and nothing frozen, a SKU record with 5 available
                // plus a box record of 2 boxes of 12 gives 5 + 24 = 29.
                totalNum += calcInvNum(item);
            }
        }

        updateTotalNum(totalNum);

        refreshInvList();

        updateSelectAllIcon(isSelected);

        updateSubmitColor();
    }

    private void updateSelectAllIcon(boolean isSelected) {
        // Keeps allSelected in step with the icon, so toggleSelectAll always flips from the state
        // shown.
        allSelected = isSelected;
        int src = isSelected ? R.drawable.ic_select_selected : R.drawable.ic_select_normal;
        mIvSelectAll.setImageResource(src);
    }

    private void updateTotalNum(int totalNum) {
        selectedTotalNum = totalNum;
        mTvTotalNum.setText(String.valueOf(totalNum));
    }

    private void updateBottomBar() {
        // Confirm and select-all exist only in multi-select mode; in single-select a tap picks a
        // record directly.
        mLayoutRight.setVisibility(supportMultiSelect ? View.VISIBLE : View.GONE);
        mTvRight.setVisibility(supportMultiSelect ? View.VISIBLE : View.GONE);

        mLayoutSelectAll.setVisibility(supportMultiSelect ? View.VISIBLE : View.GONE);
        if (supportMultiSelect) {
            // Multi-select opens with every record ticked.
            selectAll(true);
        }
    }

    private void onInvSelectionChanged(LocInv inv, boolean isSelected) {
        if (selectedInvs == null) {
            selectedInvs = new ArrayList<>();
        }
        // Adjusts the running total by this record's quantity instead of recounting; e.g. a total
        // of 29 minus a 24-unit box gives 5.
        int totalNum = selectedTotalNum;
        int invNum = calcInvNum(inv);
        if (isSelected) {
            totalNum += invNum;
            // The contains check keeps a record from being listed twice.
            if (!selectedInvs.contains(inv)) {
                selectedInvs.add(inv);
            }
        } else {
            totalNum -= invNum;
            selectedInvs.remove(inv);
        }

        updateTotalNum(totalNum);

        // The select-all icon is ticked only when the selection size equals the record count.
        boolean isAll = locInvs != null && selectedInvs != null && selectedInvs.size() == locInvs.size();
        updateSelectAllIcon(isAll);

        updateSubmitColor();
    }

    @OnClick
    public void back() {
        finish();
    }

    private void next() {
        // Returns the whole selection list; submit calls this only after its checks pass.
        finish();
        EventBus.getDefault().post(new SelectInvListEvent(selectedInvs));
    }

    //更新确定按键颜色
    private void updateSubmitColor() {
        //如果启用移动锁定库存为true时
        if (enableMoveLockedInv) {
            //选择锁定库存列表中大于0，
            if (selectedInvs != null && selectedInvs.size() > 0) {
                // Any non-empty selection enables confirm for permission holders, whatever its
                // quantity.
                mTvRight.setTextColor(getResources().getColor(R.color.colorPrimary));

            } else {
                mTvRight.setTextColor(getResources().getColor(R.color.disabledText));
            }
        } else {
            // Without the permission, the colour follows the summed quantity, so a selection whose
            // records count as 0 keeps confirm grey.
            if (selectedTotalNum > 0) {
                mTvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                mTvRight.setTextColor(getResources().getColor(R.color.disabledText));
            }
        }
    }

    @OnClick
    public void submit() {
        // Taps and the secondary key are ignored while loading.
        if (isLoadingShowing()) {
            return;
        }
        //如果启用移动锁定库存为true时
        if (enableMoveLockedInv) {
            // Permission holders need at least one selected record.
            if (selectedInvs == null || selectedInvs.size() == 0) {
                FeedbackUtils.showToastRes(ChooseLocInvActivity.this, R.string.msg_shelf_not_select_inv, Toast.LENGTH_SHORT);
                return;
            }
        } else {
            // Otherwise the summed quantity must be non-zero; this mirrors updateSubmitColor.
            if (selectedTotalNum == 0) {
                FeedbackUtils.showToastRes(ChooseLocInvActivity.this, R.string.msg_shelf_not_select_inv, Toast.LENGTH_SHORT);
                return;
            }
        }

        if (verifyBatch) {
            // Counts selected records that carry a batch: a produce batch when that is enabled,
            // otherwise an in-stock batch when that is enabled. Each record is counted at most
            // once.
            int count = 0;
            for (LocInv locInv : selectedInvs) {
                if (enableProduceBatchSn && locInv.getEnableProduceBatchSn() && locInv.getProduceBatchId() != null && StringUtils.isNotEmpty(locInv.getProduceBatchId())) {
                    count++;
                } else if (enableBatchSn && locInv.getEnableInBatchSn() && locInv.getInBatchId() != null && StringUtils.isNotEmpty(locInv.getInBatchId())) {
                    count++;
                }
            }
            // Allows either no batched record or one batched record on its own. E.g. one batched
            // record plus one plain record gives count 1 with size 2, which is refused.
            if (count > 1 || (count == 1 && selectedInvs.size() > 1)) {
                FeedbackUtils.showToastMessage(ChooseLocInvActivity.this, getString(R.string.msg_choose_unvaild_batch_or_invs), Toast.LENGTH_SHORT);
                return;
            }
        }

        next();
    }

    @OnClick
    public void toggleSelectAll() {
        // Select-all is inert in single-select mode.
        if (!supportMultiSelect) {
            return;
        }
        // Inverts the state last shown by the icon.
        boolean isAll = !allSelected;
        selectAll(isAll);
    }

    //计算库存对象的数量
    private int calcInvNum(LocInv inv) {
        // SKU records count their own quantity. That is the total quantity when showTotalNum is
        // set, otherwise the frozen quantity if above 0, otherwise the available quantity.
        if (LocInvType.SKU.key == inv.getType()) {
            if (showTotalNum) {
                return NumberUtil.toInt(inv.getTotalNum());
            } else {
                int freezeNum = NumberUtil.toInt(inv.getFreezeNum());
                return NumberUtil.toInt(freezeNum > 0 ? inv.getFreezeNum() : inv.getAvailableNum());
            }
        } else if (LocInvType.BOX.key == inv.getType()) {
            int num;
            if (showTotalNum) {
                num = NumberUtil.toInt(inv.getTotalNum());
            } else {
                int freezeNum = NumberUtil.toInt(inv.getFreezeNum());
                num = NumberUtil.toInt(freezeNum > 0 ? inv.getFreezeNum() : inv.getAvailableNum());
            }
            // Box records multiply that per-box count by the SKU count per box; e.g. 2 boxes of 12
            // give 24. Any other record type counts 0.
            return NumberUtil.toInt(inv.getSkuNum()) * num;
        }
        return 0;
    }

    /**
     * Sticky delivery hands over the records posted by launch, even though they are posted after
     * startActivity, once this activity is registered.
     */
    @Subscribe(sticky = true)
    public void onSendChooseLocInvDataEvent(SendChooseLocInvDataEvent event) {
        if (event != null) {
            this.locInvs = event.getLocInvs();
            this.invFilter = event.getCallback();
            // Removing the sticky event stops a later screen from receiving the same records.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onToggleLocInvSelectedEvent(ToggleLocInvSelectedEvent event) {
        // Multi-select reads the selection flag already carried by the record, while single-select
        // returns the record at once.
        LocInv inv = event.getLocInv();
        if (supportMultiSelect) {
            onInvSelectionChanged(inv, inv.getIsSelected());
        } else {
            selectSingleInv(inv);
        }
    }

    /**
     * 单独启动页面
     *
     * @param context
     * @param supportMultiSelect 是否支持多选
     * @param locatorCode        库位编码
     * @param enableBatchSn      启用入库批次
     * @param enableProduceBatch 启用生产批次
     * @param enableDefective    启用不良品拣选
     * @param locInvs            库存列表
     */

    public static void start(Context context, boolean supportMultiSelect,
                             String locatorCode, boolean enableBatchSn, boolean enableProduceBatch, boolean enableDefective,
                             boolean showTotalNum, boolean verifyBatch, boolean showNum, List<LocInv> locInvs) {
        // Fixed defaults: no locked-inventory move, no real-number editing, no owner detail and no
        // filter.
        launch(context, supportMultiSelect, locatorCode, enableBatchSn, enableProduceBatch, enableDefective, false,
                showTotalNum, verifyBatch, showNum, false, false, locInvs, null);
    }

    public static void startWithOptions(Context context, boolean supportMultiSelect,
                                        String locatorCode, boolean enableBatchSn, boolean enableProduceBatch, boolean enableDefective,
                                        boolean supportMoveLockedInv, boolean showTotalNum, boolean verifyBatch, boolean showNum, List<LocInv> locInvs) {
        // Same as start, but the caller sets supportMoveLockedInv.
        launch(context, supportMultiSelect, locatorCode, enableBatchSn, enableProduceBatch, enableDefective, supportMoveLockedInv,
                showTotalNum, verifyBatch, showNum, false, false, locInvs, null);
    }

    public static void startWithBatchOptions(Context context, boolean supportMultiSelect,
                                             String locatorCode, boolean enableBatchSn, boolean enableProduceBatch, boolean enableDefective,
                                             boolean supportMoveLockedInv, boolean showTotalNum, boolean verifyBatch, boolean showNum, boolean showOwner,
                                             List<LocInv> locInvs) {
        // Also lets the caller set showOwner.
        launch(context, supportMultiSelect, locatorCode, enableBatchSn, enableProduceBatch, enableDefective, supportMoveLockedInv,
                showTotalNum, verifyBatch, showNum, false, showOwner, locInvs, null);
    }

    public static void startWithFilter(Context context, String locatorCode,
                                       boolean enableBatchSn, List<LocInv> locInvs, InvFilter invFilter) {
        // Single-select with produce batch enabled, total quantity counted, numbers shown,
        // real-number editing on, and the filter applied to each pick.
        launch(context, false, locatorCode, enableBatchSn, true, false, false,
                true, false, true, true, false, locInvs, invFilter);
    }

    private static void launch(Context context, boolean supportMultiSelect,
                               String locatorCode, boolean enableBatchSn, boolean enableProduceBatch, boolean enableDefective, boolean supportMoveLockedInv,
                               boolean showTotalNum, boolean verifyBatch, boolean showNum, boolean showRealNum, boolean showOwner, List<LocInv> locInvs,
                               InvFilter invFilter) {
        // The record list and filter do not travel in the intent; they follow as a sticky event.
        Intent intent = new Intent(context, ChooseLocInvActivity.class);
        intent.putExtra("supportMultiSelect", supportMultiSelect);
        intent.putExtra("locatorCode", locatorCode);
        intent.putExtra("enableBatchSn", enableBatchSn);
        intent.putExtra("enableProduceBatchSn", enableProduceBatch);
        intent.putExtra("enableDefectiveInventory", enableDefective);
        intent.putExtra("supportMoveLockedInv", supportMoveLockedInv);
        intent.putExtra("showTotalNum", showTotalNum);
        intent.putExtra("verifyBatch", verifyBatch);
        intent.putExtra("showNum", showNum);
        intent.putExtra("showRealNum", showRealNum);
        intent.putExtra("showOwner", showOwner);

        context.startActivity(intent);
        // Sticky, so the event is held until the new activity subscribes, which happens after
        // startActivity returns.
        EventBus.getDefault().postSticky(new SendChooseLocInvDataEvent(locInvs, invFilter));
    }

    /**
     * Decides whether a tapped record may be returned in single-select mode.
     */
    public interface InvFilter {
        boolean accept(LocInv locInv);
    }
}
