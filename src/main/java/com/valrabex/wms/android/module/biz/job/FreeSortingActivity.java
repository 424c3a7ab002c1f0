/*
 * Runs a free-sorting screen in two phases: the operator first scans a locator, then scans goods
 * and is told which basket each one goes to. A locator scan queries that locator's inventory and
 * keeps only SKU records with stock before opening the mode chooser. The chosen mode comes back as
 * a SubmitSortingModeEvent, which fetches the sorting items and basket count. After the operator
 * confirms, owner bar code policies are loaded and lookup maps are built. Each goods scan is then
 * resolved to one item through those maps, and a ChooseLocInvActivity / SelectInvListEvent round
 * trip settles ambiguous scans. sortingMode routes scans between the two phases, and a commit
 * dialog opens once every item is finished.
 */
package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import org.greenrobot.eventbus.Subscribe;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.SubmitSortingModeEvent;
import com.valrabex.wms.android.event3.SelectInvListEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.JobService;
import com.valrabex.wms.android.service2.JobServiceImpl;
import com.valrabex.wms.android.service2.LocInvApiImpl;
import com.valrabex.wms.android.service2.LocInvQueryApi;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.util.BarCodeRules;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.GetLocInvListResponse;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.job.FreeSortingMode;
import com.valrabex.wms.android.model.job.FreeSortingResultItem;
import com.valrabex.wms.android.model.job.FreeSortingType;
import com.valrabex.wms.android.model.job.GetFreeSortingResultResponse;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one sorting session in its fields. resetState clears the locator, the modes, the flags and
 * the lookup maps so a new locator can be scanned.
 */
public class FreeSortingActivity extends BaseActivity {

    /**
     * Separator used to join sku id and produce batch id into item keys. buildSkuMaps and
     * findItemByInv must use the same separator, or inventory records selected later will no
     * longer find their items.
     */
    private static final String KEY_HASH_STR = "_";

    @BindView(2131296744)
    View mLayoutLeft;

    @BindView(2131296861)
    View mLayoutRight;

    @BindView(2131297257)
    Toolbar mToolbar;

    @BindView(2131296548)
    ImageView mIvLeft;

    @BindView(2131297879)
    TextView mTvTitle;

    @BindView(2131297797)
    TextView mTvRight;

    @BindView(2131296959)
    View mLayoutTouch;

    @BindView(2131296398)
    ExecutableEditText mEtKeyCode;

    @BindView(2131297407)
    TextView mTvFreeSortingMode;

    @BindView(2131297851)
    TextView mTvLocator;

    @BindView(2131297296)
    TextView mTvBasketNo;

    @BindView(2131296708)
    View mLayoutFreeSortingMode;

    @BindView(2131297385)
    TextView mTvEmpty;

    @BindView(2131296713)
    GoodsCardView mLayoutGoodsCard;

    @BindView(2131296748)
    View mLayoutLocator;

    @BindView(2131297785)
    TextView mTvReplay;

    @BindView(2131296906)
    View mLayoutSorting;

    private LocInvQueryApi locInvService;
    private JobService freeSortingService;
    /**
     * Zero while no mode has been confirmed. submitKeyCode, onBackPressed, updateModeHint and
     * refreshGoodsCard all branch on it, so it decides both how scans are handled and what is
     * shown.
     */
    private int sortingMode = 0;
    private Locator locator;
    private FreeSortingResultItem currentItem;
    private List<FreeSortingResultItem> itemList;
    /**
     * Mode of the last successful fetch. It is copied into sortingMode only when the change dialog
     * is confirmed; cancelling leaves sortingMode as it was.
     */
    private int chosenMode = 0;
    /**
     * Set only by checkAllSorted when every item reports finished. commit() refuses to open the
     * commit dialog until then.
     */
    private boolean allSorted = false;
    /**
     * Set by the first successful mark. From then on chooseMode ignores clicks, so the mode cannot
     * change mid-session.
     */
    private boolean sortingStarted = false;
    /**
     * Lets markItemSorted show the replay button from the second successful mark on. Replay needs
     * an earlier scan to look back at.
     */
    private boolean hasSortedOnce = false;
    private GoodsCardRenderer goodsCardBinder;
    private boolean is3PL = false;
    /**
     * Appends every item a scan resolved to, in order, before markItemSorted checks it. Items
     * rejected as already sorted still end up here.
     */
    private List<FreeSortingResultItem> scannedItems;
    private Map<String, StorageOwnerPolicy> ownerPolicyMap;
    private Map<String, List<LocInv>> locInvsBySkuId;
    private boolean defectiveEnabled;
    /**
     * Maps each lower-cased bar code, raw or normalized, to all items carrying it. One code can
     * lead to several items.
     */
    private Map<String, List<FreeSortingResultItem>> itemsByBarCode;
    /**
     * One item per sku and batch key. If two items share a key, the later one replaces the
     * earlier.
     */
    private Map<String, FreeSortingResultItem> itemMapByKey;
    private CustomAlertDialog changeModeDialog;
    private CustomAlertDialog backDialog;
    private CustomAlertDialog commitDialog;
    private Locale locale;
    private boolean speechEnabled = false;
    private TtsSpeaker ttsEngine;
    /**
     * True only after the engine reported a zero init status and supports the screen locale.
     */
    private boolean ttsReady = false;
    /**
     * Created on the first announcement and reused afterwards; only its text changes per scan.
     */
    private SpeakTask ttsPlayer;

