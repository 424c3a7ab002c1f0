/*
 * Lets the user choose a storage locator, or optionally a container, for a goods item, either by
 * browsing area rows that expand into locator inventory or by scanning a code. Launch extras fix
 * the owner, item or box rule and the display filters, while the four filter id lists arrive in a
 * sticky bus event that the activity consumes. onViewReady starts the chain: box rule details
 * resolve the item id, then areas load into invItems, and the default locator's area (or the first
 * area) is expanded with its inventory. A scanned code is checked against locator inventory, plain
 * locators or container turnovers, and a match is posted on the bus before the activity closes.
 */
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.ChangeContainerEvent;
import com.valrabex.wms.android.event2.ToggleAreaInvEvent;
import com.valrabex.wms.android.event4.SendLocWithInvSelectorDataEvent;
import com.valrabex.wms.android.event4.ChangeLocatorEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.equipment.ContainerTurnover;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.inv.AreaInv;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.GetAreaListResponse;
import com.valrabex.wms.android.model.storage.GetLocatorResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.AreaService;
import com.valrabex.wms.android.service2.AreaServiceImpl;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.ContainerService;
import com.valrabex.wms.android.service2.ContainerServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.LocatorApi;
import com.valrabex.wms.android.service2.LocatorApiImpl;
import com.valrabex.wms.android.util.ContainerTurnoverText;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state lives in fields: invItems is the adapter's row list and is changed in place by
 * expand and collapse, so every change to it must be followed by refreshAdapter.
 */
public class LocWithInvSelectorActivity extends BaseActivity {

    /**
     * These view fields are assigned from the layout ids by the binding class and set back to null
     * by its unbind, so they hold views only between those two points.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layoutLeft)
    View mLayoutLeft;
    @BindView(R.id.ivLeft)
    ImageView mIvLeft;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    /**
     * 商品的货主id
     */
    private String ownerId;

    /**
     * 商品id
     */
    private String skuId;

    /**
     * 箱规id
     */
    private String boxRuleId;

    /**
     * 箱规属性判断
     */
    private Boolean boxRuleMode;

    /**
     * 默认选中的货位
     */
    private Locator locator;

    /**
     * 是否启用商品批次
     */
    private boolean batchSnEnabled;

    /**
     * 是否启用商品生产批次
     */
    private boolean produceBatchSnEnabled;

    /**
     * 启用容器匹配
     */
    private boolean enableMatchContainer;

    /**
     * 当前筛选条件下是否只显示在库存清单中的库存货位
     */
    private boolean filterOnlyInList;

    /**
     * 是否只显示可用库存
     */
    private Boolean filterAvailable;

    /**
     * 是否只显示非n个可用库存
     */
    private Boolean filterNonNAvailable;
    /*当前筛选条件下是否显示在货位库存清单的货位库存属性*/
    private Integer locInvProp;

    /**
     * Scan input; its execute action, the IME Done action and an Enter key-up all lead to
     * submitLocatorCode.
     */
    @BindView(R.id.etLocatorCode)
    ExecutableEditText mEtLocatorCode;

    @BindView(R.id.rvLocatorList)
    RecyclerView mRvLocatorList;

    /**
     * 第一过滤条件集合
     */
    private List<Integer> firstFilterIds;

    /**
     * 第二过滤条件集合
     */
    private List<Integer> secondFilterIds;

    /**
     * 第三过滤条件集合
     */
    private List<Integer> thirdFilterIds;

    /**
     * 第四过滤条件集合
     */
    private List<Integer> fourthFilterIds;

    /**
     * 本次操作的货位
     */
    private String locatorCode;

    /**
     * Areas from the last successful area query; buildAreaInvList turns them into the top-level
     * rows.
     */
    private List<Area> areaList;

    private LocWithInvSelectorAdapter adapter;
    /**
     * Flat row list shown by the adapter: AreaInv headers, each followed by its LocInv children
     * while expanded. It stays null until an area query returns at least one area.
     */
    private List<BaseModel> invItems;

    /**
     * Service singletons set in initServices; every query in this screen goes through them and
     * answers on a ResponseCallback.
     */
    private BoxRuleService boxRuleRepository;

    private LocatorApi locatorRepository;

    private AreaService areaRepository;

    private LocInvQueryApi locInvRepository;

    private ContainerService containerTurnoverRepository;

