/*
 * Runs the unlock and login screen: it shows either an account-login fragment or a lock-pattern
 * fragment in one container and drives every path that ends in entering the app. On start it tries
 * a silent re-login with the saved token right after an app update, and otherwise shows the
 * security page chosen by securityMode and securityType. Results come back through network
 * callbacks and EventBus events (mode changes, expiry, company selection, verification, unlock),
 * and all of them share the mutable securityMode, securityType and loginAccount fields. A
 * successful login saves the account, then loads linked storages and the language config in that
 * order, and finally opens the main frame.
 */
package com.valrabex.wms.android.module.biz.security;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.UserVerifyEvent;
import com.valrabex.wms.android.login.ChangeSecurityModeEvent;
import com.valrabex.wms.android.login.FinishUnlockEvent;
import com.valrabex.wms.android.login.UserExpiredEvent;
import com.valrabex.wms.android.login.LoginSucceedEvent;
import com.valrabex.wms.android.login.UnlockSucceedEvent;
import com.valrabex.wms.android.login.UseAccountLoginEvent;
import com.valrabex.wms.android.login.SubmitSelectedCompanyEvent;
import com.valrabex.wms.android.util.AccountUtils;
import com.valrabex.wms.android.util.AnalyticsLogManager;
import com.valrabex.wms.android.util.DeviceUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.LogInfoMap;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.sys.Customization;
import com.valrabex.wms.android.model.user.GetLanguageConfigResponse;
import com.valrabex.wms.android.model.user.GetLinkStorageListResponse;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账户登录页面
 *
 */
