/*
 * Collects the inventory rows to switch between normal and defective property, starting from a
 * scanned source locator, and hands the finished list to InvPropConvertOnActivity. A scanned code
 * is queried, the result is filtered by direction, SKU type, available count and owner, and the
 * remaining rows are passed to InvPropConvertOffActivity. Rows come back through
 * SubmitInvPropConvertOffEvent and are kept in mDetailList, indexed in mDetailMap by lowercased
 * skuId, produce batch and source locator, while mTotalNum keeps their count sum. Quantity edits,
 * serial number lists, deletes, owner changes and FinishJobEvent all update that shared state
 * before refreshDetailList redraws it. A sticky StartModuleFastJumpEvent switches the screen to
 * fast-jump mode, in which the owner and SKU come from the passed inventory instead of the owner
 * selector.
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
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.event.SubmitSerialNumberListEvent;
import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.event3.SubmitInvPropConvertOffEvent;
import com.valrabex.wms.android.event3.DeleteJobDetailEvent;
import com.valrabex.wms.android.event3.EditJobDetailNumEvent;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.job.JobDetail;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.goods.SingleOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 库存属性转换【转换开始】
 */
public class InvPropConvertTodoActivity extends BaseActivity {

    /**
     * Shows mDetailList through mDetailAdapter; it is redrawn in full by refreshDetailList after
     * every change to the rows.
     */
    @BindView(R.id.rv_data_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.tv_owner)
    TextView mTvOwner;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    /**
     * Source locator input. A tap on its executable area, the Done action or a hardware Enter all
     * lead to submitLocatorCode.
     */
    @BindView(R.id.tv_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.tv_move_on_mode)
    TextView mTvMoveOnMode;

    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.layout_owner)
    View mLayoutOwner;
    @BindView(R.id.layout_locator)
    View mLayoutLocator;
    @BindView(R.id.layout_edit)
    View mLayoutEdit;
    @BindView(R.id.layout_num)
    View mLayoutNum;
    @BindView(R.id.layout_skuDetail)
    View mLayoutSkuDetail;
    @BindView(R.id.layout_move_on_mode)
    View mLayoutMoveOnMode;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    /**
     * Gets the current mDetailList, which may be null, each time refreshDetailList runs.
     */
    private InvPropConvertOffDetailAdapter mDetailAdapter;

    private CustomAlertDialog mExitDialog; // 提示窗：返回提醒弹框
    private CustomAlertDialog mChangeOwnerDialog; // 提示窗：是否更换货主

    private ChooseConditionDialog mMoveOnModeDialog; // 选择器弹框
    private SkuNumEditDialog mSkuNumEditDialog; // 修改数量弹框

    private LocInvQueryApi mLocInvApi;

    private boolean mIsConvertDefective; // 是否转换残次库存（true:残次->常品,false:常品->残次）
    /**
     * Key of a MoveOnTargetMode. It is stored per conversion direction in sessionStore and changed
     * only through the mode dialog.
     */
    private int mMoveOnMode; // 移仓目标库位模式
    private boolean mEnableSn; // 是否启用SN序列号管理

    private boolean mEnableDefectiveInv; // 是否启用残次库存
    private boolean mEnableBatchSn; // 是否启用批次号
    private boolean mEnableProduceBatchSn; // 是否启用生产批次号
    private boolean mEnable3PL; // 是否启用货主

    /**
     * Set only by onStartModuleFastJumpEvent. It decides the entry path in onViewReady, whether
     * back asks for confirmation, and whether the screen closes after a job finishes.
     */
    private boolean mIsFromFastJump; // 从模块快捷跳转过来
    private SkuLocModuleFastJumpData mFastJumpData;

    private List<JobDetail> mDetailList; // 转换的明细列表
    /**
     * Holds the same JobDetail objects as mDetailList, one per key, and must be changed together
     * with the list. Both are null until tryAddDetail first builds them, and changeOwner sets them
     * back to null.
     */
    private Map<String, JobDetail> mDetailMap; // skuId+produceBatchId+locatorId,JobDetail
    /**
     * Keyed by skuId alone, so rows of one SKU from different batches or locators share one entry.
     * changeOwner replaces the map with an empty one instead of null, because several handlers
     * call get on it without a null check.
     */
    private Map<String, List<SerialNumber>> mSerialNumberMap = new HashMap<>(); // skuId, serialNumberList
    /**
     * Taken from the last SubmitInvPropConvertOffEvent and passed on unchanged to
     * InvPropConvertOnActivity.
     */
    private List<String> mNameList;
    /**
     * Changed step by step as rows are added, edited or removed, and never recomputed from the
     * list. For example, adding rows of 3 and 4 gives 7, and editing the 4 to 1 gives 4.
     */
    private int mTotalNum = 0; // 明细列表的总数

    private Owner mOwner; // 当前选择的货主
    /**
     * The owner picked in the selector while the change-owner dialog is waiting.
     * onChangeOwnerConfirmed applies it; cancelling leaves mOwner as it was.
     */
    private Owner mPendingOwner; // 要更换的货主

    // 路由方法
    public static void start(Context context, boolean isConvertDefective) {
        // The extra selects the direction, and false means normal to defective. CLEAR_TOP with
        // SINGLE_TOP brings an existing instance back to the top and closes the screens above it,
        // instead of creating a second one.
        Intent intent = new Intent(context, InvPropConvertTodoActivity.class);
        intent.putExtra("isConvertDefective", isConvertDefective);//是否转换残次库存（true:残次->常品,false:常品->残次）
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_module_inv_prop_convert_todo;
    }

    @Override
    protected void onViewReady() {
        //库存属性配置与设定
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        //当前登录用户或企业信息
        UserProfile profile = sessionStore.getUserProfile();
        // Without defective inventory the screen shows a toast and closes. finish only schedules
        // the close, so the rest of this method still runs.
        this.mEnableDefectiveInv = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        if (!this.mEnableDefectiveInv) {
            FeedbackUtils.showToastRes(this, R.string.msg_not_enable_inv_prop_defective, Toast.LENGTH_SHORT);
            finish();
        }
        this.mEnableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        this.mEnableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();
        this.mEnableSn = storagePolicy != null && storagePolicy.getEnableSn();
        this.mEnable3PL = profile != null && profile.getEnable3PL();

        this.mMoveOnMode = getSavedMoveOnMode();
        // Any stored key other than SINGLE becomes MULTI. For example, a never-saved or unknown
        // value falls back to MULTI.
        this.mMoveOnMode = mMoveOnMode != MoveOnTargetMode.SINGLE.key ? MoveOnTargetMode.MULTI.key : mMoveOnMode;
        // Runs after mMoveOnMode is settled, so the dialog's preselected entry and the shown label
        // match it.
        initMoveOnModeOptions();

        // Fast-jump entry skips owner selection and takes the owner from the first inventory row.
        // If the data has no locator or no rows, applyFastJumpInv returns and no owner is set.
        if (this.mIsFromFastJump) {
            Locator locator = mFastJumpData != null ? mFastJumpData.getLocator() : null;
            List<LocInv> locInvList = mFastJumpData != null ? mFastJumpData.getLocInvList() : null;
            applyFastJumpInv(locator, locInvList);
        } else {
            initOwner();
        }
    }

    @Override
    public void onBackPressed() {
        // A fast-jump entry leaves without the confirm dialog and posts FinishModuleFastJumpEvent. Otherwise the
        // user must confirm, because the scanned rows would be lost.
        if (mIsFromFastJump) {
            // Skips the confirm dialog and tells fast-jump subscribers that the module has closed.
            finishAndNotify();
        } else {
            mExitDialog.show();
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps the primary hardware key to the back area, but only when that area could be tapped
        // by hand at this moment.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Maps the secondary key to submit. mLayoutRight is made unclickable while a request is
        // loading, so the key does nothing during requests.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @OnClick(R.id.layout_left)
    public void back() {
        // Ignores back while a request is running, so its callback still finds this screen open.
        if (isLoadingShowing()) {
            return;
        }

        onBackPressed();
    }

    @OnClick(R.id.layout_move_on_mode)
    public void chooseMoveOnMode() {
        hideKeyboard(this.mEtLocatorCode);//隐藏软件盘
        List<String> optionList = mMoveOnModeDialog.getItems();
        // Stays -1, meaning nothing preselected, when there are no options or the current mode's
        // label is not among them.
        int selectedIndex = -1;
        if (optionList != null && optionList.size() > 0) {
            // Matched by display text, since the dialog holds only strings.
            selectedIndex = optionList.indexOf(MoveOnTargetMode.getValueByKey(this, mMoveOnMode));
        }
        mMoveOnModeDialog.showWithPosition(selectedIndex);
    }

    @OnClick(R.id.layout_owner)
    public void chooseOwner() {
        // The chosen owner comes back through onSubmitSelectedOwnerEvent.
        SingleOwnerSelectorActivity.start(this, mOwner, false);
    }

    @Override
    protected void initViews() {
        // Read here because onViewReady, getSavedMoveOnMode and the titles all depend on the
        // direction. A missing extra means normal to defective.
        mIsConvertDefective = getIntent().getBooleanExtra("isConvertDefective", false);
    }

    @Override
    protected void initServices() {
        super.initServices();
        mLocInvApi = LocInvApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);// 初始化Left
        mIvLeft.setImageResource(R.drawable.selector_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(mIsConvertDefective ? R.string.title_module_plate_inv_prop_defective : R.string.title_module_plate_inv_prop_normal);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.btn_txt_submit);
        // Submit starts grey. refreshRightButtonColor highlights it once any row has a positive
        // count.
        mTvRight.setTextColor(getResources().getColor(R.color.disable_txt));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mLayoutMoveOnMode.setVisibility(View.VISIBLE);
        mLayoutLocator.setVisibility(View.GONE);

        mSkuNumEditDialog = new SkuNumEditDialog(this);
        mSkuNumEditDialog.setShowLocator(true);
        // The dialog result goes to onSkuNumEdited, which applies it through updateDetailNum.
        mSkuNumEditDialog.setCallback((editType, skuNum, jobDetail) -> onSkuNumEdited(editType, skuNum, jobDetail));

        mChangeOwnerDialog = new CustomAlertDialog(this);
        mChangeOwnerDialog.setTitleRes(R.string.txt_tip_change_owner_title);
        mChangeOwnerDialog.setMessageWithWarningRes(R.string.txt_tip_confirm_change_owner, R.string.txt_tip_confirm_change_owner_warning);
        mChangeOwnerDialog.setNegativeButton(R.string.btn_txt_cancel, (view) -> onChangeOwnerCanceled(view));
        // Confirming applies mPendingOwner and drops every collected row, as done in changeOwner.
        mChangeOwnerDialog.setPositiveButton(R.string.btn_txt_confirm, (view) -> onChangeOwnerConfirmed(view));

        mMoveOnModeDialog = new ChooseConditionDialog(this);
        mMoveOnModeDialog.setTitle(R.string.txt_choose_condition_move_on_to_target_mode);
        mMoveOnModeDialog.setListener((selectedOption) -> onMoveOnModeSelected(selectedOption));

        mExitDialog = new CustomAlertDialog(this);
        mExitDialog.setTitleRes(R.string.txt_tip_title);
        // The exit warning text follows the conversion direction, like the title.
        mExitDialog.setMessageRes(mIsConvertDefective ? R.string.txt_tip_close_inv_prop_todo_defective : R.string.txt_tip_close_inv_prop_todo_normal);
        mExitDialog.setNegativeButton(R.string.btn_txt_cancel, (view) -> onExitCanceled(view));
        mExitDialog.setPositiveButton(R.string.btn_txt_confirm, (view) -> onExitConfirmed(view));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this));
        mRvDetailList.setHasFixedSize(true);
        mDetailAdapter = new InvPropConvertOffDetailAdapter(this);
        mRvDetailList.setAdapter(mDetailAdapter);

        mEtLocatorCode.setHint(R.string.txt_hint_input_source_locator);
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                // The same path as the editor action, so tapping the field's executable area
                // submits the typed code.
                submitLocatorCode();
            }
        });
        // Returns false, so the editor keeps its own handling of the action.
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtLocatorCode.requestFocus();//自动获取焦点

        // Shows a count of zero and a grey submit button before any row exists.
        refreshNumText();
        refreshRightButtonColor();
    }

    @OnTouch(R.id.layout_right)
    public boolean hideKeyboard(View view) {
        hideSoftInputFrom(this.mEtLocatorCode);//隐藏软件盘
        // Returning false leaves the touch unconsumed, so the click on the same view still reaches
        // submit.
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // After a login completes, the screen closes and the collected rows are lost.
        finish();
    }

    public void finishAndNotify() {
        finish();
        // Posted after finish, so fast-jump subscribers learn that this module has ended.
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    private void onExitCanceled(View view) {
        mExitDialog.dismiss();
    }

    private void onExitConfirmed(View view) {
        mExitDialog.dismiss();
        // Closing discards all collected rows; nothing is saved.
        finish();
    }

    // 初始化货主
    private void initOwner() {
        // With 3PL the owner row is shown and the selector opens at once. Otherwise the default
        // owner is fetched in the background, and mOwner stays null if that fails.
        if (mEnable3PL) {
            mLayoutOwner.setVisibility(View.VISIBLE);
            chooseOwner();
        } else {// 设置默认货主，如果没有返回null
            mLayoutOwner.setVisibility(View.GONE);
            loadDefaultOwner();
        }
    }

    // 更换货主
    private void changeOwner(Owner data) {
        // The rows belong to the previous owner, so the rows, serial lists and count are all reset
        // before the new owner is shown.
        mOwner = data;
        mPendingOwner = null;
        mDetailList = null;
        mSerialNumberMap = new HashMap<>();
        mDetailMap = null;
        mTotalNum = 0;

        // Passes a null list to the adapter, and the count text shows 0.
        refreshDetailList();
        setOwner();
    }

    private void refreshDetailList() {
        // Hands over the list object itself, so later changes to mDetailList show after the next
        // notify.
        mDetailAdapter.setJobDetails(mDetailList);
        mDetailAdapter.notifyDataSetChanged();
        refreshNumText();
    }

    private void onChangeOwnerConfirmed(View view) {
        mChangeOwnerDialog.dismiss();
        // Applies the owner held since onSubmitSelectedOwnerEvent.
        changeOwner(mPendingOwner);
    }

    private void onChangeOwnerCanceled(View view) {
        mChangeOwnerDialog.dismiss();
    }

    /**
     * 返回值为true,则会消费掉该事件
     */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Fires on the Done action or on the key-down of a hardware Enter, not on key-up. A repeat
        // call finds the field already cleared and returns early in submitLocatorCode.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            submitLocatorCode();
        }
        return false;
    }

    private int getSavedMoveOnMode() {
        // Each direction keeps its own stored mode, so switching direction does not carry the
        // choice over.
        return mIsConvertDefective ? sessionStore.getInvPropConvertDefectiveMoveOnMode() : sessionStore.getInvPropConvertNormalMoveOnMode();
    }

    private void onMoveOnModeSelected(String selectedOption) {
        int clickedMode = MoveOnTargetMode.getKeyByValue(this, selectedOption);
        // Saves and refreshes only on a real change; choosing the current mode again does nothing.
        if (clickedMode != mMoveOnMode) {
            this.mMoveOnMode = clickedMode;
            saveMoveOnMode(mMoveOnMode);
            refreshMoveOnModeText();
        }
    }

    private void initMoveOnModeOptions() {
        List<String> moveOnTargetModList = new ArrayList<>();
        int selectedIndex = 0;
        // Lists every MoveOnTargetMode label in enum order and remembers the index of the current
        // one. It stays 0 if none matches.
        for (MoveOnTargetMode moveOnMode : MoveOnTargetMode.values()) {
            moveOnTargetModList.add(moveOnMode.getValue(this));
            if (mMoveOnMode == moveOnMode.key) {
                selectedIndex = moveOnTargetModList.size() - 1;
            }
        }
        mMoveOnModeDialog.setItems(moveOnTargetModList, selectedIndex);
        refreshMoveOnModeText();
    }

    private void refreshMoveOnModeText() {
        mTvMoveOnMode.setText(MoveOnTargetMode.getValueByKey(this, mMoveOnMode));
    }

    /**
     * 设置货主名称
     */
    private void setOwner() {
        // A missing owner or empty name clears the label instead of showing stale text.
        if (mOwner != null && StringUtils.isNotEmpty(mOwner.getOwnerName())) {
            mTvOwner.setText(mOwner.getOwnerName());
        } else {
            mTvOwner.setText(null);
        }
        // Re-evaluated here because every owner change passes through this method.
        refreshRightButtonColor();
    }

    private void saveMoveOnMode(int sourceType) {
        if (mIsConvertDefective) {
            sessionStore.saveInvPropConvertDefectiveMoveOnMode(sourceType);
        } else {
            sessionStore.saveInvPropConvertNormalMoveOnMode(sourceType);
        }
    }

    private void submitLocatorCode() {
        // The field is cleared and the keyboard hidden before any check, so it is ready for the
        // next scan even when this code is empty or rejected.
        String sourceNo = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText("");
        hideKeyboard(mEtLocatorCode);//隐藏软件盘

        if (StringUtils.isEmpty(sourceNo)) {
            return;
        }

        // With 3PL, a named owner is required before querying, because filterValidInv then
        // compares each row's owner. Without 3PL the query runs even if mOwner is null.
        if (!mEnable3PL || (mOwner != null && !StringUtils.isEmpty(mOwner.getOwnerName()))) {
            loadLocatorInv(sourceNo);
        } else {
            FeedbackUtils.showToastRes(this, R.string.txt_tip_scan_locator_found_inv_but_no_owner, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Loads default owner.
     */
    private void loadDefaultOwner() {
        // Both callbacks go through applyDefaultOwner, which dismisses the loading view.
        showLoading();
        ownerRepository.fetchDefaultOwner(new ResponseCallback<GetDefaultOwnerResponse>(this) {
            @Override
            public void onError(int code, String msg) {
                // A failed lookup leaves the owner null without any message.
                applyDefaultOwner(null);
            }

            @Override
            public void onSuccess(GetDefaultOwnerResponse response) {
                applyDefaultOwner(response.getOwner());
            }
        });
    }

    /**
     * Applies default owner.
     *
     * @param owner the owner
     */
    private void applyDefaultOwner(Owner owner) {
        // The owner label is not updated here; setOwner is not called.
        dismissLoading();
        mOwner = owner;
    }

    private void loadLocatorInv(String locatorCode) {
        showLoading();
        // The answer goes to onLoadLocatorInvSucceed or onLoadLocatorInvFailed, and each of them
        // dismisses the loading view.
        mLocInvApi.queryLocInvByLocatorCode(
                null, locatorCode, mEnableBatchSn, mEnableProduceBatchSn, Boolean.TRUE, Boolean.TRUE,
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        onLoadLocatorInvFailed(msg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        Locator locator = response.getLocator();
                        List<LocInv> locInvList = response.getInvList();
                        onLoadLocatorInvSucceed(locator, locInvList);
                    }
                }
        );
    }

    /**
     * Apply locator inv fast jump module.
     */
    public void applyFastJumpInv(Locator defaultLocator, List<LocInv> locInvList) {
        // Returns quietly when data is missing; mOwner is left as it was.
        if (defaultLocator == null || locInvList == null || locInvList.size() == 0) {
            return;
        }
        // Only the first row is used. For example, with three rows of different SKUs, only the
        // first row's owner and SKU are used.
        LocInv locInv = locInvList.iterator().next();

        // 设置货主
        Owner owner = new Owner();
        // The owner is built from the row's id and name, so the filterValidInv owner check passes
        // for that row's owner.
        owner.setOwnerId(locInv.getOwnerId());
        owner.setOwnerName(locInv.getOwnerName());

        mOwner = owner;
        setOwner();

        // Queries that SKU on the locator again instead of using the passed list directly.
        loadSkuLocInv(defaultLocator, locInv);
    }

    /**
     * Loads lcoator inv and prompt error.
     *
     * @param msg the message
     */
    private void onLoadLocatorInvFailed(String msg) {
        dismissLoading();

        // An empty server message is replaced with the generic "no suitable stock on locator" tip.
        String tip = StringUtils.isEmpty(msg) ? getString(R.string.txt_tip_inv_property_convert_todo_locator_has_not_normal_inv) : msg;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, tip, Toast.LENGTH_SHORT);
    }

    private void onLoadLocatorInvSucceed(Locator locator, List<LocInv> locInvList) {
        // A missing locator, or a defective-use locator in the normal to defective direction, is
        // rejected before any row is checked.
        if (!isLocatorAvailable(locator)) {
            dismissLoading();

            String unavailableTip = getString(R.string.txt_tip_inv_property_convert_todo_locator_has_not_normal_inv);
            onLoadLocatorInvFailed(unavailableTip);
            return;
        }

        // filterValidInv returns null for an empty input, so both null and empty count as "nothing
        // to convert" below.
        locInvList = filterValidInv(locInvList);

        if (locInvList == null || locInvList.size() == 0) {
            dismissLoading();

            String tipEmpty = getString(R.string.txt_tip_inv_property_convert_todo_locator_has_not_normal_inv);
            onLoadLocatorInvFailed(tipEmpty);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // Passes mDetailMap, which is null before the first row, together with the filtered rows.
        // onSubmitInvPropConvertOffEvent is the handler here that adds submitted rows to the list.
        InvPropConvertOffActivity.launch(this, mIsConvertDefective, true, mOwner, locator, mDetailMap, locInvList);

        dismissLoading();
    }

    private void next() {
        // Called from submit only after every row has a positive count.
        InvPropConvertOnActivity.start(this, mIsConvertDefective, mDetailList, mOwner, mNameList);
    }

    private boolean isLocatorAvailable(Locator locator) {
        if (locator == null) {
            return false;
        }

        // The defective to normal direction accepts any locator. The other direction refuses
        // locators whose use mode is DEFECTIVE; for example, such a locator with
        // mIsConvertDefective false gives false.
        return mIsConvertDefective || LocatorUseMode.DEFECTIVE.key != locator.getLocatorUseMode();
    }

    /**
     * Filters valid locator inv
     */
    private List<LocInv> filterValidInv(List<LocInv> locInvList) {
        // Callers treat this null the same as an empty result.
        if (locInvList == null || locInvList.size() == 0) {
            return null;
        }

        List<LocInv> validInvList = new ArrayList<>();
        for (LocInv locInv : locInvList) {
            // Uses NumberUtil.toInt on the available count; a row whose value converts to 0 is
            // dropped below.
            int availableNum = NumberUtil.toInt(locInv.getAvailableNum());
            String skuCode = null;
            // SKU rows take their code, BOX rows are skipped, and any other type keeps a null code
            // and so fails the check below.
            if (LocInvType.SKU.key == locInv.getType()) {
                skuCode = locInv.getSkuCode();
            } else if (LocInvType.BOX.key == locInv.getType()) {
                continue;
            }

            // Defective to normal keeps rows whose property is not NORMAL. Normal to defective
            // keeps rows whose property is not DEFECTIVE. Both also need a non-zero available
            // count and a SKU code.
            boolean isValid = mIsConvertDefective ?
                    (availableNum != 0 && !StringUtils.isEmpty(skuCode) && locInv.getInventoryProperty() != LocInvProperty.NORMAL.key)// 残次>>常品
                    : (availableNum != 0 && !StringUtils.isEmpty(skuCode) && locInv.getInventoryProperty() != LocInvProperty.DEFECTIVE.key);// 常品>>残次

            if (mEnable3PL) {
                // Owner id and name must both match mOwner exactly, with case sensitive equals.
                // This needs a non-null mOwner, which submitLocatorCode and applyFastJumpInv
                // ensure before any query.
                isValid = isValid && locInv.getOwnerId().equals(mOwner.getOwnerId()) && locInv.getOwnerName().equals(mOwner.getOwnerName());
            }

            if (isValid) {
                validInvList.add(locInv);
            }
        }

        return validInvList;
    }

    /**
     * 移仓库存获取
     */
    private void loadSkuLocInv(Locator defaultLocator, LocInv defaultLocInv) {
        if (defaultLocInv == null) {
            return;
        }

        // Uses the same locator rule as a scan, so fast-jump cannot bypass it.
        if (!isLocatorAvailable(defaultLocator)) {
            onLoadSkuLocInvFailed(getString(R.string.txt_tip_inv_property_convert_todo_locator_has_not_normal_inv));
            return;
        }

        // Narrows the query to the row's locator, SKU and owner. The produce batch and the
        // inventory property are added only when their settings are on; otherwise they are passed
        // as null.
        String defaultLocatorId = defaultLocInv.getLocatorId();
        String defaultSkuId = defaultLocInv.getSkuId();
        String defaultOwnerId = defaultLocInv.getOwnerId();//货主id
        String defaultProduceBatch = mEnableProduceBatchSn ? defaultLocInv.getProduceBatchId() : null;
        Integer defInvProp = mEnableDefectiveInv ? Integer.valueOf(defaultLocInv.getInventoryProperty()) : null;
        showLoading();
        mLocInvApi.queryLocInvByLocator(
                defaultLocatorId, defaultSkuId, defaultOwnerId, mEnableBatchSn, mEnableProduceBatchSn,
                defaultProduceBatch, defInvProp, null,
                Boolean.TRUE,
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String msg) {
                        onLoadSkuLocInvFailed(msg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        // Keeps defaultLocator because it is passed on to
                        // InvPropConvertOffActivity.
                        onLoadSkuLocInvSucceed(defaultLocator, response.getInvList());
                    }
                }
        );
    }

    /**
     * Handles loaded sku locator inv
     */
    private void onLoadSkuLocInvSucceed(Locator defaultLocator, List<LocInv> locInvList) {
        dismissLoading();

        // Filtering again applies the direction and owner rules to the fresh stock for this SKU.
        locInvList = filterValidInv(locInvList);
        if (locInvList == null || locInvList.size() == 0) {
            dismissLoading();
            onLoadSkuLocInvFailed(getString(R.string.txt_tip_inv_property_convert_todo_inv_has_not_enough));
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        // Launched with the same arguments as the scan path, so rows from both paths come back
        // through onSubmitInvPropConvertOffEvent in the same form.
        InvPropConvertOffActivity.launch(this, mIsConvertDefective, true, mOwner, defaultLocator, mDetailMap, locInvList);

        dismissLoading();
    }

    /**
     * Loads lcoator inv and prompt error.
     *
     * @param msg the message
     */
    private void onLoadSkuLocInvFailed(String msg) {

        dismissLoading();

        // Only a null message is replaced with the "not enough stock" tip; any other message is
        // shown as given.
        String tip = msg == null ? getString(R.string.txt_tip_inv_property_convert_todo_inv_has_not_enough) : msg;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, tip, Toast.LENGTH_SHORT);
    }

    private boolean addDetail(JobDetail sku, String num) {
        // Each part is lowercased, and a missing part becomes an empty string, so ids that differ
        // only in case share one row. For example, SKU1 and sku1 on the same batch and locator use
        // one key.
        String produceBatchId = StringUtils.isNotEmpty(sku.getProduceBatchId()) ? sku.getProduceBatchId().toLowerCase() : "";
        String skuId = StringUtils.isNotEmpty(sku.getSkuId()) ? sku.getSkuId().toLowerCase() : "";
        String sourceLocatorId = StringUtils.isNotEmpty(sku.getSourceLocatorId()) ? sku.getSourceLocatorId().toLowerCase() : "";
        String skuKey = buildDetailKey(skuId, produceBatchId, sourceLocatorId);

        // An existing key is refused with false and nothing changes, not even the count. Callers
        // decide what to do, and the serial number handler replaces the row in that case.
        JobDetail currentSku = mDetailMap.get(skuKey);
        if (currentSku == null) {
            sku.setCurrentNum(num);

            // Only new rows add to the total; the row keeps num as its current count.
            mTotalNum += NumberUtil.toInt(num);
            mDetailList.add(sku);
            mDetailMap.put(skuKey, sku);

            return true;
        } else {
            return false;
        }
    }

    private void updateDetailNum(JobDetail sku, String num) {
        if (sku == null) {
            return;
        }

        // Swaps the row's old count for the new one before any removal. For example, a total of 10
        // with this row going from 4 to 0 gives 6.
        mTotalNum = mTotalNum - NumberUtil.toInt(sku.getCurrentNum()) + NumberUtil.toInt(num);
        String skuId = "";
        String produceBatchId = "";
        String sourceLocatorId = "";
        if (sku.getSkuId() != null) {
            skuId = sku.getSkuId().toLowerCase();
        }
        if (sku.getProduceBatchId() != null) {
            produceBatchId = sku.getProduceBatchId().toLowerCase();
        }
        if (sku.getSourceLocatorId() != null) {
            sourceLocatorId = sku.getSourceLocatorId().toLowerCase();
        }
        String skuKey = buildDetailKey(skuId, produceBatchId, sourceLocatorId);

        // A row without any id parts cannot be found in the map, so nothing more is changed.
        if (StringUtils.isEmpty(skuKey)) {
            return;
        }
        // A count of zero or less removes the row from the map, the list and the serial lists. A
        // positive count only updates the row.
        if (NumberUtil.toInt(num) <= 0) {
            if (mDetailMap != null) {
                mDetailMap.remove(skuKey);
            }
            if (mSerialNumberMap != null) {
                mSerialNumberMap.remove(skuId);
            }
            if (mDetailList != null) {
                mDetailList.remove(sku);
            }
        } else {
            sku.setCurrentNum(num);
        }

        refreshDetailList();
        refreshRightButtonColor();
    }

    private String buildDetailKey(String skuId, String produceBatchId, String sourceLocatorId) {
        return StringUtils.joinNonEmpty("_", skuId, produceBatchId, sourceLocatorId);
    }

    private boolean tryAddDetail(JobDetail sku, String num) {
        if (sku == null) {
            return false;
        }

        // Creates the collections on first use, since they start as null and changeOwner sets them
        // back to null.
        if (mDetailList == null) {
            mDetailList = new ArrayList<>();
        }
        if (mDetailMap == null) {
            mDetailMap = new HashMap<>();
        }

        return addDetail(sku, num);
    }

    // 有任一明细数量大于0时高亮提交按钮
    private void refreshRightButtonColor() {
        // Highlights submit when at least one row has a positive count. submit itself demands that
        // all rows do.
        boolean showFlag = false;

        if (mDetailList != null && mDetailList.size() != 0) {
            for (JobDetail sku : mDetailList) {
                if (NumberUtil.toInt(sku.getCurrentNum()) > 0) {
                    showFlag = true;
                    break;
                }
            }
        }
        mTvRight.setTextColor(getResources().getColor(showFlag ? R.color.middle_txt : R.color.disable_txt));
    }

    private void refreshNumText() {
        mTvNum.setText(String.valueOf(mTotalNum));
    }

    /**
     * Showing the loading view.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks taps on submit while a request runs. onSecondaryKeyUp also checks clickability,
        // so the key is blocked too.
        mLayoutRight.setClickable(false);
    }

    /**
     * Dismissing the loading view.
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Restores taps on submit once the loading view goes away.
        mLayoutRight.setClickable(true);
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        if (isLoadingShowing()) {
            return;
        }

        // 所有明细数量都大于0才可提交
        boolean valid = false;
        // Submission needs at least one row, and every row must have a count above zero. Otherwise
        // the tap is ignored without a message.
        if (mDetailList != null && mDetailList.size() != 0) {
            valid = true;
            for (JobDetail sku : mDetailList) {
                if (NumberUtil.toInt(sku.getCurrentNum()) <= 0) {
                    valid = false;
                    break;
                }
            }
        }
        if (!valid) {
            return;
        }

        next();
    }

    /**
     * Listen to EventBus for removing item.
     */
    @Subscribe
    public void onDeleteJobDetailEvent(DeleteJobDetailEvent sku) {
        // Ignored while InvPropConvertOffActivity exists in the app's activity list, so deletes
        // posted there do not change this list.
        if (AppManager.getInstance().findActivity(InvPropConvertOffActivity.class) != null) {
            return;
        }

        if (sku != null) {
            // A delete is applied as an edit to 0, which updates the total and removes the row.
            updateDetailNum(sku.getJobDetail(), String.valueOf(0));
        }
    }

    /**
     * Listen to EventBus for editing SKU number.
     */
    @Subscribe
    public void onEditJobDetailNumEvent(EditJobDetailNumEvent entry) {
        // Ignored while either the Off or the On screen exists, so edits made on those screens do
        // not open a dialog here.
        if (AppManager.getInstance().findActivity(InvPropConvertOffActivity.class) != null || AppManager.getInstance().findActivity(InvPropConvertOnActivity.class) != null) {
            return;
        }

        JobDetail sku = entry.getJobDetail();
        // An SN-managed SKU opens serial entry, capped at its total count and prefilled with the
        // serials stored for its skuId; the result returns through onSubmitSerialNumberListEvent.
        // Other SKUs get the quantity dialog, limited from 0 to the total.
        if (sku.getEnableSn() && mEnableSn) {
            List<SerialNumber> serialNumberList = mSerialNumberMap.get(sku.getSkuId());
            InputSerialNumberActivity.startInputWithSns(this, NumberUtil.toInt(sku.getTotalNum()), false, sku, false, serialNumberList, null);
        } else {
            mSkuNumEditDialog.setLimit(0, NumberUtil.toInt(sku.getTotalNum()), getString(R.string.txt_tip_scanned_num_less_than) + sku.getTotalNum());
            mSkuNumEditDialog.showSku(sku.getSourceLocatorCode(), sku.getCurrentNum(), sku);
        }
    }

    // 修改商品数量后的回调
    private void onSkuNumEdited(String editType, String num, BaseModel model) {
        // The cast holds because showSku was given a JobDetail.
        JobDetail sku = (JobDetail) model;
        mSkuNumEditDialog.dismiss();
        updateDetailNum(sku, num);
    }

    /**
     * Listen to EventBus for submitting sku serial number list.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SubmitSerialNumberListEvent holder) {
        // Ignored while InvPropConvertOffActivity exists, so serial lists entered there do not
        // change this list.
        if (AppManager.getInstance().findActivity(InvPropConvertOffActivity.class) != null) {
            return;
        }

        if (holder != null) {
            List<SerialNumber> serialNumberList = holder.getSerialNumbers();
            JobDetail sku = (JobDetail) holder.getSku();
            //【*】merge 相同skuId&&produceBatchId&&sourceLocator
            String produceBatchId = sku.getProduceBatchId() != null ? sku.getProduceBatchId().toLowerCase() : "";
            String skuId = sku.getSkuId() != null ? sku.getSkuId().toLowerCase() : "";
            String sourceLocatorId = sku.getSourceLocatorId() != null ? sku.getSourceLocatorId().toLowerCase() : "";
            // Builds the same lowercased key as addDetail, so it finds the row that addDetail
            // created.
            String skuKey = buildDetailKey(skuId, produceBatchId, sourceLocatorId);
            JobDetail currentSku = mDetailMap.get(skuKey);

            if (StringUtils.isEmpty(skuKey)) {
                return;
            }

            if (serialNumberList != null && serialNumberList.size() > 0) {
                List<String> snCodeList = new ArrayList<>();
                for (SerialNumber serialNumber : serialNumberList) {
                    snCodeList.add(serialNumber.getSn());
                }

                // For a new key, the row is added with the serial count as its count. For an
                // existing key, the incoming object replaces the stored one in the same position,
                // with the serial count and codes set on it.
                if (!addDetail(sku, String.valueOf(serialNumberList.size()))) {
                    // The position is read before the replacement, so the row keeps its place in
                    // the list.
                    int currentIndex = mDetailList.indexOf(mDetailMap.get(skuKey));

                    sku.setCurrentNum(String.valueOf(snCodeList.size()));
                    sku.setSnCodeList(snCodeList);

                    mDetailList.set(currentIndex, sku);
                    mDetailMap.put(skuKey, sku);

                    List<SerialNumber> oldSnList = mSerialNumberMap.get(sku.getSkuId());
                    if (oldSnList != null) {
                        // The total changes only if an earlier serial list exists for this skuId.
                        // For example, 3 old serials and 5 new ones add 2.
                        mTotalNum = mTotalNum - oldSnList.size() + snCodeList.size();
                    }
                }

                // Stored after the total adjustment, so the code above still sees the previous
                // list.
                mSerialNumberMap.put(sku.getSkuId(), serialNumberList);

                refreshDetailList();
                // The submit colour is not refreshed on this path, unlike the removal path below.
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            } else {
                // 序列号清空时移除该明细
                if (mSerialNumberMap != null) {
                    List<SerialNumber> oldSnList = mSerialNumberMap.get(sku.getSkuId());
                    if (oldSnList != null && oldSnList.size() > 0) {
                        // An empty list removes the row, subtracting the old serial count from the
                        // total.
                        mTotalNum = mTotalNum - oldSnList.size();
                    }
                    mSerialNumberMap.remove(sku.getSkuId());
                }
                if (mDetailMap != null) {
                    mDetailMap.remove(skuKey);
                }
                if (mDetailList != null) {
                    mDetailList.remove(currentSku);
                }

                refreshDetailList();
                refreshRightButtonColor();
            }
        }
    }

    /**
     * Listen to EventBus for submitting sku list.
     */
    @Subscribe
    public void onSubmitInvPropConvertOffEvent(SubmitInvPropConvertOffEvent event) {
        if (event != null) {
            List<JobDetail> skuList = event.getJobDetails();
            Map<String, List<SerialNumber>> skuFlatMap = event.getSerialNumbers();
            if (skuFlatMap != null && skuFlatMap.size() > 0) {
                // Merged first, so serial lists with the same skuId replace the stored ones.
                mSerialNumberMap.putAll(skuFlatMap);
            }

            if (skuList == null || skuList.size() == 0) {
                return;
            }

            for (JobDetail sku : skuList) {
                // Keys already in the list are skipped and keep their current count; only new keys
                // add to the total.
                tryAddDetail(sku, sku.getCurrentNum());
            }
            // Replaces the names from any earlier submission.
            mNameList = event.getNames();
            refreshDetailList();
            refreshRightButtonColor();
        }
    }

    /**
     * Submitting selected owner.
     */
    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent osb) {
        // Ignored while InvPropConvertOnActivity exists, so an owner chosen from there does not
        // change this screen.
        if (AppManager.getInstance().findActivity(InvPropConvertOnActivity.class) != null) {
            return;
        }

        mPendingOwner = osb.getOwner();
        if (mPendingOwner == null) {
            return;
        }

        // The first owner is taken at once. A later owner with a different id, compared without
        // case, needs confirmation because changing it clears the rows. The same id changes
        // nothing.
        if (mOwner == null) {
            mOwner = mPendingOwner;
            mPendingOwner = null;
            setOwner();
        } else {
            if (!mPendingOwner.getOwnerId().equalsIgnoreCase(mOwner.getOwnerId())) {
                mChangeOwnerDialog.show();
            }
        }
    }

    /**
     * Accept EventBus STICKY EVENT.
     */
    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent holder) {
        if (holder != null) {
            ModuleFastJumpData data = holder.getData();
            if (data instanceof SkuLocModuleFastJumpData) {
                // Other data types are ignored, but the sticky event is still removed below.
                mIsFromFastJump = true;

                mFastJumpData = (SkuLocModuleFastJumpData) data;
            }

            // 【*】处理完事件后清除粘性事件
            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    /**
     * Listen to EventBus for finishing job.
     */
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        // Called when a job finishes, and it resets the screen for the next conversion.
        resetAfterFinishJob();
    }

    // Reset after finish job
    private void resetAfterFinishJob() {
        this.mTotalNum = 0;
        mPendingOwner = null;

        // clear is called on mDetailList and mDetailMap directly, so both must already exist when
        // FinishJobEvent arrives; tryAddDetail creates them.
        mDetailList.clear();
        mDetailMap.clear();
        if (mSerialNumberMap != null) {
            mSerialNumberMap.clear();
        }
        refreshDetailList();
        // The owner is kept for the next round; this call only refreshes its label and the submit
        // colour.
        setOwner();

        if (mIsFromFastJump) {
            // A fast-jump session ends with the job, and FinishModuleFastJumpEvent is posted as on
            // back.
            finishAndNotify();
        }
    }

}
