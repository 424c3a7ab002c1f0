/*
 * Shows the list of waves waiting for seed examination, reached from a scanned or typed bill code.
 * A code entered in the ExecutableEditText goes through submitBillCode and queryWaves to
 * TradeRepositoryImpl. The result is shown through SeedExamineTodoAdapter, and a single wave is
 * opened at once. Any other wave is opened when a row tap posts SelectWaveEvent back to this
 * activity. openExamine first sends a wave that ExceptionTradeChecker flags to
 * ExceptionTradeActivity, and only opens an unflagged wave. An unflagged wave goes to the batch,
 * seed-code or single examine screen according to seedMode. seedMode is read from and saved to
 * sessionStore, and is forced to SINGLE in fast mode.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.event.trade.SelectWaveEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetWaveListResponse;
import com.valrabex.wms.android.model.trade.SeedExamineMode;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.trade.examine.BatchSeedExamineActivity;
import com.valrabex.wms.android.module.biz.trade.examine.SeedExamineActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.ExceptionTradeChecker;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 待播种验货波次列表
 */
public class SeedExamineTodoActivity extends BaseActivity {

    /**
     * Set in initServices and used by queryWaves.
     */
    private TradeRemoteApi waveService;
    /**
     * The last successful query result. It is null before any query and after clearWaves.
     */
    private List<Wave> waves;
    private SeedExamineTodoAdapter adapter;

