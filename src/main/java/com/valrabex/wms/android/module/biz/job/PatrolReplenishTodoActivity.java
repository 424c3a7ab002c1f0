/*
 * Runs a patrol replenishment screen that resolves a locator and its stock, then opens the
 * off-shelf, stock-choice or submit screens. In normal use the operator scans a locator code:
 * searchLocator cleans it up, queryLocator looks it up by the allowed use modes, and
 * onLocatorLoaded opens PatrolReplenishOffActivity. When a sticky StartModuleFastJumpEvent
 * carrying SkuLocModuleFastJumpData arrives first, fastJumpEntered is set. onViewReady then
 * queries that locator's stock, narrows it to the handed-over SKU, and either opens the submit
 * screen or sends the choice to ChooseLocInvActivity. The replenishment mode is shared through
 * sessionStore, and fastJumpEntered also decides how back and job-finished events end the screen.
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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.event.StartModuleFastJumpEvent;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.ChangeReplenishTypeEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.PatrolReplenishMode;
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 巡检补货（扫描库位）
 */
public class PatrolReplenishTodoActivity extends BaseActivity {

    /**
     * Both repositories are assigned in initServices, so no query may run before it.
     */
    private LocatorApi locatorRepository;
    private LocInvQueryApi invRepository;

    @BindView(2131297257)
    Toolbar mToolbar;
    @BindView(2131296744)
    View mLayoutLeft;
    @BindView(2131296548)
    ImageView mIvLeft;
    @BindView(2131297879)
    TextView mTvTitle;
    @BindView(2131296861)
    View mLayoutRight;
    @BindView(2131297797)
    TextView mTvRight;
    @BindView(2131296851)
    View mLayoutReplenishType;
    @BindView(2131297789)
    TextView mTvReplenishType;
    @BindView(2131296679)
    View mLayoutDetail;
    @BindView(2131297664)
    TextView mTvLocatorCode;
    @BindView(2131297669)
    TextView mTvLogicalArea;
    @BindView(2131297282)
    TextView mTvArea;
    @BindView(2131297908)
    TextView mTvUseMode;
    @BindView(2131296593)
    ImageView mIvToggle;
    @BindView(2131297904)
    TextView mTvUnderwayNumInChooseLocator;
    @BindView(2131297290)
    TextView mTvAvailableNumInChooseLocator;
    @BindView(2131297886)
    TextView mTvTotalNumInChooseLocator;
    @BindView(2131297903)
    TextView mTvUnderwayNumInBoxChooseLocator;
    @BindView(2131297289)
    TextView mTvAvailableNumInBoxChooseLocator;
    @BindView(2131297885)
    TextView mTvTotalNumInBoxChooseLocator;
    @BindView(2131297284)
    TextView mTvAreaInvReplenishNum;
    @BindView(2131297384)
    TextView mTvEditNum;
    @BindView(2131296401)
    ExecutableEditText mEtLocatorCode;

    /**
     * 当前页面状态
     */
    private boolean enableMultiUnit;
    private boolean enableBatchSn = false;
    private boolean enableProduceBatchSn = false;
    private boolean enableDefectiveInventory = false;
    /**
     * Key of the active PatrolReplenishMode; it is read from and saved to sessionStore, and it
     * decides whether queryLocator also accepts box-pick locators.
     */
    private int replenishMode;
    /**
     * Holds the mode picked in the dialog only until applyPendingReplenishMode copies it and sets
     * it back to -1.
     */
    private int pendingReplenishMode;
    /**
     * Set only by onStartModuleFastJumpEvent; while it is true, back, job-finished and
     * locator-loaded handling leave for other screens instead of returning to scanning.
     */
    private boolean fastJumpEntered = false;
    /**
     * Set by onLocInvLoaded and passed to the submit screen when a stock row is picked later
     * through SelectInvListEvent.
     */
    private Locator locator;
    /**
     * The single stock row handed over by a fast jump; a later scan in fast-jump mode opens the
     * submit screen with it.
     */
    private LocInv selectedLocInv;
    @BindView(2131296959)
    View mLayoutTouch;
    @BindView(2131296954)
    View mLayoutToggle;
    @BindView(2131296955)
    View mLayoutToggleDetail;
    private ChooseConditionDialog chooseConditionDialog;
    @BindView(2131296687)
    View mLayoutEditNum;
    @BindView(2131296686)
    View mLayoutEdit;

