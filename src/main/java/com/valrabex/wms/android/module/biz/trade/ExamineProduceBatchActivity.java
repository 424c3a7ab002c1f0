/*
 * Runs the screen where an operator checks one outbound examine item against its production-date
 * batches, by picking batches from a list, scanning codes or editing quantities. Launch data
 * arrives as a sticky EventBus event and is held in fields, while the examine type decides whether
 * progress is tracked, whether rows can be selected and which numbers are shown. When scanning is
 * on, a BarCodeIndex is built for the configured verify mode: batch numbers in scan-verify mode,
 * item or box barcodes otherwise. Each accepted scan, box-rule match or manual edit changes the
 * selected batch's examined count, the item's examined count and the per-SKU counter map together,
 * then appends an operate record. Rejected scans append failed records. In progress mode, leaving
 * the screen posts the updated detail, batches and records back as an ExamineDetailEvent.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ExamineDetailEvent;
import com.valrabex.wms.android.event.trade.EditExamineProduceBatchSkuNumEvent;
import com.valrabex.wms.android.event.trade.SelectStockOutProduceBatchEvent;
import com.valrabex.wms.android.event.trade.SendExamineProduceBatchDataEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LocatorBoxModuleType;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.common.TradeCommitLog;
import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.LocatorBoxMode;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.trade.ProduceBatchVerifyMode;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.widget.ExecutableEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出库-生产日期批次核对
 */
