/*
 * Runs the check-weigh and batch-weigh screens. A scanned code loads either one trade or a wave of
 * trades, and local and server exception checks run on them. A callback chain then loads item
 * details, owner policies and recommended consumables. The operator supplies a weight from a
 * Bluetooth scale or the keyboard and submits. Input cycles through a persisted sequence of modes
 * (scan code, key in weight, scan consumable) held in modeSequence and scanMode. stepFlags records
 * the order in which scan, weigh and consumable steps happened, so a new scan undoes only the
 * steps that came after the previous scan. Weights are checked against owner policy ranges, and
 * exception screens report back through EventBus events that resume or reset the shared trade,
 * weight and consumable fields.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.DeleteConsumableEvent;
import com.valrabex.wms.android.event3.EditConsumableNumEvent;
import com.valrabex.wms.android.device.DeviceConnectInfo;
import com.valrabex.wms.android.storage.LocatorQuantity;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.video.monitor.VideoMonitor;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.video.monitor.WlnVideoMonitor;
import com.valrabex.wms.android.event.trade.ConfirmExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.IgnoreExceptionTradeEvent;
import com.valrabex.wms.android.event.trade.SendWeightEvent;
import com.valrabex.wms.android.event.trade.BluetoothConnectNotifyEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.storage.CheckWeightRange;
import com.valrabex.wms.android.model.storage.CheckWeightType;
import com.valrabex.wms.android.model.storage.ConsumableMatchType;
import com.valrabex.wms.android.model.storage.ConsumableRegistType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.BluetoothDeviceType;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.model.trade.CheckWeightDetail;
import com.valrabex.wms.android.model.trade.CheckWeightMode;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetCheckWeightDetailListResponse;
import com.valrabex.wms.android.model.trade.GetExceptionTradeListResponse;
import com.valrabex.wms.android.model.trade.GetPackageDetailsResponse;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.GetTradeRecommendConsumableListResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.VideoMonitorViewName;
import com.valrabex.wms.android.model.video.wdz.WDZVideoBizRecord;
import com.valrabex.wms.android.model.video.wln.VideoMonitorRecordType;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.biz.common.SortableOptionDialog;
import com.valrabex.wms.android.module.biz.other.BluetoothDeviceActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.BluetoothScaleService;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.ExceptionTradeChecker;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * batchMode comes from the launching intent and chooses between wave-based batch weighing and
 * single-trade weighing in most branches below. The fields declared after the methods carry the
 * state of one weighing cycle from scan to submit.
 */
public class CheckWeightActivity extends BaseActivity {