    // 加载默认货位所在库区的库存，没有则加载第一个库区的库存
    private void selectLocatorAreaInv() {
        // When the default locator names an area, only that area's row is used; if no row matches
        // it, nothing is loaded and the first area is not taken instead.
        AreaInv selectedAreaInv = null;
        if (locator != null && StringUtils.isNotEmpty(locator.getAreaId()) && invItems != null && invItems.size() > 0) {
            for (Object m : invItems) {
                if (m instanceof AreaInv) {
                    AreaInv i = (AreaInv) m;
                    // Area ids are compared ignoring case.
                    if (i.getAreaId().equalsIgnoreCase(locator.getAreaId())) {
                        selectedAreaInv = i;
                        break;
                    }
                }
            }
        } else {
            // Without a default locator area, the first AreaInv row is taken, e.g. rows [A, B]
            // load A.
            if (invItems != null && invItems.size() > 0) {
                for (Object m : invItems) {
                    if (m instanceof AreaInv) {
                        selectedAreaInv = (AreaInv) m;
                        break;
                    }
                }
            }
        }
        if (selectedAreaInv != null) loadAreaInvChildren(selectedAreaInv);
    }

    /**
     * Removes this area's child rows from invItems by equality and marks it collapsed; the
     * children stay cached on the AreaInv, so a later expand needs no query.
     */
    private void collapseAreaInv(AreaInv areaInv) {
        areaInv.setIsExpanded(false);
        List<LocInv> children = areaInv.getChildren();
        if (children != null && children.size() > 0) invItems.removeAll(children);
    }

    /**
     * Inserts the cached children right after the area row, e.g. rows [A, B, C] with B expanding
     * to [b1, b2] become [A, B, b1, b2, C]. The index is read before insertion and callers refresh
     * the adapter afterwards.
     */
    private void expandAreaInv(AreaInv areaInv) {
        int index = invItems.indexOf(areaInv);
        areaInv.setIsExpanded(true);
        List<LocInv> children = areaInv.getChildren();
        if (children != null && children.size() > 0) {
            invItems.addAll(index + 1, children);
        }
    }

