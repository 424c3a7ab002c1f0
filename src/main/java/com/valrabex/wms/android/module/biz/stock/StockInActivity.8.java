package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.StockInSpare;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.video.monitor.VideoMonitor;
import com.valrabex.wms.android.video.monitor.WlnVideoMonitor;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.BoxRuleServiceImpl;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.service2.StockInRemoteImpl;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.SkuServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.GetStockInApplyDetailListResponse;
import com.valrabex.wms.android.model.stock.SnInvStockInCheckResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.SubmitStockInResponse;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.wln.VideoMonitorRecordType;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.widget.ExecutableEditText;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class StockInActivity extends BaseActivity {

    @BindView
    Toolbar mToolbar;

    @BindView
    LinearLayout mLayoutLeft;

    @BindView
    ImageView mIvLeft;

    @BindView
    TextView mTvTitle;

    @BindView
    LinearLayout mLayoutRight;

    @BindView
    TextView mTvRight;

    @BindView
    RecyclerView mRvList;

    @BindView
    ExecutableEditText mEtInput;

    private SystemService presenter;

    private SkuService skuRepository;

    private StockInDetailAdapter detailAdapter;

    private StockInApi overChargeRepository;

    private BoxRuleService boxRuleRepository;

    private BarCodeIndex<StockInDetail> detailAnalyzer;

    /**
     * Outer key is the SKU id. Each inner list holds that SKU's details.
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;

    private Map<String, Map<String, Map<String, List<StockInDetail>>>> detailsBySkuProperty;

    private Map<String, List<StockInDetail>> detailsBySkuWithProduceBatch;

    private Map<String, Map<String, Map<String, Integer>>> applyCounts;

    private List<Integer> checkTypes;

    private List<StockInDetail> detailList;

    private CustomAlertDialog deleteConfirmDialog;

    // onMode is the mode just selected, currentMode the one in effect
    private int onMode;

    /**
     * Both fields start at NORMAL through the chained assignment, so no mode change is pending at
     * first.
     */
    private int currentMode = onMode = StockInOnMode.NORMAL.key;

    private int scanMode = ScanMode.BAR_CODE.key;

    private SkuNumEditDialog skuNumDialog;

    /**
     * Set once changes exist. It gates illegal-batch marking and the zero-stock flag on submit.
     */
    private boolean dirty;

    private StockInApply currentApply;

    private StockInDetail currentDetail;

    private boolean isLoading;

    private String defectRemark;

    private boolean batchSnEnabled;

    private boolean checkSerialNumber;

    private boolean canEditSn;

    private List<BaseModel> modelList;

    private List<StockInApply> applyList;

    private Map<String, StockInApply> applyMap;

    /**
     * Keyed by buildDetailKey. countRemainingNum sums each list as one line.
     */
    private Map<String, List<StockInDetail>> detailsByKey;

    private VideoMonitorManager bizRecordReporter;

    private SimpleDateFormat dateFormat;

    private boolean allowZeroStock;

    private boolean allowOverStock;

    private boolean scanSnEnabled;

    private boolean applyDialogShown;

    /**
     * Only runs when check types are set. SKU info is fetched only for details with a positive
     * stock number.
     */
    private void applyPendingStock() {
        if (checkTypes == null || checkTypes.size() == 0) {
            return;
        }
        if (modelList == null || modelList.size() == 0) {
            return;
        }
        for (BaseModel baseModel : modelList) {
            if (baseModel instanceof StockInDetail) {
                StockInDetail detail = (StockInDetail) baseModel;
                if (NumberUtil.toInt(detail.getStockNum()) > 0) {
                    fetchSkuByDetail(detail);
                }
            }
        }
    }

    /**
     * The scan time is reported before matching, even when no analyzer is set.
     */
    private void dispatchScanCode(String scannedValue) {
        recordScanCode(scannedValue);
        if (detailAnalyzer != null) detailAnalyzer.match(scannedValue);
    }

    /**
     * Runs only after changes were made and when batch serial handling is on. Each illegal batch
     * is rebuilt as a StockInProduceBatch so that buildBatchKey compares it the same way as the
     * batches already on the details.
     */
    private void markIllegalProduceBatches(List<IllegalProduceBatch> illegalProduceBatches) {
        if (!dirty || !batchSnEnabled) {
            return;
        }
        if (illegalProduceBatches == null || illegalProduceBatches.size() == 0) {
            return;
        }
        int position = -1;
        for (IllegalProduceBatch illegalBatch : illegalProduceBatches) {
            StockInProduceBatch batch = new StockInProduceBatch();
            batch.setBatchNo(illegalBatch.getBatchNo());
            batch.setBatchId(illegalBatch.getBatchId());
            batch.setProduceDate(illegalBatch.getProduceDate());
            batch.setExpireDate(illegalBatch.getExpireDate());
            batch.setExtPropList(illegalBatch.getExtPropList());
            // All details of the SKU are searched, across every inner group of detailsBySku.
            Map<String, List<StockInDetail>> detailsByApply = detailsBySku.get(illegalBatch.getSkuId());
            List<StockInDetail> details = new ArrayList<>();
            if (detailsByApply != null && detailsByApply.size() > 0) {
                for (List<StockInDetail> items : detailsByApply.values()) {
                    if (items != null && items.size() != 0) {
                        details.addAll(items);
                    }
                }
            }
            if (details.size() == 0) {
                continue;
            }
            for (StockInDetail detail : details) {
                List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
                if (produceBatchList == null || produceBatchList.size() == 0) {
                    continue;
                }
                for (StockInProduceBatch produceBatch : produceBatchList) {
                    String key = buildBatchKey(produceBatch);
                    if (key != null && key.equals(buildBatchKey(batch))) {
                        produceBatch.setIllegal(true);
                        detail.setIsProduceBatchSnIllegal(true);
                        // Only the first matching row is remembered, so the list scrolls to the
                        // earliest flagged detail.
                        if (position == -1) {
                            position = modelList.indexOf(detail);
                        }
                    }
                }
            }
        }
        if (position != -1) {
            detailAdapter.refresh();
            mRvList.scrollToPosition(position);
        }
        // The right button color is refreshed even when nothing matched.
        refreshRightColor();
    }

    /**
     * Ends the record for every apply key, stopping the reporter after each one.
     */
    private void resetApplyRecords() {
        Set<String> keys = applyMap != null ? applyMap.keySet() : null;
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (String key : keys) {
            bizRecordReporter.endRecord(key);
            bizRecordReporter.stop();
        }
    }

    private void onModeChangeCancel(View view) {
        deleteConfirmDialog.dismiss();
        // Dropping the pending selection keeps onMode equal to the mode actually in effect.
        onMode = currentMode;
    }

    /**
     * onMode takes the new selection at once. If stock was already scanned, the confirm dialog is
     * shown and currentMode is left unchanged until the user answers. A cancel restores onMode
     * from currentMode.
     */
    private void onModeSelected(String mode) {
        onMode = StockInOnMode.getKeyByValue(this, mode);
        if (currentMode != onMode) {
            if (hasStockNum()) {
                deleteConfirmDialog.show();
                return;
            }
        }
        // Switching modes restores each detail's original remark and clears scan counts, so counts
        // from one mode never carry into the other.
        if (currentMode != onMode) {
            currentMode = onMode;
            updateOnMode();
            if (detailList != null && detailList.size() > 0) {
                for (StockInDetail detail : detailList) {
                    detail.setRemark(detail.getOriRemark());
                }
            }
            clearScanCounts();
        }
    }

    private void markIllegalSerialNumbers(List<IllegalSerialNumber> illegalSnList) {
        if (!checkSerialNumber || illegalSnList == null || illegalSnList.size() == 0) {
            return;
        }
        int position = -1;
        for (IllegalSerialNumber illegalSn : illegalSnList) {
            List<String> snList = illegalSn.getSnList();
            List<String> snRemarkList = illegalSn.getSnRemarkList();
            Map<String, List<StockInDetail>> detailsByApply = detailsBySku.get(illegalSn.getSkuId());
            List<StockInDetail> details = new ArrayList<>();
            if (detailsByApply != null && detailsByApply.size() > 0) {
                for (List<StockInDetail> items : detailsByApply.values()) {
                    if (items != null && items.size() != 0) {
                        details.addAll(items);
                    }
                }
            }
            if (details.size() == 0) {
                continue;
            }
            for (StockInDetail detail : details) {
                List<SerialNumber> serialNumberList = detail.getSnList();
                if (serialNumberList == null || serialNumberList.size() == 0) {
                    continue;
                }
                if (snList != null && snList.size() > 0) {
                    for (String serialNumber : snList) {
                        // Lookup relies on SerialNumber equality for a wrapper built from the bare
                        // code.
                        int index = serialNumberList.indexOf(new SerialNumber(serialNumber));
                        SerialNumber sn = index != -1 ? serialNumberList.get(index) : null;
                        if (sn != null) {
                            sn.setIsSnIllegal(true);
                            detail.setIsSnIllegal(true);
                            if (position == -1) {
                                position = modelList.indexOf(detail);
                            }
                        }
                    }
                }
                if (snRemarkList != null && snRemarkList.size() > 0) {
                    for (String remark : snRemarkList) {
                        String lowerCaseRemark = remark.toLowerCase();
                        for (SerialNumber serialNumber : serialNumberList) {
                            String snCustomRemark = StringUtils.isNotEmpty(serialNumber.getSnCustomRemark()) ?
                                    serialNumber.getSnCustomRemark().toLowerCase() : null;
                            // Remarks are matched without regard to case, and empty custom remarks
                            // never match.
                            if (snCustomRemark != null && snCustomRemark.equalsIgnoreCase(lowerCaseRemark)) {
                                serialNumber.setIsRemarkIllegal(true);
                                detail.setIsSnIllegal(true);
                                if (position == -1) {
                                    position = modelList.indexOf(detail);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (position != -1) {
            detailAdapter.refresh();
            mRvList.scrollToPosition(position);
        }
        refreshRightColor();
    }

    /**
     * Nothing is recorded without an apply, goods and SKU code. Batch fields are null when no
     * batch is given. changedNum is sent signed, so decreases are recorded too.
     */
    private void saveScanRecord(String applyCode, String goodsCode, String skuCode, ProduceBatch produceBatch,
                                List<String> snCodes, int changedNum) {
        if (StringUtils.isEmpty(applyCode)) return;
        if (StringUtils.isEmpty(goodsCode) || StringUtils.isEmpty(skuCode)) return;
        String batchNo = produceBatch != null ? produceBatch.getBatchNo() : null;
        String produceDate = produceBatch != null ? produceBatch.getProduceDate() : null;
        String expireDate = produceBatch != null ? produceBatch.getExpireDate() : null;
        String snCodeNames = joinIds(snCodes);
        String numProcessInfo = formatProgress(applyCode, skuCode);
        String numChanges = formatSignedNumber(changedNum);
        bizRecordReporter.recordOperation(applyCode, goodsCode, skuCode, batchNo, produceDate, expireDate,
                snCodeNames, numProcessInfo, numChanges);
        bizRecordReporter.stop();
    }

    private void recordScanCode(String scannedValue) {
        if (StringUtils.isEmpty(scannedValue)) return;
        bizRecordReporter.updateEndTime(scannedValue);
    }

    /**
     * With no applies there is nothing to show, so the screen closes.
     */
    private void loadApplyDetails() {
        if (applyList == null || applyList.size() == 0) {
            finish();
            return;
        }
        List<String> applyCode = new ArrayList<>();
        for (StockInApply apply : applyList) {
            applyCode.add(apply.getApplyId());
        }
        showLoading();
        overChargeRepository.queryApplyDetailList(applyCode, false,
                new ResponseCallback<GetStockInApplyDetailListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onLoadDetailFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetStockInApplyDetailListResponse response) {
                        onDetailsLoaded(response.getDetailList());
                    }
                });
    }

    private void removeApplyRecords() {
        Set<String> keys = applyMap != null ? applyMap.keySet() : null;
        if (keys == null || keys.size() == 0) {
            return;
        }
        // Starts trades for all apply keys in one call.
        bizRecordReporter.startTrades(keys);
    }

    /**
     * Falls back to the default message, closes the screen and posts StockInSpare for listeners.
     */
    private void onLoadDetailFailed(String errorMessage) {
        dismissLoading();
        final String message = StringUtils.isNotEmpty(errorMessage) ? errorMessage :
                getString(R.string.tip_load_apply_detail_error);
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        finish();
        EventBus.getDefault().post(new StockInSpare());
    }

    /**
     * A WLN monitor that fails its pre-submit check stops the submit before the loading view is
     * shown. The zero-stock flag is true when nothing was changed or zero stock is allowed.
     */
    private void submitStockIn(List<StockInApply> applyList, final List<StockInDetail> detailList) {
        if (applyList == null || applyList.size() == 0 || detailList == null || detailList.size() == 0) {
            return;
        }
        final VideoMonitor videoMonitor = bizRecordReporter.getMonitor(VideoMonitorType.WLN.type);
        if (videoMonitor instanceof WlnVideoMonitor) {
            if (!((WlnVideoMonitor) videoMonitor).validateBeforeSubmit()) return;
        }
        showLoading();
        loadOwnerPolicy();
        final List<WLNVideoBizRecord> wlnVideoRecords = getWlnVideoRecords();
        // The input is hidden before the request is sent, so no scans are taken while the submit
        // is in flight.
        applyDialogShown = true;
        updateInputVisibility();
        overChargeRepository.submitStockIn(applyList, detailList, VideoMonitorRecordType.PDA_IN_STOCK_IN.type,
                wlnVideoRecords, !dirty || allowZeroStock, new ResponseCallback<SubmitStockInResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showWarningMessage(errorMessage);
                    }

                    @Override
                    public void onSuccess(SubmitStockInResponse response) {
                        handleExceptionStockIn(applyList, detailList, response.getExceptionStockInList());
                    }
                });
    }

    /**
     * An empty detail list is treated as a load failure, which closes the screen.
     */
    private void onDetailsLoaded(List<StockInDetail> list) {
        dismissLoading();
        if (list == null || list.size() == 0) {
            onLoadDetailFailed(null);
            return;
        }
        this.detailList = list;
        initDetailData();
    }

    /**
     * Only the current apply's row is refreshed, and only when it is in the list.
     */
    private void updateReceiveTime(long imageTime) {
        if (currentApply == null) return;
        currentApply.setReceiveTime(dateFormat.format(new Date(imageTime)));
        if (modelList != null) {
            int position = modelList.indexOf(currentApply);
            if (position > -1) detailAdapter.refreshItem(position);
        }
    }

    private void onRuleDetailScanned(StockInDetail detail, BoxRule boxRule) {
        if (detail == null) return;
        checkGoodsInfo(detail, boxRule);
    }

    /**
     * Sums over every detail sharing this detail's key, not just the one given. For example, total
     * 10, received 4, stocked 3 gives 3. The result is clamped at 0, so total 5, received 4,
     * stocked 3 gives 0, not -2.
     */
    private int countRemainingNum(StockInDetail currentDetail) {
        int totalNumber = 0;
        int receivedNumber = 0;
        int stockedNumber = 0;
        List<StockInDetail> details = this.detailsByKey.get(buildDetailKey(currentDetail));
        if (details != null && details.size() > 0) {
            for (StockInDetail detailItem : details) {
                totalNumber += NumberUtil.toInt(detailItem.getTotalNum());
                receivedNumber += NumberUtil.toInt(detailItem.getReceivedNum());
                stockedNumber += NumberUtil.toInt(detailItem.getStockNum());
            }
        }
        return Math.max(totalNumber - receivedNumber - stockedNumber, 0);
    }

    private void handleScannedDetail(final StockInDetail detail, final BoxRule boxRule) {
        refreshDetail(detail, true);
        // Order matters here. When splitProduceBatches handles the scan, nothing else runs. In
        // NORMAL mode the checks go produce-batch-only first, then serial-managed (skipped while
        // scanning by produce batch), then produce-batch SKU, and only then a plain quantity add.
        if (splitProduceBatches(detail)) {
            return;
        }
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            FeedbackUtils.notifyResult(this, 2);
            openStockInGuide(detail, boxRule, true);
        } else if (onMode == StockInOnMode.NORMAL.key) {
            if (isProduceBatchOnly(detail)) {
                FeedbackUtils.notifyResult(this, 2);
                mergeDetail(detail);
            } else if (scanMode != ScanMode.PRODUCE_BATCH.key && isSnManaged(detail)) {
                if (isScanSnRegistSku(detail)) {
                    handleInputForDetail(detail);
                } else {
                    FeedbackUtils.notifyResult(this, 2);
                    openSerialInput(detail);
                }
            } else if (isProduceBatchSku(detail)) {
                FeedbackUtils.notifyResult(this, 2);
                mergeDetail(detail);
            } else {
                String unitSize = BarCodeIndex.getSkuUnitSize(defectRemark, detail);
                // A box rule scans its whole SKU quantity at once; otherwise one unit size is
                // added. For example, a rule with skuNum 12 adds 12 per scan.
                int scannedNum = boxRule != null ? NumberUtil.toInt(boxRule.getSkuNum()) :
                        NumberUtil.toInt(unitSize);
                // The over-receipt check is skipped when over-stock is allowed or the detail is a
                // different SKU. With 10 remaining, a 12-piece box is rejected, the apply records
                // are reset and nothing is changed.
                if (!allowOverStock && !detail.getIsDiffSku() && scannedNum > countRemainingNum(detail)) {
                    resetApplyRecords();
                    FeedbackUtils.notifyResult(this, 4);
                    FeedbackUtils.showToastRes(this, R.string.tip_over_origin_num, Toast.LENGTH_SHORT);
                    return;
                }
                FeedbackUtils.notifyResult(this, 2);
                changeStockNum(detail, boxRule, scannedNum);
                String applyCode = detail.getApplyId();
                String goodsCode = detail.getGoodsId();
                String skuCode = detail.getSkuId();
                // Counts and the scan record are updated only after changeStockNum succeeds past
                // the over-stock check, so they match the stock number shown.
                updateCurrentNum(applyCode, skuCode, scannedNum);
                saveScanRecord(applyCode, goodsCode, skuCode, null, null, scannedNum);
            }
        }
    }

    /**
     * Returns an empty map outside NORMAL mode. Only details with a non-empty serial list are
     * gathered. Batch details group their serials under the batch key.
     */
    private Map<String, List<SerialNumber>> collectSnByBatch(StockInDetail baseDetail) {
        Map<String, List<SerialNumber>> result = new HashMap<>();
        if (onMode != StockInOnMode.NORMAL.key) return result;
        Map<String, List<StockInDetail>> detailsByApply = detailsBySku.get(baseDetail.getSkuId());
        if (detailsByApply == null || detailsByApply.size() == 0) {
            return result;
        }
        for (List<StockInDetail> items : detailsByApply.values()) {
            if (items == null || items.size() == 0) {
                continue;
            }
            for (StockInDetail detail : items) {
                if (detail.getSnList() == null || detail.getSnList().size() == 0) {
                    continue;
                }
                if (isProduceBatchOnly(detail)) {
                    List<StockInProduceBatch> produceBatchList = detail.getProduceBatchList();
                    if (produceBatchList == null || produceBatchList.size() == 0) {
                        continue;
                    }
                    for (StockInProduceBatch produceBatch : produceBatchList) {
                        if (produceBatch.getSnList() == null || produceBatch.getSnList().size() <= 0) {
                            continue;
                        }
                        List<SerialNumber> snList = result.get(buildBatchKey(produceBatch));
                        if (snList == null) snList = new ArrayList<>();
                        snList.addAll(produceBatch.getSnList());
                        result.put(buildBatchKey(produceBatch), snList);
                    }
                } else if (isSnManaged(detail)) {
                    // serial numbers without a produce batch are kept under the null key
                    List<SerialNumber> snList = result.get(null);
                    if (snList == null) snList = new ArrayList<>();
                    snList.addAll(detail.getSnList());
                    // HashMap accepts the null key, which holds serials that have no produce
                    // batch.
                    result.put(null, snList);
                }
            }

        }
        return result;
    }

    private void onSkuNumConfirmed(String detailNo, String stockNum, BaseModel modelItem) {
        skuNumDialog.dismiss();
        if (currentDetail == null) return;
        int oldNum = NumberUtil.toInt(currentDetail.getStockNum());
        int currentNum = NumberUtil.toInt(stockNum);
        // The change is a signed delta from the current stock number. For example, old 5 and
        // entered 3 pass -2, so lowering the number reduces stock.
        int finalScanNum = currentNum - oldNum;
        changeStockNum(currentDetail, null, finalScanNum);
        final StockInDetail detail = (StockInDetail) modelItem;
        String applyCode = detail.getApplyId();
        String goodsCode = detail.getGoodsId();
        String skuCode = detail.getSkuId();
        updateCurrentNum(applyCode, skuCode, finalScanNum);
        reportStockIn(applyCode, goodsCode, skuCode, finalScanNum);
    }

    /**
     * An empty code resets the apply records instead of calling the server. The single code is
     * sent as a one-item list.
     */
    private void checkSnInventory(String code, final StockInDetail detail) {
        if (StringUtils.isEmpty(code)) {
            resetApplyRecords();
            return;
        }
        showLoading();
        final List<String> snCodes = new ArrayList<>();
        snCodes.add(code);
        overChargeRepository.checkSnInvStockIn(detail.getSkuId(), snCodes,
                new ResponseCallback<SnInvStockInCheckResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        onSnCheckFailed(errorMessage);
                    }

                    @Override
                    public void onSuccess(SnInvStockInCheckResponse response) {
                        addSerialNumber(snCodes, response.getErrorList(), detail);
                    }
                });
    }

    private void loadBoxRuleDetails(final BoxRule boxRule) {
        if (boxRule == null) return;
        boxRuleRepository.queryBoxRuleDetailsByRule(boxRule.getRuleId(),
                new ResponseCallback<GetBoxRuleDetailListResponse>(this) {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        showErrorMessage(errorMessage);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleDetailListResponse result) {
                        handleBoxRuleDetails(result.getDetailList(), boxRule);
                    }
                });
    }

    private void onSnCheckFailed(String errorMessage) {
        dismissLoading();
        resetApplyRecords();
        final String content = errorMessage == null ? getString(R.string.tip_save_sn_error) : errorMessage;
        FeedbackUtils.notifyResult(this, 4);
        FeedbackUtils.showToastMessage(this, content, Toast.LENGTH_SHORT);
    }

    /**
     * Hardware keys act only when the button could be tapped, so they follow the same disabled
     * state as touch.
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

    @Override
    protected void onLoadingShown() {
        super.onLoadingDismissed();
        // Making the button unclickable while loading also blocks onSecondaryKeyUp from submitting
        // again.
        mLayoutRight.setClickable(false);
        mEtInput.setEnabled(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
        mEtInput.setEnabled(true);
    }

    @OnClick
    public void back() {
        onBackPressed();
    }

    /**
     * Policy flags are loaded before the adapter flags and input visibility that depend on them. A
     * pending draft is restored instead of starting a fresh state.
     */
    @Override
    protected void onViewReady() {
        loadPolicyFlags();
        initDatePicker(presenter.getServerTimeOffset());
        showStockInModeDialog();
        initScanModes();
        updateAdapterFlags();
        updateInputVisibility();
        if (hasPendingInput()) {
            loadDraftData();
        } else {
            initStockInState();
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        presenter = SystemServiceImpl.getInstance();
        skuRepository = SkuServiceImpl.getInstance();
        overChargeRepository = StockInRemoteImpl.getInstance();
        boxRuleRepository = BoxRuleServiceImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.mipmap.back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.title_stock_in);
        mTvTitle.setVisibility(View.VISIBLE);

        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.complete);
        mTvRight.setTextColor(getResources().getColor(R.color.primary));
        mTvRight.setVisibility(View.VISIBLE);
    }

}