    /**
     * The module type travels as a serializable extra that initViews reads back to set batchMode.
     * SINGLE_TOP combined with CLEAR_TOP brings an existing instance of this screen to the front
     * instead of stacking a second one.
     */
    public static void start(Context context, ModuleType type) {
        Intent intent = new Intent(context, CheckWeightActivity.class);
        intent.putExtra("moduleType", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initServices() {
        super.initServices();
        // Every remote call below goes through these two services, so they must be assigned before
        // any scan or submit runs.
        tradeApi = TradeRepositoryImpl.getInstance();
        skuApi = SkuServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.nav_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.reset);
        mTvRight.setTextColor(getResources().getColor(R.color.desc));
        mTvRight.setVisibility(View.VISIBLE);
        // Only the title text differs between the modes here; the rest of the toolbar is the same,
        // and the right-hand reset label starts in the inactive desc colour until
        // updateSubmitButton recolours it.
        if (batchMode) {
            mTvTitle.setText(R.string.title_batch_weigh);
        } else {
            mTvTitle.setText(R.string.title_check_weight);
        }
    }

    @Override
    protected void initListeners() {
        // Batch mode hides the package progress, the job-mode switch, the estimated weight and the
        // online logistics line, and shows the running trade count instead. The scale icon's drag
        // position is stored under a separate key for each mode. The job-mode dialogs are created
        // outside batch mode only.
        if (batchMode) {
            mLayoutMode.setVisibility(View.GONE);
            mLayoutPackageProgress.setVisibility(View.GONE);
            mLayoutCurrentTradeCount.setVisibility(View.VISIBLE);
            mLayoutEstimatingWeight.setVisibility(View.GONE);
            mTvOnlineLogistics.setVisibility(View.GONE);
            DragViewHelper.bindDrag(mIvScale, settings, DragViewHelper.DragViewType.BATCH_WEIGHT_SCALE);
        } else {
            mLayoutMode.setVisibility(View.VISIBLE);
            mLayoutPackageProgress.setVisibility(View.VISIBLE);
            mLayoutCurrentTradeCount.setVisibility(View.GONE);
            mLayoutEstimatingWeight.setVisibility(View.INVISIBLE);
            mTvOnlineLogistics.setVisibility(View.VISIBLE);
            DragViewHelper.bindDrag(mIvScale, settings, DragViewHelper.DragViewType.CHECK_WEIGHT_SCALE);
            jobModeDialog = new ChooseConditionDialog(this);
            jobModeDialog.setTitle(R.string.change_job_mode);
            jobModeDialog.setListener(value -> onWeightModeSelected(value));
            modeChangeDialog = new CustomAlertDialog(this);
            modeChangeDialog.setTitleRes(R.string.change_mode_message);
            modeChangeDialog.setMessageWithWarningRes(2131755169, 2131755457);
            // Cancelling the mode change must restore the previous mode, because
            // onWeightModeSelected has already written the new value into weightMode before the
            // dialog appears.
            modeChangeDialog.setNegativeButton(R.string.cancel, view -> cancelModeChange(view));
            modeChangeDialog.setPositiveButton(R.string.confirm, view -> confirmWeightModeChange(view));
        }
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.exit_activity);
        exitDialog.setMessageRes(R.string.warn_exit);
        exitDialog.setNegativeButton(R.string.cancel, view -> dismissExitDialog(view));
        exitDialog.setPositiveButton(R.string.confirm, view -> confirmExit(view));
        exceptionDialog = new CustomAlertDialog(this);
        exceptionDialog.setTitleRes(R.string.warn);
        exceptionDialog.setMessageRes(R.string.no_weight_edit_and_force_submit);
        exceptionDialog.setNegativeButton(R.string.cancel, view -> dismissExceptionDialog(view));
        exceptionDialog.setPositiveButton(R.string.confirm, view -> confirmExceptionSubmit(view));
        StoragePolicy accountStorePolicy = storageStore.getStoragePolicy();
        // The wave count appears in the sequence dialog only in batch mode, and only when the
        // account storage policy lists BATCH_WEIGH among its wave-display modules. A missing
        // policy or module list turns it off.
        List<String> showWaveModules = accountStorePolicy != null ? accountStorePolicy.getScanTradeShowWaveModules() : null;
        boolean showWaveCount = batchMode && showWaveModules != null && showWaveModules.contains(ModuleType.BATCH_WEIGH.name());
        seqDialog = new SortableOptionDialog(this, batchMode, showWaveCount);
        seqDialog.setTitleRes(R.string.set_mode_seq);
        seqDialog.setNegativeButton(R.string.cancel, view -> dismissSeqDialog(view));
        seqDialog.setPositiveButton(R.string.confirm, view -> confirmSeqDialog(view));
        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        skuNumEditDialog.setCallback((code, num, data) -> onSkuNumConfirmed(code, num, data));
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);
        detailAdapter = new CheckWeightDetailAdapter(this);
        mRvDetailList.setAdapter(detailAdapter);
        // Leaving the manual weight field commits what was typed. The text is read, reformatted by
        // refreshWeightDisplay, the keyboard is hidden and focus goes back to the scan input so
        // the next scan lands there.
        mTvWeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    weightText = mTvWeight.getText() != null ? mTvWeight.getText().toString().trim() : null;
                    refreshWeightDisplay();
                    hideKeyboard(mTvWeight);
                    mEtInput.requestFocus();
                }
            }
        });
        mTvWeight.setOnEditorActionListener((v, actionId, event) -> onWeightEditorAction(v, actionId, event));
        mEtInput.setExecutableArea(2);
        // The execute action on the scan field runs the same input() dispatch as the Done or Enter
        // key in onInputEditorAction, so both paths process one entry the same way.
        mEtInput.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText edit) {
                input();
            }

            @Override
            public void onContentChanged(EditText edit) {
            }
        });
        mEtInput.setOnEditorActionListener((v, actionId, event) -> onInputEditorAction(v, actionId, event));
        mEtInput.requestFocus();
    }

    @OnTouch
    public boolean hideKeyboard(View view) {
        mEtInput.requestFocus();
        view.post(() -> postHideKeyboard(view));
        return false;
    }

    private void postHideKeyboard(View view) {
        hideSoftInputFrom(view);
    }

    @OnClick
    public void jumpToTradeListActivity() {
        if (trades != null && trades.size() > 0) {
            SimpleTradeListActivity.start(this, trades);
        } else if (backupTrades != null && backupTrades.size() > 0) {
            SimpleTradeListActivity.start(this, backupTrades);
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login ends this screen instead of resuming a weighing cycle.
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Only BATCH_WEIGH turns on batch mode. A missing intent leaves moduleType null and
        // batchMode false, so the screen behaves as single-trade check weighing.
        moduleType = (ModuleType) intent.getSerializableExtra("moduleType");
        batchMode = ModuleType.BATCH_WEIGH.equals(moduleType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate. speakText returns without speaking while
        // handler is null.
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scale service and frees the video monitor and the speech engine. Speech is
        // released only when it was enabled, because initTtsHelper runs only in that case.
        disconnectScale();
        if (videoMonitor != null) videoMonitor.release();
        if (speechEnabled) {
            releaseSpeech();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; exitDialog must be confirmed first, and confirmExit then
        // finishes the screen.
        exitDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_check_weight;
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    private void dismissExitDialog(View view) {
        exitDialog.dismiss();
    }

    private void confirmExit(View view) {
        exitDialog.dismiss();
        finish();
    }

    private void cancelModeChange(View view) {
        modeChangeDialog.dismiss();
        weightMode = previousWeightMode;
    }

    /**
     * Confirming adopts the new mode as the baseline for later cancels, persists it and, through
     * saveWeightMode, resets the whole weighing state.
     */
    private void confirmWeightModeChange(View view) {
        modeChangeDialog.dismiss();
        previousWeightMode = weightMode;
        saveWeightMode();
    }

    private void onWeightModeSelected(String value) {
        // The chosen mode is written at once. If it differs and trades, a weight or consumables
        // are already present, the confirmation dialog decides; if it differs with nothing in
        // progress it is saved directly; picking the same mode does nothing.
        weightMode = CheckWeightMode.getKeyByValue(this, value);
        if (previousWeightMode != weightMode && hasWeighingData()) {
            // 已有称重数据时需确认后再切换
            modeChangeDialog.show();
        } else if (previousWeightMode != weightMode) {
            previousWeightMode = weightMode;
            saveWeightMode();
        }
    }

    private void dismissExceptionDialog(View view) {
        exceptionDialog.dismiss();
    }

    private void confirmExceptionSubmit(View view) {
        exceptionDialog.dismiss();
        submitTrades();
    }

    @OnClick
    public void submit() {
        // Manual submit checks in this order: trades are loaded, required consumables are present,
        // the single-consumable limit holds, the weight is positive and the WLN video monitor
        // agrees. Unlike tryCommitWeighing it does not require detailList, and it can offer forced
        // submission.
        if (isFastClick()) return;
        // 没有订单时不允许提交重量
        if (trades == null || trades.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131756951, Toast.LENGTH_SHORT);
            return;
        }
        // 是否要求必须录入耗材
        if (!hasRequiredConsumables()) {
            FeedbackUtils.showToastRes(this, R.string.m_no_consumables, Toast.LENGTH_SHORT);
            return;
        }
        // 是否存在重复耗材(验证单个耗材数量是否大于1)
        String consumableMessage = checkConsumableLimit(true, null);
        if (StringUtils.isNotEmpty(consumableMessage)) {
            FeedbackUtils.showToastMessage(this, consumableMessage, Toast.LENGTH_SHORT);
            return;
        }
        // 重量为空或者为0时不能提交重量
        if (!isWeightValid()) {
            FeedbackUtils.showToastRes(this, R.string.m_weight_is_empty, Toast.LENGTH_SHORT);
            return;
        }
        // Only a WLN monitor that fails validateBeforeSubmit blocks here; any other monitor type,
        // or none, passes.
        VideoMonitor monitor = videoMonitor.getMonitor(VideoMonitorType.WLN.type);
        if (monitor instanceof WlnVideoMonitor && !((WlnVideoMonitor) monitor).validateBeforeSubmit()) {
            return;
        }
        // A null or empty list from collectWeightExceptions means no policy applies or every
        // weight is in range. Otherwise forceSubmitWeight decides between a confirmation that
        // submits anyway and a plain report that stops.
        List<ExceptionTrade> exceptionTradeList = collectWeightExceptions();
        if (exceptionTradeList == null || exceptionTradeList.size() == 0) {
            pendingException = false;
            // 无异常时提交重量
            submitTrades();
        } else {
            // 允许强制提交时弹窗确认，否则显示异常
            if (forceSubmitWeight) {
                showExceptionAlert(exceptionTradeList);
            } else {
                showExceptionList(exceptionTradeList);
            }
        }
    }

    @OnClick
    public void changeJobMode() {
        jobModeDialog.show();
    }

    @OnClick
    public void changeTab(View view) {
        // Tab indices are 0 for recommended consumables, 1 for actual consumables and 2 for item
        // details. They differ from the ViewPager page order, which syncViewPagerTab maps.
        if (view.getId() == R.id.layout_recommend) {
            // 推荐耗材列表
            selectTab(0);
        } else if (view.getId() == R.id.layout_actual) {
            // 实际耗材列表
            selectTab(1);
        } else if (view.getId() == R.id.layout_detail) {
            // 商品明细
            selectTab(2);
        }
    }

    @OnClick
    public void changeScanMode() {
        // Manual mode switching advances to the next entry of modeSequence. When consumables are
        // not matched in ACTUAL mode and weighing is dynamic, the two-entry order is rewritten to
        // start at the new mode and saved. For example, switching from scan to weight entry saves
        // [1, 0].
        hideKeyboard(mEtInput);
        toggleScanMode();
        if (ConsumableMatchType.ACTUAL.key != consumableMatchType && weightMode == CheckWeightMode.DYNAMIC_WEIGH.key) {
            // 以当前模式为首重新保存输入顺序
            if (modeSequence == null) {
                modeSequence = new ArrayList<>();
            } else {
                modeSequence.clear();
            }
            if (scanMode == SORTING_BARCODE) {
                modeSequence.add(SORTING_BARCODE);
                modeSequence.add(SORTING_KEYBOARD);
            } else if (scanMode == SORTING_KEYBOARD) {
                modeSequence.add(SORTING_KEYBOARD);
                modeSequence.add(SORTING_BARCODE);
            }
            sessionStore.saveWeightModes(modeSequence, batchMode);
        }
    }

    @OnClick
    public void setModeSeq() {
        if (seqDialog != null) {
            // The dialog receives the live sequence. In fixed-weight mode this list lacks
            // SORTING_KEYBOARD, which applyModeSequence puts back before saving.
            seqDialog.setOptions(modeSequence);
            seqDialog.show();
        }
    }

    private void confirmSeqDialog(View view) {
        seqDialog.dismiss();
        applyModeSequence();
    }

    private void dismissSeqDialog(View view) {
        seqDialog.dismiss();
    }

    private void onSkuNumConfirmed(String code, String num, BaseModel data) {
        skuNumEditDialog.dismiss();
        // The limit check runs on a deep copy that carries the new quantity, so the stored
        // consumable keeps its old count if the check fails. Only a passing check writes num to
        // the real object through setConsumableNum.
        Consumable consumable = (Consumable) data;
        Consumable checked = null;
        if (consumable != null) {
            // 复制一份用于校验修改后的数量
            checked = BeanCopyUtils.deepCopy(consumable);
            checked.setNum(num);
        }
        // 是否存在重复耗材(验证单个耗材数量是否大于1)
        String consumableMessage = checkConsumableLimit(false, checked);
        if (StringUtils.isNotEmpty(consumableMessage)) {
            FeedbackUtils.showToastMessage(this, consumableMessage, Toast.LENGTH_SHORT);
            return;
        }
        setConsumableNum(consumable, num);
    }

    private boolean canAutoSubmit(boolean autoSubmit) {
        // Auto-submit needs either the caller's force flag or the user's autoSubmit setting, a
        // weight above zero and loaded item details. weightText is parsed with Double.parseDouble,
        // so it must hold plain numeric text when non-null.
        return (autoSubmit || this.autoSubmit)
                && (weightText != null && Double.parseDouble(weightText) > 0D)
                && (detailList != null && detailList.size() > 0);
    }

    private void applyModeSequence() {
        if (seqDialog == null) return;
        // In fixed-weight mode the dialog's list lacks weight entry, so it is re-inserted at its
        // remembered index. Example: saved [0, 1, 2] gives fixedWeightIndex 1 and the dialog shows
        // [0, 2]; reordered to [2, 0], the insert yields [2, 1, 0], which is saved. The full reset
        // then reloads the sequence from storage.
        List<Integer> sequence = seqDialog.getOptions();
        if (sequence != null && sequence.size() > 0) {
            if (weightMode == CheckWeightMode.FIXED_WEIGHT.key) {
                // 固定重量时把重量录入放回原位置后保存
                sequence.add(fixedWeightIndex, SORTING_KEYBOARD);
            }
            sessionStore.saveWeightModes(sequence, batchMode);
        }
        resetWeighingState(true);
    }

    private void selectTab(int index) {
        // The early return stops a loop: selectTab moves the pager, the pager's onPageSelected
        // calls selectTab again with the same index, and that second call returns here. currentTab
        // starts at -1, so the first call always applies.
        if (currentTab == index) return;
        int defaultColor = getResources().getColor(R.color.tip);
        int selectColor = getResources().getColor(R.color.content_1);
        mTvRecommend.setTextColor(index == 0 ? selectColor : defaultColor);
        mTvActual.setTextColor(index == 1 ? selectColor : defaultColor);
        mTvDetail.setTextColor(index == 2 ? selectColor : defaultColor);
        mViewRecommendHighlight.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        mViewActualHighlight.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewDetailHighlight.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
        currentTab = index;
        syncViewPagerTab();
    }

    private void syncViewPagerTab() {
        if (mVpConsumable == null) return;
        // 按当前tab定位ViewPager页面
        int position = -1;
        if (currentTab == 2) {
            position = 0;
        } else if (currentTab == 0) {
            position = 1;
        } else if (currentTab == 1) {
            position = 2;
        }
        mVpConsumable.setCurrentItem(position);
    }

    private boolean hasRequiredConsumables() {
        // Consumables are required only when matching is ACTUAL and forceInputConsumable is set;
        // then at least one actual consumable must be entered. Every other match type passes.
        return ConsumableMatchType.ACTUAL.key != consumableMatchType
                || !forceInputConsumable
                || (actualConsumables != null && actualConsumables.size() > 0);
    }

    private void openScaleConfig() {
        // The scale service is stopped before the device picker opens. The selection comes back
        // through onSelectBluetoothDeviceEvent, which stores it and reconnects through
        // updateScaleState.
        showLoading();
        disconnectScale();
        BluetoothDeviceActivity.startForDevice(this, BluetoothDeviceType.SCALE, scaleConnected, scaleDevice);
        dismissLoading();
    }

    @OnClick
    public void configScale() {
        openScaleConfig();
    }

    private void loadExceptionTrades() {
        // Asks the server for pending exceptions in the weighing status. The key is the wave
        // number in batch mode and the first trade's number otherwise. Either callback leads to
        // onTradeVerified unless the server reports exceptions.
        showLoading();
        if (batchMode) {
            String code = null;
            if (wave != null) code = wave.getWaveNo();
            tradeApi.loadExceptionTradeListByMode(code, TradeStatus.WEIGHT.key, false, false, new ResponseCallback<GetExceptionTradeListResponse>(this) {
                @Override
                public void onError(final int status, final String message) {
                    onExceptionError(message);
                }

                @Override
                public void onSuccess(final GetExceptionTradeListResponse response) {
                    onExceptionLoaded(response.getExceptionTradeList());
                }
            });
        } else {
            Trade trade = null;
            if (trades != null && trades.size() > 0) {
                trade = trades.get(0);
            }
            String code = null;
            if (trade != null) code = trade.getTradeNo();
            tradeApi.loadExceptionTradeListByFlags(code, TradeStatus.WEIGHT.key, false, false, new ResponseCallback<GetExceptionTradeListResponse>(this) {
                @Override
                public void onError(final int status, final String message) {
                    onExceptionError(message);
                }

                @Override
                public void onSuccess(final GetExceptionTradeListResponse response) {
                    onExceptionLoaded(response.getExceptionTradeList());
                }
            });
        }
    }

    private void onExceptionError(String message) {
        // A failed exception lookup does not stop the scan; it continues as if no exceptions were
        // found, and the error message is not shown.
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        onTradeVerified();
    }

    private void onExceptionLoaded(List<ExceptionTrade> et) {
        dismissLoading();
        // fromSubmit is cleared because this path comes from scanning. A later confirm event then
        // continues with onTradeVerified instead of updateTradeCountView.
        fromSubmit = false;
        if (et != null && et.size() > 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            openExceptionActivity(et);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            onTradeVerified();
        }
    }

    private int nextScanMode() {
        // Moves to the entry after the current mode and wraps at the end. Example with [0, 1, 2]:
        // 0 gives 1, and 2 gives 0. A mode not in the list gives index -1, so index + 1 picks the
        // first entry. A null or empty sequence keeps the current mode.
        if (modeSequence != null && modeSequence.size() != 0) {
            int index = modeSequence.indexOf(scanMode);
            if (index == modeSequence.size() - 1) {
                return modeSequence.get(0);
            } else {
                return modeSequence.get(index + 1);
            }
        }
        return scanMode;
    }

    private void loadOwnerPolicies(List<CheckWeightDetail> details) {
        // Distinct, non-empty owner ids are collected from all trades. With none, the chain stops
        // at onDetailError. The loaded details are passed along and stored only once the policies
        // arrive.
        Set<String> ownerIds = new HashSet<>();
        if (trades != null && trades.size() > 0) {
            for (Trade trade : trades) {
                String ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) continue;
                ownerIds.add(ownerId);
            }
        }
        if (ownerIds.size() == 0) {
            onDetailError(getString(R.string.load_owner_policies_error));
            return;
        }
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<>(ownerIds), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {
            @Override
            public void onError(int status, String msg) {
                onDetailError(getString(R.string.load_owner_policies_error));
            }

            @Override
            public void onSuccess(final GetStorageOwnerPolicyListResponse response) {
                onOwnerPolicyLoaded(response.getPolicyList(), details);
            }
        });
    }

    private void onOwnerPolicyLoaded(List<StorageOwnerPolicy> ownerPolicyList, List<CheckWeightDetail> details) {
        // Policies are indexed by owner id, and a later duplicate id overwrites an earlier one.
        // Without consumable matching, the flow either auto-submits or advances the input mode
        // here. Otherwise the recommended tab opens and loadRecommendConsumables makes that
        // decision in its callback.
        dismissLoading();
        ownerPolicyMap = new HashMap<>();
        if (ownerPolicyList != null && ownerPolicyList.size() > 0) {
            for (StorageOwnerPolicy policy : ownerPolicyList) {
                ownerPolicyMap.put(policy.getOwnerId(), policy);
            }
        }
        updateConsumableVisibility();
        detailList = details;
        refreshDetailList();
        if (ConsumableMatchType.DISABLED.key == consumableMatchType) {
            if (canAutoSubmit(false)) {
                tryCommitWeighing();
            } else {
                toggleScanMode();
            }
        } else {
            selectTab(0);
            refreshDetailFragment();
            loadRecommendConsumables();
        }
        updateSubmitButton();
    }

    private void applyWeight(String weight) {
        // In dynamic mode a positive weight records STEP_WEIGH once and, when weight entry is the
        // active mode, moves input to the next mode. In fixed-weight mode the value is only stored
        // and shown. Both keyboard entry and scale readings arrive here.
        weightText = weight;
        refreshWeightDisplay();
        // 动态重量模式下，重量大于0时记录称重步骤
        if (weightMode == CheckWeightMode.DYNAMIC_WEIGH.key
                && NumberFormatUtils.parseDecimal(weightText).compareTo(BigDecimal.ZERO) > 0) {
            if (!stepFlags.contains(STEP_WEIGH)) stepFlags.add(STEP_WEIGH);
            if (scanMode == SORTING_KEYBOARD) {
                // 当前为重量录入时切换到下一模式
                toggleScanMode();
            }
        }
        updateSubmitButton();
    }

    @Subscribe
    public void onSelectBluetoothDeviceEvent(DeviceConnectInfo info) {
        // Only the top-most instance reacts. It stores the chosen scale and its enabled flag in
        // settings so initScale restores them next time, then updateScaleState connects or shows
        // the off icon.
        if (!(AppManager.getInstance().getTopActivity() instanceof CheckWeightActivity)) return;
        scaleConnected = info.isEnabled();
        scaleDevice = info.getDevice();
        scaleAddress = scaleDevice != null ? scaleDevice.getAddress() : null;
        settings.setBluetoothDeviceEnabled(BluetoothDeviceType.SCALE, scaleConnected);
        settings.setBluetoothDevice(BluetoothDeviceType.SCALE, scaleDevice);
        updateScaleState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendWeightEvent(SendWeightEvent event) {
        // Readings are taken only while the scale is enabled and this screen is on top.
        // resetWhenEmpty first clears a finished cycle when nothing is in progress, so a reading
        // can start a new one.
        if (isScaleEnabled() && AppManager.getInstance().getTopActivity().getClass().equals(CheckWeightActivity.class)) {
            resetWhenEmpty();
            applyWeight(String.valueOf(event.getQuantity()));
        }
    }

    @Subscribe
    public void onBluetoothScaleConnectNotifyEvent(BluetoothConnectNotifyEvent result) {
        if (!(AppManager.getInstance().getTopActivity() instanceof CheckWeightActivity)) return;
        // The scale icon follows the connect result reported by the Bluetooth side.
        setScaleIcon(result.isSuccess());
    }

    @Subscribe
    public void onConfirmExceptionTradeEvent(ConfirmExceptionTradeEvent holder) {
        // awaitingExceptionResult marks that the batch exception screen was opened by a submit.
        // Confirming there means submitting anyway, with pendingException marking the submit as
        // forced.
        if (awaitingExceptionResult) {
            // 处理提交过程中的异常，确认后强制提交
            awaitingExceptionResult = false;
            pendingException = true;
            submitTrades();
            return;
        }
        List<ExceptionTrade> etList = holder.getExceptionTrades();
        // Outside a submit, the event answers a scan or server exception list. If every loaded
        // trade is an exception the cycle resets. Otherwise those trades are dropped: after a
        // submit the counts update and reset, and after a scan verification continues with the
        // remaining trades.
        if (this.trades != null && etList != null && this.trades.size() == etList.size()) {
            resetWeighingState(true);
        } else {
            removeTradesWithExceptions(etList);
            if (fromSubmit) {
                updateTradeCountView();
            } else {
                onTradeVerified();
            }
        }
    }

    @Subscribe
    public void onIgnoreExceptionTradeEvent(IgnoreExceptionTradeEvent event) {
        // Ignoring an exception raised during submit only clears the flag and keeps the loaded
        // trades, weight and consumables for another attempt. Any other ignore discards the cycle.
        if (awaitingExceptionResult) {
            awaitingExceptionResult = false;
        } else {
            resetWeighingState(true);
        }
    }

    @Subscribe
    public void onChangeVideoMonitorLocatorEvent(LocatorQuantity locatorQuantity) {
        Locator locator = locatorQuantity.getLocator();
        int quantity = locatorQuantity.getQuantity();
        // Passes the chosen locator and its quantity to the video monitor for the current
        // recording.
        videoMonitor.setLocator(quantity, locator);
    }

    private void initState() {
        // Details are cleared first and reloaded for the first trade. A bulk package, which
        // refreshTradeInfo sets just before, loads package details; otherwise per-trade detail
        // weights are loaded. Both paths continue to loadOwnerPolicies, and loading stays shown
        // until the policy callback or onDetailError.
        detailList = null;
        ownerPolicyMap = new HashMap<>();
        Trade trade = null;
        if (trades != null && trades.size() > 0) {
            trade = trades.get(0);
        }
        if (trade == null) return;
        showLoading();
        String tradeId = trade.getTradeId();
        String packageId = bulkPackage != null ? bulkPackage.getPackageId() : null;
        if (bulkPackage != null) {
            tradeApi.loadPackageDetails(packageId, new ResponseCallback<GetPackageDetailsResponse>(this) {
                @Override
                public void onError(final int status, final String message) {
                    onDetailError(message);
                }

                @Override
                public void onSuccess(final GetPackageDetailsResponse response) {
                    List<CheckWeightDetail> details = toCheckWeightDetails(response.getBulkPackageDetailList());
                    onDetailLoaded(details);
                }
            });
        } else {
            tradeApi.loadLargePackDetailWeight(tradeId, new ResponseCallback<GetCheckWeightDetailListResponse>(this) {
                @Override
                public void onError(final int status, final String message) {
                    onDetailError(message);
                }

                @Override
                public void onSuccess(final GetCheckWeightDetailListResponse response) {
                    onDetailLoaded(response.getDetailList());
                }
            });
        }
    }

    private List<CheckWeightDetail> toCheckWeightDetails(List<BulkPackageDetail> bulkDetails) {
        // Copies the display and weight fields of each package line into a detail row. An empty or
        // null input returns null, which later checks treat as no details.
        if (bulkDetails == null || bulkDetails.size() == 0) return null;
        List<CheckWeightDetail> details = new ArrayList<>();
        for (BulkPackageDetail bulkDetail : bulkDetails) {
            CheckWeightDetail detail = new CheckWeightDetail();
            detail.setTotalWeight(bulkDetail.getTotalWeight());
            detail.setNum(bulkDetail.getTotalNum());
            detail.setBarCode(bulkDetail.getBarCode());
            detail.setSkuCode(bulkDetail.getSkuCode());
            detail.setGoodsName(bulkDetail.getGoodsName());
            detail.setSkuValue1(bulkDetail.getSkuValue1());
            detail.setSkuValue2(bulkDetail.getSkuValue2());
            detail.setUnit(bulkDetail.getUnit());
            details.add(detail);
        }
        return details;
    }

    private void onDetailError(String errorMessage) {
        dismissLoading();
        // A blank server message is replaced by the generic detail-load error. The chain stops
        // here and leaves detailList null, so auto-submit cannot run.
        String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage : getString(R.string.load_detail_error);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onDetailLoaded(List<CheckWeightDetail> details) {
        // 通过订单获取货主信息
        loadOwnerPolicies(details);
    }

    private void resetScanStep() {
        // 判断操作过程中最先执行的步骤
        if (trades != null && trades.size() > 0) {
            int scanStep = stepFlags.indexOf(STEP_SCAN);
            int weighStep = stepFlags.indexOf(STEP_WEIGH);
            int consumableStep = stepFlags.indexOf(STEP_CONSUMABLE);
            if (scanStep == 0) {
                clearWeightText(true);
                clearConsumableSection(true);
                stepFlags.clear();
            } else {
                // Consumables are checked before weight. Example [1, 0, 2]: scan index 1 is below
                // consumable index 2, so consumables are cleared and the list becomes [1], keeping
                // the weight.
                if (scanStep < consumableStep) {
                    clearConsumableSection(true);
                    stepFlags.remove((Integer) STEP_CONSUMABLE);
                } else if (scanStep < weighStep) {
                    clearWeightText(true);
                    stepFlags.remove((Integer) STEP_WEIGH);
                }
                stepFlags.remove((Integer) STEP_SCAN);
            }
        }
        resetTradeData(true);
        updateSubmitButton();
    }

    private void resetWhenEmpty() {
        // Runs before each input and scale reading. When no trades, weight or consumables are
        // held, the finished label and any leftovers of the last cycle are cleared so a fresh
        // cycle starts.
        if (!hasWeighingData()) {
            mTvFinished.setVisibility(View.GONE);
            resetTradeData(true);
            clearWeightText(true);
            clearConsumableSection(true);
            pendingException = false;
        }
    }

    private void clearConsumableSection(boolean refresh) {
        // The refresh flag controls both the fragment update and hiding the consumable panel, so a
        // silent clear leaves the old panel visible.
        clearActualConsumables(refresh);
        if (refresh) mLayoutConsumable.setVisibility(View.GONE);
    }

    private void clearActualConsumables(boolean refresh) {
        // The list and the sku-id map are cleared together; addActualConsumable and onSkuLoaded
        // expect them to stay in step.
        actualConsumables = null;
        actualConsumableMap = null;
        if (recommendFragment != null) recommendFragment.setSummaryMode(false);
        if (refresh) refreshActualFragment();
    }

    private void clearWeightText(boolean refresh) {
        weightText = null;
        if (refresh) refreshWeightDisplay();
    }

    private void resetTradeData(boolean empty) {
        // When empty is false the current trades are deep-copied into backupTrades before being
        // dropped, so the last submitted trades stay viewable. calculatedWeight returns to "0".
        // Views refresh only when empty is true, and the consumable panel hides only when all
        // three lists are empty, since actual consumables may still be held.
        wave = null;
        if (empty) {
            backupTrades = null;
        } else {
            backupTrades = BeanCopyUtils.deepCopy(trades);
        }
        trades = null;
        bulkPackage = null;
        detailList = null;
        calculatedWeight = String.valueOf(0);
        ownerPolicyMap = new HashMap<>();
        recommendConsumables = null;
        if (recommendFragment != null) recommendFragment.setSummaryMode(false);
        if (empty) {
            refreshTradeInfo();
            refreshDetailList();
            refreshRecommendFragment();
            refreshDetailFragment();
            if ((recommendConsumables == null || recommendConsumables.size() == 0)
                    && (actualConsumables == null || actualConsumables.size() == 0)
                    && (detailList == null || detailList.size() == 0)) {
                mLayoutConsumable.setVisibility(View.GONE);
            }
        }
    }

    private void resetWeighingState(boolean detail) {
        // Ends the cycle. When detail is true, views are cleared and the finished label hides.
        // When detail is false (after a successful submit with consumables enabled), the last
        // trade stays on screen with the finished label. The mode sequence is reloaded so input
        // restarts at its first mode.
        videoMonitor.clearRecords();
        pendingException = false;
        ignoreConsumable = false;
        fromSubmit = false;
        if (stepFlags != null) stepFlags.clear();
        reloadModeSequence();
        if (weightMode == CheckWeightMode.DYNAMIC_WEIGH.key) {
            // 固定重量模式下保留重量
            clearWeightText(detail);
        }
        resetTradeData(detail);
        clearConsumableSection(detail);
        updateSubmitButton();
        if (detail) {
            mTvFinished.setVisibility(View.GONE);
        } else {
            mTvFinished.setVisibility(View.VISIBLE);
        }
    }

    private void removeTradesWithExceptions(List<ExceptionTrade> etList) {
        // Trades are matched by trade id, and exceptions without an id remove nothing. Matches are
        // collected first and removed afterwards, so the loop never changes the list it iterates.
        if (etList == null || etList.size() == 0 || trades == null || trades.size() == 0) return;
        List<Trade> waitTrades = new ArrayList<>();
        for (ExceptionTrade exceptionTrade : etList) {
            String tradeId = exceptionTrade.getTradeId();
            for (Trade trade : this.trades) {
                if (StringUtils.isNotEmpty(tradeId) && tradeId.equals(trade.getTradeId())) {
                    waitTrades.add(trade);
                }
            }
        }
        trades.removeAll(waitTrades);
    }

    private void onTradeVerified() {
        // Recording starts for the first trade. refreshTradeInfo must run before initState because
        // it sets bulkPackage, which initState uses to choose between package and trade details.
        // STEP_SCAN is appended once, after any weight or consumable steps already taken.
        Trade trade = null;
        if (trades != null && trades.size() > 0) {
            trade = trades.get(0);
        }
        if (trade != null) this.videoMonitor.startRecord(trade.getTradeId());
        refreshTradeInfo();
        initState();
        // 记录扫描单号步骤
        if (!stepFlags.contains(STEP_SCAN)) stepFlags.add(STEP_SCAN);
    }

    private void updateTradeCountView() {
        // Runs after a successful submit. With consumables enabled, batch mode shows the trade
        // count, and single mode shows either the weighed-package count plus one or, without a
        // bulk package, the trade's package size. The reset keeps the screen when consumables are
        // enabled and clears it otherwise.
        if (ConsumableMatchType.DISABLED.key != consumableMatchType) {
            if (batchMode) {
                int tradeCount = trades != null ? trades.size() : 0;
                mTvCurrentTradeCount.setText(String.valueOf(tradeCount));
            } else {
                if (bulkPackage != null) {
                    if (!bulkPackage.isPackageRepeatWeight()) {
                        mTvWeightedNum.setText(String.valueOf(weightedPackageNum + 1));
                    }
                } else {
                    Trade trade = null;
                    if (trades != null && trades.size() > 0) {
                        trade = trades.get(0);
                    }
                    mTvWeightedNum.setText(trade != null ? String.valueOf(trade.getPackageSize()) : String.valueOf(0));
                }
            }
        }
        resetWeighingState(ConsumableMatchType.DISABLED.key == consumableMatchType);
    }

    /****************************************************************************************************
     * 商品明细部分
     ***************************************************************************************************/

    private void refreshDetailList() {
        // Feeds the plain detail list, which is visible only when consumable matching is disabled.
        detailAdapter.setDetails(detailList);
        detailAdapter.notifyDataSetChanged();
    }

    private void refreshDetailFragment() {
        // Feeds the detail page of the consumable pager, which exists only when matching is
        // enabled.
        if (detailFragment != null) detailFragment.setDetails(detailList);
    }

    /****************************************************************************************************
     * 耗材部分
     ***************************************************************************************************/

    private void updateConsumableVisibility() {
        // DISABLED shows only the plain detail list. RECOMMEND shows the pager without the
        // actual-consumable tab. ACTUAL shows the pager with that tab.
        if (ConsumableMatchType.DISABLED.key == consumableMatchType) {
            mLayoutConsumable.setVisibility(View.GONE);
            mRvDetailList.setVisibility(View.VISIBLE);
        } else if (ConsumableMatchType.RECOMMEND.key == consumableMatchType) {
            mLayoutConsumable.setVisibility(View.VISIBLE);
            mRvDetailList.setVisibility(View.GONE);
            mLayoutActual.setVisibility(View.GONE);
            mVpConsumable.setVisibility(View.VISIBLE);
        } else if (ConsumableMatchType.ACTUAL.key == consumableMatchType) {
            mLayoutConsumable.setVisibility(View.VISIBLE);
            mRvDetailList.setVisibility(View.GONE);
            mLayoutActual.setVisibility(View.VISIBLE);
            mVpConsumable.setVisibility(View.VISIBLE);
        }
    }

    private void addActualConsumable(Consumable consumable) {
        // A new consumable starts at quantity 1 and is registered in both the list and the sku-id
        // map. onSkuLoaded looks in the map first, so one sku id appears once in the list.
        if (consumable == null) return;
        if (actualConsumables == null) actualConsumables = new ArrayList<>();
        if (actualConsumableMap == null) actualConsumableMap = new HashMap<>();
        consumable.setNum(String.valueOf(1));
        actualConsumables.add(consumable);
        actualConsumableMap.put(consumable.getSkuId(), consumable);
        refreshActualFragment();
    }

    private void removeActualConsumable(Consumable consumable) {
        // The list entry is removed by object and the map entry by sku id, keeping both structures
        // in step.
        if (consumable == null) return;
        if (actualConsumables != null) actualConsumables.remove(consumable);
        if (actualConsumableMap != null) actualConsumableMap.remove(consumable.getSkuId());
        refreshActualFragment();
    }

    private void setConsumableNum(Consumable consumable, String num) {
        if (consumable == null) return;
        consumable.setNum(num);
        refreshActualFragment();
    }

    private void setScaleIcon(boolean connected) {
        mIvScale.setBackgroundResource(connected ? R.drawable.img_scale_on : R.drawable.img_scale_off);
    }

    private Consumable skuToConsumable(Sku sku) {
        // Copies sku identity, weight and volume fields into a new consumable. The quantity is
        // left unset, and addActualConsumable sets it to 1.
        Consumable consumable = new Consumable();
        consumable.setSkuId(sku.getSkuId());
        consumable.setBarCode(sku.getBarCode());
        consumable.setSkuCode(sku.getSkuCode());
        consumable.setGoodsName(sku.getGoodsName());
        consumable.setGoodsType(sku.getGoodsType());
        consumable.setSkuPic(sku.getSkuPic());
        consumable.setSkuValue1(sku.getSkuValue1());
        consumable.setSkuValue2(sku.getSkuValue2());
        consumable.setUnit(sku.getUnit());
        consumable.setWeight(sku.getWeight());
        consumable.setWeightUnit(sku.getWeightUnit());
        consumable.setVolume(sku.getVolume());
        consumable.setVolumeUnit(sku.getVolumeUnit());
        consumable.setArticleNumber(sku.getArticleNumber());
        consumable.setLevelId(sku.getLevelId());
        consumable.setLevelName(sku.getLevelName());
        return consumable;
    }

    private void onRecommendError(String message) {
        // A failed recommendation load clears the recommended list and plays the error sound, then
        // makes the same submit-or-advance decision as a successful load.
        dismissLoading();
        String msg = StringUtils.isNotEmpty(message) ? message : getString(R.string.load_recommend_error);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        recommendConsumables = null;
        refreshRecommendFragment();
        // RECOMMEND matching auto-submits when canAutoSubmit passes. ACTUAL matching also needs at
        // least one actual consumable and an enabled scale. Otherwise input moves to the next
        // mode.
        if (ConsumableMatchType.RECOMMEND.key == consumableMatchType
                && canAutoSubmit(false)) {
            tryCommitWeighing();
        } else if (ConsumableMatchType.ACTUAL.key == consumableMatchType
                && autoSubmit
                && (weightText != null && Double.parseDouble(weightText) > 0D)
                && (detailList != null && detailList.size() > 0)
                && (actualConsumables != null && actualConsumables.size() > 0)
                && isScaleEnabled()) {
            tryCommitWeighing();
        } else {
            toggleScanMode();
        }
    }

    private void loadRecommendConsumables() {
        // Needs the first trade's id; without one nothing is loaded and the flow stops. The
        // package id is sent only when a bulk package is being weighed.
        Trade trade = null;
        if (trades != null && trades.size() > 0) {
            trade = trades.get(0);
        }
        String tradeId = trade != null ? trade.getTradeId() : null;
        if (StringUtils.isEmpty(tradeId)) return;
        showLoading();
        String packageId = bulkPackage != null ? bulkPackage.getPackageId() : null;
        tradeApi.loadRecommendConsumableList(tradeId, packageId, new ResponseCallback<GetTradeRecommendConsumableListResponse>(this) {
            @Override
            public void onError(int status, String message) {
                onRecommendError(message);
            }

            @Override
            public void onSuccess(GetTradeRecommendConsumableListResponse response) {
                onRecommendLoaded(response.getRecommendList());
            }
        });
    }

    private void onRecommendLoaded(List<Consumable> recommendList) {
        // ignoreConsumable is recomputed for every trade. In ACTUAL mode, recommended items
        // flagged as not needing entry are copied into the actual list. Any such item clears
        // earlier manual entries first. The flag then makes tryCommitWeighing return early,
        // disables checkConsumableLimit and turns off the auto-submit flag sent with the submit.
        dismissLoading();
        recommendConsumables = recommendList;
        refreshRecommendFragment();
        ignoreConsumable = false;
        if (consumableMatchType == ConsumableMatchType.ACTUAL.key) {
            if (recommendList != null && recommendList.size() > 0) {
                List<Consumable> ignoreEnterConsumables = new ArrayList<>();
                for (Consumable recommend : recommendList) {
                    if (recommend.getIgnoreEnterConsumable()) {
                        ignoreEnterConsumables.add(recommend);
                        ignoreConsumable = true;
                    }
                }
                if (ignoreConsumable) {
                    // 存在无需录入的耗材时，清空已录入的耗材
                    actualConsumables = null;
                    actualConsumableMap = null;
                }
                mergeConsumables(ignoreEnterConsumables);
            }
        }
        if (ConsumableMatchType.RECOMMEND.key == consumableMatchType
                && canAutoSubmit(false)) {
            tryCommitWeighing();
        } else if (ConsumableMatchType.ACTUAL.key == consumableMatchType
                && autoSubmit
                && (weightText != null && Double.parseDouble(weightText) > 0D)
                && (detailList != null && detailList.size() > 0)
                && (actualConsumables != null && actualConsumables.size() > 0)
                && isScaleEnabled()) {
            tryCommitWeighing();
        } else {
            toggleScanMode();
        }
    }

    private void mergeConsumables(List<Consumable> ignoreEnterConsumables) {
        // Recommended entries are deep-copied so later edits to the actual list leave the
        // recommended list unchanged. A sku already present has its quantity summed, with empty
        // text counting as 0. Example: actual "2" and recommended "1" give "3".
        if (ignoreEnterConsumables == null || ignoreEnterConsumables.size() == 0) return;
        for (Consumable recommend : ignoreEnterConsumables) {
            Consumable target = null;
            if (actualConsumableMap != null) {
                target = actualConsumableMap.get(recommend.getSkuId());
            }
            if (target == null) {
                if (actualConsumables == null) actualConsumables = new ArrayList<>();
                if (actualConsumableMap == null) actualConsumableMap = new HashMap<>();
                Consumable copy = BeanCopyUtils.deepCopy(recommend);
                actualConsumables.add(copy);
                actualConsumableMap.put(copy.getSkuId(), copy);
            } else {
                String targetNumText = target.getNum();
                int targetNum = StringUtils.isNotEmpty(targetNumText) ? NumberUtil.toInt(targetNumText) : 0;
                int recommendNum = StringUtils.isNotEmpty(recommend.getNum()) ? NumberUtil.toInt(recommend.getNum()) : 0;
                target.setNum(String.valueOf(targetNum + recommendNum));
            }
        }
        refreshActualFragment();
    }

    private void refreshRecommendFragment() {
        if (recommendFragment != null) recommendFragment.setConsumables(recommendConsumables);
    }

    private void refreshActualFragment() {
        if (actualFragment != null) actualFragment.setConsumables(actualConsumables);
    }

    /****************************************************************************************************
     * 选择耗材部分
     ***************************************************************************************************/

    private void onSkuLoadError(String message) {
        dismissLoading();
        // Falls back to a fixed resource string when the server gives no message, then plays the
        // error sound.
        String msg = StringUtils.isNotEmpty(message) ? message : getString(2131756974);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void onSkuLoaded(List<Sku> skus) {
        // Only the first returned sku is used; an empty result or missing sku id counts as a
        // failed lookup.
        dismissLoading();
        if (skus == null || skus.size() == 0) {
            onSkuLoadError(null);
            return;
        }
        Sku sku = skus.get(0);
        String skuId = sku != null ? sku.getSkuId() : null;
        if (StringUtils.isEmpty(skuId)) {
            onSkuLoadError(null);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // 切换到实际耗材列表
        updateConsumableVisibility();
        selectTab(1);
        if (actualFragment != null) actualFragment.setSummaryMode(true);
        Consumable consumable = null;
        if (actualConsumableMap != null) {
            consumable = actualConsumableMap.get(skuId);
        }
        if (consumable == null) {
            addActualConsumable(skuToConsumable(sku));
        } else {
            String num = consumable.getNum();
            int realNum = StringUtils.isNotEmpty(num) ? NumberUtil.toInt(num) : 0;
            setConsumableNum(consumable, String.valueOf(realNum + 1));
        }
        if (!stepFlags.contains(STEP_CONSUMABLE)) stepFlags.add(STEP_CONSUMABLE);
        // With SINGLE registration one consumable completes the step, so the flow tries to
        // auto-submit or moves to the next mode. With MULTI registration input stays in consumable
        // mode for more scans.
        if (consumableRegistType == ConsumableRegistType.SINGLE.key) {
            // 单个耗材绑定，可以自动提交
            if (canAutoSubmit(false)) {
                tryCommitWeighing();
            } else {
                toggleScanMode();
            }
        }
    }

    private void queryTradeList(String code) {
        // The WLN monitor must validate before a new lookup. resetScanStep then trims the previous
        // cycle according to stepFlags before the request is sent. Batch mode asks for the wave's
        // trades; single mode asks for one trade.
        VideoMonitor monitor = videoMonitor.getMonitor(VideoMonitorType.WLN.type);
        if (monitor instanceof WlnVideoMonitor && !((WlnVideoMonitor) monitor).validateBeforeSubmit()) {
            return;
        }
        showLoading();
        resetScanStep();
        if (batchMode) {
            tradeApi.loadBatchCheckWeightTodoList(moduleType, code, new ResponseCallback<GetTradeListResponse>(this) {
                @Override
                public void onError(final int status, final String message) {
                    onTradeListError(message);
                }

                @Override
                public void onSuccess(final GetTradeListResponse response) {
                    onTradeListLoaded(response.getWave(), response.getTradeList());
                }
            });
        } else {
            tradeApi.loadCheckWeightTodoList(moduleType, code, new ResponseCallback<GetTradeListResponse>(this) {
                @Override
                public void onError(final int status, final String message) {
                    onTradeListError(message);
                }

                @Override
                public void onSuccess(final GetTradeListResponse response) {
                    onTradeListLoaded(null, response.getTradeList());
                }
            });
        }
    }

    private void onTradeListError(String message) {
        dismissLoading();
        String msg = StringUtils.isNotEmpty(message) ? message : getString(R.string.load_trade_list_error);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private boolean checkTradeExceptions(List<Trade> trades) {
        // Runs the local exception rules on each trade. Any hit opens the exception screen and
        // returns false, which stops the scan flow; the outcome returns through the confirm or
        // ignore events.
        if (trades == null || trades.size() == 0) return true;
        List<ExceptionTrade> exceptionTrades = new ArrayList<>();
        for (Trade trade : trades) {
            ExceptionTrade exceptionTrade = ExceptionTradeChecker.fromTrade(this, ignoreWaveLimit, moduleType, trade);
            if (exceptionTrade == null) continue;
            exceptionTrades.add(exceptionTrade);
        }
        if (exceptionTrades.size() == 0) return true;
        showLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        ExceptionTradeActivity.start(this, TradeStatus.WEIGHT.key, exceptionTrades, false);
        dismissLoading();
        return false;
    }

    private void onTradeListLoaded(Wave wave, List<Trade> trades) {
        dismissLoading();
        // An empty result is reported as an error. The wave is checked before its trades, and the
        // fields are assigned only after both checks pass, so a rejected scan leaves trades as
        // resetScanStep left them. Server-side exceptions are checked next.
        if (trades == null || trades.size() == 0) {
            onTradeListError(getString(R.string.trade_list_is_empty));
            return;
        }
        if (wave != null) {
            // 检查批次异常
            if (!handleWaveException(wave)) return;
        }
        // 检查订单异常
        if (!checkTradeExceptions(trades)) return;
        this.wave = wave;
        this.trades = trades;
        loadExceptionTrades();
    }

    private boolean handleWaveException(Wave wave) {
        // A wave produces at most one exception entry, which is shown alone on the exception
        // screen; false stops the scan flow.
        if (wave == null) return true;
        ExceptionTrade exceptionTrade = ExceptionTradeChecker.fromWave(this, ignoreWaveLimit, moduleType, wave);
        if (exceptionTrade != null) {
            List<ExceptionTrade> exceptionTrades = new ArrayList<>();
            exceptionTrades.add(exceptionTrade);
            showLoading();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            ExceptionTradeActivity.start(this, TradeStatus.WEIGHT.key, exceptionTrades, false);
            dismissLoading();
            return false;
        }
        return true;
    }

    private void refreshTradeInfo() {
        // calculatedWeight is reset to "0" and derived again. Batch mode takes the first trade's
        // calculated weight. Single mode takes it from the bulk package when the trade's weight
        // package has a package id, otherwise from the trade. bulkPackage is set here and read
        // later by initState, loadRecommendConsumables and submitTrades.
        Trade trade = null;
        if (trades != null && trades.size() > 0) {
            trade = trades.get(0);
        }
        calculatedWeight = String.valueOf(0);
        if (batchMode) {
            int tradeCount = trades != null ? trades.size() : 0;
            mTvCurrentTradeCount.setText(String.valueOf(tradeCount));
            mTvBillCode.setText(wave != null ? wave.getWaveNo() : null);
            mTvTradeType.setText(trade != null ? trade.getTradeType() : null);
            mTvDelivery.setText(wave != null ? wave.getDeliveryName() : null);
            mTvExpressNo.setVisibility(View.GONE);
            calculatedWeight = trade != null ? trade.getWeightCalculate() : String.valueOf(0);
            mLayoutEstimatingWeight.setVisibility(View.GONE);
            mTvOnlineLogistics.setVisibility(View.GONE);
        } else {
            if (trade != null) {
                if (trade.getWeightPackage() != null && StringUtils.isNotEmpty(trade.getWeightPackage().getPackageId())) {
                    bulkPackage = trade.getWeightPackage();
                } else {
                    bulkPackage = null;
                }
                weightedPackageNum = trade.getWeightPackageSize();
                mTvWeightedNum.setText(String.valueOf(trade.getWeightPackageSize()));
                mTvPackageNum.setText(String.valueOf(trade.getPackageSize()));
            } else {
                mTvWeightedNum.setText(String.valueOf(0));
                mTvPackageNum.setText(String.valueOf(0));
            }
            mTvBillCode.setText(trade != null ? trade.getTradeNo() : null);
            mTvTradeType.setText(trade != null ? trade.getTradeType() : null);
            mTvDelivery.setText(trade != null ? trade.getDeliveryName() : null);
            mTvExpressNo.setVisibility(View.VISIBLE);
            if (bulkPackage != null) {
                mTvExpressNo.setText(bulkPackage.getExpressNo());
                calculatedWeight = bulkPackage != null ? bulkPackage.getWeightCalculate() : String.valueOf(0);
            } else {
                mTvExpressNo.setText(trade != null ? trade.getExpressNo() : null);
                calculatedWeight = trade != null ? trade.getWeightCalculate() : String.valueOf(0);
            }
            mTvOnlineLogistics.setVisibility(View.VISIBLE);
            // 有订单时显示预估重量
            if (trade != null) {
                // The estimated weight is shown with pattern 0.0000, that is four decimals, and
                // only while a trade is loaded.
                mLayoutEstimatingWeight.setVisibility(View.VISIBLE);
                mTvEstimatingWeight.setText(NumberFormatUtils.formatString(calculatedWeight, new DecimalFormat("0.0000")));
                // 显示线上物流
                mTvOnlineLogistics.setText(trade.getOlDelivery());
            } else {
                mLayoutEstimatingWeight.setVisibility(View.INVISIBLE);
                mTvOnlineLogistics.setText("");
            }
        }
    }

    /**
     * These values are stored in modeSequence and persisted through sessionStore, so changing them
     * changes the meaning of sequences already saved.
     */
    private static final int SORTING_BARCODE = 0;        // 输入模式：扫描单号
    private static final int SORTING_KEYBOARD = 1;       // 输入模式：录入重量
    private static final int SORTING_CAMERA = 2;         // 输入模式：录入耗材

    /**
     * Appended to stepFlags in the order the steps happen; resetScanStep compares their positions.
     */
    private static final int STEP_SCAN = 0;              // 步骤，已扫描单号
    private static final int STEP_WEIGH = 1;             // 步骤，已绑定重量
    private static final int STEP_CONSUMABLE = 2;        // 步骤，已绑定耗材

    private ModuleType moduleType;
    private boolean batchMode;

    /**
     * Overwritten from the user profile in loadUserSettings; a missing profile turns forced
     * submission off.
     */
    private boolean forceSubmitWeight = true;

    // 忽略波次出库流程限制
    private boolean ignoreWaveLimit = false;
    // 自动提交
    private boolean autoSubmit;
    // 是否忽略耗材录入
    private boolean ignoreConsumable;

    /**
     * previousWeightMode is the last saved mode that a cancelled change restores. fixedWeightIndex
     * is where weight entry sat before fixed-weight mode removed it from modeSequence.
     */
    private int previousWeightMode;
    private int weightMode = CheckWeightMode.DYNAMIC_WEIGH.key;
    private int fixedWeightIndex;

    // 当前输入模式
    private int scanMode = 0;
    // 当前选中的tab
    private int currentTab = -1;

    private Locale locale;
    private boolean speechEnabled;

    // 播报是否准备就绪
    private boolean speakReady = false;
    // 是否强制提交
    private boolean pendingException;

    /**
     * 存在待处理异常，等待异常处理结果
     */
    private boolean awaitingExceptionResult;

    private TradeRemoteApi tradeApi;
    private SkuService skuApi;
    private boolean fromSubmit;

    // 耗材绑定类型
    private int consumableMatchType;
    // 耗材登记类型
    private int consumableRegistType;
    // 是否强制录入耗材
    private boolean forceInputConsumable;
    /**
     * Enables the special consumable code that triggers an immediate submit in onBarcodeScanned.
     */
    private boolean specialBarCodeCommit;
    // 波次
    private Wave wave;
    // 订单列表
    private List<Trade> trades;
    // 包裹
    private BulkPackage bulkPackage;
    // 上一次的订单列表
    private List<Trade> backupTrades;

    /**
     * Ordered input modes. In fixed-weight mode this list lacks SORTING_KEYBOARD, while the
     * persisted copy keeps it.
     */
    private List<Integer> modeSequence;

    /**
     * Stays null until owner policies arrive; auto-submit requires it to be non-empty.
     */
    private List<CheckWeightDetail> detailList;
    // 推荐耗材列表
    private List<Consumable> recommendConsumables;
    // 实际耗材列表
    private List<Consumable> actualConsumables;
    // 实际耗材列表记录
    private Map<String, Consumable> actualConsumableMap;
    // 货主策略列表
    private Map<String, StorageOwnerPolicy> ownerPolicyMap;
    private CheckWeightDetailAdapter detailAdapter;
    /**
     * Built and started in initVideoMonitor and used without null checks by submit, reset and
     * exception paths, so onViewReady must run before them.
     */
    private VideoMonitorManager videoMonitor;

    /**
     * All three stay null when consumable matching is disabled, and actualFragment is created only
     * for ACTUAL matching; the refresh helpers check for null.
     */
    private CheckWeightDetailListFragment detailFragment;
    private TradeConsumableListFragment recommendFragment;
    private TradeConsumableListFragment actualFragment;

    @BindView(R.id.tv_locator)
    TextView mTvLocator;
    @BindView(R.id.et_input)
    ExecutableEditText mEtInput;
    @BindView(R.id.tv_bill_code)
    TextView mTvBillCode;
    @BindView(R.id.tv_trade_type)
    TextView mTvTradeType;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.tv_delivery)
    TextView mTvDelivery;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_scale)
    ImageView mIvScale;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.tv_package_num)
    TextView mTvPackageNum;
    @BindView(R.id.tv_weighted_num)
    TextView mTvWeightedNum;
    @BindView(R.id.tv_finished)
    TextView mTvFinished;

    @BindView(R.id.layout_mode)
    LinearLayout mLayoutMode;
    @BindView(R.id.layout_package_progress)
    LinearLayout mLayoutPackageProgress;
    @BindView(R.id.layout_current_trade_count)
    LinearLayout mLayoutCurrentTradeCount;
    @BindView(R.id.layout_locator)
    LinearLayout mLayoutLocator;
    @BindView(R.id.layout_camera_device)
    LinearLayout mLayoutCameraDevice;
    @BindView(R.id.layout_camera_locator)
    LinearLayout mLayoutCameraLocator;
    @BindView(R.id.tv_camera_locator)
    TextView mTvCameraLocator;
    @BindView(R.id.tv_camera_device)
    TextView mTvCameraDevice;

    @BindView(R.id.tv_estimating_weight)
    TextView mTvEstimatingWeight;
    @BindView(R.id.tv_online_logistics)
    TextView mTvOnlineLogistics;
    @BindView(R.id.tv_current_trade_count)
    TextView mTvCurrentTradeCount;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;
    @BindView(R.id.tv_express_no)
    TextView mTvExpressNo;
    /**
     * Editable only in fixed-weight mode; dynamic weights come from scale readings or keyboard
     * entry through applyWeight.
     */
    @BindView(R.id.tv_weight)
    EditText mTvWeight;
    @BindView(R.id.tv_weight_mode)
    TextView mTvWeightMode;
    @BindView(R.id.layout_actual)
    RelativeLayout mLayoutActual;
    @BindView(R.id.seq_setting)
    RelativeLayout mSeqSetting;
    @BindView(R.id.layout_estimating_weight)
    LinearLayout mLayoutEstimatingWeight;

    @BindView(R.id.layout_consumable)
    LinearLayout mLayoutConsumable;
    @BindView(R.id.vp_consumable)
    ViewPager mVpConsumable;
    @BindView(R.id.tv_recommend)
    TextView mTvRecommend;
    @BindView(R.id.view_recommend_highlight)
    View mViewRecommendHighlight;
    @BindView(R.id.tv_actual)
    TextView mTvActual;
    @BindView(R.id.view_actual_highlight)
    View mViewActualHighlight;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.view_detail_highlight)
    View mViewDetailHighlight;

    private ChooseConditionDialog jobModeDialog;
    private CustomAlertDialog modeChangeDialog;
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog exceptionDialog;
    private SortableOptionDialog seqDialog;
    private SkuNumEditDialog skuNumEditDialog;
    private TtsSpeaker speechHelper;
    private SpeakTask speakRunnable;

    /**
     * Null means no weight. refreshWeightDisplay rewrites it to three decimals after each change.
     */
    private String weightText;
    private int weightedPackageNum;
    private BluetoothDevice scaleDevice;
    private boolean scaleConnected;
    private String scaleAddress;
    /**
     * Kept as text. collectWeightExceptions treats only the exact string "0" as a zero calculated
     * weight.
     */
    private String calculatedWeight;
    /**
     * Created in onViewReady; applyWeight, onSkuLoaded and onTradeVerified append to it.
     */
    private List<Integer> stepFlags;

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts as back only while the back area is visible, enabled and
        // clickable, mirroring a real tap.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The second hardware key triggers the right-hand toolbar action under the same
        // visibility, enabled and clickable rules.
        if (mLayoutRight.getVisibility() == View.VISIBLE
                && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // While a request is pending, the toolbar action, the scan input and the scale icon are
        // disabled so no second scan or submit can start; onLoadingDismissed turns them back on.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Speech resumes and pauses with the screen, but only when voice reports were enabled at
        // start.
        if (speechEnabled) {
            resumeSpeech();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (speechEnabled) {
            pauseSpeech();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the result is inspected. A granted location permission
        // connects the scale if one is configured; any other result shows a toast.
        if (grantResults.length > 0 && permissions.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && ("android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(permissions[0])
                || "android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(permissions[0]))) {
            if (isScaleEnabled()) {
                setScaleIcon(true);
                connectScale();
            }
        } else {
            FeedbackUtils.showToastRes(this, 2131757319, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onViewReady() {
        // The order matters: the weight mode must be known before initModeSequence removes weight
        // entry for fixed weighing, and consumableMatchType from initConsumableTabs decides
        // whether the consumable mode joins the sequence. stepFlags is created last, before any
        // input can arrive.
        UserProfile profile = sessionStore.getUserProfile();
        ignoreWaveLimit = profile != null && profile.getIgnoreWaveOutProcessLimitRule();
        initWeightMode();
        initVideoMonitor();
        initConsumableTabs();
        initModeSequence();
        loadUserSettings();
        initScale();
        initSpeechSettings();
        stepFlags = new ArrayList<>();
    }

    private void initVideoMonitor() {
        // The WDZ and WLN monitors are enabled only outside batch mode, and each mode records
        // under its own view name.
        String videoMonitorViewName = batchMode ? VideoMonitorViewName.PDA_BATCH_WEIGHT.key : VideoMonitorViewName.PDA_WEIGHT.key;
        VideoMonitorManager.Builder builder = new VideoMonitorManager.Builder(this, videoMonitorViewName);
        builder.withWdzMonitor(!batchMode, mLayoutLocator, mTvLocator);
        builder.withWlnMonitor(!batchMode, mLayoutCameraLocator, mLayoutCameraDevice, mTvCameraLocator, mTvCameraDevice);
        videoMonitor = builder.build();
        videoMonitor.start();
    }

    private void initWeightMode() {
        // 获取当前重量模式
        if (batchMode) {
            weightMode = CheckWeightMode.DYNAMIC_WEIGH.key;
        } else {
            previousWeightMode = weightMode = sessionStore.getWeightMode();
            List<String> dataList = new ArrayList<>();
            int selectIndex = 0;
            for (CheckWeightMode checkWeightMode : CheckWeightMode.values()) {
                dataList.add(checkWeightMode.getValue(this));
                if (weightMode == checkWeightMode.key) {
                    selectIndex = dataList.size() - 1;
                }
            }
            jobModeDialog.setItems(dataList, selectIndex);
            if (mTvWeightMode != null) {
                mTvWeightMode.setText(CheckWeightMode.getValueByKey(this, weightMode));
            }
        }
        mTvWeight.setEnabled(weightMode == CheckWeightMode.FIXED_WEIGHT.key);
    }

    private void initConsumableTabs() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // Consumable matching applies only when the policy registers consumables at the weighing
        // step; otherwise it is DISABLED. Registration defaults to MULTI without a policy. The
        // sequence setting shows only for ACTUAL matching.
        specialBarCodeCommit = storagePolicy != null && storagePolicy.getEnableSpecialBarCodeCommit();
        consumableMatchType = storagePolicy != null && storagePolicy.getConsumableRegistSector() == TradeStatus.WEIGHT.key ?
                storagePolicy.getConsumableMatchType() : ConsumableMatchType.DISABLED.key;
        consumableRegistType = storagePolicy != null ? storagePolicy.getConsumableRegistType() : ConsumableRegistType.MULTI.key;
        forceInputConsumable = storagePolicy != null && storagePolicy.getForceInputConsumable();
        mLayoutConsumable.setVisibility(View.GONE);
        mRvDetailList.setVisibility(View.VISIBLE);
        mSeqSetting.setVisibility(ConsumableMatchType.ACTUAL.key == consumableMatchType ? View.VISIBLE : View.GONE);
        final List<BaseFragment> fragments = new ArrayList<>();
        // Pages are added in the order details, recommended, actual, with actual only under ACTUAL
        // matching; syncViewPagerTab depends on this order. An offscreen limit of 3 keeps every
        // page alive so the refresh helpers can update them at any time.
        if (ConsumableMatchType.DISABLED.key != consumableMatchType) {
            fragments.add(detailFragment = new CheckWeightDetailListFragment());
            recommendFragment = new TradeConsumableListFragment();
            recommendFragment.setMatchType(ConsumableMatchType.RECOMMEND.key);
            recommendFragment.setSummaryMode(false);
            fragments.add(recommendFragment);
            if (ConsumableMatchType.ACTUAL.key == consumableMatchType) {
                actualFragment = new TradeConsumableListFragment();
                actualFragment.setMatchType(ConsumableMatchType.ACTUAL.key);
                actualFragment.setSummaryMode(true);
                fragments.add(actualFragment);
            }
            FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
            mVpConsumable.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // Swiping maps the page back to a tab index by fragment identity; selectTab then
                // ignores the repeat caused by its own setCurrentItem.
                @Override
                public void onPageSelected(int position) {
                    BaseFragment fragment = fragments.get(position);
                    if (fragment == recommendFragment) {
                        selectTab(0);
                    } else if (fragment == actualFragment) {
                        selectTab(1);
                    } else {
                        selectTab(2);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mVpConsumable.setAdapter(pagerAdapter);
            mVpConsumable.setOffscreenPageLimit(3);
        }
    }

    private void loadUserSettings() {
        UserProfile profile = sessionStore.getUserProfile();
        forceSubmitWeight = profile != null && profile.getEnableForceSubmitWeight();
        User user = sessionStore.getCurrentUser();
        // Auto-submit is off in batch mode whatever the user setting says.
        autoSubmit = batchMode ? false : user.getEnableCheckWeightAutoSubmit();
        refreshWeightDisplay();
    }

    private void reloadModeSequence() {
        initModeSequence();
    }

    private void saveWeightMode() {
        // Persists the mode, updates its label and the editability of the weight field, then fully
        // resets. The reset reloads the sequence, so weight entry is added or removed to match the
        // new mode.
        sessionStore.setCheckWeightMode(weightMode);
        if (mTvWeightMode != null) {
            mTvWeightMode.setText(CheckWeightMode.getValueByKey(this, weightMode));
        }
        mTvWeight.setEnabled(weightMode == CheckWeightMode.FIXED_WEIGHT.key);
        resetWeighingState(true);
    }

    private void initModeSequence() {
        // Sequences are stored separately for batch and single weighing. Without one, a default is
        // built from getCheckWeightMode: 0 puts scanning first and 1 puts weight entry first. The
        // consumable mode is appended for ACTUAL matching.
        modeSequence = sessionStore.getWeightModeSeq(batchMode);
        if (modeSequence == null || modeSequence.size() == 0) {
            // 未保存过顺序时按默认顺序初始化
            modeSequence = new ArrayList<>();
            int orderMode = sessionStore.getCheckWeightMode();
            if (orderMode == 0) {
                modeSequence.add(SORTING_BARCODE);
                modeSequence.add(SORTING_KEYBOARD);
            } else if (orderMode == 1) {
                modeSequence.add(SORTING_KEYBOARD);
                modeSequence.add(SORTING_BARCODE);
            }
            // 启用实际耗材时加入耗材录入模式
            if (ConsumableMatchType.ACTUAL.key == consumableMatchType) {
                modeSequence.add(SORTING_CAMERA);
            }
        } else {
            // A stored two-entry sequence gains the consumable mode when ACTUAL matching is turned
            // on, and a three-entry one loses it when matching changes away from ACTUAL.
            if (modeSequence.size() == 2) {
                if (ConsumableMatchType.ACTUAL.key == consumableMatchType) {
                    modeSequence.add(SORTING_CAMERA);
                }
            } else if (modeSequence.size() == 3) {
                if (ConsumableMatchType.ACTUAL.key != consumableMatchType) {
                    modeSequence.remove((Integer) SORTING_CAMERA);
                }
            }
        }
        // Saved before weight entry is removed, so storage keeps the full list. Example: fixed
        // weighing with [1, 0, 2] gives fixedWeightIndex 0 and a working list [0, 2], starting at
        // scanning.
        sessionStore.saveWeightModes(modeSequence, batchMode);
        if (modeSequence != null && modeSequence.size() > 0) {
            if (weightMode == CheckWeightMode.FIXED_WEIGHT.key) {
                // 固定重量不需要录入重量，记住其位置后移除
                fixedWeightIndex = modeSequence.indexOf(SORTING_KEYBOARD);
                modeSequence.remove((Integer) SORTING_KEYBOARD);
            }
        }
        if (modeSequence != null && modeSequence.size() > 0) {
            scanMode = modeSequence.get(0);
            updateInputMode();
        }
    }

    private void initSpeechSettings() {
        // Voice reports are off in batch mode. The locale is captured here for the availability
        // check in onTtsInit and for SpeakTask.
        locale = getResources().getConfiguration().locale;
        speechEnabled = !batchMode && settings.isEnableCheckWeightVoiceReport();
        if (speechEnabled) {
            initTtsHelper();
        }
    }

    private void updateInputMode() {
        // Clears leftover text, then sets the mode label, hint and keyboard type. Weight entry
        // gets a decimal number keyboard; the other two modes take text.
        mEtInput.setText(null);
        if (scanMode == SORTING_BARCODE) {
            // 扫描单号
            mTvMode.setText(R.string.input_mode_scan);
            StoragePolicy accountStorePolicy = storageStore.getStoragePolicy();
            boolean acceptGlobalCode = !batchMode;
            ModuleType type = batchMode ? ModuleType.BATCH_WEIGH : ModuleType.CHECK_WEIGHT;
            setScanHint(accountStorePolicy, acceptGlobalCode, type, mEtInput, null);
            mEtInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (scanMode == SORTING_KEYBOARD) {
            // 键盘录入(数字)
            mTvMode.setText(R.string.input_mode_keyboard);
            mEtInput.setHint(R.string.hint_scan_hint);
            mEtInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (scanMode == SORTING_CAMERA) {
            // 录入耗材
            mTvMode.setText(R.string.input_mode_camera);
            mEtInput.setHint(R.string.m_input_manually);
            mEtInput.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void toggleScanMode() {
        // Advances scanMode and refreshes the input field, so every automatic step change goes
        // through the same view update.
        scanMode = nextScanMode();
        updateInputMode();
    }

    private void refreshWeightDisplay() {
        // weightText itself is rewritten with pattern 0.000, three decimals, so later checks and
        // the submit use the formatted value. Any change also refreshes the submit colour.
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        weightText = NumberFormatUtils.formatString(weightText, decimalFormat);
        mTvWeight.setText(NumberFormatUtils.formatString(weightText, decimalFormat));
        updateSubmitButton();
    }

    private boolean onWeightEditorAction(final TextView v, int actionId, KeyEvent event) {
        // Done, or Enter on key-up, commits the manual weight the same way as losing focus.
        // Returning true consumes every editor action.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            weightText = mTvWeight.getText() != null ? mTvWeight.getText().toString().trim() : null;
            refreshWeightDisplay();
            hideKeyboard(mTvWeight);
            mEtInput.requestFocus();
        }
        return true;
    }

    private boolean onInputEditorAction(final TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action so the field never moves focus on its own.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            input();
        }
        return true;
    }

    private void onBarcodeScanned(String code) {
        // Consumable codes are handled only with ACTUAL matching. The special code, compared
        // without case, submits when the weight and details allow it and the consumable step is
        // absent or sits at the last position of the mode sequence. Example: sequence size 3 with
        // stepFlags [0, 1, 2] qualifies. Otherwise input advances.
        if (StringUtils.isEmpty(code) || ConsumableMatchType.ACTUAL.key != consumableMatchType) return;
        // 特殊条码：满足条件时直接提交重量和耗材
        if (specialBarCodeCommit && code.equalsIgnoreCase("speedsubmit666")) {
            if (canAutoSubmit(true)
                    && (stepFlags.indexOf(STEP_CONSUMABLE) == modeSequence.size() - 1 || !stepFlags.contains(STEP_CONSUMABLE))) {
                tryCommitWeighing();
            } else {
                toggleScanMode();
            }
            return;
        }
        // The limit is checked before the lookup, so a code that would exceed the
        // single-consumable limit never reaches the server.
        String consumableMessage = checkConsumableLimit(false, null);
        if (StringUtils.isNotEmpty(consumableMessage)) {
            FeedbackUtils.showToastMessage(this, consumableMessage, Toast.LENGTH_SHORT);
            return;
        }
        showLoading();
        skuApi.loadConsumableByBarCode(code, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int status, String message) {
                onSkuLoadError(message);
            }

            @Override
            public void onSuccess(GetSkuListResponse response) {
                onSkuLoaded(response.getSkuList());
            }
        });
    }

    private String checkConsumableLimit(boolean always, Consumable consumable) {
        // Applies only with ACTUAL matching, SINGLE registration, auto-submit on and consumable
        // entry not skipped. Quantities are summed across actual consumables, with an edited
        // consumable's new quantity in place of its own row. For submit, more than 1 fails; for an
        // edit, more than 1 fails; before a scan, any existing quantity fails.
        if (ConsumableMatchType.ACTUAL.key == consumableMatchType
                && consumableRegistType == ConsumableRegistType.SINGLE.key
                && autoSubmit
                && !ignoreConsumable) {
            int consumableNum = 0;
            if (consumable != null) {
                consumableNum = NumberUtil.toInt(consumable.getNum());
            }
            if (actualConsumables != null && actualConsumables.size() > 0) {
                for (Consumable item : actualConsumables) {
                    if (consumable == null || !item.getSkuId().equals(consumable.getSkuId())) {
                        int num = NumberUtil.toInt(item.getNum());
                        consumableNum = consumableNum + num;
                    }
                }
            }
            if (always) {
                // Example: A at 1 and B at 1 give 2 at submit, which fails. Editing A to 2 with
                // nothing else also gives 2 and fails; scanning with A at 1 already present gives
                // 1, above 0, and fails.
                if (consumableNum > 1) {
                    return getString(R.string.msg_consumable_num_check_error);
                }
            } else if ((consumable != null && consumableNum > 1) || (consumable == null && consumableNum > 0)) {
                return getString(R.string.msg_consumable_num_check_error);
            }
        }
        return null;
    }

    private boolean hasWeighingData() {
        // Any loaded trade, any weight text or a non-null consumable list counts as work in
        // progress. An empty but non-null list still counts.
        return (trades != null && trades.size() > 0)
                || weightText != null
                || actualConsumables != null;
    }

    private BigDecimal calculateWeightDiff(CheckWeightRange range, String actualWeight) {
        // Percentage ranges use bounds calc×(100−v)/100 and calc×(100+v)/100 and return the
        // overshoot as a fraction of calc. Example: calc 2, v 10 gives 1.8 to 2.2, and a weight of
        // 2.42 returns 0.11. Value ranges use calc±v; calc 2, v 0.3 and weight 1.5 return −0.2. A
        // weight inside the bounds returns null.
        if (range == null) return null;
        BigDecimal calcWeight = NumberFormatUtils.parseDecimal(this.calculatedWeight);
        BigDecimal inputWeight = NumberFormatUtils.parseDecimal(actualWeight);
        BigDecimal difference;
        if (CheckWeightType.PERCENTAGE.key == range.getCheckType()) {
            // 超出范围时返回相对边界的偏差比例
            BigDecimal min = calcWeight.multiply(BigDecimal.valueOf(100.0 - range.getCheckValue().doubleValue())).divide(BigDecimal.valueOf(100L), 10, RoundingMode.HALF_UP);
            BigDecimal max = calcWeight.multiply(BigDecimal.valueOf(range.getCheckValue().doubleValue() + 100.0)).divide(BigDecimal.valueOf(100L), 10, RoundingMode.HALF_UP);
            if (inputWeight.compareTo(min) < 0) {
                difference = inputWeight.subtract(min).divide(calcWeight, 10, RoundingMode.HALF_UP);
            } else if (inputWeight.compareTo(max) > 0) {
                difference = inputWeight.subtract(max).divide(calcWeight, 10, RoundingMode.HALF_UP);
            } else {
                return null;
            }
        } else {
            // 超出范围时返回相对边界的偏差值
            BigDecimal min = calcWeight.subtract(BigDecimal.valueOf(range.getCheckValue().doubleValue()));
            BigDecimal max = calcWeight.add(BigDecimal.valueOf(range.getCheckValue().doubleValue()));
            if (inputWeight.compareTo(min) < 0) {
                difference = inputWeight.subtract(min);
            } else if (inputWeight.compareTo(max) > 0) {
                difference = inputWeight.subtract(max);
            } else {
                return null;
            }
        }
        return difference;
    }

    private CheckWeightRange findMatchingRange(List<CheckWeightRange> ranges, String weight) {
        // The range is chosen by the calculated weight, with the lower bound exclusive and the
        // upper bound inclusive; a missing min counts as 0 and a missing max as 999999999. The
        // first match wins. Example: ranges (0, 1] and (1, 5] place a calculated 1 in the first,
        // and 0 matches neither.
        if (ranges == null || ranges.size() == 0) return null;
        BigDecimal target = NumberFormatUtils.parseDecimal(weight);
        for (CheckWeightRange range : ranges) {
            double min = range.getMin() != null ? range.getMin().doubleValue() : 0.0;
            double max = range.getMax() != null ? range.getMax().doubleValue() : 9.99999999E08;
            if (target.compareTo(BigDecimal.valueOf(min)) > 0 && target.compareTo(BigDecimal.valueOf(max)) <= 0) {
                return range;
            }
        }
        return null;
    }

    private List<ExceptionTrade> collectWeightExceptions() {
        // Null means no check can run: no trades, or no owner policies loaded. Trades whose owner
        // has no policy, or has weight checking off, are skipped.
        if (trades == null
                || trades.size() <= 0
                || ownerPolicyMap == null
                || ownerPolicyMap.size() == 0) {
            return null;
        }
        List<ExceptionTrade> exceptionTradeList = new ArrayList<>();
        for (Trade trade : trades) {
            StorageOwnerPolicy policy = ownerPolicyMap.get(trade.getOwnerId());
            if (policy == null) continue;
            if (!policy.getEnableCheckWeight()) continue;
            boolean noPassWeight = policy.getNoPassWeightCalculate0();
            // A zero calculated weight is an exception by itself when the owner forbids passing
            // it, and no range is then checked for that trade.
            if ("0".equals(calculatedWeight) && noPassWeight) {
                ExceptionTrade exceptionTrade = new ExceptionTrade();
                exceptionTrade.setTradeNo(trade.getTradeNo());
                exceptionTrade.setTradeId(trade.getTradeId());
                exceptionTrade.setMsg(getString(R.string.weight_is_empty));
                exceptionTradeList.add(exceptionTrade);
                continue;
            }
            CheckWeightRange range = findMatchingRange(policy.getCheckWeightRangeList(), calculatedWeight);
            if (range == null) continue;
            BigDecimal weightDiff = calculateWeightDiff(range, weightText);
            if (weightDiff == null) continue;
            ExceptionTrade exceptionTrade = new ExceptionTrade();
            exceptionTrade.setTradeNo(trade.getTradeNo());
            exceptionTrade.setTradeId(trade.getTradeId());
            String unit = "";
            // Percentage deviations are shown times 100 with two decimals and a percent sign,
            // value deviations with three decimals in kg. A plus sign is added for overweight; a
            // negative number already carries its minus.
            if (range.getCheckType() == CheckWeightType.PERCENTAGE.key) {
                unit = NumberFormatUtils.formatWith(weightDiff.multiply(BigDecimal.valueOf(100L)), new DecimalFormat("0.00")) + "%";
            } else if (range.getCheckType() == CheckWeightType.VALUE.key) {
                unit = NumberFormatUtils.formatWith(weightDiff, new DecimalFormat("0.000")) + "kg";
            }
            String flag = "";
            if (weightDiff.compareTo(BigDecimal.ZERO) > 0) {
                flag = "+";
            }
            exceptionTrade.setMsg(getString(R.string.weigh_no_match_policy_range, flag + unit));
            exceptionTradeList.add(exceptionTrade);
        }
        return exceptionTradeList;
    }

    /**
     * An empty, blank or non-positive weight is invalid. weightText is left as it is, so a check
     * alone, such as updateSubmitButton's, never makes hasWeighingData true.
     */
    private boolean isWeightValid() {
        if (!(StringUtils.isNotEmpty(weightText)
                && StringUtils.isNotEmpty(weightText.trim())
                && NumberFormatUtils.parseDecimal(weightText).compareTo(BigDecimal.ZERO) > 0)) {
            return false;
        }
        return !StringUtils.isInvalidDecimal(weightText);
    }

    private void tryCommitWeighing() {
        // 自动提交重量
        if (isFastClick()) return;
        if (ignoreConsumable) return;
        if (trades == null
                || trades.size() == 0
                || detailList == null
                || detailList.size() == 0) {
            FeedbackUtils.showToastRes(this, 2131756951, Toast.LENGTH_SHORT);
            return;
        }
        if (!hasRequiredConsumables()) {
            FeedbackUtils.showToastRes(this, R.string.m_no_consumables, Toast.LENGTH_SHORT);
            return;
        }
        String consumableMessage = checkConsumableLimit(true, null);
        if (StringUtils.isNotEmpty(consumableMessage)) {
            FeedbackUtils.showToastMessage(this, consumableMessage, Toast.LENGTH_SHORT);
            return;
        }
        if (!isWeightValid()) {
            FeedbackUtils.showToastRes(this, R.string.m_weight_is_empty, Toast.LENGTH_SHORT);
            return;
        }
        VideoMonitor monitor = videoMonitor.getMonitor(VideoMonitorType.WLN.type);
        if (monitor instanceof WlnVideoMonitor && !((WlnVideoMonitor) monitor).validateBeforeSubmit()) {
            return;
        }
        List<ExceptionTrade> exceptionTradeList = collectWeightExceptions();
        if (exceptionTradeList == null || exceptionTradeList.size() == 0) {
            pendingException = false;
            // 无异常时提交重量
            submitTrades();
        } else {
            showExceptionList(exceptionTradeList);
        }
    }

    private void showExceptionList(List<ExceptionTrade> exceptionTradeList) {
        if (exceptionTradeList == null || exceptionTradeList.size() == 0) return;
        // Single mode shows only the first message as a toast with the error sound and stops.
        // Batch mode opens the exception screen and sets awaitingExceptionResult, so its confirm
        // or ignore event is taken as the answer to this submit.
        if (!batchMode) {
            ExceptionTrade exceptionTrade = exceptionTradeList.get(0);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, exceptionTrade.getMsg(), Toast.LENGTH_SHORT);
        } else {
            awaitingExceptionResult = true;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            CommonExceptionTradeActivity.startWithOptions(this, exceptionTradeList, false, true, getString(2131756890), null);
        }
    }

    private void showExceptionAlert(List<ExceptionTrade> exceptionTradeList) {
        if (exceptionTradeList == null || exceptionTradeList.size() == 0) return;
        // pendingException is set before asking, so a confirmed submit is sent as forced. Single
        // mode uses exceptionDialog with the first message; batch mode opens the exception screen
        // with a confirm option.
        pendingException = true;
        if (!batchMode) {
            ExceptionTrade exceptionTrade = exceptionTradeList.get(0);
            exceptionDialog.setMessageWithWarning(getString(R.string.no_weight_edit_and_force_submit), getString(2131756536) + exceptionTrade.getMsg());
            exceptionDialog.show();
        } else {
            awaitingExceptionResult = true;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
            CommonExceptionTradeActivity.startWithOptions(this, exceptionTradeList, true, true, getString(2131756890), getString(2131755076));
        }
    }

    private void submitTrades() {
        // Needs a first trade and a passing WLN check. Batch mode maps every trade id to the same
        // recommended and actual lists and sends no video data. Single mode ends the recording
        // before reading the WDZ locator and records for the trade. The last flag asks for
        // auto-submit unless consumable entry was skipped.
        Trade trade = null;
        if (trades != null && trades.size() > 0) {
            trade = trades.get(0);
        }
        if (trade == null) return;
        // 检查视频监控状态
        VideoMonitor monitor = videoMonitor.getMonitor(VideoMonitorType.WLN.type);
        if (monitor instanceof WlnVideoMonitor && !((WlnVideoMonitor) monitor).validateBeforeSubmit()) {
            return;
        }
        showLoading();
        if (batchMode) {
            List<String> tradeIds = new ArrayList<>();
            Map<String, List<Consumable>> recommendMap = new HashMap<>();
            Map<String, List<Consumable>> actualMap = new HashMap<>();
            for (Trade temp : trades) {
                tradeIds.add(temp.getTradeId());
                recommendMap.put(temp.getTradeId(), recommendConsumables);
                actualMap.put(temp.getTradeId(), actualConsumables);
            }
            tradeApi.submitBatchCheckWeight(tradeIds, weightText, TradeCommitLog.PDA_BATCH_WEIGHT.viewName, recommendMap, actualMap, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onError(int status, String msg) {
                    showSubmitError(msg);
                }

                @Override
                public void onSuccess(final SubmitTradeResponse response) {
                    handleSubmitResult(response.getExceptionTradeList());
                }
            });
        } else {
            String tradeId = trade.getTradeId();
            String packageId = bulkPackage != null ? bulkPackage.getPackageId() : null;
            // 提交重量
            Map<String, List<Consumable>> recommendMap = new HashMap<>();
            Map<String, List<Consumable>> actualMap = new HashMap<>();
            recommendMap.put(tradeId, recommendConsumables);
            actualMap.put(tradeId, actualConsumables);
            videoMonitor.endRecord(tradeId);
            Locator locator = videoMonitor.getLocator(VideoMonitorType.WDZ.type);
            BaseVideoBizRecord videoBizRecord = videoMonitor.getRecord(VideoMonitorType.WDZ.type, tradeId);
            WDZVideoBizRecord wdzVideoBizRecord = videoBizRecord instanceof WDZVideoBizRecord ? (WDZVideoBizRecord) videoBizRecord : null;
            videoBizRecord = videoMonitor.getRecord(VideoMonitorType.WLN.type, tradeId);
            List<WLNVideoBizRecord> wlnVideoBizRecords = null;
            if (videoBizRecord instanceof WLNVideoBizRecord) {
                wlnVideoBizRecords = new ArrayList<>();
                wlnVideoBizRecords.add((WLNVideoBizRecord) videoBizRecord);
            }
            tradeApi.submitCheckWeight(tradeId, packageId, weightText, pendingException, TradeCommitLog.PDA_WEIGHT.viewName, locator, wdzVideoBizRecord, VideoMonitorRecordType.PDA_OUT_TRADE_WEIGHT.type, wlnVideoBizRecords, recommendMap, actualMap, !ignoreConsumable && autoSubmit, new ResponseCallback<SubmitTradeResponse>(this) {
                @Override
                public void onError(int status, String msg) {
                    showSubmitError(msg);
                }

                @Override
                public void onSuccess(final SubmitTradeResponse response) {
                    handleSubmitResult(response.getExceptionTradeList());
                }
            });
        }
    }

    private void showSubmitError(String message) {
        dismissLoading();
        // A blank server message becomes the generic weighing error; the loaded trade, weight and
        // consumables stay for another attempt.
        String msg = StringUtils.isNotEmpty(message) ? message : getString(R.string.weighing_error);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SCAN);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void handleSubmitResult(List<ExceptionTrade> exceptionTradeList) {
        dismissLoading();
        // fromSubmit makes a later confirm event update counts instead of re-verifying. When the
        // server returns exceptions, the message says whether only part of the trades failed
        // (fewer exceptions than trades) or all did, and the exception screen opens.
        fromSubmit = true;
        Trade trade = null;
        if (exceptionTradeList != null && exceptionTradeList.size() > 0) {
            if (trades.size() > exceptionTradeList.size()) {
                showSubmitError(getString(R.string.some_weighing_error));
            } else {
                showSubmitError(null);
            }
            openExceptionActivity(exceptionTradeList);
            return;
        }
        FeedbackUtils.showToastRes(this, R.string.weighing_success, Toast.LENGTH_SHORT);
        if (trades != null && trades.size() > 0) {
            trade = trades.get(0);
        }
        // On success the online logistics name of the first trade is spoken when voice reports are
        // on and it is non-empty; otherwise the warn sound plays. updateTradeCountView then ends
        // the cycle.
        if (speechEnabled && trade != null && StringUtils.isNotEmpty(trade.getOlDelivery())) {
            speakOlDelivery(trade);
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        }
        updateTradeCountView();
    }

    private void speakOlDelivery(Trade trade) {
        // Speech is skipped until onTtsInit has reported the locale as available.
        if (speechEnabled && speakReady && trade != null) {
            speakText(trade.getOlDelivery());
        }
    }

    private void openExceptionActivity(List<ExceptionTrade> exceptionTradeList) {
        // Looks up WLN recording data for the exception trades and passes it with the mode's view
        // name. The record type applies only to single weighing.
        if (exceptionTradeList == null || exceptionTradeList.size() == 0) return;
        List<WLNVideoBizRecord> wlnVideoBizRecords = null;
        for (ExceptionTrade exceptionTrade : exceptionTradeList) {
            BaseVideoBizRecord videoBizRecord = videoMonitor.getRecord(VideoMonitorType.WLN.type, exceptionTrade.getTradeId());
            if (videoBizRecord instanceof WLNVideoBizRecord) {
                wlnVideoBizRecords = new ArrayList<>();
                wlnVideoBizRecords.add((WLNVideoBizRecord) videoBizRecord);
            }
        }
        String functionKey = batchMode ? VideoMonitorViewName.PDA_BATCH_WEIGHT.key : VideoMonitorViewName.PDA_WEIGHT.key;
        String recordType = !batchMode ? VideoMonitorRecordType.PDA_OUT_TRADE_WEIGHT.type : null;
        ExceptionTradeActivity.startWithVideo(this, TradeStatus.WEIGHT.key, exceptionTradeList, true, functionKey, recordType, wlnVideoBizRecords);
    }

    private void input() {
        // Text is trimmed and lowercased, so trade codes and consumable barcodes reach the lookups
        // in lowercase. The field is cleared first, blank input is ignored, and resetWhenEmpty
        // opens a fresh cycle when nothing is in progress before dispatching by mode.
        String message = mEtInput.getText() != null ? mEtInput.getText().toString().trim().toLowerCase() : "";
        mEtInput.setText(null);
        hideKeyboard(mEtInput);
        if (StringUtils.isEmpty(message)) return;
        resetWhenEmpty();
        // 按当前输入模式处理：单号、重量或耗材
        if (scanMode == SORTING_BARCODE) {
            queryTradeList(message);
        } else if (scanMode == SORTING_KEYBOARD) {
            applyWeight(message);
        } else if (scanMode == SORTING_CAMERA) {
            onBarcodeScanned(message);
        }
    }

    @Subscribe
    public void onDeletePackConsumableEvent(final DeleteConsumableEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof CheckWeightActivity)) return;
        // Deletion is honoured only with ACTUAL matching while the actual-consumable tab is
        // selected, so a delete sent from the recommended list is ignored.
        if (ConsumableMatchType.ACTUAL.key == consumableMatchType && 1 == currentTab) {
            // 在实际耗材TAB中删除
            removeActualConsumable(event.getConsumable());
        }
    }

    @Subscribe
    public void onEditPackConsumableNumEvent(final EditConsumableNumEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof CheckWeightActivity)) return;
        if (ConsumableMatchType.ACTUAL.key != consumableMatchType) return;
        Consumable consumable = event.getConsumable();
        // Opens the quantity dialog for the consumable; the result returns through
        // onSkuNumConfirmed, which applies the single-consumable limit before storing it.
        skuNumEditDialog.setLimit(0, null, getString(R.string.m_input_sku_num));
        skuNumEditDialog.showSku(null, consumable.getNum(), consumable);
    }

    private void updateSubmitButton() {
        // The reset label turns primary when trades are loaded, the weight is valid, required
        // consumables are present, and either forced submission is allowed or no exception was
        // found. Exceptions are recomputed on each call.
        List<ExceptionTrade> exceptionTrades = collectWeightExceptions();
        if ((trades != null && trades.size() > 0) && isWeightValid() && hasRequiredConsumables()
                && (forceSubmitWeight || exceptionTrades == null || exceptionTrades.size() == 0)) {
            mTvRight.setTextColor(getResources().getColor(R.color.primary));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.desc));
        }
    }

    /********************************************    语音播报    **********************************************/

    private void initTtsHelper() {
        if (speechHelper == null) {
            // Created once with the application context; readiness is reported through onTtsInit.
            speechHelper = new TtsSpeaker(getApplicationContext(), status -> onTtsInit(status));
        }
    }

    private void onTtsInit(int status) {
        // speakReady stays false unless initialisation succeeds and the screen's locale is
        // available.
        if (status == TextToSpeech.SUCCESS) {
            speakReady = locale != null && speechHelper.isLocaleAvailable(locale);
        }
    }

    private void speakText(String text) {
        // Current speech is stopped and any queued task is removed before posting, so only the
        // latest text is spoken. One SpeakTask is created lazily and reused with new text.
        if (StringUtils.isEmpty(text) || speechHelper == null || handler == null) return;
        speechHelper.stop();
        if (speakRunnable == null) speakRunnable = SpeakTask.create(speechHelper, locale);
        speakRunnable.setText(text);
        handler.removeCallbacks(speakRunnable);
        handler.post(speakRunnable);
    }

    private void releaseSpeech() {
        if (speechHelper != null) {
            // Nulling the helper makes later speak, pause and resume calls do nothing.
            speechHelper.release();
            speechHelper = null;
        }
    }

    private void resumeSpeech() {
        if (speechHelper != null) {
            speechHelper.ensureInitialized();
        }
    }

    private void pauseSpeech() {
        if (speechHelper != null) {
            speechHelper.stop();
        }
    }

    /********************************************    蓝牙秤部分    **********************************************/

    private void updateScaleState() {
        // A configured scale connects only once location permission is granted; otherwise the off
        // icon shows and onRequestPermissionsResult can connect later.
        if (isScaleEnabled() && checkLocationPermission()) {
            setScaleIcon(true);
            connectScale();
        } else {
            setScaleIcon(false);
        }
    }

    private void initScale() {
        // Restores the scale choice saved by onSelectBluetoothDeviceEvent and connects if
        // possible.
        scaleConnected = settings.isBluetoothDeviceEnabled(BluetoothDeviceType.SCALE);
        scaleDevice = settings.getBluetoothDevice(BluetoothDeviceType.SCALE);
        scaleAddress = scaleDevice != null ? scaleDevice.getAddress() : null;
        updateScaleState();
    }

    private boolean isScaleEnabled() {
        // Both the enabled flag and a non-empty address are needed; a device without an address
        // counts as disabled.
        return scaleConnected && StringUtils.isNotEmpty(scaleAddress);
    }

    private void connectScale() {
        if (isScaleEnabled() && checkLocationPermission()) {
            // The background scale service receives the address; readings come back as
            // SendWeightEvent.
            BluetoothScaleService.start(this, scaleAddress);
        }
    }

    private void disconnectScale() {
        BluetoothScaleService.stop(this);
    }
}
