/*
 * Shows where the sibling SKUs of one goods item are stored, and lets the user pick a locator by
 * scanning its code. The goods id of the launching SKU is used to load every SKU of that goods
 * item. The launching SKU is removed, and the rest fill a horizontal snapping list. Selecting a
 * SKU clears three cached lists and lazily loads one of three ViewPager tabs: inventory summaries,
 * prior locators or history locators. While pendingTabLoad is set, an empty tab hands off to the
 * next one (0→1→2→0), and the tab highlight moves only once that chain settles. Filter changes,
 * summary expand/collapse toggles and SKU picks arrive as EventBus events; a scanned locator ends
 * the activity by posting ChangeLocatorEvent.
 */
package com.valrabex.wms.android.module.biz.inv;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event2.SendSameSpuLocDataEvent;
import com.valrabex.wms.android.event2.FilterLocInvEvent;
import com.valrabex.wms.android.event2.ToggleInvSummaryEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.GetLocInvSummaryListResponse;
import com.valrabex.wms.android.model.inv.GetSkuLocatorListResponse;
import com.valrabex.wms.android.model.inv.HistoryLocatorMode;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvCondition;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvSummary;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SkuLocator;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.goods.SkuListAdapter;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen state falls into three groups. The launch inputs are sku, condition and supportSChoose.
 * The active filter is held as separate fields that mirror condition. Each SKU's tab results are
 * cached together with a flag that says whether that tab has already been fetched.
 */
public class SameSpuLocActivity extends BaseActivity {
    private SkuService skuService;
    private LocatorApi locatorService;
    private LocInvQueryApi locInvQueryApi;
    private LinearLayoutManager layoutManager;
    private SkuListAdapter adapter;
    private SkuLocInvListFragment invFragment;
    private SkuLocatorListFragment priorFragment;
    private SkuLocatorListFragment historyFragment;
    private boolean enable3PL;
    private boolean enableBoxModule;
    private boolean enableBatchSn;
    private boolean enableStandardProduceBatchSn;
    private boolean enableDefectiveInventory;
    private LocInvCondition condition;
    private boolean supportSChoose;
    private Integer useMode;
    private Area area;
    private Owner owner;
    /**
     * True while a tab switch made by code is waiting for its data. While it is set,
     * onPageSelected leaves the highlight alone, and an empty result moves on to the next tab
     * instead of stopping there.
     */
    private boolean pendingTabLoad = false;
    private Integer invType;
    private Integer invProperty;
    private Integer historyMode;
    /**
     * The SKU the activity was launched with. It supplies the goods id for the sibling query and
     * is then removed from the loaded list.
     */
    private Sku sku;
    /**
     * The SKU whose tabs are currently shown. selectSku and scrollToSku compare it by reference,
     * not by id.
     */
    private Sku selectedSku;
    private List<Sku> skuList;
    /**
     * Holds inventory summaries mixed with the detail rows of any expanded summary, each detail
     * row placed directly after its summary. It is null after a failed load or a SKU change.
     */
    private List<LocInv> locInvList;
    private List<SkuLocator> priorLocatorList;
    private List<SkuLocator> historyLocatorList;
    /**
     * Both locator filters stay null unless startWithSChoose delivered them through the sticky
     * event. They are passed unchanged to fetchLocatorByUseModes.
     */
    private List<Integer> locatorIdFilter;
    private List<Integer> locatorTypeFilter;
    /**
     * Stays -1 until a page is first selected. If a filter event arrives before then, loadTab(-1)
     * matches no tab and only clears a pending switch.
     */
    private int currentTab = -1;
    /**
     * These three flags make each tab fetch at most once per SKU and filter. selectSku and
     * onFilterLocInvEvent reset them.
     */
    private boolean invListLoaded = false;
    private boolean priorLocLoaded = false;
    private boolean historyLocLoaded = false;

