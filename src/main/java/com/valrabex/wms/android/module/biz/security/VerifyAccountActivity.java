/*
 * Runs the code verification step for an account the server asked to verify. The security type and
 * temp token arrive in the intent, and the list of accounts arrives as a sticky EventBus event;
 * the first account is selected, and a dialog allows switching when there are several. Sending a
 * code starts a 60-second cooldown, driven by a Handler message and a CountDownTimer that share
 * the sendCooldown flag and the send button. Submitting a code that passes the check and is
 * accepted by the server closes the screen and posts a login or unlock event, depending on the
 * security type.
 */
package com.valrabex.wms.android.module.biz.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.LoginSucceedEvent;
import com.valrabex.wms.android.login.UnlockSucceedEvent;
import com.valrabex.wms.android.login.SendVerifyAccountDataEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The user verify page
 *
 */
public class VerifyAccountActivity extends BaseActivity {
    /**
     * context must be an Activity because of the cast below. The account list is not put in the
     * intent. It is posted as a sticky SendVerifyAccountDataEvent after startActivity and read by
     * onSendVerifyAccountDataEvent.
     */
    public static void launch(Context context, int securityType, String tempToken, List<String> accountList) {
        Intent intent = new Intent(context, VerifyAccountActivity.class);
        intent.putExtra("securityType", securityType);
        intent.putExtra("tempToken", tempToken);
        context.startActivity(intent);
        // Because the event is sticky, the account list is still delivered to
        // onSendVerifyAccountDataEvent when the new instance registers after this call returns.
        EventBus.getDefault().postSticky(new SendVerifyAccountDataEvent(accountList));
        ((Activity) context).overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_keep);
    }

    /**
     * Toolbar insets are zeroed in initListeners so the custom left and title views reach the
     * edges.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * The left layout and icon
     */
    @BindView(R.id.left_layout)
    View mLayoutLeft;
    /**
     * Shown as a back icon; its parent layout is what the click and the primary key act on.
     */
    @BindView(R.id.left)
    ImageView mIvLeft;
    /**
     * The title
     */
    @BindView(R.id.title)
    TextView mTvTitle;
    /**
     * The send button
     */
    @BindView(R.id.send)
    TextView mTvSend;
    /**
     * The submit button
     */
    @BindView(R.id.submit)
    TextView mTvSubmit;
    /**
     * The account
     */
    @BindView(R.id.account)
    TextView mTvAccount;
    /**
     * The edit verification code
     */
    @BindView(R.id.verification_code)
    ExecutableEditText mEtVerificationCode;
    /**
     * Made non-clickable while loading, together with the send and submit controls.
     */
    @BindView(R.id.account_layout)
    View mLayoutAccountList;
    /**
     * Visible only when there is more than one account to choose from.
     */
    @BindView(R.id.change)
    TextView mTvChange;
    /**
     * The repository security type
     */
    private int securityType;
    /**
     * The temp token for verify
     */
    private String tempToken;
    /**
     * The account list
     */
    private List<String> accountList;

    /**
     * The select account
     */
    private String selectedAccount;

    /**
     * The choose account dialog.
     */
    private ChooseConditionDialog accountDialog;

    /**
     * The send count down timer.
     */
    private SendCodeTimer countDownTimer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_account;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to type 1, which makes a successful verification post
            // LoginSucceedEvent.
            securityType = intent.getIntExtra("securityType", 1);
            tempToken = intent.getStringExtra("tempToken");
        }
    }

    @Override
    protected void initListeners() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.verify);
    }

    @Override
    protected void initData() {
        accountDialog = new ChooseConditionDialog(this);
        accountDialog.setTitle(R.string.label_account);
        // The dialog's choice replaces selectedAccount, which both send and submit use.
        accountDialog.setListener(account -> onAccountSelected(account));
        mEtVerificationCode.addTextChangedListener(inputWatcher);
        mEtVerificationCode.setOnEditorActionListener(editorActionListener);
        // The watchers are attached before focus is requested, so the clear icon and the button
        // states follow the very first edit.
        mEtVerificationCode.setExecutableArea(2);
        mEtVerificationCode.setExecuteWatcher(executeWatcher);
        mEtVerificationCode.requestFocus();
    }

    @Override
    protected void onViewReady() {
        // Relies on the sticky event having already filled accountList; if it has not, nothing is
        // selected and send and submit return early.
        initFirstAccount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited handler routes messages to handleTimerMessage; it is assigned before
        // super.onCreate so it is in place before the base creation runs.
        handler = new Handler(msg -> handleTimerMessage(msg));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so its callbacks stop updating the send button after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 初始化第一个账号
     */
    private void initFirstAccount() {
        if (accountList == null || accountList.size() == 0) {
            return;
        }
        // The first account is preselected; the chooser is filled with index 0 as well, so the two
        // agree.
        selectedAccount = accountList.get(0);
        showAccount();
        if (hasMultipleAccounts()) {
            showAccountChooser();
            mTvChange.setVisibility(View.VISIBLE);
        } else {
            mTvChange.setVisibility(View.GONE);
        }
    }

    @Subscribe(sticky = true)
    public void onSendVerifyAccountDataEvent(SendVerifyAccountDataEvent event) {
        if (event != null) {
            accountList = event.getNames();
            // Removing the sticky event keeps a later registration from receiving this stale list.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // Only closes this screen; the response is not used here.
        finish();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts as back only while the back area can really be clicked.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled()
                && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Blocks repeat taps on send, submit and the account chooser while a request is running;
        // onLoadingDismissed restores all four.
        mLayoutAccountList.setClickable(false);
        mTvSend.setClickable(false);
        mTvSubmit.setClickable(false);
        mEtVerificationCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutAccountList.setClickable(true);
        mTvSend.setClickable(true);
        mTvSubmit.setClickable(true);
        mEtVerificationCode.setEnabled(true);
    }

    /**
     * 返回事件
     */
    @OnClick(R.id.left_layout)
    public void back() {
        finish();
    }

    /**
     * 发送验证码
     */
    @OnClick(R.id.send)
    public void send() {
        // During the 60-second cooldown taps are ignored even if the button still receives them.
        if (sendCooldown) {
            return;
        }
        hideSoftInputFrom(mEtVerificationCode);
        sendVerifyCode();
    }

    /**
     * 提交验证码
     */
    @OnClick(R.id.submit)
    public void submit() {
        // The non-silent check shows a toast explaining why an empty or malformed code is refused.
        if (!checkVerificationCode(false)) {
            return;
        }
        hideSoftInputFrom(mEtVerificationCode);
        submitVerifyCode();
    }

    /**
     * 选择验证账号
     */
    @OnClick(R.id.change)
    public void changeAccount() {
        // With zero or one account the chooser does not open.
        if (!hasMultipleAccounts()) {
            return;
        }
        hideSoftInputFrom(mEtVerificationCode);
        accountDialog.show();
    }

    /**
     * 是否有多个账号
     *
     * @return TRUE, 有
     * <p>FALSE, 没有
     */
    private boolean hasMultipleAccounts() {
        return accountList != null && accountList.size() > 1;
    }

    /**
     * 显示账号信息
     */
    private void showAccount() {
        mTvAccount.setText(selectedAccount);
    }

    /**
     * 显示选择列表
     */
    private void showAccountChooser() {
        accountDialog.setItems(accountList, 0);
    }

    /**
     * 账号选中事件
     *
     * @param account 选中账号
     */
    private void onAccountSelected(String account) {
        selectedAccount = account;
        showAccount();
    }

    /**
     * 验证码输入事件变化
     */
    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mTvSend != null) {
                // Send stays enabled unless the cooldown is active, and submit is enabled only
                // while the trimmed code passes the silent check.
                mTvSend.setEnabled(!sendCooldown);
            }
            if (mTvSubmit != null) {
                mTvSubmit.setEnabled(checkVerificationCode(true));
            }
        }
    };

    /**
     * 清空验证码事件
     */
    private ExecutableEditText.ExecuteWatcher executeWatcher = new ExecutableEditText.ExecuteWatcher() {

        @Override
        public void onExecute(EditText editText) {
            // Clearing the text triggers the input watcher, which turns submit off again.
            editText.setText("");
        }

        @Override
        public void onContentChanged(EditText editText) {
            String code = editText.getText().toString().trim();
            // The clear icon shows only while the field has focus and holds non-blank text.
            if (StringUtils.isNotEmpty(code) && editText.hasFocus()) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.layer_list_icon_clear, 0);
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    };

    /**
     * 软键盘的点击事件
     */
    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> onEditorAction(v, actionId, event);

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done, or an Enter key release, submits directly without checkVerificationCode, so only
        // the emptiness check inside submitVerifyCode applies.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitVerifyCode();
            hideSoftInputFrom(mEtVerificationCode);
        } else {
            if (event != null
                    && KeyEvent.ACTION_UP == event.getAction()
                    && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                submitVerifyCode();
                hideSoftInputFrom(mEtVerificationCode);
            }
        }
        // Returning true consumes every editor action, whether or not it submitted.
        return true;
    }

    /**
     * 发送验证码冷却时间。
     */
    private boolean sendCooldown = false;

    private static final int MSG_ENABLE_SEND = 0x1;

    private boolean handleTimerMessage(Message msg) {
        if (msg.what == MSG_ENABLE_SEND) {
            // Starts a 60000 ms countdown that ticks every 1000 ms and sets the cooldown flag,
            // which blocks send until onFinish clears it.
            mTvSend.setEnabled(false);
            countDownTimer = new SendCodeTimer(60000L, 1000L);
            countDownTimer.start();
            sendCooldown = true;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // A missing temp token or account ends the send silently, with no request and no toast.
        if (StringUtils.isEmpty(tempToken)
                || StringUtils.isEmpty(selectedAccount)) {
            return;
        }
        showLoading();
        sessionStore.sendLoginVerifyVerificationCode(tempToken, selectedAccount,
                new ResponseCallback<BaseResponse>(VerifyAccountActivity.this) {

                    @Override
                    public void onError(int code, String message) {
                        onSendCodeError(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onSendCodeSuccess();
                    }
                });
    }

    private void onSendCodeError(String message) {
        dismissLoading();
        if (countDownTimer != null) {
            // Running the timer's finish step resets the button text, clears the cooldown and
            // re-enables send after a failed request.
            countDownTimer.onFinish();
        }
        boolean hasMessage = !StringUtils.isEmpty(message);
        FeedbackUtils.showToastMessage(VerifyAccountActivity.this, hasMessage ? message : getString(R.string.send_verify_code_error), Toast.LENGTH_SHORT);
    }

    private void onSendCodeSuccess() {
        dismissLoading();
        // The cooldown starts only after the server confirms the send, and handleTimerMessage
        // reacts to this message id.
        sendMessage(MSG_ENABLE_SEND);
        FeedbackUtils.showToastRes(VerifyAccountActivity.this, R.string.prompt_send_success, Toast.LENGTH_SHORT);
        if (mEtVerificationCode != null) {
            mEtVerificationCode.requestFocus();
        }
    }

    /**
     * 检测验证码
     *
     * @param silent 是否静默
     *
     * @return TRUE, 验证码符合规则
     * <p>FALSE, 验证码不符合规则
     */
    private boolean checkVerificationCode(boolean silent) {
        String code = null;
        if (mEtVerificationCode.getText() != null) {
            code = mEtVerificationCode.getText().toString().trim();
        }
        // The code is trimmed first, so input made only of spaces counts as empty.
        boolean isEmpty = StringUtils.isEmpty(code);
        if (isEmpty) {
            if (!silent) {
                FeedbackUtils.showToastRes(VerifyAccountActivity.this, R.string.err_verify_code_empty, Toast.LENGTH_SHORT);
            }
            return false;
        }
        // The format rule lives in StringUtils.isInvalidCode; an invalid code is refused with no
        // request sent.
        boolean isInvalid = isInvalidCode(code);
        if (isInvalid) {
            if (!silent) {
                FeedbackUtils.showToastRes(VerifyAccountActivity.this, R.string.err_wrong_verify_code, Toast.LENGTH_SHORT);
            }
            return false;
        }
        return true;
    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        String verificationCode = null;
        if (mEtVerificationCode.getText() != null) {
            verificationCode = mEtVerificationCode.getText().toString().trim();
        }
        if (StringUtils.isEmpty(tempToken)
                || StringUtils.isEmpty(selectedAccount)
                || StringUtils.isEmpty(verificationCode)
        ) {
            // An empty token, account or code ends the submit silently, which matters for the
            // editor-action path that skips the toast check.
            return;
        }
        showLoading();
        sessionStore.verifyLoginVerifyVerificationCode(tempToken, selectedAccount, verificationCode,
                new ResponseCallback<LoginResponse>(VerifyAccountActivity.this) {

                    @Override
                    public void onError(int code, String message) {
                        onSubmitError(message);
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        onVerifySuccess(response);
                    }
                });
    }

    private void onSubmitError(String message) {
        dismissLoading();
        boolean hasMessage = !StringUtils.isEmpty(message);
        // A null or empty message falls back to err_submit_verify_code, and the user stays on the
        // screen to retry.
        FeedbackUtils.showToastMessage(VerifyAccountActivity.this, hasMessage ? message : getString(R.string.err_submit_verify_code), Toast.LENGTH_SHORT);
    }

    private void onVerifySuccess(LoginResponse response) {
        dismissLoading();
        FeedbackUtils.showToastRes(VerifyAccountActivity.this, R.string.prompt_submit_success, Toast.LENGTH_SHORT);
        // Finishes first, then type 1 posts a LoginSucceedEvent and type 4 posts an UnlockSucceedEvent,
        // which SecurityActivity.onUnlockSucceedEvent handles. Other types post nothing.
        finish();
        if (1 == securityType) {
            EventBus.getDefault().post(new LoginSucceedEvent(response));
        } else if (4 == securityType) {
            EventBus.getDefault().post(new UnlockSucceedEvent(response));
        }
    }

    /**
     * 验证码是否不合规
     *
     * @param code 验证码
     *
     * @return TRUE, 不合规
     * <p>FALSE, 合规
     */
    private boolean isInvalidCode(String code) {
        return StringUtils.isInvalidCode(code);
    }

    /**
     * 定时器
     */
    private class SendCodeTimer extends CountDownTimer {

        /**
         * Instantiates a new Send code timer.
         *
         * @param millisInFuture    The number of millis in the future from the call to{@link #start()} until the countdown is done and{@link #onFinish()}is called.
         * @param countDownInterval The interval along the way to receive{@link #onTick(long)} callbacks.
         */
        SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTvSend.setText(R.string.send_message);
            sendCooldown = false;
            if (mTvSend != null) {
                mTvSend.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are taken by integer division, for example 45800 ms gives 45 and the
            // button reads "45s".
            int secondLeft = (int) (millisUntilFinished / 1000L);
            mTvSend.setText(String.format(Locale.getDefault(), "%ds", secondLeft));
        }
    }
}