    private void refreshSpeakTask() {
        // Drops any announcement still waiting in the queue before posting, so quick successive
        // scans do not pile up announcements.
        handler.removeCallbacks(ttsPlayer);
        handler.post(ttsPlayer);
    }

    // Indexes the sorting items by sku/batch key and by every lower-cased bar code.
    private void buildSkuMaps() {
        // All three collections are rebuilt on every call. Confirming a new mode therefore starts
        // with an empty scan history for replay.
        itemMapByKey = new HashMap<String, FreeSortingResultItem>();
        itemsByBarCode = new HashMap<String, List<FreeSortingResultItem>>();
        scannedItems = new ArrayList<FreeSortingResultItem>();

        if (itemList != null && itemList.size() != 0) {
            for (FreeSortingResultItem resultItem : itemList) {
                // For example, sku id "A1" and batch id "B7" are joined with "_". findItemByInv
                // builds the same key from an inventory record.
                String skuKey = StringUtils.joinNonEmpty(KEY_HASH_STR, resultItem.getSkuId(), resultItem.getProduceBatchId());
                itemMapByKey.put(skuKey, resultItem);

                StorageOwnerPolicy policy = null;
                String ownerId = resultItem.getOwnerId();
                // Without an owner id or any loaded policies, a null policy is passed and
                // normalization runs without owner rules.
                if (StringUtils.isNotEmpty(ownerId) && ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
                    policy = ownerPolicyMap.get(ownerId);
                }

                // Both the normalized and the raw codes are indexed, so a scan matches either
                // form.
                List<String> barcodeList = resultItem.getTotalBarCodeList();
                List<String> normalizedBarCodeList = convertBarCodes(barcodeList, policy);
                // The set removes duplicates within one item, so an item is listed only once under
                // a code whose raw and normalized forms are equal.
                Set<String> barcodeSet = new LinkedHashSet<String>();
                if (normalizedBarCodeList != null && normalizedBarCodeList.size() > 0) {
                    for (String barcode : normalizedBarCodeList) {
                        if (StringUtils.isEmpty(barcode)) {
                            continue;
                        }

                        barcodeSet.add(barcode.toLowerCase());
                    }
                }

                if (barcodeList != null && barcodeList.size() > 0) {
                    for (String barcode : barcodeList) {
                        if (StringUtils.isEmpty(barcode)) {
                            continue;
                        }

                        barcodeSet.add(barcode.toLowerCase());
                    }
                }

                for (String barcode : barcodeSet) {
                    // Keys are lower case to match the lower-cased candidates that findItemsByCode
                    // looks up.
                    String barcodeKey = barcode.toLowerCase();
                    List<FreeSortingResultItem> barcodeItemList = itemsByBarCode.get(barcodeKey);
                    if (barcodeItemList == null) {
                        barcodeItemList = new ArrayList<FreeSortingResultItem>();
                        itemsByBarCode.put(barcodeKey, barcodeItemList);
                    }

                    barcodeItemList.add(resultItem);
                }
            }
        }
    }

