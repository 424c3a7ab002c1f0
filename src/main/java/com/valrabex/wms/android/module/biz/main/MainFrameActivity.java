/*
 * Serves as the home screen after login. It loads the cached account, user and storages, picks a
 * current storage and fetches that storage's profile from the server. It then filters the modules
 * into an "all" list and a favourites list, each shown by a fragment in a two-page pager. Most
 * calls run along one chain: onViewReady → loadStorages → applyCurrentStorage → loadStorageProfile
 * → applyStorageProfile, which reloads the modules and goods-card config and starts a one-minute
 * task-count timer. EventBus handlers drive storage switching, favourite editing, module
 * launching, update prompts and logout. The shared fields moduleList, favModuleList, editMode and
 * paused tie these paths together.
 */
package com.valrabex.wms.android.module.biz.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.event.ChangeDisplayModeEvent;
import com.valrabex.wms.android.login.RefreshUserEvent;
import com.valrabex.wms.android.login.FinishUnlockEvent;
import com.valrabex.wms.android.login.UserExpiredEvent;
import com.valrabex.wms.android.login.LogoutSucceedEvent;
import com.valrabex.wms.android.module.DeleteFavModuleEvent;
import com.valrabex.wms.android.module.AddFavModuleEvent;
import com.valrabex.wms.android.module.EditFavModuleListEvent;
import com.valrabex.wms.android.module.SelectModuleEvent;
import com.valrabex.wms.android.module.StartAddFavModuleEvent;
import com.valrabex.wms.android.event4.ChangeStorageEvent;
import com.valrabex.wms.android.device.AppUpdateHolder;
import com.valrabex.wms.android.util.AccountUtils;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.DeviceUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardConfigUtils;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goodscard.GoodsCardFontStyle;
import com.valrabex.wms.android.model.job.GetModuleTaskCountResponse;
import com.valrabex.wms.android.model.job.ModuleTaskCountDto;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenRule;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;
import com.valrabex.wms.android.model.sys.AppUpdate;
import com.valrabex.wms.android.model.sys.Customization;
import com.valrabex.wms.android.model.sys.ModifyPasswordType;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.model.user.GetUserGoodsCardConfigResponse;
import com.valrabex.wms.android.model.user.GetUserStorageProfileResponse;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.PdaUserConfig;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserStorageProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.base.BaseFragment;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.other.AboutActivity;
import com.valrabex.wms.android.module.biz.other.UpdateActivity;
import com.valrabex.wms.android.module.biz.security.AccountActivity;
import com.valrabex.wms.android.module.biz.security.BindAccountActivity;
import com.valrabex.wms.android.module.biz.security.ModifyPasswordActivity;
import com.valrabex.wms.android.module.biz.security.SecurityActivity;
import com.valrabex.wms.android.module.biz.storage.StorageSelectorAdapter;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.receiver.ScreenBroadcastReceiver;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.CustomizationService;
import com.valrabex.wms.android.service.UpdateService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * sessionStore, storageStore and settings are not declared here; they come from BaseActivity and
 * hold the cached session, storage data and device settings that this class reads and writes.
 */
public class MainFrameActivity extends BaseActivity {

    /**
     * Taken from the JobServiceImpl singleton in initServices; only refreshTaskCounts uses it, to
     * fetch per-module task counts.
     */
    private JobService moduleTaskService;

    /**
     * 数据初始化
     */

    private User user;

    /**
     * Last successfully logged-in account from sessionStore; checkModifyPassword and
     * checkLockPattern read it, and a null value makes both checks pass without prompting.
     */
    private LoginAccount loginAccount;

    /**
     * Read from the launching intent's "customization" extra in initViews and handed to
     * CustomizationService once storage permission is available.
     */
    private Customization customization;

    /**
     * Selected storage; its id is written to the session as the login storage id, and its name
     * fills the left toolbar text outside edit mode.
     */
    private Storage currentStorage;
    private UserStorageProfile storageProfile;
    /**
     * Holds the raw server list until reloadModules replaces it with the filtered list;
     * applyTaskCounts writes counts into these module objects.
     */
    private List<Module> moduleList;
    /**
     * Chosen from moduleList by cached favourite codes; saveFavModuleEdits overwrites it with the
     * fragment's edited list before the server call.
     */
    private List<Module> favModuleList;
    private StoragePolicy storagePolicy;
    private List<ProduceBatchCodeGenRule> batchCodeRules;
    private PdaUserConfig userConfig;
    /**
     * Company version type from the profile response, or -1 when there are no storages and no
     * profile is fetched.
     */
    private int comVersionType;

    /**
     * True from onStop until onResume; while set, timer ticks do nothing and update results are
     * deferred instead of shown.
     */
    private boolean paused;
    /**
     * Reset to 0 in onResume and applyStorageProfile so that the timer's immediate first tick
     * passes the 60-second gate in refreshTaskCounts.
     */
    private long lastRefreshTime;

    /**
     * UI初始化
     */

    private AllModuleFragment allFragment;
    /**
     * Both fragments are kept as fields so that module lists and edit commands can be pushed to
     * them; onDestroy clears them, and every use checks for null except addFavModules.
     */
    private FavModuleFragment favFragment;

    /**
     * Fed the storage list and the selected id in loadStorages; it renders the drawer's storage
     * list.
     */
    private StorageSelectorAdapter storageAdapter;

    private CustomAlertDialog emptyPasswordDialog;
    /**
     * Both dialogs are built once in initListeners and reused by the check methods; their buttons
     * call the onXxx handlers at the end of the class.
     */
    private CustomAlertDialog lockPatternDialog;

    /**
     * Registered in initListeners; logout unregisters it and sets it to null so that onDestroy
     * skips a second unregister.
     */
    private ScreenBroadcastReceiver screenReceiver;

    /**
     * Time of the last back press that showed the exit toast; a second press within 1500 ms exits
     * the app.
     */
    private long lastBackPressTime;