    /////////////////////////////////////////////////////////////////////////////////
    // 普通逻辑方法
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * 快捷键触发返回
     */
    @Override
    protected void onPrimaryKeyUp() {
        // Acts only when the back layout would accept a tap, so the hardware key cannot get past a
        // hidden or disabled button.
        if(mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()){
            mLayoutLeft.performClick();
        }
    }

    /**
     * 点击返回
     */
    @OnClick
    public void back() {
        // Ignored while a loading indicator is up, so back cannot leave in the middle of a
        // request.
        if (isLoadingShowing()) return;
        onBackPressed();
    }

    /**
     * 选择补货方式
     */
    @OnClick
    public void chooseReplenishType() {
        if (isLoadingShowing()) return;
        // The dialog is created in initListeners and filled by refreshReplenishMode; the label
        // picked in it goes to onReplenishTypeSelected.
        chooseConditionDialog.show();
    }

    /**
     * 重置布局
     */
    private void resetLayout() {
        // Returns to the scan-only state: the right button and detail area are hidden, and the
        // edit area is shown.
        mLayoutRight.setVisibility(View.GONE);
        mLayoutDetail.setVisibility(View.GONE);
        mLayoutEdit.setVisibility(View.VISIBLE);
    }

    /**
     * 更新选项
     */
    private void updateReplenishTypeText() {
        // getValueByKey turns the mode key into the same localised label that the dialog lists.
        mTvReplenishType.setText(PatrolReplenishMode.getValueByKey(this, replenishMode));
    }

    /**
     * 填充选项
     */
    private void fillReplenishTypeOptions() {
        List<String> choices = new ArrayList<>();
        choices.add(PatrolReplenishMode.SKU.getValue(this));
        choices.add(PatrolReplenishMode.BOX.getValue(this));

        // The preselected item is found by its label, so a mode key that has neither label gives
        // indexOf -1.
        int selected = choices.indexOf(PatrolReplenishMode.getValueByKey(this, replenishMode));
        chooseConditionDialog.setItems(choices, selected);
    }

    /**
     * 读取保存的补货方式并刷新界面
     */
    private void refreshReplenishMode() {
        // When nothing is stored, SKU is used and saved, so other readers of sessionStore see the
        // same default.
        if (sessionStore.getPatrolReplenishMode() != null) {
            replenishMode = sessionStore.getPatrolReplenishMode();
        } else {
            replenishMode = PatrolReplenishMode.SKU.key;
            sessionStore.setPatrolReplenishMode(replenishMode);
        }
        updateReplenishTypeText();
        fillReplenishTypeOptions();
    }

    /**
     * 选择补货方式回调
     */
    private void onReplenishTypeSelected(String selected) {
        // The dialog reports a label, which is mapped back to its mode key here.
        pendingReplenishMode = PatrolReplenishMode.getKeyByValue(this, selected);
        applyPendingReplenishMode();
    }

    /**
     * 应用待保存方式
     */
    private void applyPendingReplenishMode() {
        // The new mode is saved and its label shown, but the dialog's preselected item is only
        // recomputed by the next refreshReplenishMode.
        replenishMode = pendingReplenishMode;
        pendingReplenishMode = -1;
        sessionStore.setPatrolReplenishMode(replenishMode);
        updateReplenishTypeText();
    }

    /**
     * 启动本页面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PatrolReplenishTodoActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings back an existing instance and closes the
        // screens above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 结束本页面
     */
    public void finishActivity() {
        finish();
        // Posts FinishModuleFastJumpEvent after finishing so the fast-jump flow learns it has
        // ended; confirmExit finishes without posting it.
        EventBus.getDefault().post(new FinishModuleFastJumpEvent());
    }

