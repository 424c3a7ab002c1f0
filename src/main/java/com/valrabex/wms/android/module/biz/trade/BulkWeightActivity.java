/*
 * Runs a bulk-order weighing screen: the operator scans a trade or package code, enters a weight
 * or receives one, and submits both to the trade service. A scanned code goes through
 * loadBulkWeight, which may open the exception-trade screen or a repeat-weight dialog, and then
 * loadWeightDetails fills the detail list. Weights come from the input box in weight mode or from
 * a Bluetooth scale through SendWeightEvent. The current trade, package, detail list and weight
 * text are shared fields that the refresh methods read, and submit proceeds only when a trade is
 * loaded and the weight is valid. scanModes holds the cycle order of the two input modes, and
 * scanHistory records which modes finished since the last reset; resetPage must run before any
 * input because it creates scanHistory.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.DeviceConnectInfo;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.SendWeightEvent;
import com.valrabex.wms.android.event.trade.BluetoothConnectNotifyEvent;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.BluetoothDeviceType;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.model.trade.CheckWeightDetail;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetBulkWeightResponse;
import com.valrabex.wms.android.model.trade.GetCheckWeightDetailListResponse;
import com.valrabex.wms.android.model.trade.SubmitSingleTradeResponse;
import com.valrabex.wms.android.model.trade.WeightScanMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.other.BluetoothDeviceActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.BluetoothScaleService;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h1>散单称重</h1>
 */
public class BulkWeightActivity extends BaseActivity {
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    @BindView(R.id.layout_mode)
    LinearLayout mLayoutMode;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;
    /**
     * Shown when a trade lookup reports a repeat weighing. OK reloads details for the stored trade
     * and package. Cancel only closes the dialog, leaving trade and package set with no detail
     * list.
     */
    private CustomAlertDialog repeatWeightDialog;
    /**
     * Cycle order of the scan modes, read from and saved to the session store; its first entry is
     * the mode the page starts in after each reset.
     */
    private List<Integer> scanModes;

    /**
     * Set only after a non-empty detail list loads; while it is null, auto-submit cannot fire.
     */
    private List<CheckWeightDetail> detailList;
    private BulkTrade trade;
    private BulkPackage bulkPackage;
    /**
     * Raw weight text from the input box or the scale. parseWeight parses it on demand,
     * submitTrade sends it unchanged, and hasValidWeight may overwrite it with "0".
     */
    private String weightText;

