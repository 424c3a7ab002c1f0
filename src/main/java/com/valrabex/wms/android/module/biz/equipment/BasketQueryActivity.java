/*
 * Looks up a scanned container code and shows one of four detail panels, chosen from the
 * container's status and business type: a bound basket with trade and log tabs, a bound storage
 * container with an inventory list, an empty container with a log list, or a bound pick container
 * with inventory and log tabs. A scan flows through submitBasketCode, loadContainerTurnover and
 * onContainerTurnoverLoaded into showContainerByStatus, which clears the trade and log state and
 * fills the chosen panel. Switching tabs then loads trades or paged logs on demand through
 * asynchronous service callbacks. Fields such as containerTurnover, locInvs, containerLogs, the
 * loaded flags and pickContainerMode carry the current container between these steps. Releasing a
 * bound basket goes through a confirm dialog and a remote release call; on success the same code
 * is queried again.
 */
package com.valrabex.wms.android.module.biz.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.equipment.GetNextPageBasketLogEvent;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.equipment.ContainerLog;
import com.valrabex.wms.android.model.equipment.ContainerStatus;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.GetTradeListResponse;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ContainerInvListAdapter;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.LogListAdapter;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BasketQueryActivity extends BaseActivity {
    @BindView(R.id.mLayoutBasket)
    AppBarLayout mLayoutBasket;
    @BindView(R.id.mToolbar)
    Toolbar mToolbar;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mIvLeft)
    ImageView mIvLeft;
    @BindView(R.id.mLayoutLeft)
    View mLayoutLeft;
    @BindView(R.id.mEtBasketCode)
    ExecutableEditText mEtBasketCode;
    @BindView(R.id.mIvRelease)
    ImageView mIvRelease;
    @BindView(R.id.mLayoutEmpty)
    View mLayoutEmpty;
    @BindView(R.id.mLayoutBind)
    View mLayoutBind;
    @BindView(R.id.mTvBasketCode)
    TextView mTvBasketCode;
    @BindView(R.id.mTvStatus)
    TextView mTvStatus;
    @BindView(R.id.mTvBindTaskNo)
    TextView mTvBindTaskNo;
    @BindView(R.id.mTvBindWaveNo)
    TextView mTvBindWaveNo;
    @BindView(R.id.mTvBindTime)
    TextView mTvBindTime;
    @BindView(R.id.mTvContainerType)
    TextView mTvContainerType;
    @BindView(R.id.mTvBindUser)
    TextView mTvBindUser;
    @BindView(R.id.mTvTrade)
    TextView mTvTrade;
    @BindView(R.id.mTvLog)
    TextView mTvLog;
    @BindView(R.id.mViewHighlightTrade)
    View mViewHighlightTrade;
    @BindView(R.id.mViewHighlightLog)
    View mViewHighlightLog;
    @BindView(R.id.mVpBasket)
    ViewPager mVpBasket;
    @BindView(R.id.mLayoutBasketDetail)
    View mLayoutBasketDetail;
    @BindView(R.id.mLayoutContainerDetail)
    View mLayoutContainerDetail;
    @BindView(R.id.mTvContainerCode)
    TextView mTvContainerCode;
    @BindView(R.id.mTvContainerStatus)
    TextView mTvContainerStatus;
    @BindView(R.id.mTvContainerTurnoverType)
    TextView mTvContainerTurnoverType;
    @BindView(R.id.mRvContainerDetailList)
    RecyclerView mRvContainerDetailList;
    @BindView(R.id.mVpContainer)
    ViewPager mVpContainer;
    @BindView(R.id.mLayoutEmptyContainer)
    View mLayoutEmptyContainer;
    @BindView(R.id.mLayoutPickContainerDetail)
    View mLayoutPickContainerDetail;
    @BindView(R.id.mLayoutPickedSku)
    View mLayoutPickedSku;
    @BindView(R.id.mLayoutPickedLog)
    View mLayoutPickedLog;
    @BindView(R.id.mTvPickedSku)
    TextView mTvPickedSku;
    @BindView(R.id.mTvPickLog)
    TextView mTvPickLog;
    @BindView(R.id.mViewPickedSkuHighlight)
    View mViewPickedSkuHighlight;
    @BindView(R.id.mViewPickLogHighlight)
    View mViewPickLogHighlight;
    @BindView(R.id.mTvPickContainerCode)
    TextView mTvPickContainerCode;
    @BindView(R.id.mTvPickContainerStatus)
    TextView mTvPickContainerStatus;
    @BindView(R.id.mTvPickContainerType)
    TextView mTvPickContainerType;
    @BindView(R.id.mTvBindContainerTime)
    TextView mTvBindContainerTime;
    @BindView(R.id.mLayoutPickMusterLocator)
    RelativeLayout mLayoutPickMusterLocator;
    @BindView(R.id.mTvPickMusterLocator)
    TextView mTvPickMusterLocator;
    @BindView(R.id.mTvMusterProgress)
    TextView mTvMusterProgress;
    @BindView(R.id.mTvMusterAmount)
    TextView mTvMusterAmount;
    @BindView(R.id.mTvPickUser)
    TextView mTvPickUser;
    @BindView(R.id.mRvEmptyContainerLogList)
    RecyclerView mRvEmptyContainerLogList;
    @BindView(R.id.mTvEmptyContainerCode)
    TextView mTvEmptyContainerCode;
    @BindView(R.id.mTvEmptyContainerStatus)
    TextView mTvEmptyContainerStatus;

    /**
     * Both services are assigned in initServices and used by every remote lookup below.
     */
    private TradeRemoteApi tradeService;
    private ContainerService containerService;

    /**
     * logListFragment serves the basket panel and containerLogFragment the pick-container panel;
     * they are separate instances of the same class, so each pager owns its own log page.
     */
    private BasketTradeListFragment tradeListFragment;
    private BasketLogListFragment logListFragment;
    private BasketInvListFragment invListFragment;
    private BasketLogListFragment containerLogFragment;
    /**
     * Feeds the empty-container panel's log list directly, without a fragment.
     */
    private LogListAdapter logAdapter;
    /**
     * Feeds the storage-container panel's inventory list in showContainerInfo.
     */
    private ContainerInvListAdapter containerInvAdapter;

    private CustomAlertDialog alertDialog;

    /**
     * Last trimmed scanned code; it is overwritten even when the scan is empty, and
     * loadContainerTurnover reuses it after a release.
     */
    private String basketCode;
    /**
     * Result of the current lookup, or null after a failed one; most display methods check for
     * null and write blank text instead.
     */
    private ContainerTurnover containerTurnover;
    private List<Trade> tradeList;
    private List<ContainerLog> containerLogs;
    private List<LocInv> locInvs;

    /**
     * Last log page merged into containerLogs. onLogLoaded sets it to 1, loadNextLogPage asks for
     * pageNo + 1, and onNextLogLoaded raises it only when that page has rows. For example, after
     * the first page it is 1 and page 2 is requested; 10 rows move it to 2, while an empty page
     * leaves it at 1.
     */
    private int pageNo = 1;
    /**
     * These three flags come from the storage policy in onViewReady and stay false when there is
     * no policy; the two batch flags are sent with the container query and passed to the inventory
     * fragment.
     */
    private boolean enableBatchSn = false;
    private boolean enableProduceBatchSn = false;
    private boolean enableDefectiveInventory = false;

    /**
     * These flags make loadTabData fetch each tab at most once per container;
     * showContainerByStatus and resetBasketState clear them.
     */
    private boolean tradeLoaded = false;
    private boolean logLoaded = false;
    /**
     * False until the first refreshInvFragments after a reset, which posts a delayed refresh; once
     * set, later calls refresh at once.
     */
    private boolean invRefreshScheduled = false;
    /**
     * Set true by the pick-container branch and false by the basket branch; the other branches
     * leave it unchanged. It decides which pager's tab changes load data and which log view
     * showLogs fills.
     */
    private boolean pickContainerMode = false;

    /**
     * Created in onCreate and used only to delay the inventory refresh.
     */
    private Handler invRefreshHandler;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and removes the activities
     * above it, instead of stacking a second copy of this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BasketQueryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return 2131492953;
    }

    @Override
    protected void initServices() {
        super.initServices();
        tradeService = TradeRepositoryImpl.getInstance();
        containerService = ContainerServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        // Removes the toolbar's content insets so the left button and title sit at its edges.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756711);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        // do nothing
    }

    /**
     * Builds both pagers, the release dialog, the two RecyclerViews and the scan-input handlers.
     * The fragments are created here, so methods that reach them check for null.
     */
    @Override
    protected void initListeners() {

        tradeListFragment = new BasketTradeListFragment();
        logListFragment = new BasketLogListFragment();
        invListFragment = new BasketInvListFragment();
        containerLogFragment = new BasketLogListFragment();

        // Basket pager pages: index 0 is trades and index 1 is logs, matching updateBasketTabs and
        // changeTab.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(tradeListFragment);
        fragments.add(logListFragment);

        androidx.fragment.app.FragmentPagerAdapter pagerAdapter = new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager(), 1) {

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them or lose their lists.
        mVpBasket.setOffscreenPageLimit(2);
        mVpBasket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Fires for swipes and for setCurrentItem calls that change the page, so tab
                // styling and lazy loading follow both.
                updateBasketTabs(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // do nothing
            }
        });
        mVpBasket.setAdapter(pagerAdapter);


        // 容器相关
        List<Fragment> containerFragments = new ArrayList<>();
        // Pick pager pages: index 0 is inventory and index 1 is container logs, matching
        // updatePickTabs and changeInvTab.
        containerFragments.add(invListFragment);
        containerFragments.add(containerLogFragment);

        androidx.fragment.app.FragmentPagerAdapter containerPagerAdapter = new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int i) {
                return containerFragments.get(i);
            }

            @Override
            public int getCount() {
                return containerFragments.size();
            }
        };
        mVpContainer.setOffscreenPageLimit(2);
        mVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updatePickTabs(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // do nothing
            }
        });
        mVpContainer.setAdapter(containerPagerAdapter);

        // Confirmation before a release; the positive button leads to submitTrades.
        alertDialog = new CustomAlertDialog(this);
        alertDialog.setTitleRes(2131755430);
        alertDialog.setMessageRes(2131755260);
        alertDialog.setNegativeButton(2131755051, this::onCancelClick);
        alertDialog.setPositiveButton(2131755100, this::onConfirmClick);

        // 空容器
        mRvEmptyContainerLogList.setLayoutManager(new LinearLayoutManager(this));
        logAdapter = new LogListAdapter(this);
        mRvEmptyContainerLogList.setAdapter(logAdapter);
        mRvEmptyContainerLogList.setHasFixedSize(true);

        // 容器明细
        mRvContainerDetailList.setLayoutManager(new LinearLayoutManager(this));
        containerInvAdapter = new ContainerInvListAdapter(this);
        mRvContainerDetailList.setAdapter(containerInvAdapter);
        mRvContainerDetailList.setHasFixedSize(true);

        // Both the execute watcher and the editor action lead to submitBasketCode, so either way
        // of finishing input starts a lookup.
        mEtBasketCode.setExecutableArea(2);
        mEtBasketCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitBasketCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
                // do nothing
            }
        });
        mEtBasketCode.setOnEditorActionListener(this::onEditorAction);
        // Focus starts in the code field so a scan can be typed in at once.
        mEtBasketCode.requestFocus();
    }

    /**
     * Returns false so the touch is not consumed and the touched view still handles it. The
     * keyboard is hidden in a post, after the current event; submitBasketCode also calls this
     * directly.
     */
    @OnTouch
    public boolean hideKeyboard(View v) {
        v.post(this::focusBasketInput);
        return false;
    }

    /**
     * Only hides the soft keyboard from the code field.
     */
    private void focusBasketInput() {
        hideSoftInputFrom(mEtBasketCode);
    }

    private void onCancelClick(View v) {
        alertDialog.dismiss();
    }

    /**
     * The dialog is dismissed before submitTrades so the loading indicator from the release call
     * is not left behind the dialog.
     */
    private void onConfirmClick(View v) {
        alertDialog.dismiss();
        submitTrades();
    }

    /**
     * A successful login closes this screen.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Accepts the IME Done action or an Enter key-up. The event is null for pure IME actions, so
     * it is checked first. For example, a hardware Enter sends a down and then an up event, and
     * only the up event submits, so one scan gives one lookup. It always returns true, which
     * consumes every editor action.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId
                || (event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBasketCode();
        }
        return true;
    }

    @Override
    protected void onViewReady() {
        // 权限
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // A null policy turns off all three features.
        enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();
        enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();

        // The 3PL setting only decides whether the storage-container inventory rows expand; the
        // inventory fragment gets its flags later, in refreshInvFragments.
        UserProfile userProfile = sessionStore.getUserProfile();
        boolean enable3PL = userProfile != null && userProfile.getEnable3PL();

        if (containerInvAdapter != null) {
            containerInvAdapter.setExpandDetail(enable3PL);
            containerInvAdapter.setShowFullInfo(enableDefectiveInventory);
        }
    }

    private void submitBasketCode() {
        // The field is cleared before the empty check, so a blank scan still clears the input; the
        // current panel is left as it is.
        basketCode = mEtBasketCode.getText() != null ? mEtBasketCode.getText().toString().trim() : "";
        mEtBasketCode.setText(null);
        hideKeyboard(mEtBasketCode);

        if (!StringUtils.isNotEmpty(basketCode)) {
            return;
        }

        loadContainerTurnover();
    }

    /**
     * A null message or a null container both end in onContainerTurnoverFailed; on success the
     * inventory list goes into locInvs.
     */
    private void loadContainerTurnover() {
        showLoading();
        containerService.queryContainerTurnovers(basketCode, enableProduceBatchSn, enableBatchSn,
                new ResponseCallback<GetContainerTurnoverResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onContainerTurnoverFailed(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetContainerTurnoverResponse response) {
                        onContainerTurnoverLoaded(response.getContainerTurnover(), response.getInvList());
                    }
                });
    }

    private void onContainerTurnoverFailed(String message) {
        dismissLoading();
        // A null message, including the null-container case, falls back to a string resource.
        FeedbackUtils.showToastMessage(this, message == null ? getString(2131756979) : message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        resetBasketState();
    }

    /**
     * Clears the per-container state and pushes it into each view, so nothing from the previous
     * container stays on screen. showBasketInfo with a null container writes blank fields, and
     * showLogs(true) marks paging as finished.
     */
    private void resetBasketState() {
        containerTurnover = null;
        tradeList = null;
        containerLogs = null;
        tradeLoaded = false;
        logLoaded = false;
        invRefreshScheduled = false;

        showBasketInfo();
        refreshTradeFragment();
        showLogs(true);
        refreshInvFragments();

        mLayoutEmpty.setVisibility(View.VISIBLE);
        mLayoutBasketDetail.setVisibility(View.GONE);
    }

    private void onContainerTurnoverLoaded(ContainerTurnover container, List<LocInv> list) {
        dismissLoading();
        
        // A successful response without a container is treated like an error.
        if (container == null) {
            onContainerTurnoverFailed(null);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        containerTurnover = container;
        locInvs = list;

        showContainerByStatus();
    }

    /**
     * Clears the trade and log state, then picks a panel. Branch order matters: a bound
     * basket-pick or seed-pick container matches first, then a bound storage, stock-in or
     * replenish container, then any unbound container, then a bound pick container. For example,
     * status BIND with CONTAINER_PICK reaches the fourth branch, and UNBIND with any type reaches
     * the third.
     */
    private void showContainerByStatus() {
        tradeList = null;
        containerLogs = null;
        tradeLoaded = false;
        logLoaded = false;
        invRefreshScheduled = false;

        mLayoutEmpty.setVisibility(View.GONE);

        Integer businessType = containerTurnover.getBusinessType();

        // businessType is an Integer compared with int keys, which unboxes it, so the null check
        // has to come before each comparison.
        if (containerTurnover.getStatus() == ContainerStatus.BIND.key
                && businessType != null
                && (ContainerTurnoverBusinessType.BASKET_PICK.key == businessType
                || ContainerTurnoverBusinessType.CONTAINER_GET_SEED_PICK.key == businessType)) {
            // Set before showBasketInfo, which reads it to decide whether to show release and load
            // the trade tab.
            pickContainerMode = false;

            mLayoutBasketDetail.setVisibility(View.VISIBLE);
            mLayoutPickContainerDetail.setVisibility(View.GONE);
            mLayoutContainerDetail.setVisibility(View.GONE);
            mLayoutEmptyContainer.setVisibility(View.GONE);

            showBasketInfo();
        } else if (containerTurnover.getStatus() == ContainerStatus.BIND.key && businessType != null && (
                ContainerTurnoverBusinessType.CONTAINER_STORAGE.key == businessType
                        || ContainerTurnoverBusinessType.WAIT_STOCK_IN.key == businessType
                        || ContainerTurnoverBusinessType.REPLENISH_TRANSFER.key == businessType)) {
            mLayoutBasketDetail.setVisibility(View.GONE);
            mLayoutPickContainerDetail.setVisibility(View.GONE);
            mLayoutContainerDetail.setVisibility(View.VISIBLE);
            mLayoutEmptyContainer.setVisibility(View.GONE);

            showContainerInfo();
        } else if (containerTurnover.getStatus() == ContainerStatus.UNBIND.key) { // 空容器
            mLayoutBasketDetail.setVisibility(View.GONE);
            mLayoutPickContainerDetail.setVisibility(View.GONE);
            mLayoutContainerDetail.setVisibility(View.GONE);
            mLayoutEmptyContainer.setVisibility(View.VISIBLE);

            showEmptyContainerInfo();
        } else if (containerTurnover.getStatus() == ContainerStatus.BIND.key && businessType != null && ContainerTurnoverBusinessType.CONTAINER_PICK.key == containerTurnover.getBusinessType()) { // 拣货容器
            pickContainerMode = true;

            mLayoutBasketDetail.setVisibility(View.GONE);
            mLayoutPickContainerDetail.setVisibility(View.VISIBLE);
            mLayoutContainerDetail.setVisibility(View.GONE);
            mLayoutEmptyContainer.setVisibility(View.GONE);
            // The gather-locator row is shown only for pick containers.
            mLayoutPickMusterLocator.setVisibility(View.VISIBLE);

            showPickContainerInfo();
        }
    }

    private void showContainerInfo() {
        mTvContainerCode.setText(containerTurnover != null ? containerTurnover.getContainerCode() : "");
        // The status label is one of two string resources, chosen by whether the container is
        // bound.
        mTvContainerStatus.setText(containerTurnover != null && containerTurnover.getStatus() == ContainerStatus.BIND.key ? 2131755771 : 2131755770);
        mTvContainerTurnoverType.setText(containerTurnover != null ? ContainerTurnoverBusinessType.getValueByKey(this, containerTurnover.getBusinessType()) : "");
        // locInvs may be null; the adapter receives whatever the lookup returned.
        containerInvAdapter.setInvList(locInvs);
        containerInvAdapter.notifyDataSetChanged();
    }

    /**
     * Also called from resetBasketState with a null container; in that case the status key -1 is
     * looked up and every other field is written blank.
     */
    private void showBasketInfo() {
        mVpBasket.setCurrentItem(-1);

        int containerStatus = containerTurnover != null ? containerTurnover.getStatus() : -1;
        mTvBasketCode.setText(containerTurnover != null ? containerTurnover.getContainerCode() : "");
        mTvStatus.setText(ContainerStatus.getValueByKey(this, containerStatus));
        mTvBindWaveNo.setText(containerTurnover != null ? containerTurnover.getBindWaveNo() : "");
        mTvBindTime.setText(containerTurnover != null ? containerTurnover.getBindTime() : "");
        mTvContainerType.setText(containerTurnover != null ? ContainerTurnoverBusinessType.getValueByKey(this, containerTurnover.getBusinessType()) : "");
        mTvBindUser.setText(containerTurnover != null ? containerTurnover.getBindUser() : "");

        // Only a bound basket outside pick mode shows release and selects the trade tab.
        // updateBasketTabs(0) is called directly because ViewPager fires onPageSelected only when
        // the page changes, and tab 0 may already be the current page.
        if (containerTurnover != null && ContainerStatus.BIND.key == containerStatus && !pickContainerMode) {
            mLayoutBasket.setExpanded(true);
            mIvRelease.setVisibility(View.VISIBLE);
            mVpBasket.setCurrentItem(0);
            updateBasketTabs(0);
        }
    }

    /**
     * Fills the pick-container panel and opens the inventory tab when there is stock, otherwise
     * the log tab. For example, 3 inventory rows select tab 0, which loads nothing in pick mode
     * because refreshInvFragments supplies that list; an empty or null list selects tab 1, which
     * loads the first log page.
     */
    private void showPickContainerInfo() {
        int containerStatus = containerTurnover != null ? containerTurnover.getStatus() : -1;
        mTvPickContainerCode.setText(containerTurnover != null ? containerTurnover.getContainerCode() : "");
        mTvPickContainerStatus.setText(containerTurnover != null && containerTurnover.getStatus() == ContainerStatus.BIND.key ? 2131755771 : 2131755770);
        mTvBindTaskNo.setText(containerTurnover != null ? containerTurnover.getBindWaveNo() : "");
        mTvBindContainerTime.setText(containerTurnover != null ? containerTurnover.getBindTime() : "");
        mTvPickContainerType.setText(containerTurnover != null ? ContainerTurnoverBusinessType.getValueByKey(this, containerTurnover.getBusinessType()) : "");
        mTvPickMusterLocator.setText(containerTurnover != null ? containerTurnover.getGatherLocatorCode() : "");
        mTvMusterProgress.setText(containerTurnover != null ? String.valueOf(containerTurnover.getCurGatherIndex()) : "");
        mTvMusterAmount.setText(containerTurnover != null ? String.valueOf(containerTurnover.getGatherTotal()) : "");
        mTvPickUser.setText(containerTurnover != null ? containerTurnover.getBindUser() : "");

        if (containerTurnover != null && ContainerStatus.BIND.key == containerStatus) {
            mLayoutBasket.setExpanded(true);
            // Pick containers hide the release button, so release cannot be offered from this
            // panel.
            mIvRelease.setVisibility(View.GONE);
            mVpContainer.setCurrentItem(locInvs != null && locInvs.size() > 0 ? 0 : 1);
            updatePickTabs(locInvs != null && locInvs.size() > 0 ? 0 : 1);

            refreshInvFragments();
        }
    }

    /**
     * Logs load at once because this panel has no tabs; showLogs sends them to logAdapter since
     * the status is UNBIND.
     */
    private void showEmptyContainerInfo() {
        int containerStatus = containerTurnover != null ? containerTurnover.getStatus() : -1;
        mTvEmptyContainerCode.setText(containerTurnover != null ? containerTurnover.getContainerCode() : "");
        mTvEmptyContainerStatus.setText(ContainerStatus.getValueByKey(this, containerStatus));

        loadFirstLogPage();
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void changeTab(View v) {
        // Only mLayoutLoose selects trades; any other clicked view selects the log page.
        int index = R.id.mLayoutLoose == v.getId() ? 0 : 1;
        mVpBasket.setCurrentItem(index);
    }

    /**
     * Restyles both tab labels and underlines, then loads data only outside pick mode, so this
     * pager does not fetch while the pick panel is in use.
     */
    private void updateBasketTabs(int index) {
        int unchecked = getResources().getColor(2131099711);
        int checked = getResources().getColor(2131099719);

        mTvTrade.setTextColor(index == 0 ? checked : unchecked);
        mTvLog.setTextColor(index == 1 ? checked : unchecked);
        mViewHighlightTrade.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightLog.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);

        if (!pickContainerMode) {
            loadTabData(index);
        }
    }

    @OnClick
    public void changeInvTab(View v) {
        // Only mLayoutPickedLog selects logs; any other clicked view selects inventory.
        int index = R.id.mLayoutPickedLog == v.getId() ? 1 : 0;
        mVpContainer.setCurrentItem(index);
    }

    /**
     * Same as updateBasketTabs, but for the pick pager; it loads data only in pick mode.
     */
    private void updatePickTabs(int index) {
        int unchecked = getResources().getColor(2131099711);
        int checked = getResources().getColor(2131099719);

        mTvPickedSku.setTextColor(index == 0 ? checked : unchecked);
        mTvPickLog.setTextColor(index == 1 ? checked : unchecked);
        mViewPickedSkuHighlight.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);
        mViewPickLogHighlight.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);

        if (pickContainerMode) {
            loadTabData(index);
        }
    }

    /**
     * Trades load only for index 0 outside pick mode, logs for index 1; each loads once per
     * container, and any other index does nothing. Logs load through the shared loadFirstLogPage,
     * and showLogs later picks the target view.
     */
    private void loadTabData(int index) {
        if (index == 0 && !tradeLoaded && !pickContainerMode) {
            loadTradeList();
        } else if (index == 1 && !logLoaded) {
            loadFirstLogPage();
        }
    }

    private void loadTradeList() {
        String waveNo = containerTurnover != null ? containerTurnover.getBindWaveNo() : null;

        // Without a wave number there is no request; the tab counts as loaded with no trades.
        if (StringUtils.isEmpty(waveNo)) {
            onTradeLoaded(null);
            return;
        }

        showLoading();
        tradeService.searchWaveTradesByWaveNo(waveNo, new ResponseCallback<GetTradeListResponse>(this) {

            @Override
            public void onError(int errorCode, String errorMsg) {
                onTradeLoadFailed(errorMsg);
            }

            @Override
            public void onSuccess(GetTradeListResponse response) {
                onTradeLoaded(response.getTradeList());
            }
        });
    }

    /**
     * tradeLoaded stays false, so selecting the tab again retries; the fragment is shown the
     * previous tradeList, which is null after a reset.
     */
    private void onTradeLoadFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(message) ? message : getString(2131757112), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshTradeFragment();
    }

    private void onTradeLoaded(List<Trade> list) {
        dismissLoading();

        // The list may be null; it is stored as returned.
        tradeList = list;
        tradeLoaded = true;
        refreshTradeFragment();
    }

    private void refreshTradeFragment() {
        if (tradeListFragment != null) {
            tradeListFragment.showTrades(tradeList);
        }
    }

    @OnClick
    public void release() {
        // Ignored while a request is running, so the dialog cannot open over a pending call.
        if (isLoadingShowing()) {
            return;
        }

        // Only a bound container can be released.
        if (containerTurnover != null && ContainerStatus.BIND.key == containerTurnover.getStatus()) {
            alertDialog.show();
        }
    }

    private void submitTrades() {
        String waveNo = containerTurnover != null ? containerTurnover.getBindWaveNo() : null;

        // Without a wave number no release call is made; the flow goes straight to the success
        // path, which shows the success toast and queries again.
        if (StringUtils.isEmpty(waveNo)) {
            onSubmitSucceeded(null);
            return;
        }

        String containerId = containerTurnover != null ? containerTurnover.getContainerId() : null;
        
        showLoading();
        tradeService.releaseBasketTask(containerId, waveNo,
                new ResponseCallback<SubmitTradeResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onSubmitFailed(errorMsg);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse response) {
                        onSubmitSucceeded(response.getExceptionTradeList());
                    }
                });
    }

    private void onSubmitFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this,
                StringUtils.isNotEmpty(message) ? message : getString(2131757375), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * A non-empty exception list opens ExceptionTradeActivity and skips the new query. Otherwise a
     * success message is shown and the same basketCode is queried again, which rebuilds the panel
     * through showContainerByStatus.
     */
    private void onSubmitSucceeded(List<ExceptionTrade> list) {
        dismissLoading();

        if (list != null && list.size() > 0) {
            ExceptionTradeActivity.start(this, null, list, true);
        } else {
            FeedbackUtils.showToastRes(this, 2131757376, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            loadContainerTurnover();
        }
    }

    /**
     * Runs for each GetNextPageBasketLogEvent delivered through EventBus and fetches the page
     * after pageNo.
     */
    @Subscribe
    public void onGetNextPageBasketLogEvent(GetNextPageBasketLogEvent event) {
        loadNextLogPage();
    }

    /**
     * Always asks for page 1; without a container id it records an empty, finished log list and
     * makes no request.
     */
    private void loadFirstLogPage() {
        String containerId = containerTurnover != null ? containerTurnover.getContainerId() : null;

        if (StringUtils.isEmpty(containerId)) {
            onLogLoaded(null, true);
            return;
        }

        showLoading();
        containerService.queryContainerLogs(containerId, 1, new ResponseCallback<PageResponse<ContainerLog>>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onLogLoadFailed(errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<ContainerLog> response) {
                onLogLoaded(response.getResultList(), response.isLastPage());
            }
        });
    }

    /**
     * Asks for page pageNo + 1; pageNo changes only in onNextLogLoaded, after rows arrive.
     */
    private void loadNextLogPage() {
        String containerId = containerTurnover != null ? containerTurnover.getContainerId() : null;

        if (StringUtils.isEmpty(containerId)) {
            onLogLoaded(null, true);
            return;
        }

        showLoading();
        containerService.queryContainerLogs(containerId, pageNo + 1, new ResponseCallback<PageResponse<ContainerLog>>(this) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                onNextLogFailed(errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<ContainerLog> response) {
                onNextLogLoaded(response.getResultList(), response.isLastPage());
            }
        });
    }

    /**
     * The logs are cleared and logLoaded stays false, so selecting the log tab again retries from
     * page 1.
     */
    private void onLogLoadFailed(String message) {
        dismissLoading();

        containerLogs = null;

        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ?
                message : getString(2131757074), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        showLogs(true);
    }

    /**
     * Keeps the logs already loaded and pageNo as they are, and reports the last page so paging
     * stops.
     */
    private void onNextLogFailed(String message) {
        dismissLoading();
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(2131757233), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        showLogs(true);
    }

    /**
     * Replaces any earlier logs and restarts paging at page 1; a null list is stored as is.
     */
    private void onLogLoaded(List<ContainerLog> list, boolean lastPage) {
        dismissLoading();

        logLoaded = true;
        pageNo = 1;
        containerLogs = list;
        showLogs(lastPage);
    }

    private void onNextLogLoaded(List<ContainerLog> list, boolean lastPage) {
        dismissLoading();

        // An empty next page ends paging and keeps the logs already loaded.
        if (list == null || list.size() == 0) {
            showLogs(true);
            return;
        }

        pageNo += 1;

        // A copy is made when there is no earlier list; otherwise the rows are added to the
        // existing list in place.
        if (containerLogs == null) {
            containerLogs = new ArrayList<>(list);
        } else {
            containerLogs.addAll(list);
        }

        showLogs(lastPage);
    }

    /**
     * Picks the target from the container state: an unbound container uses logAdapter, which
     * ignores lastPage; otherwise the basket log fragment is used outside pick mode, and the
     * pick-container log fragment in pick mode.
     */
    private void showLogs(boolean lastPage) {
        if (containerTurnover != null && containerTurnover.getStatus() == ContainerStatus.UNBIND.key) {
            logAdapter.setData(containerLogs);
            logAdapter.notifyDataSetChanged();
        } else if (logListFragment != null && !pickContainerMode) {
            logListFragment.showLogs(lastPage, containerLogs);
        } else if (containerLogFragment != null) {
            containerLogFragment.showLogs(lastPage, containerLogs);
        }
    }

    /**
     * Shows locInvs only once the fragment's view exists; if the view is not ready, this refresh
     * is skipped and not retried here.
     */
    private void refreshInvList() {
        if (invListFragment.getViewCreated()) {
            invListFragment.showInvList(locInvs);
        }
    }

    /**
     * Always turns off row expansion and copies the policy flags into the inventory fragment
     * before showing the list. For example, a new scan clears invRefreshScheduled, so the first
     * call posts refreshInvList 300 ms later; any further call for the same container refreshes at
     * once.
     */
    private void refreshInvFragments() {
        if (invListFragment != null) {
            invListFragment.setExpandDetail(false);
            invListFragment.setEnableBatchSn(enableBatchSn);
            invListFragment.setEnableProduceBatchSn(enableProduceBatchSn);
            invListFragment.setShowFullInfo(enableDefectiveInventory);

            if (!invRefreshScheduled) {
                invRefreshHandler.postDelayed(this::refreshInvList, 300);
                invRefreshScheduled = true;
            } else {
                refreshInvList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A no-argument Handler binds to the looper of the calling thread, here the main thread.
        // It is created before super.onCreate, so it exists before anything that call starts.
        invRefreshHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts like tapping the left toolbar button, but only while that
        // button is visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary hardware key does nothing on this screen.
     */
    @Override
    protected void onSecondaryKeyUp() {

    }
}