    private void setRightTextColor(boolean isLight) {
        mTvRight.setTextColor(isLight ? getResources().getColor(R.color.color_white) : getResources().getColor(R.color.color_7f7f7f));
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Keeps SKU-type records whose total converts to more than zero and groups them by sku id for
     * handleSkuScan. An empty input is returned as is, and locInvsBySkuId is not rebuilt in that
     * case. For example, a record with total "0" or a non-SKU record is dropped.
     */
    private List<LocInv> filterAvailableLocInvs(List<LocInv> dataList) {
        if (dataList.size() == 0) {
            return dataList;
        }

        locInvsBySkuId = new HashMap<String, List<LocInv>>();
        List<LocInv> resultList = new ArrayList<LocInv>();
        for (LocInv locInv : dataList) {
            if (locInv.getType() != LocInvType.SKU.key || NumberUtil.toInt(locInv.getTotalNum()) <= 0) {
                continue;
            }

            resultList.add(locInv);

            List<LocInv> locInvList = locInvsBySkuId.get(locInv.getSkuId());
            if (locInvList == null) {
                locInvList = new ArrayList<LocInv>();
            }

            locInvList.add(locInv);
            locInvsBySkuId.put(locInv.getSkuId(), locInvList);
        }

        return resultList;
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns each code normalized under the
     * owner's policy, without duplicates, in input order.
     */
    private List<String> convertBarCodes(List<String> barCodes, StorageOwnerPolicy policy) {
        if (barCodes == null || barCodes.size() <= 0) {
            return null;
        }

        Set<String> resultSet = new LinkedHashSet<String>();
        for (String barcode : barCodes) {
            resultSet.add(BarCodeRules.normalizeBarCode(barcode, policy));
        }

        return new ArrayList<String>(resultSet);
    }

    // Applies each owner's fixed bar code rules to the scanned code and collects the matching items.
    private List<FreeSortingResultItem> findItemsByCode(String code) {
        // Callers must handle the null returned for an empty code.
        if (StringUtils.isEmpty(code)) {
            return null;
        }

        Set<String> barcodeSet = new LinkedHashSet<String>();
        // With policies loaded, the scanned code is run through every owner's rules, because the
        // code alone does not say which owner it belongs to. Each non-empty result becomes a
        // lookup candidate.
        if (ownerPolicyMap != null && ownerPolicyMap.size() > 0) {
            for (StorageOwnerPolicy policy : ownerPolicyMap.values()) {
                boolean enableFixedBarCode = policy.getEnableFixedBarCode();
                int fixedBarCodeType = policy.getFixedBarCodeType();
                List<BarCodeFixedRule> ruleList = policy.getBarCodeFixedRules();
                if (!enableFixedBarCode || BarCodeFixedType.DISABLE_FIXED.key == fixedBarCodeType || ruleList == null
                        || ruleList.size() == 0) {
                    // An owner with fixed codes disabled, or with no rules, still has the analysis
                    // step applied, with a null rule.
                    String modifiedCode = BarCodeRules.applyAnalysisRule(code, null, false);
                    if (StringUtils.isNotEmpty(modifiedCode)) {
                        barcodeSet.add(modifiedCode.toLowerCase());
                    }

                } else {
                    for (BarCodeFixedRule barCodeFixedRule : ruleList) {
                        String modifiedCode = BarCodeRules.applyAnalysisRule(code, barCodeFixedRule, false);
                        if (StringUtils.isNotEmpty(modifiedCode)) {
                            barcodeSet.add(modifiedCode.toLowerCase());
                        }
                    }
                }
            }

        } else {
            // Without any policies only the raw code is looked up, in lower case.
            barcodeSet.add(code.toLowerCase());
        }

        // The result is not deduplicated. An item reached by two candidates appears twice;
        // handleSkuScan collapses matches by sku id.
        List<FreeSortingResultItem> resultList = new ArrayList<FreeSortingResultItem>();
        for (String barcode : barcodeSet) {
            if (StringUtils.isEmpty(barcode)) {
                continue;
            }

            String barCodeKey = barcode.toLowerCase();
            List<FreeSortingResultItem> barCodeItems = itemsByBarCode != null ? itemsByBarCode.get(barCodeKey) : null;
            if (barCodeItems == null || barCodeItems.size() == 0) {
                continue;
            }

            resultList.addAll(barCodeItems);
        }

        return resultList;
    }

    /**
     * Dismisses loading and plays the error sound. A null message falls back to the generic
     * inventory-query error text.
     */
    private void showLocInvError(String msg) {
        dismissLoading();
        String message = msg == null ? getString(R.string.query_loc_inv_error) : msg;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void queryLocInv(final String code) {
        // The response carries both the inventory list and the resolved locator, and
        // onLocInvLoaded uses both.
        locInvService.queryLocInvByLocatorCode(null, code, true, true, true, true, new ResponseCallback<GetLocInvListResponse>(this) {

            @Override
            public void onError(int error, String msg) {
                FreeSortingActivity.this.showLocInvError(msg);
            }

            @Override
            public void onSuccess(GetLocInvListResponse result) {
                FreeSortingActivity.this.onLocInvLoaded(result.getInvList(), result.getLocator());
            }
        });
    }

    /**
     * The locator is stored only when at least one usable record exists. Otherwise the previous
     * locator stays and the mode chooser does not open. locInvsBySkuId is filled here as a side
     * effect of filterAvailableLocInvs.
     */
    private void onLocInvLoaded(List<LocInv> dataList, Locator item) {
        dismissLoading();
        if (dataList == null) {
            showLocInvError(null);
            return;
        }

        List<LocInv> invList = filterAvailableLocInvs(dataList);
        if (invList.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.locinv_filter_none_available, Toast.LENGTH_SHORT);
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        locator = item;
        setLocator();
        // The chooser's answer arrives later as a SubmitSortingModeEvent.
        openModeChooser();
    }

    /**
     * Collects the distinct non-empty owner ids of the fetched items. With none, no request is
     * made and the lookup maps are built straight away.
     */
    private void queryOwnerPolicies() {
        Set<String> ownerIdSet = new HashSet<String>();
        if (itemList != null && itemList.size() > 0) {
            for (FreeSortingResultItem item : itemList) {
                String ownerId = item.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }

                ownerIdSet.add(ownerId);
            }
        }

        if (ownerIdSet.size() == 0) {
            onOwnerPolicies(null);
            return;
        }

        // Loading is shown only when a request goes out; onOwnerPolicies dismisses it on every
        // path.
        showLoading();

        List<String> ownerIdList = new ArrayList<String>(ownerIdSet);
        ownerRepository.fetchStorageOwnerPolicies(ownerIdList, new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

            @Override
            public void onError(int error, String msg) {
                // A failed request still builds the maps, just without owner rules, so sorting can
                // go on with raw-code matching.
                FreeSortingActivity.this.onOwnerPolicies(null);

            }

            @Override
            public void onSuccess(GetStorageOwnerPolicyListResponse result) {
                FreeSortingActivity.this.onOwnerPolicies(result.getPolicyList());
            }
        });
    }

    /**
     * The map is created only when absent, and policies without an owner id are skipped.
     * resetState nulls the map, so each session starts empty.
     */
    private void onOwnerPolicies(List<StorageOwnerPolicy> policyList) {
        dismissLoading();
        if (ownerPolicyMap == null) {
            ownerPolicyMap = new HashMap<String, StorageOwnerPolicy>();
        }

        if (policyList != null && policyList.size() > 0) {
            for (StorageOwnerPolicy policy : policyList) {
                String ownerId = policy.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }

                ownerPolicyMap.put(ownerId, policy);
            }
        }

        // Must run after the policies are stored, because bar code normalization in buildSkuMaps
        // reads ownerPolicyMap.
        buildSkuMaps();
    }