    /**
     * Queries locator inventory for one area with the item, owner, first and second filter lists
     * and the availability and property filters; either callback ends with the area row expanded,
     * with the results or with no children.
     */
    public void loadAreaInvChildren(final AreaInv areaInv) {
        showLoading();
        String areaId = areaInv.getAreaId();
        locInvRepository.queryLocInvDetailed(areaId, null, null, null, null, null, skuId,
                ownerId, null, firstFilterIds, secondFilterIds, batchSnEnabled, produceBatchSnEnabled, true, null, null,
                locInvProp, boxRuleMode, Boolean.TRUE, filterAvailable, filterNonNAvailable, null, false, false,
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showAreaInvChildrenError(areaInv, errorMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse body) {
                        onAreaInvChildrenLoaded(areaInv, body.getInvList());
                    }
                });
    }

    private void submitLocatorCode() {
        // A null text counts as empty, and a blank code after trimming triggers no query.
        locatorCode = mEtLocatorCode.getText() != null ? mEtLocatorCode.getText().toString().trim() : "";
        // The field is cleared and the keyboard hidden before the query, so the next scan starts
        // in an empty field.
        mEtLocatorCode.setText(null);
        hideKeyboard(mEtLocatorCode);
        if (StringUtils.isNotEmpty(locatorCode)) {
            // filterOnlyInList chooses the inventory check on the scanned locator over the plain
            // locator lookup.
            if (filterOnlyInList) {
                loadLocInvList();
            } else {
                loadLocator();
            }
        }
    }

    /**
     * Needs skuId, which came from the launch extras or from the single box rule detail; without
     * it the method returns before showing the loading indicator.
     */
    private void loadAreaList() {
        if (StringUtils.isEmpty(skuId)) return;
        showLoading();
        areaRepository.queryAreaListByFilter(ownerId, skuId, boxRuleMode, firstFilterIds, secondFilterIds,
                new ResponseCallback<GetAreaListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showAreaListError(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetAreaListResponse body) {
                        onAreaListLoaded(body.getAreaList());
                    }
                });
    }

    /**
     * Error shape shared by the load paths: dismiss loading, fall back to a default string
     * resource when the server message is null or empty, toast it, and redraw the current rows.
     */
    private void showAreaListError(String errorMsg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errorMsg)) {
            errorMsg = getString(2131757233);
        }
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    /**
     * Rebuilds the area rows, shows them, then expands the default area; this order is needed
     * because selectLocatorAreaInv searches invItems for AreaInv rows.
     */
    private void onAreaListLoaded(List<Area> areaList) {
        dismissLoading();
        this.areaList = areaList;
        buildAreaInvList();
        refreshAdapter();
        selectLocatorAreaInv();
    }

    /**
     * Runs only in box rule mode with a box rule id; in any other case it just clears the loading
     * indicator. The detail list decides which item's areas are listed next.
     */
    private void loadBoxRuleDetails() {
        if (boxRuleMode == null || !boxRuleMode || StringUtils.isEmpty(boxRuleId)) {
            dismissLoading();
            return;
        } else {
            showLoading();
        }
        boxRuleRepository.queryBoxRuleDetailsByRule(boxRuleId,
                new ResponseCallback<GetBoxRuleDetailListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showBoxRuleError(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleDetailListResponse body) {
                        onBoxRuleDetailsLoaded(body.getDetailList());
                    }
                });
    }

    private void showBoxRuleError(String errorMsg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errorMsg)) {
            errorMsg = getString(2131757233);
        }
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    /**
     * Exactly one detail is accepted: its skuId becomes the item and the area list loads. Zero or
     * several details, e.g. a rule with two items, end in the default error toast.
     */
    private void onBoxRuleDetailsLoaded(List<BoxRuleDetail> detailList) {
        dismissLoading();
        if (detailList != null && detailList.size() == 1) {
            skuId = detailList.get(0).getSkuId();
            loadAreaList();
        } else {
            showBoxRuleError(null);
        }
    }

    /**
     * Treats the scanned code as a container code; it runs only when container matching is on and
     * a code is held.
     */
    private void loadContainerTurnover() {
        if (StringUtils.isEmpty(locatorCode) || !enableMatchContainer) return;
        showLoading();
        containerTurnoverRepository.queryContainerTurnovers(locatorCode, false, false,
                new ResponseCallback<GetContainerTurnoverResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The server message is dropped here, so a failed container query always
                        // shows the default container error text.
                        showContainerTurnoverError(null);
                    }

                    @Override
                    public void onSuccess(GetContainerTurnoverResponse body) {
                        onContainerTurnoverLoaded(body.getContainerTurnover());
                    }
                });
    }

    /**
     * Clears locatorCode so a failed container match leaves no code behind, and plays the error
     * sound along with the toast.
     */
    private void showContainerTurnoverError(String errorMsg) {
        dismissLoading();
        locatorCode = null;
        if (!StringUtils.isNotEmpty(errorMsg)) {
            errorMsg = getString(2131757244);
        }
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * A null turnover counts as not found. Otherwise describeTurnover checks it against the third
     * and fourth filter lists and returns a message: an empty message means a match, which closes
     * the screen and posts ChangeContainerEvent, while any text is shown as the reason for
     * rejection.
     */
    private void onContainerTurnoverLoaded(ContainerTurnover containerTurnover) {
        dismissLoading();
        if (containerTurnover == null) {
            showContainerTurnoverError(null);
            return;
        }
        locatorCode = null;
        String errorMsg = ContainerTurnoverText
                .describeTurnover(this, containerTurnover, thirdFilterIds, fourthFilterIds);
        if (StringUtils.isEmpty(errorMsg)) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            this.finish();
            EventBus.getDefault().post(new ChangeContainerEvent(containerTurnover));
        } else {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Looks the scanned code up as a locator under the first and second filter lists, without
     * checking inventory.
     */
    private void loadLocator() {
        showLoading();
        locatorRepository.fetchLocatorByUseModes(locatorCode, firstFilterIds, secondFilterIds,
                new ResponseCallback<GetLocatorResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showLocatorError(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetLocatorResponse body) {
                        onLocatorLoaded(body.getLocator());
                    }
                });
    }

    private void showLocatorError(String errorMsg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errorMsg)) {
            errorMsg = getString(2131757243);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    private void loadLocInvList() {
        showLoading();
        // Same argument list as loadAreaInvChildren, except that the scanned locator code replaces
        // the area id.
        locInvRepository.queryLocInvDetailed(null, locatorCode, null, null, null, null, skuId,
                ownerId, null, firstFilterIds, secondFilterIds, batchSnEnabled, produceBatchSnEnabled, true, null, null,
                locInvProp, boxRuleMode, Boolean.TRUE, filterAvailable, filterNonNAvailable, null, false, false,
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showLocInvError(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse body) {
                        onLocInvLoaded(body.getLocator(), body.getInvList());
                    }
                });
    }

    private void showLocInvError(String errorMsg) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(errorMsg)) {
            errorMsg = getString(2131757243);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
    }

    /**
     * Accepts the scan only when the server returns a locator with an id and at least one
     * inventory row; anything less ends in the default locator error.
     */
    private void onLocInvLoaded(Locator locator, List<LocInv> locInvList) {
        dismissLoading();
        if (locator == null || StringUtils.isEmpty(locator.getLocatorId())
                || locInvList == null || locInvList.size() == 0) {
            showLocatorError(null);
            return;
        }
        // Only the first inventory row is checked: an available number of "3" passes, while "0" or
        // an empty value is refused.
        LocInv locInv = locInvList.get(0);
        if (StringUtils.isNotEmpty(locInv.getAvailableNum()) && NumberUtil.toInt(locInv.getAvailableNum()) > 0) {
            // The field is set before the post so the event carries the chosen locator.
            this.locator = locator;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            this.finish();
            EventBus.getDefault().post(new ChangeLocatorEvent(this.locator));
        } else {
            showLocatorError(null);
        }
    }

    /**
     * On failure the row is still marked expanded with no children, so the next toggle only
     * collapses it and the toggle after that queries again.
     */
    private void showAreaInvChildrenError(AreaInv areaInv, String errorMsg) {
        dismissLoading();
        areaInv.setChildren(null);
        expandAreaInv(areaInv);
        if (!StringUtils.isNotEmpty(errorMsg)) {
            errorMsg = getString(2131757233);
        }
        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        refreshAdapter();
    }

    /**
     * Caches the result on the row so later toggles expand without a query; a null or empty list
     * expands the row with nothing beneath it.
     */
    private void onAreaInvChildrenLoaded(AreaInv areaInv, List<LocInv> locInvList) {
        dismissLoading();
        areaInv.setChildren(locInvList);
        expandAreaInv(areaInv);
        refreshAdapter();
    }

    /**
     * A null locator falls through to container matching when it is enabled; a found locator
     * becomes the selection, the success sound plays, the screen closes and ChangeLocatorEvent
     * carries the locator to subscribers.
     */
    private void onLocatorLoaded(Locator locator) {
        dismissLoading();
        if (locator == null) {
            if (enableMatchContainer) {
                loadContainerTurnover();
            } else {
                showLocatorError(null);
            }
        } else {
            this.locator = locator;
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            this.finish();
            EventBus.getDefault().post(new ChangeLocatorEvent(this.locator));
        }
    }

    /**
     * Launch variant without display filters: the filter id lists travel in a sticky event rather
     * than the intent, with the third and fourth lists null.
     */
    public static void start(Context context, String ownerId, String skuId, String boxRuleId, Locator locator,
                             boolean produceBatchSnEnabled, List<Integer> firstFilterIds, List<Integer> secondFilterIds) {
        Intent intent = new Intent(context, LocWithInvSelectorActivity.class);
        intent.putExtra("ownerId", ownerId);
        intent.putExtra("skuId", skuId);
        intent.putExtra("boxRuleId", boxRuleId);
        intent.putExtra("locator", locator);
        intent.putExtra("enableProduceBatchSn", produceBatchSnEnabled);
        context.startActivity(intent);
        // The bus keeps a sticky event until it is removed, so the new activity's sticky
        // subscriber receives it even though it is posted after startActivity.
        EventBus.getDefault().postSticky(new SendLocWithInvSelectorDataEvent(firstFilterIds, secondFilterIds, null, null));
    }

    /**
     * Adds the inventory-only scan switch and the availability and property filters; the Boolean
     * and Integer filters may be null and are then passed on as null to the inventory queries.
     */
    public static void startWithFilters(Context context, String ownerId, String skuId, String boxRuleId, Locator locator,
                                        boolean produceBatchSnEnabled, List<Integer> firstFilterIds, List<Integer> secondFilterIds,
                                        boolean filterOnlyInList, Boolean filterAvailable, Boolean filterNonNAvailable,
                                        Integer locInvProp) {
        Intent intent = new Intent(context, LocWithInvSelectorActivity.class);
        intent.putExtra("ownerId", ownerId);
        intent.putExtra("skuId", skuId);
        intent.putExtra("boxRuleId", boxRuleId);
        intent.putExtra("locator", locator);
        intent.putExtra("enableProduceBatchSn", produceBatchSnEnabled);
        intent.putExtra("filterOnlyInList", filterOnlyInList);
        intent.putExtra("filterAvailable", filterAvailable);
        // These two keys end in a semicolon and must match the keys read in initViews character
        // for character.
        intent.putExtra("filterNonNAvailable;", filterNonNAvailable);
        intent.putExtra("locInvProp;", locInvProp);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendLocWithInvSelectorDataEvent(firstFilterIds, secondFilterIds, null, null));
    }

    /**
     * Container variant: enableMatchContainer lets an unknown locator code be tried as a
     * container, judged against the third and fourth filter lists sent in the sticky event.
     */
    public static void startMatchContainer(Context context, String ownerId, String skuId, String boxRuleId,
                                           Locator locator, boolean produceBatchSnEnabled, boolean enableMatchContainer,
                                           List<Integer> firstFilterIds, List<Integer> secondFilterIds,
                                           List<Integer> thirdFilterIds, List<Integer> fourthFilterIds) {
        Intent intent = new Intent(context, LocWithInvSelectorActivity.class);
        intent.putExtra("ownerId", ownerId);
        intent.putExtra("skuId", skuId);
        intent.putExtra("boxRuleId", boxRuleId);
        intent.putExtra("locator", locator);
        intent.putExtra("enableProduceBatchSn", produceBatchSnEnabled);
        intent.putExtra("enableMatchContainer", enableMatchContainer);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendLocWithInvSelectorDataEvent(firstFilterIds, secondFilterIds, thirdFilterIds, fourthFilterIds));
    }