public class ExamineProduceBatchActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.layout_good_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.rv_produce_batch_list)
    RecyclerView mRvProduceBatchList;
    @BindView(R.id.layout_scan_code)
    View mLayoutScanCode;
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    /**
     * Renders examineDetail into the goods card; it is rebound after every count change so the
     * card shows the new numbers.
     */
    private GoodsCardRenderer goodsCardBinder;

    /**
     * Holds the batch rows and the currently selected batch; scan and edit handlers change counts
     * only on the batch this adapter reports as selected.
     */
    private ExamineProduceBatchAdapter produceBatchAdapter;

    private SkuNumEditDialog skuNumEditDialog;

    /**
     * Bill code passed on to the box-rule operation log in reportExamineLog.
     */
    private String billCode;

    /**
     * Decides the three visibility flags in onViewReady and picks the log channel when a box rule
     * is applied.
     */
    private int examineType;

    /**
     * True for barcode and lottery checks. It turns on per-batch progress, scan counting and
     * returning results on back; when false, choosing a batch closes the screen at once.
     */
    private boolean progressVisible;

    private boolean operableNumVisible;

    private boolean selectEnabled;

    /**
     * When false the scan row is hidden and no analyzer is built, so scanning cannot happen.
     */
    private boolean supportScan;

    /**
     * Only switches between the seed and non-seed wording of the hint and error messages.
     */
    private boolean seedOnly;

    /**
     * Gates the quantity edit dialog; edit events are ignored when this is false.
     */
    private boolean supportEditNum;

    /**
     * Batches received with the launch data; their examine counts are changed in place and the
     * same objects are sent back on exit.
     */
    private List<StockOutProduceBatch> stockOutBatches;

    /**
     * SCAN_VERIFY makes scans match batch numbers; any other mode makes them match item or box
     * barcodes. Defaults to MANUAL_SELECT when there is no storage policy.
     */
    private int verifyProduceBatchMode;

    /**
     * Built only outside scan-verify mode; it indexes the item's unit, total or box barcodes.
     */
    private BarCodeIndex<ExamineDetail> barcodeAnalyzer;

    /**
     * Built only in scan-verify mode; it indexes the batch numbers of stockOutBatches.
     */
    private BarCodeIndex<ExamineDetail> produceBatchAnalyzer;

    /**
     * Used only to choose the scan hint text.
     */
    private boolean multiUnitEnabled;

    private BoxRuleService boxRuleService;

    /**
     * When it equals STORAGE_INV, a code that the barcode index does not know is looked up
     * remotely as a box code instead of being rejected at once.
     */
    private int locatorBoxMode;

    private ExamineDetail examineDetail;

    /**
     * Starts as SKU and is replaced by the examine detail's type once the launch data arrives; it
     * selects barcode keys, index suffix and whether records are written per box-rule detail.
     */
    private int locInvType = LocInvType.SKU.key;

    /**
     * Rule ids already applied on this screen, so the same box rule cannot be counted twice;
     * created lazily on the first applied rule.
     */
    private List<String> appliedRuleIds;

    private StorageOwnerPolicy storageOwnerPolicy;

    /**
     * The scan being processed, with its code and start time. Success or failure turns it into an
     * operate record and sets it back to null, so each scan yields at most one record.
     */
    private WLNVideoBizDetailRecord pendingRecord;

    /**
     * Success and failure records gathered on this screen, returned to the caller on back in
     * progress mode.
     */
    private List<WLNVideoBizDetailRecord> operateRecords;

    /**
     * Maps a SKU id to counters stored under the keys "total" and "current"; only "current" is
     * changed here, and both feed the progress text of each record.
     */
    private Map<String, Map<String, Integer>> batchCountMap;

    /**
     * Box-rule details from the launch data; for box-type items one record is written per detail.
     */
    private List<BoxRuleDetail> boxRuleDetails;

    /**
     * Starts the screen without a counter map or box-rule details.
     */
    public static void start(Context context, String billCode, StorageOwnerPolicy policy, ExamineDetail examineDetail, List<StockOutProduceBatch> batches, int examineType, boolean isSeedOnly, boolean supportScan, boolean supportEditSkuNum) {
        startWithData(context, billCode, policy, examineDetail, batches, examineType, isSeedOnly, supportScan, supportEditSkuNum, null, null);
    }

    /**
     * @param batchCountMap：按 SKU 记录的进度计数（total/current）
     * @param boxRuleDetails：箱规明细
     */
    public static void startWithData(Context context, String billCode, StorageOwnerPolicy policy, ExamineDetail examineDetail,
                                     List<StockOutProduceBatch> batches, int examineType, boolean isSeedOnly, boolean supportScan,
                                     boolean supportEditSkuNum, Map<String, Map<String, Integer>> batchCountMap, List<BoxRuleDetail> boxRuleDetails) {
        // Only simple values travel in the Intent; the policy, detail and lists follow as a sticky
        // event.
        Intent intent = new Intent(context, ExamineProduceBatchActivity.class);
        intent.putExtra("billCode", billCode);
        intent.putExtra("isSeedOnly", isSeedOnly);
        intent.putExtra("examineType", examineType);
        intent.putExtra("supportScan", supportScan);
        intent.putExtra("supportEditNum", supportEditSkuNum);
        context.startActivity(intent);

        // Posted sticky after startActivity so the event is kept until the new activity registers
        // and receives it.
        EventBus.getDefault().postSticky(new SendExamineProduceBatchDataEvent(policy, examineDetail, batches, batchCountMap, boxRuleDetails));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_biz_activity_examine_produce_batch;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // A hardware key acts as the back button, but only while that button could be tapped by
        // hand.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
    }

    @OnClick({R.id.layout_left})
    public void back() {
        onBackPressed();
    }

    @Override
    protected void onViewReady() {
        // With no storage policy, multi-unit is off, locator-box mode is LOC_INV and batch
        // verification is manual selection.
        StoragePolicy policy = storageStore.getStoragePolicy();
        multiUnitEnabled = policy != null && policy.getEnableProcessMultiUnit();
        locatorBoxMode = policy != null ? policy.getLocatorBoxMode() : LocatorBoxMode.LOC_INV.key;
        verifyProduceBatchMode = policy != null ? policy.getVerifyProduceBatchMode() : ProduceBatchVerifyMode.MANUAL_SELECT.key;

        // 根据页面跳转模式判断页面是否展示进度
        if (examineType == ExamineType.BARCODE.key || examineType == ExamineType.LOTTERY.key) {
            progressVisible = true;
            selectEnabled = true;
            operableNumVisible = true;
        } else if (examineType == ExamineType.SEED.key) {
            progressVisible = false;
            selectEnabled = true;
            operableNumVisible = false;
        } else if (examineType == ExamineType.FAST.key) {
            progressVisible = false;
            selectEnabled = false;
            operableNumVisible = true;
        }

        // Order matters: the analyzer is built from examineDetail and stockOutBatches, and the
        // batch list is refreshed last so the first open batch gets selected.
        initScanCodeView();
        refreshGoodsCard();
        refreshBatchAdapter();
    }

    @Override
    protected void initServices() {
        super.initServices();

        boxRuleService = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.module_biz_ic_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.module_biz_examine_table_produce_batch);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCardBinder();

        skuNumEditDialog = new SkuNumEditDialog(this);
        skuNumEditDialog.setShowLocator(false);
        // Confirming the dialog passes the entered number as a string to onSkuNumConfirmed; the
        // locator and SKU arguments are not used there.
        skuNumEditDialog.setCallback((locId, num, sku) -> {
            onSkuNumConfirmed(locId, num, sku);
        });

        mRvProduceBatchList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Fixed size is fine because only row contents change; the list length changes only
        // through setBatches.
        mRvProduceBatchList.setHasFixedSize(true);

        produceBatchAdapter = new ExamineProduceBatchAdapter(this);
        mRvProduceBatchList.setAdapter(produceBatchAdapter);

        mEtScanCode.setExecutableArea(2);
        // The Enter or Done action and the executable area of the field both lead to
        // submitScanCode.
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {
            @Override
            public void onExecute(EditText et) {
                submitScanCode();
            }

            @Override
            public void onContentChanged(EditText et) {
            }
        });
        // Always returns true, so the editor action is consumed and the field keeps its focus for
        // the next scan.
        mEtScanCode.setOnEditorActionListener((v, actionId, event) -> {
            onScanEditorAction(v, actionId, event);
            return true;
        });
    }

    /**
     * A login during this screen closes it; the examine state held here is not carried over.
     */
    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            billCode = intent.getStringExtra("billCode");
            // Missing extras fall back to a barcode examine with scanning, editing and seed-only
            // all off.
            examineType = intent.getIntExtra("examineType", ExamineType.BARCODE.key);
            supportScan = intent.getBooleanExtra("supportScan", false);
            supportEditNum = intent.getBooleanExtra("supportEditNum", false);
            seedOnly = intent.getBooleanExtra("isSeedOnly", false);
        }
    }

    @Override
    public void onBackPressed() {
        // Results go back only in progress mode; in other modes the caller gets a batch only
        // through onSelectStockOutProduceBatchEvent.
        finish();
        if (progressVisible) {
            EventBus.getDefault().post(new ExamineDetailEvent(examineDetail, stockOutBatches, operateRecords));
        }
    }

    @OnTouch({R.id.et_scan_code})
    public boolean hideKeyboard(View view) {
        // Hides the soft keyboard after the touch is handled, and returns false so the field still
        // takes focus and places its cursor.
        view.post(() -> hideScanCodeKeyboard());
        return false;
    }

    /**
     * 编辑生产日期批次数量-回调
     */
    @Subscribe
    public void onEditExamineProduceBatchSkuNumEvent(EditExamineProduceBatchSkuNumEvent event) {
        // Ignored when editing is off, so tapping a batch's number does nothing.
        if (!supportEditNum) {
            return;
        }

        // The edited batch becomes the selected one first, because onSkuNumConfirmed and
        // updateExamineNum act on the selection.
        StockOutProduceBatch batch = event.getBatch();
        produceBatchAdapter.setSelectedBatch(batch);

        // The entered value may range from 0 to the batch's planned quantity, and the hint ends
        // with that maximum, e.g. batch num 8 gives a limit of 0 to 8.
        int maxNum = NumberUtil.toInt(batch.getNum());

        skuNumEditDialog.setLimit(0, maxNum, getString(seedOnly ? R.string.module_biz_hint_sku_num_limit_examine : R.string.module_biz_hint_sku_num_limit) + maxNum);
        skuNumEditDialog.showSkuWithBatch(null, batch.getExamineNum(), examineDetail, true, batch.getBatchNo());
    }

    @Subscribe
    public void onSelectStockOutProduceBatchEvent(SelectStockOutProduceBatchEvent event) {
        if (!selectEnabled) {
            return;
        }

        // In progress mode selecting only marks the row for later scans or edits. Otherwise the
        // screen closes and the chosen batch goes back alone in a one-item list.
        if (progressVisible) {
            produceBatchAdapter.setSelectedBatch(event.getBatch());
        } else {
            finish();

            List<StockOutProduceBatch> list = new ArrayList<>();
            list.add(event.getBatch());
            EventBus.getDefault().post(new ExamineDetailEvent(examineDetail, list));
        }
    }

    /**
     * 数据刷新
     */
    @Subscribe(sticky = true)
    public void onSendExamineProduceBatchDataEvent(SendExamineProduceBatchDataEvent event) {
        // The sticky event is removed before anything else, so reopening the screen cannot deliver
        // old launch data again.
        EventBus.getDefault().removeStickyEvent(SendExamineProduceBatchDataEvent.class);
        if (event == null) {
            return;
        }

        this.storageOwnerPolicy = event.getStorageOwnerPolicy();
        this.examineDetail = event.getExamineDetail();
        this.stockOutBatches = event.getStockOutProduceBatches();
        this.batchCountMap = event.getQuantityMap();
        this.boxRuleDetails = event.getBoxRuleDetails();
        // A null detail leaves the item type as SKU.
        this.locInvType = this.examineDetail != null ? this.examineDetail.getType() : LocInvType.SKU.key;

        EventBus.getDefault().removeStickyEvent(event);
    }

    private void refreshGoodsCard() {
        // If the launch data has not arrived, the card stays unbound.
        if (examineDetail == null) {
            return;
        }

        goodsCardBinder.bind(mLayoutGoodsCard, examineDetail);
        mLayoutGoodsCard.setProgressVisibility(progressVisible);
        mLayoutGoodsCard.setOperableNumVisibility(operableNumVisible);
        // Barcode and lottery checks show the examined count; seed and fast checks show the total
        // quantity.
        mLayoutGoodsCard.setOperatorNum(operableNumVisible && progressVisible ? examineDetail.getExamineNum() : examineDetail.getTotalNum());
    }

    private void initGoodsCardBinder() {
        goodsCardBinder = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuClick(View v, Sku sku) {

            }

            @Override
            public void onSkuSelect(View v, Sku sku) {

            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
            }

            // Opens the picture view, but not for box-type items. For barcode checks the picture
            // view also gets the examined count and a copy of the batches.
            @Override
            public void onSkuDelete(View v, Sku sku) {
                if (examineDetail == null) {
                    return;
                }

                if (LocInvType.BOX.key == examineDetail.getType()) {
                    return;
                }

                PictureViewExtData ext = null;
                if (ExamineType.BARCODE.key == examineType) {
                    ext = new PictureViewExtData();
                    ext.setSkuNum(examineDetail.getExamineNum());
                    // A copy is passed so the picture view cannot change the list this screen
                    // returns; an empty list is sent as null.
                    ext.setProduceBatchList(stockOutBatches != null && stockOutBatches.size() > 0 ? new ArrayList<>(stockOutBatches) : null);
                }

                PictureViewWithFastJumpActivity.startWithData(ExamineProduceBatchActivity.this, examineDetail, ext, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
            }
        });
    }

    private void refreshBatchAdapter() {
        // Sets display and mode before the data and then redraws all rows, so every row reflects
        // the flags.
        produceBatchAdapter.setShowExamineNum(operableNumVisible);
        produceBatchAdapter.setExamineMode(progressVisible);
        produceBatchAdapter.setBatches(stockOutBatches);
        produceBatchAdapter.notifyDataSetChanged();

        // 选中日期批次
        selectFirstAvailableBatch();
    }

    /**
     * Only in progress mode. Picks the first batch whose examine balance is above zero, or clears
     * the selection when every batch is done; e.g. balances 0, 3, 5 select the second batch.
     */
    private void selectFirstAvailableBatch() {
        if (!progressVisible) {
            return;
        }

        if (stockOutBatches == null || stockOutBatches.size() == 0) {
            return;
        }

        StockOutProduceBatch selected = null;
        for (StockOutProduceBatch entity : stockOutBatches) {
            if (NumberUtil.toInt(entity.getExamineBalanceNum()) > 0) {
                selected = entity;
                break;
            }
        }

        produceBatchAdapter.setSelectedBatch(selected);
    }

    private void initScanCodeView() {
        if (this.supportScan) {
            // The analyzer is built before the hint and focus, since scans can arrive as soon as
            // the field has focus.
            this.initAnalyzer();
            this.updateScanHint();
            mLayoutScanCode.setVisibility(View.VISIBLE);
            mEtScanCode.requestFocus();
        } else {
            mLayoutScanCode.setVisibility(View.GONE);
        }
    }

    private void hideScanCodeKeyboard() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Closes the dialog and applies the entered number to the selected batch; nothing changes if
     * no batch is selected.
     */
    private void onSkuNumConfirmed(String locId, String num, BaseModel data) {
        skuNumEditDialog.dismiss();
        StockOutProduceBatch batch = produceBatchAdapter.getSelectedBatch();
        if (batch == null) {
            return;
        }

        // 记录生产日期批次出库数差
        int offset = NumberUtil.toInt(num) - NumberUtil.toInt(batch.getExamineNum());

        updateExamineNum(num);

        recordBatchExamine(batch, offset);
    }

    private boolean onScanEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts both the IME Done action and the Enter key release that hardware scanners send;
        // the key-down half is ignored so one scan is not submitted twice.
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null && KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitScanCode();
        }

        return true;
    }

    /**
     * Handles a code the scan-verify index accepted by matching it against batch numbers again,
     * ignoring case, because several batches may share a number.
     */
    private void onBatchNoScanned(String batchNo) {
        if (StringUtils.isEmpty(batchNo)) {
            return;
        }

        List<StockOutProduceBatch> batches = new ArrayList<>();
        if (stockOutBatches != null && stockOutBatches.size() > 0) {
            for (StockOutProduceBatch entity : stockOutBatches) {
                if (batchNo.toLowerCase().equalsIgnoreCase(entity.getBatchNo())) {
                    batches.add(entity);
                }
            }
        }

        // If the index matched but no batch has that number, the scan counts as not found.
        if (batches.size() == 0) {
            addFailedPendingRecord();
            onScanNotFound();
            return;
        }

        StockOutProduceBatch selected = null;
        // In progress mode the first matching batch that is not yet full wins; e.g. two rows with
        // this number at 5/5 and 2/4 pick the second, which becomes 3/4. Without progress the
        // first match is taken.
        for (StockOutProduceBatch entity : batches) {
            if (!progressVisible || NumberUtil.toInt(entity.getExamineNum()) < NumberUtil.toInt(entity.getNum())) {
                selected = entity;
                break;
            }
        }

        if (progressVisible) {
            if (selected == null) {
                addFailedPendingRecord();
                FeedbackUtils.showToastRes(this, R.string.module_biz_verify_produce_batch_excessive, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

            // The batch is selected before counting, because updateExamineNum adds to the selected
            // batch; each scan adds exactly one.
            produceBatchAdapter.setSelectedBatch(selected);
            updateExamineNum(String.valueOf(NumberUtil.toInt(selected.getExamineNum()) + 1));

            commitPendingRecord(selected, 1);
        } else {
            if (selected == null) {
                onScanNotFound();
                return;
            }

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
            // Without progress the batch goes through the same event as a tapped row, which closes
            // the screen and returns that batch.
            EventBus.getDefault().post(new SelectStockOutProduceBatchEvent(selected));
        }
    }

    /**
     * Handles an item or box barcode the index matched. Only progress mode counts it; otherwise
     * the match has no effect and the pending record stays open.
     */
    private void onBarcodeScanned(String barCode) {
        if (progressVisible) {
            StockOutProduceBatch batch = produceBatchAdapter.getSelectedBatch();
            if (batch == null) {
                addFailedPendingRecord();
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                FeedbackUtils.showToastRes(this, R.string.module_biz_verify_produce_batch_select_produce_batch, Toast.LENGTH_SHORT);
                return;
            }

            // Rejects the scan when the item or the selected batch has nothing left to examine.
            if (NumberUtil.toInt(examineDetail.getBalanceNum()) <= 0 || NumberUtil.toInt(batch.getExamineBalanceNum()) <= 0) {
                addFailedPendingRecord();
                FeedbackUtils.showToastRes(this, seedOnly ? R.string.module_biz_hint_unmatched_seed_scan_code_examine : R.string.module_biz_hint_unmatched_scan_code_examine, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            // 校验商品核对后记录的数量
            String batchNumStr = BarCodeIndex.getSkuUnitSize(barCode, examineDetail);
            int batchNum = NumberUtil.toInt(batch.getExamineNum()) + NumberUtil.toInt(batchNumStr);
            int examineNum = NumberUtil.toInt(examineDetail.getExamineNum()) + NumberUtil.toInt(batchNumStr);
            // Both new totals must stay within their planned quantities, or nothing is changed.
            if (NumberUtil.toInt(examineDetail.getTotalNum()) < examineNum || NumberUtil.toInt(batch.getNum()) < batchNum) {
                addFailedPendingRecord();
                FeedbackUtils.showToastRes(this, seedOnly ? R.string.module_biz_hint_unmatched_seed_scan_code_examine : R.string.module_biz_hint_unmatched_scan_code_examine, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

            // The offset is the per-scan quantity; it moves the SKU counter before the record is
            // written, so the record's progress already includes this scan.
            int offset = batchNum - NumberUtil.toInt(batch.getExamineNum());
            examineDetail.setExamineNum(String.valueOf(examineNum));
            batch.setExamineNum(String.valueOf(batchNum));
            updateBatchCurrentCount(offset);

            commitPendingRecord(batch, offset);
            refreshAfterExamine();
        }
    }

    private void onScanNotFound() {
        addFailedPendingRecord();
        FeedbackUtils.showToastRes(this, R.string.module_biz_hint_scan_code_no_data, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    private void onStorageScanMismatch(String barCode) {
        // In STORAGE_INV mode an unknown code may be a box code, so it is looked up remotely; the
        // pending record stays open until the response arrives.
        if (locatorBoxMode == LocatorBoxMode.STORAGE_INV.key) {
            loadBoxRuleDetails(barCode);
        } else {
            addFailedPendingRecord();
            FeedbackUtils.showToastRes(this, seedOnly ? R.string.module_biz_hint_unmatched_seed_scan_code : R.string.module_biz_hint_unmatched_scan_code, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        }
    }

    private void submitScanCode() {
        // The field is cleared before matching so the next scan starts empty even if handling this
        // one fails.
        String barCode = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);

        if (StringUtils.isEmpty(barCode)) {
            return;
        }

        // Opened before matching so that each success or failure callback has a record to close.
        startPendingRecord(barCode);

        // Only one analyzer exists, chosen by the same mode test as in initAnalyzer; a null
        // analyzer means the code is dropped without feedback.
        if (verifyProduceBatchMode == ProduceBatchVerifyMode.SCAN_VERIFY.key) {
            if (produceBatchAnalyzer != null) {
                produceBatchAnalyzer.match(barCode);
            }
        } else {
            if (barcodeAnalyzer != null) {
                barcodeAnalyzer.match(barCode);
            }
        }
    }

    private void initAnalyzer() {
        // Scan-verify mode indexes the single examine detail under every non-empty batch number,
        // with no owner policy and no keys.
        if (verifyProduceBatchMode == ProduceBatchVerifyMode.SCAN_VERIFY.key) {
            BarCodeIndex.Builder<ExamineDetail> builder = new BarCodeIndex.Builder<>();
            builder.policy(null);
            builder.keyProvider(new BarCodeIndex.KeyProvider<ExamineDetail>() {

                @Override
                public Map<String, List<String>> getIndexKeys(ExamineDetail e) {
                    Map<String, List<String>> indexBarCodes = new HashMap<>();
                    List<String> highBatchNos = new ArrayList<>();
                    // 包含条码列表索引（高优先级）：批次号
                    if (stockOutBatches != null && stockOutBatches.size() > 0) {
                        for (StockOutProduceBatch bean : stockOutBatches) {
                            if (StringUtils.isNotEmpty(bean.getBatchNo())) {
                                highBatchNos.add(bean.getBatchNo());
                            }
                        }
                    }
                    indexBarCodes.put("barcode_priority_high", highBatchNos);
                    
                    return indexBarCodes;
                }

                @Override
                public String getKey(Object raw, String tag) {
                    return null;
                }

                @Override
                public String getSuffix(ExamineDetail e) {
                    return e.getSkuId();
                }

            });
            builder.callback(new BarCodeIndex.MatchCallback<ExamineDetail>() {

                // Single and multiple matches are handled alike, since onBatchNoScanned picks the
                // batch itself.
                @Override
                public void onSingleMatch(ExamineDetail figure, String barCode) {
                    onBatchNoScanned(barCode);
                }

                @Override
                public void onMultipleMatch(List<ExamineDetail> figures, String barCode) {
                    onBatchNoScanned(barCode);
                }

                @Override
                public void onNotFound(String barCode) {
                    ExamineProduceBatchActivity.this.onScanNotFound();
                }
            });
            builder.ignoreCase(true);
            produceBatchAnalyzer = builder.build();
            // The detail is the only entry, so any match means the code is one of this item's
            // batch numbers.
            produceBatchAnalyzer.add(examineDetail);
        } else {
            // Owner barcode rules apply only to SKU items; box items are matched without a policy.
            StorageOwnerPolicy policy = locInvType == LocInvType.SKU.key ? storageOwnerPolicy : null;
            BarCodeIndex.Builder<ExamineDetail> builder = new BarCodeIndex.Builder<>();
            builder.policy(policy);
            builder.keyProvider(new BarCodeIndex.KeyProvider<ExamineDetail>() {

                @Override
                public Map<String, List<String>> getIndexKeys(ExamineDetail e) {
                    Map<String, List<String>> indexBarCodes = new HashMap<>();
                    // SKU items index unit barcodes ahead of total barcodes, so a code in both
                    // lists resolves as the unit barcode; box items index their box code.
                    if (locInvType == LocInvType.SKU.key) {
                        List<SkuFractUnit> skuFractUnits = e.getSkuFractUnitList();
                        List<String> totalBarCodes = e.getTotalBarCodeList();

                        List<String> highBarcodes = new ArrayList<>();
                        // 包含条码列表索引（高优先级）：整单位条码
                        if (skuFractUnits != null && skuFractUnits.size() > 0) {
                            for (SkuFractUnit u : skuFractUnits) {
                                highBarcodes.add(u.getBarCode());
                            }
                        }
                        indexBarCodes.put("barcode_priority_high", highBarcodes);

                        // 包含条码列表索引（低优先级）：总条码
                        indexBarCodes.put("barcode_priority_low", totalBarCodes);
                    } else {
                        List<String> highBarcodes = new ArrayList<>();
                        // 包含条码列表索引（高优先级）：包箱码
                        highBarcodes.add(e.getBoxCode());
                        indexBarCodes.put("barcode_priority_high", highBarcodes);
                    }

                    return indexBarCodes;
                }

                @Override
                public String getKey(Object raw, String tag) {
                    // The key is built from owner and brand parts, with "-1" standing in for a
                    // missing id. A "#" brand applies to owner policies and to a "#" tag.
                    if (locInvType == LocInvType.SKU.key) {
                        String ownerKey = "-1";
                        String brandKey = "-1";

                        if (raw instanceof Sku) {
                            Sku sku = (Sku) raw;

                            ownerKey = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                            brandKey = sku.getBrandId() != null ? sku.getBrandId() : "-1";

                        } else if (raw instanceof StorageOwnerPolicy) {
                            StorageOwnerPolicy policy = (StorageOwnerPolicy) raw;

                            ownerKey = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                            brandKey = "#";

                        } else if (raw instanceof BarCodeFixedRule) {
                            BarCodeFixedRule rule = (BarCodeFixedRule) raw;

                            ownerKey = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                            brandKey = tag;

                        }

                        // A "#" tag forces the "#" brand part whatever the source object gave.
                        if (tag != null && tag.equals("#")) {
                            brandKey = "#";
                        }

                        return StringUtils.joinNonEmpty("_", ownerKey, brandKey);
                    }

                    // Box items get no key.
                    return null;
                }

                @Override
                public String getSuffix(ExamineDetail e) {
                    // The suffix ties index entries to the SKU id for SKU items and to the
                    // box-rule id for box items.
                    if (locInvType == LocInvType.SKU.key) {
                        return e.getSkuId();
                    } else {
                        return e.getBoxRuleId();
                    }
                }

            });

            builder.callback(new BarCodeIndex.MatchCallback<ExamineDetail>() {

                @Override
                public void onSingleMatch(ExamineDetail figure, String barCode) {
                    // Both match kinds lead to the same handler, because there is only one detail
                    // to count against.
                    onBarcodeScanned(barCode);
                }

                @Override
                public void onMultipleMatch(List<ExamineDetail> figures, String barCode) {
                    onBarcodeScanned(barCode);
                }

                @Override
                public void onNotFound(String barCode) {
                    onStorageScanMismatch(barCode);
                }
            });
            builder.ignoreCase(true);
            barcodeAnalyzer = builder.build();

            // Unlike the scan-verify branch, a missing detail leaves this index empty, so every
            // scan goes to onStorageScanMismatch.
            if (examineDetail != null) {
                barcodeAnalyzer.add(examineDetail);
            }
        }
    }

    private void updateScanHint() {
        if (verifyProduceBatchMode == ProduceBatchVerifyMode.SCAN_VERIFY.key) {
            mEtScanCode.setHint(R.string.module_biz_hint_input_scan_code_out_produce_batch);
        } else {
            mEtScanCode.setHint(multiUnitEnabled ? R.string.module_biz_hint_input_scan_code_multi : R.string.module_biz_hint_input_scan_code);
        }
    }

    private void startPendingRecord(String barCode) {
        // A new scan replaces any record still open, and the start time uses server time, not
        // device time.
        pendingRecord = new WLNVideoBizDetailRecord();
        pendingRecord.setBizStartTime(currentDate());
        pendingRecord.setMismatchOperateContent(barCode);
    }

    private void reportExamineLog(String ruleId, String channel) {
        // Reports the applied box rule against this bill; success and errors are both ignored, so
        // local counting goes on either way.
        boxRuleService.operateLocatorBox(ruleId, LocatorBoxModuleType.STOCK_OUT.value, channel, billCode, true, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse response) {

            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Sets the selected batch's examined count to num and moves the item count and SKU counter by
     * the same difference. E.g. batch 3 set to 5 with the item at 10 gives the item 12 and the
     * counter +2.
     */
    private void updateExamineNum(String num) {
        StockOutProduceBatch batch = produceBatchAdapter.getSelectedBatch();
        if (batch == null) {
            return;
        }

        int offset = NumberUtil.toInt(num) - NumberUtil.toInt(batch.getExamineNum());
        batch.setExamineNum(num);

        int totalExamineNum = NumberUtil.toInt(examineDetail.getExamineNum()) + offset;
        examineDetail.setExamineNum(String.valueOf(totalExamineNum));

        updateBatchCurrentCount(offset);
        refreshAfterExamine();
    }

    /**
     * More than one rule for a box is treated as ambiguous and rejected by the caller.
     */
    private boolean hasMultipleRules(List<BoxRuleDetail> details) {
        return details != null && details.size() > 1;
    }

    private boolean isRuleAlreadyExamined(String ruleId) {
        // An empty rule id is looked up as null.
        String key = StringUtils.isNotEmpty(ruleId) ? ruleId : null;
        return appliedRuleIds != null && appliedRuleIds.contains(key);
    }

    private void loadBoxRuleDetails(String boxCode) {
        showLoading();
        // The response arrives later; the loading indicator shown here is dismissed by both
        // outcomes.
        boxRuleService.queryBoxRuleDetailsByBox(boxCode, new ResponseCallback<GetBoxRuleDetailListResponse>(this) {

            @Override
            public void onSuccess(GetBoxRuleDetailListResponse response) {
                onBoxRuleDetailsLoaded(response.getDetailList());
            }

            @Override
            public void onError(int code, String message) {
                onBoxRuleQueryFailed(message);
            }
        });
    }

    /**
     * Checks in order: any result, exactly one rule, rule not yet applied, same SKU, a batch
     * selected, and the box quantity within both remaining balances. Only then is the box counted.
     */
    private void onBoxRuleDetailsLoaded(List<BoxRuleDetail> details) {
        dismissLoading();

        if (details == null || details.size() == 0) {
            onBoxRuleQueryFailed(null);
            return;
        }

        if (hasMultipleRules(details)) {
            addFailedPendingRecord();
            FeedbackUtils.showToastRes(this, R.string.module_biz_hint_box_has_multiple_rules, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        BoxRuleDetail ruleDetail = details.get(0);
        String ruleId = StringUtils.isNotEmpty(ruleDetail.getRuleId()) ? ruleDetail.getRuleId() : null;

        if (isRuleAlreadyExamined(ruleId)) {
            addFailedPendingRecord();
            FeedbackUtils.showToastRes(this, R.string.module_biz_storage_in_examine_rule_already_examined, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            return;
        }

        // A box for a different SKU is treated as a failed query.
        if (examineDetail != null && examineDetail.getSkuId().equalsIgnoreCase(ruleDetail.getSkuId())) {
            StockOutProduceBatch batch = produceBatchAdapter.getSelectedBatch();
            if (batch == null) {
                addFailedPendingRecord();
                FeedbackUtils.showToastRes(this, R.string.module_biz_verify_produce_batch_select_produce_batch, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            final int boxRuleNum = NumberUtil.toInt(ruleDetail.getNum());
            // The whole box quantity must fit both the item's and the batch's remaining real
            // balance; e.g. a box of 12 with item balance 20 and batch balance 10 is rejected.
            if (boxRuleNum > NumberUtil.toInt(examineDetail.getRealBalanceNum()) ||
                    boxRuleNum > NumberUtil.toInt(batch.getExamineRealBalanceNum())) {
                addFailedPendingRecord();
                FeedbackUtils.showToastRes(this, seedOnly ? R.string.module_biz_hint_unmatched_seed_scan_code_examine : R.string.module_biz_hint_unmatched_scan_code_examine, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
                return;
            }

            final int batchNum = NumberUtil.toInt(batch.getExamineNum()) + boxRuleNum;
            final int skuNum = NumberUtil.toInt(examineDetail.getExamineNum()) + boxRuleNum;
            String channel = null;
            // Shadows the field. Barcode, fast and seed checks map to log channels; any other type
            // is reported with a null channel.
            int examineType = this.examineType;
            if (ExamineType.BARCODE.key == examineType) {
                channel = TradeCommitLog.PDA_BARCODE_CHECK.viewName;
            } else if (ExamineType.FAST.key == examineType) {
                channel = TradeCommitLog.PDA_QUICK_CHECK.viewName;
            } else if (ExamineType.SEED.key == examineType) {
                channel = TradeCommitLog.PDA_SEED_CHECK.viewName;
            }
            // The rule is logged and marked as applied before the counts change, so scanning the
            // same box again is rejected.
            reportExamineLog(ruleDetail.getRuleId(), channel);

            if (appliedRuleIds == null) {
                appliedRuleIds = new ArrayList<>();
            }
            appliedRuleIds.add(ruleDetail.getRuleId());

            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);

            examineDetail.setExamineNum(String.valueOf(skuNum));
            batch.setExamineNum(String.valueOf(batchNum));
            updateBatchCurrentCount(boxRuleNum);

            refreshAfterExamine();
            // Here the view is refreshed before the record is written; the counter was already
            // moved, so the record's progress includes the box.
            commitPendingRecord(batch, boxRuleNum);
        } else {
            onBoxRuleQueryFailed(null);
        }
    }

    private void onBoxRuleQueryFailed(String message) {
        addFailedPendingRecord();
        dismissLoading();
        // Shows the server's message when there is one, otherwise a generic box-rule failure text.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(message) ? message : getString(R.string.module_biz_hint_box_rule_query_failed), Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
    }

    /**
     * Rebinds the card and redraws only the selected batch's row, found by List.indexOf; a batch
     * not in the list redraws no row.
     */
    private void refreshAfterExamine() {
        goodsCardBinder.bind(mLayoutGoodsCard, examineDetail);
        mLayoutGoodsCard.setOperatorNum(examineDetail.getExamineNum());

        int index = -1;
        StockOutProduceBatch batch = produceBatchAdapter.getSelectedBatch();
        if (batch != null && stockOutBatches != null) {
            index = stockOutBatches.indexOf(batch);
        }
        if (index != -1) {
            produceBatchAdapter.notifyItemChanged(index);
        }
    }

    private void updateBatchCurrentCount(int count) {
        // A zero change is skipped, and nothing happens without a SKU id or a counter entry for
        // that SKU. Negative counts lower the counter; e.g. current 5 with count -2 gives 3.
        if (count == 0) {
            return;
        }

        String skuId = examineDetail != null ? examineDetail.getSkuId() : null;
        if (StringUtils.isEmpty(skuId)) {
            return;
        }

        Map<String, Map<String, Integer>> map = batchCountMap;
        Map<String, Integer> countMap = map != null ? map.get(skuId) : null;
        if (countMap == null) {
            return;
        }

        Integer current = countMap.get("current");
        int currentNum = current != null ? current : 0;
        countMap.put("current", currentNum + count);
    }

    /**
     * Turns the open scan into a failed record that keeps only its code and start time, then
     * clears it; with no open scan it does nothing.
     */
    private void addFailedPendingRecord() {
        WLNVideoBizDetailRecord pending = pendingRecord;
        if (pending == null) {
            return;
        }

        if (operateRecords == null) {
            operateRecords = new ArrayList<>();
        }
        WLNVideoBizDetailRecord record = new WLNVideoBizDetailRecord();
        record.setOperateResult(false);
        record.setMismatchOperateContent(pending.getMismatchOperateContent());
        record.setBizStartTime(pending.getBizStartTime());
        operateRecords.add(record);

        pendingRecord = null;
    }

    /**
     * Writes success records for the open scan. A null batch or zero offset returns before
     * clearing, so the scan stays open.
     */
    private void commitPendingRecord(ProduceBatch batch, int offset) {
        WLNVideoBizDetailRecord pending = pendingRecord;
        if (pending == null) {
            return;
        }

        if (batch == null || offset == 0) {
            return;
        }

        String content = pending.getMismatchOperateContent();
        Date beginTime = pendingRecord.getBizStartTime();

        // Box items get one record per launch box-rule detail, each carrying the full offset; SKU
        // items get one record for the examined SKU.
        if (LocInvType.BOX.key == locInvType) {
            if (boxRuleDetails != null && boxRuleDetails.size() > 0) {
                for (BoxRuleDetail detail : boxRuleDetails) {
                    addOperateRecord(content, detail.getGoodsId(), detail.getSkuId(), batch, offset, beginTime);
                }
            }
        } else {
            addOperateRecord(content, examineDetail.getGoodsId(), examineDetail.getSkuId(), batch, offset, beginTime);
        }
        pendingRecord = null;
    }

    /**
     * Records a manual quantity edit: there is no scanned code, and the start time is the moment
     * of confirmation.
     */
    private void recordBatchExamine(ProduceBatch batch, int offset) {
        if (batch == null || offset == 0) {
            return;
        }

        Date beginTime = currentDate();

        if (LocInvType.BOX.key == locInvType) {
            if (boxRuleDetails != null && boxRuleDetails.size() > 0) {
                for (BoxRuleDetail detail : boxRuleDetails) {
                    addOperateRecord(null, detail.getGoodsId(), detail.getSkuId(), batch, offset, beginTime);
                }
            }
        } else {
            addOperateRecord(null, examineDetail.getGoodsId(), examineDetail.getSkuId(), batch, offset, beginTime);
        }
    }

    private void addOperateRecord(String content, String goodsId, String skuId, ProduceBatch batch, int offset, Date beginTime) {
        // Records lacking goods id, SKU id, batch or a non-zero change are skipped silently.
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuId) || batch == null || offset == 0) {
            return;
        }

        if (operateRecords == null) {
            operateRecords = new ArrayList<>();
        }

        WLNVideoBizDetailRecord record = new WLNVideoBizDetailRecord();
        record.setOperateResult(true);
        record.setMismatchOperateContent(content);
        record.setGoodsId(goodsId);
        record.setSkuId(skuId);
        record.setProduceBatchCode(batch.getBatchNo());
        record.setProduceDate(batch.getProduceDate());
        record.setExpireDate(batch.getExpireDate());
        record.setSnCodes(null);
        // Progress is read from the counter map when the record is created, so each record keeps a
        // snapshot of the progress at that moment.
        record.setOperateProgress(formatOperateProgress(skuId));
        record.setOperateNum(formatOperateNum(offset));
        record.setBizStartTime(beginTime);
        operateRecords.add(record);
    }

    /**
     * Formats the SKU's counters as current/total, e.g. current 5 and total 12 give "5/12"; it is
     * null without a map entry, and a missing counter reads as 0.
     */
    private String formatOperateProgress(String skuId) {
        if (StringUtils.isEmpty(skuId) || batchCountMap == null) {
            return null;
        }

        Map<String, Integer> countMap = batchCountMap.get(skuId);
        if (countMap == null || countMap.size() == 0) {
            return null;
        }

        Integer total = countMap.get("total");
        int totalNum = total != null ? total : 0;

        Integer current = countMap.get("current");
        int currentNum = current != null ? current : 0;

        return currentNum + "/" + totalNum;
    }

    /**
     * Positive changes get a plus sign, e.g. 3 becomes "+3" and -2 stays "-2".
     */
    private String formatOperateNum(int num) {
        String text = String.valueOf(num);
        return num > 0 ? "+" + text : text;
    }

    /**
     * Converts the server time in milliseconds into a Date, so record times follow the server
     * clock.
     */
    private Date currentDate() {
        long offset = SystemServiceImpl.getInstance().getCurrentServerTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(offset);
        return calendar.getTime();
    }

}