    /**
     * 处理快速跳转
     */
    public void handleFastJump(Locator locator, List<LocInv> invList){
        // 没库位/库存不是刚好1条
        if(locator == null || invList == null || invList.size() != 1) {
            return;
        }

        // 取唯一的库存
        LocInv locInv = invList.get(0);

        // 暂存
        selectedLocInv = locInv;

        // Without a locator code nothing is queried and the screen stays in scan state, though
        // selectedLocInv is already kept for a later scan.
        String locatorCode = locator.getLocatorCode();
        if (StringUtils.isNotEmpty(locatorCode)) {
            // 查询库位库存
            queryLocInv(locatorCode, locInv);
        }
    }
    /////////////////////////////////////////////////////////////////////////////////
    // 与Activity生命周期关联的方法
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * 初始化数据服务
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.locatorRepository = LocatorApiImpl.getInstance();
        this.invRepository = LocInvApiImpl.getInstance();
    }

    /**
     * 登录成功时调用
     */
    @Override
    protected void onLoginSucceed(LoginResponse data) {
        finish();
    }

    /**
     * 布局资源
     */
    @Override
    protected int getLayoutId() {
        return 2131493210;
    }

    /**
     * 初始化布局元素
     */
    @Override
    protected void initViews() {

    }

    /**
     * 初始化界面
     */
    @Override
    protected void initData() {
        // 标题区的内容边界
        mToolbar.setContentInsetsAbsolute(0, 0);

        // Shows the left back control and the title; mTvRight gets its text, but its parent
        // mLayoutRight stays hidden by resetLayout.
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756814);
        mTvRight.setText(2131755060);
        mTvRight.setTextColor(this.getResources().getColor(2131099720));
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化监听等
     */
    @Override
    protected void initListeners() {
        // 初始化选择框
        chooseConditionDialog = new ChooseConditionDialog(this);
        // This has to run before onViewReady, because refreshReplenishMode fills this dialog and
        // would otherwise find it null.
        chooseConditionDialog.setTitle(2131755380);
        chooseConditionDialog.setListener(this::onReplenishTypeSelected);
        // onBackPressed shows this confirm dialog outside fast-jump mode; its negative button only
        // closes it, and its positive button closes the screen.
        customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setTitleRes(2131755416);
        customAlertDialog.setMessageRes(2131755216);
        customAlertDialog.setNegativeButton(2131755051, this::cancelExit);
        customAlertDialog.setPositiveButton(2131755100, this::confirmExit);

        mEtLocatorCode.setHint(2131755567);
        mEtLocatorCode.setExecutableArea(2);
        // The field's own execute trigger and the keyboard action below both lead to
        // searchLocator.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText edit) {
                searchLocator();
            }

            @Override
            public void onContentChanged(EditText edit) {

            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> {
            // Fires on action id 6 or on an Enter key-down; returning false leaves the event to
            // the default handling.
            if (6 == actionId ||
                (event != null &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                    KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                searchLocator();
            }
            return false;
        });
        // Focus starts in the code field so the first scan lands there.
        mEtLocatorCode.requestFocus();
        resetLayout();

    }

    /**
     * 返回键走返回逻辑
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key and sends it through back(), so it is ignored while loading just
        // as a tap would be.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            back();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 初始化业务
     */
    @Override
    protected void onViewReady(){
        // If no policy is stored, every flag is off, which narrows locator use modes and disables
        // the batch filters.
        final StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        this.enableMultiUnit = storagePolicy != null && storagePolicy.getEnableProcessMultiUnit();
        this.enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        this.enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();
        this.enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        refreshReplenishMode();

        // Acts only if the sticky fast-jump event has already set the flag; otherwise the screen
        // waits for a scan.
        if (this.fastJumpEntered) {

            Locator locator = null;
            List<LocInv> locInvList = null;
            // 快速跳转数据
            if (this.fastJumpData != null) {
                // 快速跳转，自动开始库存查询
                locator = this.fastJumpData.getLocator();
                locInvList = this.fastJumpData.getLocInvList();

                // A locator in CHOOSE use mode forces SKU mode, but only the field and its label
                // change, so the stored mode in sessionStore stays as it was.
                if (null != locator && locator.getLocatorUseMode() == LocatorUseMode.CHOOSE.key) {
                    this.replenishMode = PatrolReplenishMode.SKU.key;
                    updateReplenishTypeText();
                }
            }

            // 处理快速跳转
            handleFastJump(locator, locInvList);
        }

    }

    /**
     * 补货方式变更事件
     */
    @Subscribe
    public void onChangeReplenishTypeEvent(ChangeReplenishTypeEvent event) {
        refreshReplenishMode();
    }

    /**
     * 快速跳转数据
     */
    private SkuLocModuleFastJumpData fastJumpData;

    @Subscribe(sticky = true)
    public void onStartModuleFastJumpEvent(StartModuleFastJumpEvent holder){
        if (holder != null) {
            final ModuleFastJumpData data = holder.getData();
            if (data instanceof SkuLocModuleFastJumpData) {
                this.fastJumpEntered = true;
                this.fastJumpData = (SkuLocModuleFastJumpData) data;
            }
            // The sticky event is removed even when its data is of another type, so no later
            // instance gets it again.
            EventBus.getDefault().removeStickyEvent(holder);
        }
    }

    /**
     * 任务完成事件
     * @param finishEvent
     */
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent finishEvent) {
        // In fast-jump mode a finished job closes the screen and ends the flow; otherwise the
        // screen resets for the next scan.
        if (fastJumpEntered) {
            finishActivity();
        } else {
            reloadState();
        }
    }

    /**
     * 处理页面返回
     */
    @Override
    public void onBackPressed() {
        // In fast-jump mode back leaves at once without confirming.
        if (this.fastJumpEntered) {
            finishActivity();
        } else {
            customAlertDialog.show();
        }
    }

    /**
     * 重新加载页面数据
     */
    private void reloadState() {
        // Re-reads the mode in case it changed elsewhere, then goes back to scan state.
        refreshReplenishMode();
        resetLayout();
    }

    /**
     * 库存清单选择事件
     * @param holder 已选商品
     */
    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder) {
        // 下架页面存在时由其处理

        if(AppManager.getInstance().findActivity(PatrolReplenishOffActivity.class) != null) {
            return;
        }

        // 获取SKU选择结果
        List<LocInv> invs = holder.getLocInvs();
        // Only the first selected row is used; a null or empty selection does nothing.
        LocInv inv = invs != null && !invs.isEmpty() ? invs.get(0) : null;
        if(inv != null) {
            // 进入补货提交
            PatrolReplenishSubmitActivity.start(this, true, this.locator, inv);
        }
    }

    private void queryLocInv(String locatorCode, LocInv locInv) {
        // A null row means no query and no loading indicator.
        if (locInv == null) return;

        showLoading();
        // Only the locator code narrows the query; the SKU and batch filtering happens in
        // onLocInvLoaded.
        invRepository.queryLocInvByLocatorCode(null, locatorCode, this.enableBatchSn, this.enableProduceBatchSn,
            null, true, new ResponseCallback<GetLocInvListResponse>(this) {
                @Override
                public void onError(int code, String error) {
                    PatrolReplenishTodoActivity.this.showLoadError(error);
                }

                @Override
                public void onSuccess(GetLocInvListResponse data) {
                    // 刷新界面
                    PatrolReplenishTodoActivity.this.onLocInvLoaded(data.getLocator(), data.getInvList(), locInv);
                }
            });
    }

    private void onLocInvLoaded(Locator locator, List<LocInv> invList, LocInv locInv) {
        dismissLoading();
        // A missing locator or empty list gives the same default toast and error sound as finding
        // no match after filtering.
        if (locator == null || invList == null || invList.size() == 0) {
            showLoadError(null);
            return;
        }

        this.locator = locator;

        // 筛选同一商品的SKU库存，开启生产批次时批次也需一致
        List<LocInv> newInvList = new ArrayList<LocInv>();
        for(LocInv inv : invList) {
            // SKU ids match case-insensitively and only SKU-type rows count. With the
            // production-batch filter on and a handed-over row of SKU A, batch B1, the rows (a,
            // SKU, B1), (A, SKU, B1), (A, SKU, B2) and a non-SKU row of A leave two matches, so
            // chooseLocInv runs.
            if (locInv.getSkuId().equalsIgnoreCase(inv.getSkuId())
                && inv.getType() == LocInvType.SKU.key) {
                if (this.enableProduceBatchSn && locInv.getEnableProduceBatchSn() &&
                    !locInv.getProduceBatchId().equalsIgnoreCase(inv.getProduceBatchId())) {
                    continue;
                }

                newInvList.add(inv);
            }
        }

        // 无库存
        if (newInvList.size() == 0) {
            showLoadError(null);
            return;
        }
        // 刚好1条，则直接跳过去
        else if (newInvList.size() == 1) {
            // Starts the submit page with the single freshly loaded filtered row.
            PatrolReplenishSubmitActivity.start(this, true, locator, newInvList.get(0));
        }
        // 有多条则跳转选择
        else {
            // Two or more matches go to the chooser, whose pick comes back through
            // onSelectInvListEvent along with this.locator.
            chooseLocInv(newInvList, locator.getLocatorCode());
        }
    }

    /**
     * Also dismisses loading, so every outcome of queryLocInv ends the indicator.
     */
    private void showLoadError(String msg) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                msg == null ? this.getString(2131757240) : msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 查询库位
     */
    private void queryLocator(String locatorCode) {

        // CHOOSE is always allowed. BOX_CHOOSE is added only when multi-unit is on and the mode is
        // BOX; with multi-unit off, BOX mode still searches CHOOSE only.
        List<Integer> useModeList = new ArrayList<>();
        useModeList.add(LocatorUseMode.CHOOSE.key);

        if (this.enableMultiUnit && this.replenishMode == PatrolReplenishMode.BOX.key) {
            // 按箱补货时，还要检索箱拣货库位
            useModeList.add(LocatorUseMode.BOX_CHOOSE.key);
        }

        this.locatorRepository.fetchLocatorByUseModes(locatorCode, useModeList, null,
            new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String error) {
                PatrolReplenishTodoActivity.this.showLocatorError(error);
            }

            @Override
            public void onSuccess(GetLocatorResponse data) {
                PatrolReplenishTodoActivity.this.onLocatorLoaded(data.getLocator());
            }
        });
    }

    /**
     * No dismissLoading here, because queryLocator shows no loading indicator.
     */
    private void showLocatorError(String msg) {
        FeedbackUtils.showToastMessage(this,
                msg == null ? this.getString(2131757243) : msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onLocatorLoaded(Locator locator) {
        // 库位不存在
        if (locator == null) {
            showLocatorError(null);
            return;
        }

        // In fast-jump mode a scanned locator goes straight to submit with the handed-over row,
        // skipping the stock query and filter.
        if (this.fastJumpEntered) {
            PatrolReplenishSubmitActivity.start(this, true, locator, this.selectedLocInv);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // 非快速跳转进入下架页面
            PatrolReplenishOffActivity.start(this, locator);
        }
    }

    /**
     * 隐藏软键盘
     */
    @OnTouch
    public boolean hideKeyboard() {
        // Returns false so the touch still reaches the views below.
        this.hideSoftInputFrom(mEtLocatorCode);
        // 不消费触摸事件
        return false;
    }

    /**
     * 跳转选择库存
     */
    private void chooseLocInv(List<LocInv> invList, String locatorCode) {
        // Loading is shown and dismissed only around the start call, not while the chooser is
        // open.
        showLoading();
        ChooseLocInvActivity.start(this, false, locatorCode, this.enableBatchSn, this.enableProduceBatchSn, this.enableDefectiveInventory, false, false, true, invList);
        dismissLoading();
    }

    ////////////////////////////////////////////////////////
    // 补货(KEY)
    ////////////////////////////////////////////////////////

    /**
     * 快捷键触发右侧按钮
     */
    @Override
    protected void onSecondaryKeyUp() {
        // Works only when the right layout would accept a tap, the same rule as for the back key.
        if(mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()){
            mLayoutRight.performClick();
        }
    }

    private CustomAlertDialog customAlertDialog;

    private void cancelExit(View view) {
        this.customAlertDialog.dismiss();
    }

    /**
     * Finishes without posting FinishModuleFastJumpEvent, unlike finishActivity.
     */
    private void confirmExit(View view) {
        // 隐藏编辑提示框
        customAlertDialog.dismiss();
        finish();
    }

    /**
     * 扫描库位后查询
     */
    private void searchLocator() {
        String locatorCode;
        if (this.mEtLocatorCode.getText() != null) {
            // The code is lowercased and trimmed before lookup, so every query uses the lower-case
            // form.
            locatorCode = this.mEtLocatorCode.getText().toString().toLowerCase().trim();
        }else{
            locatorCode = "";
        }
        // The field is cleared before the query, so the next scan starts empty even if the lookup
        // fails.
        this.mEtLocatorCode.setText("");
        hideKeyboard();
        // A blank scan makes no request and gives no feedback.
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }

        queryLocator(locatorCode);
    }
}
