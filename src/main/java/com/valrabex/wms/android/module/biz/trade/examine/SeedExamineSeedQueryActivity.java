/*
 * Runs a scan-driven lookup screen for seed examination. launch starts the activity and posts a
 * sticky event with owner policies and a two-level detail map, which the sticky subscriber stores;
 * initData closes the screen if no map arrived. Otherwise initData builds the policy, grid and
 * adapter, and a BarcodeMatcher loaded with every detail. A submitted scan goes to the matcher:
 * one hit goes to selectDetail, several go through SkuSelectorActivity, and batch-enabled details
 * may go through ExamineProduceBatchActivity, with results coming back as bus events. showDetail
 * then records the current detail and fills the goods card, batch fields and seed grid.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.bus.goods.SelectSkuEvent;
import com.valrabex.wms.android.helper.DisplayUtils;
import com.valrabex.wms.android.helper.MessageUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.helper.ProduceBatchUtils;
import com.valrabex.wms.android.helper.StringUtils;
import com.valrabex.wms.android.helper.goodscard.ItemActionHelper;
import com.valrabex.wms.android.helper.goodscard.ItemActionListener;
import com.valrabex.wms.android.event.trade.SendSeedExamineSeedQueryEvent;
import com.valrabex.wms.android.event.trade.SubmitExamineProduceBatchListEvent;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.policy.ExaminePolicy;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.SeedBasketShowType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.trade.ExamineProduceBatchActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineSeedDetailAdapter;
import com.valrabex.wms.android.utils.barcode.BarcodeMatcher;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeedExamineSeedQueryActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;

    @BindView(R.id.layout_goods_card_new)
    GoodsCardView mLayoutGoodsCardNew;

    @BindView(R.id.rv_seed_list)
    RecyclerView mRvSeedList;

    @BindView(R.id.layout_result)
    LinearLayout mLayoutResult;

    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    /**
     * Built in initData from the storage policy, user profile and the seed examine type; it gates
     * batch handling, batch verification and the multi-unit hint and not-found texts.
     */
    private ExaminePolicy examinePolicy;

    /**
     * User setting read in initData; refreshSeedList compares it with SHOW_ALL and SHOW_NEED, and
     * any other value leaves the grid empty.
     */
    private int seedBasketShowType;

    private SeedExamineSeedDetailAdapter seedAdapter;

    /**
     * Stays null until initBarcodeScanner runs, so submitScanCode and loadDetailsToScanner check
     * it before use.
     */
    private BarcodeMatcher<ExamineDetail> barcodeScanner;

    /**
     * Arrives with the sticky event and is passed to the matcher builder; the key provider turns
     * StorageOwnerPolicy entries into owner-level keys.
     */
    private List<StorageOwnerPolicy> ownerPolicies;

    /**
     * Outer map is looked up by SKU id or box rule id, the same key getItemKey returns; inner map
     * is looked up by produce batch id in onSubmitExamineProduceBatchListEvent.
     */
    private Map<String, Map<String, ExamineDetail>> examineDetailMap;

    /**
     * Set by showDetail and cleared by showNotFound; the goods image click reads it to decide what
     * to open.
     */
    private ExamineDetail currentDetail;

    private ItemActionHelper goodsCardHelper;

    @Override
    protected int getLayoutId() {
        return 2131493315;
    }

    @Override
    protected void onViewReady() {

    }

    /**
     * Forwards the hardware key only while the left layout is visible, enabled and clickable;
     * initViews shows it, so the key acts as back.
     */
    @Override
    protected void onPrimaryKeyUp() {
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The right layout is set to GONE in initViews, so on this screen this never forwards a
        // click.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    protected void initData() {
        // Without details from the sticky event there is nothing to match, so the screen closes at
        // once.
        if (examineDetailMap == null || examineDetailMap.size() == 0) {
            finish();
            return;
        }
        User user = userRepository.getCurrentUser();
        // Without a user this returns before the adapter and matcher exist, so later scans do
        // nothing because barcodeScanner stays null.
        if (user == null) {
            return;
        }
        StoragePolicy storagePolicy = storageRepository.getStoragePolicy();
        UserProfile userProfile = userRepository.getUserProfile();
        examinePolicy = new ExaminePolicy(storagePolicy, userProfile, ExamineType.SEED.key);
        seedBasketShowType = user.getSeedBasketShowType();
        int columnNum = user.getSeedColumnNum();
        int basketStyle = user.getSeedBasketStyle();
        // The column count and the basket style both come from the user's settings. Item
        // spacing is 6dp on both axes.
        mRvSeedList.setLayoutManager(new GridLayoutManager(this, columnNum));
        int mainAxisSpacing = DisplayUtils.dp2px(this, 6.0F);
        int crossAxisSpacing = mainAxisSpacing;
        mRvSeedList.addItemDecoration(new GridSpacingItemDecoration(crossAxisSpacing, mainAxisSpacing));
        mRvSeedList.setHasFixedSize(true);
        seedAdapter = new SeedExamineSeedDetailAdapter(this, basketStyle, 2);
        mRvSeedList.setAdapter(seedAdapter);
        // Order matters: the card helper must exist before any showDetail, the hint needs
        // examinePolicy, the panel starts empty, and the matcher must be built before details are
        // added because addItem is skipped while it is null.
        initGoodsCardHelper();
        updateScanHint();
        updateResultVisibility(null);
        initBarcodeScanner();
        loadDetailsToScanner();
    }

    @Override
    protected void initViews() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756705);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        mEtScanCode.setExecutableArea(2);
        // The execute watcher submits the scan; content changes are ignored.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText view) {
                submitScanCode();
            }

            @Override
            public void onContentChanged(EditText view) {

            }
        });
        // Keyboard and hardware Enter submissions are routed through handleEditorAction.
        mEtScanCode.setOnEditorActionListener((view, actionId, event) -> handleEditorAction(view, actionId, event));
        mEtScanCode.requestFocus();
    }

    @OnClick(R.id.layout_left)
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    /**
     * Posting defers the keyboard hide until the touch has been dispatched; returning false leaves
     * the touch unconsumed so child views still get it.
     */
    @OnTouch(R.id.ll_root)
    public boolean hideKeyboard(View v) {
        v.post(() -> requestScanFocus());
        return false;
    }

    /**
     * Handles a SKU chosen in the selector: details are looked up by SKU id and the first one in
     * the inner map's iteration order is selected; an unknown or empty entry is ignored.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent event) {
        Sku sku = event.getSku();
        if (sku == null) return;
        Map<String, ExamineDetail> detailMap = examineDetailMap.get(sku.getSkuId());
        if (detailMap != null && detailMap.size() > 0) {
            for (ExamineDetail detail : detailMap.values()) {
                selectDetail(detail);
                return;
            }
        }
    }

    /**
     * Sticky delivery lets the activity receive data posted right after startActivity, before it
     * subscribed; removing the event stops a later registration from getting stale details.
     */
    @Subscribe(sticky = true)
    public void onSendSeedExamineSeedQueryEvent(SendSeedExamineSeedQueryEvent event) {
        if (event == null) return;
        ownerPolicies = event.getOwnerPolicyList();
        examineDetailMap = event.getExamineDetailMap();
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Configures how the matcher keys owners, which barcodes each detail offers at which priority,
     * and how its three outcomes are routed.
     */
    private void initBarcodeScanner() {
        BarcodeMatcher.Builder<ExamineDetail> builder = new BarcodeMatcher.Builder<>();
        builder.setOwnerPolicyList(ownerPolicies);
        builder.setKeyProvider(new BarcodeMatcher.KeyProvider<ExamineDetail>() {
            // Builds the "ownerId_brandId" key; "#" as raw code asks for the owner-level key
            @Override
            public String getOwnerKey(Object object, String rawCode) {
                // "-1" is used for any id that is null and for objects of other types.
                String ownerId = "-1";
                String brandId = "-1";
                if (object instanceof Sku) {
                    Sku sku = (Sku) object;
                    if (sku.getOwnerId() != null) {
                        ownerId = sku.getOwnerId();
                    }
                    if (sku.getBrandId() != null) {
                        brandId = sku.getBrandId();
                    }
                } else if (object instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy storageOwnerPolicy = (StorageOwnerPolicy) object;
                    if (storageOwnerPolicy.getOwnerId() != null) {
                        ownerId = storageOwnerPolicy.getOwnerId();
                    }
                    // Owner policies use "#" as the brand part, giving an owner-wide key.
                    brandId = "#";
                } else if (object instanceof BarCodeFixedRule) {
                    BarCodeFixedRule barCodeFixedRule = (BarCodeFixedRule) object;
                    if (barCodeFixedRule.getOwnerId() != null) {
                        ownerId = barCodeFixedRule.getOwnerId();
                    }
                    brandId = rawCode;
                }
                // Unless the raw code is "#", the brand part stays as chosen above. Example: a
                // BarCodeFixedRule with a null owner and raw code "#" gives owner "-1" and brand
                // "#".
                if (rawCode == null || !rawCode.equals("#")) {
                    return StringUtils.join("_", ownerId, brandId);
                }
                return StringUtils.join("_", ownerId, "#");
            }

            // Boxes match by box code only; SKUs match unit barcodes first, then total barcodes
            @Override
            public Map<String, List<String>> getBarcodeMap(ExamineDetail item) {
                Map<String, List<String>> barcodeMap = new HashMap<>();
                // A box detail offers only its box code and has no low-priority list.
                if (item.getType() == LocInvType.BOX.key) {
                    List<String> priorityHigh = new ArrayList<>();
                    priorityHigh.add(item.getBoxCode());
                    barcodeMap.put("barcode_priority_high", priorityHigh);
                } else {
                    List<SkuFractUnit> fractList = item.getSkuFractUnitList();
                    // The total barcode list is stored as returned, without a null check, while
                    // the unit list is built from the fraction units and can be empty.
                    List<String> priorityLow = item.getTotalBarCodeList();
                    List<String> priorityHigh = new ArrayList<>();
                    if (fractList != null && fractList.size() > 0) {
                        for (SkuFractUnit skuFractUnit : fractList) {
                            priorityHigh.add(skuFractUnit.getBarCode());
                        }
                    }
                    barcodeMap.put("barcode_priority_high", priorityHigh);
                    barcodeMap.put("barcode_priority_low", priorityLow);
                }
                return barcodeMap;
            }

            @Override
            public String getItemKey(ExamineDetail item) {
                // Uses the same key choice as handleScannedDetails and checkProduceBatch, and
                // matches the outer key of examineDetailMap.
                if (item.getType() == LocInvType.BOX.key) {
                    return item.getBoxRuleId();
                }
                return item.getSkuId();
            }
        });
        builder.setCallback(new BarcodeMatcher.Callback<ExamineDetail>() {
            @Override
            public void onNotFound(String rawCode) {
                showNotFound();
            }

            @Override
            public void onMultipleMatched(List<ExamineDetail> list, String rawCode) {
                handleScannedDetails(list);
            }

            @Override
            public void onMatched(ExamineDetail item, String rawCode) {
                selectDetail(item);
            }
        });
        builder.setStrict(true);
        barcodeScanner = builder.build();
    }

    /**
     * Only the first batch in the event is used, and the detail is shown only when the SKU and the
     * policy both enable batches and verification is on; the batch id picks the inner-map entry.
     */
    @Subscribe
    public void onSubmitExamineProduceBatchListEvent(SubmitExamineProduceBatchListEvent event) {
        Sku sku = event.getSku();
        StockOutProduceBatch batch = event.getProduceBatchList().get(0);
        if (sku.getEnableProduceBatchSn() && examinePolicy.isEnableProduceBatchSn() && examinePolicy.isVerifyProduceBatch()) {
            Map<String, ExamineDetail> detailMap = examineDetailMap.get(sku.getSkuId());
            if (detailMap != null) {
                ExamineDetail detail = detailMap.get(batch.getBatchId());
                if (detail != null) {
                    showDetail(detail);
                }
            }
        }
    }

    /**
     * The batch path runs only when both the policy and the detail enable batch numbers; otherwise
     * the detail is shown directly.
     */
    private void selectDetail(ExamineDetail detail) {
        MessageUtils.feedback(this, 2);
        if (examinePolicy.isEnableProduceBatchSn() && detail.getEnableProduceBatchSn()) {
            checkProduceBatch(detail);
            return;
        }
        showDetail(detail);
    }

    /**
     * Collapses matches by item key. LinkedHashMap keeps first-seen order while a later detail
     * with the same key replaces the value. Example: two details for SKU S1 and one for box rule
     * R1 give two entries, so the selector opens.
     */
    private void handleScannedDetails(List<ExamineDetail> list) {
        Map<String, ExamineDetail> detailMap = new LinkedHashMap<>();
        for (ExamineDetail detail : list) {
            String key;
            if (detail.getType() == LocInvType.BOX.key) {
                key = detail.getBoxRuleId();
            } else {
                key = detail.getSkuId();
            }
            detailMap.put(key, detail);
        }
        // An empty match list is treated like a failed scan.
        if (detailMap.size() == 0) {
            showNotFound();
            return;
        }
        if (detailMap.values().size() > 1) {
            MessageUtils.feedback(this, 3);
            SkuSelectorActivity.launch(this, new ArrayList<>(detailMap.values()), null);
            return;
        }
        selectDetail(detailMap.values().iterator().next());
    }

    /**
     * Clears the current detail so a goods image click after a failed scan does nothing.
     */
    private void showNotFound() {
        MessageUtils.showToast(this, examinePolicy.isEnableProcessMultiUnit() ? 2131757205 : 2131757201, Toast.LENGTH_SHORT);
        MessageUtils.feedback(this, 4);
        updateResultVisibility(null);
        currentDetail = null;
    }

    /**
     * The multi-unit policy switches both the scan hint and the empty-panel text.
     */
    private void updateScanHint() {
        mEtScanCode.setHint(examinePolicy.isEnableProcessMultiUnit() ? 2131755484 : 2131755483);
        mTvEmpty.setText(examinePolicy.isEnableProcessMultiUnit() ? 2131755563 : 2131755562);
    }

    /**
     * Only hides the soft keyboard from the scan field through the base-class helper.
     */
    private void requestScanFocus() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Always returns true so the editor consumes the action. For key events only the Enter release
     * submits, so one key press triggers a single submit.
     */
    private boolean handleEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitScanCode();
        } else if (event != null) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                submitScanCode();
            }
        }
        return true;
    }

    /**
     * The field is cleared before matching so the next scan starts empty. A missing text becomes
     * an empty string that is still passed to the matcher.
     */
    private void submitScanCode() {
        String code = "";
        if (mEtScanCode.getText() != null) {
            code = mEtScanCode.getText().toString().trim();
        }
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (barcodeScanner != null) {
            barcodeScanner.match(code);
        }
    }

    /**
     * Adds every detail of every inner map to the matcher; null or empty inner maps are skipped.
     */
    private void loadDetailsToScanner() {
        if (examineDetailMap.size() > 0) {
            for (String key : examineDetailMap.keySet()) {
                Map<String, ExamineDetail> detailMap = examineDetailMap.get(key);
                if (detailMap == null) continue;
                List<ExamineDetail> list = new ArrayList<ExamineDetail>(detailMap.values());
                if (list.size() == 0) continue;
                for (ExamineDetail detail : list) {
                    if (barcodeScanner != null) {
                        barcodeScanner.addItem(detail);
                    }
                }
            }
        }
    }

    /**
     * With verification on, builds one StockOutProduceBatch per detail in the item's inner map.
     * Zero batches counts as not found. One batch shows that inner-map detail rather than the
     * scanned object. Two or more open the picker, for example SKU S1 with batches B1 and B2. With
     * verification off, the scanned detail is shown as is.
     */
    private void checkProduceBatch(ExamineDetail detail) {
        if (examinePolicy.isVerifyProduceBatch()) {
            String itemKey;
            if (detail.getType() == LocInvType.BOX.key) {
                itemKey = detail.getBoxRuleId();
            } else {
                itemKey = detail.getSkuId();
            }
            Map<String, ExamineDetail> detailMap = examineDetailMap.get(itemKey);
            List<StockOutProduceBatch> batches = new ArrayList<StockOutProduceBatch>();
            ExamineDetail lastDetail = null;
            if (detailMap != null) {
                for (ExamineDetail d : detailMap.values()) {
                    lastDetail = d;
                    // lastDetail is the current loop item, so each batch copies its own detail's
                    // batch data and quantities.
                    StockOutProduceBatch batch = new StockOutProduceBatch();
                    batch.setBatchId(lastDetail.getProduceBatchId());
                    batch.setBatchNo(lastDetail.getProduceBatchNo());
                    batch.setProduceDate(lastDetail.getProduceDate());
                    batch.setExpireDate(lastDetail.getExpireDate());
                    batch.setExtPropList(lastDetail.getProduceBatchExtPropList());
                    batch.setNum(d.getTotalNum());
                    batch.setExaminedNum(d.getExaminedNum());
                    batch.setExamineNum(d.getExamineNum());
                    batches.add(batch);
                }
            }
            if (batches.size() == 0) {
                showNotFound();
            } else if (batches.size() == 1) {
                showDetail(lastDetail);
            } else {
                openProduceBatchPicker(detail, batches);
            }
        } else {
            showDetail(detail);
        }
    }

    /**
     * Does nothing for a null detail or an empty batch list.
     */
    private void openProduceBatchPicker(ExamineDetail detail, List<StockOutProduceBatch> batches) {
        if (detail == null || batches == null || batches.size() == 0) {
            return;
        }
        ExamineProduceBatchActivity.launch(this, null, null, detail, batches, ExamineType.SEED.key, false, false, false);
    }

    /**
     * currentDetail is set first so goods card clicks refer to the newly shown detail.
     */
    private void showDetail(ExamineDetail detail) {
        currentDetail = detail;
        updateResultVisibility(detail);
        bindGoodsCard(detail);
        bindProduceBatch(detail);
        refreshSeedList(detail);
    }

    private void updateResultVisibility(ExamineDetail detail) {
        if (detail == null) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutResult.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.VISIBLE);
        }
    }

    private void bindGoodsCard(ExamineDetail detail) {
        goodsCardHelper.bind(mLayoutGoodsCardNew, detail);
    }

    private void bindProduceBatch(ExamineDetail detail) {
        // The batch row is shown only when the detail enables batches and the policy verifies
        // them; the ProduceBatch only carries the fields to the card.
        if (detail.getEnableProduceBatchSn() && examinePolicy.isVerifyProduceBatch()) {
            ProduceBatch produceBatch = new ProduceBatch();
            produceBatch.setBatchId(detail.getProduceBatchId());
            produceBatch.setBatchNo(detail.getProduceBatchNo());
            produceBatch.setProduceDate(detail.getProduceDate());
            produceBatch.setExpireDate(detail.getExpireDate());
            produceBatch.setExtPropList(detail.getProduceBatchExtPropList());

            mLayoutGoodsCardNew.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            mLayoutGoodsCardNew.setProduceBatchSn(produceBatch.getBatchNo());
            mLayoutGoodsCardNew.setProduceDate(produceBatch.getProduceDate());
            mLayoutGoodsCardNew.setExpireDate(produceBatch.getExpireDate());
            mLayoutGoodsCardNew.setProduceBatchExtProp(ProduceBatchUtils.getExtPropText(produceBatch.getExtPropList()));
        } else {
            mLayoutGoodsCardNew.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
        }
    }

    /**
     * SHOW_ALL shows every seed. SHOW_NEED keeps seeds that are not flagged illegal and whose
     * parsed SKU count is above zero, so a count of 3 is kept and 0 is dropped. Any other setting
     * clears the grid.
     */
    private void refreshSeedList(ExamineDetail detail) {
        List<ExamineDetailSeed> totalList = detail.getSeedList();
        List<ExamineDetailSeed> displayList = new ArrayList<>();
        if (totalList != null && totalList.size() > 0) {
            if (seedBasketShowType == SeedBasketShowType.SHOW_ALL.key) {
                displayList.addAll(totalList);
            } else if (seedBasketShowType == SeedBasketShowType.SHOW_NEED.key) {
                for (ExamineDetailSeed seed : totalList) {
                    int skuNum = NumberUtil.toInt(seed.getSkuNum());
                    if (!seed.getIsIllegal() && skuNum > 0) {
                        displayList.add(seed);
                    }
                }
            }
        }
        seedAdapter.setDataList(displayList);
        seedAdapter.notifyDataChanged();
    }

    /**
     * On a goods image click, a SKU detail opens the picture viewer and any other type opens box
     * rule details, with the box type defaulting to UNIQUE when null; the other card callbacks do
     * nothing.
     */
    private void initGoodsCardHelper() {
        goodsCardHelper = new ItemActionHelper(this, new ItemActionListener() {
            @Override
            public void onGoodsImageClick(View view, Sku sku) {
                if (currentDetail == null) return;
                if (LocInvType.SKU.key == currentDetail.getType()) {
                    PictureViewActivity.launch(SeedExamineSeedQueryActivity.this, currentDetail);
                } else {
                    BoxRuleDetailActivity.launch(SeedExamineSeedQueryActivity.this, currentDetail.getBoxType() != null ? currentDetail.getBoxType() : BoxType.UNIQUE.key,
                            currentDetail.getBoxRuleId(), currentDetail.getBoxCode(), currentDetail.getBoxSpec(),
                            currentDetail.getSkuTypeNum(), currentDetail.getSkuNum(), currentDetail.getBoxTime(), currentDetail.getBoxer());
                }
            }

            @Override
            public void onSkuValueClick(View view, Sku sku) {

            }

            @Override
            public void onGoodsNameClick(View view, Sku sku) {

            }

            @Override
            public void onGoodsCodeClick(View view, Sku sku) {

            }

            @Override
            public void onBarCodeClick(View view, Sku sku) {

            }
        });
    }

    /**
     * The activity is started before the data is posted; the sticky post keeps the event until the
     * activity subscribes. SINGLE_TOP with CLEAR_TOP reuses an existing instance instead of
     * stacking another.
     */
    public static void launch(Context context, List<StorageOwnerPolicy> ownerIds, Map<String, Map<String, ExamineDetail>> examineDetails) {
        Intent intent = new Intent(context, SeedExamineSeedQueryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendSeedExamineSeedQueryEvent(ownerIds, examineDetails));
    }
}
