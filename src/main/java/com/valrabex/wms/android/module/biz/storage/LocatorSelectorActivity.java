package com.valrabex.wms.android.module.biz.storage;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutExDirection;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event3.SelectLocatorEvent;
import com.valrabex.wms.android.event4.SendLocatorSelectorDataEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorSelectorScene;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.storage.LocatorQuantity;
import com.valrabex.wms.android.util.ContainerTurnoverText;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 库位选择。Picks one locator: the operator scans or types a locator code, or taps a row of the
 * paged locator list (or of the preset locators a caller hands over). The choice leaves through
 * EventBus after finish(), never as an activity result: a ChangeLocatorEvent for the normal scene, a
 * LocatorQuantity (locator and video monitor type) for the video monitor scene, and a
 * ChangeContainerEvent when container matching is on and the code names a container.
 *
 * <p>Filters travel in a sticky {@link SendLocatorSelectorDataEvent}: the first list holds the use modes a
 * locator must have (empty = any), the second the use modes it must not have, the third and fourth
 * the container turnover business types that may be loaded (as {@link ContainerTurnoverText}
 * checks them), the codes the locator ids that may not be picked, and the locators a fixed list to
 * pick from instead of the server's list.
 */
public class LocatorSelectorActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.layout_left)
    View mLayoutLeft;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.layout_list)
    SwipeRefreshLayoutEx mLayoutList;

    @BindView(R.id.rv_locator_list)
    RecyclerView mRvLocatorList;

    private String title;

    /**
     * 当前选中的库位id, shown highlighted in the list.
     */
    private String selectedLocatorId;

    /**
     * 是否显示库位列表. Without it only a scanned or typed code picks a locator.
     */
    private boolean showList;

    /**
     * 是否允许选择空库位: the list starts with the "no locator" entry, whose id is null.
     */
    private boolean allowEmpty;

    /**
     * 列表中是否显示库位用途
     */
    private boolean showUseMode;

    /**
     * 是否允许匹配容器
     */
    private boolean enableContainer;

    private int scene = LocatorSelectorScene.BIZ_NORMAL.key;

    private int videoMonitorType;

    private List<Integer> includeUseModes;

    private List<Integer> excludeUseModes;

    private List<Integer> enableTurnoverTypes;

    private List<Integer> warningTurnoverTypes;

    private List<String> excludedLocatorIds;

    /**
     * Fixed list handed over by the caller; null means the list comes from the server.
     */
    private List<Locator> presetLocators;

    private List<Locator> locators;

    /**
     * Number of the last page shown.
     */
    private int pageIndex = 1;

    /**
     * Code of the current scan, kept for the container lookup that may follow.
     */
    private String locatorCode;

    private LocatorSelectorAdapter adapter;

    private LocatorApi locatorRepository;

    private ContainerService containerRepository;

    // region {--launch--}

    /**
     * Full form: every other launch method comes here.
     *
     * @param title                title of the screen, null for the default one
     * @param locatorId            id of the current locator, shown as selected
     * @param showList             show the locator list (otherwise a code must be scanned)
     * @param allowEmpty           offer the "no locator" entry first in the list
     * @param showUseMode          show each row's use mode
     * @param enableContainer      a code that names no locator is looked up as a container
     * @param excludedLocatorIds   locator ids that may not be picked
     * @param includeUseModes      use modes a locator must have, null or empty for any
     * @param excludeUseModes      use modes a locator must not have
     * @param enableTurnoverTypes  container business types that may be loaded
     * @param warningTurnoverTypes container business types that may be loaded after a warning
     */
    public static void start(Context context, String title, String locatorId, boolean showList, boolean allowEmpty,
                             boolean showUseMode, boolean enableContainer, List<String> excludedLocatorIds,
                             List<Integer> includeUseModes, List<Integer> excludeUseModes,
                             List<Integer> enableTurnoverTypes, List<Integer> warningTurnoverTypes) {
        startScene(context, title, locatorId, showList, allowEmpty, showUseMode, enableContainer,
                LocatorSelectorScene.BIZ_NORMAL.key, 0, excludedLocatorIds, includeUseModes, excludeUseModes,
                enableTurnoverTypes, warningTurnoverTypes, null);
    }

    public static void launchWithFlags(Context context, String title, String locatorId, boolean showList, boolean allowEmpty,
                                       boolean showUseMode, boolean enableContainer, List<String> excludedLocatorIds,
                                       List<Integer> includeUseModes, List<Integer> excludeUseModes,
                                       List<Integer> enableTurnoverTypes, List<Integer> warningTurnoverTypes) {
        start(context, title, locatorId, showList, allowEmpty, showUseMode, enableContainer, excludedLocatorIds,
                includeUseModes, excludeUseModes, enableTurnoverTypes, warningTurnoverTypes);
    }

    /**
     * Locators only, no container matching.
     */
    public static void start(Context context, String title, String locatorId, boolean showList, boolean allowEmpty,
                             boolean showUseMode, List<String> excludedLocatorIds, List<Integer> includeUseModes,
                             List<Integer> excludeUseModes) {
        start(context, title, locatorId, showList, allowEmpty, showUseMode, false, excludedLocatorIds,
                includeUseModes, excludeUseModes, null, null);
    }

    public static void launchWithExcludedIds(Context context, String title, String locatorId, boolean showList,
                                             boolean allowEmpty, boolean showUseMode, List<String> excludedLocatorIds,
                                             List<Integer> includeUseModes, List<Integer> excludeUseModes) {
        start(context, title, locatorId, showList, allowEmpty, showUseMode, excludedLocatorIds, includeUseModes,
                excludeUseModes);
    }

    public static void startForSelect(Context context, String title, String locatorId, boolean showList,
                                      boolean allowEmpty, boolean showUseMode, List<String> excludedLocatorIds,
                                      List<Integer> includeUseModes, List<Integer> excludeUseModes) {
        start(context, title, locatorId, showList, allowEmpty, showUseMode, excludedLocatorIds, includeUseModes,
                excludeUseModes);
    }

    /**
     * Locators and, when enableContainer is set, containers of the given business types.
     */
    public static void start(Context context, String title, String locatorId, boolean showList, boolean enableContainer,
                             List<Integer> includeUseModes, List<Integer> excludeUseModes,
                             List<Integer> enableTurnoverTypes, List<Integer> warningTurnoverTypes) {
        start(context, title, locatorId, showList, false, false, enableContainer, null, includeUseModes,
                excludeUseModes, enableTurnoverTypes, warningTurnoverTypes);
    }

    public static void launch(Context context, String title, String locatorId, boolean showList, boolean enableContainer,
                              List<Integer> includeUseModes, List<Integer> excludeUseModes,
                              List<Integer> enableTurnoverTypes, List<Integer> warningTurnoverTypes) {
        start(context, title, locatorId, showList, enableContainer, includeUseModes, excludeUseModes,
                enableTurnoverTypes, warningTurnoverTypes);
    }

    /**
     * For a scene other than the normal one; the video monitor scene hands the choice back as a
     * LocatorQuantity carrying videoMonitorType.
     */
    public static void launchForScene(Context context, String title, String locatorId, boolean showList,
                                      boolean allowEmpty, boolean showUseMode, List<String> excludedLocatorIds,
                                      List<Integer> includeUseModes, List<Integer> excludeUseModes, int scene,
                                      int videoMonitorType) {
        startScene(context, title, locatorId, showList, allowEmpty, showUseMode, false, scene, videoMonitorType,
                excludedLocatorIds, includeUseModes, excludeUseModes, null, null, null);
    }

    /**
     * Picks among the given locators instead of the server's list.
     */
    public static void launchWithPresetLocators(Context context, String locatorId, List<Locator> locators,
                                                boolean showList) {
        startScene(context, null, locatorId, showList, false, false, false, LocatorSelectorScene.BIZ_NORMAL.key, 0,
                null, null, null, null, null, locators != null ? locators : new ArrayList<>());
    }

    public static void launchWithCandidateIds(Context context, String locatorId, boolean showList,
                                              List<String> excludedLocatorIds, List<Integer> excludeUseModes,
                                              List<Integer> includeUseModes) {
        start(context, null, locatorId, showList, false, false, excludedLocatorIds, includeUseModes, excludeUseModes);
    }

    private static void startScene(Context context, String title, String locatorId, boolean showList, boolean allowEmpty,
                                   boolean showUseMode, boolean enableContainer, int scene, int videoMonitorType,
                                   List<String> excludedLocatorIds, List<Integer> includeUseModes,
                                   List<Integer> excludeUseModes, List<Integer> enableTurnoverTypes,
                                   List<Integer> warningTurnoverTypes, List<Locator> presetLocators) {
        Intent intent = new Intent(context, LocatorSelectorActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("locatorId", locatorId);
        intent.putExtra("showList", showList);
        intent.putExtra("allowEmpty", allowEmpty);
        intent.putExtra("showUseMode", showUseMode);
        intent.putExtra("enableContainer", enableContainer);
        intent.putExtra("scene", scene);
        intent.putExtra("videoMonitorType", videoMonitorType);
        intent.putExtra("usePresetLocators", presetLocators != null);
        context.startActivity(intent);
        // Posted after startActivity; the sticky flag keeps it until the new screen subscribes.
        EventBus.getDefault().postSticky(new SendLocatorSelectorDataEvent(includeUseModes, excludeUseModes, enableTurnoverTypes,
                warningTurnoverTypes, excludedLocatorIds, presetLocators));
    }

    // endregion

    // region {--Override Method--}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_locator_selector;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            selectedLocatorId = intent.getStringExtra("locatorId");
            showList = intent.getBooleanExtra("showList", true);
            allowEmpty = intent.getBooleanExtra("allowEmpty", false);
            showUseMode = intent.getBooleanExtra("showUseMode", false);
            enableContainer = intent.getBooleanExtra("enableContainer", false);
            scene = intent.getIntExtra("scene", LocatorSelectorScene.BIZ_NORMAL.key);
            videoMonitorType = intent.getIntExtra("videoMonitorType", 0);
            // An empty preset list still means "pick among the presets", not "ask the server".
            if (intent.getBooleanExtra("usePresetLocators", false)) {
                presetLocators = new ArrayList<>();
            }
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        locatorRepository = LocatorApiImpl.getInstance();
        containerRepository = ContainerServiceImpl.getInstance();
    }

    @Override
    protected void initListeners() {
        mLayoutList.setColorSchemeColors(getResources().getColor(2131099719));
        mLayoutList.setOnRefreshListener(this::onRefreshDirection);
        mLayoutList.setVisibility(showList ? View.VISIBLE : View.GONE);

        mRvLocatorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvLocatorList.setHasFixedSize(true);
        adapter = new LocatorSelectorAdapter(this, true);
        adapter.setSelectedLocatorId(selectedLocatorId);
        adapter.setShowUseMode(showUseMode);
        mRvLocatorList.setAdapter(adapter);

        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitLocatorCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        // Every editor action is consumed; Done and a hardware Enter key-up submit the code.
        mEtLocatorCode.setOnEditorActionListener(this::onEditorAction);
        mEtLocatorCode.setHint(enableContainer ? 2131755568 : 2131755567);
        mEtLocatorCode.requestFocus();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(title)) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setText(2131756694);
        }
        mTvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after registration, so the sticky filters have arrived.
     */
    @Override
    protected void onViewReady() {
        if (!showList) {
            return;
        }
        if (presetLocators != null) {
            mLayoutList.setDirection(SwipeRefreshLayoutExDirection.TOP);
            showLocators(filterLocators(presetLocators));
        } else {
            loadFirstPage();
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutLeft.setClickable(false);
        mEtLocatorCode.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutLeft.setClickable(true);
        mEtLocatorCode.setEnabled(true);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    // endregion

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    @OnTouch(R.id.layout_content)
    public boolean hideKeyboard(View view) {
        // Posted so the keyboard hides after the touch is handled; the touch is not consumed.
        view.post(() -> hideSoftInputFrom(mEtLocatorCode));
        return false;
    }

    @Subscribe(sticky = true)
    public void onSendLocatorSelectorDataEvent(SendLocatorSelectorDataEvent event) {
        // Removed at once so a later selector does not get these filters.
        EventBus.getDefault().removeStickyEvent(event);
        includeUseModes = event.getFirstIds();
        excludeUseModes = event.getSecondIds();
        enableTurnoverTypes = event.getThirdIds();
        warningTurnoverTypes = event.getFourthIds();
        excludedLocatorIds = event.getCodes();
        if (presetLocators != null && event.getLocators() != null) {
            presetLocators.addAll(event.getLocators());
        }
    }

    /**
     * A tapped row. Other screens' locator adapters post the same event, so only a tap on this
     * screen, while it is on top, counts.
     */
    @Subscribe
    public void onSelectLocatorEvent(SelectLocatorEvent holder) {
        if (AppManager.getInstance().getTopActivity() != this) {
            return;
        }
        Locator locator = holder.getLocator();
        if (locator == null) {
            return;
        }
        // The "no locator" entry has no id and is offered only when allowed.
        if (StringUtils.isEmpty(locator.getLocatorId())) {
            if (allowEmpty) {
                onLocatorChosen(locator);
            }
            return;
        }
        String error = checkLocator(locator);
        if (StringUtils.isNotEmpty(error)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
            return;
        }
        onLocatorChosen(locator);
    }

    private void onRefreshDirection(SwipeRefreshLayoutExDirection direction) {
        switch (direction) {
            case TOP:
                if (presetLocators != null) {
                    mLayoutList.setRefreshing(false);
                    showLocators(filterLocators(presetLocators));
                } else {
                    loadFirstPage();
                }
                break;

            case BOTTOM:
                loadNextPage();
                break;

            default:
                break;
        }
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitLocatorCode();
        }
        return true;
    }

    private void loadFirstPage() {
        locatorRepository.fetchLocatorPage(null, includeUseModes, excludeUseModes, 1,
                new ResponseCallback<PageResponse<Locator>>(this) {
                    @Override
                    public void onError(int code, String message) {
                        showPageError(message);
                    }

                    @Override
                    public void onSuccess(PageResponse<Locator> response) {
                        onFirstPageLoaded(response.getResultList(), response.isLastPage());
                    }
                });
    }

    private void loadNextPage() {
        locatorRepository.fetchLocatorPage(null, includeUseModes, excludeUseModes, pageIndex + 1,
                new ResponseCallback<PageResponse<Locator>>(this) {
                    @Override
                    public void onError(int code, String message) {
                        showPageError(message);
                    }

                    @Override
                    public void onSuccess(PageResponse<Locator> response) {
                        onNextPageLoaded(response.getResultList(), response.isLastPage());
                    }
                });
    }

    private void onFirstPageLoaded(List<Locator> resultList, boolean lastPage) {
        mLayoutList.setRefreshing(false);
        pageIndex = 1;
        showLocators(filterLocators(resultList));
        // On the last page only pull-to-refresh at the top stays; otherwise pulling at the bottom
        // loads the next page.
        mLayoutList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
    }

    private void onNextPageLoaded(List<Locator> resultList, boolean lastPage) {
        mLayoutList.setRefreshing(false);
        pageIndex++;
        List<Locator> more = filterLocators(resultList);
        if (locators == null) {
            locators = new ArrayList<>();
        }
        locators.addAll(more);
        refreshAdapter();
        mLayoutList.setDirection(lastPage ? SwipeRefreshLayoutExDirection.TOP : SwipeRefreshLayoutExDirection.BOTH);
    }

    private void showPageError(String message) {
        mLayoutList.setRefreshing(false);
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757233);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    /**
     * The first page (or the preset list) replaces the rows; the "no locator" entry leads when
     * allowed.
     */
    private void showLocators(List<Locator> list) {
        locators = new ArrayList<>();
        if (allowEmpty) {
            locators.add(Locator.getEmptyLocator(this));
        }
        locators.addAll(list);
        refreshAdapter();
        mRvLocatorList.scrollToPosition(0);
    }

    /**
     * Keeps the locators that may be picked here.
     */
    private List<Locator> filterLocators(List<Locator> list) {
        List<Locator> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (Locator locator : list) {
            if (locator != null && StringUtils.isEmpty(checkLocator(locator))) {
                result.add(locator);
            }
        }
        return result;
    }

    /**
     * Returns why the locator may not be picked, or null when it may.
     */
    private String checkLocator(Locator locator) {
        String id = locator.getLocatorId();
        if (excludedLocatorIds != null) {
            for (String excludedId : excludedLocatorIds) {
                if (excludedId != null && excludedId.equalsIgnoreCase(id)) {
                    return getString(R.string.locator_selector_locator_not_allowed, locator.getLocatorCode());
                }
            }
        }
        int useMode = locator.getLocatorUseMode();
        if ((includeUseModes != null && includeUseModes.size() > 0 && !includeUseModes.contains(useMode))
                || (excludeUseModes != null && excludeUseModes.contains(useMode))) {
            return getString(R.string.locator_selector_locator_not_allowed, locator.getLocatorCode());
        }
        return null;
    }

    private void refreshAdapter() {
        adapter.setLocators(locators);
        adapter.notifyDataSetChanged();
    }

    private void submitLocatorCode() {
        // The field is cleared before any lookup so the next scan starts empty. Blank input does
        // nothing.
        locatorCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : "";
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        if (presetLocators != null) {
            onLocatorLoaded(findPresetLocator(locatorCode));
            return;
        }
        showLoading();
        locatorRepository.fetchLocatorByUseModes(locatorCode, includeUseModes, excludeUseModes,
                new ResponseCallback<GetLocatorResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onLocatorLoadFailed(message);
                    }

                    @Override
                    public void onSuccess(GetLocatorResponse response) {
                        dismissLoading();
                        onLocatorLoaded(response.getLocator());
                    }
                });
    }

    private Locator findPresetLocator(String code) {
        for (Locator locator : presetLocators) {
            if (locator != null && code.equalsIgnoreCase(locator.getLocatorCode())) {
                return locator;
            }
        }
        return null;
    }

    private void onLocatorLoadFailed(String message) {
        dismissLoading();
        // A code that names no locator may still name a container.
        if (enableContainer) {
            loadContainerTurnover();
            return;
        }
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757243);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onLocatorLoaded(Locator locator) {
        if (locator == null || StringUtils.isEmpty(locator.getLocatorId())) {
            if (enableContainer && presetLocators == null) {
                loadContainerTurnover();
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastMessage(this, getString(R.string.locator_selector_locator_not_found, locatorCode),
                        Toast.LENGTH_SHORT);
            }
            return;
        }
        String error = checkLocator(locator);
        if (StringUtils.isNotEmpty(error)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
            return;
        }
        onLocatorChosen(locator);
    }

    private void loadContainerTurnover() {
        showLoading();
        containerRepository.queryContainerTurnovers(locatorCode, false, false,
                new ResponseCallback<GetContainerTurnoverResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        showContainerError(null);
                    }

                    @Override
                    public void onSuccess(GetContainerTurnoverResponse response) {
                        onContainerTurnoverLoaded(response.getContainerTurnover());
                    }
                });
    }

    private void showContainerError(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(2131757244);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * describeTurnover returns no text when the container may be loaded with the allowed business
     * types; any text is the reason it may not.
     */
    private void onContainerTurnoverLoaded(ContainerTurnover containerTurnover) {
        dismissLoading();
        if (containerTurnover == null) {
            showContainerError(null);
            return;
        }
        String error = ContainerTurnoverText.describeTurnover(this, containerTurnover, enableTurnoverTypes,
                warningTurnoverTypes);
        if (StringUtils.isNotEmpty(error)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        finish();
        EventBus.getDefault().post(new ChangeContainerEvent(containerTurnover));
    }

    private void onLocatorChosen(Locator locator) {
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        hideSoftInputFrom(mEtLocatorCode);
        finish();
        if (LocatorSelectorScene.BIZ_VIDEO_MONITOR.key == scene) {
            EventBus.getDefault().post(new LocatorQuantity(locator, videoMonitorType));
        } else {
            EventBus.getDefault().post(new ChangeLocatorEvent(locator));
        }
    }
}