    /**
     * Read from the user profile in onViewReady and passed to ExceptionTradeChecker when each wave
     * is opened.
     */
    private boolean ignoreOutProcessLimit = false;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.rv_wave_list)
    RecyclerView mRvWaveList;
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.et_bill_code)
    ExecutableEditText mEtBillCode;

    @BindView(R.id.tv_seed_mode)
    TextView mTvSeedMode; // 播种模式
    /**
     * Lets the user pick a seed mode. The picked item comes back as its display string through
     * applySeedMode.
     */
    private ChooseConditionDialog seedModeDialog;
    @BindView(R.id.layout_seed_mode)
    LinearLayout mLayoutSeedMode;
    /**
     * seedOnly and fastSeedExamine come from the moduleType extra in initViews. They select the
     * title, the query flag, the fallback error message and the flags passed to the examine
     * screens.
     */
    private boolean seedOnly = false; // 仅播种模式
    private boolean fastSeedExamine = false; // 快速播种
    /**
     * A SeedExamineMode key that decides which examine screen openExamine starts.
     */
    private int seedMode; // 播种模式

    private ModuleType moduleType;

    /**
     * CLEAR_TOP with SINGLE_TOP makes returning here reuse an existing instance on the stack and
     * drop the screens above it.
     */
    public static void start(Context context, ModuleType moduleType) {
        Intent intent = new Intent(context, SeedExamineTodoActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seed_examine_todo;
    }

    /**
     * Once an examination finishes, the old result list is cleared so the next scan starts from an
     * empty screen.
     */
    @Subscribe
    public void onFinishExamineEvent(ScanStopEvent event) { // 完成验货后清空波次列表
        clearWaves();
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        // Other screens can post the same event, so only the activity on top reacts.
        if (!(AppManager.getInstance().getTopActivity() instanceof SeedExamineTodoActivity)) {
            return;
        }

        clearWaves();
    }

    @Subscribe
    public void onSelectWaveEvent(SelectWaveEvent event) {
        // The row tap handler does not show loading, so this only ends any loading left showing
        // before the wave is opened.
        dismissLoading();
        Wave wave = event.getWave();
        openExamine(wave);
    }

    @Override
    protected void initServices() {
        super.initServices();
        waveService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back);
        mIvLeft.setVisibility(View.VISIBLE);
        // The title depends on the flags set from the intent, with fast mode taking precedence
        // over seed-only.
        mTvTitle.setText(fastSeedExamine ? R.string.title_fast_seed_examine
                : seedOnly ? R.string.title_seed_only : R.string.title_seed_examine);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        Intent intent = this.getIntent();
        // Without an intent, moduleType stays null and both mode flags stay false.
        if (intent == null) {
            return;
        }
        moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
        seedOnly = ModuleType.SEED_ONLY.equals(moduleType);
        fastSeedExamine = ModuleType.FAST_SEED_EXAMINE.equals(moduleType);
    }

    @Override
    protected void onViewReady() {
        UserProfile userProfile = sessionStore.getUserProfile();
        // A missing profile means the limit is not ignored.
        ignoreOutProcessLimit = (userProfile != null && userProfile.getIgnoreWaveOutProcessLimitRule());
        // 扫描编码提示语初始化
        setScanHint(storageStore.getStoragePolicy(), false, moduleType, mEtBillCode, mTvEmpty);

        // Fast mode hides the chooser and always uses SINGLE without reading or saving the session
        // value.
        if (fastSeedExamine) {
            mLayoutSeedMode.setVisibility(View.GONE);
            seedMode = SeedExamineMode.SINGLE.key;
        } else {
            mLayoutSeedMode.setVisibility(View.VISIBLE);
            seedMode = sessionStore.getSeedMode();
            initSeedModes();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish(); // 重新登录后关闭页面
    }

    @Override
    protected void initListeners() {
        // seedModeDialog is used by initSeedModes and chooseSeedMode, so it has to exist before
        // either runs.
        seedModeDialog = new ChooseConditionDialog(this);
        seedModeDialog.setTitle(R.string.seed_mode);
        seedModeDialog.setListener(this::applySeedMode);

        mRvWaveList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Fixed size is declared because list changes replace the whole data set through
        // refreshWaveList.
        mRvWaveList.setHasFixedSize(true);
        adapter = new SeedExamineTodoAdapter(this);
        mRvWaveList.setAdapter(adapter);

        mEtBillCode.setExecutableArea(2);
        // Both the widget's execute action and the keyboard action below lead to submitBillCode.
        mEtBillCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitBillCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtBillCode.setOnEditorActionListener(this::onEditorAction);
        mEtBillCode.requestFocus();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key behaves like the back arrow only while that arrow is visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Disabling input while loading keeps a new scan from starting a second query on top of
        // the pending one.
        mEtBillCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mEtBillCode.setEnabled(true);
    }

    @OnTouch(R.id.layout_content)
    public boolean hideKeyboard(final View view) {
        // Posting defers the keyboard hiding until after the touch. Returning false leaves the
        // touch to the rest of the view tree.
        view.post(this::resetBillFocus);
        return false;
    }

    @OnClick(R.id.layout_seed_mode)
    public void chooseSeedMode() {
        seedModeDialog.show();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    private void clearWaves() {
        // Setting the list to null also shows the empty layout.
        waves = null;
        refreshWaveList();
    }

    private void resetBillFocus() {
        hideSoftInputFrom(mEtBillCode);
    }

    private void refreshWaveList() {
        adapter.setWaves(waves);
        adapter.notifyDataSetChanged();
        // Both a null list and an empty list show the empty layout in place of the RecyclerView.
        if (waves == null || waves.size() == 0) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mRvWaveList.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mRvWaveList.setVisibility(View.VISIBLE);
        }
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Accepts the Done action, or an Enter key on its release only, so one key press submits
        // once. Returning true consumes every editor action.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBillCode();
        }
        return true;
    }


    private void refreshSeedModeText() {
        mTvSeedMode.setText(SeedExamineMode.getValueByKey(this, seedMode));
    }

    private void applySeedMode(String mode) {
        // The dialog returns a display string, which is turned back into a key before it is saved
        // to the session.
        seedMode = SeedExamineMode.getKeyByValue(this, mode);
        sessionStore.saveSeedMode(seedMode);
        refreshSeedModeText();
    }

    private void initSeedModes() {
        List<String> seedModes = new ArrayList<>();
        // Example: if seedMode equals the key of the third mode in values(), selected becomes 2,
        // and the dialog opens with that item checked. An unmatched key leaves the first item
        // selected.
        int selected = 0;
        for (SeedExamineMode examineMode : SeedExamineMode.values()) {
            seedModes.add(examineMode.getValue(this));
            if (examineMode.key == seedMode) {
                selected = seedModes.size() - 1;
            }
        }
        seedModeDialog.setItems(seedModes, selected);
        refreshSeedModeText();
    }

    private void submitBillCode() {
        // The field is cleared even when the text is empty, so a blank submit only hides the
        // keyboard and returns.
        String billCode = "";
        if (mEtBillCode.getText() != null) {
            billCode = mEtBillCode.getText().toString().trim();
        }
        mEtBillCode.setText(null);
        hideKeyboard(mEtBillCode);
        if (StringUtils.isEmpty(billCode)) {
            return;
        }

        queryWaves(billCode);
    }

    private void queryWaves(String billCode) {
        // A null moduleType sends a null type name.
        String typeName = moduleType != null ? moduleType.name() : null;

        showLoading();
        // The fourth argument is true in every mode except fast seed examine.
        waveService.loadSeedExamineTodoList(moduleType, billCode, typeName, !fastSeedExamine,
                new ResponseCallback<GetWaveListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String message) {
                        onQueryFailed(message);
                    }

                    @Override
                    public void onSuccess(GetWaveListResponse response) {
                        onWavesLoaded(response.getWaveList());
                    }
                });
    }

    private void onQueryFailed(String message) {
        dismissLoading();
        // With no server message, the text depends on the mode: seed-only reports a bad batch bill
        // code, and the others report that the wave does not exist.
        if (!StringUtils.isNotEmpty(message)) {
            message = seedOnly ? getString(R.string.batch_bill_code_is_error) : getString(R.string.wave_no_exist);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        // The list is redrawn with the previous result, so a failed scan leaves the earlier waves
        // on screen.
        refreshWaveList();
    }

    private void onWavesLoaded(List<Wave> waves) {
        dismissLoading();
        // An empty result is handled as a failure with the default message, so dismissLoading runs
        // a second time through onQueryFailed.
        if (waves == null || waves.size() == 0) {
            onQueryFailed(null);
        } else {
            this.waves = waves;
            refreshWaveList();
            // One wave opens at once with a success sound. With two or more, the user picks a row,
            // which comes back through onSelectWaveEvent.
            if (this.waves.size() == 1) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                openExamine(this.waves.iterator().next());
            }
        }
    }

    private void openExamine(Wave wave) {
        if (wave == null) {
            return;
        }

        // A false result means the exception screen was opened instead of the examine screen.
        if (!interceptException(wave)) {
            return;
        }

        // BATCH and SEED_CODE have their own screens, and every other mode, SINGLE included, uses
        // SeedExamineActivity. SeedCodeSeedExamineActivity does not receive the fast flag.
        if (SeedExamineMode.BATCH.key == seedMode) {
            BatchSeedExamineActivity.start(this, seedOnly, fastSeedExamine, wave);
        } else if (SeedExamineMode.SEED_CODE.key == seedMode) {
            SeedCodeSeedExamineActivity.start(this, seedOnly, wave);
        } else {
            SeedExamineActivity.start(this, seedOnly, fastSeedExamine, wave);
        }
    }

    /**
     * Returns true when the wave may be examined, and false after handing a flagged wave to
     * ExceptionTradeActivity.
     */
    private boolean interceptException(Wave wave) {
        if (wave == null) {
            return true;
        }

        ExceptionTrade exceptionWave = ExceptionTradeChecker.fromWave(this, ignoreOutProcessLimit, moduleType, wave);
        if (exceptionWave == null) {
            return true;
        }

        List<ExceptionTrade> exceptionTrades = new ArrayList<>();
        exceptionTrades.add(exceptionWave);

        // Loading is shown and dismissed around the start call, which disables the bill code input
        // only briefly.
        showLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        ExceptionTradeActivity.start(this, TradeStatus.EXAMINE.key, exceptionTrades, false);
        dismissLoading();

        return false;
    }
}
