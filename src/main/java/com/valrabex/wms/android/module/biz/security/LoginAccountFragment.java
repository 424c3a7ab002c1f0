/*
 * Runs a sign-in screen where a user proves an account with a password or with a code sent to it,
 * and reports the outcome by posting events on the EventBus. initViews reads the account, mode,
 * type and force flag from the arguments that putArguments stores, and initData relies on those
 * fields to lay out the account views, show the password or code panel and pick the first focused
 * field. Text watchers enable the login and send buttons only while the needed fields hold
 * non-blank text. A 60-second countdown on the send button blocks new code requests. Requests go
 * through sessionStore, and the loading hooks disable the action buttons until a callback
 * dismisses loading.
 */
package com.valrabex.wms.android.module.biz.security;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.UserVerifyEvent;
import com.valrabex.wms.android.login.ChangeSecurityModeEvent;
import com.valrabex.wms.android.login.LoginSucceedEvent;
import com.valrabex.wms.android.login.UnlockSucceedEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.CustomizationPaths;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LoginAccountFragment extends BaseFragment {
    /**
     * Created in initListeners and cancelled and cleared in onDestroyView; it may be null, so
     * every use checks it first.
     */
    private SendCountDownTimer countDownTimer;
    /**
     * True from a successful send until the countdown finishes; while true, updateSendButton keeps
     * the send button disabled even for a valid account.
     */
    private boolean sendingCode = false;

    /**
     * Comes from the arguments and may be null, in which case the account text starts empty and
     * the lock-pattern link stays hidden.
     */
    private LoginAccount loginAccount;
    /**
     * When true, the lock-pattern link is hidden even if the account has a stored pattern.
     */
    private boolean forceLogin = false;
    // 1, 2 or 4; 2 and 4 show the account as fixed text
    private int securityType = 1;
    // 1 = password, 3 = verification code
    private int securityMode = 1;
    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.tv_message)
    TextView mTvMessage;
    @BindView(R.id.et_account)
    ExecutableEditText mEtAccount;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.layout_password)
    View mLayoutPassword;
    @BindView(R.id.et_password)
    ExecutableEditText mEtPassword;
    @BindView(R.id.iv_password_visibility)
    ImageView mIvPasswordVisibility;
    @BindView(R.id.layout_verification_code)
    View mLayoutVerificationCode;
    @BindView(R.id.et_verification_code)
    ExecutableEditText mEtVerificationCode;
    @BindView(R.id.tv_send)
    TextView mTvSend;
    @BindView(R.id.tv_change)
    TextView mTvChange;
    @BindView(R.id.tv_login)
    TextView mTvLogin;
    @BindView(R.id.tv_lock_pattern)
    TextView mTvLockPattern;

    @Override
    protected void initViews() {

        // The keys must match the ones putArguments writes; with no arguments the field defaults
        // stand: mode 1, type 1, no force and a null account.
        Bundle bundle = getArguments();

        if (bundle != null) {

            loginAccount = (LoginAccount) bundle.getSerializable("account");
            securityMode = bundle.getInt("securityMode", 1);
            securityType = bundle.getInt("securityType", 1);
            forceLogin = bundle.getBoolean("force");
        }
    }

    @Override
    protected void initData() {
        // Order matters: initAccountView fills the account text that focusInput(null) reads to
        // decide whether the empty account field should get focus.
        loadLogo();
        initAccountView();
        updateSecurityView();
        focusInput(null);
    }

    @Override
    protected void initListeners() {
        // The timer must exist before a send can start it; startSendCountDown and
        // finishSendCountDown do nothing while it is null.
        createCountDownTimer();
        bindListeners();
    }

    @Override
    protected int getLayoutId() {
        return 2131493173;
    }

    /**
     * The binding class wires this to tv_change. It flips between modes 1 and 3 and leaves any
     * other value unchanged, though the views are still refreshed and focus moves to the secret
     * field now shown.
     */
    @OnClick
    public void changeSecurityMode() {
        if (1 == securityMode) {
            securityMode = 3;
        } else if (3 == securityMode) {
            securityMode = 1;
        }
        updateSecurityView();
        focusInput(null);
    }

    @OnClick({R.id.layout_account, R.id.layout_password, R.id.layout_verification_code})
    public void chooseInput(View view) {

        // A tap anywhere on a row focuses that row's field and raises the keyboard; the account
        // row is ignored for type 4, where the account is shown as fixed text.
        int viewId = view.getId();
        EditText editText = null;

        if (R.id.layout_account == viewId && 4 != securityType) {
            editText = mEtAccount;
        } else if (R.id.layout_password == viewId) {
            editText = mEtPassword;
        } else if (R.id.layout_verification_code == viewId) {
            editText = mEtVerificationCode;
        }

        if (editText != null) {
            editText.requestFocus();
            showSoftInput(editText);
        }
    }

    /**
     * The ints are stored with putSerializable, yet initViews reads them with getInt; that works
     * because each key then holds a boxed Integer.
     */
    public void putArguments(LoginAccount account, int securityMode, int securityType, boolean force) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("account", account);
        bundle.putSerializable("securityMode", securityMode);
        bundle.putSerializable("securityType", securityType);
        bundle.putBoolean("force", force);

        setArguments(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling stops ticks from reaching views that are going away, and resetting the flag
        // lets a recreated view offer the send button again, since initListeners builds a fresh
        // timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        sendingCode = false;
    }

    @OnClick(R.id.tv_login)
    public void login() {

        // Validation toasts the first problem it finds; the loading check then stops a second tap
        // from starting a duplicate request while one is in flight.
        if (!validateInput()) {
            return;
        }

        if (isLoadingShowing()) {
            return;
        }

        submitLogin();
    }

    @OnClick(R.id.tv_lock_pattern)
    public void loginByLockPattern() {
        // Posts a request carrying mode value 2, the current type and false, for a receiver to
        // switch to pattern entry; no local state changes here.
        EventBus.getDefault().post(new ChangeSecurityModeEvent(2, securityType, false));
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        // While loading shows, these four actions ignore taps, so no new send, mode change, login
        // or pattern switch starts mid-request.
        mTvSend.setClickable(false);
        mTvChange.setClickable(false);
        mTvLogin.setClickable(false);
        mTvLockPattern.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        mTvSend.setClickable(true);
        mTvChange.setClickable(true);
        mTvLogin.setClickable(true);
        mTvLockPattern.setClickable(true);
    }

    @OnClick(R.id.tv_send)
    public void send() {

        // Runs the same account checks as validateInput, with the same toasts, before asking for a
        // code.
        String account = getAccount();

        if (StringUtils.isEmpty(account)) {
            FeedbackUtils.showToastRes(getActivity(), 2131757009, Toast.LENGTH_SHORT);
            return;
        }

        if (!isValidAccount(account)) {
            FeedbackUtils.showToastRes(getActivity(), 2131757133, Toast.LENGTH_SHORT);
            return;
        }

        sendVerificationCode(account);
    }

    @OnClick(R.id.iv_password_visibility)
    public void togglePasswordVisibility() {

        // The tag holds the current visibility; null counts as hidden, so the first tap reveals
        // the password.
        Object tag = mIvPasswordVisibility.getTag();
        boolean visible = tag != null && (Boolean) tag;

        if (visible) {

            mIvPasswordVisibility.setImageResource(2131558524);
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            mEtPassword.setSelection(mEtPassword.getText() != null ? mEtPassword.getText().length() : -1);

            mIvPasswordVisibility.setTag(Boolean.FALSE);

        } else {

            mIvPasswordVisibility.setImageResource(2131558525);
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mEtPassword.setSelection(mEtPassword.getText() != null ? mEtPassword.getText().length() : -1);

            mIvPasswordVisibility.setTag(Boolean.TRUE);
        }
    }

    private void updateSendButton(String account) {
        if (mTvSend != null) {
            // Enabled only for an email or phone that passes isValidAccount and only while no
            // countdown runs.
            mTvSend.setEnabled(isValidAccount(account) && !sendingCode);
        }
    }

    private void createCountDownTimer() {

        // 60 seconds in total with a tick each second; each tick relabels the button with the
        // whole seconds left.
        countDownTimer = new SendCountDownTimer(60000L, 1000L);
    }

    /**
     * "Next" or Enter on the account field moves to the secret field. "Done", or Enter on a
     * secret field, submits.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Always returns true, so every action or key event here is consumed. IME_ACTION_NEXT on a
        // field other than the account field does nothing.
        if (EditorInfo.IME_ACTION_NEXT == actionId) {

            if (R.id.et_account == textView.getId()) {
                focusInput(textView);
            }

        } else if (EditorInfo.IME_ACTION_DONE == actionId) {

            login();

        } else if (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {

            if (R.id.et_account == textView.getId()) {
                focusInput(textView);
            } else if (R.id.et_password == textView.getId() || R.id.et_verification_code == textView.getId()) {
                login();
            }
        }
        return true;
    }

    private void submitLogin() {
        // Any mode other than 1 or 3 sends nothing and never shows loading.
        if (1 == securityMode) {
            loginByPassword();
        } else if (3 == securityMode) {
            loginByVerificationCode();
        }
    }

    private void loginByVerificationCode() {

        String account = getAccount();
        String verificationCode = mEtVerificationCode.getText() != null ?
                mEtVerificationCode.getText().toString().trim() : null;

        // validateInput has already rejected empty input, so this guard returns before loading is
        // shown.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(verificationCode)) {
            return;
        }

        showLoading();

        // The callback captures account, so the name sent in the request is the one attached to
        // the response.
        sessionStore.loginByAccountAndVerificationCode(account, verificationCode, new ResponseCallback<LoginResponse>(getActivity()) {

            @Override
            public void onSuccess(LoginResponse data) {
                onLoginResponse(account, data);
            }

            @Override
            public void onError(int code, String message) {
                showLoginError(message);
            }

            @Override
            public void onUserExpired() {
                onLoginFailedCallback();
            }

            // The server asks for extra verification; its temporary token and account list are
            // passed on in a UserVerifyEvent.
            @Override
            public void onUserUnverified(LoginResponse response) {

                String tempToken = response.getTempToken();
                List<String> verifyAccountList = response.getVerifyAccountList();

                onVerifyAccountRequired(tempToken, verifyAccountList);
            }
        });
    }

    /**
     * Handles an expired user on the code path: loading is dismissed, then a fixed message is
     * shown.
     */
    private void onLoginFailedCallback() {
        dismissLoading();
        FeedbackUtils.showToastRes(getActivity(), 2131757629, Toast.LENGTH_SHORT);
    }

    private void showLoginError(String message) {

        dismissLoading();

        // Falls back to a stock error text when the server sent no message.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757249);
        }

        FeedbackUtils.showToastMessage(getActivity(), message, Toast.LENGTH_SHORT);
    }

    private void onLoginResponse(String account, LoginResponse loginResponse) {
        dismissLoading();

        if (loginResponse != null) {
            // Stores the account typed here on the response so that event receivers know which
            // account signed in.
            loginResponse.setAccount(account);
        }

        // Types 1 and 2 post a LoginSucceedEvent and type 4 posts an UnlockSucceedEvent. Any other type
        // posts nothing, although loading is already dismissed.
        if (1 == securityType) {
            EventBus.getDefault().post(new LoginSucceedEvent(loginResponse));
        } else if (2 == securityType) {
            EventBus.getDefault().post(new LoginSucceedEvent(loginResponse));
        } else if (4 == securityType) {
            EventBus.getDefault().post(new UnlockSucceedEvent(loginResponse));
        }
    }

    private void onVerifyAccountRequired(String tempToken, List<String> verifyAccountList) {

        dismissLoading();
        // Loading is dismissed before the event is posted, so whatever handles it starts without
        // the dialog.
        FeedbackUtils.showToastRes(getActivity(), 2131757630, Toast.LENGTH_SHORT);

        EventBus.getDefault().post(new UserVerifyEvent(tempToken, verifyAccountList));
    }

    private void sendVerificationCode(String account) {

        if (StringUtils.isEmpty(account)) {
            return;
        }

        // The keyboard is hidden and the button is relabelled and disabled before the request, so
        // it can't be tapped again while waiting.
        hideSoftInput();
        showLoading();

        mTvSend.setText(2131756298);
        mTvSend.setEnabled(false);

        sessionStore.sendLoginVerificationCode(account, new ResponseCallback<BaseResponse>(getActivity()) {

            @Override
            public void onSuccess(BaseResponse data) {
                onSendCodeSuccess();
            }

            @Override
            public void onError(int code, String message) {
                onSendCodeError(message);
            }
        });
    }

    private void onSendCodeError(String message) {
        dismissLoading();

        if (!StringUtils.isNotEmpty(message)) {
            // Uses a stock text when the server sent no message.
            message = getString(2131757403);
        }

        FeedbackUtils.showToastMessage(getActivity(), message, Toast.LENGTH_SHORT);

        // The countdown starts only on success, so calling onFinish here just restores the label
        // and re-checks the button against the current account.
        finishSendCountDown();
    }

    private void onSendCodeSuccess() {
        dismissLoading();
        // sendingCode is set before start, so the first tick already keeps the button disabled.
        startSendCountDown();
        FeedbackUtils.showToastRes(getActivity(), 2131757404, Toast.LENGTH_SHORT);
    }

    private void loginByPassword() {

        String account = getAccount();
        String password = mEtPassword.getText() != null ? mEtPassword.getText().toString().trim() : null;

        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            return;
        }

        showLoading();

        // Same flow as code login, but there is no onUserExpired override here, so that case gets
        // ResponseCallback's own handling.
        sessionStore.loginByAccountAndPassword(account, password, new ResponseCallback<LoginResponse>(getActivity()) {

            @Override
            public void onSuccess(LoginResponse data) {
                onLoginResponse(account, data);
            }

            @Override
            public void onError(int code, String message) {
                showLoginError(message);
            }

            @Override
            public void onUserUnverified(LoginResponse response) {

                String tempToken = response.getTempToken();
                List<String> verifyAccountList = response.getVerifyAccountList();

                onVerifyAccountRequired(tempToken, verifyAccountList);
            }
        });
    }

    private void startSendCountDown() {
        sendingCode = true;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    private void finishSendCountDown() {
        if (countDownTimer != null) {
            countDownTimer.onFinish();
        }
    }

    /**
     * Inner class so it can reach the views and sendingCode; it null-checks mTvSend because ticks
     * may arrive after the views are unbound.
     */
    private class SendCountDownTimer extends CountDownTimer {

        SendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Integer division truncates, e.g. 42700 ms left gives 42.
            int second = (int) (millisUntilFinished / 1000);

            if (mTvSend != null) {
                mTvSend.setText(getString(2131756295, second));
            }

            String account = getAccount();
            // Re-checked on each tick; with sendingCode true the button stays disabled.
            updateSendButton(account);
        }

        @Override
        public void onFinish() {

            // Cleared first so updateSendButton can re-enable the button for a valid account.
            sendingCode = false;

            if (mTvSend != null) {
                mTvSend.setText(2131756297);
            }

            String account = getAccount();
            updateSendButton(account);
        }
    }

    private void loadLogo() {

        // A custom logo file takes priority; with no path the built-in image is shown.
        String logoPath = CustomizationPaths.getLogoPath(getActivity());

        if (StringUtils.isNotEmpty(logoPath)) {
            ImageLoader.loadLocalFile(mIvLogo, logoPath);
        } else {
            mIvLogo.setImageResource(2131558496);
        }
    }

    /**
     * With null it picks the starting field; with the account field it moves on to the secret
     * field for the current mode; any other view leaves focus unchanged. For example, type 1 with
     * an empty account focuses the account field, while type 1 with a prefilled account in mode 3
     * focuses the code field.
     */
    private void focusInput(View view) {

        View focusView = null;

        if (view == null) {

            // Types 2 and 4 show the account as fixed text, so focus goes straight to the secret
            // field.
            if (2 == securityType || 4 == securityType) {
                if (1 == securityMode) {
                    focusView = mEtPassword;
                } else {
                    focusView = mEtVerificationCode;
                }
            } else if (StringUtils.isEmpty(getAccount())) {
                focusView = mEtAccount;
            } else if (1 == securityMode) {
                focusView = mEtPassword;
            } else {
                focusView = mEtVerificationCode;
            }

        } else if (R.id.et_account == view.getId()) {
            if (1 == securityMode) {
                focusView = mEtPassword;
            } else {
                focusView = mEtVerificationCode;
            }
        }

        if (focusView != null) {
            focusView.requestFocus();
        }
    }

    /**
     * Added to both account views, so the send button follows whichever view getAccount reads.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            updateSendButton(s.toString());
        }
    };

    /**
     * onExecute clears the field; onContentChanged shows a right-hand icon only while the field
     * has focus and non-blank text.
     */
    private ExecutableEditText.ExecuteWatcher executeWatcher = new ExecutableEditText.ExecuteWatcher() {

        @Override
        public void onExecute(EditText editText) {
            editText.setText("");
        }

        @Override
        public void onContentChanged(EditText editText) {

            Drawable drawable = null;

            if (StringUtils.isNotEmpty(editText.getText().toString().trim()) && editText.hasFocus()) {
                drawable = getResources().getDrawable(2131558440);
            }

            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set;
                // both sides come from the same dimension, which makes the icon square.
                drawable.setBounds(
                        0, 0, getResources().getDimensionPixelOffset(2131165276), getResources().getDimensionPixelSize(2131165276));
            }

            // A null drawable removes the right-hand icon.
            editText.setCompoundDrawables(null, null, drawable, null);
        }
    };

    /**
     * Attached to every input and to the fixed account view, so any change re-checks the login
     * button against the current mode; text that is blank after trimming counts as empty.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {

            String account = getAccount();
            String password = mEtPassword.getText() != null ? mEtPassword.getText().toString().trim() : "";
            String verificationCode = mEtVerificationCode.getText() != null ?
                    mEtVerificationCode.getText().toString().trim() : "";

            if (mTvLogin != null && 1 == securityMode) {
                mTvLogin.setEnabled(StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password));
            } else if (mTvLogin != null && 3 == securityMode) {
                mTvLogin.setEnabled(StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(verificationCode));
            }
        }
    };

    /**
     * One listener is shared by all three fields; onEditorAction tells them apart by view id.
     */
    private TextView.OnEditorActionListener editorActionListener =
            (textView, actionId, event) -> onEditorAction(textView, actionId, event);

    private void bindListeners() {

        mEtAccount.addTextChangedListener(accountWatcher);
        mEtAccount.addTextChangedListener(inputWatcher);
        mEtAccount.setOnEditorActionListener(editorActionListener);
        mEtAccount.setExecutableArea(2);
        mEtAccount.setExecuteWatcher(executeWatcher);

        mEtPassword.addTextChangedListener(inputWatcher);
        mEtPassword.setOnEditorActionListener(editorActionListener);
        mEtPassword.setExecutableArea(2);
        mEtPassword.setExecuteWatcher(executeWatcher);

        mEtVerificationCode.addTextChangedListener(inputWatcher);
        mEtVerificationCode.setOnEditorActionListener(editorActionListener);
        mEtVerificationCode.setExecutableArea(2);
        mEtVerificationCode.setExecuteWatcher(executeWatcher);

        // The fixed account view gets the watchers too, so setting its text updates the send and
        // login buttons.
        mTvAccount.addTextChangedListener(accountWatcher);
        mTvAccount.addTextChangedListener(inputWatcher);
    }

    private String getAccount() {

        TextView account =
                4 == securityType || 2 == securityType ? mTvAccount : mEtAccount;
        return account != null && account.getText() != null ? account.getText().toString().trim() : "";
    }

    private boolean hasLockPattern() {
        return loginAccount != null && StringUtils.isNotEmpty(loginAccount.getLockPattern());
    }

    private boolean isValidAccount(String account) {
        // Passing either check is enough, e.g. a valid email that is not a phone number counts as
        // valid.
        return StringUtils.isNotEmpty(account) &&
                (!StringUtils.isInvalidEmail(account) || !StringUtils.isInvalidPhone(account));
    }

    private void updateSecurityView() {

        if (1 == securityMode) {

            mLayoutPassword.setVisibility(View.VISIBLE);
            mLayoutVerificationCode.setVisibility(View.GONE);
            mTvChange.setText(2131756289);

        } else if (3 == securityMode) {

            mLayoutPassword.setVisibility(View.GONE);
            mLayoutVerificationCode.setVisibility(View.VISIBLE);
            mTvChange.setText(2131756288);
        }

        // Shown only when login is not forced and the account has a stored lock pattern.
        mTvLockPattern.setVisibility(!forceLogin && hasLockPattern() ? View.VISIBLE : View.GONE);
    }

    private boolean validateInput() {

        // Checks run in order and stop at the first failure, each with its own toast: empty
        // account, invalid account, then the secret for the current mode only.
        String account = getAccount();

        String password = mEtPassword.getText() != null ? mEtPassword.getText().toString().trim() : null;
        String verificationCode =
                mEtVerificationCode.getText() != null ? mEtVerificationCode.getText().toString().trim() : null;

        if (StringUtils.isEmpty(account)) {
            FeedbackUtils.showToastRes(getActivity(), 2131757009, Toast.LENGTH_SHORT);
            return false;
        }

        if (!isValidAccount(account)) {
            FeedbackUtils.showToastRes(getActivity(), 2131757133, Toast.LENGTH_SHORT);
            return false;
        }

        if (1 == securityMode && StringUtils.isEmpty(password)) {
            FeedbackUtils.showToastRes(getActivity(), 2131757020, Toast.LENGTH_SHORT);
            return false;
        }

        if (3 == securityMode && StringUtils.isEmpty(verificationCode)) {
            FeedbackUtils.showToastRes(getActivity(), 2131757028, Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    private void initAccountView() {

        String accountText = loginAccount != null ? loginAccount.getAccount() : "";

        // The editable field gets the text in both branches; the fixed view is cleared when it is
        // hidden.
        if (4 == securityType || 2 == securityType) {

            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(2 == securityType ? 2131756294 : 2131756292);

            mEtAccount.setText(accountText);
            mEtAccount.setVisibility(View.GONE);

            mTvAccount.setText(accountText);
            mTvAccount.setVisibility(View.VISIBLE);

        } else {

            mTvMessage.setVisibility(View.GONE);

            mEtAccount.setText(accountText);
            mEtAccount.setVisibility(View.VISIBLE);

            mTvAccount.setText(null);
            mTvAccount.setVisibility(View.GONE);
        }

        // Sets the send button's starting state from the prefilled account, before any typing.
        updateSendButton(accountText);
    }
}