    @BindView(R.id.view_layout_locator_code)
    View mLayoutLocatorCode;
    @BindView(R.id.et_locator_code)
    ExecutableEditText mEtLocatorCode;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.view_layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left_icon)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.view_layout_right)
    View mLayoutRight;
    @BindView(R.id.iv_right_icon)
    ImageView mIvRight;

    @BindView(R.id.view_layout_sku)
    View mLayoutSku;
    @BindView(R.id.layout_sku_info)
    AppBarLayout mLayoutSkuInfo;
    @BindView(R.id.rv_same_spu_list)
    RecyclerView mRvSameSpuList;

    @BindView(R.id.tv_loc_inv)
    TextView mTvLocInv;
    @BindView(R.id.view_highlight_loc_inv)
    View mViewHighlightLocInv;
    @BindView(R.id.tv_prior_loc)
    TextView mTvPriorLoc;
    @BindView(R.id.view_highlight_prior_loc)
    View mViewHighlightPriorLoc;
    @BindView(R.id.tv_history_loc)
    TextView mTvHistoryLoc;
    @BindView(R.id.view_highlight_history_loc)
    View mViewHighlightHistoryLoc;
    @BindView(R.id.vp_sku_loc)
    ViewPager mVpSkuLoc;

    /**
     * The locator-code input is shown only in scan-to-choose mode. There it takes focus so a
     * scanner's input lands in it straight away.
     */
    private void updateLocatorCodeVisibility() {
        if (supportSChoose) {
            mLayoutLocatorCode.setVisibility(View.VISIBLE);
            mEtLocatorCode.requestFocus();
        } else {
            mLayoutLocatorCode.setVisibility(View.GONE);
        }
    }

    /**
     * 切换到指定 Tab：设 pendingTabLoad，触发 onPageSelected → onTabSelected → 加载数据
     */
    private void switchTab(int tabIndex) {
        // The flag must be set before the page changes, because onPageSelected reads it
        // synchronously to decide whether to highlight. With smooth scrolling off, the page jumps
        // without animating through the other tabs.
        pendingTabLoad = true;
        mVpSkuLoc.setCurrentItem(tabIndex, false);
    }

    /**
     * When the summary query returns exactly one row, its details are fetched and expanded at
     * once, so the user does not have to tap it. With zero rows, two or more rows, or a row that
     * is not a LocInvSummary, nothing happens.
     */
    private void loadSingleSummary() {
        LocInvSummary summary = null;
        if (locInvList != null && locInvList.size() == 1) {
            LocInv firstItem = locInvList.get(0);
            if (firstItem instanceof LocInvSummary) {
                summary = (LocInvSummary) firstItem;
            }
        }
        if (summary != null) {
            loadSummaryDetail(summary);
        }
    }

    /**
     * Runs when a scroll settles. Because PagerSnapHelper snaps one item into place, the first
     * visible position is the SKU the user stopped on. The guard covers an empty list, NO_POSITION
     * and a stale position beyond the list's end.
     */
    private void selectFirstVisibleSku() {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (skuList == null || skuList.size() == 0 || firstVisible == RecyclerView.NO_POSITION || firstVisible > skuList.size() - 1) {
            return;
        }
        Sku sku = skuList.get(firstVisible);
        selectSku(sku);
    }

    /**
     * ViewPager 切换后，按 tab 触发对应数据加载
     */
    private void onTabSelected(int tabIndex) {
        currentTab = tabIndex;
        loadTab(tabIndex);
    }

    /**
     * 更新三个 Tab 的文本颜色和指示条，以传入的 tabIndex 为基准
     */
    private void updateTabHighlight(int tabIndex) {
        // The index picks which of the three tabs gets the highlight colour and indicator. The
        // other two are dimmed, and their indicators are set INVISIBLE rather than GONE, so the
        // tab layout keeps its size.
        int dimColor = getResources().getColor(R.color.secondaryFontColor);
        int hlColor  = getResources().getColor(R.color.highlightContentColor);
        mTvLocInv.setTextColor(tabIndex == 0 ? hlColor : dimColor);
        mTvPriorLoc.setTextColor(tabIndex == 1 ? hlColor : dimColor);
        mTvHistoryLoc.setTextColor(tabIndex == 2 ? hlColor : dimColor);
        mViewHighlightLocInv.setVisibility(tabIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightPriorLoc.setVisibility(tabIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightHistoryLoc.setVisibility(tabIndex == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The chosen locator is handed to subscribers through ChangeLocatorEvent rather than an
     * activity result. A null locator is ignored, and the screen stays open.
     */
    private void finishWithLocator(Locator locator) {
        if (locator == null) {
            return;
        }
        finish();
        EventBus.getDefault().post(new ChangeLocatorEvent(locator));
    }

    /**
     * Reverses expandSummary. The summary is marked collapsed, and its detail rows are removed
     * from the flat list by equality. A summary that is no longer in locInvList, for example after
     * a reload, is left untouched.
     */
    private void collapseSummary(LocInvSummary summary) {
        int position = locInvList.indexOf(summary);
        if (position == -1) {
            return;
        }
        summary.setIsExpanded(false);
        locInvList.set(position, summary);
        List<LocInv> deleteList = summary.getDetailList();
        if (deleteList != null && deleteList.size() > 0) {
            locInvList.removeAll(deleteList);
        }
    }

    /**
     * Inserts the summary's detail rows right after it and numbers them from 1 within that
     * summary. For example, a summary at index 2 with three details gives rows 3, 4 and 5 numbered
     * 1, 2 and 3. A null list or a missing summary does nothing.
     */
    private void expandSummary(LocInvSummary summary) {
        int position = locInvList != null ? locInvList.indexOf(summary) : -1;
        if (position == -1) {
            return;
        }
        summary.setIsExpanded(true);
        locInvList.set(position, summary);
        List<LocInv> addList = summary.getDetailList();
        if (addList != null && addList.size() > 0) {
            for (LocInv item : addList) {
                item.setNo(addList.indexOf(item) + 1);
            }
            locInvList.addAll(position + 1, addList);
        }
    }

    /**
     * The field is cleared before the empty check, so input made only of whitespace is also wiped.
     * The keyboard is hidden whether or not a lookup follows.
     */
    private void submitLocatorCode() {
        String locatorCode = null;
        if (mEtLocatorCode.getText() != null) {
            locatorCode = mEtLocatorCode.getText().toString().trim();
        }

        hideKeyboard(mEtLocatorCode);

        mEtLocatorCode.setText(null);
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }

        searchLocator(locatorCode);
    }

    /**
     * Removes the first entry in the loaded list that matches the launch SKU on both goods id and
     * SKU id, then selects the first remaining SKU. If the launch SKU has no ids or the list is
     * empty, the generic load error is shown. If the launch SKU was the only entry, a "not found"
     * message is shown instead.
     */
    private void removeSkuAndSelectNext() {
        String goodsId = sku != null ? sku.getGoodsId() : null;
        String skuId = sku != null ? sku.getSkuId() : null;
        if (skuList == null || skuList.size() == 0 || StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId)) {
            onSkuLoadError(null);
            return;
        }
        for (Iterator<Sku> it = skuList.iterator(); it.hasNext(); ) {
            Sku s = it.next();
            if (goodsId.equals(s.getGoodsId()) && skuId.equals(s.getSkuId())) {
                it.remove();
                break;
            }
        }
        if (skuList != null && skuList.size() != 0) {
            mLayoutSku.setVisibility(View.VISIBLE);
            refreshSkuList();
            selectSku(skuList.get(0));
        } else {
            onSkuLoadError(getString(R.string.same_sku_not_found));
        }
    }

    /**
     * Does nothing when no SKU is selected. A SKU with an empty id skips the request but still
     * goes through the loaded handler, so the flag is set and an empty tab still hands off.
     */
    private void loadHistoryLocators() {
        if (selectedSku == null) {
            return;
        }
        String skuId = selectedSku.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            onHistoryLocatorsLoaded(null);
            return;
        }
        // An unlimited area or owner and the ALL use mode are all sent as null, which means no
        // filter on that field.
        String areaId = area == null || Area.isUnlimitedArea(area.getAreaId()) ? null : area.getAreaId();
        Integer historyUseMode = useMode == null || useMode == LocatorUseMode.ALL.key ? null : useMode;
        String ownerId = owner == null || Owner.isUnlimitedOwner(owner.getOwnerId()) ? null : owner.getOwnerId();
        // The mode goes to the server as 1 only when the filter is LATEST. Every other mode, and a
        // null mode, is sent as null.
        Integer historyMode = this.historyMode == null || HistoryLocatorMode.LATEST.key != this.historyMode ? null : 1;
        showLoading();
        locInvQueryApi.queryHistoryLocators(areaId, historyUseMode, skuId, ownerId, historyMode, new ResponseCallback<GetSkuLocatorListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onHistoryLocatorsError(message);
            }

            @Override
            public void onSuccess(GetSkuLocatorListResponse response) {
                onHistoryLocatorsLoaded(response.getLocatorList());
            }
        });
    }

    private void onHistoryLocatorsError(String message) {
        dismissLoading();
        historyLocatorList = null;
        String error = StringUtils.isNotEmpty(message) ? message : getString(R.string.rf_get_inv_failed);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshHistoryFragment();
    }

    /**
     * This tab is the last one in the handoff chain. When empty, it sends the switch back to tab
     * 0. Because tab 0 has already loaded, loadTab then only clears the pending flag and
     * highlights tab 0, which ends the cycle.
     */
    private void onHistoryLocatorsLoaded(List<SkuLocator> locatorList) {
        dismissLoading();
        historyLocLoaded = true;
        historyLocatorList = locatorList;
        if (locatorList != null && locatorList.size() > 0) {
            if (pendingTabLoad) {
                pendingTabLoad = false;
                updateTabHighlight(2);
            }
        } else if (pendingTabLoad) {
            switchTab(0);
        }
        refreshHistoryFragment();
    }

    /**
     * Fetches the inventory rows behind one summary. SKU, owner and inventory property come from
     * the summary itself, while area, use mode and box/loose type come from the current filter.
     * The flag arguments are positional in the API, and the storage-policy switches are passed
     * through unchanged. Unlike the tab loads, this request does not show the loading indicator.
     */
    private void loadSummaryDetail(LocInvSummary summary) {
        if (summary == null) {
            return;
        }
        String areaId = area == null || Area.isUnlimitedArea(area.getAreaId()) ? null : area.getAreaId();
        String skuId = summary.getSkuId();
        String ownerId = summary.getOwnerId();
        Integer useModeValue = useMode == null || useMode == LocatorUseMode.ALL.key ? null : useMode;
        int invProp = summary.getInventoryProperty();
        // A type filter of ALL, or no filter, gives null. Otherwise the value becomes true for BOX
        // and false for any other type.
        Boolean isBox = invType == null || LocInvType.ALL.key == invType
                ? null : LocInvType.BOX.key == invType;
        locInvQueryApi.queryLocInvBySku(areaId, null, null, null, null, null, skuId, ownerId,
                useModeValue, null, null, enableBatchSn, enableStandardProduceBatchSn, false,
                null, enableDefectiveInventory, invProp, isBox, true, null, null, false,
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int code, String message) {
                        onSummaryDetailError(message);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        onSummaryDetailLoaded(summary, response.getInvList());
                    }
                });
    }

    private void onSummaryDetailError(String message) {
        String errorMsg = StringUtils.isNotEmpty(message)
                ? message : getString(R.string.rf_get_inv_detail_failed);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        refreshInvFragment();
    }

    /**
     * The detail list is stored even when it is empty, but only a non-empty list expands the row.
     * A later toggle on an empty summary will therefore fetch again.
     */
    private void onSummaryDetailLoaded(LocInvSummary summary, List<LocInv> invList) {
        summary.setDetailList(invList);
        if (invList != null && invList.size() > 0) {
            expandSummary(summary);
        }
        refreshInvFragment();
    }

    /**
     * The same null and empty-id rules as the history load apply. Filter values meaning "all" or
     * "unlimited" are sent as null.
     */
    private void loadLocInvSummaries() {
        if (selectedSku == null) {
            return;
        }
        String skuId = selectedSku.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            onSummariesLoaded(null);
            return;
        }
        String areaId = area == null || Area.isUnlimitedArea(area.getAreaId()) ? null : area.getAreaId();
        Integer summaryUseMode = useMode == null || useMode == LocatorUseMode.ALL.key ? null : useMode;
        String ownerId = owner == null || Owner.isUnlimitedOwner(owner.getOwnerId()) ? null : owner.getOwnerId();
        Boolean isBox = invType == null || LocInvType.ALL.key == invType
                ? null : LocInvType.BOX.key == invType;
        // An inventory property of ALL is sent as null. Any specific property is passed through as
        // is.
        Integer invProp = invProperty == null || LocInvProperty.ALL.key == invProperty
                ? null : invProperty;
        showLoading();
        locInvQueryApi.queryLocInvSummary(areaId, null, summaryUseMode, ownerId, isBox, false, enableDefectiveInventory, invProp, skuId, true,
                new ResponseCallback<GetLocInvSummaryListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSummariesError(message);
            }

            @Override
            public void onSuccess(GetLocInvSummaryListResponse response) {
                onSummariesLoaded(response.getSummaryList());
            }
        });
    }

    /**
     * Nulling locInvList without setting invListLoaded means the next visit to this tab fetches
     * again. The error toast is paired with an error sound.
     */
    private void onSummariesError(String message) {
        dismissLoading();
        locInvList = null;
        String error = StringUtils.isNotEmpty(message) ? message : getString(R.string.rf_get_inv_detail_failed);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshInvFragment();
    }

    /**
     * A successful reply always leaves a non-null list, even an empty one, so the fragment can
     * tell "loaded, no stock" from a failed load. An empty result with a pending switch moves on
     * to the prior-locator tab.
     */
    private void onSummariesLoaded(List<LocInvSummary> summaryList) {
        dismissLoading();
        invListLoaded = true;
        locInvList = new ArrayList<>();
        if (summaryList != null && summaryList.size() > 0) {
            locInvList.addAll(summaryList);
            if (pendingTabLoad) {
                pendingTabLoad = false;
                updateTabHighlight(0);
            }
        } else if (pendingTabLoad) {
            switchTab(1);
        }
        refreshInvFragment();
        loadSingleSummary();
    }

    /**
     * Looks the code up against the locator filters received at start-up. A blank code returns
     * before the loading indicator is shown.
     */
    private void searchLocator(String locatorCode) {
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        showLoading();
        locatorService.fetchLocatorByUseModes(locatorCode, locatorIdFilter, locatorTypeFilter, new ResponseCallback<GetLocatorResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onLocatorSearchError(message);
            }

            @Override
            public void onSuccess(GetLocatorResponse response) {
                onLocatorSearched(response.getLocator());
            }
        });
    }

    private void onLocatorSearchError(String message) {
        dismissLoading();
        String errorMsg = StringUtils.isNotEmpty(message)
                ? message : getString(R.string.rf_locator_not_found);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * A success reply that carries no locator is treated the same as a lookup failure: error sound
     * and a "not found" toast.
     */
    private void onLocatorSearched(Locator locator) {
        dismissLoading();
        if (locator == null) {
            onLocatorSearchError(null);
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        finishWithLocator(locator);
    }

    /**
     * Uses the same area, use-mode and owner rules as the other tab loads. No history mode applies
     * here, so that argument is always null.
     */
    private void loadPriorLocators() {
        if (selectedSku == null) {
            return;
        }
        String skuId = selectedSku.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            onPriorLocatorsLoaded(null);
            return;
        }
        String areaId = area == null || Area.isUnlimitedArea(area.getAreaId()) ? null : area.getAreaId();
        Integer priorUseMode = useMode == null || useMode == LocatorUseMode.ALL.key ? null : useMode;
        String ownerId = owner == null || Owner.isUnlimitedOwner(owner.getOwnerId()) ? null : owner.getOwnerId();
        showLoading();
        locInvQueryApi.queryPriorLocators(areaId, priorUseMode, skuId, ownerId, null,
                new ResponseCallback<GetSkuLocatorListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onPriorLocatorsError(message);
            }

            @Override
            public void onSuccess(GetSkuLocatorListResponse response) {
                onPriorLocatorsLoaded(response.getLocatorList());
            }
        });
    }

    private void onPriorLocatorsError(String message) {
        dismissLoading();
        priorLocatorList = null;
        String error = StringUtils.isNotEmpty(message) ? message : getString(R.string.rf_get_prior_loc_failed);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshPriorFragment();
    }

    /**
     * An empty prior-locator list with a pending switch moves on to tab 2, the history tab.
     */
    private void onPriorLocatorsLoaded(List<SkuLocator> locatorList) {
        dismissLoading();
        priorLocLoaded = true;
        priorLocatorList = locatorList;
        if (locatorList != null && locatorList.size() > 0) {
            if (pendingTabLoad) {
                pendingTabLoad = false;
                updateTabHighlight(1);
            }
        } else if (pendingTabLoad) {
            switchTab(2);
        }
        refreshPriorFragment();
    }

    /**
     * Every later step depends on this query. Without a goods id on the launch SKU, the error path
     * runs and no tab ever loads.
     */
    private void loadSkusOfGoods() {
        String goodsId = sku != null ? sku.getGoodsId() : null;
        if (StringUtils.isEmpty(goodsId)) {
            onSkuLoadError(null);
            return;
        }
        showLoading();
        skuService.loadSkuListByGoodsId(goodsId, null, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int code, String message) {
                onSkuLoadError(message);
            }

            @Override
            public void onSuccess(GetSkuListResponse response) {
                onSkusLoaded(response.getSkuList());
            }
        });
    }

    private void onSkuLoadError(String message) {
        dismissLoading();
        String error = StringUtils.isNotEmpty(message) ? message : getString(R.string.rf_get_sku_same_spu_failed);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * Hands the raw list to removeSkuAndSelectNext, which drops the launch SKU and selects the
     * next one. A null reply also ends in the error toast there.
     */
    private void onSkusLoaded(List<Sku> skus) {
        dismissLoading();
        skuList = skus;
        removeSkuAndSelectNext();
    }

    /**
     * Browse-only entry. The caller's filter condition travels in the intent, and scan-to-choose
     * stays off, so the locator input is hidden.
     */
    public static void start(Context context, Sku sku, LocInvCondition condition) {
        Intent intent = new Intent(context, SameSpuLocActivity.class);
        intent.putExtra("sku", sku);
        intent.putExtra("condition", condition);
        intent.putExtra("supportSChoose", false);
        context.startActivity(intent);
    }

    /**
     * The locator filters are not put in the intent. They reach the new activity through the
     * SendSameSpuLocDataEvent subscriber. No condition is passed, so initCondition uses defaults.
     */
    public static void startWithSChoose(Context context, Sku sku, List<Integer> locatorIdFilter, List<Integer> locatorTypeFilter) {
        Intent intent = new Intent(context, SameSpuLocActivity.class);
        intent.putExtra("sku", sku);
        intent.putExtra("supportSChoose", true);
        context.startActivity(intent);
        // The event is posted sticky, so the new activity's sticky subscriber still receives it
        // after registering, even though it is posted before the activity exists.
        EventBus.getDefault().postSticky(new SendSameSpuLocDataEvent(locatorIdFilter, locatorTypeFilter));
    }

    /**
     * Fills each filter field, using the "all" or unlimited default where the launch condition
     * leaves a value null. When no condition was passed, a default one is built and stored, so the
     * filter screen always gets a non-null condition.
     */
    private void initCondition() {
        if (condition != null) {
            useMode = condition.getUseMode() != null ? condition.getUseMode() : LocatorUseMode.ALL.key;
            area = condition.getArea() != null ? condition.getArea() : Area.getUnlimitedArea(this);
            owner = condition.getOwner() != null ? condition.getOwner() : Owner.getUnlimitedOwner(this);
            invType = condition.getInvType() != null ? condition.getInvType() : LocInvType.ALL.key;
            invProperty = condition.getInvProp() != null ? condition.getInvProp() : LocInvProperty.ALL.key;
            historyMode = condition.getHistoryMode() != null ? condition.getHistoryMode() : HistoryLocatorMode.ALL.key;
        } else {
            useMode = LocatorUseMode.ALL.key;
            area = Area.getUnlimitedArea(this);
            owner = Owner.getUnlimitedOwner(this);
            invType = LocInvType.ALL.key;
            invProperty = LocInvProperty.ALL.key;
            historyMode = HistoryLocatorMode.ALL.key;
            condition = new LocInvCondition(useMode, area, owner, invType, invProperty, historyMode);
        }
    }

    private void hideKeyboardDelayed() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * A Done action or an Enter key-up submits the code. The method always returns true, so every
     * editor action, including the key-down half of Enter, is consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (null != event && KeyEvent.ACTION_UP == event.getAction() &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitLocatorCode();
        }
        return true;
    }

    /**
     * Fetches the tab only when it has not loaded yet. The else branch covers tabs already loaded
     * and an index of -1. In either case a pending switch ends on tab 0's highlight, even if the
     * page is not tab 0.
     */
    private void loadTab(int tab) {
        if (tab == 0 && !invListLoaded) {
            loadLocInvSummaries();
        } else if (tab == 1 && !priorLocLoaded) {
            loadPriorLocators();
        } else if (tab == 2 && !historyLocLoaded) {
            loadHistoryLocators();
        } else {
            if (pendingTabLoad) {
                pendingTabLoad = false;
                updateTabHighlight(0);
            }
        }
    }

    /**
     * Only scrolls the list. The actual selection follows when the scroll goes idle, through
     * selectFirstVisibleSku. Ids are matched case-insensitively, and an unknown id leaves the list
     * where it is.
     */
    private void scrollToSku(Sku targetSku) {
        if (selectedSku != null && selectedSku == targetSku) {
            return;
        }
        String skuId = targetSku != null ? targetSku.getSkuId() : null;
        if (StringUtils.isEmpty(skuId)) {
            return;
        }
        int position = -1;
        for (int i = 0; i < skuList.size(); i++) {
            Sku iteratedSku = skuList.get(i);
            if (skuId.equalsIgnoreCase(iteratedSku.getSkuId())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            if (mRvSameSpuList != null) {
                mRvSameSpuList.smoothScrollToPosition(position);
            }
        }
    }

    private void refreshHistoryFragment() {
        if (historyFragment != null) {
            historyFragment.updateLocatorList(historyLocatorList);
        }
    }

    private void refreshInvFragment() {
        if (invFragment != null) {
            invFragment.updateInvList(locInvList);
        }
    }

    private void refreshPriorFragment() {
        if (priorFragment != null) {
            priorFragment.updateLocatorList(priorLocatorList);
        }
    }

    /**
     * Choosing the same SKU object again is ignored, so snapping back onto the current SKU does
     * not refetch.
     */
    private void selectSku(Sku targetSku) {
        if (selectedSku != null && selectedSku == targetSku) {
            return;
        }
        // 切 SKU 时清空 3 个缓存列表（locInvList / priorLocatorList / historyLocatorList），
        // 并重置 3 个 loaded flag，让后续 loadTab 重新发起网络加载
        locInvList = null;
        priorLocatorList = null;
        historyLocatorList = null;
        invListLoaded = false;
        priorLocLoaded = false;
        historyLocLoaded = false;

        // The fragments are refreshed with the nulled lists, so the old SKU's rows disappear
        // before the new requests return.
        refreshInvFragment();
        refreshPriorFragment();
        refreshHistoryFragment();

        selectedSku = targetSku;

        if (targetSku != null) {
            mLayoutSkuInfo.setExpanded(true);

            // When page 0 is already showing, the tab is selected directly instead of through the
            // ViewPager. Either way a pending load starts at tab 0, so the handoff chain runs from
            // the first tab.
            if (mVpSkuLoc.getCurrentItem() == 0) {
                pendingTabLoad = true;
                onTabSelected(0);
            } else {
                switchTab(0);
            }
        }
    }

    private void refreshSkuList() {
        adapter.setSkus(skuList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a hardware key to the toolbar's back area, but only when that area could be tapped by
     * hand.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * The filter button is made unclickable while loading, so opening filters cannot race a
     * running query. filter() also checks this.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick(R.id.view_layout_left)
    public void back() {
        finish();
    }

    /**
     * A missing company, user profile or storage policy turns the matching features off. The
     * options are pushed to the fragments before loadSkusOfGoods starts the first query.
     */
    @Override
    protected void onViewReady() {
        Company company = companyRepository.findCompanyById(sessionStore.getLoginCompanyId());
        enableBoxModule = company != null && company.getEnableBoxModule();

        UserProfile userProfile = sessionStore.getUserProfile();
        enable3PL = userProfile != null && userProfile.getEnable3PL();

        StoragePolicy policy = storageStore.getStoragePolicy();
        enableBatchSn = policy != null && policy.getEnableBatchSn();
        enableStandardProduceBatchSn = policy != null && policy.getEnableStandardProduceBatchSn();
        enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();

        initCondition();
        updateLocatorCodeVisibility();

        if (invFragment != null) {
            invFragment.setOptions(enable3PL, enableBatchSn, enableStandardProduceBatchSn, enableDefectiveInventory,
                    supportSChoose, false);
        }
        if (priorFragment != null) {
            priorFragment.setOptions(enable3PL, supportSChoose);
        }
        if (historyFragment != null) {
            historyFragment.setOptions(enable3PL, supportSChoose);
        }
        loadSkusOfGoods();
    }

    /**
     * The user's own tab choice clears any pending switch. The page is then highlighted at once
     * and does not hand off, even if it turns out empty.
     */
    @OnClick(value = {R.id.layout_tab_loc_inv, R.id.layout_tab_prior_loc, R.id.layout_tab_history_loc})
    public void changeTab(View view) {
        int position;
        if (view.getId() == R.id.ll_loc_inv) {
            position = 0;
        } else if (view.getId() == R.id.ll_prior_loc) {
            position = 1;
        } else {
            position = 2;
        }
        pendingTabLoad = false;
        mVpSkuLoc.setCurrentItem(position);
    }

    @Override
    protected void initServices() {
        super.initServices();
        skuService = SkuServiceImpl.getInstance();
        locatorService = LocatorApiImpl.getInstance();
        locInvQueryApi = LocInvApiImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_action_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.same_sku_list_tab_sku_loc_inv);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.ic_action_filter);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // A horizontal list with a PagerSnapHelper shows one SKU per snap. The idle-scroll
        // listener turns each snap into a selection.
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRvSameSpuList.setLayoutManager(layoutManager);
        mRvSameSpuList.setHasFixedSize(true);

        adapter = new SkuListAdapter(this);
        mRvSameSpuList.setAdapter(adapter);
        mRvSameSpuList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectFirstVisibleSku();
                }
            }
        });

        new PagerSnapHelper().attachToRecyclerView(mRvSameSpuList);

        invFragment = new SkuLocInvListFragment();
        priorFragment = new SkuLocatorListFragment();
        historyFragment = new SkuLocatorListFragment();

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(invFragment);
        fragments.add(priorFragment);
        fragments.add(historyFragment);

        // A limit of two keeps all three fragments alive whichever page is shown, so refresh calls
        // can update tabs that are not on screen.
        mVpSkuLoc.setOffscreenPageLimit(2);
        mVpSkuLoc.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
                if (!pendingTabLoad) {
                    updateTabHighlight(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The constant 1 is FragmentPagerAdapter's resume-only-current-fragment behaviour. The
        // fragments are created once in this method and returned by index.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        mVpSkuLoc.setAdapter(pagerAdapter);

        mEtLocatorCode.setExecutableArea(2);
        // Executing from the field, as well as the editor action below, both submit the code.
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitLocatorCode();
            }

            @Override
            public void onContentChanged(EditText editText) {
            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Opens the filter screen with the current condition. The new condition comes back through
     * FilterLocInvEvent.
     */
    @OnClick(R.id.view_layout_right)
    public void filter() {
        if (isLoadingShowing()) {
            return;
        }
        SkuLocInvFilterActivity.start(this, enable3PL, enableBoxModule, enableDefectiveInventory, condition);
    }

    /**
     * Returning false lets the touch carry on to the views underneath. The keyboard is hidden in a
     * posted task that runs after the event.
     */
    @OnTouch(R.id.layout_content)
    public boolean hideKeyboard(View view) {
        view.post(() -> hideKeyboardDelayed());
        return false;
    }

    /**
     * After a fresh login the screen closes instead of reloading with the new session.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        // Its own layout: the views its binding looks up differ from SkuLocActivity's.
        return R.layout.activity_same_spu_loc;
    }

    /**
     * Reads the launch extras. condition is null for startWithSChoose, and a missing flag means
     * scan-to-choose is off.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            sku = (Sku) intent.getSerializableExtra("sku");
            condition = (LocInvCondition) intent.getSerializableExtra("condition");
            supportSChoose = intent.getBooleanExtra("supportSChoose", false);
        }
    }

    /**
     * Closes this screen whenever any locator is chosen through the shared event.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent locatorBox) {
        finish();
    }

    /**
     * Saves the new filter to the session, then marks all tabs stale but reloads only the current
     * one. The other tabs fetch when they are next visited. No switch is pending, so an empty
     * result stays on this tab.
     */
    @Subscribe
    public void onFilterLocInvEvent(FilterLocInvEvent event) {
        condition = event.getLocInvCondition();
        if (condition != null) {
            useMode = condition.getUseMode();
            area = condition.getArea();
            owner = condition.getOwner();
            invType = condition.getInvType();
            invProperty = condition.getInvProp();
            historyMode = condition.getHistoryMode();
        }
        sessionStore.saveSkuLocConfig(useMode, area, owner, invType, invProperty, historyMode);

        invListLoaded = false;
        priorLocLoaded = false;
        historyLocLoaded = false;
        loadTab(currentTab);
    }

    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        scrollToSku(event.getSku());
    }

    @Subscribe(sticky = true)
    public void onSendSameSpuLocDataEvent(SendSameSpuLocDataEvent pair) {
        if (pair != null) {
            locatorIdFilter = pair.getFirst();
            locatorTypeFilter = pair.getSecond();

            // The sticky event is removed once it has been read, so a later start of this screen
            // does not pick up old filters.
            EventBus.getDefault().removeStickyEvent(pair);
        }
    }

    /**
     * An expanded summary collapses. A collapsed one expands from its cached details when it has
     * any; otherwise the details are fetched, and loadSummaryDetail expands the row on success.
     */
    @Subscribe
    public void onToggleInvSummaryEvent(ToggleInvSummaryEvent event) {
        LocInvSummary summary = event.getLocInvSummary();
        if (summary.getIsExpanded()) {
            collapseSummary(summary);
            refreshInvFragment();
        } else {
            if (summary.getDetailList() != null && summary.getDetailList().size() > 0) {
                expandSummary(summary);
                refreshInvFragment();
            } else {
                loadSummaryDetail(summary);
            }
        }
    }
}
