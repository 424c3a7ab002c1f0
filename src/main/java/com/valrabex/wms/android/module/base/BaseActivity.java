/*
 * Base for the app's screens. onCreate applies the saved font scale and language, registers the
 * activity with AppManager, inflates getLayoutId and binds views. It then calls the subclass hooks
 * initViews, initServices, initListeners and initData in that order, registers with EventBus, and
 * calls onViewReady last. Shared helpers cover a lazily built loading dialog, soft keyboard
 * control, runtime permission checks, scan hints chosen per module type, and message posting
 * through a handler that a subclass supplies. Static timestamps drop taps and touches that come
 * within 500 ms of the previous one, and hardware F1 and F2/F12 key-ups go to two abstract hooks.
 */
package com.valrabex.wms.android.module.base;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.DeviceTag;
import com.valrabex.wms.android.login.LoginSucceedEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goodscard.GoodsCardFontStyle;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.biz.other.SplashActivity;
import com.valrabex.wms.android.module.biz.security.SecurityActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.service2.AppPreferences;
import com.valrabex.wms.android.service2.CompanyRepository;
import com.valrabex.wms.android.service2.CompanyRepositoryImpl;
import com.valrabex.wms.android.service2.OwnerApi;
import com.valrabex.wms.android.service2.OwnerRepository;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.service2.StorageStore;
import com.valrabex.wms.android.service2.StorageStoreImpl;
import com.valrabex.wms.android.service2.WmsApi;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These are static, so the 500 ms window spans all activities: a touch on a newly opened
     * screen within 500 ms of the last touch on the previous one is still dropped. Both start at
     * class-load time, so a first tap within 500 ms of loading counts as fast.
     */
    private static long lastClickTime = System.currentTimeMillis();
    private static long lastTouchTime = System.currentTimeMillis();

    /**
     * These five service fields stay null until initServices runs, and onCreate calls it after
     * initViews, so code in initViews must not read them.
     */
    protected AppPreferences settings;
    protected CompanyRepository companyRepository;
    protected StorageStore storageStore;
    protected WmsApi sessionStore;
    protected OwnerApi ownerRepository;

    /**
     * Never assigned here; a subclass must create it for the send and post helpers to do anything.
     * onDestroy clears its queue and sets it back to null.
     */
    protected Handler handler;

    /**
     * Built on first use by getLoadingDialog and released in onDestroy.
     */
    private LoadingDialog loadingDialog;

    /**
     * Runs before super.onCreate so the views inflate at the adjusted scale. LARGE and NORMAL pin
     * the scale to 1. Any other style uses the saved system font size as the scale. It returns
     * early when nothing would change, which skips a redundant updateConfiguration.
     */
    private void applyFontScale() {

        Resources res = getResources();
        if (res == null) return;

        Configuration configuration = res.getConfiguration();
        int fontStyle = PreferenceStoreImpl.getInstance().getLatFontConfig();
        // brightness holds the saved system font size, which onConfigurationChanged stores from
        // the system's fontScale.
        float brightness = PreferenceStoreImpl.getInstance().getSysFontSize();
        if (GoodsCardFontStyle.LARGE.key == fontStyle || GoodsCardFontStyle.NORMAL.key == fontStyle) {
            if (1 == configuration.fontScale) return;
            configuration.fontScale = 1f;
        } else {
            if (configuration.fontScale == brightness) return;
            configuration.fontScale = brightness;
        }
        res.updateConfiguration(configuration, res.getDisplayMetrics());
    }

    /**
     * Creates the dialog on the first call and reuses it afterwards, so even isLoadingShowing
     * creates it as a side effect.
     */
    private LoadingDialog getLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    /**
     * Layout resource that onCreate passes to setContentView before ButterKnife binds fields.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Called from onCreate after initViews; a subclass that overrides it should call super, or the
     * protected service fields stay null.
     */
    protected void initServices() {
        settings = PreferenceStoreImpl.getInstance();
        companyRepository = CompanyRepositoryImpl.getInstance();
        storageStore = StorageStoreImpl.getInstance();
        sessionStore = SessionStore.getInstance();
        ownerRepository = OwnerRepository.getInstance();
    }

    protected abstract void initListeners();

    protected abstract void initData();

    /**
     * Called on an F1 key-up, while onSecondaryKeyUp gets F2 and F12; both are routed by onKeyUp.
     */
    protected abstract void onPrimaryKeyUp();

    protected abstract void onSecondaryKeyUp();

    /**
     * Receives the response carried by each LoginSucceedEvent posted on the default EventBus while
     * this activity is registered.
     */
    protected abstract void onLoginSucceed(LoginResponse response);

    /**
     * Returns true only when the permission is already held. Otherwise it starts an asynchronous
     * request and returns false at once, so the caller must act again after the user answers.
     * Android 10 and later asks for fine location, 6 to 9 asks for coarse location, and below 6 it
     * returns true because permissions are granted at install. Its request code 0x01 is the same
     * one checkStoragePermission uses.
     */
    protected boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0X01);
                return false;
            }
        }
       else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 0X01);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Same pattern as checkLocationPermission: true if write-external-storage is held or the
     * device is below Android 6, otherwise a request with code 0x01 and false.
     */
    protected boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0X01);
                return false;
            }
        } else {
            return true;
        }
    }

    protected boolean isLoadingShowing() {
        Dialog loadingDialog = getLoadingDialog();
        if (null == loadingDialog) return false;
        return loadingDialog.isShowing();
    }

    /**
     * Compares the touch point with the EditText's window-relative bounds using strict
     * inequalities, so a point exactly on an edge counts as outside. For example, with left 10 and
     * width 100, x = 50 is inside while x = 10 or x = 110 is outside. Any view that is not an
     * EditText returns false.
     */
    protected boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * These four helpers drop the message without error when handler is null, which holds until a
     * subclass assigns it and again after onDestroy.
     */
    protected void postDelayedMessage(int what, long delay) {
        if (null != handler) {
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    protected void sendMessage(int what) {
        if (null != handler) {
            handler.sendEmptyMessage(what);
        }
    }

    protected void sendObjectMessage(int what, Object object) {
        if (null != handler) {
            // obtainMessage takes a pooled Message and puts object in its obj field, where the
            // handler reads it.
            Message msg = handler.obtainMessage(what, object);
            handler.sendMessage(msg);
        }
    }

    protected void sendObjectMessageDelayed(int what, Object object, long delay) {
        if (null != handler) {
            Message msg = handler.obtainMessage(what, object);
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Empty hooks that run only after the dialog is actually shown or dismissed; they are skipped
     * whenever showLoading or dismissLoading returns early.
     */
    protected void onLoadingShown() {

    }

    protected void onLoadingDismissed() {

    }

    protected void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Picks a hint for edit and a description for tvHint from modType. turn switches
     * DELIVERY_HANDOVER to the tray-wave pair and FAST_EXAMINE to the order-pick pair. For the
     * wave-capable types, the wave or job-code pair is chosen when the policy's module list
     * contains modType.name(); a null policy or list falls back to the trade or tray-queue pair.
     * For example, BATCH_PICK with a list holding "BATCH_PICK" gets scanWaveCode. A null modType
     * returns without touching either view.
     */
    protected void setScanHint(StoragePolicy policy, boolean turn, ModuleType modType, EditText edit, TextView tvHint) {
        if (null == modType) return;

        // -1 marks "no match", so a module type without a case leaves both views unchanged.
        int hintId = -1;
        int descId = -1;
        List<String> waveShowModules = null;
        if (null != policy) {
            waveShowModules = policy.getScanTradeShowWaveModules();
        }
        switch (modType) {
            case ORDER_PICK:
                hintId = R.string.scanInputTab;
                descId = R.string.descOrderPickScan;
                break;
            case BATCH_PICK:
            case BATCH_PACK:
            case BATCH_WEIGH:
            case SEED_PICK:
            case LOTTERY_EXAMINE:
                if (null != waveShowModules && waveShowModules.contains(modType.name())) {
                    hintId = R.string.scanWaveCode;
                    descId = R.string.descWaveScan;
                } else {
                    hintId = R.string.scanOutTradeCode;
                    descId = R.string.descTradeScan;
                }
                break;
            case DELIVERY_HANDOVER:
                if (!turn) {
                    if (null != waveShowModules && waveShowModules.contains(modType.name())) {
                        hintId = R.string.scanWaveCode;
                        descId = R.string.descWaveScan;
                    } else {
                        hintId = R.string.scanOutTradeCode;
                        descId = R.string.descTradeScan;
                    }
                } else {
                    hintId = R.string.scanTrayWaveCode;
                    descId = R.string.descTrayWaveScan;
                }
                break;
            case SEED_PICK_TODO:
                hintId = R.string.scanTrayCode;
                descId = R.string.descSeedPickBatchScan;
                break;
            case SEED_EXAMINE:
            case FAST_SEED_EXAMINE:
                if (null != waveShowModules && waveShowModules.contains(modType.name())) {
                    hintId = R.string.scanJobCode;
                    descId = R.string.descJobCodeScan;
                } else {
                    hintId = R.string.scanTrayQueueCode;
                    descId = R.string.descTrayQueueScan;
                }
                break;
            case BASKET_PICK:
            case CONTAINER_PICK:
                hintId = R.string.scanBasketCode;
                descId = R.string.descBasketScan;
                break;
            case TRADE_PACK:
            case CHECK_WEIGHT:
                hintId = R.string.scanInputTab;
                descId = R.string.descOrderPickScan;
                break;
            case FAST_EXAMINE:
                if (!turn) {
                    if (null != waveShowModules && waveShowModules.contains(modType.name())) {
                        hintId = R.string.scanWaveCode;
                        descId = R.string.descWaveScan;
                    } else {
                        hintId = R.string.scanOutTradeCode;
                        descId = R.string.descTradeScan;
                    }
                } else {
                    hintId = R.string.scanInputTab;
                    descId = R.string.descOrderPickScan;
                }
                break;
            case SEED_ONLY:
                if (null != waveShowModules && waveShowModules.contains(modType.name())) {
                    hintId = R.string.scanJobCode;
                    descId = R.string.descJobCodeScan;
                } else {
                    hintId = R.string.scanTrayQueueCode;
                    descId = R.string.descTrayQueueScan;
                }
                break;
        }
        if (null != edit && hintId != -1) {
            edit.setHint(hintId);
        }
        if (null != tvHint && descId != -1) {
            tvHint.setText(descId);
        }
    }

    /**
     * deviceId is used as the language code, and an empty or null value falls back to "zh". Only
     * "zh" gets the CN region and all others get none, so "en" becomes Locale("en", ""). It
     * returns early, ignoring case, when the current configuration already has that language,
     * which avoids an updateConfiguration call.
     */
    protected void applyLanguage(String deviceId) {
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        String previous = configuration.locale.getLanguage();
        if (StringUtils.isEmpty(deviceId)) deviceId = "zh";
        if (deviceId.equalsIgnoreCase(previous)) return;
        configuration.locale = new Locale(deviceId, deviceId.equalsIgnoreCase("zh") ? "CN" : "");
        res.updateConfiguration(configuration, null);
    }

    /**
     * The isLoadingShowing guard means onLoadingDismissed runs only when a showing dialog was
     * really dismissed.
     */
    protected void dismissLoading() {
        if (!isLoadingShowing()) return;
        Dialog loadingDialog = getLoadingDialog();
        if (null == loadingDialog) return;
        loadingDialog.dismiss();
        onLoadingDismissed();
    }

    /**
     * Acts only when the focused view is a TextView, EditText included; with no focus or another
     * view type it does nothing.
     */
    protected void hideSoftInput() {
        View view = getCurrentFocus();
        if (!(view instanceof TextView)) return;
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the soft keyboard for the given view, as BaseFragment.showSoftInput does.
     */
    protected void showSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;
        manager.showSoftInput(view, 0);
    }

    /**
     * The TextView check is made on the current focus, but the keyboard is hidden using the window
     * token of the given view.
     */
    protected void hideSoftInputFrom(View view) {
        View focused = getCurrentFocus();
        if (!(focused instanceof TextView)) return;
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == manager) return;
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showLoading() {
        // Skips finishing activities, and the isLoadingShowing check stops repeated calls from
        // showing the dialog again or calling onLoadingShown twice.
        if (isFinishing()) return;
        if (isLoadingShowing()) return;
        Dialog loadingDialog = getLoadingDialog();
        if (null == loadingDialog) return;
        loadingDialog.show();
        onLoadingShown();
    }

    /**
     * lastClickTime is updated even for dropped taps, so steady tapping keeps being dropped. For
     * example, taps at 0, 400 and 800 ms: the last two are each 400 ms after the one before, so
     * both are dropped. Click handlers of subclasses call this; touches keep their own clock
     * (isFastTouch), so the touch that starts a click does not count as the click before it.
     */
    protected boolean isFastClick() {
        long now = System.currentTimeMillis();
        long intervalMs = now - lastClickTime;
        lastClickTime = now;
        if (intervalMs <= 500) return true;
        return false;
    }

    /**
     * Same rule as isFastClick but with its own static clock; dispatchTouchEvent calls it only for
     * ACTION_DOWN.
     */
    private boolean isFastTouch() {
        long now = System.currentTimeMillis();
        long intervalMs = now - lastTouchTime;
        lastTouchTime = now;
        if (intervalMs <= 500) return true;
        return false;
    }

    // Swallow a touch that starts within 500 ms of the previous one
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, and returning true consumes it so no view receives the
        // down. The later MOVE and UP events of that gesture still reach super.
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            if (isFastTouch()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering right after super.finish stops EventBus delivery before onDestroy runs,
        // and the isRegistered checks keep onDestroy from unregistering a second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // language is the saved locale and deviceId the new system language. When they differ,
        // only SecurityActivity saves the new one, while every other activity re-reads the saved
        // value and applies it, which puts its resources back on the saved language. For example,
        // with "zh" saved and the system on "en", SecurityActivity saves and applies "en" and the
        // others apply "zh" again.
        String language = PreferenceStoreImpl.getInstance().getLocale();
        Locale locale = newConfig.locale;
        String deviceId = null;
        if (null != locale) {
            deviceId = locale.getLanguage();
        }
        if (null != deviceId && !deviceId.equals(language)) {
            if (this instanceof SecurityActivity) {
                PreferenceStoreImpl.getInstance().setLocale(deviceId);
            }
            language = PreferenceStoreImpl.getInstance().getLocale();
            applyLanguage(language);
        }
        // settings is set by initServices in onCreate, so this relies on onCreate having
        // completed. A new system font scale is only stored here and takes effect when
        // applyFontScale runs in a later onCreate. The toast appears only when the font style
        // follows the system.
        float current = settings.getSysFontSize();
        float proposed = newConfig.fontScale;
        int fontStyle = settings.getLatFontConfig();
        if (current == proposed) {
            super.onConfigurationChanged(newConfig);
            return;
        }
        settings.setSysFontSize(proposed);
        if (fontStyle == GoodsCardFontStyle.SYSTEM.key) {
            FeedbackUtils.showToastRes(this, R.string.noticeFontSizeTryLaterMsg, Toast.LENGTH_SHORT);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SplashActivity skips both adjustments. Other activities apply font scale and language
        // before super.onCreate, so the resources used for inflation already carry them.
        if (!(this instanceof SplashActivity)) {
            applyFontScale();
            String deviceId = PreferenceStoreImpl.getInstance().getLocale();
            applyLanguage(deviceId);
        }
        super.onCreate(savedInstanceState);
        AppManager.getInstance().pushActivity(this);
        // Views are bound before initViews, but services are set only afterwards, and EventBus
        // registration waits until after initData.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        initServices();
        initListeners();
        initData();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onViewReady();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // After super.onDestroy the dialog is dismissed and released. Pending handler messages and
        // callbacks are removed so none runs against a destroyed activity, and nulling handler
        // turns the send helpers into no-ops.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // F1 and F2/F12 key-ups are consumed by returning true after their hooks run; any other
        // key goes to the default handling.
        if (KeyEvent.KEYCODE_F1 == keyCode) {
            onPrimaryKeyUp();
            return true;
        } else if (KeyEvent.KEYCODE_F2 == keyCode || KeyEvent.KEYCODE_F12 == keyCode) {
            onSecondaryKeyUp();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Empty here; a subclass can override it to react to a DeviceTag posted on EventBus.
     */
    @Subscribe
    public void onChangeLanguageEvent(DeviceTag tag) {
    }

    @Subscribe
    public void onLoginSucceedEvent(LoginSucceedEvent loginResponse) {
        onLoginSucceed(loginResponse.getResponse());
    }

    protected abstract void onViewReady();

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking uses the simple class name as the page name, matching onPageStart in
        // onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

}
