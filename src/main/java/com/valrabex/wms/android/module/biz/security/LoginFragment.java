/*
 * Login screen that collects company, user and password, validates them and signs in through
 * sessionStore, reporting each outcome on the EventBus. readArguments copies the account, mode and
 * force flag stored by setLoginArguments into fields; updateViews then fills the inputs from the
 * account, hides the company and user inputs in switch-login mode (4) in favour of read-only
 * labels, and focuses the first empty field. All three inputs share one text watcher that enables
 * the login button only when every trimmed field is non-empty, and one editor listener that moves
 * focus forward or submits.
 */
package com.valrabex.wms.android.module.biz.security;

import android.content.res.ColorStateList;
import android.os.Bundle;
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
import com.valrabex.wms.android.login.UseAccountLoginEvent;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.utils.ImageLoader;
import com.valrabex.wms.android.utils.LogoUtils;
import com.valrabex.wms.android.utils.StringUtils;
import com.valrabex.wms.android.utils.ToastUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入登录数据，进行登录验证
 *
 */
public class LoginFragment extends BaseFragment {

    // 输入变化时更新登录按钮状态
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Re-reads all three fields whenever any one changes, because this single watcher is
        // attached to each of them; whitespace-only input counts as empty after trim. The login
        // button is left untouched while mTvLogin is null.
        @Override
        public void afterTextChanged(Editable s) {
            String company = null;
            Editable companyEditable = mEtCompany.getText();
            if (null != companyEditable) {
                company = mEtCompany.getText().toString().trim();
            }

            String user = null;
            if (null != mEtUser.getText()) {
                user = mEtUser.getText().toString().trim();
            }

            String password = null;
            if (null != mEtPassword.getText()) {
                password = mEtPassword.getText().toString().trim();
            }

            if (null != mTvLogin) {
                mTvLogin.setEnabled(StringUtils.isNotEmpty(company) && StringUtils.isNotEmpty(user) && StringUtils.isNotEmpty(password));
            }
        }
    };

    // 绑定编辑事件
    private ExecutableEditText.ExecuteWatcher executeWatcher = new ExecutableEditText.ExecuteWatcher() {
        @Override
        public void updateClearIcon(EditText editText) {
            // The clear drawable sits at the end position only while the field has focus and
            // non-blank text; resource id 0 removes it.
            editText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    StringUtils.isNotEmpty(editText.getText().toString().trim()) && editText.hasFocus() ? R.drawable.ic_clear : 0,
                    0);
        }

        @Override
        public void clearText(EditText editText) {
            // Setting empty text also runs inputWatcher, so clearing any field disables the login
            // button again.
            editText.setText("");
        }
    };

    // 监听键名事件
    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        // Next事件
        if (EditorInfo.IME_ACTION_NEXT == actionId) {
            // IME Next moves focus from company to user and from user to password; Next from the
            // password field changes nothing but is still consumed below.
            if (v.getId() == R.id.fragment_login_et_company) {
                this.mEtUser.requestFocus();
            } else if (v.getId() == R.id.fragment_login_et_user) {
                this.mEtPassword.requestFocus();
            }
        }
        // Done事件
        else if (EditorInfo.IME_ACTION_DONE == actionId) {
            // Done submits from any field, since login validates all three inputs and shows a hint
            // for the first empty one.
            login();
            //隐藏输入法
            hideSoftInput();
        }
        // 连接键盘按键时处理
        else if (null != event && KeyEvent.ACTION_UP == event.getAction() &&
                KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            // Hardware Enter is acted on only at key release, so one press causes one step; it
            // follows the same company, user, password order and submits from the password field.
            int id = v.getId();
            if (R.id.fragment_login_et_company == id) {
                this.mEtUser.requestFocus();
            } else if (R.id.fragment_login_et_user == id) {
                this.mEtPassword.requestFocus();
            } else if (R.id.fragment_login_et_password == id) {
                login();
                //隐藏输入法
                hideSoftInput();
            }
        }
        // Returning true consumes every editor action, including ones no branch handled, so the
        // IME's default handling is not applied.
        return true;
    };

    @BindView(R.id.fragment_login_iv_logo)
    ImageView mIvLogo;

    // 消息内容
    @BindView(R.id.fragment_login_tv_message)
    TextView mTvMessage;

    @BindView(R.id.fragment_login_et_company)
    ExecutableEditText mEtCompany;

    /**
     * Read-only company label that replaces mEtCompany in switch-login mode.
     */
    @BindView(R.id.fragment_login_tv_company)
    TextView mTvCompany;

    @BindView(R.id.fragment_login_et_user)
    ExecutableEditText mEtUser;

    /**
     * Read-only user label that replaces mEtUser in switch-login mode.
     */
    @BindView(R.id.fragment_login_tv_user)
    TextView mTvUser;

    @BindView(R.id.fragment_login_et_password)
    ExecutableEditText mEtPassword;

    /**
     * Its tag holds the current password visibility as a Boolean; a missing tag means hidden.
     */
    @BindView(R.id.fragment_login_iv_password_visibility)
    ImageView mIvPasswordVisibility;

    @BindView(R.id.fragment_login_tv_login)
    TextView mTvLogin;

    @BindView(R.id.fragment_login_tv_lock_pattern)
    TextView mTvLockPattern;

    /**
     * 登录账户
     *
     */
    private LoginAccount loginAccount;

    /**
     * 当前登录模式
     *
     */
    private int securityType = 1;

    /**
     * 是否强制登录
     *
     */
    private boolean forceLogin = false;

    // 是否设置手势密码
    private boolean hasLockPattern() {
        // False when no account came with the arguments or its lock pattern is empty; updateViews
        // uses this to decide whether the lock-pattern switch is shown.
        return null != loginAccount && StringUtils.isNotEmpty(loginAccount.getLockPattern());
    }

    // 绑定输入事件
    private void bindInputListeners(ExecutableEditText editText) {
        // Called once per input from setupViews, so every field rechecks the login button and
        // joins the same focus chain.
        editText.addTextChangedListener(inputWatcher);
        editText.setOnEditorActionListener(editorActionListener);
        editText.setExecutableArea(2);
        editText.setExecuteWatcher(executeWatcher);
    }

    // 显示网络异常
    private void showNetworkError() {
        // Each result path of loginByPassword ends in a helper that hides the loading it started
        // before reporting anything.
        super.hideLoading();
        ToastUtils.showToast(getActivity(), R.string.error_network, Toast.LENGTH_SHORT);
    }

    // 显示登录失败
    private void showLoginError(String error) {
        super.hideLoading();
        // Falls back to the generic failure text when StringUtils reports the server message as
        // empty.
        String message = StringUtils.isNotEmpty(error) ? error : I(R.string.login_failed);
        ToastUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
    }

    // 处理登录验证响应
    private void handleLoginResponse(LoginResponse response) {
        // Loading is hidden for every mode. Modes 1 (normal) and 2 (re-login) post
        // LoginSucceedEvent, and 4 (switch login) posts UnlockSucceedEvent. Any other value posts
        // nothing.
        super.hideLoading();

        // 正常登录
        if (1 == securityType) {
            EventBus.getDefault().post(new LoginSucceedEvent(response));
        }
        // 重新登录
        else if (2 == securityType) {
            EventBus.getDefault().post(new LoginSucceedEvent(response));
        }
        // 切换登录后，登录成功
        else if (4 == securityType) {
            EventBus.getDefault().post(new UnlockSucceedEvent(response));
        }
    }

    // 处理需要验证子账户的响应
    private void handleVerifyRequired(String tempToken, List<String> verifyAccountList) {
        super.hideLoading();
        // 要求用户选择子账户登录
        ToastUtils.showToast(getActivity(), R.string.login_choose_accounts, Toast.LENGTH_SHORT);
        // The temporary token and candidate accounts go to the UserVerifyEvent subscriber; this
        // fragment does not complete the login in this case.
        EventBus.getDefault().post(new UserVerifyEvent(tempToken, verifyAccountList));
    }

    // 安全设置EditText内容
    private void setTextSafely(EditText editText, String content) {
        // Skips the write when the view is not bound.
        if (null == editText) {
            return;
        }
        editText.setText(content);
    }

    // 加载Logo
    private void loadLogo() {
        // Uses the configured logo URL when it is non-empty, otherwise the bundled logo drawable.
        String logoUrl = LogoUtils.getLogoUrl(getActivity());
        if (StringUtils.isNotEmpty(logoUrl)) {
            ImageLoader.loadImage(mIvLogo, logoUrl);
        } else {
            mIvLogo.setImageResource(R.drawable.logo);
        }
    }

    // 校验输入
    private boolean validateInputs() {
        // Fields are checked in screen order and only the first empty one is reported; for
        // example, with company filled and user blank, the user hint is shown and false returned.
        // Trimming makes a spaces-only password fail as well.
        String company = "";
        Editable editable = mEtCompany.getText();
        if (null != editable) {
            company = mEtCompany.getText().toString().trim();
        }

        String user = "";
        editable = mEtUser.getText();
        if (null != editable) {
            user = mEtUser.getText().toString().trim();
        }
        String password = "";
        editable = mEtPassword.getText();
        if (null != editable) {
            password = mEtPassword.getText().toString().trim();
        }

        if (StringUtils.isEmpty(company)) {
            ToastUtils.showToast(getActivity(), R.string.login_hint_company, Toast.LENGTH_SHORT);
            return false;
        } else if (StringUtils.isEmpty(user)) {
            ToastUtils.showToast(getActivity(), R.string.login_hint_user, Toast.LENGTH_SHORT);
            return false;
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.showToast(getActivity(), R.string.login_hint_password, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    // 通过账户密码登录
    private void loginByPassword() {
        // The trimmed values are sent, so leading or trailing spaces typed in the password are not
        // part of the credentials.
        String company = "";
        Editable editable = mEtCompany.getText();
        if (null != editable) {
            company = mEtCompany.getText().toString().trim();
        }

        String user = "";
        editable = mEtUser.getText();
        if (null != editable) {
            user = mEtUser.getText().toString().trim();
        }

        String password = "";
        editable = mEtPassword.getText();
        if (null != editable) {
            password = mEtPassword.getText().toString().trim();
        }

        // 显示登录中进度
        super.showLoading();
        // Every callback here routes through a helper that hides the loading shown just above:
        // network error, failed login, success and the sub-account verification case.
        sessionStore.login(company, user, password,
                new ResponseCallback<LoginResponse>(getActivity()) {

                    @Override
                    public void onNetworkError() {
                        showNetworkError();
                    }

                    @Override
                    public void onLoginFailed(int code, String message) {
                        showLoginError(message);
                    }

                    @Override
                    public void onLoginSuccess(LoginResponse response) {
                        handleLoginResponse(response);
                    }

                    @Override
                    public void onVerifyRequired(LoginResponse response) {
                        // In the verification case the response supplies a temporary token and the
                        // accounts the user may choose from.
                        String tempToken = response.getTempToken();
                        List<String> verifyAccountList = response.getVerifyAccountList();
                        handleVerifyRequired(tempToken, verifyAccountList);
                    }
                });
    }

    /**
     * 读取界面参数
     *
     */
    @Override
    protected void readArguments() {
        // Without arguments the defaults stay: mode 1, no account and no forced login.
        // setLoginArguments stores the mode as a boxed Integer, which getInt reads back; a missing
        // key gives 1.
        Bundle args = getArguments();
        if (null != args) {
            loginAccount = (LoginAccount) args.getSerializable("loginAccount");
            securityType = args.getInt("securityType", 1);
            forceLogin = args.getBoolean("force");
        }
    }

    /**
     * 设置登录参数
     *
     */
    public void setLoginArguments(LoginAccount loginAccount, int securityType, boolean force) {
        // The values take effect only when readArguments later copies them into the fields.
        Bundle args = new Bundle();
        args.putSerializable("loginAccount", loginAccount);
        args.putSerializable("securityType", securityType);
        args.putBoolean("force", force);
        setArguments(args);
    }

    /**
     * 选择登录信息编辑框
     *
     */
    @OnClick({R.id.fragment_login_layout_company, R.id.fragment_login_layout_user, R.id.fragment_login_layout_password})
    public void chooseInput(View view) {
        // In switch-login mode (4) taps on the company and user rows are ignored, because those
        // inputs are hidden there; the password row always focuses the password field and opens
        // the keyboard.
        EditText editText = null;
        int id = view.getId();
        // 选定公司输入框
        if (R.id.fragment_login_layout_company == id && 4 != securityType) {
            editText = mEtCompany;
        }

        // 选定用户输入框
        else if (R.id.fragment_login_layout_user == id && 4 != securityType) {
            editText = mEtUser;
        }

        // 选定密码输入框
        else if (R.id.fragment_login_layout_password == id) {
            editText = mEtPassword;
        }

        // 更改输入框焦点，显示输入键盘
        if (null != editText) {
            editText.requestFocus();
            showSoftInput(editText);
        }
    }

    /**
     * 切换到手势密码
     *
     */
    @OnClick(R.id.fragment_login_tv_lock_pattern)
    public void lockPattern() {
        // 发送切换手势密码事件
        EventBus.getDefault().post(new ChangeSecurityModeEvent(2, securityType, false));
    }

    /**
     * 登录wms
     */
    @OnClick(R.id.fragment_login_tv_login)
    public void login() {
        // Validation runs before the isRequesting() check, so an empty field still shows its hint
        // while a request is pending; otherwise a pending request drops the call.
        if (!validateInputs() || isRequesting()) {
            return;
        }
        // 通过账户验证登录
        loginByPassword();
    }

    // 禁用页面元素
    @Override
    protected void disableClickables() {
        // Adds the login and lock-pattern buttons to what the base class disables;
        // enableClickables re-enables the same two.
        super.disableClickables();
        mTvLogin.setClickable(false);
        mTvLockPattern.setClickable(false);
    }

    // 启用页面元素
    @Override
    protected void enableClickables() {
        super.enableClickables();
        mTvLogin.setClickable(true);
        mTvLockPattern.setClickable(true);
    }

    /**
     * 切换登录
     *
     */
    @OnClick(R.id.fragment_login_tv_switch)
    public void switchLogin() {
        // Ignored while a request is pending; otherwise the UseAccountLoginEvent subscriber takes
        // over.
        if (isRequesting()) {
            return;
        }
        EventBus.getDefault().post(new UseAccountLoginEvent());
    }

    /**
     * 切换密码可见
     *
     */
    @OnClick(R.id.fragment_login_iv_password_visibility)
    public void togglePasswordVisibility() {
        // A missing tag counts as hidden, so the first tap reveals the password.
        Object tag = mIvPasswordVisibility.getTag();
        boolean tagVisible = null != tag && (boolean) tag;
        // 当前为可见，切换为隐藏
        if (tagVisible) {
            mIvPasswordVisibility.setImageResource(R.drawable.ic_password_invisible);
            // Replacing the transformation method can move the cursor, so it is placed after the
            // last character again; the tag is then flipped to match.
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // 移动到字符串尾端
            mEtPassword.setSelection(null != mEtPassword.getText() ? mEtPassword.getText().length() : -1);
            // 设置Tag
            mIvPasswordVisibility.setTag(false);
        }
        // 没有Tag或Tag为隐藏则显示
        else {
            mIvPasswordVisibility.setImageResource(R.drawable.ic_password_visible);
            // HideReturnsTransformationMethod shows the characters as plain text; the cursor is
            // again moved to the end.
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // 移动到字符串尾端
            mEtPassword.setSelection(null != mEtPassword.getText() ? mEtPassword.getText().length() : -1);
            // 设置Tag
            mIvPasswordVisibility.setTag(true);
        }
    }

    // 更新界面
    @Override
    protected void updateViews() {
        // 加载Logo
        loadLogo();

        // 设置公司和用户
        String company = null != loginAccount ? loginAccount.getCompanyName() : "";
        // Without an account both strings are empty, so the company field receives focus below.
        String userNick = null != loginAccount ? loginAccount.getUserNick() : "";
        // 切换登录情况下，不显示公司、用户输入框
        if (4 == securityType) {
            // 显示切换登录提示信息
            mTvMessage.setVisibility(View.VISIBLE);
            // The account's company and nickname appear in labels instead of inputs, and
            // chooseInput ignores taps on those rows in this mode.
            mTvMessage.setText(R.string.login_switch_hint);

            // 不显示公司和用户输入框
            mEtCompany.setVisibility(View.GONE);
            mTvCompany.setText(company);
            mTvCompany.setVisibility(View.VISIBLE);
            mEtUser.setVisibility(View.GONE);
            mTvUser.setText(userNick);
            mTvUser.setVisibility(View.VISIBLE);
        }
        // 其余情况下，均需要显示公司、用户信息等
        else {
            // 重新登录情况下，显示消息
            if (2 == securityType) {
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(R.string.login_session_expired);
            }
            // 不显示消息信息
            else {
                mTvMessage.setVisibility(View.GONE);
                mTvMessage.setText(null);
            }
            mEtCompany.setVisibility(View.VISIBLE);
            mEtUser.setVisibility(View.VISIBLE);
        }
        // The edit fields are filled even when hidden, so validateInputs and loginByPassword still
        // get company and user in switch-login mode; the password is always cleared.
        setTextSafely(mEtCompany, company);
        setTextSafely(mEtUser, userNick);
        setTextSafely(mEtPassword, null);

        View focusView;
        // Focus goes to the first empty field: an account with a company but no nickname focuses
        // the user field, and a complete account focuses the password.
        if (StringUtils.isEmpty(company)) {
            focusView = mEtCompany;
        } else if (StringUtils.isEmpty(userNick)) {
            focusView = mEtUser;
        } else {
            focusView = mEtPassword;
        }
        focusView.requestFocus();
        // After focusing, the keyboard is opened for that field; the lock-pattern switch is then
        // shown only when login is not forced and the account has a stored pattern.
        showSoftInput(focusView);
        // 手势密码按钮
        mTvLockPattern.setVisibility(forceLogin || !hasLockPattern() ? View.GONE : View.VISIBLE);
    }

    // 设置布局
    @Override
    protected void setupViews() {
        // Each input gets the same watcher and listeners, so typing in any of them rechecks all
        // three.
        bindInputListeners(mEtCompany);

        bindInputListeners(mEtUser);

        bindInputListeners(mEtPassword);

        // Black while pressed, the gray colour otherwise; the empty state set matches every state,
        // so it has to stay last for the pressed entry to be reached.
        int[] colors = new int[]{
                getResources().getColor(R.color.black),
                getResources().getColor(R.color.color_928E8E)
        };
        int[][] states = new int[][]{
                {android.R.attr.state_pressed},
                {}
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        mTvLockPattern.setTextColor(colorStateList);
    }

    // 布局文件
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login;
    }
}
