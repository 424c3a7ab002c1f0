/*
 * Account screen that shows the signed-in account, its company and its password state, opens the
 * related settings screens, and runs company switching and logout. Switching goes through a chain
 * of callbacks. chooseCompany loads the linked companies and opens the company selector. The
 * selection comes back as SubmitSelectedCompanyEvent, which calls switchCompany. A good response
 * is saved, then linked storages and the language config are loaded, and RefreshUserEvent either
 * restarts the screen or reloads its fields. showLoading and dismissLoading bracket each step, and
 * while loading is shown most row clicks are turned off.
 */
package com.valrabex.wms.android.module.biz.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.login.RefreshUserEvent;
import com.valrabex.wms.android.login.RefreshAccountEvent;
import com.valrabex.wms.android.login.LogoutSucceedEvent;
import com.valrabex.wms.android.login.UserVerifyEvent;
import com.valrabex.wms.android.login.SubmitSelectedCompanyEvent;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.sys.ModifyPasswordType;
import com.valrabex.wms.android.model.user.GetLanguageConfigResponse;
import com.valrabex.wms.android.model.user.GetLinkCompanyListResponse;
import com.valrabex.wms.android.model.user.GetLinkStorageListResponse;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.other.AboutActivity;
import com.valrabex.wms.android.module.biz.other.SettingActivity;
import com.valrabex.wms.android.module.biz.other.ToolsActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountActivity extends BaseActivity {

  @BindView(R.id.id_layout_left)
  View mLayoutLeft;
  @BindView(R.id.id_iv_left)
  ImageView mIvLeft;
  @BindView(R.id.id_toolbar)
  Toolbar mToolbar;
  @BindView(R.id.id_tv_title)
  TextView mTvTitle;
  @BindView(R.id.id_tv_hint)
  TextView mTvPassword;
  @BindView(R.id.id_tv_switch)
  TextView mTvCompany;
  @BindView(R.id.id_tv_content)
  TextView mTvAccount;
  @BindView(R.id.id_tv_content_hint)
  TextView mTvAccountHint;
  @BindView(R.id.id_layout_account)
  View mLayoutAccount;
  @BindView(R.id.id_tv_account)
  TextView mTvLoginAccount;
  @BindView(R.id.id_layout_password)
  View mLayoutPassword;
  @BindView(R.id.id_layout_gesture)
  View mLayoutGesture;
  @BindView(R.id.id_layout_switch)
  View mLayoutSwitchCompany;
  @BindView(R.id.id_layout_setting)
  View mLayoutSetting;
  @BindView(R.id.id_layout_tools)
  View mLayoutTools;
  @BindView(R.id.id_layout_about)
  View mLayoutAbout;
  @BindView(R.id.id_tv_logout)
  TextView mTvLogout;

  /**
   * Handlers treat a null loginAccount as having no account name, a non-empty password and a
   * single company.
   */
  private LoginAccount loginAccount;
  private User user;
  /**
   * Rebuilt from loginAccount by onLinkedCompaniesLoaded and passed to the company selector as the
   * current company.
   */
  private Company company;
  private CustomAlertDialog dialog;
  /**
   * Set by applyLanguageConfig and read by onRefreshUserEvent to choose between restarting the
   * screen and reloading its fields.
   */
  private boolean languageChanged;

  public static void start(Context context) {
    Intent intent = new Intent(context, AccountActivity.class);
    context.startActivity(intent);
  }

  private void loadLanguageConfig() {
    sessionStore.fetchLanguageConfig(new ResponseCallback<GetLanguageConfigResponse>(this) {
      @Override
      public void onError(int errCode, String errMsg) {
        // The null list and null language make applyLanguageConfig fall back to "zh".
        applyLanguageConfig(null, null);
      }

      @Override
      public void onSuccess(GetLanguageConfigResponse response) {
        applyLanguageConfig(response.getLanguagePackList(), response.getSystemLanguage());
      }
    });
  }

  private void applyLanguageConfig(List<String> list, String defaultLanguage) {
    dismissLoading();
    String lastLanguage = settings.getLocale();
    String currentLanguage = Locale.getDefault().getLanguage();
    // The device language is kept if the server offers it; otherwise the server's system language
    // is used, and otherwise "zh". For example, device "fr" with list ["en","zh"] and system
    // language "en" stores "en".
    currentLanguage = StringUtils.isNotEmpty(currentLanguage) ? currentLanguage : "zh";
    if (list != null && list.size() > 0 && list.contains(currentLanguage)) {
      settings.setLocale(currentLanguage);
    } else {
      defaultLanguage = StringUtils.isNotEmpty(defaultLanguage) ? defaultLanguage : "zh";
      settings.setLocale(defaultLanguage);
    }
    // The comparison ignores case and is against the locale stored before this call, so "EN"
    // becoming "en" counts as unchanged.
    languageChanged = !lastLanguage.equalsIgnoreCase(settings.getLocale());
    // Posted even when nothing changed; onRefreshUserEvent then only reloads the fields.
    EventBus.getDefault().post(new RefreshUserEvent());
  }

  private void showErrorMessage(String message) {
    dismissLoading();
    // A null or empty message is replaced by a fixed string resource.
    FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ?
            getString(2131757108) : message, Toast.LENGTH_SHORT);
  }

  private void onLinkedStoragesLoaded(List<Storage> storages) {
    // A null or empty storage list is treated as a failure, and the chain stops before the
    // language config.
    if (storages != null && storages.size() != 0) {
      storageStore.saveStorages(storages);
      loadLanguageConfig();
    } else {
      showErrorMessage(null);
    }
  }

  private void loadLinkedStorages() {
    showLoading();
    sessionStore.fetchLinkStorageList(new ResponseCallback<GetLinkStorageListResponse>(this) {
      @Override
      public void onError(int errorCode, String errorMessage) {
        showErrorMessage(errorMessage);
      }

      @Override
      public void onSuccess(GetLinkStorageListResponse response) {
        onLinkedStoragesLoaded(response.getStorageList());
      }
    });
  }

  private void gotoCompanySelector(String accountId, String account, Company company,
                                   List<Company> linkedCompanies) {
    showLoading();
    CompanySelectorActivity.start(this, account, accountId, company,
            linkedCompanies, null);
    dismissLoading();
  }

  private void onLinkedCompaniesLoaded(List<Company> linkedCompanies) {
    dismissLoading();
    company = buildCompanyFromAccount();
    // Only more than one linked company counts as multi, so a single company hides the switch row.
    // An error arrives here as a null list, which also hides it.
    boolean hasMultiCompanies = linkedCompanies != null && linkedCompanies.size() > 1;
    loginAccount.setHasMultiCompanies(hasMultiCompanies);
    sessionStore.saveLoginAccount(loginAccount);
    updateSwitchCompanyVisibility(hasMultiCompanies);
    String account = loginAccount != null ? loginAccount.getAccount() : null;
    String accountId = loginAccount != null ? loginAccount.getAccountId() : null;
    // The selector opens even after an error, in which case the list is null.
    gotoCompanySelector(accountId, account, company, linkedCompanies);
  }

  private void loadLinkedCompanies() {
    showLoading();
    sessionStore.fetchLinkCompanyList(new ResponseCallback<GetLinkCompanyListResponse>(this) {
      @Override
      public void onError(int errorCode, String errorMessage) {
        onLinkedCompaniesLoaded(null);
      }

      @Override
      public void onSuccess(GetLinkCompanyListResponse response) {
        onLinkedCompaniesLoaded(response.getCompanyList());
      }
    });
  }

  private void refreshAccountInfo() {
    String account = user != null ? user.getAccount() : null;
    String companyName = loginAccount != null ? loginAccount.getCompanyName() : null;
    mTvLoginAccount.setText(account);
    mTvCompany.setText(companyName);
    // Both texts are chosen by whether the account name is non-empty.
    mTvAccount.setText(StringUtils.isNotEmpty(account) ?
            2131756064 : 2131755688);
    mTvAccountHint.setText(StringUtils.isNotEmpty(account) ?
            2131755576 : 2131755516);
  }

  private void refreshPasswordInfo() {
    // A null loginAccount counts as having a password.
    boolean empty = loginAccount != null && loginAccount.isEmptyPassword();
    mTvPassword.setText(empty ? 2131756345 : 2131756067);
  }

  private void refreshViews() {
    refreshAccountInfo();
    refreshPasswordInfo();
    updateSwitchCompanyVisibility(loginAccount != null &&
            loginAccount.isHasMultiCompanies());
  }

  private void updateSwitchCompanyVisibility(boolean hasMulti) {
    mLayoutSwitchCompany.setVisibility(hasMulti ? View.VISIBLE : View.GONE);
  }

  private Company buildCompanyFromAccount() {
    if (loginAccount == null) {
      return null;
    }
    Company company = new Company();
    company.setCompanyId(loginAccount.getCompanyId());
    company.setCompanyName(loginAccount.getCompanyName());
    return company;
  }

  @Override
  protected void onPrimaryKeyUp() {
    // The key acts as the back button only when that button is visible, enabled and clickable.
    if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() &&
            mLayoutLeft.isClickable()) {
      mLayoutLeft.performClick();
    }
  }

  @Override
  protected void onSecondaryKeyUp() {

  }

  @OnClick({
          R.id.id_layout_left
  })
  public void back() {
    finish();
  }

  @OnClick({
          R.id.id_layout_switch
  })
  public void chooseCompany() {
    loadLinkedCompanies();
  }

  @OnClick({
          R.id.id_layout_account
  })
  public void gotoBindAccount() {
    showLoading();
    BindAccountActivity.launch(this, false);
    dismissLoading();
  }

  @OnClick({
	R.id.id_layout_password
  })
  public void gotoModifyPassword() {
    showLoading();
    boolean empty = loginAccount != null && loginAccount.isEmptyPassword();
    ModifyPasswordActivity.start(this,
            empty ? ModifyPasswordType.SETTING : ModifyPasswordType.MODIFY);
    dismissLoading();
  }

  @OnClick({
	R.id.id_layout_gesture
  })
  public void gotoModifyGesture() {
    showLoading();
    SecurityActivity.launch(this, 2, 2);
    dismissLoading();
  }

  @OnClick({
	R.id.id_layout_setting
  })
  public void gotoSetting() {
    showLoading();
    SettingActivity.start(this);
    dismissLoading();
  }

  @OnClick({
	R.id.id_layout_tools
  })
  void gotoTools() {
    showLoading();
    ToolsActivity.start(this);
    dismissLoading();
  }

  @OnClick({
	R.id.id_layout_about
  })
  public void gotoAbout() {
    showLoading();
    AboutActivity.start(this);
    dismissLoading();
  }

  @OnClick({
	R.id.id_tv_logout
  })
  public void logout() {
    showLoading();
    // dialog is created in initListeners, which must have run before this click.
    dialog.show();
    dismissLoading();
  }

  private void cancelLogout(View view) {
    dialog.dismiss();
  }

  private void confirmLogout(View view) {
    // The posted LogoutSucceedEvent reaches onLogoutSucceedEvent here, which finishes this screen, and
    // MainFrameActivity's, which clears the session and opens the login page (only once: a second
    // login page here would answer each login a second time).
    dialog.dismiss();
    boolean frameOpen = AppManager.getInstance().findActivity(MainFrameActivity.class) != null;
    EventBus.getDefault().post(new LogoutSucceedEvent());
    // With no main frame to act on the event, this screen clears the session and opens the login
    // page itself.
    if (!frameOpen) {
      sessionStore.clearSession();
      SecurityActivity.launch(this, 2, 1);
    }
  }

  @Override
  protected void onViewReady() {
    // Reloads account and user from the repository. It also runs on RefreshAccountEvent events, and on
    // RefreshUserEvent events when the language did not change.
    loginAccount = sessionStore.getCurrentLoginAccount();
    user = sessionStore.getCurrentUser();
    refreshViews();
  }

  @Override
  protected int getLayoutId() {
    return 2131492938;
  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initData() {
    mToolbar.setContentInsetsAbsolute(0, 0);
    mLayoutLeft.setVisibility(View.VISIBLE);
    mIvLeft.setImageResource(2131558420);
    mIvLeft.setVisibility(View.VISIBLE);
    mTvTitle.setText(2131756667);
    mTvTitle.setVisibility(View.VISIBLE);
  }

  @Override
  protected void initListeners() {
    // The confirm dialog's two buttons route to cancelLogout and confirmLogout.
    dialog = new CustomAlertDialog(this);
    dialog.setTitleRes(2131755422);
    dialog.setMessageRes(2131755241);
    dialog.setNegativeButton(2131755051, (view) -> cancelLogout(view));
    dialog.setPositiveButton(2131755100, (view) -> confirmLogout(view));
  }

  @Override
  protected void onLoginSucceed(LoginResponse loginResponse) {
    // The account name comes from the stored login account, because onLoginResponse needs a
    // non-empty one to reopen the selector.
    String account = loginAccount != null ? loginAccount.getAccount() : null;
    onLoginResponse(account, loginResponse);
  }

  private void onUserUnverified(String tempToken,
                                List<String> verifyUserList) {
    dismissLoading();
    FeedbackUtils.showToastRes(this, 2131757630, Toast.LENGTH_SHORT);
    // Handled by onUserVerifyEvent in this class, which opens the verification screen.
    EventBus.getDefault().post(new UserVerifyEvent(tempToken, verifyUserList));
  }

  private void saveLoginInfo(String accountId, String account, boolean modifyPassword,
                             boolean emptyPassword, Company company, User user,
                             boolean hasMultiCompanies) {
    // Nothing is saved when company or user is missing. An empty accountId still saves company and
    // user but skips the login account.
    if (company == null || user == null) {
      return;
    }
    if (StringUtils.isNotEmpty(accountId)) {
      LoginAccount loginAccount = sessionStore.findLoginAccount(accountId);
      // A new record is made for an unknown accountId; otherwise the stored record is updated in
      // place. Both paths stamp the current time as last login.
      if (loginAccount == null) {
        loginAccount = new LoginAccount(accountId, account, company.getCompanyId(),
                company.getCompanyName(), user.getUserId(), user.getUserNick(), null,
                user.getToken(), hasMultiCompanies, modifyPassword, emptyPassword,
                false, System.currentTimeMillis());
      } else {
        loginAccount.setCompanyId(company.getCompanyId());
        loginAccount.setCompanyName(company.getCompanyName());
        loginAccount.setUserId(user.getUserId());
        loginAccount.setUserNick(user.getUserNick());
        loginAccount.setAccountId(accountId);
        loginAccount.setAccount(account);
        loginAccount.setToken(user.getToken());
        loginAccount.setHasMultiCompanies(hasMultiCompanies);
        loginAccount.setModifyPassword(modifyPassword);
        loginAccount.setEmptyPassword(emptyPassword);
        loginAccount.setLastLoginTime(System.currentTimeMillis());
      }
      sessionStore.saveLoginAccount(loginAccount);
    }
    companyRepository.saveCompany(company);
    sessionStore.setUser(user);
  }

  private void loginWithCompany(String accountId, String account, Company company) {
    showLoading();
    String companyId = company != null ? company.getCompanyId() : null;
    // Each of the three outcomes calls a method that dismisses the loading state.
    sessionStore.switchCompany(accountId, companyId, new ResponseCallback<LoginResponse>(this) {
      @Override
      public void onError(int errorCode, String errorMessage) {
        onLoginFailed(errorMessage);
      }

      @Override
      public void onUserUnverified(LoginResponse response) {
        String tempToken = response.getTempToken();
        List<String> names = response.getVerifyAccountList();
        AccountActivity.this.onUserUnverified(tempToken, names);
      }

      @Override
      public void onSuccess(LoginResponse response) {
        onLoginResponse(account, response);
      }
    });
  }

  private void onLoginResponse(String account, LoginResponse response) {
    dismissLoading();
    String accountId = response.getAccountId();
    Company company = response.getCompany();
    User user = response.getUser();
    List<Company> linkedCompanies = response.getLinkCompanyList();
    boolean modifyPassword = response.isModifyPassword();
    boolean emptyPassword = response.isEmptyPassword();
    // When the response has no company, the selector reopens if there is an account name and at
    // least one linked company, passing this.company; otherwise a toast is shown.
    if (company == null) {
      if (StringUtils.isNotEmpty(account) && linkedCompanies != null
              && linkedCompanies.size() > 0) {
        gotoCompanySelector(accountId, account, this.company, linkedCompanies);
      } else {
        FeedbackUtils.showToastRes(this, 2131756964,
                Toast.LENGTH_SHORT);
      }
      return;
    }
    // An expired company shows a toast, and the selector reopens only when more than one company
    // is linked.
    if (company.isExpired()) {
      FeedbackUtils.showToastRes(this, 2131756963,
              Toast.LENGTH_SHORT);
      if (StringUtils.isNotEmpty(account) && linkedCompanies != null && linkedCompanies.size() > 1) {
        this.gotoCompanySelector(accountId, account, this.company, linkedCompanies);
      }
      return;
    }
    FeedbackUtils.showToastRes(this, 2131757591,
            Toast.LENGTH_SHORT);
    // The multi flag follows the same rule as onLinkedCompaniesLoaded: for example, three linked
    // companies give true and one gives false.
    saveLoginInfo(accountId, account, modifyPassword, emptyPassword,
            company, user, linkedCompanies != null && linkedCompanies.size() > 1);
    // Continues the chain: storages first, then the language config, then RefreshUserEvent.
    loadLinkedStorages();
  }

  private void onLoginFailed(String message) {
    dismissLoading();
    FeedbackUtils.showToastMessage(this, !StringUtils.isNotEmpty(message) ?
            getString(2131757249) : message, Toast.LENGTH_SHORT);
  }

  @Override
  protected void onLoadingShown() {
    super.onLoadingShown();
    // Taps on these rows are ignored while loading is shown; onLoadingDismissed restores them.
    mLayoutAccount.setClickable(false);
    mLayoutPassword.setClickable(false);
    mLayoutGesture.setClickable(false);
    mLayoutSetting.setClickable(false);
    mLayoutTools.setClickable(false);
    mLayoutAbout.setClickable(false);
    mTvLogout.setClickable(false);
  }

  @Override
  protected void onLoadingDismissed() {
    super.onLoadingDismissed();
    mLayoutAccount.setClickable(true);
    mLayoutPassword.setClickable(true);
    mLayoutGesture.setClickable(true);
    mLayoutSetting.setClickable(true);
    mLayoutTools.setClickable(true);
    mLayoutAbout.setClickable(true);
    mTvLogout.setClickable(true);
  }

  @Subscribe
  public void onLogoutSucceedEvent(LogoutSucceedEvent stub) {
    // Logout, whether confirmed here or posted elsewhere, closes this screen.
    finish();
  }

  @Subscribe
  public void onRefreshUserEvent(RefreshUserEvent frame) {
    // Restart the screen so a changed language takes effect
    if (languageChanged) {
      start(this);
      finish();
    } else {
      onViewReady();
    }
  }

  @Subscribe
  public void onRefreshAccountEvent(RefreshAccountEvent flag) {
    onViewReady();
  }

  @Subscribe
  public void onUserVerifyEvent(UserVerifyEvent names) {
    // UserVerifyEvent is built with the temp token as its first argument, so getAccount() returns
    // that token.
    String tempToken = names.getAccount();
    List<String> verifyUserList = names.getNames();
    // A null or empty list shows a toast instead of opening the verification screen.
    if (verifyUserList == null || verifyUserList.size() == 0) {
      FeedbackUtils.showToastRes(this, 2131757029, Toast.LENGTH_SHORT);
      return;
    }
    VerifyAccountActivity.launch(this, 1, tempToken, verifyUserList);
  }

  @Subscribe
  public void onSubmitSelectedCompanyEvent(SubmitSelectedCompanyEvent event) {
    // Only the foreground account screen handles the selection
    Activity topActivity = AppManager.getInstance().getTopActivity();
    if (!(topActivity instanceof AccountActivity)) {
      return;
    }
    String accountId = event.getAccountId();
    String account = event.getAccount();
    Company company = event.getCompany();
    // A selection without an account name or a company is ignored.
    if (StringUtils.isEmpty(account) || company == null) {
      return;
    }
    // An expired company is refused here, before any switch request is sent.
    if (company.isExpired()) {
      FeedbackUtils.showToastRes(this, 2131756963, Toast.LENGTH_SHORT);
      return;
    }
    loginWithCompany(accountId, account, company);
  }
}
