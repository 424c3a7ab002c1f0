/*
 * Lets an operator scan barcodes against one stock-in detail, add each matched unit quantity to
 * its stock number, and hand the edited detail back. The launch methods put the settings and
 * detail into Intent extras, which initViews reads back. They also post the per-SKU progress map
 * as a sticky event, which the subscriber stores and then removes. onViewReady builds a barcode
 * index holding only the current detail and draws the goods card. Each submitted barcode first
 * opens a pending record; the analyzer callbacks then turn it into a success record with the
 * quantity delta or a failed record. Manual edits go through the number dialog. Leaving the screen
 * posts the detail together with every collected record.
 */
package com.valrabex.wms.android.module.biz.stock;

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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.SubmitStockInSingleSkuEvent;
import com.valrabex.wms.android.event.stockin.StockInQuantityMap;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StockInSingleSkuActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.et_bar_code)
    ExecutableEditText mEtBarCode;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    private String title;
    /**
     * When true, scans past the limit are accepted, and the number dialog is allowed to exceed its
     * limit.
     */
    private boolean enableExcess = false;
    /**
     * Together with excessPercent, this only widens the red/green threshold in refreshGoodsCard;
     * it does not block scans.
     */
    private boolean enableCheckExcess;
    private double excessPercent;
    private StorageOwnerPolicy ownerPolicy;
    private String locatorCode;
    /**
     * When non-empty, this replaces the detail's real balance as the upper limit, both for scans
     * and for the number dialog.
     */
    private String maxNum;
    /**
     * The detail's stock number is changed in place and posted back when the screen is left.
     */
    private StockInDetail stockInDetail;
    /**
     * Stays null until the first record is appended.
     */
    private List<WLNVideoBizDetailRecord> detailRecords;
    /**
     * Set when a barcode is submitted and cleared when it becomes a failed or success record.
     */
    private WLNVideoBizDetailRecord pendingRecord;
    /**
     * Keyed by skuId. Each inner map holds "current" and "total" counts, and updateProgress
     * changes "current" in place.
     */
    private Map<String, Map<String, Integer>> progressMap;

    private BarCodeIndex<StockInDetail> barCodeAnalyzer;
    private GoodsCardRenderer goodsCardHelper;
    private SkuNumEditDialog skuNumDialog;

    private boolean enableDefectiveInventory;

    /**
     * 记录单品扫描调整记录
     */
    private void recordScanNum(int scanNum) {
        // A zero delta, such as confirming the dialog with an unchanged number, records nothing.
        if (scanNum == 0) {
            return;
        }
        // Manual edits have no scanned text, so the record's content is null.
        appendRecord(null, scanNum, currentTime());
    }

    /**
     * Both callers run updateStockNum first, so the progress text here already includes this
     * delta. A detail without goods or sku id produces no record.
     */
    private void appendRecord(String content, int scanNum, java.util.Date bizStartTime) {
        String goodsId = stockInDetail != null ? stockInDetail.getGoodsId() : null;
        String skuId = stockInDetail != null ? stockInDetail.getSkuId() : null;
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId)) {
            return;
        }
        if (scanNum == 0) {
            return;
        }
        if (detailRecords == null) {
            detailRecords = new ArrayList<>();
        }
        WLNVideoBizDetailRecord record = new WLNVideoBizDetailRecord();
        record.setOperateResult(true);
        record.setMismatchOperateContent(content);
        record.setGoodsId(goodsId);
        record.setSkuId(skuId);
        record.setProduceBatchCode(null);
        record.setProduceDate(null);
        record.setExpireDate(null);
        record.setSnCodes(null);
        record.setOperateProgress(buildProgressText(skuId));
        record.setOperateNum(formatOperateNum(scanNum));
        record.setBizStartTime(bizStartTime);
        detailRecords.add(record);
    }

    /**
     * A failed record carries only the scanned text and the start time. Clearing pendingRecord
     * stops a later callback from reusing it.
     */
    private void appendFailedPendingRecord() {
        if (pendingRecord == null) {
            return;
        }
        if (detailRecords == null) {
            detailRecords = new ArrayList<>();
        }
        WLNVideoBizDetailRecord record = new WLNVideoBizDetailRecord();
        record.setOperateResult(false);
        record.setMismatchOperateContent(pendingRecord.getMismatchOperateContent());
        record.setBizStartTime(pendingRecord.getBizStartTime());
        detailRecords.add(record);
        pendingRecord = null;
    }

    private void commitPendingRecord(int scanNum) {
        WLNVideoBizDetailRecord record = pendingRecord;
        if (record == null) {
            return;
        }
        // With a zero delta the pending record stays set until the next submit replaces it.
        if (scanNum == 0) {
            return;
        }
        appendRecord(record.getMismatchOperateContent(), scanNum, pendingRecord.getBizStartTime());
        // Cleared even when appendRecord skipped the record because an id was missing.
        pendingRecord = null;
    }

    /**
     * String.valueOf already adds the minus sign, so 5 becomes "+5" and -3 stays "-3".
     */
    private String formatOperateNum(int scanNum) {
        String text = String.valueOf(scanNum);
        return scanNum > 0 ? "+" + text : text;
    }

    /**
     * Builds "current/total", for example {current=3, total=10} gives "3/10". A missing key counts
     * as 0, and a SKU with no entry gives null.
     */
    private String buildProgressText(String skuId) {
        if (StringUtils.isEmpty(skuId)) {
            return null;
        }
        Map<String, Map<String, Integer>> progressMap = this.progressMap;
        if (progressMap == null) {
            return null;
        }
        Map<String, Integer> progress = progressMap.get(skuId);
        if (progress == null || progress.size() == 0) {
            return null;
        }
        Integer total = progress.get("total") != null
                ? progress.get("total") : 0;
        Integer current = progress.get("current") != null
                ? progress.get("current") : 0;
        return current + "/" + total;
    }

    /**
     * Uses the millisecond value from SystemServiceImpl rather than the device clock, so record
     * times follow the server time.
     */
    private Date currentTime() {
        long offset = SystemServiceImpl.getInstance().getCurrentServerTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(offset);
        return calendar.getTime();
    }

    /**
     * Passes no maxNum and no progress map, so limits fall back to the detail's real balance and
     * progress is not tracked.
     */
    public static void launch(Context context, String title, boolean enableExcess, boolean enableCheckExcess,
                              double excessPercent, StorageOwnerPolicy ownerPolicy, String locatorCode,
                              StockInDetail detail) {
        launchWithProgress(context, title, enableExcess, enableCheckExcess, excessPercent, ownerPolicy,
                locatorCode, null, detail, null);
    }

    public static void launchWithProgress(Context context, String title, boolean enableExcess,
                                          boolean enableCheckExcess, double excessPercent,
                                          StorageOwnerPolicy ownerPolicy, String locatorCode,
                                          String maxNum,
                                          StockInDetail detail, Map<String,
            Map<String, Integer>> progressMap) {
        Intent intent = new Intent(context, StockInSingleSkuActivity.class);
        // These extra keys must match the ones read in initViews.
        intent.putExtra("title", title);
        intent.putExtra("enableExcess", enableExcess);
        intent.putExtra("enableCheckExcess", enableCheckExcess);
        intent.putExtra("excessPercent", excessPercent);
        intent.putExtra("ownerPolicy", ownerPolicy);
        intent.putExtra("locatorCode", locatorCode);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
        // The progress map travels as a sticky event rather than an extra. The sticky subscriber
        // below stores it.
        EventBus.getDefault().postSticky(new StockInQuantityMap(progressMap));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_in_single_sku;
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // Only a visible, enabled and clickable back button reacts, and clicking it leaves the
        // screen and posts the result.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // 单品入库扫单页面屏蔽副键
    }

    @Override
    protected void onViewReady() {
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        // A null storage policy counts as defective inventory being off.
        enableDefectiveInventory = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        // The analyzer must exist before analyzeCurrentDetail adds the detail to it.
        initBarCodeAnalyzer();
        analyzeCurrentDetail();
    }

    @Override
    protected void initData() {
        // 初始化 toolbar
        mToolbar.setContentInsetsAbsolute(0, 0);

        // 标题左侧按钮
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.ic_back_new);
        mIvLeft.setVisibility(View.VISIBLE);

        // 标题
        if (StringUtils.isNotEmpty(title)) {
            mTvTitle.setText(title);
        } else {
            mTvTitle.setText(R.string.title_stock_in_single_sku);
        }
        mTvTitle.setVisibility(View.VISIBLE);

        // 标题右侧按钮
        mLayoutRight.setVisibility(View.GONE);
    }

    private void initGoodsCardHelper() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                // The limit is maxNum when set, otherwise the real balance. For example, maxNum
                // "20" allows 0 to 20, and the tip text ends with 20. The dialog starts at the
                // current stock number.
                int skuScanMaxNum;
                if (StringUtils.isNotEmpty(maxNum)) {
                    skuScanMaxNum = NumberUtil.toInt(maxNum);
                } else {
                    skuScanMaxNum = NumberUtil.toInt(stockInDetail.getRealBalanceNum());
                }
                skuNumDialog.setAllowExceed(enableExcess);
                skuNumDialog.setLimit(0, skuScanMaxNum, getString(R.string.stock_in_scan_max_tip) + skuScanMaxNum);
                skuNumDialog.showSku(null, stockInDetail.getStockNum(), stockInDetail);
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                // no-op
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // Box-type details, or no detail at all, open nothing.
                if (stockInDetail == null || LocInvType.BOX.key == stockInDetail.getType()) {
                    return;
                }

                PictureViewExtData extData = new PictureViewExtData();
                // Prefers the detail's own locator and falls back to the locator passed at launch.
                extData.setLocatorCode(StringUtils.isNotEmpty(stockInDetail.getLocatorCode())
                        ? stockInDetail.getLocatorCode() : locatorCode);
                PictureViewWithFastJumpActivity.startWithData(StockInSingleSkuActivity.this, stockInDetail, extData,
                        null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                // 不需要处理
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }
        });
    }

    @Override
    protected void initListeners() {
        initGoodsCardHelper();

        skuNumDialog = new SkuNumEditDialog(this);
        skuNumDialog.setShowLocator(false);
        // The dialog's confirmation is routed to onSkuNumConfirmed.
        skuNumDialog.setCallback((key, value, model) -> onSkuNumConfirmed(key, value, model));

        mEtBarCode.setExecutableArea(2);
        // The execute watcher and the editor action both submit the barcode and then hide the
        // keyboard.
        mEtBarCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText editText) {
                submitBarCode();
                hideKeyboard(mEtBarCode);
            }

            @Override
            public void onContentChanged(EditText editText) {
                // no-op
            }
        });
        mEtBarCode.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        mEtBarCode.requestFocus();
    }

    private void focusBarCodeInput() {
        hideSoftInputFrom(mEtBarCode);
    }


    @OnTouch
    public boolean hideKeyboard(View view) {
        // Posting defers the work until the current event finishes. Returning false leaves the
        // touch unconsumed.
        view.post(() -> focusBarCodeInput());
        return false;
    }

    private void onSkuNumConfirmed(String key, String numText, BaseModel model) {
        skuNumDialog.dismiss();
        StockInDetail updated = (StockInDetail) model;
        // The delta is taken before updateStockNum changes the detail. For example, a stock number
        // of "4" and an entry of "7" give +3.
        int scanNum = NumberUtil.toInt(numText) - NumberUtil.toInt(updated.getStockNum());
        updateStockNum(numText);
        recordScanNum(scanNum);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // IME done, or an Enter key-up, submits. Returning true consumes every editor action,
        // including ones that do not submit.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitBarCode();
            hideKeyboard(mEtBarCode);
        }
        return true;
    }

    private void initBarCodeAnalyzer() {
        BarCodeIndex.Builder<StockInDetail> builder = new BarCodeIndex.Builder<>();
        builder.policy(ownerPolicy);
        builder.keyProvider(new BarCodeIndex.KeyProvider<StockInDetail>() {
            @Override
            public String getKey(Object object, String barCode) {
                String ownerId = "-1";
                String brandId = "-1";
                if (object instanceof Sku) {
                    Sku sku = (Sku) object;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (object instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) object;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    brandId = "#";
                } else if (object instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) object;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    brandId = barCode;
                }
                if (barCode != null && barCode.equals("#")) {
                    brandId = "#";
                }
                return StringUtils.joinNonEmpty("_", ownerId, brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                Map<String, List<String>> indexKeys = new HashMap<>();
                List<SkuFractUnit> fractUnitList = detail.getSkuFractUnitList();
                List<String> barCodeList = detail.getTotalBarCodeList();
                List<String> fractBarCodeList = new ArrayList<>();
                if (fractUnitList != null && fractUnitList.size() > 0) {
                    for (SkuFractUnit fractUnit : fractUnitList) {
                        fractBarCodeList.add(fractUnit.getBarCode());
                    }
                }
                indexKeys.put("barcode_priority_high", fractBarCodeList);
                indexKeys.put("barcode_priority_low", barCodeList);
                return indexKeys;
            }

            @Override
            public String getSuffix(StockInDetail detail) {
                return detail.getSkuId();
            }
        });

        builder.callback(new BarCodeIndex.MatchCallback<StockInDetail>() {
            @Override
            public void onSingleMatch(StockInDetail item, String barCode) {
                onBarCodeAnalyzed(item, barCode);
            }

            @Override
            public void onMultipleMatch(List<StockInDetail> itemList, String barCode) {
                // With several matches, the first item is used.
                onBarCodeAnalyzed(itemList.get(0), barCode);
            }

            @Override
            public void onNotFound(String barCode) {
                // An unmatched barcode turns the pending record into a failed one.
                showBarCodeError();
            }
        });
        builder.ignoreCase(true);

        barCodeAnalyzer = builder.build();
    }

    private void analyzeCurrentDetail() {
        // Without a detail, nothing is drawn or indexed. Otherwise the card is drawn before the
        // detail is indexed.
        if (stockInDetail == null) {
            return;
        }
        refreshGoodsCard();
        BarCodeIndex<StockInDetail> analyzer = barCodeAnalyzer;
        if (analyzer != null) {
            analyzer.add(stockInDetail);
        }
    }

    /**
     * Captures the scanned text and start time so that the later success or failure record carries
     * both.
     */
    private void startPendingRecord(String barCode) {
        pendingRecord = new WLNVideoBizDetailRecord();
        pendingRecord.setBizStartTime(currentTime());
        pendingRecord.setMismatchOperateContent(barCode);
    }

    private void showBarCodeError() {
        appendFailedPendingRecord();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastRes(this, R.string.scan_fail_tip, Toast.LENGTH_SHORT);
    }

    private void onBarCodeAnalyzed(StockInDetail detail, String barCode) {
        // 该条码对应的数量
        int scanNum = NumberUtil.toInt(BarCodeIndex.getSkuUnitSize(barCode, detail));
        int currentNum = NumberUtil.toInt(stockInDetail.getStockNum());
        String updateNum = String.valueOf(currentNum + scanNum);
        // 超可入判断
        boolean excess;
        if (StringUtils.isNotEmpty(maxNum)) {
            excess = NumberUtil.toInt(updateNum) > NumberUtil.toInt(maxNum);
        } else {
            excess = NumberUtil.toInt(updateNum) > NumberUtil.toInt(detail.getRealBalanceNum());
        }

        // A rejected scan leaves the stock number unchanged and records a failure.
        if (!enableExcess && excess) {
            appendFailedPendingRecord();
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            FeedbackUtils.showToastRes(this, R.string.stock_in_scan_num_excess, Toast.LENGTH_SHORT);
            return;
        }
        updateStockNum(updateNum);
        commitPendingRecord(scanNum);
    }

    private void updateStockNum(String newStockNum) {
        // With no detail there is nothing to update, so any pending scan is recorded as failed.
        if (stockInDetail == null) {
            appendFailedPendingRecord();
            FeedbackUtils.showToastRes(this, R.string.scan_fail_tip, Toast.LENGTH_SHORT);
            return;
        }
        // The delta is measured before the stock number is overwritten, and the progress count is
        // updated after the card is redrawn.
        int scanNum = NumberUtil.toInt(newStockNum) - NumberUtil.toInt(stockInDetail.getStockNum());
        stockInDetail.setStockNum(newStockNum);
        refreshGoodsCard();
        updateProgress(scanNum);
    }

    private void submitBarCode() {
        String text = mEtBarCode.getText() != null ? mEtBarCode.getText().toString().trim() : "";
        // Empty input, or no detail, leaves the field as it is and opens no pending record.
        if (StringUtils.isEmpty(text) || stockInDetail == null) {
            return;
        }
        mEtBarCode.setText(null);
        // The pending record must exist before match runs, because the match callbacks consume it
        // synchronously or not at all.
        startPendingRecord(text);
        BarCodeIndex<StockInDetail> analyzer = barCodeAnalyzer;
        if (analyzer != null) {
            analyzer.match(text);
        }
    }

    private void refreshGoodsCard() {
        int realBalanceNum = NumberUtil.toInt(stockInDetail.getRealBalanceNum());
        int currentNum = NumberUtil.toInt(stockInDetail.getStockNum());
        int totalNum = NumberUtil.toInt(stockInDetail.getTotalNum());
        if (enableCheckExcess) {
            // The real balance is raised by a percentage of the total, truncated by the cast. For
            // example, a balance of 10, a total of 50 and 10% give 15, so 16 shows red and 15
            // shows green.
            realBalanceNum = (int) (realBalanceNum + excessPercent * totalNum / 100.0);
        }
        goodsCardHelper.bind(mLayoutGoodsCard, stockInDetail, false, false, enableDefectiveInventory);
        String operatorNumText = StringUtils.isNotEmpty(stockInDetail.getStockNum())
                ? stockInDetail.getStockNum() : String.valueOf(0);
        // A different SKU, or a count above the threshold, turns the number red. Any
        // defective-property detail always shows green.
        if ((stockInDetail.getIsDiffSku()
                || currentNum > realBalanceNum)
                && stockInDetail.getInventoryProperty() != LocInvProperty.DEFECTIVE.key) {
            goodsCardHelper.setOperatorNumColor(mLayoutGoodsCard, operatorNumText,
                    getResources().getColor(R.color.colorItemTextRed));
        } else {
            goodsCardHelper.setOperatorNumColor(mLayoutGoodsCard, operatorNumText,
                    getResources().getColor(R.color.colorItemTextGreen));
        }
    }

    /**
     * Adds the delta to the SKU's "current" count in place; for example, 3 plus a scan of 6 gives
     * 9. A SKU with no entry is left untracked.
     */
    private void updateProgress(int scanNum) {
        if (scanNum == 0) {
            return;
        }
        String skuId = stockInDetail.getSkuId();
        if (StringUtils.isEmpty(skuId)) {
            return;
        }
        Map<String, Map<String, Integer>> progressMap = this.progressMap;
        Map<String, Integer> skuProgress = progressMap != null ? progressMap.get(skuId) : null;
        if (skuProgress == null) {
            return;
        }
        Integer currentValue = skuProgress.get("current");
        skuProgress.put("current",
                (currentValue != null ? currentValue : 0) + scanNum);
    }

    @Override
    protected void initViews() {
        // Missing extras fall back to false and 0. A missing detail leaves stockInDetail null,
        // which makes scans do nothing.
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            enableExcess = intent.getBooleanExtra("enableExcess", false);
            enableCheckExcess = intent.getBooleanExtra("enableCheckExcess", false);
            excessPercent = intent.getDoubleExtra("excessPercent", 0);
            ownerPolicy = (StorageOwnerPolicy) intent.getSerializableExtra("ownerPolicy");
            locatorCode = intent.getStringExtra("locatorCode");
            maxNum = intent.getStringExtra("maxNum");
            stockInDetail = (StockInDetail) intent.getSerializableExtra("detail");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Posts even when nothing changed. The records are null if none was collected.
        EventBus.getDefault().post(new SubmitStockInSingleSkuEvent(stockInDetail, detailRecords));
    }

    @Subscribe(sticky = true)
    public void onSendInputSerialNumberDataEvent(StockInQuantityMap dataEvent) {
        // Removing the sticky event stops it from being delivered again. A null map, as sent by
        // launch, leaves progress untracked.
        if (dataEvent != null) {
            progressMap = dataEvent.getQuantities();
            EventBus.getDefault().removeStickyEvent(dataEvent);
        }
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // Closes the screen directly, skipping onBackPressed, so no result event is posted.
        finish();
    }

}
