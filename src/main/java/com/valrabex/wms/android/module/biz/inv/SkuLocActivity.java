/*
 * Looks up a SKU by bar code, SKU code or goods name and shows its goods card above a three-page
 * pager: location inventory summaries, prior locators and history locators. Each page is queried
 * only when it is first selected. After a new SKU is shown, an automatic tab switch
 * (tabAutoSwitch) starts on page 0 and moves on whenever a page comes back empty, stopping at the
 * first non-empty page or after wrapping back to page 0. Summaries expand in place into detail
 * rows fetched per owner, and each detail row gets a list of modules it may jump to, keyed by
 * buildInvKey. Filter, SKU selection, fast-jump and toggle results arrive as EventBus events that
 * update the shared condition fields and reload state.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event2.FilterLocInvEvent;
import com.valrabex.wms.android.event2.ToggleInvSummaryEvent;
import com.valrabex.wms.android.event.SkuLocFastJumpEvent;
import com.valrabex.wms.android.event.FinishModuleFastJumpEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.module2.ModuleLauncher;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.ScanMode;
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
import com.valrabex.wms.android.model.job.SkuLocModuleFastJumpData;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.main.ModuleFastJumpActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品库位
 *
 */
public class SkuLocActivity extends BaseActivity {
    /**
     * The hardware key handlers click mLayoutLeft and mLayoutRight for the user.
     */
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.ll_open_drawer)
    View mLayoutLeft;
    @BindView(R.id.ll_right)
    View mLayoutRight;
    /**
     * mLayoutSku and mLayoutEmpty are toggled as a pair: one is VISIBLE while the other is GONE.
     */
    @BindView(R.id.scn_layout_sku)
    View mLayoutSku;
    @BindView(R.id.include_empty)
    View mLayoutEmpty;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.et_keywords)
    ExecutableEditText mEtKeywords;

    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    @BindView(R.id.layout_sku_info)
    AppBarLayout mLayoutSkuInfo;
    @BindView(R.id.tv_loc_inv)
    TextView mTvLocInv;
    @BindView(R.id.tv_prior_loc)
    TextView mTvPriorLoc;
    @BindView(R.id.tv_history_loc)
    TextView mTvHistoryLoc;
    @BindView(R.id.view_highlight_loc_inv)
    View mViewHighlightLocInv;
    @BindView(R.id.view_highlight_prior_loc)
    View mViewHighlightPriorLoc;
    @BindView(R.id.view_highlight_history_loc)
    View mViewHighlightHistoryLoc;
    /**
     * Pager pages are indexed 0 for summaries, 1 for prior locators and 2 for history locators;
     * highlightTab, loadTab and setTabSilently use the same indexes.
     */
    @BindView(R.id.vp_sku_loc)
    ViewPager mVpSkuLoc;

    // 商品查询方式
    private int scanMode = ScanMode.BAR_CODE.key;
    // 弹出对话框
    private ChooseConditionDialog queryDialog;
    // 商品
    private Sku sku;
    // 库位库存列表
    private List<LocInv> invList;
    // 上次出现货位
    private List<SkuLocator> priorLocators;
    // 历史出现货位
    private List<SkuLocator> historyLocators;
    // Tab
    private boolean tabAutoSwitch = false;
    /**
     * Index of the last page reported by onPageSelected; it is -1 until the first selection, and
     * loadTab(-1) can only end an auto switch.
     */
    private int currentTab = -1;
    /**
     * Each flag is set once its page's query succeeded, or was skipped for an empty SKU id;
     * loadTab only queries pages whose flag is false, and showSkuDetail, showEmptyState and a
     * filter change reset all three.
     */
    private boolean invLoaded = false;
    private boolean priorLoaded = false;
    private boolean historyLoaded = false;
    // 查询关键字
    private String keyword;
    // 查询条件
    private Integer useMode;
    /**
     * Stored filter values; loadQueryCondition replaces nulls with the unlimited/ALL defaults, and
     * each query turns those defaults back into null parameters.
     */
    private Area area;
    private Owner owner;
    private Integer invType;
    private Integer invProp;
    private Integer historyMode;
    /**
     * Condition handed to the filter page and the same-SPU page; built from the fields at start
     * and replaced by FilterLocInvEvent.
     */
    private LocInvCondition invCondition;
    // 启用三方物流
    private boolean enable3PL;
    // 跳转模块
    private List<String> allowedJumpModules;
    /**
     * Maps the buildInvKey of each detail row to the module names it may jump to; created lazily
     * in searchSku and updateJumpModules, cleared for a new SKU and set to null in the empty
     * state.
     */
    private Map<String, List<String>> jumpModuleMap;
    /**
     * Summary the user jumped from; while pendingSummaryExpand is true, the next summary load
     * re-expands the summary with the same key and then clears the flag.
     */
    private LocInvSummary pendingSummary;
    private boolean pendingSummaryExpand;
    // 启用装箱单
    private boolean enableBoxModule;
    // 启用批次号
    private boolean enableBatchSn;
    private boolean enableStandardProduceBatchSn;
    private boolean enableDefectiveInventory;
    // 初始商品
    private Sku initialSku;
    // 商品卡片
    private GoodsCardRenderer goodsCardHelper;
    // 商品库存
    private SkuService skuRepository;
    private LocInvQueryApi locInvRepository;
    // 货位库存明细Fragment
    private SkuLocInvListFragment invListFragment;
    // 上次出现货位库存Fragment
    private SkuLocatorListFragment priorLocatorFragment;
    // 历史出现货位库存Fragment
    private SkuLocatorListFragment historyLocatorFragment;
    /**
     * Maps the buildInvKey of each expanded detail row to its parent summary, so a fast jump from
     * a detail row can remember which summary to reopen.
     */
    private Map<String, LocInvSummary> detailSummaryMap;

    /**
     * Starts the page with CLEAR_TOP and SINGLE_TOP so an instance already in the task is reused
     * instead of stacking a new one; no "sku" extra is set, so initViews leaves initialSku null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SkuLocActivity.class);
        // 复用已存在的页面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as start, but adds the SKU under the "sku" key; initViews reads it back and onViewReady
     * searches for it using the field that matches the current scan mode.
     */
    public static void launchWithSku(Context context, Sku sku) {
        Intent intent = new Intent(context, SkuLocActivity.class);
        // 复用已存在的页面
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("sku", sku);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sku_loc;
    }

    /**
     * Forwards the primary hardware key to a click on the left header layout, but only when that
     * layout is visible, enabled and clickable.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() &&
                mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * Forwards the secondary key to the right header layout, which initData shows with the filter
     * icon; onLoadingShown makes that layout unclickable, so the key does nothing while a request
     * is loading.
     */
    @Override
    protected void onSecondaryKeyUp() {
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() &&
                mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    /**
     * Blocks clicks on the right header layout while loading is shown; onLoadingDismissed restores
     * them.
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

    @OnClick
    public void back() {
        finish();
    }

    /**
     * Handles a prior-locator result: it marks page 1 as loaded and keeps a non-empty list. During
     * an auto switch it either highlights page 1 and ends the switch, or hands on to page 2. A
     * null or empty list does not replace priorLocators.
     */
    private void onPriorLocatorsLoaded(List<SkuLocator> locatorList) {
        dismissLoading();
        // 上次出现货位加载完毕
        priorLoaded = true;
        // 上次出现货位
        if (locatorList != null && locatorList.size() > 0) {
            // 更新库位列表
            this.priorLocators = locatorList;
            // 是否需要切换Tab
            if (tabAutoSwitch) {
                tabAutoSwitch = false;
                // 高亮上次出现货位
                highlightTab(1);
            }
        } else if (tabAutoSwitch) {
            // 若上次出现货位为空，则切换Tab至历史出现货位
            setTabSilently(2);
        }
        // The fragment is refreshed on every result, whether empty or not.
        refreshPriorFragment();
    }

    /**
     * Sends the keyword to one of three SKU lookups depending on scanMode; any other scanMode
     * value returns without a request or a loading indicator. jumpModuleMap is created here
     * because showEmptyState sets it to null and onInvSummariesFailed calls clear() on it.
     */
    private void searchSku() {
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        if (jumpModuleMap == null) {
            jumpModuleMap = new HashMap<>();
        }
        if (scanMode == ScanMode.BAR_CODE.key) {
            showLoading();
            // The third argument is true unless the search was started from the SKU passed in at
            // launch; both result handlers reset initialSku, so only the first search after launch
            // passes false.
            skuRepository.loadSkuListFiltered(keyword, null, initialSku == null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    onSearchSkuFailed(errorMsg);
                }

                @Override
                public void onSuccess(GetSkuListResponse data) {
                    onSearchSkuLoaded(data.getSkuList());
                }
            });
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            showLoading();
            skuRepository.loadSkuListByKeyCode(keyword, null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    onSearchSkuFailed(errorMsg);
                }

                @Override
                public void onSuccess(GetSkuListResponse data) {
                    onSearchSkuLoaded(data.getSkuList());
                }
            });
        } else if (scanMode == ScanMode.GOODS_NAME.key) {
            showLoading();
            skuRepository.loadSkuListByName(keyword, null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    onSearchSkuFailed(errorMsg);
                }

                @Override
                public void onSuccess(GetSkuListResponse data) {
                    onSearchSkuLoaded(data.getSkuList());
                }
            });
        }
    }

    /**
     * Clears initialSku, plays the error sound, shows the server message or a not-found fallback,
     * then switches to the empty state, which wipes the SKU and all three lists.
     */
    private void onSearchSkuFailed(String errMsg) {
        dismissLoading();

        // 清空初始商品
        initialSku = null;

        String message = errMsg;
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.msg_not_found_sku);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);

        // 当商品加载失败时，隐藏商品信息页
        showEmptyState();
    }

    /**
     * An empty result is routed through onSearchSkuFailed. More than one match opens the selector,
     * whose choice comes back through onSelectSkuEvent. Exactly one match becomes the current SKU
     * and starts the tab loading.
     */
    private void onSearchSkuLoaded(List<Sku> skuList) {
        dismissLoading();

        // 清空初始商品
        initialSku = null;

        if (skuList == null || skuList.size() == 0) {
            onSearchSkuFailed(getString(R.string.msg_not_found_sku));
            return;
        }

        // The success sound plays before branching, so it also plays when several matches go to
        // the selector.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

        // 若商品结果大于一条时，跳转至商品选择页
        if (skuList.size() > 1) {
            // 跳转至商品选择页
            SkuSelectorActivity.start(this, skuList, null);
        } else if (skuList.size() == 1) {
            sku = skuList.get(0);
            // 刷新UI
            showSkuDetail();
        }
    }

    /**
     * Only two card callbacks act: onSkuSelect opens the same-SPU location page, and onSkuDelete
     * opens the picture viewer for the current SKU with three fast-jump modules. Both use the
     * activity's sku field rather than the callback's argument.
     */
    private void initGoodsCardHelper() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {

            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {

            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                openSameSpuLocations();
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // 若商品数据为空则直接返回
                if (SkuLocActivity.this.sku == null) {
                    return;
                }

                // 查看商品图片
                PictureViewWithFastJumpActivity.startWithData(SkuLocActivity.this, SkuLocActivity.this.sku,
                        null, null, Arrays.asList(ModuleType.LOC_INV.name(), ModuleType.SKU_LOC_INV.name(), ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {

            }
        });
    }

    /**
     * Needs a current SKU; passes the active invCondition so the same-SPU page starts with this
     * page's filter.
     */
    private void openSameSpuLocations() {
        if (sku == null) {
            return;
        }
        SameSpuLocActivity.start(this, sku, invCondition);
    }

    /**
     * Reads the saved filter values and puts the ALL/unlimited defaults in place of any unset one,
     * so the fields are non-null after this call; invCondition is then built from the resulting
     * values. onViewReady calls it before any query runs.
     */
    private void loadQueryCondition() {
        // 读取已保存的查询条件
        this.useMode = sessionStore.getSkuLocLocatorUseMode();
        this.area = sessionStore.getDefaultArea();
        this.owner = sessionStore.getOwner();
        this.invType = sessionStore.getInvType();
        this.invProp = sessionStore.getInvProp();
        this.historyMode = sessionStore.getHistoryMode();
        // 未设置时使用默认值
        this.useMode = useMode != null ? useMode : LocatorUseMode.ALL.key;
        this.area = area != null ? area : Area.getUnlimitedArea(this);
        this.owner = owner != null ? owner : Owner.getUnlimitedOwner(this);
        this.invType = invType != null ? invType : LocInvType.ALL.key;
        this.invProp = invProp != null ? invProp : LocInvProperty.ALL.key;
        this.historyMode = historyMode != null ? historyMode : HistoryLocatorMode.ALL.key;
        // 构建默认查询条件
        this.invCondition = new LocInvCondition(useMode, area, owner, invType, invProp, historyMode);
    }

    /**
     * Receives the chosen label text from the dialog, converts it back to the ScanMode key, saves
     * it and refreshes the mode label and hints.
     */
    private void onScanModeSelected(String scanMode) {
        // 更新商品条码查询方式
        this.scanMode = ScanMode.getKeyByValue(this, scanMode);
        // 保存模块仓储信息配置
        sessionStore.saveSkuLocQueryMode(this.scanMode);
        // 刷新UI
        refreshScanModeUi();
    }

    /**
     * Any key other than BAR_CODE and SKU_CODE falls through to the goods-name hint texts.
     */
    private void refreshScanModeUi() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        mEtKeywords.setHint(scanMode == ScanMode.BAR_CODE.key ? R.string.hint_keyword_by_barcode :
                (scanMode == ScanMode.SKU_CODE.key ? R.string.hint_keyword_by_skucode : R.string.hint_keyword_by_goodsname));
        mTvHint.setText(scanMode == ScanMode.BAR_CODE.key ? R.string.hint_desc_by_barcode :
                (scanMode == ScanMode.SKU_CODE.key ? R.string.hint_desc_by_skucode : R.string.hint_desc_by_goodsname));
    }

    /**
     * Only fills the dialog with the three labels in a fixed order and marks the current mode;
     * changeQueryMode shows the dialog later. If the current label is not in the list,
     * checkedIndex is -1.
     */
    private void showScanModeDialog() {
        List<String> orderModes = new ArrayList<>();
        orderModes.add(ScanMode.BAR_CODE.getValue(this));
        orderModes.add(ScanMode.SKU_CODE.getValue(this));
        orderModes.add(ScanMode.GOODS_NAME.getValue(this));
        // 当前查询方式的位置
        int checkedIndex = orderModes.indexOf(ScanMode.getValueByKey(this, scanMode));
        queryDialog.setItems(orderModes, checkedIndex);
        refreshScanModeUi();
    }

    /**
     * Queries summaries for the current SKU with the active filter, where each ALL/unlimited value
     * becomes null. For example, useMode ALL, a real area and owner, invType BOX and invProp ALL
     * give locatorUseMode null, that area id, that owner id, isBox true and invProperty null. An
     * empty SKU id skips the request and reports an empty result, so the automatic tab switch
     * still moves on.
     */
    private void loadInvSummaries() {
        // 商品不为空时
        if (sku == null) {
            return;
        }
        // 商品
        String skuId = sku.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            // 无查询条件时不查询商品在货位的库存数量
            onInvSummariesLoaded(null);
            return;
        }
        // 查询条件
        // 仓库分区
        String areaId = area != null && !Area.isUnlimitedArea(area.getAreaId()) ?
                area.getAreaId() : null;
        // 货位用途
        Integer locatorUseMode = useMode != null && useMode != LocatorUseMode.ALL.key ?
                useMode : null;
        // 货主
        String ownerId = owner != null && !Owner.isUnlimitedOwner(owner.getOwnerId()) ?
                owner.getOwnerId() : null;
        // 库存类型
        Boolean isBox = invType != null && LocInvType.ALL.key != invType ?
                (LocInvType.BOX.key == invType) : null;
        // 库存属性
        Integer invProperty = invProp != null && LocInvProperty.ALL.key != invProp ?
                invProp : null;
        // isBox is three-way: null when the type is ALL, true for BOX and false for any other
        // type.
        showLoading();
        locInvRepository.queryLocInvSummary(areaId, null, locatorUseMode, ownerId, isBox, false,
                enableDefectiveInventory, invProperty, skuId, true,
                new ResponseCallback<GetLocInvSummaryListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onInvSummariesFailed(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvSummaryListResponse data) {
                        onInvSummariesLoaded(data.getSummaryList());
                    }
                });
    }

    /**
     * On failure the list is cleared and invLoaded stays false, so selecting page 0 again repeats
     * the query; the automatic tab switch does not move on from here.
     */
    private void onInvSummariesFailed(String errMsg) {
        dismissLoading();
        this.invList = null;
        jumpModuleMap.clear();
        String message = errMsg;
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.msg_load_loc_inv_failed);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshInvFragment();
    }

    /**
     * Marks page 0 as loaded and rebuilds invList as a fresh list of summaries, so detail rows
     * that were expanded before are dropped. During an auto switch a non-empty list highlights
     * page 0 and ends the switch, while an empty one moves silently to page 1.
     * expandMatchedSummary then opens the single summary, or the one saved before a fast jump.
     */
    private void onInvSummariesLoaded(List<LocInvSummary> summaryList) {
        dismissLoading();
        invLoaded = true;
        // 赋值库位库存汇总列表
        invList = new ArrayList<>();
        if (summaryList != null && summaryList.size() > 0) {
            invList.addAll(summaryList);
            // 是否需要切换Tab
            if (tabAutoSwitch) {
                tabAutoSwitch = false;
                // 高亮库位库存
                highlightTab(0);
            }
        } else if (tabAutoSwitch) {
            // 若库位库存为空，则切换Tab至上次出现货位
            setTabSilently(1);
        }
        refreshInvFragment();

        expandMatchedSummary();
    }

    /**
     * Uses the same filter handling as loadInvSummaries, without type and property. An empty SKU
     * id reports an empty list, so the automatic tab switch moves on to page 2.
     */
    private void loadPriorLocators() {
        // 商品不为空时
        if (sku == null) {
            return;
        }
        // 商品
        String skuId = sku.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            // 无查询条件时不查询商品出现货位
            onPriorLocatorsLoaded(null);
            return;
        }
        // 查询条件
        // 仓库分区
        String areaId = area != null && !Area.isUnlimitedArea(area.getAreaId()) ?
                area.getAreaId() : null;
        // 货位用途
        Integer locatorUseMode = useMode != null && useMode != LocatorUseMode.ALL.key ?
                useMode : null;
        // 货主
        String ownerId = owner != null && !Owner.isUnlimitedOwner(owner.getOwnerId()) ?
                owner.getOwnerId() : null;
        // 显示加载
        showLoading();
        locInvRepository.queryPriorLocators(areaId, locatorUseMode, skuId, ownerId, null,
                new ResponseCallback<GetSkuLocatorListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onPriorLocatorsFailed(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetSkuLocatorListResponse data) {
                        onPriorLocatorsLoaded(data.getLocatorList());
                    }
                });
    }

    /**
     * Clears the prior list and shows the error; priorLoaded stays false, so the next selection of
     * page 1 retries the query.
     */
    private void onPriorLocatorsFailed(String errMsg) {
        dismissLoading();
        priorLocators = null;
        String message = errMsg;
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.msg_load_prior_locator_failed);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshPriorFragment();
    }

    /**
     * Same filter handling as the prior query, plus one flag: historyMode LATEST is sent as 1, and
     * any other mode as null.
     */
    private void loadHistoryLocators() {
        // 商品不为空时
        if (sku == null) {
            return;
        }
        // 商品
        String skuId = sku.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            // 无查询条件时不查询商品历史出现货位
            onHistoryLocatorsLoaded(null);
            return;
        }
        // 查询条件
        // 仓库分区
        String areaId = area != null && !Area.isUnlimitedArea(area.getAreaId()) ?
                area.getAreaId() : null;
        // 货位用途
        Integer locatorUseMode = useMode != null && useMode != LocatorUseMode.ALL.key ?
                useMode : null;
        // 货主
        String ownerId = owner != null && !Owner.isUnlimitedOwner(owner.getOwnerId()) ?
                owner.getOwnerId() : null;
        // 历史出现货位
        Integer historyMode = this.historyMode != null && HistoryLocatorMode.LATEST.key == this.historyMode ?
                1 : null;
        // 显示加载
        showLoading();
        locInvRepository.queryHistoryLocators(areaId, locatorUseMode, skuId, ownerId, historyMode,
                new ResponseCallback<GetSkuLocatorListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onHistoryLocatorsFailed(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetSkuLocatorListResponse data) {
                        onHistoryLocatorsLoaded(data.getLocatorList());
                    }
                });
    }

    /**
     * Clears the history list and shows the error; historyLoaded stays false, so selecting page 2
     * again retries the query.
     */
    private void onHistoryLocatorsFailed(String errMsg) {
        dismissLoading();
        historyLocators = null;
        String message = errMsg;
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.msg_load_history_locator_failed);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        refreshHistoryFragment();
    }

    /**
     * Last step of the automatic tab switch: an empty history result sends the pager back to page
     * 0. Page 0 is already loaded by then, so loadTab ends the switch and highlights page 0. For
     * example, with summaries, prior and history all empty, the pager goes 0→1→2→0 and ends with
     * page 0 highlighted.
     */
    private void onHistoryLocatorsLoaded(List<SkuLocator> locatorList) {
        dismissLoading();
        // 历史出现货位加载完毕
        historyLoaded = true;
        // 历史出现货位
        if (locatorList != null && locatorList.size() > 0) {
            // 更新库位列表
            this.historyLocators = locatorList;
            // 是否需要切换Tab
            if (tabAutoSwitch) {
                tabAutoSwitch = false;
                // 高亮历史出现货位
                highlightTab(2);
            }
        } else if (tabAutoSwitch) {
            // 若历史出现货位为空，则切换Tab至库位库存
            setTabSilently(0);
        }
        refreshHistoryFragment();
    }

    /**
     * Takes the trimmed input, then clears the field and hides the keyboard before searching, so
     * the field is ready for the next scan even when the search fails. Input that is only
     * whitespace returns without a request.
     */
    private void onKeywordSubmit() {
        // 获取当前输入内容
        keyword = mEtKeywords.getText() != null ?
                mEtKeywords.getText().toString().trim() : "";
        // 清空输入框内容
        mEtKeywords.setText(null);
        // 收起键盘
        hideKeyboard(mEtKeywords);
        // 当键入为空时则直接返回
        if (!StringUtils.isNotEmpty(keyword)) {
            return;
        }
        // 商品查询
        searchSku();
    }

    /**
     * Marks the summary as collapsed and removes its detail rows from invList. removeAll matches
     * by equals, so every row equal to a detail entry is dropped. A summary that invList does not
     * hold by equals is left unchanged.
     */
    private void collapseSummary(LocInvSummary summary) {
        int pos = invList.indexOf(summary);
        if (pos == -1) {
            return;
        }
        summary.setIsExpanded(false);
        invList.set(pos, summary);
        List<LocInv> detailList = summary.getDetailList();
        if (detailList != null && detailList.size() > 0) {
            invList.removeAll(detailList);
        }
    }

    /**
     * Finds the summary row by equals first and, failing that, by buildSummaryKey among the
     * summary rows, so a summary object from an older list still maps onto its current row; the
     * passed object then replaces that row. Each detail gets a 1-based number, is mapped to the
     * summary in detailSummaryMap and is inserted right after the summary row. For example, a
     * summary at index 3 with two details puts them at 4 and 5. Jump modules are then recomputed
     * for all detail rows.
     */
    private void expandSummary(LocInvSummary summary) {
        int pos = invList != null ? invList.indexOf(summary) : -1;
        if (pos == -1 && invList != null && invList.size() > 0) {
            for (LocInv inv : invList) {
                if (!(inv instanceof LocInvSummary)) {
                    continue;
                }
                if (buildSummaryKey(summary).equalsIgnoreCase(buildSummaryKey((LocInvSummary) inv))) {
                    pos = invList.indexOf(inv);
                    break;
                }
            }
        }
        if (pos == -1) {
            return;
        }
        // 明细库存
        if (detailSummaryMap == null) {
            detailSummaryMap = new HashMap<>();
        }
        // 设置展开状态
        summary.setIsExpanded(true);
        // 更新汇总项
        invList.set(pos, summary);
        // 明细库存列表
        List<LocInv> detailList = summary.getDetailList();
        if (detailList != null && detailList.size() > 0) {
            for (LocInv detail : detailList) {
                detail.setNo(detailList.indexOf(detail) + 1);
                String detailKey = buildInvKey(detail);
                detailSummaryMap.put(detailKey, summary);
            }
            invList.addAll(pos + 1, detailList);
        }

        updateJumpModules();
    }

    private void refreshHistoryFragment() {
        if (historyLocatorFragment != null) {
            historyLocatorFragment.updateLocatorList(historyLocators);
        }
    }

    /**
     * Picks at most one summary to open after a summary load. If the list holds exactly one
     * summary, that row is chosen; otherwise, if a re-expand is pending, the row whose key matches
     * pendingSummary is chosen, and the last match wins. pendingSummaryExpand is cleared whenever
     * the second branch runs, matched or not.
     */
    private void expandMatchedSummary() {
        LocInvSummary target = null;
        if (invList != null && invList.size() == 1) {
            if (invList.get(0) instanceof LocInvSummary) {
                target = (LocInvSummary) invList.get(0);
            }
        } else if (invList != null && invList.size() > 0 && pendingSummary != null && pendingSummaryExpand) {
            for (LocInv inv : invList) {
                if (inv instanceof LocInvSummary) {
                    LocInvSummary summary = (LocInvSummary) inv;
                    if (buildSummaryKey(summary).equalsIgnoreCase(buildSummaryKey(pendingSummary))) {
                        target = summary;
                    }
                }
            }
            pendingSummaryExpand = false;
        }

        if (target != null) {
            loadSummaryDetails(target);
        }
    }

    /**
     * Key used to match summaries across reloads: SKU id, owner id and a property, joined with
     * underscores. The property is the DEFECTIVE key for defective stock and the NORMAL key for
     * everything else, and empty ids are passed as null. For example, SKU "S1", owner "O1" and
     * normal stock give "S1_O1_" followed by the NORMAL key.
     */
    private String buildSummaryKey(LocInvSummary summary) {
        if (summary == null) {
            return "";
        }
        String skuId = StringUtils.isNotEmpty(summary.getSkuId()) ? summary.getSkuId() : null;
        String ownerId = StringUtils.isNotEmpty(summary.getOwnerId()) ? summary.getOwnerId() : null;
        String invProp = summary.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ?
                String.valueOf(summary.getInventoryProperty()) : String.valueOf(LocInvProperty.NORMAL.key);
        return StringUtils.joinNonEmpty("_", skuId, ownerId, invProp);
    }

    /**
     * Rebuilds the jump list of every detail row from allowedJumpModules, dropping the modules
     * that the row's quantities, property and locator use do not allow; with no allowed modules,
     * every detail row is disabled. For example, normal stock with 5 available and 0 frozen on a
     * CHOOSE locator keeps move, guide-move, freeze, convert-to-defective and patrol-replenish. It
     * drops unfreeze, convert-to-normal and both box modules, because CHOOSE makes enable false.
     */
    private void updateJumpModules() {
        if (invList == null || invList.size() == 0) {
            return;
        }

        for (LocInv inv : invList) {
            if (inv instanceof LocInvSummary) {
                continue;
            }

            if (allowedJumpModules == null || allowedJumpModules.size() == 0) {
                inv.setEnableJump(false);
                continue;
            }

            // Each row works on its own copy, so removals do not affect other rows.
            List<String> jumpModules = new ArrayList<>(allowedJumpModules);

            // 可用库存数量
            int availableNum = NumberUtil.toInt(inv.getAvailableNum());
            // 冻结库存数量
            int freezeNum = NumberUtil.toInt(inv.getFreezeNum());
            // 正常库存
            boolean isNormalInv = inv.getInventoryProperty() == LocInvProperty.NORMAL.key;
            // 残次品库存
            boolean isDefectiveInv = inv.getInventoryProperty() == LocInvProperty.DEFECTIVE.key;
            // 货位用途
            boolean enable = inv.getLocatorUseMode() != LocatorUseMode.CHOOSE.key &&
                    inv.getLocatorUseMode() != LocatorUseMode.PRE_ALLOT.key &&
                    inv.getLocatorUseMode() != LocatorUseMode.DEFECTIVE.key;

            // 当不存在可用库存或冻结库存时，移除移位、快速换位操作
            if (availableNum <= 0 && freezeNum <= 0) {
                // The move modules need some stock: 0 available and 0 frozen removes them, while
                // either quantity above 0 keeps them.
                jumpModules.remove(ModuleType.GUIDE_MOVE.name());
                jumpModules.remove(ModuleType.INV_MOVE.name());
            }

            // 若可用库存不为空且冻结库存为空的情况下才可以正常操作冻结
            if (availableNum <= 0 || freezeNum > 0 || isDefectiveInv) {
                // Freeze stays only for non-defective rows with stock available and nothing
                // frozen; unfreeze, next, is the reverse: nothing available but something frozen.
                jumpModules.remove(ModuleType.INV_FREEZE.name());
            }

            // 若可用库存为空且冻结库存不为空的情况下才可以正常操作解冻
            if (availableNum > 0 || freezeNum <= 0 || isDefectiveInv) {
                jumpModules.remove(ModuleType.INV_UNFREEZE.name());
            }

            // 若为正常库存且可用库存不为空则可以转残次品
            if (!isNormalInv || availableNum <= 0) {
                // Conversions need stock available and the opposite property: normal rows may
                // convert to defective, and defective rows to normal.
                jumpModules.remove(ModuleType.INV_CONVERT_DEFECTIVE.name());
            }

            // 若为残次品库存且可用库存不为空则可以转正常
            if (!isDefectiveInv || availableNum <= 0) {
                jumpModules.remove(ModuleType.INV_CONVERT_NORMAL.name());
            }

            // 仅拣货位或箱拣货位上的非残次品且无冻结库存才可以巡检补货
            if ((inv.getLocatorUseMode() != LocatorUseMode.CHOOSE.key && inv.getLocatorUseMode() != LocatorUseMode.BOX_CHOOSE.key)
                    || isDefectiveInv || freezeNum > 0) {
                // Patrol replenishment stays only on CHOOSE or BOX_CHOOSE locators, for
                // non-defective stock with nothing frozen.
                jumpModules.remove(ModuleType.PATROL_REPLENISH.name());
            }

            // Locator-box jumps need a locator whose use is not CHOOSE, PRE_ALLOT or DEFECTIVE,
            // non-defective stock and some available quantity.
            if (!enable || isDefectiveInv || availableNum <= 0) {
                jumpModules.remove(ModuleType.LOCATOR_BOX.name());
            }

            // Rule-box jumps also need the row to have a box rule and no produce batch number;
            // this check does not exclude defective rows.
            if (!enable || inv.getEnableProduceBatchSn() || availableNum <= 0 || !inv.getHasBoxRule()) {
                jumpModules.remove(ModuleType.LOCATOR_RULE_BOX.name());
            }

            // This key must match the one onSkuLocFastJumpEvent builds from the tapped row, so
            // both places use buildInvKey.
            String key = buildInvKey(inv);
            if (jumpModuleMap == null) {
                jumpModuleMap = new HashMap<>();
            }
            jumpModuleMap.put(key, jumpModules);
            // Only a non-empty list enables the row; an empty list leaves its enable flag
            // unchanged.
            if (jumpModules.size() > 0) {
                inv.setEnableJump(true);
            }
        }
    }

    /**
     * Treats IME DONE, or an ENTER key release such as a scanner sends, as a submit. It returns
     * true for every action, not only the submit ones.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 键盘回车或扫描枪回车
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null &&
                        KeyEvent.ACTION_UP == event.getAction() &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            onKeywordSubmit();
        }
        // 返回true消除回车分行
        return true;
    }

    /**
     * Resets the three lists, the loaded flags and the jump map for a new SKU and shows the SKU
     * layout; refreshSkuInfo then starts the automatic tab switch from page 0. The fragments are
     * refreshed by the loads that follow, not here.
     */
    private void showSkuDetail() {
        // 清空货位信息
        invList = null;
        priorLocators = null;
        historyLocators = null;
        // 重置加载状态
        invLoaded = false;
        priorLoaded = false;
        historyLoaded = false;
        // 清空货位跳转模块
        if (jumpModuleMap != null) {
            jumpModuleMap.clear();
        }
        mLayoutEmpty.setVisibility(View.GONE);
        mLayoutSku.setVisibility(View.VISIBLE);
        refreshSkuInfo();
    }

    /**
     * Unlike showSkuDetail, this also clears sku, sets jumpModuleMap to null and pushes the empty
     * lists to all three fragments directly, because no load follows. With a null SKU,
     * refreshSkuInfo only rebinds the card.
     */
    private void showEmptyState() {
        // 清空商品
        sku = null;
        // 清空货位信息
        invList = null;
        priorLocators = null;
        historyLocators = null;
        // 重置加载状态
        invLoaded = false;
        priorLoaded = false;
        historyLoaded = false;
        // 清空货位跳转模块
        jumpModuleMap = null;

        refreshSkuInfo();
        // 刷新库位库存
        refreshInvFragment();
        // 刷新上次出现货位
        refreshPriorFragment();
        // 刷新历史出现货位
        refreshHistoryFragment();
        // 刷新UI
        mLayoutEmpty.setVisibility(View.VISIBLE);
        mLayoutSku.setVisibility(View.GONE);
    }

    /**
     * Moves the pager without animation with tabAutoSwitch set, so onPageSelected loads the page
     * but holds back the highlight until the automatic switch settles. Setting the pager to the
     * page it already shows fires no selection; refreshSkuInfo handles that case for page 0.
     */
    private void setTabSilently(int index) {
        tabAutoSwitch = true;
        mVpSkuLoc.setCurrentItem(index, false);
    }

    /**
     * Posts the hide so it runs after the current event is handled; returning false lets the touch
     * go on to other handlers.
     */
    @OnTouch
    public boolean hideKeyboard(View view) {
        view.post(this::hideKeywordKeyboard);
        return false;
    }

    private void hideKeywordKeyboard() {
        hideSoftInputFrom(mEtKeywords);
    }

    /**
     * Hides the keyboard, then shows the scan-mode dialog that showScanModeDialog has already
     * filled.
     */
    @OnClick
    public void changeQueryMode() {
        hideKeyboard(mEtKeywords);
        queryDialog.show();
    }

    /**
     * Maps the tapped header to a page; any id other than the first two goes to page 2. Clearing
     * tabAutoSwitch first makes onPageSelected highlight the tapped tab and stops any automatic
     * switch in progress.
     */
    @OnClick
    public void changeTab(View view) {
        int pos = view.getId() == R.id.ll_loc_inv ? 0 :
                (view.getId() == R.id.ll_prior_loc ? 1 : 2);
        // 更新Tab
        tabAutoSwitch = false;
        mVpSkuLoc.setCurrentItem(pos);
    }

    /**
     * Does nothing while a request is loading. The loading indicator shown around the launch makes
     * the right layout unclickable during the call. The chosen condition comes back through
     * onFilterLocInvEvent.
     */
    @OnClick
    public void filter() {
        if (isLoadingShowing()) {
            return;
        }
        // 显示加载
        showLoading();

        SkuLocInvFilterActivity.start(this, enable3PL, enableBoxModule, enableDefectiveInventory, invCondition);

        // 隐藏加载
        dismissLoading();
    }

    /**
     * Fetches the service singletons; every query method here calls them without a null check.
     */
    @Override
    protected void initServices() {
        super.initServices();
        skuRepository = SkuServiceImpl.getInstance();
        locInvRepository = LocInvApiImpl.getInstance();
    }

    /**
     * Only reads the optional "sku" extra. The search for it waits until onViewReady, after the
     * settings and the scan mode are loaded.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            initialSku = (Sku) intent.getSerializableExtra("sku");
        }
    }

    /**
     * Zero content insets let the custom header fill the toolbar; the left side then gets the back
     * icon and title, and the right side the filter icon.
     */
    @Override
    protected void initData() {
        // 修复Toolbar右对齐布局超出屏幕问题
        mToolbar.setContentInsetsAbsolute(0, 0);
        // 标题
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.ic_back_white_24dp);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.btn_sku_loc);
        mTvTitle.setVisibility(View.VISIBLE);
        // 筛选
        mLayoutRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.ic_filter_list_white_24dp);
        mIvRight.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the dialog, the three fragments and the pager adapter. The fragment order here sets
     * the page indexes 0–2 used everywhere else. An offscreen limit of 2 keeps all three pages
     * alive instead of recreating them.
     */
    @Override
    protected void initListeners() {
        initGoodsCardHelper();
        // 查询弹框
        queryDialog = new ChooseConditionDialog(this);
        queryDialog.setTitle(R.string.msg_please_choice_select);
        queryDialog.setListener(this::onScanModeSelected);
        // Fragment
        invListFragment = new SkuLocInvListFragment();
        priorLocatorFragment = new SkuLocatorListFragment();
        historyLocatorFragment = new SkuLocatorListFragment();
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(invListFragment);
        fragments.add(priorLocatorFragment);
        fragments.add(historyLocatorFragment);
        mVpSkuLoc.setOffscreenPageLimit(2);
        mVpSkuLoc.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // Every page change, by the user or by code, triggers the first load of that page; the
            // highlight waits while an automatic switch has not settled.
            @Override
            public void onPageSelected(int i) {
                // 选择Tab
                setCurrentTab(i);

                if (!tabAutoSwitch) {
                    // 高亮Tab背景颜色
                    highlightTab(i);
                }
            }
        });
        // Behavior 1 is FragmentPagerAdapter's mode that resumes only the current fragment; the
        // adapter serves the fixed fragment list.
        androidx.fragment.app.FragmentPagerAdapter pagerAdapter = new androidx.fragment.app.FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }
        };
        mVpSkuLoc.setAdapter(pagerAdapter);
        // 关键字输入框
        mEtKeywords.setExecutableArea(2);
        // The keyword field's execute action submits the same way as the keyboard's DONE key.
        mEtKeywords.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                onKeywordSubmit();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }
        });
        // Focus goes to the keyword field so typed or scanned input lands there from the start.
        mEtKeywords.setOnEditorActionListener(this::onEditorAction);
        mEtKeywords.requestFocus();
    }

    /**
     * Records the page and triggers its first load; onPageSelected calls it, and so does
     * refreshSkuInfo directly.
     */
    private void setCurrentTab(int pos) {
        currentTab = pos;
        // 加载Tab
        loadTab(pos);
    }

    /**
     * Gives the selected page's label the theme colour and shows only its underline view. The
     * other labels get black text, and their underlines become INVISIBLE, so they keep their
     * layout space.
     */
    private void highlightTab(int pos) {
        int tvColor = getResources().getColor(R.color.default_black);
        int tvHLColor = getResources().getColor(R.color.default_theme);
        // 文字颜色高亮
        mTvLocInv.setTextColor(pos == 0 ? tvHLColor : tvColor);
        mTvPriorLoc.setTextColor(pos == 1 ? tvHLColor : tvColor);
        mTvHistoryLoc.setTextColor(pos == 2 ? tvHLColor : tvColor);
        // 视图显示
        mViewHighlightLocInv.setVisibility(pos == 0 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightPriorLoc.setVisibility(pos == 1 ? View.VISIBLE : View.INVISIBLE);
        mViewHighlightHistoryLoc.setVisibility(pos == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Queries the page only if it is not loaded yet. If it is already loaded and an automatic
     * switch is running, the switch ends on page 0, whichever page was asked for. A pos of -1, or
     * any other value, can only take that last branch.
     */
    private void loadTab(int pos) {
        if (pos == 0 && !invLoaded) {
            // 加载库位库存
            loadInvSummaries();
        } else if (pos == 1 && !priorLoaded) {
            // 加载上次出现货位
            loadPriorLocators();
        } else if (pos == 2 && !historyLoaded) {
            // 加载历史出现货位
            loadHistoryLocators();
        } else if (tabAutoSwitch) {
            // 数据已加载完毕时，结束自动切换
            tabAutoSwitch = false;
            // 高亮库位库存
            highlightTab(0);
        }
    }

    /**
     * Pushes invList, which may be null, to the summary fragment.
     */
    private void refreshInvFragment() {
        if (invListFragment != null) {
            invListFragment.updateInvList(invList);
        }
    }

    /**
     * Key for an inventory row: the property (DEFECTIVE key or NORMAL key), owner name, locator id
     * and produce batch number, joined with underscores. jumpModuleMap, detailSummaryMap and the
     * fast-jump handler all use it, so rows that differ only outside these fields share entries. A
     * null row gives null.
     */
    private String buildInvKey(LocInv inv) {
        if (inv == null) {
            return null;
        }
        int defectiveKey = LocInvProperty.DEFECTIVE.key;
        // 库存属性_货主_货位_生产批次
        String invProp = inv.getInventoryProperty() == defectiveKey ?
                String.valueOf(defectiveKey) : String.valueOf(LocInvProperty.NORMAL.key);
        return StringUtils.joinNonEmpty("_", invProp, inv.getOwnerName(), inv.getLocatorId(), inv.getProduceBatchNo());
    }

    private void refreshPriorFragment() {
        if (priorLocatorFragment != null) {
            priorLocatorFragment.updateLocatorList(priorLocators);
        }
    }

    /**
     * Binds the goods card, even for a null SKU. For a SKU it expands the info bar and starts the
     * automatic tab switch on page 0. If page 0 is already current, the pager would report no
     * change, so the load starts directly with tabAutoSwitch set; otherwise setTabSilently moves
     * the pager there.
     */
    private void refreshSkuInfo() {
        goodsCardHelper.bind(mLayoutGoodsCard, sku);
        if (sku != null) {
            mLayoutSkuInfo.setExpanded(true);
            if (mVpSkuLoc.getCurrentItem() == 0) {
                // 设置Tab标识
                tabAutoSwitch = true;
                // 恢复Tab
                setCurrentTab(0);
            } else {
                setTabSilently(0);
            }
        }
    }

    /**
     * A fresh login closes this page.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    /**
     * Before any query, loads the company, user and storage-policy flags, then the allowed jump
     * modules, then the saved filter and scan mode. The fragments then get their display options.
     * If the page was launched with a SKU, it is searched by the field that matches the scan mode,
     * for example its bar code in BAR_CODE mode. A scan mode outside the three leaves keyword
     * unset, and searchSku then does nothing.
     */
    @Override
    protected void onViewReady() {
        // 读取公司配置信息，判断是否启用装箱单功能
        Company company = companyRepository.findCompanyById(sessionStore.getLoginCompanyId());
        this.enableBoxModule = company != null && company.getEnableBoxModule();
        // 是否启用三方物流
        UserProfile userProfile = sessionStore.getUserProfile();
        this.enable3PL = userProfile != null && userProfile.getEnable3PL();
        // 仓储策略
        StoragePolicy policy = storageStore.getStoragePolicy();
        // 是否启用批次号管理
        enableBatchSn = policy != null && policy.getEnableBatchSn();
        // 是否启用标准生产商品批次号策略
        enableStandardProduceBatchSn = policy != null && policy.getEnableStandardProduceBatchSn();
        // 是否启用残次品管理
        enableDefectiveInventory = policy != null && policy.getEnableDefectiveInventory();
        // 构建可跳转模块
        allowedJumpModules = ModuleLauncher.filterModuleCodes(StringUtils.splitByComma(settings.getModuleList()));
        // 库位库存查询条件
        loadQueryCondition();
        // 商品条码查询
        scanMode = sessionStore.getSkuLocScanMode();
        // Fills the dialog and refreshes the mode label and hints; the dialog itself is not shown
        // yet.
        showScanModeDialog();
        // 设置Fragment
        if (invListFragment != null) {
            invListFragment.setOptions(enable3PL, enableBatchSn, enableStandardProduceBatchSn, enableDefectiveInventory, false, true);
        }
        if (priorLocatorFragment != null) {
            priorLocatorFragment.setOptions(enable3PL, false);
        }
        if (historyLocatorFragment != null) {
            historyLocatorFragment.setOptions(enable3PL, false);
        }

        // 初始商品加载
        if (initialSku != null) {
            if (scanMode == ScanMode.BAR_CODE.key) {
                keyword = initialSku.getBarCode();
            } else if (scanMode == ScanMode.SKU_CODE.key) {
                keyword = initialSku.getSkuCode();
            } else if (scanMode == ScanMode.GOODS_NAME.key) {
                keyword = initialSku.getGoodsName();
            }
            searchSku();
        }
    }

    /**
     * Handles a tap on an inventory row and jumps only when the row is enabled and has at least
     * one module under its key. The parent summary is kept in pendingSummary, so that after
     * onFinishModuleFastJumpEvent reloads the summaries, expandMatchedSummary reopens it. A row
     * missing from detailSummaryMap leaves pendingSummary null but still sets the flag.
     */
    @Subscribe
    public void onSkuLocFastJumpEvent(SkuLocFastJumpEvent holder) {
        LocInv inv = holder.getLocInv();
        String key = buildInvKey(inv);
        List<String> modules = jumpModuleMap != null ? jumpModuleMap.get(key) : null;
        if (inv.getEnableJump() && modules != null && modules.size() > 0) {
            Map<String, LocInvSummary> summaryMap = detailSummaryMap;
            pendingSummary = summaryMap != null ? summaryMap.get(key) : null;
            pendingSummaryExpand = true;
            // 跳转
            ModuleFastJumpActivity.start(this, PreferenceStoreImpl.getInstance().getModules(modules),
                    new SkuLocModuleFastJumpData(inv));
        }
    }

    /**
     * After a jump module finishes, the summaries are queried again so the quantities reflect the
     * change. The rebuild drops the expanded rows, and expandMatchedSummary reopens the pending
     * one.
     */
    @Subscribe
    public void onFinishModuleFastJumpEvent(FinishModuleFastJumpEvent holder) {
        // 更新库位库存
        loadInvSummaries();
    }

    /**
     * Accepts a selection only when the selector is on top with this page directly below it, so
     * selections made for other pages are ignored.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        if (AppManager.getInstance().getTopActivity() instanceof SkuSelectorActivity &&
                AppManager.getInstance().getPreviousActivity() instanceof SkuLocActivity) {
            // 设置商品
            sku = holder.getSku();
            // 刷新UI
            showSkuDetail();
        }
    }

    /**
     * Ignored while a same-SPU page is alive. A null condition keeps the current fields but still
     * saves them and reloads. All three pages are marked stale, but only the current one is
     * queried now; the others reload when they are selected.
     */
    @Subscribe
    public void onFilterLocInvEvent(FilterLocInvEvent holder) {
        // 判断同SKU货位库存页面是否打开，若是则不刷新页面及筛选条件
        if (AppManager.getInstance().findActivity(SameSpuLocActivity.class) != null) {
            return;
        }
        // 更新查询条件
        this.invCondition = holder.getLocInvCondition();
        // 判断是否取消
        if (invCondition != null) {
            this.useMode = invCondition.getUseMode();
            this.area = invCondition.getArea();
            this.owner = invCondition.getOwner();
            this.invType = invCondition.getInvType();
            this.invProp = invCondition.getInvProp();
            this.historyMode = invCondition.getHistoryMode();
        }
        // 更新模块配置
        sessionStore.saveSkuLocConfig(useMode, area, owner, invType, invProp, historyMode);
        // 刷新库位库存
        invLoaded = false;
        priorLoaded = false;
        historyLoaded = false;
        // 加载当前Tab
        loadTab(currentTab);
    }

    /**
     * Toggles a summary row: an expanded row collapses, a row with cached details expands from the
     * cache, and a row without details fetches them first. Also ignored while a same-SPU page is
     * alive.
     */
    @Subscribe
    public void onToggleInvSummaryEvent(ToggleInvSummaryEvent holder) {
        // 判断同SKU货位库存页面是否打开，若是则不刷新页面及筛选条件
        if (AppManager.getInstance().findActivity(SameSpuLocActivity.class) != null) {
            return;
        }
        LocInvSummary summary = holder.getLocInvSummary();
        if (summary.getIsExpanded()) {
            collapseSummary(summary);
            refreshInvFragment();
        } else if (summary.getDetailList() != null && summary.getDetailList().size() > 0) {
            expandSummary(summary);
            refreshInvFragment();
        } else {
            loadSummaryDetails(summary);
        }
    }

    /**
     * Fetches the detail rows for one summary without showing a loading indicator. It uses the
     * summary's own SKU and owner ids with the page's area, locator use and box filter, and sends
     * the property only when defective inventory management is on.
     */
    private void loadSummaryDetails(LocInvSummary summary) {
        if (summary == null) {
            return;
        }
        // 查询条件
        // 仓库分区
        String areaId = area != null && !Area.isUnlimitedArea(area.getAreaId()) ?
                area.getAreaId() : null;
        // 商品
        String skuId = summary.getSkuId();
        // 货主
        String ownerId = summary.getOwnerId();
        // 货位用途
        Integer locatorUseMode = useMode != null && useMode != LocatorUseMode.ALL.key ?
                useMode : null;
        // 库存属性
        Integer invProperty = enableDefectiveInventory ?
                summary.getInventoryProperty() : null;
        // 库存类型
        Boolean isBox = invType != null && LocInvType.ALL.key != invType ?
                (LocInvType.BOX.key == invType) : null;
        locInvRepository.queryLocInvByOwner(areaId, skuId, ownerId, locatorUseMode,
                enableBatchSn, enableStandardProduceBatchSn, false, enableDefectiveInventory,
                invProperty, isBox, Boolean.TRUE, true, true, new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onSummaryDetailsFailed(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse data) {
                        onSummaryDetailsLoaded(summary, data.getInvList());
                    }
                });
    }

    /**
     * Only shows the error and refreshes the list; the summary stays collapsed with no details, so
     * the next toggle fetches again.
     */
    private void onSummaryDetailsFailed(String errMsg) {
        String message = errMsg;
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.msg_load_loc_inv_failed);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        refreshInvFragment();
    }

    /**
     * Stores the fetched details on the summary even when the list is empty. Only a non-empty list
     * expands the summary; an empty one leaves it collapsed, so the next toggle fetches again.
     */
    private void onSummaryDetailsLoaded(LocInvSummary summary, List<LocInv> details) {
        summary.setDetailList(details);
        if (details != null && details.size() > 0) {
            expandSummary(summary);
        }
        refreshInvFragment();
    }
}
