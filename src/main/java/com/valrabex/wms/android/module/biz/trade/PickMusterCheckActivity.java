/*
 * Check-and-submit screen of the muster flow. It takes a wave pick task from the launching intent
 * or, when none is passed, fetches one with the passed code, then shows the task's wave number,
 * quantities, locator and container. The user must scan the matching locator before submitting. A
 * match sets locatorMatched, turns the submit text from gray to the active colour and opens the
 * confirm dialog, whose confirm button calls the trade service. finishWithResult closes the screen
 * and posts the outcome. initViews must read the extras before onViewReady uses them.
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
import com.valrabex.wms.android.event.trade.SubmitMusterEvent;
import com.valrabex.wms.android.model.trade.GetWavePickTaskResponse;
import com.valrabex.wms.android.model.trade.SubmitWavePickTaskMusterResponse;
import com.valrabex.wms.android.model.trade.WavePickTask;
import com.valrabex.wms.android.model.trade.WavePickTaskDetail;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PickMusterCheckActivity extends BaseActivity {

    /**
     * Keys under which start() stores the task, code and add flag and initViews() reads them back.
     */
    private static String EXTRA_TASK = "task";
    private static String EXTRA_CODE = "code";
    private static String EXTRA_IS_ADD = "isAdd";
    /**
     * True when no task came with the intent and it must be fetched by code; while true, the back
     * button is hidden and the back key is ignored.
     */
    private boolean fromCode = false;
    /**
     * Set only by a successful locator scan; submit() refuses to go on until it is true, and
     * updateRightColor() reflects it.
     */
    private boolean locatorMatched = false;
    /**
     * When true, a finished muster closes the screen at once instead of showing the success
     * dialog.
     */
    private boolean isAdd = false;
    /**
     * Code from the launcher, used only to fetch the task when none was passed.
     */
    private String code;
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
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.tv_sku_num)
    TextView mTvSkuNum;
    @BindView(R.id.tv_picked_num)
    TextView mTvPickedNum;
    @BindView(R.id.tv_container_code)
    TextView mTvContainerCode;
    @BindView(R.id.layout_muster_code)
    View mLayoutMusterCode;
    @BindView(R.id.tv_muster_code)
    TextView mTvMusterCode;
    @BindView(R.id.layout_touch)
    View mLayoutTouch;
    @BindView(R.id.et_code)
    ExecutableEditText mEtCode;
    @BindView(R.id.tv_label_container_code)
    TextView mTvLabelContainerCode;
    private TradeRemoteApi tradeService;
    /**
     * Null until read from the intent or fetched; a fetch replaces it only after all checks pass.
     */
    private WavePickTask wavePickTask;
    /**
     * All three dialogs are built in initListeners, so every show() call on them relies on that
     * having run.
     */
    private CustomAlertDialog exitDialog;
    private CustomAlertDialog successDialog;
    private CustomAlertDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_muster_check;
    }

    @Override
    protected void onViewReady() {
        loadTaskOrFetch();
        // Applies the initial gray submit colour, since locatorMatched starts false.
        updateRightColor();
    }

    /**
     * 后退
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * 提交
     */
    @Override
    protected void onSecondaryKeyUp() {
        // The secondary key submits only while the submit area is clickable, which it is not
        // during loading (see onLoadingShown), so the key cannot start a second request.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled()
                && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * 通过编码加载波次拣货任务
     */
    private void loadByCode(String code) {
        showLoading();
        // Passes false as the second argument, whereas the scan screen passes true for the same
        // call.
        tradeService.loadWavePickTask(code, false, new ResponseCallback<GetWavePickTaskResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showError(message);
            }

            @Override
            public void onSuccess(GetWavePickTaskResponse response) {
                handleWavePickTasks(response.getWavePickTasks());
            }
        });
    }

    /**
     * 显示错误信息
     */
    private void showError(String msg) {
        dismissLoading();
        msg = msg == null ? getString(R.string.trade_no_record_msg) : msg;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        // Unlike the scan screen, any load error closes this screen and reports false, since there
        // is no task to show.
        finishWithResult(false);
    }

    /**
     * 处理波次拣货任务
     */
    private void handleWavePickTasks(List<WavePickTask> wavePickTasks) {
        dismissLoading();
        if (wavePickTasks == null || wavePickTasks.size() <= 0) {
            showError(null);
            return;
        }
        WavePickTask wavePickTask = wavePickTasks.get(0);
        List<WavePickTaskDetail> details = wavePickTask.getWavePickTaskDetails();
        if (details == null || details.size() <= 0) {
            showError(getString(R.string.trade_no_record_msg));
            return;
        }
        if (StringUtils.isEmpty(wavePickTask.getLocatorCode())) {
            showError(getString(R.string.trade_pick_muster_no_locator));
            return;
        }
        // Assigned only after every check passes, so a rejected fetch never leaves a partial task
        // bound.
        this.wavePickTask = wavePickTasks.get(0);
        bindTask();
    }

    /**
     * code matters only when wavePickTask is null; the scan screen passes a task together with a
     * null code.
     */
    public static void start(Context context, WavePickTask wavePickTask, String code, boolean isAdd) {
        Intent intent = new Intent(context, PickMusterCheckActivity.class);
        intent.putExtra(EXTRA_TASK, wavePickTask);
        intent.putExtra(EXTRA_CODE, code);
        intent.putExtra(EXTRA_IS_ADD, isAdd);
        context.startActivity(intent);
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.layout_right)
    public void submit() {
        // Ignores taps while a request runs, in addition to the clickable flag cleared in
        // onLoadingShown.
        if (isLoadingShowing()) {
            return;
        }

        if (!locatorMatched) {
            /* 库位信息未通过校验时禁止提交 */
            FeedbackUtils.showToastRes(this, R.string.trade_locator_not_matched, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        /* 弹框提示 */
        confirmDialog.show();
    }

    /**
     * 判断是否需要通过code加载波次拣货信息
     */
    private void loadTaskOrFetch() {
        // Decided once per launch from whether the intent carried a task; nothing later resets it.
        fromCode = wavePickTask == null;
        if (fromCode) {
            /* 从code加载波次拣货信息，加载时后退按钮不可用 */
            mLayoutLeft.setVisibility(View.GONE);
            loadByCode(code);
        } else {
            bindTask();
        }
    }

    /**
     * 绑定波次拣货信息
     */
    private void bindTask() {
        // Without details nothing is bound, and the views keep their layout defaults.
        if (wavePickTask == null || wavePickTask.getWavePickTaskDetails() == null || wavePickTask.getWavePickTaskDetails().size() <= 0) {
            return;
        }
        // Sums over all details after NumberUtil.toInt: sizes 3 and 5 with picked sizes 2 and 5
        // show a total of 8 and picked 7.
        int sum = 0, total = 0;
        for (WavePickTaskDetail detail : wavePickTask.getWavePickTaskDetails()) {
            sum += NumberUtil.toInt(detail.getPickedSize());
            total += NumberUtil.toInt(detail.getSize());
        }
        mTvSn.setText(wavePickTask.getWaveNo());
        mTvSkuNum.setText(String.valueOf(total));
        mTvPickedNum.setText(String.valueOf(sum));
        mTvMusterCode.setText(wavePickTask.getLocatorCode());
        // The container row and its label are shown only when a container code exists.
        if (StringUtils.isEmpty(wavePickTask.getContainerCode())) {
            mTvContainerCode.setVisibility(View.GONE);
            mTvLabelContainerCode.setVisibility(View.GONE);
        } else {
            mTvContainerCode.setVisibility(View.VISIBLE);
            mTvLabelContainerCode.setVisibility(View.VISIBLE);
            mTvContainerCode.setText(wavePickTask.getContainerCode());
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        /* 头部导航条 */
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_header_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.pick_muster_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.submit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    /**
     * 读取传入参数
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing task extra leaves this null, which makes loadTaskOrFetch fetch by code.
            wavePickTask = (WavePickTask) intent.getSerializableExtra(EXTRA_TASK);
            code = intent.getStringExtra(EXTRA_CODE);
            // Defaults to false when the extra is missing.
            isAdd = intent.getBooleanExtra(EXTRA_IS_ADD, false);
        }
    }

    @Override
    public void onBackPressed() {
        // While the task is being fetched by code the back key does nothing; otherwise the exit
        // dialog asks before leaving.
        if (fromCode) {
            return;
        }
        /* 退出提示框 */
        exitDialog.show();
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        /* 初始化退出提示框 */
        exitDialog = new CustomAlertDialog(this);
        exitDialog.setTitleRes(R.string.dialog_title);
        exitDialog.setMessageRes(R.string.quit_handle_msg);
        exitDialog.setNegativeButton(R.string.dialog_btn_cancel, view -> dismissExitDialog(view));
        exitDialog.setPositiveButton(R.string.dialog_btn_positive, view -> confirmExit(view));
        /* 初始化成功提示框 */
        successDialog = new CustomAlertDialog(this);
        successDialog.setTitleRes(R.string.dialog_success);
        successDialog.setMessageRes(R.string.muster_all_picked_msg);
        successDialog.setPositiveButton(R.string.dialog_btn_positive, view -> confirmSuccess(view));
        // The success dialog cannot be closed by back or an outside touch, so leaving it goes
        // through its button, which reports true.
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);
        /* 初始化提交提示框 */
        confirmDialog = new CustomAlertDialog(this);
        confirmDialog.setTitleRes(R.string.dialog_confirm);
        confirmDialog.setMessageRes(R.string.pick_muster_confirm_message);
        confirmDialog.setNegativeButton(R.string.dialog_btn_cancel, view -> dismissConfirmDialog(view));
        confirmDialog.setPositiveButton(R.string.dialog_btn_positive, view -> confirmSubmit(view));
        /* 初始化库位编码文本输入框 */
        mEtCode.setExecutableArea(2);
        mEtCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                /*点击执行按钮时，发起执行动作 */
                submitCode();
            }

            @Override
            public void onContentChanged(EditText et) {
            }
        });
        // Both the execute button and the keyboard action lead to submitCode, which on this screen
        // checks a locator instead of loading a task.
        mEtCode.setOnEditorActionListener((textView, i, keyEvent) -> onEditorAction(textView, i, keyEvent));
    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
    }

    /**
     * 关闭退出提示框
     */
    private void dismissExitDialog(View view) {
        exitDialog.dismiss();
    }

    /**
     * 确认退出
     */
    private void confirmExit(View view) {
        exitDialog.dismiss();
        // Reports false to SubmitMusterEvent listeners.
        finishWithResult(false);
    }

    /**
     * 确认成功
     */
    private void confirmSuccess(View view) {
        successDialog.dismiss();
        finishWithResult(true);
    }

    /**
     * 关闭提交提示框
     */
    private void dismissConfirmDialog(View view) {
        confirmDialog.dismiss();
    }

    /**
     * 确认提交
     */
    private void confirmSubmit(View view) {
        confirmDialog.dismiss();
        /* 执行提交 */
        submitMuster();
    }

    /**
     * 在触摸非输入框区域时，隐藏输入法
     */
    @OnTouch({R.id.layout_touch})
    public boolean hideInput() {
        hideSoftInputFrom(mEtCode);
        return false;
    }


    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The done action or Enter's key-up triggers the check; true is returned for every action,
        // consuming it.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            /* 接收到回车信号 */
            submitCode();
        }
        return true;
    }

    /**
     * 提交编码
     */
    private void submitCode() {
        // Trimmed and lower-cased, the same way as on the scan screen, before comparison with the
        // locator.
        String code = mEtCode.getText() != null ? mEtCode.getText().toString().trim().toLowerCase() : "";

        // Cleared before matching, so a wrong scan leaves an empty field for the next try.
        mEtCode.setText("");
        hideInput();

        if (StringUtils.isNotEmpty(code)) {
            /* 默认输入框的内容为条码 */
            matchLocator(code);
        }
    }

    /**
     * 提交拣货单
     */
    private void submitMuster() {
        // Without a task nothing is sent and no loading indicator appears.
        if (wavePickTask == null) {
            return;
        }
        showLoading();
        // The container id is sent as it is, possibly null, while locator and wave id fall back to
        // an empty string when empty.
        String containerCode = wavePickTask.getContainerId();
        String locatorCode = StringUtils.isNotEmpty(wavePickTask.getLocatorCode()) ? wavePickTask.getLocatorCode() : "";
        String waveId = StringUtils.isNotEmpty(wavePickTask.getWaveId()) ? wavePickTask.getWaveId() : "";
        tradeService.submitWavePickTaskMuster(containerCode, locatorCode, waveId, new ResponseCallback<SubmitWavePickTaskMusterResponse>(this) {
            @Override
            public void onError(int code, String message) {
                showSubmitError(message);
            }

            @Override
            public void onSuccess(SubmitWavePickTaskMusterResponse response) {
                // A null finish flag is handled as a submit error.
                handleMusterResult(response.getIsFinishMuster());
            }
        });
    }

    /**
     * 显示提交异常
     */
    private void showSubmitError(String msg) {
        dismissLoading();
        // Unlike showError, a submit failure keeps the screen open so the user can submit again.
        msg = msg == null ? getString(R.string.muster_submit_exception) : msg;
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * 处理拣货结果
     */
    private void handleMusterResult(Boolean isFinishMuster) {
        dismissLoading();
        if (isFinishMuster == null) {
            showSubmitError(null);
            return;
        }
        FeedbackUtils.showToastMessage(this, getString(R.string.muster_submit_success), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        // A finished muster outside add mode waits for the success dialog; in add mode, or when
        // not finished, the screen closes at once with true. Example: isFinishMuster true and
        // isAdd true closes immediately.
        if (isFinishMuster && !isAdd) {
            successDialog.show();
        } else {
            finishWithResult(true);
        }
    }

    /**
     * 校验当前的收货口编码是否正确
     */
    private void matchLocator(String code) {
        // Both sides are lower-cased; a task whose locator is null or empty makes every scan do
        // nothing.
        String source = wavePickTask.getLocatorCode() != null ? wavePickTask.getLocatorCode().toLowerCase() : "";
        if (StringUtils.isEmpty(source)) {
            return;
        }
        // Example: ' A-01 ' is submitted as 'a-01' and matches the locator 'A-01'.
        if (code.equalsIgnoreCase(source)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // A match holds for the rest of the screen's life; a later wrong scan does not clear
            // it.
            locatorMatched = true;
            updateRightColor();
            /* 进入提交流程 */
            confirmDialog.show();
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.trade_locator_not_match, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 更新提交按钮文字颜色
     */
    private void updateRightColor() {
        if (locatorMatched) {
            // R.color.write marks submit as allowed and gray_68 as blocked, following
            // locatorMatched.
            mTvRight.setTextColor(getResources().getColor(R.color.write));
        } else {
            mTvRight.setTextColor(getResources().getColor(R.color.gray_68));
        }
    }

    /**
     * 关闭当前窗口，并通知处理结果
     */
    private void finishWithResult(boolean result) {
        // This is the single place that reports the outcome, as a SubmitMusterEvent: false for load
        // errors and a confirmed exit, true after a successful submit.
        finish();
        EventBus.getDefault().post(new SubmitMusterEvent(result));
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // An unclickable submit area also blocks onSecondaryKeyUp, which checks isClickable.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        // Restored on dismissal; each result path above calls dismissLoading first.
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }
}
