/*
 * Draws and checks a lock pattern in the mode held by securityType. Modes 1 and 4 compare the
 * drawing with the account's stored pattern and then log in by pattern. Mode 2 compares it and
 * then switches to mode 3. Mode 3 takes a new pattern that must be drawn twice before it is saved.
 * initArguments supplies the account, mode and force flag; initViews reads them, initData sets the
 * prompt and visibility, and initListeners routes each finished drawing to checkPattern, or to
 * confirmPattern while pendingPattern is set. Feedback goes through message and messageIsError as
 * rendered by updateMessage, and drawings are cleared 1.5 seconds later by one pending task.
 */
package com.valrabex.wms.android.module.biz.security;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.android.widget.security.LockPatternUtils;
import com.valrabex.android.widget.security.LockPatternView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.UserVerifyEvent;
import com.valrabex.wms.android.login.ChangeSecurityModeEvent;
import com.valrabex.wms.android.login.LoginSucceedEvent;
import com.valrabex.wms.android.login.UnlockSucceedEvent;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.CustomizationPaths;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LockPatternFragment extends BaseFragment {

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    @BindView(R.id.tv_message)
    TextView mTvMessage;

    @BindView(R.id.tv_account)
    TextView mTvAccount;

    @BindView(R.id.lock_pattern_view)
    LockPatternView mLockPatternView;

    @BindView(R.id.tv_login)
    TextView mTvLogin;

    @BindView(R.id.tv_reset_lock_pattern)
    TextView mTvResetLockPattern;

    private String accountId;
    /**
     * Stays 1 when no arguments are given or the bundle lacks the key.
     */
    private int securityType = 1;
    /**
     * Non-empty while a new pattern waits to be drawn again; this switches finished drawings from
     * checkPattern to confirmPattern.
     */
    private String pendingPattern;
    /**
     * When true, the password-login link stays hidden.
     */
    private boolean forceLogin = false;

    /**
     * Counts wrong drawings in modes 1, 2 and 4, and is reset to zero when it reaches five.
     */
    private int failedAttempts = 0;
    /**
     * Text and color flag rendered by updateMessage; a null or empty message hides the view.
     */
    private String message;
    private boolean messageIsError = false;
    private LoginAccount loginAccount;

    private final Runnable resetPatternTask = new Runnable() {
        @Override
        public void run() {
            // Guards against the task running after the views were unbound.
            if (null == mLockPatternView) {
                return;
            }

            mLockPatternView.clearPattern();
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
        }
    };

    /**
     * Re-renders the current message. Mode 3 sets its prompt without rendering it, so the prompt
     * appears only when this runs 1.5 seconds later.
     */
    private final Runnable clearMessageTask = LockPatternFragment.this::updateMessage;

    @Override
    protected int getLayoutId() {
        return 2131493170;
    }

    /**
     * Second drawing in mode 3. On a case-insensitive match the pattern is saved for accountId and
     * the hosting activity closes. On a mismatch pendingPattern is kept, so the next drawing is
     * again treated as a confirmation.
     */
    private void confirmPattern(List<LockPatternView.Cell> pattern) {
        String confirmPattern = LockPatternUtils.patternToString(pattern);

        if (pendingPattern.equalsIgnoreCase(confirmPattern)) {
            sessionStore.saveLockPattern(accountId, confirmPattern);
            sessionStore.markIgnoreEmptyLockPattern(accountId);
            FeedbackUtils.showToastRes(getActivity(), 2131757405, Toast.LENGTH_SHORT);
            finishActivity();
        } else {
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            message = getString(2131757246);
            messageIsError = true;
            updateMessage();
            resetPatternDelayed();
        }
    }

    private void checkPattern(List<LockPatternView.Cell> pattern) {
        // Without a loginAccount the stored pattern is the empty string, so nothing drawn can
        // match. A null stored pattern never matches either, because equalsIgnoreCase(null) is
        // false.
        String lockPattern = "";

        if (null != loginAccount) {
            lockPattern = loginAccount.getLockPattern();
        }

        String checkPattern = LockPatternUtils.patternToString(pattern);

        // 1、4：校验图案后登录；2：校验原图案；3：录入新图案
        switch (this.securityType) {
            case 1:
            case 4:

                if (checkPattern.equalsIgnoreCase(lockPattern)) {

                    login();
                } else {
                    onPatternWrong();
                }

            break;
            case 2:

                if (checkPattern.equalsIgnoreCase(lockPattern)) {

                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

                    message = getString(2131757631);
                    messageIsError = false;
                    updateMessage();

                    // Switching to mode 3 hides both links and sets the new-pattern prompt. That
                    // prompt shows only when showMessageDelayed fires, so this success message
                    // stays visible for 1.5 seconds first.
                    setSecurityType(3);
                    showMessageDelayed();
                    resetPatternDelayed();

                } else {
                    onPatternWrong();
                }

            break;
            case 3:

                // Drawings of fewer than three cells are refused and pendingPattern stays empty,
                // so the next drawing is again a first entry.
                if (pattern.size() < 3) {

                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

                    message = getString(2131757228);
                    messageIsError = true;
                    updateMessage();

                    resetPatternDelayed();

                    return;
                }

                pendingPattern = checkPattern;

                message = getString(2131756290);
                messageIsError = false;
                // Lets the user discard the first drawing through resetLockPattern before
                // confirming it.
                mTvResetLockPattern.setVisibility(View.VISIBLE);

                showMessageDelayed();
                resetPatternDelayed();

            break;
        }
    }

    private void finishActivity() {
        Activity activity = getActivity();

        if (null != activity) {
            activity.finish();
        }
    }

    private void clearPatternView() {
        if (null != mLockPatternView) {
            mLockPatternView.clearPattern();
        }
    }

    private void onPatternWrong() {
        failedAttempts += 1;

        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);

        // On the fifth wrong drawing the counter restarts and a ChangeSecurityModeEvent with true
        // as its last argument is posted. Before that, the message shows the remaining count; for
        // example, after two failures it shows 5 - 2 = 3.
        if (failedAttempts >= 5) {
            failedAttempts = 0;
            FeedbackUtils.showToastRes(getActivity(), 2131757248, Toast.LENGTH_SHORT);

            EventBus.getDefault().post(new ChangeSecurityModeEvent(1, securityType, true));

        } else {
            message = getString(2131757247, 5 - failedAttempts);
            messageIsError = true;
            updateMessage();
        }

        resetPatternDelayed();
    }

    /**
     * Assumes loginAccount is set. It sends the company id, user id and token to
     * sessionStore.loginByPattern with the loading indicator shown, and every callback below
     * dismisses that indicator.
     */
    private void login() {

        showLoading();

        String companyId = loginAccount.getCompanyId();
        String userId = loginAccount.getUserId();
        String token = loginAccount.getToken();

        sessionStore.loginByPattern(companyId, userId, token, new ResponseCallback<LoginResponse>(getActivity()) {

            @Override
            public void onUserExpired() {
                LockPatternFragment.this.hideLoading();
                super.onUserExpired();
            }

            @Override
            public void onSuccess(LoginResponse result) {
                LockPatternFragment.this.onLoginSuccess(result);
            }

            @Override
            public void onUserUnverified(LoginResponse result) {
                String tempToken = result.getTempToken();
                List<String> verifyAccountList = result.getVerifyAccountList();

                LockPatternFragment.this.onVerifyRequired(tempToken, verifyAccountList);
            }

            @Override
            public void onError(int errorCode, String message) {
                LockPatternFragment.this.onLoginError(message);
            }
        });
    }

    private void hideLoading() {
        dismissLoading();
    }

    private void onLoginError(String message) {
        dismissLoading();

        // A null or empty server message is replaced by a fixed fallback string.
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757249);
        }

        FeedbackUtils.showToastMessage(getActivity(), message, Toast.LENGTH_SHORT);
        resetPatternDelayed();
    }

    private void onLoginSuccess(LoginResponse result) {
        dismissLoading();

        // Only modes 1 and 4 reach login, so other modes post nothing here.
        if (1 == this.securityType) {

            EventBus.getDefault().post(new LoginSucceedEvent(result));

        } else if (4 == this.securityType) {

            EventBus.getDefault().post(new UnlockSucceedEvent(result));
        }
    }

    private void onVerifyRequired(String tempToken, List<String> accountNames) {
        dismissLoading();

        FeedbackUtils.showToastRes(getActivity(), 2131757630, Toast.LENGTH_SHORT);

        // The temporary token and account names are forwarded for the verification step.
        EventBus.getDefault().post(new UserVerifyEvent(tempToken, accountNames));
    }

    private void resetPatternDelayed() {
        if (null == mLockPatternView) {
            return;
        }

        // Removing first keeps at most one reset pending, so a new failure restarts the 1.5-second
        // wait instead of stacking resets.
        removeResetCallback();
        mLockPatternView.postDelayed(resetPatternTask, 1500);
    }

    private void showMessageDelayed() {
        if (null == mTvMessage) {
            return;
        }

        removeMessageCallback();
        mTvMessage.postDelayed(clearMessageTask, 1500);
    }

    private void removeResetCallback() {
        if (null == mLockPatternView) {
            return;
        }

        mLockPatternView.removeCallbacks(resetPatternTask);
    }

    private void removeMessageCallback() {
        if (null == mTvMessage) {
            return;
        }

        mTvMessage.removeCallbacks(clearMessageTask);
    }

    private void loadLogo() {
        String path = CustomizationPaths.getLogoPath(getActivity());

        if (StringUtils.isNotEmpty(path)) {
            ImageLoader.loadLocalFile(mIvLogo, path);
        } else {
            mIvLogo.setImageResource(2131558496);
        }
    }

    private void updateMessage() {
        if (null == mTvMessage) {
            return;
        }

        mTvMessage.setText(this.message);
        mTvMessage.setTextColor(this.messageIsError ? getResources().getColor(2131099738) : getResources().getColor(2131099743));
        mTvMessage.setVisibility(StringUtils.isNotEmpty(this.message) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViews() {
        // Missing keys leave the mode at 1 and force at false; accountId is null without a
        // loginAccount.
        Bundle bundle = getArguments();
        if (null != bundle) {
            this.loginAccount = (LoginAccount) bundle.getSerializable("loginAccount");
            this.accountId = null == this.loginAccount ? null : this.loginAccount.getAccountId();
            this.securityType = bundle.getInt("securityType", 1);
            this.forceLogin = bundle.getBoolean("force");
        }
    }

    /**
     * Changes the mode at runtime. It hides both links and sets the new-pattern prompt without
     * rendering it; callers render it through updateMessage or the delayed task.
     */
    public void setSecurityType(int securityType) {
        this.securityType = securityType;
        mTvLogin.setVisibility(View.GONE);
        mTvResetLockPattern.setVisibility(View.GONE);
        this.message = getString(2131756291);
        this.messageIsError = false;
    }

    public void initArguments(LoginAccount loginAccount, int securityType, boolean forceLogin) {
        // Must run before the fragment is added, since initViews reads these keys from
        // getArguments. securityType is stored boxed as Serializable and read back with getInt.
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginAccount", loginAccount);
        bundle.putSerializable("securityType", securityType);
        bundle.putBoolean("force", forceLogin);

        setArguments(bundle);
    }

    @OnClick
    public void loginByPassword() {

        // Posts the same mode-change event as the failure path, but with false as its last
        // argument.
        EventBus.getDefault().post(new ChangeSecurityModeEvent(1, securityType, false));
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();

        if (null != mTvLogin) {
            // Blocks the password-login link while a request is in flight; onLoadingDismissed
            // enables it again.
            mTvLogin.setClickable(false);
        }
    }

    @OnClick
    public void resetLockPattern() {
        // Clearing pendingPattern sends the next drawing back to checkPattern. Reapplying the
        // current mode restores the new-pattern prompt and hides this link again.
        this.pendingPattern = null;
        mLockPatternView.clearPattern();
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

        setSecurityType(this.securityType);

        updateMessage();
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();

        if (null != mTvLogin) {
            mTvLogin.setClickable(true);
        }
    }

    @Override
    protected void initData() {
        loadLogo();

        // Mode 1 sets no message here, so the message view stays hidden unless a message was set
        // earlier.
        switch (this.securityType) {
            case 4:
                message = getString(2131756292);
                messageIsError = false;
            break;
            case 2:
                message = getString(2131756294);
                messageIsError = false;
            break;
            case 3:
                message = getString(2131756291);
                messageIsError = false;
            break;
        }

        String userId = null == loginAccount ? null : loginAccount.getUserId();

        User user = sessionStore.getUser(userId);

        if (3 == this.securityType) {
            mTvAccount.setText(null);
        } else {
            String userName = null == user ? "" : user.getAccount();
            mTvAccount.setText(userName);
        }

        // Password login is offered only when the screen is not forced and not recording a new
        // pattern.
        mTvLogin.setVisibility(this.forceLogin || 3 == this.securityType ? View.GONE : View.VISIBLE);

        mTvResetLockPattern.setVisibility(View.GONE);

        updateMessage();

        hideSoftInput();

        removeResetCallback();

        if (null != mLockPatternView) {
            // The clear is queued on the view instead of run at once; the pending reset was
            // cancelled just above.
            mLockPatternView.post(this::clearPatternView);
        }
    }

    @Override
    protected void initListeners() {
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {

            @Override
            public void onPatternStart() {
                // Cancels a pending reset so it cannot wipe a drawing in progress.
                removeResetCallback();
            }

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                if (StringUtils.isEmpty(pendingPattern)) {
                    checkPattern(pattern);
                } else {
                    confirmPattern(pattern);
                }
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

            }

            @Override
            public void onPatternCleared() {
                mLockPatternView.removeCallbacks(resetPatternTask);
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            }
        });

        // The pressed state must come before the empty state set, because ColorStateList uses the
        // first matching entry and an empty set matches every state.
        int[] colors = {getResources().getColor(2131099699), getResources().getColor(2131099743)};
        int[][] states = {new int[] {android.R.attr.state_pressed}, new int[] {}};
        ColorStateList list = new ColorStateList(states, colors);
        mTvLogin.setTextColor(list);
    }
}
