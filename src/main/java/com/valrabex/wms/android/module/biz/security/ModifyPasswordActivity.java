/*
 * Provides a screen that either sets a first password (SETTING) or changes an existing one
 * (MODIFY), depending on the "type" extra that start puts into the intent. The three password
 * fields share one text watcher, which turns the submit label green once every required field has
 * text. Submitting runs validateInputs, shows loading, and calls sessionStore.setPassword or
 * changePassword. Each callback dismisses loading. On failure it shows a toast; on success it
 * clears the account's password flags, finishes, and posts RefreshAccountEvent. While loading is
 * shown, the submit layout is unclickable and submit returns early, so only one request runs at a
 * time.
 */
package com.valrabex.wms.android.module.biz.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.RefreshAccountEvent;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.PasswordUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.sys.ModifyPasswordType;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity extends BaseActivity {

    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mLayoutLeft)
    View mLayoutLeft;
    @BindView(R.id.mIvLeft)
    ImageView mIvLeft;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mLayoutRight)
    View mLayoutRight;
    @BindView(R.id.mTvRight)
    TextView mTvRight;
    @BindView(R.id.mLayoutOldPassword)
    View mLayoutOldPassword;
    @BindView(R.id.mEtPasswordOld)
    ExecutableEditText mEtPasswordOld;
    @BindView(R.id.mEtPasswordNew)
    ExecutableEditText mEtPasswordNew;
    @BindView(R.id.mEtPasswordAgain)
    ExecutableEditText mEtPasswordAgain;

    /**
     * Starts as MODIFY, and initViews replaces it with the intent's "type" extra. SETTING hides
     * the old-password row and makes every old-password check pass.
     */
    private ModifyPasswordType passwordType = ModifyPasswordType.MODIFY;

    /**
     * 文本改变的监听器
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        // All three fields share this listener, and it re-reads all three trimmed texts, so
        // editing any one field updates the colour. The colour only reflects non-empty input: in
        // SETTING, new "a" with again "b" is green, and the mismatch is caught on submit.
        @Override
        public void afterTextChanged(Editable s) {
            String oldPassword = mEtPasswordOld.getText() != null ? mEtPasswordOld.getText().toString().trim() : "";
            String newPassword = mEtPasswordNew.getText() != null ? mEtPasswordNew.getText().toString().trim() : "";
            String againPassword = mEtPasswordAgain.getText() != null ? mEtPasswordAgain.getText().toString().trim() : "";
            mTvRight.setTextColor(((StringUtils.isNotEmpty(oldPassword) || ModifyPasswordType.SETTING.equals(passwordType))
                    && StringUtils.isNotEmpty(newPassword) && StringUtils.isNotEmpty(againPassword)) ?
                    getResources().getColor(R.color.common_green) : getResources().getColor(R.color.common_gray));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }
    };

    /**
     * 可执行文本框执行事件的监听
     */
    private final ExecutableEditText.ExecuteWatcher executeWatcher = new ExecutableEditText.ExecuteWatcher() {
        // Clears the whole field when the ExecutableEditText reports an execute event.
        @Override
        public void onExecute(EditText o) {
            o.setText("");
        }

        @Override
        public void onContentChanged(EditText o) {
            Drawable drawable = null;
            // The delete icon appears only when the trimmed text is non-empty and the field has
            // focus; otherwise the null drawable removes any icon shown earlier.
            if (StringUtils.isNotEmpty(o.getText().toString().trim()) && o.hasFocus()) {
                drawable = getResources().getDrawable(R.drawable.ic_delete_input);
            }

            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // here to the xx_large dimension before it is attached.
                drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.xx_large),
                        getResources().getDimensionPixelSize(R.dimen.xx_large));
            }
            o.setCompoundDrawables(null, null, drawable, null);
        }
    };

    /**
     * 控件的编辑器的事件监听
     */
    private final TextView.OnEditorActionListener editorActionListener = this::onEditorAction;

    /**
     * 编辑器事件
     *
     * @param v        控件
     * @param actionId 操作 Id
     * @param event    事件
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME "next" moves focus from old to new to again; "done" submits. Otherwise a hardware
        // Enter repeats the same chain. Every path returns true, so the editor's default action
        // handling never runs.
        if (EditorInfo.IME_ACTION_NEXT == actionId) {
            if (R.id.mEtPasswordOld == v.getId()) {
                mEtPasswordNew.requestFocus();
            } else if (R.id.mEtPasswordNew == v.getId()) {
                mEtPasswordAgain.requestFocus();
            }
        } else if (EditorInfo.IME_ACTION_DONE == actionId) {
            submitPassword();
            // Hides the keyboard even when validation fails and submitPassword returns early.
            hideSoftInputFrom(mEtPasswordAgain);
        } else if (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            switch (v.getId()) {
                case R.id.mEtPasswordOld:
                    mEtPasswordNew.requestFocus();
                    break;
                case R.id.mEtPasswordNew:
                    mEtPasswordAgain.requestFocus();
                    break;
                case R.id.mEtPasswordAgain:
                    submitPassword();
                    hideSoftInputFrom(mEtPasswordAgain);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * 提交密码
     */
    private void submitPassword() {
        // validateInputs shows its own toast. Loading is shown only after it passes, so a rejected
        // input never leaves the loading state on.
        if (!validateInputs()) {
            return;
        }
        showLoading();

        // The old password is read in both modes but sent only on the changePassword path.
        String oldPassword = mEtPasswordOld.getText() != null ? mEtPasswordOld.getText().toString().trim() : "";
        String newPassword = mEtPasswordNew.getText() != null ? mEtPasswordNew.getText().toString().trim() : "";

        // SETTING sends only the new password; MODIFY sends the old and the new one.
        if (ModifyPasswordType.SETTING.equals(passwordType)) {
            // 设置密码
            sessionStore.setPassword(newPassword, new ResponseCallback<BaseResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    showSettingError(message);
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    onSettingSuccess();
                }
            });
        } else {
            // 修改密码
            sessionStore.changePassword(oldPassword, newPassword, new ResponseCallback<BaseResponse>(this) {
                @Override
                public void onError(int code, String message) {
                    showModifyError(message);
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    onModifySuccess();
                }
            });
        }
    }

    /**
     * 修改失败
     *
     * @param message 错误消息
     */
    private void showModifyError(String message) {
        dismissLoading();
        // Shows the server's message when it is non-empty, otherwise the local default text.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ?
                message : getString(R.string.error_modify_password), Toast.LENGTH_SHORT);
    }

    /**
     * 修改成功
     */
    private void onModifySuccess() {
        // Clears the flags before finishing, then posts RefreshAccountEvent so subscribers reload
        // the account after this screen closes.
        dismissLoading();
        clearModifyFlags();
        FeedbackUtils.showToastRes(this, R.string.tip_modify_password_success, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new RefreshAccountEvent());
    }

    /**
     * 显示设置失败
     *
     * @param message 错误消息
     */
    private void showSettingError(String message) {
        dismissLoading();
        // Shows the server's message when it is non-empty, otherwise the local default text.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ?
                message : getString(R.string.error_setting_password), Toast.LENGTH_SHORT);
    }

    /**
     * 设置成功
     */
    private void onSettingSuccess() {
        dismissLoading();
        clearModifyFlags();
        FeedbackUtils.showToastRes(this, R.string.tip_setting_password_success, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new RefreshAccountEvent());
    }

    /**
     * 清除空密码标志位和强制修改密码标志位，并保存账号
     */
    private void clearModifyFlags() {
        // Without a saved last account nothing is written, but the success path still toasts and
        // finishes.
        LoginAccount account = sessionStore.getLastLoginAccount();
        if (account == null) {
            return;
        }
        account.setModifyPassword(false);
        account.setEmptyPassword(false);
        sessionStore.saveLoginAccount(account);
    }

    /**
     * 校验输入
     *
     * @return true：输入符合规范；false：输入不符合规范
     */
    private boolean validateInputs() {
        // Checks run in a fixed order, and only the first failure is reported. For example, in
        // MODIFY with the old field empty and the new fields mismatched, only the
        // empty-old-password tip appears.
        if (!isOldPasswordFilled()) {
            FeedbackUtils.showToastRes(this, R.string.tip_empty_old_password, Toast.LENGTH_SHORT);
            return false;
        } else if (!isNewPasswordFilled()) {
            FeedbackUtils.showToastRes(this, R.string.tip_empty_password, Toast.LENGTH_SHORT);
            return false;
        } else if (!isNewPasswordAllowed()) {
            FeedbackUtils.showToastRes(this, R.string.tip_illegal_password_char, Toast.LENGTH_SHORT);
            return false;
        } else if (!isPasswordConfirmed()) {
            FeedbackUtils.showToastRes(this, R.string.tip_inconsist_password, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 密码已确认
     *
     * @return true：已确认；false：未确认
     */
    private boolean isPasswordConfirmed() {
        String newPassword = mEtPasswordNew.getText() != null ? mEtPasswordNew.getText().toString().trim() : "";
        String againPassword = mEtPasswordAgain.getText() != null ? mEtPasswordAgain.getText().toString().trim() : "";
        // Both sides are trimmed first, so "abc " and "abc" count as the same password.
        return StringUtils.isNotEmpty(newPassword) && newPassword.equals(againPassword);
    }

    /**
     * 新密码已填
     *
     * @return true：已填；false：未填
     */
    private boolean isNewPasswordFilled() {
        String newPassword = mEtPasswordNew.getText() != null ? mEtPasswordNew.getText().toString().trim() : "";
        return StringUtils.isNotEmpty(newPassword);
    }

    /**
     * 旧密码已填
     *
     * @return true：已填；false：未填
     */
    private boolean isOldPasswordFilled() {
        String oldPassword = mEtPasswordOld.getText() != null ? mEtPasswordOld.getText().toString().trim() : "";
        // In SETTING this always returns true, because that mode has no old field to fill.
        return ModifyPasswordType.SETTING.equals(passwordType) || StringUtils.isNotEmpty(oldPassword);
    }

    /**
     * 新密码合法
     *
     * @return true：合法；false：不合法
     */
    private boolean isNewPasswordAllowed() {
        String newPassword = mEtPasswordNew.getText() != null ? mEtPasswordNew.getText().toString().trim() : "";
        // The strength rule comes entirely from PasswordUtils.isWeak; a weak password is reported
        // with the illegal-character tip.
        return !PasswordUtils.isWeak(newPassword);
    }

    private void applyPasswordType() {
        // Sets the title and shows or hides the old-password row, so the layout matches the mode
        // chosen by passwordType.
        if (ModifyPasswordType.SETTING.equals(passwordType)) {
            mTvTitle.setText(R.string.title_security_setting);
            mLayoutOldPassword.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(R.string.title_security_modification);
            mLayoutOldPassword.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void submit() {
        // Guards against a second tap while a request is in flight; onLoadingShown also makes the
        // submit layout unclickable.
        if (isLoadingShowing()) {
            return;
        }
        submitPassword();
    }

    @OnClick
    public void togglePasswordVisibility(ImageView iv) {
        // The icon's tag records whether the text is shown in plain form, and a null tag counts as
        // masked. First tap: the tag is null, so isActive is false; the text becomes plain, the
        // icon becomes the closed eye, and the tag becomes true.
        boolean isActive = iv.getTag() != null && (Boolean) iv.getTag();
        EditText target = null;
        switch (iv.getId()) {
            case R.id.mIvOldPassword:
                target = mEtPasswordOld;
                break;
            case R.id.mIvNewPassword:
                target = mEtPasswordNew;
                break;
            case R.id.mIvAgainPassword:
                target = mEtPasswordAgain;
                break;
            default:
                break;
        }
        // An ImageView whose id is not one of the three eye icons is ignored.
        if (target == null) {
            return;
        }

        if (isActive) {
            iv.setImageResource(R.drawable.ic_open_eye);
            target.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped.
            target.setSelection(target.getText().length());
            iv.setTag(false);
        } else {
            iv.setImageResource(R.drawable.ic_close_eye);
            target.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            target.setSelection(target.getText().length());
            iv.setTag(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the mode that start stores under the same "type" key.
            passwordType = (ModifyPasswordType) intent.getSerializableExtra("type");
        }
    }

    @Override
    protected void initData() {
        // Zero insets let the custom left/title/right layouts span the full toolbar width.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back_white);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.btn_submit);
        // Starts gray, the same colour the text watcher uses for incomplete input, until the
        // fields are filled.
        mTvRight.setTextColor(getResources().getColor(R.color.common_gray));
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mEtPasswordOld.addTextChangedListener(textWatcher);
        mEtPasswordOld.setOnEditorActionListener(editorActionListener);
        // The same text watcher, editor-action listener and execute watcher are attached to each
        // of the three fields.
        mEtPasswordOld.setExecutableArea(2);
        mEtPasswordOld.setExecuteWatcher(executeWatcher);

        mEtPasswordNew.addTextChangedListener(textWatcher);
        mEtPasswordNew.setOnEditorActionListener(editorActionListener);
        mEtPasswordNew.setExecutableArea(2);
        mEtPasswordNew.setExecuteWatcher(executeWatcher);

        mEtPasswordAgain.addTextChangedListener(textWatcher);
        mEtPasswordAgain.setOnEditorActionListener(editorActionListener);
        mEtPasswordAgain.setExecutableArea(2);
        mEtPasswordAgain.setExecuteWatcher(executeWatcher);

        // Reads passwordType, so initViews must have run first. It focuses the first visible
        // field: the new field in SETTING, the old field otherwise.
        if (ModifyPasswordType.SETTING.equals(passwordType)) {
            mEtPasswordNew.requestFocus();
        } else {
            mEtPasswordOld.requestFocus();
        }
    }

    @Override
    protected void onViewReady() {
        applyPasswordType();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps a hardware key to the back layout, acting only when that layout is visible, enabled
        // and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Maps a hardware key to submit through performClick. Because loading makes the layout
        // unclickable, the key does nothing while a request runs.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // Makes the submit layout unclickable while loading is shown; onLoadingDismissed makes it
        // clickable again.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A successful login closes this screen.
        finish();
    }

    /**
     * 启动修改密码页面
     *
     * @param context      上下文
     * @param passwordType 密码设置类型
     */
    public static void start(Context context, ModifyPasswordType passwordType) {
        // Stores the mode under "type", which initViews reads back; the caller's context launches
        // the screen.
        Intent starter = new Intent(context, ModifyPasswordActivity.class);
        starter.putExtra("type", passwordType);
        context.startActivity(starter);
    }
}
