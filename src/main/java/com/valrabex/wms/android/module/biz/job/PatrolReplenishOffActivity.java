/*
 * Lets a user at one locator pick a sku for patrol replenishment and, once the storage locators of
 * that locator's logical area report available stock for it, opens PatrolReplenishSubmitActivity.
 * The locator arrives through the sticky event posted by start. onViewReady reads policy flags and
 * the saved replenish type and query mode from the session, then silently loads the locator's
 * inventory into invCache. A typed or scanned code runs submitSearch, querySku, onSkusLoaded and
 * handleSkus: a sku already cached for the locator goes straight to loadSummaries, a single
 * uncached sku first resolves its owner, and several skus open a selector. The sku, inventory and
 * owner events handled here re-enter that flow, and every path ends in loadSummaries and
 * onSummariesLoaded.
 */
package com.valrabex.wms.android.module.biz.job;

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

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SubmitSelectedOwnerEvent;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.event3.SendPatrolReplenishOffDataEvent;
import com.valrabex.wms.android.event3.ChangeReplenishTypeEvent;
import com.valrabex.wms.android.event3.FinishJobEvent;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.GetLocInvSummaryListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvSummary;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.PatrolReplenishMode;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.goods.SkuOwnerSelectorActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PatrolReplenishOffActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lay_left)
    View mLayoutLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.lay_replenish_type)
    View mLayoutReplenishType;

    @BindView(R.id.lay_touch)
    View mLayoutTouch;

    @BindView(R.id.tv_location_code)
    TextView mTvLocatorCode;

    @BindView(R.id.tv_logic_area)
    TextView mTvLogicalArea;

    @BindView(R.id.tv_area)
    TextView mTvArea;

    @BindView(R.id.tv_locator_use_mode)
    TextView mTvUseMode;

    @BindView(R.id.tv_replen_type)
    TextView mTvReplenishType;

    @BindView(R.id.tv_query_module)
    TextView mTvQueryModule;

    @BindView(R.id.iv_choose_sku)
    ImageView mIvChooseSku;

    @BindView(R.id.et_sku)
    ExecutableEditText mEtSku;

    /**
     * Both services are singletons assigned in initServices; loadLocInv and loadSummaries use
     * invQueryApi, and querySku uses skuService.
     */
    private LocInvQueryApi invQueryApi;
    private SkuService skuService;

    /**
     * Set only by the sticky SendPatrolReplenishOffDataEvent handler; onViewReady closes the
     * screen when it is still null, and later code dereferences it without a check.
     */
    private Locator locator;
    /**
     * The row that owner selection and summary lookup act on; it is set by the sku event, by
     * handleSkus for a single uncached sku, and by onSummariesLoaded on success.
     */
    private LocInv currentInv;
    /**
     * Keyed by lower-cased sku id and filled by mergeInvList; handleSkus checks it to decide
     * whether a scanned sku is already stocked on this locator.
     */
    private Map<String, LocInv> invCache = new HashMap<>();

    /**
     * Holds a ScanMode key; the bar-code default is replaced in onViewReady by the mode saved in
     * the session.
     */
    private int scanMode = ScanMode.BAR_CODE.key;
    /**
     * Stays null unless loadLocInv sees a CHOOSE locator, which sets it to false; it is never
     * reset after that.
     */
    private Boolean zeroStockFilter = null;

    // 动态配置
    private boolean enableBatchSn;
    private boolean enableProduceBatchSn;
    private boolean enableDefectiveInventory;
    private boolean enable3PL;
    private boolean enableMultiUnit;

    /**
     * Holds a PatrolReplenishMode key. loadSummaries asks for box numbers only when it is the BOX
     * key.
     */
    private int replenishType;
    /**
     * Holds the type picked in the dialog until the warning dialog is confirmed; onAlertConfirm
     * copies it into replenishType and then sets it to -1.
     */
    private int pendingReplenishType;

    private ChooseConditionDialog replenishTypeDialog;
    private CustomAlertDialog confirmDialog;
    private ChooseConditionDialog queryModeDialog;

    /**
     * The activity is started before the locator is posted, so the event is posted sticky and is
     * still delivered once this screen subscribes.
     */
    public static void start(Context context, Locator locator) {
        context.startActivity(new Intent(context, PatrolReplenishOffActivity.class));
        EventBus.getDefault().postSticky(new SendPatrolReplenishOffDataEvent(locator));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patrol_replenish_off;
    }

    @Override
    protected void initViews() {
        // Do nothing
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Do nothing
    }

    @Override
    protected void initServices() {
        super.initServices();

        // Both services come from getInstance, so every screen that calls them gets the same
        // objects.
        invQueryApi = LocInvApiImpl.getInstance();
        skuService = SkuServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.function_patrol_replenish);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        // The three dialogs are built here with their listeners. showReplenishTypeDialog and
        // showScanModeDialog only fill in their items and the preselected index later, from
        // onViewReady.
        replenishTypeDialog = new ChooseConditionDialog(PatrolReplenishOffActivity.this);
        replenishTypeDialog.setTitle(R.string.text_choose_replenish_type);
        replenishTypeDialog.setListener(PatrolReplenishOffActivity.this::onReplenishModeSelected);

        confirmDialog = new CustomAlertDialog(PatrolReplenishOffActivity.this);
        confirmDialog.setTitleRes(R.string.text_warning);
        confirmDialog.setMessageWithWarningRes(R.string.text_change_replen_type_confirm,
            R.string.text_invalid_recommend_cancel);
        // Cancel only closes the warning, so pendingReplenishType is left unused and replenishType
        // keeps its old value.
        confirmDialog.setNegativeButton(R.string.text_cancel, this::onAlertCancel);
        confirmDialog.setPositiveButton(R.string.text_confirm, this::onAlertConfirm);

        queryModeDialog = new ChooseConditionDialog(PatrolReplenishOffActivity.this);
        queryModeDialog.setTitle(R.string.text_query_mode);
        queryModeDialog.setListener(PatrolReplenishOffActivity.this::onScanModeSelected);

        DragViewHelper.bindDrag(mIvChooseSku, settings, DragViewHelper.DragViewType.PATROL_REPLENISH);

        mEtSku.setExecutableArea(2);
        mEtSku.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                // The editable area's execute action runs the same search as the keyboard action
                // set on the next lines.
                submitSearch();
            }

            @Override
            public void onContentChanged(EditText view) {
                // Do nothing
            }
        });
        mEtSku.setOnEditorActionListener(this::onEditorAction);
        // Focus goes to the sku field so the first scan lands there.
        mEtSku.requestFocus();

    }

    @OnTouch(R.id.lay_touch)
    public boolean hideKeyboard() {
        hideSoftInputFrom(mEtSku);
        // Returning false hides the keyboard without consuming the touch, so the views under
        // lay_touch still get it.
        return false;
    }

    @OnClick(R.id.lay_left)
    public void back() {
        // Back is ignored while a request shows the loading indicator, so a pending callback does
        // not arrive after the screen closes. The other click handlers below follow the same rule.
        if (isLoadingShowing()) {
            return;
        }

        finish();
    }

    @Override
    protected void onViewReady() {
        // 校验库位
        if (locator == null) {
            // Passing null shows the generic failed-to-load inventory message before the screen
            // closes.
            showLocInvError(null);
            finish();
            return;
        }

        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        UserProfile userProfile = sessionStore.getUserProfile();
        // A missing storage policy or user profile switches each feature flag off instead of
        // failing.
        enableBatchSn = storagePolicy != null && storagePolicy.getEnableBatchSn();
        enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();
        enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        enable3PL = userProfile != null && userProfile.getEnable3PL();
        enableMultiUnit = storagePolicy != null && storagePolicy.getEnableOpenBasicMultiUnit();

        replenishType = sessionStore.getPatrolReplenishMode();
        scanMode = sessionStore.getPatrolSkuQueryMode();

        // 加载库存
        loadLocInv(false);

        refreshLocatorInfo();

        refreshReplenishTypeText();
        // Only preselects the current type in the dialog; the dialog is shown when the user taps
        // lay_replenish_type.
        showReplenishTypeDialog();

        refreshScanModeHint();
        // Only preselects the current query mode in the dialog; the dialog is shown when the user
        // taps lay_choose_mode.
        showScanModeDialog();
    }

    @OnClick(R.id.lay_replenish_type)
    public void chooseReplenishType() {
        if (isLoadingShowing()) {
            return;
        }

        replenishTypeDialog.show();
    }

    @OnClick(R.id.lay_choose_mode)
    public void chooseQueryMode() {
        if (isLoadingShowing()) {
            return;
        }

        queryModeDialog.show();
    }

    @OnClick(R.id.lay_choose_sku)
    public void getLocInv() {
        if (isLoadingShowing()) {
            return;
        }

        // A manual load opens the inventory chooser when the merged list is not empty and shows an
        // empty-locator message when it is.
        loadLocInv(true);
    }

    @SuppressWarnings("unused")
    @Subscribe(sticky = true)
    public void onSendPatrolReplenishOffDataEvent(SendPatrolReplenishOffDataEvent event) {
        if (event != null) {
            locator = event.getLocator();
            // Removing the sticky event stops the same locator from being handed again to a later
            // subscriber.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder) {
        List<LocInv> invs = holder.getLocInvs();
        // Only a selection of exactly one row continues; an empty or multi-row selection is
        // ignored.
        if (invs != null && invs.size() == 1) {
            loadSummaries(invs.get(0));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent holder) {
        Sku sku = holder.getSku();
        if (sku == null) {
            return;
        }

        // currentInv is replaced even when handleSkus then finds a cached row for this sku and
        // queries with that row instead.
        currentInv = buildInvFromSku(sku);
        List<Sku> skus = new ArrayList<>();
        skus.add(sku);
        // Passing true lets handleSkus use a cached row for this sku, unless the query mode is
        // goods name.
        handleSkus(skus, true);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onSubmitSelectedOwnerEvent(SubmitSelectedOwnerEvent event) {
        Owner owner = event.getOwner();
        if (owner != null) {
            // The chosen owner is copied onto currentInv. With no owner in the event, the summary
            // query runs with the row's existing owner.
            currentInv.setOwnerId(owner.getOwnerId());
            currentInv.setOwnerName(owner.getOwnerName());
        }

        loadSummaries(currentInv);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onFinishJobEvent(FinishJobEvent event) {
        finish();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // Any new login closes this screen, so no state carries over to the new session.
        finish();
    }

    /**
     * The row carries the sku's identity, goods data and owner, with both quantities set to "0"
     * and the SKU type. It marks a sku picked by search, not stock read from the locator.
     */
    private LocInv buildInvFromSku(Sku sku) {
        LocInv locInv = new LocInv();
        locInv.setSkuId(sku.getSkuId());
        locInv.setBarCode(sku.getBarCode());
        locInv.setExtBarCodeList(sku.getExtBarCodeList());
        locInv.setTotalBarCodeList(sku.getTotalBarCodeList());
        locInv.setSkuCode(sku.getSkuCode());
        locInv.setGoodsId(sku.getGoodsId());
        locInv.setGoodsCode(sku.getGoodsCode());
        locInv.setGoodsName(sku.getGoodsName());
        locInv.setGoodsType(sku.getGoodsType());
        locInv.setSkuPic(sku.getSkuPic());
        locInv.setArticleNumber(sku.getArticleNumber());
        locInv.setLevelId(sku.getLevelId());
        locInv.setLevelName(sku.getLevelName());
        locInv.setGoodsRemark(sku.getGoodsRemark());
        locInv.setOwnerId(sku.getOwnerId());
        locInv.setOwnerName(sku.getOwnerName());
        locInv.setTotalNum(String.valueOf(0));
        locInv.setAvailableNum(String.valueOf(0));
        locInv.setType(LocInvType.SKU.key);
        return locInv;
    }

    /**
     * Each row is cached under its lower-cased sku id, and handleSkus looks it up the same way.
     * A listable row merges into the cached row when that row was already added to this call's
     * result list. For example, rows of 3 and then 2 for one sku make the first row 5, which stays
     * listed and cached alone. Rows with a freeze quantity above zero, or with the defective
     * property, are cached but not listed. Returns null for a null or empty input.
     */
    private List<LocInv> mergeInvList(List<LocInv> invs) {
        // 获取目标库位库存，生成商品列表
        if (invs != null && invs.size() > 0) {
            List<LocInv> resultList = new ArrayList<>();
            for (LocInv inv : invs) {
                String skuId = inv.getSkuId().toLowerCase();
                LocInv oInv = invCache.get(skuId);
                if (oInv != null && resultList.contains(oInv)
                        && NumberUtil.toInt(inv.getFreezeNum()) <= 0 && inv.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
                    // 有相同sku，合并数量
                    int index = resultList.indexOf(oInv);
                    // The merged total also becomes the available quantity, so listed rows show
                    // the whole unfrozen total as available.
                    oInv.setTotalNum(String.valueOf(NumberUtil.toInt(oInv.getTotalNum()) + NumberUtil.toInt(inv.getTotalNum())));
                    oInv.setAvailableNum(oInv.getTotalNum());
                    resultList.set(index, oInv);
                    invCache.put(skuId, oInv);
                    continue;
                }

                // Unless merged above, the cache ends up holding the last row seen for each sku, and
                // entries are kept across later loads. The freeze and property checks in handleSkus
                // read from this row.
                invCache.put(skuId, inv);

                // The same filter as the merge test above: only rows with no freeze quantity and
                // not of the defective property reach the chooser list.
                if (NumberUtil.toInt(inv.getFreezeNum()) <= 0 && inv.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
                    // 不显示冻结量 > 0的库存
                    inv.setAvailableNum(inv.getTotalNum());
                    resultList.add(inv);
                }

            }

            return resultList;
        }

        // A null result tells onLocInvLoaded that the locator returned no rows at all.
        return null;
    }

    private void showOwnerError(String message) {
        dismissLoading();

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void onOwnersLoaded(List<Owner> ownerList, LocInv locInv) {
        dismissLoading();

        // Owner choice is needed only when 3PL is on and more than one owner holds the sku. With
        // 3PL off, several owners fall through and the summary query uses the row's own owner.
        if (ownerList != null && ownerList.size() > 1 && enable3PL) {
            // 多个货主，先选择货主
            LocInv inv = currentInv;

            List<String> skuIdList = null;
            // The selector is limited to currentInv's sku id, or left without a limit (null) when
            // that id is empty.
            final String skuId = inv != null ? inv.getSkuId() : null;
            if (StringUtils.isNotEmpty(skuId)) {
                skuIdList = Collections.singletonList(skuId);
            }

            // The prompt shows the sku code and, when present, the bar code in full-width
            // brackets. This method then returns, and the flow resumes in
            // onSubmitSelectedOwnerEvent.
            SkuOwnerSelectorActivity.start(PatrolReplenishOffActivity.this,
                getString(
                    R.string.text_sku_owner_confirm,
                    locInv.getSkuCode(),
                    StringUtils.isNotEmpty(locInv.getBarCode()) ? "（" + locInv.getBarCode() + "）" : ""),
                skuIdList, null);
            return;
        } else if (ownerList != null && ownerList.size() == 1) {
            // 单货主
            locInv.setOwnerId(ownerList.get(0).getOwnerId());
            locInv.setOwnerName(ownerList.get(0).getOwnerName());
        }

        loadSummaries(locInv);
    }

    private void loadOwners() {
        showLoading();

        // The query is limited to currentInv's sku, or left without a sku filter when that id is
        // empty.
        LocInv inv = currentInv;

        List<String> skuIdList = null;
        final String skuId = inv != null ? inv.getSkuId() : null;
        if (StringUtils.isNotEmpty(skuId)) {
            skuIdList = Collections.singletonList(skuId);
        }

        // Only page 1 of the owner list is requested, so onOwnersLoaded counts owners from that
        // page alone.
        ownerRepository.fetchSkuOwnerPage(skuIdList,
            null, null, 1,
            new ResponseCallback<PageResponse<Owner>>(this) {
                @Override
                public void onError(int errCode, String errMsg) {
                    showOwnerError(errMsg);
                }

                @Override
                public void onSuccess(PageResponse<Owner> response) {
                    // currentInv is passed as the row to update. onOwnersLoaded fills in its owner
                    // or sends the user to choose one.
                    onOwnersLoaded(response.getResultList(), currentInv);
                }
            });
    }

    private void showSummaryError(String message) {
        dismissLoading();

        // A null server message falls back to the generic balance-query failure text. The two
        // error helpers below use the same fallback pattern.
        String msg = message == null ? getString(R.string.text_query_sku_balance_failed) : message;
        FeedbackUtils.notifyResult(PatrolReplenishOffActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void showLocInvError(String message) {
        dismissLoading();

        String msg = message == null ? getString(R.string.text_query_loc_inv_failed) : message;
        FeedbackUtils.notifyResult(PatrolReplenishOffActivity.this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    private void showSkuError(String message) {
        dismissLoading();

        String msg = message == null ? getString(R.string.scan_failed_sku_not_find) : message;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(PatrolReplenishOffActivity.this, msg, Toast.LENGTH_SHORT);
    }

    private void refreshLocatorInfo() {
        Locator lc = locator;
        if (lc == null) {
            return;
        }

        mTvLocatorCode.setText(lc.getLocatorCode());
        mTvLogicalArea.setText(lc.getLogicalAreaName());
        mTvArea.setText(lc.getAreaName());
        // The use-mode key is shown as its localized label.
        mTvUseMode.setText(LocatorUseMode.getValueByKey(
                this, lc.getLocatorUseMode()));
    }

    private void refreshScanModeHint() {
        mTvQueryModule.setText(ScanMode.getValueByKey(this, scanMode));
        // Any mode other than bar code or sku code gets the goods-name hint, to match the three
        // modes offered in the dialog.
        mEtSku.setHint(ScanMode.BAR_CODE.key == scanMode ? R.string.hint_scan_bar_code :
                (ScanMode.SKU_CODE.key == scanMode ? R.string.hint_scan_sku_code : R.string.hint_scan_goods_name));
    }

    private void showScanModeDialog() {
        List<String> items = new ArrayList<>();
        items.add(ScanMode.BAR_CODE.getValue(PatrolReplenishOffActivity.this));
        items.add(ScanMode.SKU_CODE.getValue(PatrolReplenishOffActivity.this));
        items.add(ScanMode.GOODS_NAME.getValue(PatrolReplenishOffActivity.this));

        // The index is found by comparing display strings. A saved key that matches none of the
        // three gives -1.
        int index = items.indexOf(ScanMode.getValueByKey(PatrolReplenishOffActivity.this, scanMode));
        queryModeDialog.setItems(items, index);
    }

    private void refreshReplenishTypeText() {
        mTvReplenishType.setText(PatrolReplenishMode.getValueByKey(this, replenishType));
    }

    private void showReplenishTypeDialog() {
        List<String> items = new ArrayList<>();
        items.add(PatrolReplenishMode.SKU.getValue(this));
        items.add(PatrolReplenishMode.BOX.getValue(this));
        // Both the list and the lookup use the same localized labels, so the index of the current
        // type is 0 for SKU and 1 for BOX.
        int index = items.indexOf(PatrolReplenishMode.getValueByKey(this, replenishType));
        replenishTypeDialog.setItems(items, index);
    }

    private void onAlertCancel(View v) {
        confirmDialog.dismiss();
    }

    private void onReplenishModeSelected(String item) {
        // The selection maps back from its label to a PatrolReplenishMode key. It takes effect
        // only after the warning dialog is confirmed.
        pendingReplenishType = PatrolReplenishMode.getKeyByValue(PatrolReplenishOffActivity.this,
                item);
        confirmDialog.show();
    }

    private void onAlertConfirm(View v) {
        confirmDialog.dismiss();

        replenishType = pendingReplenishType;
        pendingReplenishType = -1;

        refreshReplenishTypeText();
        // Saving to the session makes the next patrol replenish screen start in the same type.
        sessionStore.setPatrolReplenishMode(replenishType);
        // Switching to sku mode on a box-choose locator posts a sticky ChangeReplenishTypeEvent and closes
        // this screen.
        if (replenishType == PatrolReplenishMode.SKU.key
                && locator.getLocatorUseMode() == LocatorUseMode.BOX_CHOOSE.key) {
            EventBus.getDefault().postSticky(new ChangeReplenishTypeEvent());
            finish();
        }
    }

    private void onScanModeSelected(String item) {
        scanMode = ScanMode.getKeyByValue(this, item);
        sessionStore.setPatrolSkuQueryMode(scanMode);
        refreshScanModeHint();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts like tapping back, but only when the back area could be
        // tapped, and back() itself still ignores taps while loading.
        if (mLayoutLeft.getVisibility() == View.VISIBLE
                && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Search runs on the IME done action or on the key-up of Enter. Key-down is skipped so
        // that one press searches only once.
        if (EditorInfo.IME_ACTION_DONE == actionId
                || event != null && KeyEvent.ACTION_UP == event.getAction()
                && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
            submitSearch();
        }
        // Every editor action is reported as handled, so the default IME behaviour never runs on
        // this field.
        return true;
    }

    private void submitSearch() {
        String code = mEtSku.getText() != null ? mEtSku.getText().toString().trim() : "";
        // The field is cleared before the query starts, so the next scan starts from an empty
        // field even if this one fails.
        mEtSku.setText("");

        hideKeyboard();

        if (StringUtils.isEmpty(code)) {
            return;
        }

        querySku(code);
    }

    /**
     * The flag here is a parameter and not the policy field of the same name. onSkusLoaded passes
     * its direct-match decision, and the sku event always passes true.
     */
    private void handleSkus(List<Sku> skuList, boolean enableProduceBatchSn) {
        // 多个sku，直接带到选择商品列表界面
        List<LocInv> invList = new ArrayList<>();
        LocInv locInv = null;
        boolean isContainsSku = false;
        // 库位上有相同sku，且有匹配到sku，则直接启动用户进行操作
        for (Sku sk : skuList) {
            // Each sku is also converted to a bare row, so a single uncached result can become
            // currentInv without a second lookup.
            invList.add(buildInvFromSku(sk));
            final String skuId = sk.getSkuId().toLowerCase();
            // Only the first cached sku is used, and never in goods-name mode or without a direct
            // match. For example, two name-search results with one cached still open the sku
            // selector.
            if (invCache.get(skuId) != null
                && scanMode != ScanMode.GOODS_NAME.key && enableProduceBatchSn) {
                locInv = invCache.get(skuId);
                isContainsSku = true;
                break;
            }
        }

        if (isContainsSku) {
            // The cached row is the last one mergeInvList stored for that sku. A normal, unfrozen
            // row continues to the summary query, while a defective or frozen row stops with an
            // error tone and message.
            if (locInv != null && locInv.getInventoryProperty() == LocInvProperty.NORMAL.key
                    && NumberUtil.toInt(locInv.getFreezeNum()) <= 0) {
                loadSummaries(locInv);
            } else if (locInv != null
                    && locInv.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.mvn_defect, Toast.LENGTH_SHORT);
            } else if (locInv != null && NumberUtil.toInt(locInv.getFreezeNum()) > 0) {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.mv_defect, Toast.LENGTH_SHORT);
            }
        } else if (invList.size() == 1) {
            // A single uncached sku still needs its owner resolved before its balance is queried.
            currentInv = invList.get(0);
            loadOwners();
        } else {
            // Several uncached skus, or any sku list without a direct match, go to the selector. A
            // pick there returns through onSelectSkuEvent.
            SkuSelectorActivity.start(this, skuList, null);
        }
    }

    private void querySku(String code) {
        // Each mode calls its own service lookup, but all three share the error and success
        // handling below. A key outside these modes starts no request and shows no loading
        // indicator.
        if (scanMode == ScanMode.BAR_CODE.key) {
            showLoading();
            // Only bar-code search passes the multi-unit flag, so with multi-unit enabled a
            // scanned bar code can resolve to skus by their other units.
            skuService.loadSkuList(code, null, true, enableMultiUnit,
                new ResponseCallback<GetSkuListResponse>(this) {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        showSkuError(errMsg);
                    }

                    @Override
                    public void onSuccess(GetSkuListResponse response) {
                        onSkusLoaded(response.getSkuList());
                    }
                });
        } else if (scanMode == ScanMode.SKU_CODE.key) {
            showLoading();
            skuService.loadSkuListByKeyCode(code, null,
                new ResponseCallback<GetSkuListResponse>(this) {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        showSkuError(errMsg);
                    }

                    @Override
                    public void onSuccess(GetSkuListResponse response) {
                        onSkusLoaded(response.getSkuList());
                    }
                });
        } else if (scanMode == ScanMode.GOODS_NAME.key) {
            showLoading();
            skuService.loadSkuListByName(code, null,
                    new ResponseCallback<GetSkuListResponse>(this) {
                        @Override
                        public void onError(int errCode, String errMsg) {
                            showSkuError(errMsg);
                        }

                        @Override
                        public void onSuccess(GetSkuListResponse response) {
                            onSkusLoaded(response.getSkuList());
                        }
                    });
        }
    }

    private void onSkusLoaded(List<Sku> skuList) {
        dismissLoading();

        if (skuList != null && skuList.size() > 0) {
            // 单个sku，或开启生产批次且带生产批次的sku，可直接匹配库位库存
            boolean directMatch = false;
            for (Sku sku : skuList) {
                // Example: two results, one with produce batch enabled and a produce batch id,
                // make directMatch true. Two plain results make it false, and a single result is
                // always true.
                if (sku.getEnableProduceBatchSn() && StringUtils.isNotEmpty(sku.getProduceBatchId())
                        || skuList.size() == 1) {
                    directMatch = true;
                    break;
                }
            }

            handleSkus(skuList, directMatch);
            return;
        }

        // A null or empty result counts as sku not found.
        showSkuError(null);
    }

    private void loadLocInv(boolean isManual) {
        showLoading();

        if (locator.getLocatorUseMode() == LocatorUseMode.CHOOSE.key) {
            // For a CHOOSE locator the query is sent with the zero-stock filter false; otherwise
            // the filter stays null.
            zeroStockFilter = false;
        }

        invQueryApi.queryLocInvBySku(
                locator.getAreaId(), locator.getLocatorCode(),
                locator.getLocatorId(),
                null, null, null,
                null, null,
                locator.getLocatorUseMode(), null, null,
                enableBatchSn, enableProduceBatchSn,
                true, null, enableDefectiveInventory,
                null, zeroStockFilter,
                false, false, true, true,
                new ResponseCallback<GetLocInvListResponse>(this) {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        showLocInvError(errMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvListResponse response) {
                        // isManual is carried through the callback, so the same response is either
                        // only cached or also shown, depending on who started the load.
                        onLocInvLoaded(response.getInvList(), isManual);
                    }
                });
    }

    private void onLocInvLoaded(List<LocInv> invList, boolean isManual) {
        dismissLoading();
        // Merging runs on every response, so the cache is refreshed even when nothing is shown.
        List<LocInv> invs = mergeInvList(invList);

        if (invs == null || invs.size() <= 0) {
            if (isManual) {
                showLocInvError(getString(R.string.text_loc_inv_empty));
            }
            return;
        } else if (!isManual) {
            return;
        }

        ChooseLocInvActivity.start(this, false,
                locator.getLocatorCode(),
                enableBatchSn,
                enableProduceBatchSn,
                enableDefectiveInventory,
                false, false, true, invs);
    }

    private void loadSummaries(LocInv locInv) {
        showLoading();
        // BOX replenishment asks the summary query for box numbers, and SKU replenishment does
        // not.
        boolean hasBoxNum = replenishType == PatrolReplenishMode.BOX.key;
        // The balance is taken from storage-mode locators across the locator's logical area, for
        // the row's sku and owner and for normal inventory only. It is not the stock on this
        // locator.
        invQueryApi.queryLocInvSummary(
                null, locator.getLogicalAreaId(),
                LocatorUseMode.STORAGE.key,
                locInv.getOwnerId(), hasBoxNum, false,
                enableDefectiveInventory,
                LocInvProperty.NORMAL.key,
                locInv.getSkuId(), true,
                new ResponseCallback<GetLocInvSummaryListResponse>(
                        PatrolReplenishOffActivity.this) {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        showSummaryError(errMsg);
                    }

                    @Override
                    public void onSuccess(GetLocInvSummaryListResponse
                                                  response) {
                        // locInv is passed through so that the row that was queried is the one
                        // handed on when the check succeeds.
                        onSummariesLoaded(response.getSummaryList(), locInv);
                    }
                });
    }

    private void onSummariesLoaded(List<LocInvSummary> summaryList, LocInv locInv) {
        dismissLoading();
        if (summaryList != null && summaryList.size() > 0) {
            // The queried row becomes currentInv as soon as summaries exist, even if the balance
            // check below then fails.
            currentInv = locInv;
            int balanceNum = 0;
            for (LocInvSummary summary : summaryList) {
                // Example: summaries with available quantities 4 and 0 give a balance of 4, which
                // opens the submit screen. Two zeros give 0, which shows the empty message.
                balanceNum += NumberUtil.toInt(summary.getAvailableNum());
            }

            if (balanceNum <= 0) {
                showSummaryError(getString(R.string.text_loc_is_empty));
            } else {
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
                // Success plays the success tone and hands the locator and chosen row to the
                // submit screen. This screen stays open underneath it.
                PatrolReplenishSubmitActivity.start(this, false, locator, locInv);
            }
        } else {
            // No summary rows is treated the same as a zero balance.
            showSummaryError(getString(R.string.text_loc_is_empty));
        }
    }
}