public class SecurityActivity extends BaseActivity {
    /**
     * Created in initData; switchFragment uses it, so fragments can only be shown after initData
     * has run.
     */
    private FragmentManager fragmentManager;
    /**
     * Account login fragment
     */
    private LoginAccountFragment loginAccountFragment;
    /**
     * Lock pattern fragment
     */
    private LockPatternFragment lockPatternFragment;
    /**
     * The security mode
     */
    private int securityMode = 2;
    /**
     * The security type
     */
    private int securityType = 1;
    /**
     * The login account
     */
    private LoginAccount loginAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // When an intent exists, the extras default to 1 and replace the field defaults. Mode
            // 1 shows the account-login fragment and mode 2 the lock-pattern fragment, as
            // showCurrentFragment decides.
            securityMode = intent.getIntExtra("securityMode", 1);
            securityType = intent.getIntExtra("securityType", 1);
        }
    }

    @Override
    protected void initData() {
        loginAccountFragment = new LoginAccountFragment();
        lockPatternFragment = new LockPatternFragment();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void onPrimaryKeyUp() {
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onViewReady() {
        // The same loginAccount is later read by hasLockPattern and handed to whichever fragment
        // is shown, so it must be loaded before resumeSecurityPage runs.
        loginAccount = sessionStore.getLastLoginAccount();
        String currentVersion = sessionStore.getLastAppVersionName();
        // This hard-coded version is compared with the stored one and is then written back as the
        // new stored version at the end of this method.
        String version = "0.1.4.260810-2100";
        long deadline = 900000L; // 15分钟
        long latestTime = sessionStore.getAppUpdateInstallTime();
        // Auto-login needs all four conditions. For example, with a saved account, an install
        // 300000 ms ago (less than 900000), a stored version present and compareVersion(version,
        // currentVersion) positive, it logs in silently. A null stored version or an install 20
        // minutes ago goes straight to the security page.
        if (loginAccount != null
                && System.currentTimeMillis() - latestTime < deadline
                && currentVersion != null
                && DeviceUtils.compareVersion(version, currentVersion) > 0) {
            // 自动登录
            showLoading();
            // Logs in again with the saved company, user and token, so no password is entered;
            // each callback below dismisses the loading shown just above.
            sessionStore.loginAfterUpdate(loginAccount.getCompanyId(),
                    loginAccount.getUserId(),
                    loginAccount.getToken(),
                    new ResponseCallback<LoginResponse>(this) {

                        @Override
                        public void onUserExpired() {
                            super.onUserExpired();
                            dismissLoading();
                        }

                        @Override
                        public void onError(int code, String message) {
                            dismissLoading();
                            // 非用户过期引起的自动登录失败，进入安全页面（解锁或密码输入）
                            resumeSecurityPage();
                        }

                        @Override
                        public void onSuccess(LoginResponse response) {
                            dismissLoading();
                            // A successful silent login goes through the same onLoginSucceed path
                            // as a manual login, including the company checks and storage loading.
                            onLoginSucceed(response);
                        }

                        @Override
                        public void onUserUnverified(LoginResponse response) {
                            dismissLoading();
                            // An account that needs verification is not verified here; the user
                            // falls back to the normal unlock or password page.
                            resumeSecurityPage();
                        }
                    });
        } else {
            // 进入安全页面（解锁或密码输入）
            resumeSecurityPage();
        }
        // Runs on both branches and before the asynchronous login answers, so the next launch
        // compares against this version whatever the login result was.
        sessionStore.setLastAppVersionName(version);
    }

    /**
     * 进入安全页面（模式1：账号登录，模式2：解锁）
     */
    private void resumeSecurityPage() {
        // The mode is reset first, so the auto-login flag is computed from the corrected mode.
        // Example: mode 2 and type 1 with no saved pattern becomes mode 1, and the flag is true.
        resetModeWithoutPattern();
        showCurrentFragment(1 == securityMode
                && 1 == securityType);
    }

    /**
     * 再次判定登录模式，如设置了解锁模式但loginAccount中没保存解锁图案，重置成密码登录模式
     */
    private void resetModeWithoutPattern() {
        // Types 1, 2 and 4 fall back to password login when no pattern is stored; type 3 keeps
        // mode 2 even without a pattern.
        if (2 == securityMode
                && (1 == securityType
                || 4 == securityType
                || 2 == securityType) && !hasLockPattern()) {
            securityMode = 1;
        }
    }

    /**
     * 是否含有解锁图案
     *
     * @return TRUE, 含有<br>FALSE, 不含有
     */
    private boolean hasLockPattern() {
        // An account with a null or empty lock pattern counts as having none.
        return loginAccount != null && StringUtils.isNotEmpty(loginAccount.getLockPattern());
    }

    /**
     * 显示页面，模式1：登录页面，模式2：解锁图案页面
     *
     * @param isAutoLogin TRUE,自动登录<br>FALSE,非自动登录
     */
    private void showCurrentFragment(boolean isAutoLogin) {
        // Any mode other than 2 shows the account-login fragment, so an unexpected mode value ends
        // up on the password page.
        if (2 == securityMode) {
            // 解锁图案页面
            hideSoftInputFrom(getCurrentFocus());
            lockPatternFragment.initArguments(loginAccount, securityType, isAutoLogin);
            switchFragment(lockPatternFragment);
        } else {
            //账号登录页面
            loginAccountFragment.putArguments(loginAccount, securityMode, securityType, isAutoLogin);
            switchFragment(loginAccountFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Types 1 and 4 also exit the whole app after finishing, so back does not reveal screens
        // behind the lock; other types only close this screen.
        finish();
        if (1 == securityType || 4 == securityType) {
            AppManager.getInstance().exitApp(this);
        }
    }

    /**
     * 切换登录模式
     *
     * @param event 切换事件
     */
    @Subscribe
    public void onChangeSecurityModeEvent(ChangeSecurityModeEvent event) {
        // Both values are overwritten by the event before the fragment is rebuilt, so later
        // handlers see the new mode and type.
        securityMode = event.getSecurityMode();
        securityType = event.getSecurityType();
        showCurrentFragment(event.isAutoLogin());
    }

    /**
     * 被踢事件处理
     *
     * @param event 被踢事件
     */
    @Subscribe
    public void onUserExpiredEvent(UserExpiredEvent event) {
        // Only the instance that AppManager reports as the top activity reacts; otherwise the
        // event is ignored.
        if (!(AppManager.getInstance().getTopActivity() instanceof SecurityActivity)) {
            return;
        }
        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.user_expired, Toast.LENGTH_SHORT);
        // The session is cleared before forcing mode 1 and type 1, so the login fragment opens
        // with no active session; the auto-login flag passed is true.
        sessionStore.clearSession();
        securityMode = 1;
        securityType = 1;
        showCurrentFragment(true);
        AccountUtils.disablePush(this);
    }

    /**
     * 提交所选账套事件处理
     *
     * @param event 提交所选账套事件
     */
    @Subscribe
    public void onSubmitSelectedCompanyEvent(SubmitSelectedCompanyEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof SecurityActivity)) {
            return;
        }
        String switchToken = event.getSwitchToken();
        final String account = event.getAccount();
        // The value read from getAccountId is what is passed on as the password argument.
        final String password = event.getAccountId();
        final Company company = event.getCompany();
        // An empty password value or a missing company ends the handler silently, with no toast.
        if (StringUtils.isEmpty(password) || company == null) {
            return;
        }
        if (company != null && company.isExpired()) {
            // 已过期，不能选择
            FeedbackUtils.showToastRes(this, R.string.login_company_expired, Toast.LENGTH_SHORT);
            return;
        }
        // The switch token from the event is forwarded so the server can tie this company choice
        // to the earlier login.
        loginWithCompany(account, password, company, switchToken);
    }

    /**
     * 选择账套
     *
     * @param accountId       账号或手机号ID
     * @param account         账号或手机号
     * @param linkCompanyList 可选账套
     * @param switchToken     切换店铺的临时token
     */
    private void selectCompany(final String accountId, final String account,
                               List<Company> linkCompanyList,
                               final String switchToken
    ) {
        showLoading();
        // The selector receives account before accountId, the reverse of this method's parameter
        // order.
        CompanySelectorActivity.start(SecurityActivity.this,
                account, accountId, null,
                linkCompanyList, switchToken);
        dismissLoading();
    }

    /**
     * Login with company
     *
     * @param account       账号
     * @param password      密码
     * @param company       店铺
     * @param switchToken   切换店铺的临时token
     */
    private void loginWithCompany(final String account, final String password, final Company company,
                                  final String switchToken
    ) {
        showLoading();
        // The null branch is never taken from the current caller, which returns earlier on a null
        // company.
        String companyId = company != null ? company.getCompanyId() : null;
        sessionStore.switchCompanyWithToken(password, companyId, switchToken,
                new ResponseCallback<LoginResponse>(this) {

                    @Override
                    public void onError(int code, String message) {
                        // Network or server failure shows the message and leaves the current
                        // fragment in place.
                        showLoginError(message);
                    }

                    @Override
                    public void onSuccess(LoginResponse response) {
                        // On success the response is posted as a LoginSucceedEvent with the
                        // submitted account attached.
                        postLoginResult(account, response);
                    }

                    @Override
                    public void onUserUnverified(LoginResponse response) {
                        // 用户需验证，显示验证页面
                        String tempToken = response.getTempToken();
                        // The verifiable account list travels to onUserVerifyEvent through an
                        // UserVerifyEvent event.
                        List<String> accountList = response.getVerifyAccountList();
                        // The temp token and the list of verifiable accounts go out in a
                        // UserVerifyEvent, and onUserVerifyEvent opens the verification screen
                        // from it.
                        verifyAccount(tempToken, accountList);
                    }
                });
    }

    private void showLoginError(String message) {
        dismissLoading();
        // A null or empty server message falls back to the generic login_error text.
        boolean isEmpty = !StringUtils.isNotEmpty(message);
        FeedbackUtils.showToastMessage(SecurityActivity.this, isEmpty ? getString(R.string.login_error) : message, Toast.LENGTH_SHORT);
    }

    private void postLoginResult(String account, LoginResponse response) {
        dismissLoading();
        // The account typed by the user is stamped onto the response before it is posted, because
        // later handlers read the account from the response.
        if (response != null) {
            response.setAccount(account);
        }
        EventBus.getDefault().post(new LoginSucceedEvent(response));
    }

    /**
     * 账号需验证
     *
     * @param tempToken   临时Token
     * @param accountList 可验证账号列表
     */
    private void verifyAccount(String tempToken, List<String> accountList) {
        dismissLoading();
        FeedbackUtils.showToastRes(this, R.string.account_tip, Toast.LENGTH_SHORT);
        // Loading is dismissed and a hint shown before posting, so the verify screen opens on an
        // idle page.
        EventBus.getDefault().post(new UserVerifyEvent(tempToken, accountList));
    }

    /**
     * 解锁成功事件处理
     *
     * @param event 事件
     */
    @Subscribe
    public void onUnlockSucceedEvent(UnlockSucceedEvent event) {
        // The event must carry a non-null response. A missing user is treated like expiry: a
        // UserExpiredEvent is posted, which onUserExpiredEvent handles.
        LoginResponse response = event.getResponse();
        String accountId = response.getAccountId();
        String account = response.getAccount();
        boolean isModifyPassword = response.isModifyPassword();
        boolean emptyPassword = response.isEmptyPassword();
        Company company = response.getCompany();
        User user = response.getUser();
        List<Company> linkCompanies = response.getLinkCompanyList();
        // hasMultiCompanies is true only for more than one linked company: a list of 2 gives true,
        // a list of 1 or null gives false.
        if (user != null) {
            //登录成功
            FeedbackUtils.showToastRes(this, R.string.login_success, Toast.LENGTH_SHORT);
            finishWithAccount(accountId, account, isModifyPassword, emptyPassword, company, user,
                    linkCompanies != null && linkCompanies.size() > 1);
        } else {
            EventBus.getDefault().post(new UserExpiredEvent());
        }
    }

    /**
     * 校验用户
     *
     * @param event 账户名列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVerifyEvent(UserVerifyEvent event) {
        // The value read through getAccount is used as the temp token that VerifyAccountActivity
        // needs for sending and checking codes.
        String tempToken = event.getAccount();
        List<String> names = event.getNames();
        // A null or empty list shows a hint and opens nothing, since the verify screen needs at
        // least one account.
        if (names == null || names.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.no_verify_account_tip, Toast.LENGTH_SHORT);
            return;
        }
        // ThreadMode.MAIN makes this run on the main thread, which the toast and the activity
        // start above both require.
        VerifyAccountActivity.launch(this, securityType, tempToken, names);
    }

    /**
     * 使用账号登录事件
     *
     * @param event 事件
     */
    @Subscribe
    public void onUseAccountLoginEvent(UseAccountLoginEvent event) {
        if (!(AppManager.getInstance().getTopActivity() instanceof SecurityActivity)) {
            return;
        }
        // Only the mode changes; securityType is kept, and the auto-login flag is false.
        securityMode = 1;
        showCurrentFragment(false);
    }

    /**
     * 保存登录账号
     *
     * @param accountId          用户账号或手机号ID
     * @param account            用户账号或手机号
     * @param isModifyPassword   登录成功后是否需立即修改密码
     * @param isEmptyPassword    登录成功后是否存在空密码
     * @param company            已选店铺
     * @param user               登录用户信息
     * @param hasMultiCompanies  是否有多个账套
     */
    private void saveLoginAccount(String accountId, String account, boolean isModifyPassword,
                                  boolean isEmptyPassword,
                                  Company company, User user, boolean hasMultiCompanies
    ) {
        // Nothing is stored at all unless both the company and the user are present.
        if (company == null || user == null) {
            return;
        }
        // With an empty accountId no LoginAccount record is written, but the company and user
        // below are still saved.
        if (StringUtils.isNotEmpty(accountId)) {
            LoginAccount loginAccount = sessionStore.findLoginAccount(accountId);
            if (loginAccount == null) {
                // 没有保存账号或手机号信息
                loginAccount = new LoginAccount(accountId, account, company.getCompanyId(), company.getCompanyName(),
                        user.getUserId(), user.getUserNick(), null,
                        user.getToken(), hasMultiCompanies,
                        isModifyPassword, isEmptyPassword, false, System.currentTimeMillis());
            } else {
                //含有用户信息
                loginAccount.setCompanyId(company.getCompanyId());
                // The update path keeps the existing record's lock pattern and account id and
                // refreshes only the fields set here.
                loginAccount.setCompanyName(company.getCompanyName());
                loginAccount.setUserId(user.getUserId());
                loginAccount.setUserNick(user.getUserNick());
                loginAccount.setAccount(account);
                loginAccount.setToken(user.getToken());
                loginAccount.setHasMultiCompanies(hasMultiCompanies);
                loginAccount.setModifyPassword(isModifyPassword);
                loginAccount.setEmptyPassword(isEmptyPassword);
                loginAccount.setLastLoginTime(System.currentTimeMillis());
            }
            sessionStore.saveLoginAccount(loginAccount);
        }
        // The company and the session user are always saved together when this point is reached,
        // whether or not a LoginAccount was stored.
        companyRepository.saveCompany(company);
        sessionStore.setUser(user);
    }

    private void finishWithAccount(String accountId, String account,
                                   boolean isModifyPassword, boolean isEmptyPassword,
                                   Company company, User user,
                                   boolean hasMultiCompanies
    ) {
        // 保存登录账号信息
        saveLoginAccount(accountId, account, isModifyPassword, isEmptyPassword,
                company, user, hasMultiCompanies);
        // Saved before finishing and posting FinishUnlockEvent, so subscribers find the account already
        // stored.
        finish();
        EventBus.getDefault().post(new FinishUnlockEvent());
    }

    /**
     * 从【安全页面】登录成功
     *
     * @param response 登录成功返回
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        String accountId = response.getAccountId();
        String account = response.getAccount();
        Company company = response.getCompany();
        List<Company> linkCompanies = response.getLinkCompanyList();
        String switchToken = response.getSwitchToken();
        // Three cases: an expired company, a valid company, or no company. Only the valid-company
        // case continues to handleLoginResponse.
        if (company != null) {
            // 账套
            if (company.isExpired()) {
                FeedbackUtils.showToastRes(this, R.string.login_company_expired, Toast.LENGTH_SHORT);
                // For an expired company the chooser opens only when there are more than one
                // linked company, while the no-company branch opens it for one or more. With
                // exactly one linked company, the expired case therefore shows only the toast.
                if (StringUtils.isNotEmpty(account) && linkCompanies != null && linkCompanies.size() > 1) {
                    selectCompany(accountId, account, linkCompanies, switchToken);
                }
                return;
            }
            // Type 2 reports a password change and every other type reports a login.
            FeedbackUtils.showToastRes(this,
                    2 == securityType ? R.string.change_password_success : R.string.login_success, Toast.LENGTH_SHORT);
            handleLoginResponse(response);
        } else {
            if (StringUtils.isNotEmpty(account) && linkCompanies != null && linkCompanies.size() > 0) {
                // 账套未选择
                selectCompany(accountId, account, linkCompanies, switchToken);
            } else {
                FeedbackUtils.showToastRes(this, R.string.login_company_not_found, Toast.LENGTH_SHORT);
            }
        }
    }

    private void handleLoginResponse(LoginResponse response) {
        // Types 2 and 3 do not enter the app: they switch to the pattern page with type 3 and save
        // nothing.
        if (2 == securityType
                || 3 == securityType) {
            securityMode = 2;
            securityType = 3;
            showCurrentFragment(false);
            return;
        }
        String accountId = response.getAccountId();
        String account = response.getAccount();
        Company company = response.getCompany();
        User user = response.getUser();
        List<Company> linkCompanyList = response.getLinkCompanyList();
        // Saving happens before push, reporting and storage loading, so the account is stored even
        // if the storage fetch later fails.
        saveLoginAccount(accountId, account, response.isModifyPassword(),
                response.isEmptyPassword(),
                company, user,
                linkCompanyList != null && linkCompanyList.size() > 1);
        AccountUtils.enablePush(this);
        reportDeviceInfo();
        // Starts the storage step, then the language step, then entering the main frame; the
        // loading shown there stays up until a storage error or applyLanguageAndEnter dismisses
        // it.
        loadLinkStorages(response);
    }

    /**
     * 切换Fragment
     *
     * @param targetFragment Fragment
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments are tagged with their simple class name, which is also how the check below
        // finds them.
        final String targetTag = targetFragment.getClass().getSimpleName();
        // If either known fragment is already in the container it is replaced with a fade; the
        // very first show uses add instead.
        if (fragmentManager.findFragmentByTag(LoginAccountFragment.class.getSimpleName()) != null ||
                fragmentManager.findFragmentByTag(LockPatternFragment.class.getSimpleName()) != null) { // 已经添加过则替换
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.replace(R.id.fragment_container, targetFragment, targetTag);
            transaction.commit();
        } else { // 否则add
            transaction.add(R.id.fragment_container, targetFragment, targetTag);
            transaction.commit();
        }
    }

    /**
     * 加载连接的WMS系统信息。
     *
     * @param response 登录响应。
     */
    private void loadLinkStorages(final LoginResponse response) {
        showLoading();
        sessionStore.fetchLinkStorageList(new ResponseCallback<GetLinkStorageListResponse>(this) {

            @Override
            public void onError(int code, String message) {
                showStorageError(message);
            }

            @Override
            public void onSuccess(GetLinkStorageListResponse response2) {
                // The original login response is carried forward so applyLanguageAndEnter can read
                // its customization.
                onStoragesLoaded(response2.getStorageList(), response);
            }
        });
    }

    private void showStorageError(String message) {
        dismissLoading();
        // A null or empty message falls back to login_storage_not_found; the user stays on this
        // screen.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.login_storage_not_found), Toast.LENGTH_SHORT);
    }

    /**
     * 签约的WMS加载完毕。
     *
     * @param storageList 签约的WMS列表。
     * @param response    登录响应。
     */
    private void onStoragesLoaded(List<Storage> storageList, LoginResponse response) {
        // A null or empty storage list is treated as an error with the default message, and the
        // language step is skipped.
        if (storageList == null || storageList.size() == 0) {
            showStorageError(null);
            return;
        }
        // 缓存连接的WMS系统信息。
        storageStore.saveStorages(storageList);

        // 加载语言配置
        loadLanguageConfig(response);
    }

    /**
     * 加载语言配置
     *
     * @param response 登录响应。
     */
    private void loadLanguageConfig(final LoginResponse response) {
        sessionStore.fetchLanguageConfig(new ResponseCallback<GetLanguageConfigResponse>(this) {

            @Override
            public void onError(int code, String message) {
                // A failed language fetch does not block entry; nulls make the locale fall back to
                // "zh".
                applyLanguageAndEnter(null, null, response);
            }

            @Override
            public void onSuccess(GetLanguageConfigResponse response2) {
                applyLanguageAndEnter(
                        response2.getLanguagePackList(),
                        response2.getSystemLanguage(),
                        response
                );
            }
        });
    }

    /**
     * 步骤：
     * <ol>
     *     <li>应用语言</li>
     *     <li>进入主页面【首页】</li>
     * </ol>
     */
    private void applyLanguageAndEnter(List<String> languagePackList, String systemLanguage, LoginResponse response) {
        dismissLoading();
        // The device language comes first; an empty value becomes "zh".
        String language = Locale.getDefault().getLanguage();
        if (!StringUtils.isNotEmpty(language)) {
            language = "zh";
        }
        // Example: device "fr", packs [en, zh] and system language "en" give locale "en"; device
        // "zh" with the same packs gives "zh".
        if (languagePackList != null && languagePackList.size() > 0 && languagePackList.contains(language)) {
            settings.setLocale(language);
        } else {
            if (!StringUtils.isNotEmpty(systemLanguage)) {
                systemLanguage = "zh";
            }
            settings.setLocale(systemLanguage);
        }
        Customization customization = response.getCustomization();
        // This screen finishes before the main frame is started, so back from the main frame does
        // not return here.
        finish();
        MainFrameActivity.start(this, customization);
    }

    private void reportDeviceInfo() {
        // Any exception while building or sending the report is caught and printed, so reporting
        // can never stop the login flow.
        try {
            LogInfoMap info = new LogInfoMap();
            info.addMessage(StringUtils.joinNonEmpty(",",
                    sessionStore.getLoginInfo(),
                    "resolutions:" + DeviceUtils.getScreenResolution(this),
                    "screenSize:" + DeviceUtils.getScreenSize(this),
                    "deviceModel:" + DeviceUtils.getDeviceModel(),
                    "deviceType:" + DeviceUtils.getBuildCharacteristics(),
                    "isPadOfMethod1:" + DeviceUtils.hasLargeScreenLayout(this),
                    "isPadOfMethod2:" + DeviceUtils.isTabletByDiagonal(this),
                    "isPadOfMethod3:" + DeviceUtils.isTabletCharacteristic(),
                    "isPadResult:" + DeviceUtils.isTabletDevice(this)
            ));
            AnalyticsLogManager.getInstance().logInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启安全登录界面
     *
     * @param context      上下文
     * @param securityMode 解锁界面模式或密码登录界面模式
     * @param securityType 操作类型：解锁，更改密码
     */
    public static void launch(Context context, int securityMode, int securityType) {
        Intent intent = new Intent(context, SecurityActivity.class);
        // These extra keys must match the ones read in initViews.
        intent.putExtra("securityMode", securityMode);
        intent.putExtra("securityType", securityType);
        context.startActivity(intent);
    }
}
