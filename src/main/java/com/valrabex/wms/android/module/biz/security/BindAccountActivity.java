/*
 * Lets a signed-in user bind a new login account, or change the one already bound, to a phone
 * number or email confirmed by a verification code. Validation runs silently on every edit to
 * enable or disable the send and submit buttons, and runs again with toasts when a button is
 * tapped. Sending a code goes through the session store; on success a handler message starts a
 * sixty-second countdown that keeps send disabled until it ends. Submitting binds the account,
 * saves or updates the stored login account and the session user, closes the screen and posts a
 * refresh event. When launched with force binding, back does not return; a second press within 1.5
 * seconds exits the app.
 */
package com.valrabex.wms.android.module.biz.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import com.valrabex.wms.android.login.RefreshAccountEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.user.BindAccountResponse;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置登录账号
 */

public class BindAccountActivity extends BaseActivity {

    /**
     * Time of the last back press under force binding; starting at 0 makes the first press always
     * show the hint rather than exit.
     */
    private long lastBackPressTime;
    /**
     * Read from the launch intent in initViews; when true the screen cannot be left with back,
     * only by binding or exiting the app.
     */
    private boolean forceBind = false;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.et_account)
    ExecutableEditText mEtAccount;
    @BindView(R.id.et_verification_code)
    ExecutableEditText mEtVerificationCode;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    @OnClick
    public void back() {
        onBackPressed();
    }

    @OnClick
    public void send() {
        // Validates with toasts; while a countdown is running, taps do nothing even if the button
        // is somehow clickable.
        if (isAccountValid(false) && !sending) requestSendCode();
    }

    @OnClick
    public void submit() {
        // Account is checked before the code, so only the first problem found is reported.
        if (isAccountValid(false) && isCodeValid(false)) doBindAccount();
    }

    private void doBindAccount() {
        // Values are read and trimmed again here rather than trusting the earlier checks, and a
        // blank value stops the request quietly.
        String account = (mEtAccount.getText() == null) ? null : mEtAccount.getText().toString().trim();
        String code = (mEtVerificationCode.getText() == null) ? null : mEtVerificationCode.getText().toString().trim();
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(code)) return;
        showLoading();
        sessionStore.bindAccount(account, code, new ResponseCallback<BindAccountResponse>(BindAccountActivity.this) {
            @Override
            public void onSuccess(BindAccountResponse response) {
                onBindAccountSuccess(response);
            }

            @Override
            public void onError(int code, String errorMessage) {
                onBindAccountFail(errorMessage);
            }
        });
    }

    private void onBindAccountFail(String errorMessage) {
        dismissLoading();
        // A server message wins; otherwise the fallback text depends on whether this was an update
        // of an existing account or a first binding.
        String msg = StringUtils.isNotEmpty(errorMessage) ? errorMessage
                : getString(hasSavedAccount ? R.string.hint_update_account_failed : R.string.hint_bind_account_failed);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void onBindAccountSuccess(BindAccountResponse response) {
        dismissLoading();
        FeedbackUtils.showToastRes(this, hasSavedAccount ? R.string.hint_update_account_success : R.string.hint_bind_account_success, Toast.LENGTH_SHORT);
        String accountId = response.getAccountId();
        String account = response.getAccount();
        boolean isModifyPwd = response.isModifyPassword();
        boolean isEmptyPwd = response.isEmptyPassword();
        Company company = response.getCompany();
        User user = response.getUser();
        List<Company> companyList = response.getLinkCompanyList();
        // Only two or more linked companies count as several: a list of one, an empty list or null
        // gives false.
        boolean hasMultiCompanies = companyList != null && companyList.size() > 1;

        // The stored login account is keyed by accountId, so without one nothing is saved and only
        // the session user may change.
        if (StringUtils.isNotEmpty(accountId)) {
            // An existing record is updated in place, keeping fields this response does not carry;
            // otherwise a fresh record is built with the current time as its last login.
            LoginAccount loginAccount = sessionStore.findLoginAccount(accountId);
            if (loginAccount == null) {
                loginAccount = new LoginAccount(accountId, account, company.getCompanyId(), company.getCompanyName(), user.getUserId(), user.getUserNick(),
                        null, user.getToken(), hasMultiCompanies, isModifyPwd, isEmptyPwd, false, System.currentTimeMillis());
            } else {
                loginAccount.setCompanyId(company.getCompanyId());
                loginAccount.setCompanyName(company.getCompanyName());
                loginAccount.setUserId(user.getUserId());
                loginAccount.setUserNick(user.getUserNick());
                loginAccount.setAccountId(accountId);
                loginAccount.setAccount(account);
                loginAccount.setModifyPassword(isModifyPwd);
                loginAccount.setEmptyPassword(isEmptyPwd);
                loginAccount.setToken(user.getToken());
                loginAccount.setHasMultiCompanies(hasMultiCompanies);
                loginAccount.setLastLoginTime(System.currentTimeMillis());
            }
            sessionStore.saveLoginAccount(loginAccount);
        }

        // The session user is replaced only if someone is signed in and the response carries a
        // user, which gets the new account id and account copied onto it first.
        if (sessionStore.getCurrentUser() != null && user != null) {
            user.setAccountId(accountId);
            user.setAccount(account);
            sessionStore.setUser(user);
        }

        // The screen closes before the refresh event is posted, so listeners refresh the screens
        // that remain.
        finish();
        EventBus.getDefault().post(new RefreshAccountEvent());
    }

    private static final String KEY_FORCE_BIND = "force";

    /**
     * Entry point that sets force binding; pass true where the user must bind before going on.
     */
    public static void launch(Context context, boolean forceBind) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        intent.putExtra(KEY_FORCE_BIND, forceBind);
        context.startActivity(intent);
    }

    /**
     * Shared by both fields: after any edit the buttons are re-evaluated silently, so send needs
     * only a valid account with no countdown, while submit needs a valid account and a valid code.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Null checks allow for edits that arrive while views are unbound.
            if (mTvSend != null) mTvSend.setEnabled(isAccountValid(true) && !sending);
            if (mTvSubmit != null) mTvSubmit.setEnabled(isAccountValid(true) && isCodeValid(true));
        }

    };

    /**
     * Drives the clear icon at the right of each field: tapping the icon empties the field.
     */
    private ExecutableEditText.ExecuteWatcher executeWatcher = new ExecutableEditText.ExecuteWatcher() {

        @Override
        public void onExecute(EditText executeView) {
            executeView.setText("");
        }

        @Override
        public void onContentChanged(EditText executeView) {
            Drawable executable = null;
            // The icon appears only while the field has non-blank text and focus; otherwise null
            // is set, which removes it.
            if (StringUtils.isNotEmpty(executeView.getText().toString().trim())
                    && executeView.hasFocus())
                executable = getResources().getDrawable(R.mipmap.username_clear);
            if (executable != null)
                executable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.compile_btn_width),
                        getResources().getDimensionPixelSize(R.dimen.compile_btn_width));
            executeView.setCompoundDrawables(null, null, executable, null);
        }

    };

    /**
     * True from the start of a countdown until it finishes; blocks both the send tap and the send
     * button's enabled state.
     */
    private boolean sending = false;
    private SendCodeTimer sendTimer;

    private class SendCodeTimer extends CountDownTimer {

        SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59500 ms left shows as "59s", and the last tick before
            // finish can show "0s".
            int second = (int) (millisUntilFinished / 1000);
            mTvSend.setText(String.format(Locale.getDefault(), "%ds", second));
        }

        @Override
        public void onFinish() {
            // Restores the send label and, if the account is still valid, re-enables the button.
            mTvSend.setText(R.string.hint_send);
            sending = false;
            if (mTvSend != null) mTvSend.setEnabled(isAccountValid(true) && !sending);
        }

    }

    private boolean isEmptyText(String s) {
        return StringUtils.isEmpty(s);
    }

    private boolean isInvalidAccount(String s) {
        // An account is rejected only when it is neither a valid phone number nor a valid email.
        return StringUtils.isInvalidPhone(s) && StringUtils.isInvalidEmail(s);
    }

    private boolean isInvalidCode(String s) {
        return StringUtils.isInvalidCode(s);
    }

    private String savedAccountId;
    private String savedAccount;
    private boolean hasSavedAccount;

    /**
     * True only for a non-empty value equal to the account currently bound.
     */
    private boolean isSameAccount(String s) {
        return StringUtils.isNotEmpty(s) && s.equals(savedAccount);
    }

    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> handleEditorAction(v, actionId, event);

    /**
     * Always returns true, so the editor action is consumed here. Next on the account field moves
     * to the code field. Done submits and hides the keyboard. A hardware Enter release does the
     * same per field: account moves focus, code submits.
     */
    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_NEXT == actionId) {
            switch (v.getId()) {

                case R.id.et_account:
                    mEtVerificationCode.requestFocus();
                    break;

                // Next on the code field falls through to default and does nothing.
                case R.id.et_verification_code:

                default:
                    break;

            }
        } else if (EditorInfo.IME_ACTION_DONE == actionId) {
            submit();
            hideSoftInputFrom(mEtVerificationCode);
        } else if (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            switch (v.getId()) {

                case R.id.et_account:
                    mEtVerificationCode.requestFocus();
                    break;

                case R.id.et_verification_code:
                    submit();
                    hideSoftInputFrom(mEtVerificationCode);
                    break;

                default:
                    break;

            }
        }
        return true;
    }

    private void bindEditText(ExecutableEditText e) {
        e.addTextChangedListener(textWatcher);
        e.setOnEditorActionListener(editorActionListener);
        // Attaches the shared text watcher, editor action listener and clear-icon watcher; the
        // same setup serves both fields.
        e.setExecutableArea(2);
        e.setExecuteWatcher(executeWatcher);
    }

    /**
     * Handler callback: message 1 disables send and starts a 60-second countdown that ticks every
     * second. Returning false leaves the message unconsumed.
     */
    private boolean onSendMessage(Message msg) {
        if (msg.what == 1) {
            mTvSend.setEnabled(false);
            sendTimer = new SendCodeTimer(60 * 1000, 1000);
            sendTimer.start();
            sending = true;
        }
        return false;
    }

    private void requestSendCode() {
        String account = (mEtAccount.getText() == null) ? null : mEtAccount.getText().toString().trim();
        if (StringUtils.isEmpty(account)) return;
        showLoading();
        sessionStore.sendBindAccountVerificationCode(account, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {
                onSendCodeSuccess();
            }

            @Override
            public void onError(int code, String errorMessage) {
                onSendCodeFail(errorMessage);
            }
        });
    }

    private void onSendCodeFail(String errorMessage) {
        dismissLoading();
        // Calls onFinish directly to reset the send label and sending flag from any earlier
        // countdown, so the user can try again.
        if (sendTimer != null) sendTimer.onFinish();
        String msg = StringUtils.isEmpty(errorMessage) ? getString(R.string.hint_send_code_failed) : errorMessage;
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void onSendCodeSuccess() {
        dismissLoading();
        // Message 1 is the value onSendMessage checks to start the countdown.
        sendMessage(1);
        FeedbackUtils.showToastRes(this, R.string.hint_send_code_success, Toast.LENGTH_SHORT);
        // Focus moves to the code field so the received code can be typed next.
        if (mEtVerificationCode != null) mEtVerificationCode.requestFocus();
    }

    /**
     * Checks run in order: empty, then phone-or-email format, then, if an account is already
     * bound, whether the input is unchanged from it. slient suppresses the toasts so the text
     * watcher can use the same checks.
     */
    private boolean isAccountValid(boolean slient) {
        String account = (mEtAccount.getText() == null) ? null : mEtAccount.getText().toString().trim();
        if (isEmptyText(account)) {
            if (!slient) FeedbackUtils.showToastRes(this, R.string.hint_account, Toast.LENGTH_SHORT);
            return false;
        } else if (isInvalidAccount(account)) {
            if (!slient) FeedbackUtils.showToastRes(this, R.string.hint_invalid_account, Toast.LENGTH_SHORT);
            return false;
        } else if (StringUtils.isNotEmpty(savedAccountId) && isSameAccount(account)) {
            if (!slient)
                FeedbackUtils.showToastRes(this, R.string.hint_account_should_be_different, Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Empty is checked before format, so a blank field gets the "enter code" hint rather than the
     * "invalid" one.
     */
    private boolean isCodeValid(boolean slient) {
        String code = (mEtVerificationCode.getText() == null) ? null : mEtVerificationCode.getText().toString().trim();
        if (isEmptyText(code)) {
            if (!slient)
                FeedbackUtils.showToastRes(this, R.string.hint_verification_code, Toast.LENGTH_SHORT);
            return false;
        } else if (isInvalidCode(code)) {
            if (!slient)
                FeedbackUtils.showToastRes(this, R.string.hint_invalid_verification_code, Toast.LENGTH_SHORT);
            return false;
        } else {
            return true;
        }
    }

    private void showAccountForm() {
        // Title and the prefilled account depend on whether an account is already bound; with
        // none, the field starts empty.
        mTvTitle.setText(hasSavedAccount ? R.string.title_toolbar_account_edit : R.string.title_toolbar_account_bind);
        mEtAccount.setHint(R.string.hint_input_account);
        mEtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtAccount.setText(savedAccount);
        mEtAccount.requestFocus();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Acts as the back button only when the back area is visible, enabled and clickable, so a
        // hidden or locked back area ignores the key.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable())
            mLayoutLeft.performClick();
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_bind;
    }

    /**
     * While a request is running, both buttons stop taking taps and both fields are disabled, so
     * the inputs cannot change under the request.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mTvSend.setClickable(false);
        mTvSubmit.setClickable(false);
        mEtAccount.setEnabled(false);
        mEtVerificationCode.setEnabled(false);
    }

    /**
     * Unlocks everything locked while loading; the buttons' enabled state stays as the text
     * watcher last set it.
     */
    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mTvSend.setClickable(true);
        mTvSubmit.setClickable(true);
        mEtAccount.setEnabled(true);
        mEtVerificationCode.setEnabled(true);
    }

    @Override
    protected void onViewReady() {
        User user = sessionStore.getCurrentUser();
        // Without a current user, the saved-account fields stay unset and showAccountForm never runs.
        if (user == null) return;
        this.savedAccountId = user.getAccountId();
        this.savedAccount = user.getAccount();
        this.hasSavedAccount = StringUtils.isNotEmpty(savedAccount);
        showAccountForm();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        bindEditText(mEtAccount);
        bindEditText(mEtVerificationCode);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) forceBind = intent.getBooleanExtra(KEY_FORCE_BIND, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is created before super.onCreate so it is already set when the base class's
        // creation steps run.
        handler = new Handler(this::onSendMessage);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (forceBind) {
            long now = System.currentTimeMillis();
            // First press, or one 1.5 s or more after the last, shows the hint and records the
            // time; a press at, say, 1000 ms after it is under 1500 and exits the app.
            if (now - lastBackPressTime >= 1500) {
                lastBackPressTime = now;
                FeedbackUtils.showToastRes(this, R.string.hint_back_again_exit, Toast.LENGTH_SHORT);
            } else {
                AppManager.getInstance().exitApp(this);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching views of a destroyed activity.
        if (sendTimer != null) {
            sendTimer.cancel();
            sendTimer = null;
        }
    }

}
