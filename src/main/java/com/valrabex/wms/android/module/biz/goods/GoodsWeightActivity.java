/*
 * Runs a two-step weighing flow: the worker scans a barcode to look up a goods item, supplies a
 * weight either by typing it or from a Bluetooth scale, and then submits the weight with the item
 * to the server. The fields sku, weight and scanMode hold that progress. scanMode decides whether
 * the single input field is read as a barcode (searchSku) or as a weight (setWeight), and each
 * step flips it so barcode and weight entry alternate. Scale readings and choices made in the
 * goods selector and Bluetooth device screens arrive as EventBus events and feed the same path.
 * Submission goes through a confirmation dialog, or runs directly when auto-submit is on and both
 * halves are valid; success resets everything.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.DeviceConnectInfo;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event.trade.SendWeightEvent;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GoodsError;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SubmitSkuUpdateResponse;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.BluetoothDeviceType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.other.BluetoothDeviceActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.BluetoothScaleService;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsWeightActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_weight_unit)
    TextView mTvWeightUnit;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.iv_scale)
    ImageView mIvScale;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;

    @BindView(R.id.layout_info)
    LinearLayout mLayoutInfo;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    /**
     * Whether the scale is switched on in settings; isScaleReady combines it with a non-empty
     * address.
     */
    private boolean scaleConnected;
    private String scaleAddress;
    private BluetoothDevice scaleDevice;
    /**
     * Read from the logged-in user in onViewReady; when true, a valid goods and weight pair is
     * submitted without the confirmation dialog.
     */
    private boolean autoSubmitEnabled;
    private Sku sku;
    /**
     * Raw weight text as typed or as read from the scale; isWeightValid replaces it with "0"
     * whenever it is not a positive number.
     */
    private String weight;
    /**
     * True while the input field expects a barcode, false while it expects a weight.
     */
    private boolean scanMode = true;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog submitDialog;

    private GoodsCardRenderer goodsCardBinder;

    private SkuService skuRepository;

    /**
     * Called after every step that can complete the pair (goods found, goods picked in the
     * selector, weight set), so whichever half arrives second triggers the submit.
     */
    private void autoSubmitWeight() {
        if (autoSubmitEnabled && sku != null && isWeightValid()) {
            submitWeight();
        }
    }

    /**
     * Passing false keeps a weight that was already read, so after a failed lookup the worker can
     * scan again without weighing again; passing true clears both halves.
     */
    private void resetState(boolean resetWeight) {
        mLayoutInfo.setVisibility(View.VISIBLE);
        mLayoutGoodsCard.setVisibility(View.GONE);
        this.sku = null;
        if (resetWeight) {
            this.weight = null;
        }
        scanMode = true;
        updateInputMode();
        showWeight();
        updateSubmitColor();
    }

    /**
     * scanMode is forced to true and then toggled, so once a goods item is chosen the input always
     * ends up in weight mode, whatever mode it was in before.
     */
    private void onSkuSelected() {
        mLayoutInfo.setVisibility(View.VISIBLE);
        scanMode = true;
        showGoodsCard();
        updateSubmitColor();
        toggleScanMode();
    }

    /**
     * Results come back asynchronously through the callback; errors and empty results both end in
     * showSearchError.
     */
    private void searchSku(String barcode) {
        skuRepository.loadSkuListFiltered(barcode, null,
                true, new ResponseCallback<GetSkuListResponse>(this) {

                    @Override
                    public void onError(int code, String error) {
                        showSearchError(error);
                    }

                    @Override
                    public void onSuccess(GetSkuListResponse response) {
                        onSkuListLoaded(response.getSkuList());
                    }
                });
    }

    private void showSearchError(String errorMessage) {
        dismissLoading();
        String error = errorMessage;
        // A null or empty server message falls back to the generic lookup-failure text.
        if (!StringUtils.isNotEmpty(error)) {
            error = getString(R.string.holder_get_sku_failed);
        }
        FeedbackUtils.notifyResult(GoodsWeightActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(GoodsWeightActivity.this, error, Toast.LENGTH_SHORT);
        resetState(false);
    }

    /**
     * One match is used directly. Several matches open SkuSelectorActivity, and the choice returns
     * later through onSelectSkuEvent. The success sound plays in both cases.
     */
    private void onSkuListLoaded(List<Sku> skuList) {
        if (skuList == null || skuList.size() == 0) {
            showSearchError(getString(R.string.holder_get_sku_failed));
            return;
        }
        dismissLoading();
        FeedbackUtils.notifyResult(GoodsWeightActivity.this, FeedbackUtils.SOUND_SUCCESS);
        if (skuList.size() > 1) {
            SkuSelectorActivity.start(this, skuList, null);
        } else if (skuList.size() == 1) {
            sku = skuList.get(0);
            onSkuSelected();
            autoSubmitWeight();
        }
    }

    /**
     * 启动商品选重Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, GoodsWeightActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an instance already in the task and closes the
        // activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * The scale service is stopped before the device screen opens; the user's choice comes back as
     * a DeviceConnectInfo event, which restarts the service if the scale is usable.
     */
    private void openScaleConfig() {
        showLoading();
        stopScaleService();
        BluetoothDeviceActivity.startForDevice(GoodsWeightActivity.this,
                BluetoothDeviceType.SCALE, scaleConnected, scaleDevice);
        dismissLoading();
    }

    /**
     * Restores the saved scale choice from settings; for example, a disabled scale, or one with no
     * device, leaves the icon inactive and starts no service.
     */
    private void loadScaleDevice() {
        scaleConnected = settings.isBluetoothDeviceEnabled(BluetoothDeviceType.SCALE);
        scaleDevice = settings.getBluetoothDevice(BluetoothDeviceType.SCALE);
        scaleAddress = scaleDevice == null ? null : scaleDevice.getAddress();
        updateScaleState();
    }

    private void initGoodsCardBinder() {
        goodsCardBinder = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuSelect(View v, Sku sku) {
            }

            @Override
            public void onSkuClick(View v, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                // Only this callback reacts. It opens the picture viewer for the activity's
                // current goods item, taken from the field rather than the callback argument, and
                // ignores the tap when no item is loaded.
                if (GoodsWeightActivity.this.sku == null) {
                    return;
                }
                hideKeyboard(mEtInput);
                PictureViewActivity.start(GoodsWeightActivity.this, GoodsWeightActivity.this.sku);
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
            }
        });
    }

    /**
     * The toggle here moves the input back to barcode mode. A typed weight arrives with scanMode
     * false, and onSendWeightEvent sets it false before calling, so both paths end with scanMode
     * true.
     */
    private void setWeight(String weight) {
        this.weight = weight;
        showWeight();
        toggleScanMode();
        updateSubmitColor();
        autoSubmitWeight();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_weight;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.back_2);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.goods_weight);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        // Submit starts grey; updateSubmitColor turns it green once goods and a positive weight
        // are both present.
        mTvRight.setTextColor(getResources().getColor(R.color.colorGrey1));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCardBinder();

        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.notify);
        exitDialog.setMessageRes(R.string.exit_operation_confirm);
        exitDialog.setNegativeButton(R.string.cancel, v -> exitDialog.dismiss());
        exitDialog.setPositiveButton(R.string.ensure, v -> {
            exitDialog.dismiss();
            finish();
        });

        submitDialog = new CustomAlertDialog(this);
        submitDialog.setTitleRes(R.string.submit_input);
        submitDialog.setMessageRes(R.string.goods_weight_input_confirm);
        submitDialog.setNegativeButton(R.string.cancel, v -> submitDialog.dismiss());
        // Confirming runs submitWeight, the same call that auto-submit makes without the dialog.
        submitDialog.setPositiveButton(R.string.ensure, v -> {
            submitDialog.dismiss();
            submitWeight();
        });

        DragViewHelper.bindDrag(mIvScale, settings, DragViewHelper.DragViewType.GOODS_WEIGHT_SCALE);

        mEtInput.setExecutableArea(2);
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText input) {
                input();
            }

            @Override
            public void onContentChanged(EditText input) {
                // Do nothing
            }
        });
        // Done on the soft keyboard, or the release of an Enter key, commits the field. Returning
        // true consumes every editor action, including ones that do not commit.
        mEtInput.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId ||
                    (null != event && KeyEvent.ACTION_UP == event.getAction() &&
                            KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                input();
            }
            return true;
        });
        mEtInput.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // Auto-submit is read from the current session's user here, before the first reset.
        this.autoSubmitEnabled = this.sessionStore.getCurrentUser().getEnableGoodsWeightAutoSubmit();
        loadScaleDevice();
        updateInputMode();
        // resetState(true) clears goods and weight and sets barcode mode, so the screen always
        // opens waiting for a scan.
        resetState(true);
    }

    @Override
    protected void initServices() {
        // super runs first, so the base services exist before the goods service is fetched.
        super.initServices();
        this.skuRepository = SkuServiceImpl.getInstance();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A physical key maps to the back button only when that button would accept a click
        // itself.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // While loading, onLoadingShown makes the right layout unclickable, so this key cannot
        // trigger a second submit.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While a request runs, submit, text entry and the scale icon are disabled, so a second
        // lookup or submission cannot start; onLoadingDismissed restores them.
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

    private boolean isScaleReady() {
        return scaleConnected && StringUtils.isNotEmpty(scaleAddress);
    }

    @OnTouch
    public boolean hideKeyboard(View v) {
        // Hiding is posted so it runs after the current touch is handled. false is returned so the
        // touch is not consumed and still reaches other views.
        v.post(() -> hideKeyboardNow(v));
        return false;
    }

    private void hideKeyboardNow(View target) {
        hideSoftInputFrom(target);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // 商品选重-登录成功
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it always asks for confirmation, and only the dialog's
        // positive button finishes the activity.
        exitDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scale service is stopped when the screen goes away, matching the starts made from
        // updateScaleState and the permission result.
        stopScaleService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its first result are checked, for any request code. A
        // grant for coarse or fine location starts the scale if one is configured; every other
        // outcome shows the no-location toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permissions[0])
                || Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissions[0]))) {
            if (isScaleReady()) {
                setScaleIcon(true);
                startScaleService();
            }
        } else {
            FeedbackUtils.showToastRes(this, R.string.msg_no_location_permission, Toast.LENGTH_SHORT);
        }
    }

    @Subscribe
    public void onSelectBluetoothDeviceEvent(DeviceConnectInfo deviceConnectInfo) {
        // Device events are ignored unless this screen is on top, so a choice made for another
        // screen does not change the scale here.
        if (!(AppManager.getInstance().getTopActivity() instanceof GoodsWeightActivity)) {
            return;
        }

        // The choice is saved to settings before updateScaleState, so it also applies the next
        // time loadScaleDevice runs.
        scaleConnected = deviceConnectInfo.isEnabled();
        scaleDevice = deviceConnectInfo.getDevice();
        scaleAddress = scaleDevice == null ? null : scaleDevice.getAddress();
        settings.setBluetoothDeviceEnabled(BluetoothDeviceType.SCALE, scaleConnected);
        settings.setBluetoothDevice(BluetoothDeviceType.SCALE, scaleDevice);
        updateScaleState();
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        // Accepted only when the selector is on top and was opened from this screen, which filters
        // out selections meant for other screens.
        if (!(AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity)
                || !(AppManager.getInstance().getPreviousActivity() instanceof GoodsWeightActivity)) {
            return;
        }
        sku = holder.getSku();
        onSkuSelected();
        autoSubmitWeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendWeightEvent(SendWeightEvent event) {
        // Readings are ignored while the scale is off or has no address, and when the top activity
        // is not exactly this class; a subclass would not match.
        if (!isScaleReady()) {
            return;
        }
        if (!AppManager.getInstance().getTopActivity().getClass().equals(GoodsWeightActivity.class)) {
            return;
        }

        // Concatenating a double gives text such as "1.25" for 1.25. scanMode is set false first,
        // so the toggle inside setWeight lands in barcode mode.
        double data = event.getQuantity();
        scanMode = false;
        setWeight(data + "");
    }

    private void updateScaleState() {
        // The service starts only if the scale is usable and checkLocationPermission returns true;
        // otherwise the icon is just shown as disabled.
        if (isScaleReady() && checkLocationPermission()) {
            setScaleIcon(true);
            startScaleService();
        } else {
            setScaleIcon(false);
        }
    }

    private void updateInputMode() {
        // Clearing the text on every mode change stops a half-typed barcode from being read as a
        // weight, or the reverse.
        mEtInput.setText(null);
        if (scanMode) {
            mTvMode.setText(R.string.input_barcode);
            mEtInput.setHint(R.string.input_barcode_hint2);
            mEtInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mTvMode.setText(R.string.input_weight);
            mEtInput.setHint(R.string.input_weight_hint);
            // Weight mode offers a numeric keyboard with a decimal point.
            mEtInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    private void showGoodsCard() {
        mLayoutGoodsCard.setVisibility(View.VISIBLE);
        goodsCardBinder.bind(mLayoutGoodsCard, sku);
    }

    @OnClick
    public void submit() {
        // Checks run in order: no submit while loading, then a goods item is required, then a
        // positive weight. Only after all three does the confirmation dialog open.
        if (isLoadingShowing()) {
            return;
        }

        if (sku == null) {
            FeedbackUtils.showToastRes(GoodsWeightActivity.this, R.string.msg_scan_goods_first, Toast.LENGTH_SHORT);
            return;
        }

        // A failed check also rewrites weight to "0" inside isWeightValid.
        if (!isWeightValid()) {
            FeedbackUtils.showToastRes(GoodsWeightActivity.this, R.string.weight_invalid_tip, Toast.LENGTH_SHORT);
            return;
        }

        submitDialog.show();
    }

    @OnClick
    public void changeScanMode() {
        hideKeyboard(mEtInput);
        toggleScanMode();
    }

    @OnClick
    public void configScale() {
        openScaleConfig();
    }

    private void startScaleService() {
        // Repeats the readiness and permission checks, so a caller that checked only isScaleReady,
        // such as the permission callback, cannot start the service without them.
        if (isScaleReady() && checkLocationPermission()) {
            BluetoothScaleService.start(this, scaleAddress);
        }
    }

    private void stopScaleService() {
        BluetoothScaleService.stop(this);
    }

    private void showWeight() {
        // The pattern gives exactly three decimals and at least one integer digit, for example 1.5
        // shown as 1.500 and 2 as 2.000.
        DecimalFormat format = new DecimalFormat("0.000");
        mTvWeight.setText(NumberFormatUtils.formatString(weight, format));
    }

    private void submitWeight() {
        if (sku == null) {
            return;
        }

        showLoading();

        // The weight sent is the formatted text shown on screen, not the raw field, so the server
        // receives the three-decimal form, such as 1.500.
        String weight = mTvWeight.getText() == null ? null : mTvWeight.getText().toString().trim();
        // The weight is written into the sku object itself before the request, so it stays there
        // even if the submit fails.
        sku.setWeight(weight);
        skuRepository.submitSkuUpdate(sku, new ResponseCallback<SubmitSkuUpdateResponse>(this) {
            @Override
            public void onError(int code, String error) {
                onSubmitError(error);
            }

            @Override
            public void onSuccess(SubmitSkuUpdateResponse response) {
                onSubmitSuccess(response.getGoodsErrorList());
            }
        });
    }

    private void onSubmitError(String errorMessage) {
        dismissLoading();
        String error = errorMessage;
        if (!StringUtils.isNotEmpty(error)) {
            error = getString(R.string.msg_submit_failed);
        }
        // Goods and weight are kept after an error, so the same pair can be resubmitted.
        FeedbackUtils.notifyResult(GoodsWeightActivity.this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(GoodsWeightActivity.this, error, Toast.LENGTH_SHORT);
    }

    private void onSubmitSuccess(List<GoodsError> errorList) {
        dismissLoading();
        // A non-empty error list means the server rejected some goods. They are shown in
        // ExceptionGoodsActivity and the current state is kept; only a clean result resets for the
        // next item.
        if (errorList != null && errorList.size() > 0) {
            FeedbackUtils.notifyResult(GoodsWeightActivity.this, FeedbackUtils.SOUND_SCAN);
            ExceptionGoodsActivity.start(GoodsWeightActivity.this, errorList);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            FeedbackUtils.showToastMessage(this, getString(R.string.msg_submit_success), Toast.LENGTH_SHORT);
            resetState(true);
        }
    }

    private void setScaleIcon(boolean connected) {
        mIvScale.setBackgroundResource(connected ? R.drawable.scale : R.drawable.scale_disabled);
    }

    private boolean isWeightValid() {
        // Empty text counts as zero. For example, "2.5" is valid, while "0" and empty text are
        // not, and both leave weight set to "0".
        BigDecimal weightValue = StringUtils.isNotEmpty(weight) ? NumberFormatUtils.parseDecimal(weight) : BigDecimal.ZERO;
        if (StringUtils.isNotEmpty(weight) && StringUtils.isNotEmpty(weight.trim()) && weightValue.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        }
        // Any invalid value is replaced by "0", so callers such as updateSubmitColor also
        // normalise weight as a side effect.
        weight = String.valueOf(0);
        return false;
    }

    private void input() {
        // Input is trimmed and lower-cased in both modes, so barcodes are searched in lower case.
        String input = mEtInput.getText() == null ? "" : mEtInput.getText().toString().trim().toLowerCase();
        // The field is cleared before acting, so each Enter handles a value only once.
        mEtInput.setText(null);
        hideKeyboard(mEtInput);

        if (StringUtils.isEmpty(input)) {
            return;
        }

        if (scanMode) {
            searchSku(input);
        } else {
            setWeight(input);
        }
    }

    private void toggleScanMode() {
        scanMode = !scanMode;
        updateInputMode();
    }

    private void updateSubmitColor() {
        // Green means submit would pass its goods and weight checks; the call to isWeightValid may
        // also rewrite weight to "0" here.
        if (sku != null && isWeightValid()) {
            mTvRight.setTextColor(getResources().getColor(R.color.colorGreen2));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.colorGrey1));
        }
    }
}