    /**
     * Resolves a scanned goods code to exactly one item, or else defers to the inventory chooser.
     * Matches are first grouped by sku id, and a later item overwrites an earlier one with the
     * same sku. Items without a sku id are ignored. When nothing matches, the error sound plays
     * and the goods card is cleared.
     */
    private void handleSkuScan(String code) {
        List<FreeSortingResultItem> items = findItemsByCode(code);
        Map<String, Sku> resultSkuIdMap = new LinkedHashMap<String, Sku>();
        if (items != null && items.size() > 0) {
            for (FreeSortingResultItem item : items) {
                String skuId = item.getSkuId();
                if (StringUtils.isEmpty(skuId)) {
                    continue;
                }

                resultSkuIdMap.put(skuId, item);
            }
        }

        if (resultSkuIdMap.size() == 0) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.free_sorting_sku_not_found, Toast.LENGTH_SHORT);
            currentItem = null;
            refreshGoodsCard();
            return;
        }

        // In the logical-area and storage-area modes, every inventory record of the matched skus
        // is gathered. Exactly one record accepts the first matched item directly; any other count
        // opens the chooser with all records.
        if (sortingMode == FreeSortingMode.LOGICAL_AREA.key || sortingMode == FreeSortingMode.STORAGE_AREA.key) {
            List<LocInv> filterList = new ArrayList<LocInv>();
            for (String skuId : resultSkuIdMap.keySet()) {
                List<LocInv> locInvs = locInvsBySkuId.get(skuId);
                if (locInvs == null || locInvs.size() == 0) {
                    continue;
                }

                filterList.addAll(locInvs);
            }

            if (filterList.size() == 1) {
                scannedItems.add(items.get(0));
                currentItem = items.get(0);
                markItemSorted();
                return;
            }

            ChooseLocInvActivity.start(this, false, locator.getLocatorCode(), false, true, true, true, false, false, filterList);
            return;

        }

        // Several matches in other modes: for each sku, only the first inventory record whose item
        // exists and is unfinished is kept. For example, sku A with batch B1 finished and B2 open
        // yields only B2, so item A_B2 is accepted without asking.
        if (items.size() != 1) {
            List<LocInv> filterList = new ArrayList<LocInv>();
            for (String skuId : resultSkuIdMap.keySet()) {
                List<LocInv> locInvs = locInvsBySkuId.get(skuId);
                if (locInvs == null || locInvs.size() == 0) {
                    continue;
                }

                for (LocInv inv : locInvs) {
                    FreeSortingResultItem resultItem = findItemByInv(inv);
                    if (resultItem == null || resultItem.isFinishSorted()) {
                        continue;
                    }

                    filterList.add(inv);

                    break;
                }
            }

            if (filterList.size() == 1) {
                FreeSortingResultItem resultItem = findItemByInv(filterList.get(0));
                scannedItems.add(resultItem);
                currentItem = resultItem;
                markItemSorted();
                return;
            }

            // Zero or several candidates go to the chooser, and the choice returns through
            // onSelectInvListEvent.
            ChooseLocInvActivity.start(this, false, locator.getLocatorCode(), false, false, true, true, false, false, filterList);
            return;
        }

        // A single match is accepted directly, without checking inventory.
        scannedItems.add(items.get(0));
        currentItem = items.get(0);
        markItemSorted();
    }

    /**
     * Requires the locator set by onLocInvLoaded. chosenMode is recorded only when the fetch
     * succeeds, so a failed fetch leaves the previous mode in place.
     */
    private void startSorting(Integer freeSortingMode, Integer limitNum) {
        showLoading();
        freeSortingService.fetchFreeSortingResult(locator.getLocatorId(), freeSortingMode, limitNum, new ResponseCallback<GetFreeSortingResultResponse>(this) {

            @Override
            public void onError(int error, String msg) {
                FreeSortingActivity.this.showSortingError(msg);
            }

            @Override
            public void onSuccess(GetFreeSortingResultResponse result) {
                FreeSortingActivity.this.chosenMode = freeSortingMode;
                FreeSortingActivity.this.onSortingResult(result.getBasketCount(), result.getItemList());
            }
         }
        );
    }

    private void showSortingError(String msg) {
        dismissLoading();
        String message = msg == null ? getString(R.string.free_sorting_result_error) : msg;
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Zero baskets or an empty item list counts as a failure. A basket count passes when it is not
     * 1 and not above 500; for example, 12 stores the items and asks the operator to confirm the
     * change.
     */
    private void onSortingResult(String basketCount, List<FreeSortingResultItem> dataList) {
        dismissLoading();
        if (NumberUtil.toInt(basketCount) == 0|| dataList == null|| dataList.size() <= 0) {
            showSortingError(null);
            return;
        }

        if (NumberUtil.toInt(basketCount) != 1 && NumberUtil.toInt(basketCount) <= 500) {
            itemList = dataList;
            changeModeDialog.setMessage(getString(R.string.msg_free_sorting_change, basketCount));
            changeModeDialog.show();
            return;
        }

        // Chooses one of two fixed texts for the limit message: the first for exactly one basket,
        // the second for more than 500.
        String content = NumberUtil.toInt(basketCount) == 1 ? "为1" : "大于500";
        String errorMsg = getString(R.string.free_sorting_basket_limit, content);

        FeedbackUtils.showToastMessage(this, errorMsg, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);

        // Falls back to mode 0, so scans go to locator lookup until a new mode is confirmed, and
        // reopens the chooser.
        sortingMode = 0;
        openModeChooser();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FreeSortingActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top instead of stacking a second
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        // The commit button cannot be clicked while a request is running; onLoadingDismissed makes
        // it clickable again.
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick
    public void back() {
        // Sends the toolbar back button through onBackPressed, so it gets the same abandon
        // confirmation as the system back key.
        onBackPressed();
    }

    private void initGoodsCardBinder() {
        // Only a sku click does anything: it opens the picture view for the current item together
        // with the current locator code. The other callbacks do nothing.
        goodsCardBinder = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                if (currentItem == null) {
                    return;
                }

                PictureViewExtData extData = new PictureViewExtData();
                extData.setLocatorCode(locator != null ? locator.getLocatorCode() : null);
                PictureViewWithFastJumpActivity.startWithData(FreeSortingActivity.this, currentItem, extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                return;
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                return;
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                return;
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                return;
            }
        });
    }

    private void initTtsEngine() {
        if (ttsEngine == null) {
            // Created once; its init status is delivered to onTtsInit.
            ttsEngine = new TtsSpeaker(getApplicationContext(), this::onTtsInit);
        }
    }

    /**
     * Runs after each successful mark, with itemList already set. When every item is finished, the
     * commit button is highlighted and the commit dialog opens on its own.
     */
    private void checkAllSorted() {
        boolean result = true;
        for (FreeSortingResultItem item : itemList) {
            if (!item.isFinishSorted()) {
                result = false;
                break;
            }
        }

        if (result) {
            allSorted = true;
            setRightTextColor(true);
            commitDialog.show();
        }
    }

    private void onTtsInit(int status) {
        // Any nonzero status leaves ttsReady false, so speakBasket stays silent.
        if (status != 0) {
            return;
        }

        ttsReady = locale != null && ttsEngine.isLocaleAvailable(locale);
    }

    private void onChangeCancel(View button) {
        changeModeDialog.dismiss();
        // Discards the fetched items but keeps sortingMode, then reopens the chooser so another
        // mode can be picked.
        itemList = null;
        openModeChooser();
    }

    private void onChangeConfirm(View button) {
        changeModeDialog.dismiss();
        // Adopts the fetched mode; restartSorting then loads policies and builds the lookup maps.
        sortingMode = chosenMode;
        restartSorting();
    }

    private void onBackCancel(View button) {
        backDialog.dismiss();
    }

    private void onBackConfirm(View button) {
        backDialog.dismiss();
        // Leaving the screen throws away all sorting progress.
        finishActivity();
    }

    private void onCommitCancel(View button) {
        commitDialog.dismiss();
    }

    private void onCommitConfirm(View button) {
        // Gives success feedback and resets to the locator phase; no request is sent from here.
        commitDialog.dismiss();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
        FeedbackUtils.showToastRes(this, R.string.free_sorting_commit_success, Toast.LENGTH_SHORT);
        resetState();
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Submits on the Done action or on Enter key up. Returning true consumes every editor
        // action, including Enter key down, so the default handling never runs.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitKeyCode();
        }

        return true;
    }

    private void pauseTts() {
        if (ttsEngine != null) {
            ttsEngine.stop();
        }
    }

    private void releaseTts() {
        if (ttsEngine != null) {
            ttsEngine.release();
            ttsEngine = null;
        }
    }

    /**
     * Announces the current item's basket index. It stays silent unless speech is enabled, the
     * engine is ready and the locale is supported.
     */
    private void speakBasket() {
        if (currentItem == null) {
            return;
        }

        if (!speechEnabled || !ttsReady || ttsEngine == null || !ttsEngine.isLocaleAvailable(locale)) {
            return;
        }

        if (ttsPlayer == null) {
            ttsPlayer = SpeakTask.create(ttsEngine, locale);
        }

        ttsPlayer.setText(currentItem.getBasketIndex());
        refreshSpeakTask();
    }

    /**
     * Returns to the locator-scan phase: mode 0, no locator, no maps, replay hidden, commit button
     * dimmed.
     */
    private void resetState() {
        locator = null;
        sortingMode = 0;
        chosenMode = 0;
        sortingStarted = false;
        hasSortedOnce = false;
        allSorted = false;
        currentItem = null;
        itemMapByKey = null;
        itemsByBarCode = null;
        ownerPolicyMap = null;
        locInvsBySkuId = null;
        itemList = null;
        mTvReplay.setVisibility(View.GONE);
        setLocator();
        updateModeText();
        refreshGoodsCard();
        updateModeHint();
        setRightTextColor(false);
    }

    private void resumeTts() {
        if (ttsEngine != null) {
            ttsEngine.ensureInitialized();
        }
    }

    /**
     * The code is trimmed and lower-cased, and the field is cleared before routing, so the next
     * scan starts empty even when this one fails. An empty code is ignored.
     */
    private void submitKeyCode() {
        String code = "";
        if (mEtKeyCode.getText() != null) {
            code = mEtKeyCode.getText().toString().trim().toLowerCase();
        }

        mEtKeyCode.setText("");
        hindInput();
        if (StringUtils.isEmpty(code)) {
            return;
        }

        // Mode 0 treats the code as a locator; any other mode treats it as goods.
        if (sortingMode == 0) {
            queryLocInv(code);
        } else {
            handleSkuScan(code);
        }
    }

    private void openModeChooser() {
        ChooseSortingModeActivity.start(this);
    }

    /**
     * Needs a scanned locator, and does nothing once the first item has been sorted.
     */
    @OnClick
    public void chooseMode() {
        if (locator == null) {
            FeedbackUtils.showToastRes(this, R.string.loc_box_container_empty, Toast.LENGTH_SHORT);
            return;
        }

        if (sortingStarted) {
            return;
        }

        openModeChooser();
    }

    @OnClick
    public void commit() {
        // Ignored while a request is running, alongside the clickable lock set in onLoadingShown.
        if (isLoadingShowing()) {
            return;
        }

        if (!allSorted) {
            FeedbackUtils.showToastRes(this, R.string.free_sorting_commit_inner_remind, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        commitDialog.show();
    }

    @Override
    protected void initServices() {
        super.initServices();

        locInvService = LocInvApiImpl.getInstance();
        freeSortingService = JobServiceImpl.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.flow_free_sorting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The handler is assigned before super.onCreate, so it already exists while the base class
        // setup runs.
        handler = new Handler();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
    }

    /**
     * Reads locale, voice setting, 3PL flag and defective-inventory flag once. The TTS engine is
     * created only when voice reporting is enabled.
     */
    @Override
    protected void onViewReady() {
        locale = getResources().getConfiguration().locale;
        speechEnabled = settings.isEnableVoiceReport();
        UserProfile profile = sessionStore.getUserProfile();
        is3PL = profile != null && profile.getEnable3PL();
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        defectiveEnabled = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        setLocator();
        updateModeText();
        updateModeHint();
        setRightTextColor(false);
        if (speechEnabled) {
            initTtsEngine();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Like onPause and onResume, this is gated on the speech flag read in onViewReady.
        if (speechEnabled) {
            releaseTts();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (speechEnabled) {
            pauseTts();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (speechEnabled) {
            resumeTts();
        }
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.btn_back);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_free_sorting_menu);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.free_sorting_commit);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCardBinder();

        // The dialogs are built once and reused. Only the change dialog's message is set again for
        // each fetch result.
        changeModeDialog = new CustomAlertDialog(this);
        changeModeDialog.setTitleRes(R.string.msg_free_sorting_title);
        changeModeDialog.setNegativeButton(R.string.cancel, this::onChangeCancel);
        changeModeDialog.setPositiveButton(R.string.ok, this::onChangeConfirm);

        backDialog = new CustomAlertDialog(this);
        backDialog.setTitleRes(R.string.title_remind);
        backDialog.setMessageRes(R.string.free_sorting_abandon);
        backDialog.setNegativeButton(R.string.cancel, this::onBackCancel);
        backDialog.setPositiveButton(R.string.ok, this::onBackConfirm);

        commitDialog = new CustomAlertDialog(this);
        commitDialog.setTitleRes(R.string.title_operator_confirm);
        commitDialog.setMessageRes(R.string.free_sorting_commit_inner);
        commitDialog.setNegativeButton(R.string.cancel, this::onCommitCancel);
        commitDialog.setPositiveButton(R.string.ok, this::onCommitConfirm);

        // Makes the replay button draggable; the helper receives the settings together with a
        // replay-specific type.
        DragViewHelper.bindDrag(mTvReplay, settings, DragViewHelper.DragViewType.FREE_SORTING_REPLAY);

        mEtKeyCode.setExecutableArea(2);
        mEtKeyCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText v) {
                FreeSortingActivity.this.submitKeyCode();
            }

            @Override
            public void onContentChanged(EditText v) {
                return;
            }
        });
        mEtKeyCode.setOnEditorActionListener(this::onEditorAction);
        mEtKeyCode.requestFocus();
    }

    @OnTouch
    public boolean hindInput() {
        // Returns false, so the touch is not consumed and still reaches the view.
        hideSoftInputFrom(mEtKeyCode);
        return false;
    }

    @Override
    protected void onLoginSucceed(LoginResponse user) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Before a mode is confirmed there is nothing to lose, so the screen closes without
        // asking.
        if (sortingMode == 0) {
            finishActivity();
            return;
        }

        backDialog.show();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Maps the hardware key to the back button only while it is visible, enabled and
        // clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The same check here means the commit key respects the loading lock set in
        // onLoadingShown.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    private void setLocator() {
        if (locator == null) {
            mLayoutLocator.setVisibility(View.GONE);
            return;
        }

        mLayoutLocator.setVisibility(View.VISIBLE);
        mTvLocator.setText(locator.getLocatorCode());
    }

    private void updateModeHint() {
        if (sortingMode == 0) {
            mEtKeyCode.setHint(R.string.msg_scan_locator);
            mTvEmpty.setText(R.string.msg_scan_locator);
            return;
        }

        mEtKeyCode.setHint(R.string.hint_sku_scan);
        mTvEmpty.setText(R.string.hint_sku_scan);
    }

    /**
     * Shows either the empty hint or the card with its basket number. The produce batch row
     * appears, read-only, only in the two area modes for items with produce batch serials enabled.
     */
    private void refreshGoodsCard() {
        mTvEmpty.setVisibility(currentItem != null ? View.GONE : View.VISIBLE);
        mLayoutGoodsCard.setVisibility(currentItem != null ? View.VISIBLE : View.GONE);
        mLayoutSorting.setVisibility(currentItem != null ? View.VISIBLE : View.GONE);
        mTvBasketNo.setText(currentItem != null ? currentItem.getBasketIndex() : null);
        goodsCardBinder.bind(mLayoutGoodsCard, currentItem, false, is3PL, defectiveEnabled);

        if (sortingMode == 0 || (sortingMode != FreeSortingMode.LOGICAL_AREA.key
                && sortingMode != FreeSortingMode.STORAGE_AREA.key) || currentItem == null || !currentItem.getEnableProduceBatchSn()) {
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
            return;
        }

        mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
    }

    private void updateModeText() {
        // Mode text comes from FreeSortingMode. An unknown key keeps the previous text instead of
        // clearing it.
        if (sortingMode > 0) {
            String modeText = FreeSortingMode.getValueByKey(this, sortingMode);
            if (StringUtils.isNotEmpty(modeText)) {
                mTvFreeSortingMode.setText(modeText);
            }

        } else {
            mTvFreeSortingMode.setText("");
        }
    }

    /**
     * An item already finished is rejected and the card cleared. Otherwise sortedNum, a string,
     * goes up by one, with null read as 0; for example "2" becomes "3". The mode label is greyed,
     * the basket is announced, and then completion is checked.
     */
    private void markItemSorted() {
        if (currentItem.isFinishSorted()) {
            FeedbackUtils.showToastRes(this, R.string.msg_sku_has_been_sorted, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            currentItem = null;
            refreshGoodsCard();
            return;
        }

        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        String sortedNum = currentItem.getSortedNum() != null ? currentItem.getSortedNum() : String.valueOf(0);
        currentItem.setSortedNum(String.valueOf((NumberUtil.toInt(sortedNum) + 1)));
        if (hasSortedOnce) {
            mTvReplay.setVisibility(View.VISIBLE);
        }

        hasSortedOnce = true;
        sortingStarted = true;
        mTvFreeSortingMode.setTextColor(getResources().getColor(R.color.color_7f7f7f));
        refreshGoodsCard();
        speakBasket();
        checkAllSorted();
    }

    /**
     * Refreshes the hint and mode text for the new mode before loading policies.
     */
    private void restartSorting() {
        updateModeHint();
        updateModeText();
        queryOwnerPolicies();
    }

    private FreeSortingResultItem findItemByInv(LocInv inv) {
        // Requires itemMapByKey from buildSkuMaps. Returns null when no item has this sku and
        // batch.
        String key = StringUtils.joinNonEmpty(KEY_HASH_STR, inv.getSkuId(), inv.getProduceBatchId());
        return itemMapByKey.get(key);
    }

    @Subscribe
    public void onSelectInvListEvent(SelectInvListEvent holder) {
        // Only the first selected record is used; a selection that maps to no item is ignored.
        FreeSortingResultItem resultItem = findItemByInv(holder.getLocInvs().get(0));
        if (resultItem != null) {
            scannedItems.add(resultItem);
            currentItem = resultItem;
            markItemSorted();
        }
    }

    @Subscribe
    public void onSubmitSortingModeEvent(SubmitSortingModeEvent pair) {
        if (pair != null) {
            FreeSortingType primaryType = pair.getPrimaryType();
            FreeSortingType secondType = pair.getSecondaryType();

            Integer limitType = null;
            // A locator-type secondary sends its own mode as the limit and the primary mode as the
            // sorting mode. For example, primary 1 with locator secondary 3 calls startSorting(1,
            // 3); with no primary the mode is null.
            if (secondType.isLocatorMode()) {
                limitType = secondType.getMode();
            }

            Integer modeType = null;
            if (primaryType != null) {
                modeType = primaryType.getMode();
            }

            // Without a locator mode the secondary type itself is the sorting mode and no limit is sent.
            startSorting(limitType == null ? Integer.valueOf(secondType.getMode()) : modeType, limitType);
        }
    }

    @OnClick
    public void replay() {
        // Needs at least two scans: the last one is the item on screen, so replay opens the one
        // before it, with the current locator code and mode.
        if (scannedItems == null || scannedItems.size() <= 1) {
            return;
        }

        FreeSortingResultItem resultItem = scannedItems.get(scannedItems.size() - 2);
        resultItem.setLocatorCode(locator != null ? locator.getLocatorCode() : null);
        FreeSortingReplayActivity.start(this, resultItem, sortingMode);
    }
}