    @BindView(R.id.layout_locator)
    LinearLayout mLayoutLocator;
    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.layout_current_trade_count)
    LinearLayout mLayoutCurrentTradeCount;
    @BindView(R.id.tv_current_trade_count)
    TextView mTvCurrentTradeCount;
    @BindView(R.id.layout_consumable)
    LinearLayout mLayoutConsumable;
    @BindView(R.id.vp_consumable)
    ViewPager mVpConsumable;

    @BindView(R.id.layout_package_progress)
    LinearLayout mLayoutPackageProgress;
    @BindView(R.id.tv_weight_mode)
    TextView mTvWeightMode;
    @BindView(R.id.tv_finished)
    TextView mTvFinished;

    @BindView(R.id.tv_weighted_num)
    TextView mTvWeightedNum;
    @BindView(R.id.tv_package_num)
    TextView mTvPackageNum;

    @BindView(R.id.tv_bill_code)
    TextView mTvBillCode;
    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;
    @BindView(R.id.et_weight)
    EditText mTvWeight;
    @BindView(R.id.tv_weight_unit)
    TextView mTvActual;
    @BindView(R.id.layout_actual)
    RelativeLayout mLayoutActual;
    @BindView(R.id.iv_scale)
    ImageView mIvScale;
    /**
     * Loaded from settings at start and replaced when a device is picked; the scale connects only
     * when it is enabled and its address is non-empty.
     */
    private boolean scaleEnabled;
    private BluetoothDevice scaleDevice;
    private String scaleAddress;

    // 本次已完成的扫描模式
    private List<Integer> scanHistory;

    @BindView(R.id.tv_type)
    TextView mTvTradeType;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;
    @BindView(R.id.view_recommend_highlight)
    View mViewRecommendHighlight;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;
    @BindView(R.id.view_actual_highlight)
    View mViewActualHighlight;
    @BindView(R.id.view_detail_highlight)
    View mViewDetailHighlight;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    @BindView(R.id.seq_setting)
    RelativeLayout mSeqSetting;

    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    private CustomAlertDialog exitDialog;

    private TradeRemoteApi tradeService;
    private CheckWeightDetailAdapter detailAdapter;

    /**
     * Taken from the logged-in user's bulk-weight auto-submit flag in onViewReady; false when
     * there is no user.
     */
    private boolean autoSubmit;

    /**
     * initScanModes reassigns this to the first cached mode on every reset.
     */
    private int scanMode = WeightScanMode.MODE_TRADE.key; // 默认是扫单模式

    /**
     * 启动散单称重页面
     *
     * @param context Context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, BulkWeightActivity.class);
        // With these flags, an existing instance in the task comes back to the top and the
        // activities above it are cleared, instead of a second weighing page being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    // 判断是否该自动提交
    private boolean canAutoSubmit() {
        // For example, with auto-submit on, weight "1.2" and three loaded detail rows this is
        // true; a weight of "0" or a detail list that is still null makes it false.
        return autoSubmit && parseWeight() > 0 && detailList != null && detailList.size() > 0;
    }

    // 有效时切换提交按钮字体颜色
    private void refreshRightTextColor() {
        // hasValidWeight runs only when trade is non-null, so its reset of weightText to "0"
        // happens only while a trade is loaded.
        if (trade != null && hasValidWeight()) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorInvalidTextSelected));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.colorDarkGrey));
        }

    }

    // 清空（删除）历史信息
    private void resetTradeState() {
        if (trade != null && scanHistory != null && scanHistory.size() > 0) {
            // If the history starts with trade mode, the previous trade was scanned before its
            // weight, so that weight belonged to it and is cleared. If the weight came first, as
            // in history [weight, trade], the weight is kept for the next trade.
            if (scanHistory.indexOf(WeightScanMode.MODE_TRADE.key) == 0) {
                clearWeightInput();
                scanHistory.clear();
            }
        }
        // Trade, package and details are cleared in every case, even when the weight is kept.
        clearTradeData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weight;
    }

    @Override
    protected void initViews() { }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts as the back button only while that control is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // onLoadingShown makes the submit control unclickable, so the secondary key cannot fire a
        // second submit during a request.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Submit, code input and the scale icon stay blocked while a request runs;
        // onLoadingDismissed re-enables them.
        mLayoutRight.setClickable(false);
        mEtInput.setEnabled(false);
        mIvScale.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtInput.setEnabled(true);
        mIvScale.setClickable(true);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        User user = sessionStore.getCurrentUser();
        autoSubmit = (user != null) && user.getEnableBulkWeightAutoSubmit();
        // Scale settings load first. resetPage then creates scanHistory and the mode cycle, so
        // scans and weight events handled after this find them non-null.
        loadScaleSettings();
        resetPage();
    }

    /**
     * 切换扫描模式
     */
    @OnClick(R.id.layout_mode)
    public void changeScanMode() {
        hideKeyboard(mEtInput);
        // Moves to the next mode in scanModes, then rewrites a two-entry cache so the newly
        // selected mode comes first and becomes the start mode after the next reset. Caches of any
        // other size are not rewritten or saved.
        switchScanMode(scanMode);

        // 本地缓存
        if (scanModes != null && scanModes.size() == 2) {
            scanModes.clear();
            if (scanMode == WeightScanMode.MODE_TRADE.key) {
                scanModes.add(WeightScanMode.MODE_TRADE.key);
                scanModes.add(WeightScanMode.MODE_WEIGHT.key);
            } else if (scanMode == WeightScanMode.MODE_WEIGHT.key) {
                scanModes.add(WeightScanMode.MODE_WEIGHT.key);
                scanModes.add(WeightScanMode.MODE_TRADE.key);
            }
            sessionStore.saveBulkWeightScanModes(scanModes);
        }
    }

    @OnClick(R.id.iv_scale)
    public void configScale() {
        openScaleConfig();
    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setTextColor(getResources().getColor(R.color.colorDarkGrey));
        mTvRight.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_bulk_standard_weight);
    }

    @Override
    protected void initListeners() {
        // 扫描模式
        mLayoutMode.setVisibility(View.GONE);
        // 库位
        mLayoutLocator.setVisibility(View.GONE);
        // 当前处理单数
        mLayoutCurrentTradeCount.setVisibility(View.GONE);
        // 包裹进度
        mLayoutPackageProgress.setVisibility(View.GONE);
        // 建议耗材
        mLayoutConsumable.setVisibility(View.GONE);
        // The weight field is display-only; its value comes from weightText through
        // refreshWeightView.
        mTvWeight.setEnabled(false);
        mRvDetailList.setVisibility(View.VISIBLE);

        mIvScale.setClickable(true);

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.exit);
        exitDialog.setMessageRes(R.string.exit_bulk_weight_warning);
        exitDialog.setNegativeButton(R.string.btn_cancel, v -> dismissExitDialog(v));
        exitDialog.setPositiveButton(R.string.btn_ok, v -> confirmExit(v));

        repeatWeightDialog = new CustomAlertDialog(this);
        repeatWeightDialog.setTitleRes(R.string.prompt_dialog_title);
        repeatWeightDialog.setNegativeButton(R.string.btn_cancel, v -> dismissRepeatDialog(v));
        repeatWeightDialog.setPositiveButton(R.string.btn_ok, v -> retryRepeatWeight(v));

        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new CheckWeightDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);

        DragViewHelper.bindDrag(mIvScale, settings, DragViewHelper.DragViewType.BULK_WEIGHT_SCALE);

        mEtInput.setExecutableArea(2);
        // Running the input box here, or pressing Done or Enter through onEditorAction, both lead
        // to onInputSubmitted.
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onInputSubmitted();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        mEtInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // Focus starts on the code input so scanned codes land there.
        mEtInput.requestFocus();
    }

    @OnTouch(R.id.et_input)
    public boolean hideKeyboard(View view) {
        mEtInput.requestFocus();
        // The hide is posted so it runs after the current touch is handled. Returning false lets
        // the EditText still take the touch, so it gains focus without the soft keyboard staying
        // up.
        view.post(() -> hideKeyboardDelayed(view));
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the dialog's OK button finishes the page.
        exitDialog.show();
    }

    /**
     * 同步蓝牙电子秤连接状态
     *
     * @param event 连接状态事件
     */
    @Subscribe
    public void onBluetoothScaleConnectNotifyEvent(BluetoothConnectNotifyEvent event) {
        // Events are ignored unless this page is on top, so an instance lower in the stack does
        // not react.
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkWeightActivity)) {
            return;
        }
        // The icon follows the success flag of the latest connection event.
        setScaleIconState(event.isSuccess());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scale service that connectScale starts.
        disconnectScale();
    }

    /**
     * 忽略异常订单后重置页面
     *
     * @param event 忽略异常订单事件
     */
    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkWeightActivity)) {
            return;
        }
        // After an exception trade is ignored, the whole page resets, including the weight, the
        // history and the mode.
        resetPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and result are checked. A granted coarse or fine location
        // permission reconnects a configured scale. Any other outcome, including results of other
        // requests, shows the GPS-permission toast.
        if (grantResults.length > 0 && permissions.length > 0 && (grantResults[0] == 0) && ("android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(permissions[0]) || "android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(permissions[0]))) {
            if (isScaleAddressMissing()) {
                setScaleIconState(true);
                connectScale();
            }
        } else {
            FeedbackUtils.showToastRes(this, R.string.gps_permission, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 订阅蓝牙设备的选择结果。
     *
     * @param deviceInfo 选择的设备信息
     */
    @Subscribe
    public void onSelectBluetoothDeviceEvent(DeviceConnectInfo deviceInfo) {
        if (!(AppManager.getInstance().getTopActivity() instanceof BulkWeightActivity)) {
            return;
        }

        // 保存当前选择结果
        scaleEnabled = deviceInfo.isEnabled();
        // The choice is saved to settings before refreshScaleState reconnects, so the same scale
        // loads the next time the page opens.
        scaleDevice = deviceInfo.getDevice();
        scaleAddress = (scaleDevice != null) ? scaleDevice.getAddress() : null;
        settings.setBluetoothDeviceEnabled(BluetoothDeviceType.SCALE, scaleEnabled);
        settings.setBluetoothDevice(BluetoothDeviceType.SCALE, scaleDevice);
        refreshScaleState();
    }

    /**
     * 电子秤的蓝牙数据广播
     *
     * @param v 重量事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendWeightEvent(SendWeightEvent v) {
        // Readings are used only when a scale is configured and the top activity's class is
        // exactly this one; unlike the instanceof checks in the other subscribers, a subclass on
        // top does not match.
        if (isScaleAddressMissing() && AppManager.getInstance().getTopActivity().getClass().equals(BulkWeightActivity.class)) {
            // The quantity becomes a string and is flagged as scale input, so it never
            // auto-submits; it only moves to the next mode.
            onWeightInput(String.valueOf(v.getQuantity()), true);
        }
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.layout_right)
    public void submit() {
        // While a request is pending, further submits are ignored. This also covers the
        // auto-submit paths that call submit directly.
        if (isLoadingShowing()) {
            return;
        }

        // The trade is checked first, so with neither a trade nor a weight the operator is asked
        // to scan the trade.
        if (trade == null) {
            FeedbackUtils.showToastRes(this, R.string.prompt_bulk_weight_scan_trade, Toast.LENGTH_SHORT);
            return;
        }

        if (!hasValidWeight()) {
            FeedbackUtils.showToastRes(this, R.string.prompt_bulk_weight_weight, Toast.LENGTH_SHORT);
            return;
        }
        submitTrade();
    }

    private boolean isScaleAddressMissing() {
        // True when the scale is enabled and has a non-empty address.
        return scaleEnabled && StringUtils.isNotEmpty(scaleAddress);
    }

    private void hideKeyboardDelayed(View view) {
        hideSoftInputFrom(view);
    }

    private void dismissExitDialog(View v) {
        exitDialog.dismiss();
    }

    private void confirmExit(View v) {
        exitDialog.dismiss();
        finish();
    }

    private void dismissRepeatDialog(View v) {
        repeatWeightDialog.dismiss();
    }

    private void retryRepeatWeight(View v) {
        repeatWeightDialog.dismiss();
        // Retries the detail load with the trade and package already stored from the lookup.
        loadWeightDetails();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done, or Enter on key release, submits the input. Returning true consumes every editor
        // action, including the key-down Enter.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onInputSubmitted();
        }
        return true;
    }

    // 重置页面数据
    private void resetPage() {
        // Clearing trade data first means the weight refresh recolours submit with trade already
        // null. initScanModes then starts a fresh scanHistory and sets the mode back to the first
        // cached entry.
        clearTradeData();
        clearWeightInput();
        initScanModes();
    }

    private void clearTradeData() {
        trade = null;
        bulkPackage = null;
        detailList = null;
        refreshTradeInfo();
        refreshDetailList();
    }

    private void clearWeightInput() {
        weightText = null;
        refreshWeightView();
    }

    private void onInputSubmitted() {
        // Codes are trimmed and lower-cased. The box is cleared before dispatch so the next scan
        // starts empty, and a blank entry stops here.
        String code = (mEtInput.getText() != null) ? mEtInput.getText().toString().trim().toLowerCase() : "";
        mEtInput.setText(null);
        hideKeyboard(mEtInput);
        if (StringUtils.isEmpty(code)) {
            return;
        }
        // 判断当前模式
        if (scanMode == WeightScanMode.MODE_TRADE.key) {
            // In trade mode the text is looked up as a trade or package code; in weight mode it is
            // taken as a typed weight.
            loadBulkWeight(code);
        } else if (scanMode == WeightScanMode.MODE_WEIGHT.key) {
            onWeightInput(code, false);
        }
    }

    private void loadBulkWeight(String tradeCode) {
        showLoading();
        // The previous trade is cleared before the lookup returns, so after a failure no trade is
        // shown; an earlier weight survives only under the rule in resetTradeState.
        resetTradeState();
        tradeService.loadLargePackWeight(tradeCode, new ResponseCallback<GetBulkWeightResponse>(this) {

            @Override
            public void onError(int err, String errMsg) {
                showLoadError(errMsg);
            }

            @Override
            public void onSuccess(GetBulkWeightResponse response) {
                handleBulkWeightResult(response.getBulkTrade(), response.getBulkPackage(), response.getRepeatWeight(), response.getExceptionTrade());
            }
        });
    }

    private void showLoadError(String errMsg) {
        dismissLoading();
        // A null or empty server message falls back to the generic trade-load error.
        if (!StringUtils.isNotEmpty(errMsg)) {
            errMsg = getString(R.string.prompt_bulk_weight_load_trade_err);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    private void handleBulkWeightResult(BulkTrade bulk, BulkPackage pkg, boolean repeat, ExceptionTrade exception) {
        dismissLoading();

        // An exception trade comes first: it plays the scan sound, opens the exception-trade
        // screen with this single entry, and no trade is stored.
        if (exception != null) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            List<ExceptionTrade> exceptionTradeList = new ArrayList<>();
            exceptionTradeList.add(exception);
            CommonExceptionTradeActivity.start(this, exceptionTradeList, false, true);
            return;
        }

        if (bulk == null) {
            showLoadError(null);
            return;
        }
        // Trade and package are stored before the repeat check, so the dialog's OK can reload
        // details for them.
        trade = bulk;
        bulkPackage = pkg;
        // For a package, the dialog warns about replacing its weight; for a whole trade, it warns
        // about a repeat weighing. In both cases details load only after OK.
        if (repeat) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            if (bulkPackage != null) {
                repeatWeightDialog.setMessageRes(R.string.replace_package_warning);
            } else {
                repeatWeightDialog.setMessageRes(R.string.repeat_weight_warning);
            }
            repeatWeightDialog.show();
        } else {
            loadWeightDetails();
        }
    }

    private void loadWeightDetails() {
        // Without a stored trade, no request is made and the generic detail-load error is shown.
        if (trade == null) {
            showDetailLoadError(null);
            return;
        }
        showLoading();
        String tradeId = trade.getTradeId();
        // A null package id requests the details of the whole trade.
        String pkgId = (bulkPackage != null) ? bulkPackage.getPackageId() : null;
        tradeService.loadCheckWeightDetailList(tradeId, pkgId, new ResponseCallback<GetCheckWeightDetailListResponse>(this) {
            @Override
            public void onError(int err, String errMsg) {
                showDetailLoadError(errMsg);
            }

            @Override
            public void onSuccess(GetCheckWeightDetailListResponse response) {
                onDetailsLoaded(response.getDetailList());
            }
        });
    }

    private void showDetailLoadError(String errMsg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errMsg)) {
            errMsg = getString(R.string.prompt_bulk_weight_load_detail_err);
        }
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onDetailsLoaded(List<CheckWeightDetail> details) {
        dismissLoading();
        // An empty list counts as a failed load, so detailList stays null and auto-submit cannot
        // run.
        if (details == null || details.size() == 0) {
            showDetailLoadError(null);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        detailList = details;
        refreshTradeInfo();
        refreshDetailList();

        // With auto-submit on and a positive weight already entered, submit runs at once.
        // Otherwise switchScanMode moves from trade mode to the next mode in the cycle, which is
        // weight mode under the default order [trade, weight].
        if (canAutoSubmit()) {
            submit();
        } else {
            switchScanMode(WeightScanMode.MODE_TRADE.key);
        }
        // 放到detail查询成功后
        if (!scanHistory.contains(WeightScanMode.MODE_TRADE.key)) {
            // Trade mode is recorded only after details load, so a failed lookup leaves the
            // history unchanged.
            scanHistory.add(WeightScanMode.MODE_TRADE.key);
        }
    }

    private void refreshDetailList() {
        // Recolouring submit here keeps it in step with the trade being set or cleared.
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
        refreshRightTextColor();
    }

    private void refreshTradeInfo() {
        // With a package, the page shows the package code, its express number and the weighted and
        // total package counts. Without one, it shows the trade number and express number and
        // hides the progress row.
        if (bulkPackage != null) {
            mLayoutPackageProgress.setVisibility(View.VISIBLE);
            mTvBillCode.setText(bulkPackage.getPackageCode());
            mTvExpressNo.setText((bulkPackage != null) ? bulkPackage.getExpressNo() : null);
            mTvWeightedNum.setText((trade != null) ? String.valueOf(trade.getWeightPackageSize()) : String.valueOf(0));
            mTvPackageNum.setText((trade != null) ? String.valueOf(trade.getPackageSize()) : String.valueOf(0));
        } else {
            mTvBillCode.setText((trade != null) ? trade.getTradeNo() : null);
            mTvExpressNo.setText((trade != null) ? trade.getExpressNo() : null);
            mLayoutPackageProgress.setVisibility(View.GONE);
        }
        mTvTradeType.setText((trade != null) ? trade.getTradeType() : null);
        mTvDelivery.setText((trade != null) ? trade.getDeliveryName() : null);
    }

    private void refreshScaleState() {
        // Connects and shows the connected icon only when a scale is configured and location
        // permission is held; otherwise the icon shows disconnected and nothing connects.
        if (isScaleAddressMissing() && checkLocationPermission()) {
            setScaleIconState(true);
            connectScale();
        } else {
            setScaleIconState(false);
        }
    }

    private void refreshModeView() {
        // Trade mode takes free text for codes; weight mode switches the keyboard to decimal
        // numbers.
        if (scanMode == WeightScanMode.MODE_TRADE.key) {
            mTvMode.setText(R.string.mode_trade);
            mEtInput.setHint(R.string.msg_scan_number);
            mEtInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (scanMode == WeightScanMode.MODE_WEIGHT.key) {
            mTvMode.setText(R.string.mode_weight);
            mEtInput.setHint(R.string.msg_input_weight);
            mEtInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    private void refreshWeightView() {
        double weight = parseWeight();
        // The weight always shows three decimals: for example "1.5" shows as 1.500, and null or
        // unparsable text shows as 0.000.
        DecimalFormat format = new DecimalFormat("0.000");
        mTvWeight.setText(format.format(weight));
        refreshRightTextColor();
    }

    private double parseWeight() {
        double weight = 0;
        try {
            // Empty text and text that fails to parse both give 0, which every caller treats as no
            // weight.
            if (!StringUtils.isEmpty(weightText)) {
                weight = Double.parseDouble(weightText);
            }
        } catch (NumberFormatException e) {
            Log.e("com.valrabex.wms.android", "weight convert error!");
        }
        return weight;
    }

    private void onWeightInput(String weight, boolean fromBlueTooth) {
        weightText = weight;
        refreshWeightView();
        // A weight of zero or less only updates the display and leaves mode and history untouched.
        if (parseWeight() > 0) {
            // Scale readings never auto-submit. Typed weights submit only when canAutoSubmit
            // holds; otherwise the mode moves on from weight mode, to trade mode under the default
            // order.
            if (fromBlueTooth || !canAutoSubmit()) {
                switchScanMode(WeightScanMode.MODE_WEIGHT.key);
            } else {
                submit();
            }
            // When the weight comes before any trade, the history starts with weight mode, so
            // resetTradeState keeps this weight for the next trade scanned.
            if (!scanHistory.contains(WeightScanMode.MODE_WEIGHT.key)) {
                scanHistory.add(WeightScanMode.MODE_WEIGHT.key);
            }
        }
    }

    private void openScaleConfig() {
        showLoading();
        // The scale disconnects before the device picker opens with the current enabled flag and
        // device. A new choice comes back through onSelectBluetoothDeviceEvent, which reconnects.
        disconnectScale();
        BluetoothDeviceActivity.startForDevice(this, BluetoothDeviceType.SCALE, scaleEnabled, scaleDevice);
        dismissLoading();
    }

    private void loadScaleSettings() {
        scaleEnabled = settings.isBluetoothDeviceEnabled(BluetoothDeviceType.SCALE);
        scaleDevice = settings.getBluetoothDevice(BluetoothDeviceType.SCALE);
        scaleAddress = (scaleDevice != null) ? scaleDevice.getAddress() : null;
        refreshScaleState();
    }

    private void connectScale() {
        // Both a configured scale and location permission are required. The permission is checked
        // again here because connectScale is also called from the permission result.
        if (isScaleAddressMissing() && checkLocationPermission()) {
            BluetoothScaleService.start(this, scaleAddress);
        }
    }

    private void disconnectScale() {
        BluetoothScaleService.stop(this);
    }

    private void submitTrade() {
        showLoading();
        // trade is non-null here because submit checks it first.
        String tradeId = trade.getTradeId();
        String pkgId = (bulkPackage != null) ? bulkPackage.getPackageId() : null;
        // The weight goes out as the raw weightText string, not the parsed number; a null package
        // id means the whole trade.
        tradeService.submitLargePackWeight(tradeId, pkgId, weightText, new ResponseCallback<SubmitSingleTradeResponse>(this) {

            @Override
            public void onError(int err, String errMsg) {
                showSubmitError(errMsg);
            }

            @Override
            public void onSuccess(SubmitSingleTradeResponse response) {
                onSubmitResult(response.getExceptionTrade());
            }
        });
    }

    private void showSubmitError(String errMsg) {
        dismissLoading();
        // Empty server messages fall back to the generic submit error; this path plays the scan
        // sound.
        if (!StringUtils.isNotEmpty(errMsg)) {
            errMsg = getString(R.string.submit_error);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, errMsg, Toast.LENGTH_SHORT);
    }

    private void onSubmitResult(ExceptionTrade exception) {
        dismissLoading();
        if (exception != null) {
            // An exception result first shows the generic submit error, then opens the
            // exception-trade screen. The page is not reset, so trade and weight stay until that
            // screen's ignore event resets it.
            showSubmitError(null);
            List<ExceptionTrade> exceptionTradeList = new ArrayList<>();
            exceptionTradeList.add(exception);
            CommonExceptionTradeActivity.start(this, exceptionTradeList, false, true);
            return;
        }
        FeedbackUtils.showToastRes(this, R.string.single_weight_submit_success, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        // A successful submit resets trade, weight, history and mode, ready for the next scan.
        resetPage();
    }

    private void setScaleIconState(boolean connected) {
        mIvScale.setBackgroundResource(connected ? R.drawable.scale_connected : R.drawable.scale_disconnected);
    }

    private void initScanModes() {
        // 本次已完成的扫描模式记录
        scanHistory = new ArrayList<>();
        // 本地缓存
        scanModes = sessionStore.getBulkWeightScanModes();
        // A missing or empty cache falls back to the order [trade, weight], so trade mode is the
        // default start.
        if (scanModes == null || scanModes.size() == 0) {
            scanModes = new ArrayList<>();
            scanModes.add(WeightScanMode.MODE_TRADE.key);
            scanModes.add(WeightScanMode.MODE_WEIGHT.key);
        }
        scanMode = scanModes.get(0);
        refreshModeView();
    }

    private void switchScanMode(int currentMode) {
        // For example, with [trade, weight], trade mode gives weight, and weight mode wraps back
        // to trade.
        currentMode = nextScanMode(currentMode);
        scanMode = currentMode;
        refreshModeView();
    }

    private int nextScanMode(int curMode) {
        // 循环切换到下一个扫描模式
        if (scanModes != null && scanModes.size() != 0) {
            // A mode missing from the list gives index -1, so the next mode is the first entry; an
            // empty or null list leaves the mode unchanged.
            int curIndex = scanModes.indexOf(curMode);
            if (curIndex == scanModes.size() - 1) {
                curMode = scanModes.get(0);
            } else {
                curMode = scanModes.get(curIndex + 1);
            }
        }
        return curMode;
    }

    // 空、空白或非正数的重量均视为无效，并将重量置为0
    private boolean hasValidWeight() {
        boolean valid = (StringUtils.isNotEmpty(weightText) && StringUtils.isNotEmpty(weightText.trim()));
        // A valid weight must be non-blank text that parses above zero and is not rejected by
        // StringUtils.isInvalidDecimal; "", "  " and "-1" fail before that last check is reached.
        if (valid && (parseWeight() > 0)) {
            if (StringUtils.isInvalidDecimal(weightText)) {
                valid = false;
            }
        } else {
            valid = false;
            // Only this branch rewrites weightText to "0"; text rejected by isInvalidDecimal is
            // left as it is.
            weightText = String.valueOf(0);
        }
        return valid;
    }
}