    /**
     * While true, the toolbar shows the edit label and the complete button, module taps and
     * add-favourite requests are ignored, and delete events are accepted.
     */
    private boolean editMode = false;
    /**
     * Stays true until the first refreshModuleLists picks the starting page; later reloads keep
     * the user's current page.
     */
    private boolean initialTab = true;

    /**
     * Guards against overlapping task-count requests; set before the request and cleared in
     * applyTaskCounts on every outcome.
     */
    private boolean refreshingTaskCounts = false;

    /**
     * 定时刷新数据
     */

    private boolean profileLoaded = false;

    /**
     * A cancelled java.util.Timer cannot schedule again, so startRefreshTimer always builds a new
     * Timer and task.
     */
    private Timer refreshTimer;

    private TimerTask refreshTask;

    /**
     * Update found while this screen was not in front; onResume shows it. With hasPendingUpdate
     * true and this field null, onResume runs the login checks instead.
     */
    private AppUpdate pendingUpdate;

    private boolean hasPendingUpdate;

    /**
     * Starts at -1 so that the first selectTab call always paints the tab icons and colours.
     */
    private int currentTab = -1;

    /**
     * Makes checkPendingDialogs run its prompts at most once per activity instance.
     */
    private boolean loginChecksDone;

    @BindView(R.id.layout_main)
    DrawerLayout mLayoutMain;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_toolbar_left)
    View mLayoutLeft;
    @BindView(R.id.iv_toolbar_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_toolbar_left)
    TextView mTvLeft;
    @BindView(R.id.layout_toolbar_right)
    View mLayoutRight;
    @BindView(R.id.iv_toolbar_right)
    ImageView mIvRight;
    @BindView(R.id.tv_toolbar_right)
    TextView mTvRight;
    @BindView(R.id.rv_storage_list)
    RecyclerView mRvStorageList;
    @BindView(R.id.vp_module)
    ViewPager mVpModule;
    @BindView(R.id.iv_module_all)
    ImageView mIvAll;
    @BindView(R.id.tv_module_all)
    TextView mTvAll;
    @BindView(R.id.iv_module_fav)
    ImageView mIvFav;
    @BindView(R.id.tv_module_fav)
    TextView mTvFav;

    /**
     * Layout that holds the drawer, toolbar, storage list, module pager and the two tab buttons
     * bound below.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_frame;
    }

    /**
     * Empty on purpose here; post-login work runs through onViewReady and the event handlers.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {

    }

    /**
     * A hardware key maps to a tap on the left toolbar area, but only when that area is visible,
     * enabled and clickable; onLoadingShown clears clickability, so key presses during loading are
     * dropped.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Same rule as onPrimaryKeyUp, applied to the right toolbar area.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Makes both toolbar areas unclickable while a loading indicator is up, which also blocks the
     * hardware-key shortcuts.
     */
    @Override
    protected void onLoadingShown() {

        super.onLoadingShown();

        mLayoutLeft.setClickable(false);
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {

        super.onLoadingDismissed();

        mLayoutLeft.setClickable(true);
        mLayoutRight.setClickable(true);
    }

    /**
     * Order matters: user and loginAccount must be loaded before loadStorages, because it may call
     * user.setWorkingStorageId, and before the later prompt checks read them. RefreshUserEvent
     * reruns this whole sequence.
     */
    @Override
    protected void onViewReady() {

        // 加载最近一次登录成功的账号, 已登录
        this.loadLoginAccount();

        // 加载缓存的用户信息
        this.loadUser();

        // 加载缓存的仓库列表，默认仓库并设置到Token
        this.loadStorages();

        // 启动定制化服务
        this.startCustomization();

        // 检查版本更新
        this.checkUpdate();
    }

    /**
     * A click on the all-modules tab selects page 0, and any other bound view selects page 1
     * (favourites); the pager listener then repaints the tabs through selectTab.
     */
    @OnClick
    public void changeTab(View view) {

        int page = view.getId() == R.id.layout_all_module ? 0 : 1;
        mVpModule.setCurrentItem(page);
    }

    @Override
    protected void initServices() {

        super.initServices();

        this.moduleTaskService = JobServiceImpl.getInstance();
    }

    /**
     * In the toolbar, the left side shows a back arrow and the storage name cut to one line. The
     * right side shows an icon, and its "complete" text stays hidden until enterEditMode shows it.
     */
    @Override
    protected void initData() {

        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvLeft.setMaxWidth(DensityUtils.dpToPx(this, getResources().getDimension(R.dimen.bar_text_max_width)));
        mTvLeft.setMaxLines(1);
        mTvLeft.setEllipsize(TextUtils.TruncateAt.END);
        mTvLeft.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.ic_all);
        mIvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.common_desc_complete);
        mTvRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {

        emptyPasswordDialog = new CustomAlertDialog(this);
        emptyPasswordDialog.setTitleRes(R.string.common_title_empty_password);
        emptyPasswordDialog.setMessageRes(R.string.hint_empty_password);
        emptyPasswordDialog.setNegativeButton(R.string.common_desc_cancel, v -> onEmptyPasswordLater(v));
        emptyPasswordDialog.setPositiveButton(R.string.common_desc_confirm, v -> onSetPasswordClick(v));

        lockPatternDialog = new CustomAlertDialog(this);
        lockPatternDialog.setTitleRes(R.string.common_title_empty_lock_pattern);
        lockPatternDialog.setMessageRes(R.string.hint_lock_pattern);
        lockPatternDialog.setNegativeButton(R.string.common_desc_cancel, v -> onLockPatternLater(v));
        lockPatternDialog.setPositiveButton(R.string.common_desc_confirm, v -> onLockPatternSetClick(v));

        // Locked closed, the drawer cannot be swiped open; onLeftClick still opens it with
        // openDrawer, because the lock mode only limits user gestures.
        mLayoutMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mRvStorageList.setLayoutManager(new LinearLayoutManager(this));
        mRvStorageList.setHasFixedSize(true);
        storageAdapter = new StorageSelectorAdapter(this);
        mRvStorageList.setAdapter(storageAdapter);

        // Page 0 is always the all-modules fragment and page 1 the favourites fragment; changeTab,
        // selectTab and refreshModuleLists all rely on this order.
        allFragment = new AllModuleFragment();
        favFragment = new FavModuleFragment();
        final List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(allFragment);
        fragments.add(favFragment);
        // A behaviour value of 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT in androidx, so only the
        // visible page's fragment is resumed.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        mVpModule.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // The tab index is derived from the fragment type rather than the position, so a swipe
            // repaints the matching tab and leaves edit mode when the "all" tab is chosen.
            @Override
            public void onPageSelected(int position) {

                BaseFragment fragment = fragments.get(position);
                selectTab(fragment instanceof AllModuleFragment ? 0 : 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mVpModule.setAdapter(pagerAdapter);

        // Registered here, once per activity; logout and onDestroy are the two places that
        // unregister it.
        this.registerScreenReceiver();
    }

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        if (intent != null) {
            // The extra may be absent, in which case customization stays null and
            // onRequestPermissionsResult skips starting the service.
            this.customization = (Customization) intent.getSerializableExtra("customization");
        }
    }

    /**
     * A null or empty selection does nothing; otherwise the merged favourite codes go to the
     * server, and local lists change only after success.
     */
    @Subscribe
    public void onAddFavModuleEvent(AddFavModuleEvent event) {

        List<Module> modules = event.getModules();
        if (modules == null || modules.size() == 0) {
            return;
        }
        saveFavModules(modules);
    }

    /**
     * Priority order: close an open drawer, then leave edit mode, then the double-press exit. For
     * example, presses at 0 ms and 1200 ms exit the app, while presses at 0 ms and 1600 ms show
     * the toast again and restart the window from 1600.
     */
    @Override
    public void onBackPressed() {

        if (mLayoutMain.isDrawerOpen(Gravity.START)) {
            mLayoutMain.closeDrawer(Gravity.START);
        } else if (editMode) {
            exitEditMode();
        } else {
            final long now = System.currentTimeMillis();
            if (now - lastBackPressTime < 1500) {
                AppManager.getInstance().exitApp(this);
            } else {
                lastBackPressTime = now;
                FeedbackUtils.showToastRes(this, R.string.common_hint_press_once_to_exit, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Re-fetches the profile so that applyStorageProfile re-evaluates pad mode and rebuilds the
     * module lists for the new display mode.
     */
    @Subscribe
    public void onChangeDisplayModeEvent(ChangeDisplayModeEvent event) {

        // 重新加载仓储选择信息
        loadStorageProfile();
    }

    /**
     * The drawer closes every time, but work is done only when the new storage id is non-empty and
     * differs from the current one; picking the current storage just closes the drawer.
     */
    @Subscribe
    public void onChangeStorageEvent(ChangeStorageEvent event) {

        Storage storage = event.getStorage();

        mLayoutMain.closeDrawer(Gravity.START);

        final String srcId = currentStorage != null ? currentStorage.getStorageId() : null;
        final String dstId = storage != null ? storage.getStorageId() : null;
        if (StringUtils.isNotEmpty(dstId) && !dstId.equals(srcId)) {
            currentStorage = storage;
            mTvLeft.setText(storage.getStorageName());

            // Needs user to have been loaded by onViewReady; the new id goes on the user and the
            // session, and then the profile is re-fetched.
            user.setWorkingStorageId(currentStorage.getStorageId());
            applyCurrentStorage();
        }
    }

    /**
     * Because && binds tighter than ||, an update is shown at once when AboutActivity is on top,
     * even if paused is set, or when this activity is on top and not paused. With no update and
     * this activity in front, the login prompts run. Any other result is stored for onResume.
     */
    @Subscribe
    public void onCheckUpdateEvent(AppUpdateHolder event) {

        AppUpdate appUpdate = event.getAppUpdate();
        if (appUpdate != null && ((AppManager.getInstance().getTopActivity() instanceof AboutActivity) || (AppManager.getInstance().getTopActivity() instanceof MainFrameActivity) && !paused)) {
            showUpdate(appUpdate);
        } else if (AppManager.getInstance().getTopActivity() instanceof MainFrameActivity && appUpdate == null && !paused) {
            checkPendingDialogs();
        } else {
            hasPendingUpdate = true;
            pendingUpdate = appUpdate;
        }
    }

    /**
     * Accepted only in edit mode and only for modules with a code and without isAddModule. The
     * change goes to the fragment's list, not to favModuleList, so it lasts only if the edit is
     * saved.
     */
    @Subscribe
    public void onDeleteFavModuleEvent(DeleteFavModuleEvent event) {

        if (!editMode) {
            return;
        }
        Module module = event.getModule();
        String code = module != null ? module.getCode() : null;
        if (StringUtils.isEmpty(code) || module.isAddModule()) {
            return;
        }
        favFragment.updateModules(moduleList, module);
    }

    /**
     * screenReceiver is null after logout, so the unregister is skipped then. Both the timer and
     * its task are cancelled so that no tick runs after destruction.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        allFragment = null;
        favFragment = null;
    }

    /**
     * Repeated requests while editing are ignored, so startEdit is called once per editing
     * session.
     */
    @Subscribe
    public void onEditFavModuleListEvent(EditFavModuleListEvent event) {

         if (!editMode) {
            enterEditMode();
        }
    }

    /**
     * Re-checks for an update after unlock only if the last stamped check was more than 24 × 60 ×
     * 60 × 1000 = 86,400,000 ms ago; showUpdate writes that stamp.
     */
    @Subscribe
    public void onFinishUnlockEvent(FinishUnlockEvent event) {

        final long now = System.currentTimeMillis();
        if (now - sessionStore.getAppCheckUpdateTime() > 24 * 60 * 60 * 1000) {
            checkUpdate();
        }
    }

    /**
     * In edit mode the left area acts as cancel: exitEditMode resets the fragment to favModuleList
     * and drops unsaved changes.
     */
    @OnClick
    public void onLeftClick() {

        if (editMode) {
            exitEditMode();
        } else {
            mLayoutMain.openDrawer(Gravity.START);
        }
    }

    /**
     * Skipped when a SecurityActivity already exists, because logout launches one itself;
     * onLoadProfileFailed also posts this event.
     */
    @Subscribe
    public void onLogoutSucceedEvent(LogoutSucceedEvent event) {

        if (AppManager.getInstance().findActivity(SecurityActivity.class) != null) {
            return;
        }
        this.logout();
    }

    /**
     * Re-runs the full start-up chain, including a new profile fetch and a new update check.
     */
    @Subscribe
    public void onRefreshUserEvent(RefreshUserEvent event) {

        onViewReady();
    }

    /**
     * Only the first permission and result are checked. Customization starts only when that entry
     * is WRITE_EXTERNAL_STORAGE and granted; any other outcome, including an empty result array,
     * shows the permission toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[0])) {
            if (customization != null) {
                CustomizationService.start(this, customization);
            }
        } else {
            FeedbackUtils.showToastRes(this, R.string.hint_permission_required_storage, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Replays an update deferred by onCheckUpdateEvent, then clears the deferral. The timer
     * cancelled in onStop is rebuilt only after a profile has been applied, and because
     * lastRefreshTime is zeroed, its first tick refreshes at once.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (hasPendingUpdate) {
            if (pendingUpdate != null) {
                showUpdate(pendingUpdate);
            } else {
                checkPendingDialogs();
            }
            pendingUpdate = null;
            hasPendingUpdate = false;
        }

        paused = false;
        lastRefreshTime = 0;

        if (profileLoaded) {
            this.startRefreshTimer();
        }
    }

    /**
     * Ignored while loading; in edit mode the right area saves the favourite edits, otherwise it
     * opens the account page.
     */
    @OnClick
    public void onRightClick() {

        if (isLoadingShowing()) {
            return;
        }
        if (editMode) {
            saveFavModuleEdits();
        } else {
            this.openAccountPage();
        }
    }

    /**
     * Ignored in edit mode and while a ModuleFastJumpActivity is open; modules without a code, or
     * with isAddModule, are never launched.
     */
    @Subscribe
    public void onSelectModuleEvent(SelectModuleEvent event) {

        if (editMode) {
            return;
        }
        if (AppManager.getInstance().findActivity(ModuleFastJumpActivity.class) != null) {
            return;
        }
        Module module = event.getModule();
        String code = module != null ? module.getCode() : null;
        if (StringUtils.isEmpty(code) || module.isAddModule()) {
            return;
        }
        showLoading();
        ModuleLauncher.openModule(this, module);
        dismissLoading();
    }

    /**
     * Ignored in edit mode or when an AddFavModuleActivity already exists; that screen gets both
     * lists, and its choice comes back as an AddFavModuleEvent.
     */
    @Subscribe
    public void onStartAddFavModuleEvent(StartAddFavModuleEvent event) {

        if (editMode) {
            return;
        }
        if (AppManager.getInstance().findActivity(AddFavModuleActivity.class) != null) {
            return;
        }
        showLoading();
        AddFavModuleActivity.start(this, moduleList, favModuleList);
        dismissLoading();
    }

    /**
     * Sets paused and cancels the timer, but keeps the field; startRefreshTimer later replaces the
     * cancelled Timer with a new one.
     */
    @Override
    protected void onStop() {

        super.onStop();

        paused = true;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Same guard as onLogoutSucceedEvent, with an expiry toast shown before logging out.
     */
    @Subscribe
    public void onUserExpiredEvent(UserExpiredEvent event) {

        if (AppManager.getInstance().findActivity(SecurityActivity.class) != null) {
            return;
        }
        FeedbackUtils.showToastRes(this, R.string.hint_user_expired, Toast.LENGTH_SHORT);
        this.logout();
    }

    private void openAccountPage() {

        showLoading();
        AccountActivity.start(this);
        dismissLoading();
    }

    /**
     * Customization travels as a Serializable extra under "customization", the same key initViews
     * reads.
     */
    public static void start(Context context, Customization customization) {

        Intent intent = new Intent(context, MainFrameActivity.class);
        intent.putExtra("customization", customization);
        context.startActivity(intent);
    }

    private void loadLoginAccount() {

        loginAccount = sessionStore.getCurrentLoginAccount();
    }

    /**
     * favModuleList takes the fragment's edited order before the request, so it holds the edited
     * list even if saving fails. Codes that are empty or come from isAddModule entries are
     * dropped, and an empty list is still sent.
     */
    private void saveFavModuleEdits() {

        favModuleList = favFragment != null ? favFragment.getModules() : null;

        List<String> codes = new ArrayList<>();
        if (favModuleList != null && favModuleList.size() > 0) {
            for (Module favModule : favModuleList) {
                String code = favModule.getCode();
                if (StringUtils.isEmpty(code) || favModule.isAddModule()) {
                    continue;
                }

                codes.add(code);
            }
        }

        sessionStore.updateFavModuleList(codes, new ResponseCallback<BaseResponse>(this) {

            @Override
            public void onSuccess(BaseResponse response) {

                onSaveEditSucceeded();
            }

            @Override
            public void onError(int code, String message) {

                onSaveEditFailed();
            }
        });
    }

    /**
     * Acts only if still in edit mode. exitEditMode pushes favModuleList back to the fragment, and
     * then the codes are cached in settings.
     */
    private void onSaveEditSucceeded() {

        dismissLoading();

        if (editMode) {
            exitEditMode();
            saveFavModuleCodes();
            FeedbackUtils.showToastRes(this, R.string.module_hint_update_fav_module_success, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The edit mode and the edited list are kept on failure, so the user can press complete again.
     */
    private void onSaveEditFailed() {

        dismissLoading();

        if (editMode) {
            FeedbackUtils.showToastRes(this, R.string.module_hint_update_fav_module_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * saveModuleCodes must run first, because refreshModuleLists rebuilds both lists from the
     * codes it writes into settings.
     */
    private void reloadModules() {

        showLoading();

        this.saveModuleCodes();
        this.refreshModuleLists();

        dismissLoading();
    }

    /**
     * Stamps the check time used by the 24-hour rule in onFinishUnlockEvent, then opens the update
     * screen.
     */
    private void showUpdate(AppUpdate appUpdate) {

        if (appUpdate != null) {
            sessionStore.setAppCheckUpdateTime(System.currentTimeMillis());
            UpdateActivity.launch(this, appUpdate);
        }
    }

    /**
     * Hides both toolbar icons, shows the edit label and the complete button, and puts the
     * favourites fragment into edit state.
     */
    private void enterEditMode() {

        editMode = true;

        mIvLeft.setVisibility(View.GONE);
        mTvLeft.setText(R.string.common_desc_edit);
        mIvRight.setVisibility(View.GONE);
        mTvRight.setVisibility(View.VISIBLE);

        if (favFragment != null) {
            favFragment.startEdit();
        }
    }

    /**
     * Restores the storage name, or null when none is selected, and the toolbar icons. The
     * fragment's list is reset to favModuleList, which after a successful save already holds the
     * edited list.
     */
    private void exitEditMode() {

        editMode = false;

        mIvLeft.setVisibility(View.VISIBLE);
        mTvLeft.setText(currentStorage != null ? currentStorage.getStorageName() : null);
        mIvRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.GONE);

        if (favFragment != null) {
            favFragment.cancelEdit();
            favFragment.setModules(favModuleList);
        }
    }

    /**
     * Runs once. The checks go in order: bind account, then password, then lock pattern. Each
     * returns false when it has shown a prompt, so at most one prompt appears at a time.
     */
    private void checkPendingDialogs() {
        if (loginChecksDone) {
            return;
        }
        loginChecksDone = true;

        if (!checkBindAccount()) {
            return;
        }

        if (!checkModifyPassword()) {
            return;
        }

        if (!checkLockPattern()) {
            return;
        }
    }

    /**
     * Prompts only for a loaded user whose account id is empty, and only when this activity is on
     * top.
     */
    private boolean checkBindAccount() {

        if (user != null && StringUtils.isEmpty(user.getAccountId()) && (AppManager.getInstance().getTopActivity() instanceof MainFrameActivity)) {
            BindAccountActivity.launch(this, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A forced change opens the password screen, in SETTING mode when the password is empty and in
     * MODIFY mode otherwise, but only when this activity is on top. Without a forced change, an
     * empty password shows the dialog without the top-activity check.
     */
    private boolean checkModifyPassword() {

        if (loginAccount != null && loginAccount.isModifyPassword() && (AppManager.getInstance().getTopActivity() instanceof MainFrameActivity)) {
            ModifyPasswordActivity.start(this, loginAccount.isEmptyPassword() ? ModifyPasswordType.SETTING : ModifyPasswordType.MODIFY);
            return false;
        } else if (loginAccount != null && loginAccount.isEmptyPassword()) {
            emptyPasswordDialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Prompts when the account has no lock pattern, has not chosen to ignore that, and this
     * activity is on top.
     */
    private boolean checkLockPattern() {

        if (loginAccount != null && StringUtils.isEmpty(loginAccount.getLockPattern()) && !loginAccount.isIgnoreEmptyLockPattern() && (AppManager.getInstance().getTopActivity() instanceof MainFrameActivity)) {
            lockPatternDialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The task runs at once and then every 60,000 ms on the Timer's own background thread; ticks
     * while paused do nothing.
     */
    private void startRefreshTimer() {

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTask = new TimerTask() {

            @Override
            public void run() {
                if (!paused) {
                    refreshTaskCounts();
                }
            }
        };
        refreshTimer.schedule(refreshTask, 0, 60 * 1000);
    }

    /**
     * Two gates apply: a request already in flight, and less than 60 s since the last refresh. For
     * example, with lastRefreshTime = 0 the first tick passes, and a tick exactly 60,000 ms later
     * also passes, because the test is strictly less than.
     */
    private void refreshTaskCounts() {

        if (refreshingTaskCounts) {
            return;
        }
        final long now = System.currentTimeMillis();
        if (now - lastRefreshTime < 60 * 1000) {
            return;
        }

        refreshingTaskCounts = true;
        lastRefreshTime = now;

        // One code per module, unfiltered, in moduleList order; with no modules,
        // applyTaskCounts(null) only clears the in-flight flag.
        final List<String> codes = new ArrayList<>();
        if (moduleList != null && moduleList.size() > 0) {
            for (Module module : moduleList) {
                codes.add(module.getCode());
            }
        }
        if (codes.size() == 0) {
            applyTaskCounts(null);
            return;
        }

        moduleTaskService.fetchModuleTaskCount(codes, new ResponseCallback<GetModuleTaskCountResponse>(this) {

            @Override
            public void onSuccess(GetModuleTaskCountResponse response) {

                applyTaskCounts(response.getCountList());
            }

            @Override
            public void onError(int code, String message) {

                applyTaskCounts(null);
            }
        });
    }

    /**
     * The in-flight flag is cleared first, so even a failed or empty result lets the next tick try
     * again. Each module in both lists takes the count of every entry with an equal code, which
     * means module codes must be non-null here.
     */
    private void applyTaskCounts(List<ModuleTaskCountDto> taskCountList) {

        refreshingTaskCounts = false;

        if (taskCountList == null || taskCountList.size() == 0) {
            return;
        }
        if (moduleList != null && moduleList.size() > 0) {
            for (Module module : moduleList) {
                for (ModuleTaskCountDto taskCount : taskCountList) {
                    if (module.getCode().equals(taskCount.getCode())) {
                        module.setCount(taskCount.getCount());
                    }
                }
            }
        }
        if (favModuleList != null && favModuleList.size() > 0) {
            for (Module module : favModuleList) {
                for (ModuleTaskCountDto taskCount : taskCountList) {
                    if (module.getCode().equals(taskCount.getCode())) {
                        module.setCount(taskCount.getCount());
                    }
                }
            }
        }

        // Re-renders both fragments from the updated lists without re-filtering the modules.
        this.refreshModuleViews();
    }

    /**
     * On error, null is applied, which also replaces the cached config with null.
     */
    private void loadGoodsCardConfig() {

        sessionStore.fetchGoodsCardConfig(new ResponseCallback<GetUserGoodsCardConfigResponse>(this) {
            @Override
            public void onSuccess(GetUserGoodsCardConfigResponse response) {
                applyGoodsCardConfig(response.getUserGoodsCardConfig());
            }

            @Override
            public void onError(int code, String message) {
                applyGoodsCardConfig(null);
            }
        });
    }

    /**
     * The font-size type is read from the old cached config before the new one overwrites it. The
     * toast appears only when the system font-size setting is not 1 and isFontSizeChanged reports
     * a switch.
     */
    private void applyGoodsCardConfig(UserGoodsCardConfig config) {

        final int oldFontSizeType = GoodsCardConfigUtils.getFontSizeType(sessionStore.getGoodsCardConfig());
        sessionStore.saveGoodsCardConfig(config);
        final int newFontSizeType = GoodsCardConfigUtils.getFontSizeType(config);
        if (settings.getSysFontSize() != 1 && isFontSizeChanged(oldFontSizeType, newFontSizeType)) {
            FeedbackUtils.showToastRes(this, R.string.hint_font_size_changed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * With no storages, the toolbar text and the list are cleared and an empty profile is applied
     * locally with version type -1, with no server call. Otherwise the cached storage is used, or
     * the first storage when none is cached.
     */
    private void loadStorages() {

        // 加载可用仓储
        List<Storage> storages = storageStore.getStorages();
        if (storages == null || storages.size() <= 0) {
            mTvLeft.setText(null);
            storageAdapter.setStorages(storages);
            storageAdapter.notifyDataSetChanged();
            applyStorageProfile(null, null, null, null, null, null, -1);
        } else {
            // 加载仓库信息
            currentStorage = storageStore.getStorage();
            if (currentStorage == null) {
                currentStorage = storages.get(0);
                // Needs user to be loaded first, which onViewReady guarantees by calling loadUser
                // before this method.
                user.setWorkingStorageId(currentStorage.getStorageId());
            }

            // Starts the asynchronous profile fetch before the drawer list is filled; the list
            // update below does not wait for it.
            applyCurrentStorage();

            // 加载仓库列表
            mTvLeft.setText(currentStorage.getStorageName());
            storageAdapter.setStorages(storages);
            storageAdapter.setSelectedStorageId(currentStorage.getStorageId());
            storageAdapter.notifyDataSetChanged();
            // Ids are compared ignoring case, and the list scrolls to the first match so that the
            // selected storage is visible.
            for (Storage storage : storages) {
                if (storage.getStorageId().equalsIgnoreCase(currentStorage.getStorageId())) {
                    mRvStorageList.scrollToPosition(storages.indexOf(storage));
                    break;
                }
            }
        }
    }

    /**
     * The storage id goes into the session before the profile for it is fetched; currentStorage
     * must be non-null.
     */
    private void applyCurrentStorage() {

        // 设置Token
        sessionStore.setLoginStorageId(currentStorage.getStorageId());

        // 加载应用模块和用户配置
        loadStorageProfile();
    }

    /**
     * Shows loading, which applyStorageProfile or onLoadProfileFailed dismisses; success passes
     * every part of the response on in one call.
     */
    private void loadStorageProfile() {

        // 加载用户配置信息
        showLoading();
        sessionStore.fetchStorageProfile(new ResponseCallback<GetUserStorageProfileResponse>(this) {

            @Override
            public void onSuccess(GetUserStorageProfileResponse response) {
                // 显示应用模块列表
                UserStorageProfile profile = response.getProfile();
                List<Module> moduleList = response.getModuleList();
                List<Module> favModuleList = response.getFavModuleList();
                StoragePolicy storagePolicy = response.getStoragePolicy();
                List<ProduceBatchCodeGenRule> produceBatchCodeGenRuleList = response.getProduceBatchCodeGenRuleList();
                PdaUserConfig userConfig = response.getUserConfig();
                int comVersionType = response.getComVersionType();
                applyStorageProfile(profile, moduleList, favModuleList, storagePolicy, produceBatchCodeGenRuleList, userConfig, comVersionType);
            }

            @Override
            public void onError(int code, String message) {
                onLoadProfileFailed(message);
            }
        });
    }

    /**
     * Every field is replaced, with nulls when nothing was loaded. If the profile disallows
     * toggling, pad mode is turned off. If toggling is allowed and pad mode is off, it is set from
     * the tablet check. Then modules are rebuilt, the goods-card config is fetched and the timer
     * restarts.
     */
    private void applyStorageProfile(UserStorageProfile storageProfile, List<Module> moduleList, List<Module> favModuleList, StoragePolicy storagePolicy, List<ProduceBatchCodeGenRule> batchCodeRules, PdaUserConfig userConfig, int comVersionType) {

        dismissLoading();

        profileLoaded = true;
        lastRefreshTime = 0;

        this.storageProfile = storageProfile;
        this.moduleList = moduleList;
        this.favModuleList = favModuleList;
        this.storagePolicy = storagePolicy;
        this.batchCodeRules = batchCodeRules;
        this.userConfig = userConfig;
        this.comVersionType = comVersionType;

        // 是否切换PAD模式
        if (storageProfile != null) {
            if (!storageProfile.getEnableTogglePadMode()) {
                settings.setEnablePadMode(false);
            }
            if (this.storageProfile.getEnableTogglePadMode() && !settings.isEnablePadMode()) {
                settings.setEnablePadMode(DeviceUtils.isTabletByMetrics(this));
            }
        }

        this.reloadModules();
        this.loadGoodsCardConfig();
        this.startRefreshTimer();
    }

    /**
     * Shows the server message, or a default text, and then posts LogoutSucceedEvent, which this
     * activity handles by logging out unless a SecurityActivity already exists.
     */
    private void onLoadProfileFailed(String message) {

        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.error_module_list), Toast.LENGTH_SHORT);
        EventBus.getDefault().post(new LogoutSucceedEvent());
    }

    private void loadUser() {

        this.user = sessionStore.getCurrentUser();
    }

    /**
     * When the permission check fails, customization can still start later from
     * onRequestPermissionsResult once write-storage permission is granted.
     */
    private void startCustomization() {

        if (!checkStoragePermission()) {
            return;
        }
        CustomizationService.start(this, customization);
    }

    /**
     * Clears any deferred result; the outcome comes back as an AppUpdateHolder event to
     * onCheckUpdateEvent.
     */
    private void checkUpdate() {

        hasPendingUpdate = false;
        pendingUpdate = null;
        UpdateService.start(this, true);
    }

    private void registerScreenReceiver() {

        if (screenReceiver == null) {
            screenReceiver = new ScreenBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        this.registerReceiver(screenReceiver, filter);
    }

    /**
     * Returns true only for a switch between SYSTEM and LARGE or NORMAL. For example, LARGE to
     * SYSTEM gives true, while LARGE to NORMAL or NORMAL to NORMAL gives false.
     */
    private boolean isFontSizeChanged(int oldFontSizeType, int newFontSizeType) {

        if (oldFontSizeType == newFontSizeType) {
            return false;
        } else if ((GoodsCardFontStyle.LARGE.key == oldFontSizeType || GoodsCardFontStyle.NORMAL.key == oldFontSizeType) && GoodsCardFontStyle.SYSTEM.key == newFontSizeType) {
            return true;
        } else if ((GoodsCardFontStyle.LARGE.key == newFontSizeType || GoodsCardFontStyle.NORMAL.key == newFontSizeType) && GoodsCardFontStyle.SYSTEM.key == oldFontSizeType) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Caches the profile parts, then writes both code lists as comma-joined strings; a null or
     * empty list stores an empty string. refreshModuleLists reads these strings back.
     */
    private void saveModuleCodes() {

        // 缓存仓储规则
        this.saveStoragePolicy();

        // 缓存批次规则
        this.saveBatchCodeRules();

        // 缓存PDA用户配置
        this.saveUserConfig();

        // 缓存COM版本类型
        this.saveComVersionType();

        // 缓存配置文件
        this.saveStorageProfile();

        String apps = "";
        String favApps = "";

        // 缓存应用列表
        if (moduleList != null && moduleList.size() > 0) {
            String[] codes = new String[moduleList.size()];
            for (int i = 0; i < moduleList.size(); i++) {
                codes[i] = moduleList.get(i).getCode();
            }
            apps = StringUtils.joinNonEmpty(",", codes);
        }

        // 缓存快捷应用列表
        if (favModuleList != null && favModuleList.size() > 0) {
            String[] codes = new String[favModuleList.size()];
            for (int i = 0; i < favModuleList.size(); i++) {
                codes[i] = favModuleList.get(i).getCode();
            }
            favApps = StringUtils.joinNonEmpty(",", codes);
        }

        settings.setModuleList(apps);
        settings.setFavModuleList(favApps);
    }

    /**
     * Rebuilds both lists from the cached code strings, filtered by ModuleLauncher against the
     * profile and policy. Favourites are picked out of the filtered moduleList, and an empty
     * result is only logged.
     */
    private void refreshModuleLists() {

        String moduleCodes = settings.getModuleList();
        String favModuleCodes = settings.getFavModuleList();
        List<String> moduleCodeList = StringUtils.splitByComma(moduleCodes);
        List<String> favModuleCodeList = StringUtils.splitByComma(favModuleCodes);

        moduleList = ModuleLauncher.selectAvailableModules(this, storageProfile, storagePolicy, moduleCodeList);
        List<ModuleGroup> moduleGroups = ModuleLauncher.attachModulesToGroups(moduleList);
        favModuleList = ModuleLauncher.selectModulesByCode(moduleList, favModuleCodeList);

        if (moduleGroups == null || moduleGroups.size() == 0 || moduleList == null || moduleList.size() == 0) {
            Log.e("com.valrabex.wms.android", "登录用户无操作权限!");
        }

        if (allFragment != null) {
            allFragment.setModuleGroups(moduleGroups);
        }

        if (favFragment != null) {
            favFragment.setShortcutModules(moduleList);
            favFragment.setModules(favModuleList);
        }

        // On the first load, the favourites page opens if any favourites exist, otherwise the
        // "all" page. selectTab is called directly in case setCurrentItem does not change the page
        // and so fires no listener.
        if (initialTab) {
            int page = favModuleList != null && favModuleList.size() > 0 ? 1 : 0;
            mVpModule.setCurrentItem(page);
            selectTab(page);
            initialTab = false;
        }
    }

    /**
     * Repaints only on a real change; moving to the "all" tab (0) while editing leaves edit mode
     * and discards unsaved edits.
     */
    private void selectTab(int tab) {
        if (currentTab == tab) {
            return;
        }

        final int colorNormal = getResources().getColor(R.color.common_text_gray);
        final int colorSelected = getResources().getColor(R.color.common_bg_fluorescence);

        mIvAll.setImageResource(tab == 0 ? R.drawable.ic_all_selected : R.drawable.ic_all_normal);
        mTvAll.setTextColor(tab == 0 ? colorSelected : colorNormal);

        mIvFav.setImageResource(tab == 1 ? R.drawable.ic_fav_selected : R.drawable.ic_fav_normal);
        mTvFav.setTextColor(tab == 1 ? colorSelected : colorNormal);

        currentTab = tab;

        if (editMode && tab == 0) {
            exitEditMode();
        }
    }

    /**
     * Needs favFragment to be non-null. Modules are merged into the fragment and appended to
     * favModuleList, skipping entries already present by equals and those with isAddModule.
     */
    private void addFavModules(List<Module> modules) {

        if (favModuleList == null) {
            favModuleList = new ArrayList<>();
        }

        favFragment.mergeModules(modules);
        for (Module module : modules) {
            if (!favModuleList.contains(module) && !module.isAddModule()) {
                favModuleList.add(module);
            }
        }
    }

    /**
     * Caches only the favourite codes; the full module list in settings is left as it is.
     */
    private void saveFavModuleCodes() {

        String favModuleCodes = "";
        if (favModuleList != null && favModuleList.size() > 0) {
            String[] codes = new String[favModuleList.size()];
            for (int i = 0; i < favModuleList.size(); i++) {
                codes[i] = favModuleList.get(i).getCode();
            }
            favModuleCodes = StringUtils.joinNonEmpty(",", codes);
        }
        settings.setFavModuleList(favModuleCodes);
    }

    /**
     * Unlike refreshModuleLists, this re-groups the existing lists without reading settings, so
     * counts set on the module objects stay in place.
     */
    private void refreshModuleViews() {

        List<ModuleGroup> moduleGroups = ModuleLauncher.attachModulesToGroups(moduleList);

        if (allFragment != null) {
            allFragment.setModuleGroups(moduleGroups);
        }

        if (favFragment != null) {
            favFragment.setShortcutModules(moduleList);
            favFragment.setModules(favModuleList);
        }
    }

    /**
     * Builds the code list from the current favourites and then the new modules, skipping empty
     * codes, isAddModule entries and duplicates. For example, existing [A, B] plus added [B, C]
     * sends [A, B, C].
     */
    private void saveFavModules(List<Module> modules) {

        List<String> favCodeList = new ArrayList<>();
        if (favModuleList != null && favModuleList.size() > 0) {
            for (Module module : favModuleList) {
                String code = module.getCode();
                if (StringUtils.isEmpty(code) || module.isAddModule()) {
                    continue;
                }
                favCodeList.add(code);
            }
        }
        for (Module module : modules) {
            String code = module.getCode();
            if (StringUtils.isEmpty(code) || module.isAddModule()) {
                continue;
            }
            if (!favCodeList.contains(code)) {
                favCodeList.add(code);
            }
        }

        showLoading();
        sessionStore.updateFavModuleList(favCodeList, new ResponseCallback<BaseResponse>(this) {

            @Override
            public void onSuccess(BaseResponse response) {

                onFavSaveSucceeded(modules);
            }

            @Override
            public void onError(int code, String message) {

                onFavSaveFailed();
            }
        });
    }

    /**
     * The server accepted the list, so local state and the cached codes now catch up.
     */
    private void onFavSaveSucceeded(List<Module> modules) {

        dismissLoading();

        this.addFavModules(modules);
        this.saveFavModuleCodes();

        FeedbackUtils.showToastRes(this, R.string.module_hint_add_fav_module_success, Toast.LENGTH_SHORT);
    }

    /**
     * Local lists stay as they were, because nothing changed before the request.
     */
    private void onFavSaveFailed() {

        dismissLoading();

        FeedbackUtils.showToastRes(this, R.string.module_hint_add_fav_module_failed, Toast.LENGTH_SHORT);
    }

    private void saveComVersionType() {

        sessionStore.setLoginCompanyVersion(comVersionType);
    }

    private void saveStorageProfile() {

        sessionStore.saveUserProfile(storageProfile);
    }

    /**
     * A null config leaves the cached stock-in search conditions unchanged.
     */
    private void saveUserConfig() {

        if (userConfig != null) {
            sessionStore.saveStockInApplyConditions(userConfig.getGetUserInvInSearchRequest());
        }
    }

    private void saveBatchCodeRules() {

        storageStore.saveBatchCodeRules(batchCodeRules);
    }

    private void saveStoragePolicy() {

        storageStore.saveStoragePolicy(storagePolicy);
    }

    private void onLockPatternSetClick(View v) {

        lockPatternDialog.dismiss();
        SecurityActivity.launch(this, 2, 3);
    }

    /**
     * Records the skip for the current account id, or null when there is no account; nothing
     * changes in the in-memory loginAccount.
     */
    private void onLockPatternLater(View v) {

        lockPatternDialog.dismiss();
        sessionStore.markIgnoreEmptyLockPattern(loginAccount != null ? loginAccount.getAccountId() : null);
    }

    private void onSetPasswordClick(View v) {

        emptyPasswordDialog.dismiss();
        ModifyPasswordActivity.start(this, ModifyPasswordType.SETTING);
    }

    /**
     * Nothing is recorded, so the dialog can appear again the next time the checks run in a new
     * instance.
     */
    private void onEmptyPasswordLater(View v) {

        emptyPasswordDialog.dismiss();
    }

    /**
     * Clears the session, unregisters the screen receiver and sets it to null so that onDestroy
     * skips it, finishes this activity, disables push and opens the security screen.
     */
    private void logout() {

        sessionStore.clearSession();
        unregisterReceiver(screenReceiver);
        screenReceiver = null;
        finish();
        AccountUtils.disablePush(this);
        SecurityActivity.launch(this, 2, 1);
    }
}