// region {--Override Method--}

    @Override
    protected int getLayoutId() {
        return 2131493157;
    }

    /**
     * Each repository field gets its service singleton here; these must be set before any load
     * method runs.
     */
    @Override
    protected void initServices() {
        super.initServices();
        this.boxRuleRepository = BoxRuleServiceImpl.getInstance();
        this.locatorRepository = LocatorApiImpl.getInstance();
        this.areaRepository = AreaServiceImpl.getInstance();
        this.locInvRepository = LocInvApiImpl.getInstance();
        this.containerTurnoverRepository = ContainerServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        // The left layout is shown so it acts as the back button, also reachable through
        // onPrimaryKeyUp.
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756694);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        // Extras that a launch variant did not set fall back to false or null.
        Intent intent = getIntent();
        if (intent != null) {
            this.ownerId = intent.getStringExtra("ownerId");
            this.skuId = intent.getStringExtra("skuId");
            this.boxRuleId = intent.getStringExtra("boxRuleId");
            this.locator = (Locator) intent.getSerializableExtra("locator");
            this.produceBatchSnEnabled = intent.getBooleanExtra("enableProduceBatchSn", false);
            this.enableMatchContainer = intent.getBooleanExtra("enableMatchContainer", false);
            this.filterOnlyInList = intent.getBooleanExtra("filterOnlyInList", false);
            this.filterAvailable = (Boolean) intent.getSerializableExtra("filterAvailable");
            this.filterNonNAvailable = (Boolean) intent.getSerializableExtra("filterNonNAvailable;");
            this.locInvProp = (Integer) intent.getSerializableExtra("locInvProp;");
            // boxRuleMode records which id drives loading: FALSE when an item id is given, TRUE
            // when only a box rule id is given, and null when neither is, in which case
            // onViewReady loads nothing.
            if (StringUtils.isNotEmpty(skuId)) {
                boxRuleMode = Boolean.FALSE;
            } else if (StringUtils.isNotEmpty(boxRuleId)) {
                boxRuleMode = Boolean.TRUE;
            }
        }
    }

    @Override
    protected void initListeners() {
        mRvLocatorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvLocatorList.setHasFixedSize(true);
        adapter = new LocWithInvSelectorAdapter(this);
        mRvLocatorList.setAdapter(adapter);
        // Both the field's execute action and the editor action below submit the scan.
        mEtLocatorCode.setExecutableArea(2);
        mEtLocatorCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onContentChanged(EditText editText) {
            }

            @Override
            public void onExecute(EditText editText) {
                submitLocatorCode();
            }
        });
        mEtLocatorCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtLocatorCode.requestFocus();
        // The hint differs when container matching is on, since the code may then name a
        // container.
        mEtLocatorCode.setHint(getString(enableMatchContainer ? 2131755568 : 2131755567));
    }

    @Override
    protected void onViewReady() {
        // Batch numbers follow the storage policy and count as off when no policy is stored.
        StoragePolicy policy = storageStore.getStoragePolicy();
        this.batchSnEnabled = policy != null && policy.getEnableBatchSn();
        // The default locator is handed to the adapter before any rows exist.
        adapter.setSelectedLocator(locator);
        if (boxRuleMode != null && boxRuleMode) {
            loadBoxRuleDetails();
        } else if (boxRuleMode != null) {
            loadAreaList();
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse body) {
        // A fresh login ends this selector instead of reloading its data.
        this.finish();
    }

    // endregion

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Submits on the Done action or on the key-up of Enter, so one key press submits once;
        // true is returned in every case, which consumes the action.
        if (EditorInfo.IME_ACTION_DONE == actionId ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitLocatorCode();
        }
        return true;
    }

    @OnTouch(R.id.layoutKeyboardHiddenArea)
    public boolean hideKeyboard(View view) {
        // The hide is posted to the view's queue so it runs after the current touch is handled;
        // returning false lets the touch go on to other handlers.
        view.post(() -> focusLocatorInput());
        return false;
    }

    @OnClick(R.id.layoutLeft)
    public void back() {
        this.finish();
    }

    /**
     * Only hides the soft keyboard tied to the scan field; it does not move focus.
     */
    private void focusLocatorInput() {
        hideSoftInputFrom(mEtLocatorCode);
    }

    /**
     * Hands the whole list to the adapter and redraws every row, which each in-place change to
     * invItems needs.
     */
    private void refreshAdapter() {
        adapter.setItems(invItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces invItems with one collapsed, expandable AreaInv per area, dropping any expanded
     * children; a null or empty area list keeps the old rows.
     */
    private void buildAreaInvList() {
        if (areaList != null && areaList.size() > 0) {
            invItems = new ArrayList<>();
            for (Area area : areaList) {
                AreaInv areaInv = new AreaInv();
                areaInv.setAreaId(area.getAreaId());
                areaInv.setAreaCode(area.getAreaCode());
                areaInv.setAreaName(area.getAreaName());
                areaInv.setIsExpandable(true);
                invItems.add(areaInv);
            }
        }
    }

    /**
     * Any ChangeLocatorEvent posted on the bus closes this selector, including the one posted by this
     * activity after a pick.
     */
    @Subscribe
    public void onChangeLocatorEvent(ChangeLocatorEvent event) {
        this.finish();
    }

    /**
     * Takes the four filter lists from the launch event and removes it from the bus, so a later
     * selector does not pick up stale filters.
     */
    @Subscribe(sticky = true)
    public void onSendLocWithInvSelectorDataEvent(SendLocWithInvSelectorDataEvent event) {
        if (event != null) {
            firstFilterIds = event.getFirstIds();
            secondFilterIds = event.getSecondIds();
            thirdFilterIds = event.getThirdIds();
            fourthFilterIds = event.getFourthIds();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts like the back button, but only while that button is
        // visible, enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    /**
     * The secondary key does nothing on this screen.
     */
    @Override
    protected void onSecondaryKeyUp() {
    }

    @Subscribe
    public void onToggleAreaInvEvent(ToggleAreaInvEvent holder) {
        // Rows that are not expandable are ignored; an expanded area collapses, one with cached
        // children expands without a query, and any other area has its children queried.
        AreaInv areaInv = holder.getAreaInv();
        if (!areaInv.getIsExpandable()) return;
        if (areaInv.getIsExpanded()) {
            collapseAreaInv(areaInv);
            refreshAdapter();
        } else if (areaInv.getChildren() != null && areaInv.getChildren().size() > 0) {
            expandAreaInv(areaInv);
            refreshAdapter();
        } else {
            loadAreaInvChildren(areaInv);
        }
    }
}
