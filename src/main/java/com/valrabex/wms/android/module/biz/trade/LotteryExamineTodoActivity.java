/*
 * Drives the first step of lottery examining: a scanned code is looked up as a wave, the wave is
 * checked for exception trades, and then the matching examine screen opens. The chain runs
 * submitCode, queryWaves, onWavesLoaded, checkWaveExceptions, queryExceptionTrades, queryTodo,
 * onTodoLoaded and openExamine, with each step starting the next only when the one before
 * succeeds. The fields code, wave and varietyTypes carry the scan from one asynchronous callback
 * to the next. Event-bus handlers either rerun the lookup with the kept code or drop the scan,
 * after an exception screen is answered.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetLotteryExamineTodoResponse;
import com.valrabex.wms.android.model.trade.GetWaveListResponse;
import com.valrabex.wms.android.model.trade.LotteryExamineType;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.trade.WaveVarietyType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.ExceptionTradeChecker;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LotteryExamineTodoActivity extends BaseActivity {

    /**
     * Read from the launch intent in initViews; it is passed to the wave lookup and to the
     * exception checker, and is null if the extra was absent.
     */
    private ModuleType moduleType;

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

    @BindView(R.id.et_code)
    ExecutableEditText mEtCode;

    @BindView(R.id.layout_examine_type)
    View mLayoutExamineType;

    @BindView(R.id.tv_type)
    TextView mTvType;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    private TradeRemoteApi repository;
    private ChooseConditionDialog chooseDialog;

    /**
     * Set in onViewReady from the user profile and false when there is no profile; it is handed to
     * ExceptionTradeChecker to decide whether a wave yields an exception trade.
     */
    private boolean ignoreWaveOutProcessLimit = false;
    private boolean enableSn;
    private boolean enableProduceBatchSn;
    /**
     * Compared case-insensitively with "3" in onTodoLoaded; when it matches while SN is enabled
     * and the wave has SN items, opening the examine screen is refused.
     */
    private String inputSnStep;
    /**
     * Replaced in onViewReady by the mode saved in the session; NORMAL, or a wave with a single
     * trade, opens LotteryExamineActivity and any other mode opens LotteryExamineTypeActivity.
     */
    private int examineType = LotteryExamineType.NORMAL.key;

    /**
     * Trimmed, lower-cased scan text, kept after the request so a confirmed exception event can
     * rerun queryWaves with it; clearQuery resets it.
     */
    private String code;
    private Wave wave;
    private List<Integer> varietyTypes;

    private void queryTodo() {
        // Without a wave there is no wave number to query, so the call does nothing.
        if (wave == null) {
            return;
        }
        showLoading();
        repository.loadLotteryExamineTodo(wave.getWaveNo(), varietyTypes, enableProduceBatchSn,
                new ResponseCallback<GetLotteryExamineTodoResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        showError(message);
                    }

                    @Override
                    public void onSuccess(GetLotteryExamineTodoResponse response) {
                        onTodoLoaded(response.getTradeSize(), response.getSkuSize(), response.getHasEnableSnSku());
                    }
                });
    }

    private void showError(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message == null ? getString(R.string.wms_request_error) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Zero trades shows the generic request-error toast, because showError(null) falls back to
     * wms_request_error. For example with inputSnStep "3", SN enabled and hasSnSku true, a has-SN
     * toast and error sound replace navigation; otherwise the examine screen opens.
     */
    private void onTodoLoaded(int tradeSize, int skuSize, boolean hasSnSku) {
        dismissLoading();
        if (tradeSize == 0) {
            showError(null);
        } else if (inputSnStep != null && inputSnStep.equalsIgnoreCase("3") && enableSn && hasSnSku) {
            FeedbackUtils.showToastRes(this, R.string.lottery_examine_todo_has_sn, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        } else {
            openExamine(tradeSize, skuSize);
        }
    }

    /**
     * 查询异常单
     */
    private void queryExceptionTrades() {
        // A missing wave sends a null wave number rather than stopping the request.
        String waveNo = wave != null ? wave.getWaveNo() : null;
        showLoading();
        repository.loadExceptionTradeListByMode(waveNo, TradeStatus.EXAMINE.key, false, false,
                new ResponseCallback<GetExceptionTradeListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        onExceptionQueryFailed(message);
                    }

                    @Override
                    public void onSuccess(GetExceptionTradeListResponse response) {
                        onExceptionTradesLoaded(response.getExceptionTradeList());
                    }
                });
    }

    private void onExceptionQueryFailed(String message) {
        queryTodo();
    }

    private void onExceptionTradesLoaded(List<ExceptionTrade> exceptionTrades) {
        dismissLoading();
        if (null != exceptionTrades && exceptionTrades.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, true);
        } else {
            queryTodo();
        }
    }

    private void queryWaves() {
        if (StringUtils.isEmpty(code)) {
            return;
        }
        showLoading();
        List<Integer> types = new ArrayList<>();
        types.add(WaveVarietyType.SINGLE_SKU.key);
        types.add(WaveVarietyType.PRE_WAVE.key);
        varietyTypes = types;
        repository.loadWaveExamineTodoList(moduleType, code, types, new ResponseCallback<GetWaveListResponse>(this) {
            @Override
            public void onError(int errorCode, String message) {
                onWaveQueryFailed(message);
            }

            @Override
            public void onSuccess(GetWaveListResponse response) {
                onWavesLoaded(response.getWaveList());
            }
        });
    }

    private void onWaveQueryFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, message == null ? getString(R.string.wave_not_found_msg) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onWavesLoaded(List<Wave> waves) {
        dismissLoading();
        // Only the first wave returned is used; an empty or null list is reported as
        // wave-not-found.
        if (null != waves && waves.size() > 0) {
            wave = waves.get(0);
            // A wave that already maps to an exception trade stops the chain here, since that
            // screen takes over.
            if (!checkWaveExceptions(wave)) {
                return;
            }
            queryExceptionTrades();
        } else {
            onWaveQueryFailed(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_lottery_examine_todo;
    }

    public static void start(final Context context, final ModuleType type) {
        Intent intent = new Intent(context, LotteryExamineTodoActivity.class);
        intent.putExtra("moduleType", type);
        // With CLEAR_TOP and SINGLE_TOP an existing instance is brought forward and the activities
        // above it are closed, instead of stacking a second instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    // 选择播种验货方式
    private void onExamineTypeChosen(String text) {
        // The chosen text is mapped back to its key and saved to the session, so the next launch
        // restores the same mode in onViewReady.
        examineType = LotteryExamineType.getKeyByValue(this, text);
        sessionStore.saveLotteryMode(examineType);
        refreshTypeText();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles both the IME Done action and a hardware Enter key-down, so a scanner that sends
        // Enter also submits.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_DOWN == event.getAction() &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitCode();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    // 清除已扫描的波次信息
    private void clearQuery() {
        code = null;
        wave = null;
    }

    private void submitCode() {
        // The field is emptied before the lookup so the next scan starts clean; blank input is
        // dropped after the keyboard is hidden.
        code = (mEtCode.getText() != null) ? mEtCode.getText().toString().trim().toLowerCase() : null;
        mEtCode.setText(null);
        hideInput();
        if (StringUtils.isEmpty(code)) {
            return;
        }
        queryWaves();
    }

    private void refreshTypeText() {
        // 播种方式内容
        mTvType.setText(LotteryExamineType.getValueByKey(this, examineType));
    }

    private void initTypeDialog() {
        List<String> items = new ArrayList<>();
        LotteryExamineType[] list = LotteryExamineType.values();
        int selected = 0;
        for (LotteryExamineType type : list) {
            items.add(type.getValue(this));
            // The dialog's preselected row is the index of the current mode in enum order; if no
            // type matches, the first row stays selected. chooseDialog must already exist, which
            // initListeners creates.
            if (examineType == type.key) {
                selected = items.size() - 1;
            }
        }
        chooseDialog.setItems(items, selected);
        refreshTypeText();
    }

    private boolean checkWaveExceptions(Wave wave) {
        if (wave == null) {
            return true;
        }
        // A non-null result means the wave breaks a rule for this module, and it is shown as a
        // one-item exception list.
        ExceptionTrade exceptionTrade = ExceptionTradeChecker.fromWave(this,
                ignoreWaveOutProcessLimit, moduleType, wave);
        if (exceptionTrade != null) {
            List<ExceptionTrade> list = new ArrayList<>();
            list.add(exceptionTrade);
            showLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, list, false);
            dismissLoading();
            return false;
        }
        return true;
    }

    private void openExamine(int tradeSize, int skuSize) {
        // A wave with one trade skips the type screen even when a non-normal mode is selected.
        if (examineType == LotteryExamineType.NORMAL.key || tradeSize == 1) {
            LotteryExamineActivity.start(this, wave);
        } else {
            LotteryExamineTypeActivity.start(this, examineType, wave, tradeSize, skuSize);
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A primary hardware key acts as the back button, but only while the left toolbar area can
        // be clicked; the click reaches back() through the view binding.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @OnClick
    public void back() {
        finish();
    }

    @Override
    protected void onViewReady() {
        UserProfile profile = sessionStore.getUserProfile();
        // Profile and storage policy may be null, and each flag then falls back to false or null.
        this.ignoreWaveOutProcessLimit = (profile != null) && profile.getIgnoreWaveOutProcessLimitRule();
        StoragePolicy policy = storageStore.getStoragePolicy();
        this.enableSn = policy != null && policy.getEnableSn();
        this.enableProduceBatchSn = policy != null && policy.getEnableProduceBatchSn();
        this.inputSnStep = policy != null ? policy.getInputSnStep() : null;

        setScanHint(policy, true, ModuleType.LOTTERY_EXAMINE,
                mEtCode, mTvEmpty);
        //播种验货方式
        examineType = sessionStore.getLotteryExamineMode();
        initTypeDialog();
        refreshTypeText();
    }

    @Override
    protected void initServices() {
        super.initServices();
        repository = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        // toolbar
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.wms_base_svg_back_black);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.lottery_examine);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        chooseDialog = new ChooseConditionDialog(this);
        chooseDialog.setTitle(R.string.wms_please_choose);
        chooseDialog.setListener(text -> onExamineTypeChosen(text));

        mEtCode.setExecutableArea(2);
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText view) {

            }

            @Override
            public void onExecute(EditText view) {
                submitCode();
            }
        });
        // Editor actions and the ExecutableEditText execute callback both lead to submitCode.
        mEtCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        mEtCode.requestFocus();
    }

    @OnTouch
    public boolean hideInput() {
        hideSoftInputFrom(mEtCode);
        // Returns false so the touch is not consumed and the touched view still scrolls or clicks.
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Cast from the serializable extra; stays null if the extra is missing.
        moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(final ConfirmExceptionTradeEvent event) {
        // Events are ignored unless this activity is on top, so an instance lower in the stack
        // does not react to another screen's exception answer.
        if (!(AppManager.getInstance().getTopActivity() instanceof LotteryExamineTodoActivity)) {
            return;
        }
        queryWaves();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof LotteryExamineTodoActivity)) {
            return;
        }
        // Ignoring the exception drops the scanned code and wave, so a confirm event afterwards
        // has nothing to rerun.
        clearQuery();
    }

    // 播种方式选择
    @OnClick
    public void toggleType() {
        chooseDialog.show();
    }
}
