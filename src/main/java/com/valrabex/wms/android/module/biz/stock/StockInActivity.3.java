package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.Toast;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StockInActivity extends BaseActivity {

    /**
     * Starts as notify every time; changed and persisted by the notify dialog buttons.
     */
    private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;

    private boolean applyDialogShown;

    private List<StockInProduceBatch> produceBatches;

    private boolean batchFromStockOut;

    private String draftId;

    private String applyRemark;

    private String defectRemark;

    private String lastInput;

    private boolean allowZeroStock;

    private boolean stockInByBox;

    private boolean batchSnEnabled;

    private int onMode;

    private List<BaseModel> modelList;

    private List<StockInApply> applyList;

    private Map<String, StockInApply> applyMap;

    private Map<String, List<StockInDetail>> detailsByApplyId;

    private Map<String, List<StockInDetail>> detailsByKey;

    /**
     * key: box rule id or sku id, inner key: inventory property
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;

    /**
     * Key from the third detail key builder, inner key locator id, holding details ready for
     * locator submission.
     */
    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;

    /**
     * key: apply id, inner key: sku id, innermost keys: "total" and "current"
     */
    private Map<String, Map<String, Map<String, Integer>>> applyCounts;

    private BarCodeIndex<StockInDetail> detailAnalyzer;

    private BarCodeIndex<StockInDetail> secondaryAnalyzer;

    /**
     * Serial numbers per detail key, grouped by outer box code
     */
    private Map<String, Map<String, List<SerialNumber>>> serialNumberMap;

    private Map<String, Map<String, Map<String, List<SerialNumber>>>> serialNumberCache;

    private Map<String, Map<String, Map<String, List<StockInDetail>>>> detailsBySkuProperty;

    private StockInDetail currentDetail;

    /**
     * Source list for the indexes and for list submissions.
     */
    private List<StockInDetail> detailList2;

    private Map<String, List<StockInDetail>> backupDetailMap;

    private Map<String, List<StockInDetail>> detailListMap;

    /**
     * Scan held while the notify dialog is open, then replayed after the user's choice.
     */
    private StockInDetail pendingDetail;

    private BoxRule pendingBoxRule;

    private CustomAlertDialog alertDialog;

    private CustomAlertDialog confirmDialog;

    private StockInDraftDialog cancelConfirmDialog;

    private VideoMonitorManager bizRecordReporter;

    private StorageOwnerPolicy ownerPolicy;

    private void addDiffSkuDetail(Sku item, int inventoryProperty, BoxRule boxRule) {
        // The new detail always goes to the last apply. An empty apply list fails here.
        StockInApply model = applyList.get(applyList.size() - 1);

        boolean diffSku = true;
        boolean isBox = false;
        if (boxRule != null) {
            isBox = true;
        }
        List<StockInDetail> addList = null;

        String applyId = model.getApplyId();
        String detailId = IdGenerator.nextId();

        StockInDetail stockInDetail = new StockInDetail(item);
        stockInDetail.setType(LocInvType.SKU.key);
        stockInDetail.setApplyId(applyId);
        stockInDetail.setDetailId(detailId);
        stockInDetail.setOwnerId(ownerPolicy != null ? ownerPolicy.getOwnerId() : null);
        stockInDetail.setIsDiffSku(diffSku);
        stockInDetail.setIsContainBox(isBox);
        stockInDetail.setInventoryProperty(inventoryProperty);
        stockInDetail.setTotalNum(String.valueOf(0));
        stockInDetail.setReceivedNum(String.valueOf(0));
        stockInDetail.setWaitConfirmNum(String.valueOf(0));
        stockInDetail.setStockNum(String.valueOf(0));
        stockInDetail.setDefectiveStockNum(String.valueOf(0));
        stockInDetail.setRemark(null);
        stockInDetail.setOriRemark(null);

        List<StockInDetail> iDetailList = detailsByApplyId.get(stockInDetail.getApplyId());
        if (iDetailList == null) {
            iDetailList = new ArrayList<>();
        }
        addList = iDetailList;

        // The predecessor is the apply's last detail, or null when the apply has none yet.
        StockInDetail prev = null;
        if (addList.size() > 0) {
            prev = addList.get(addList.size() - 1);
        }
        addDetail(stockInDetail, prev);
        onRuleDetailScanned(stockInDetail, boxRule);
    }

    private void normalizeSkus(List<StockInDetail> detailList, List<Sku> skus) {
        dismissLoading();

        // Every selected SKU is forced to normal inventory before selection.
        if (skus != null && skus.size() > 0) {
            for (Sku model : skus) {
                model.setInventoryProperty(LocInvProperty.NORMAL.key);
            }
        }

        selectSkuForStockIn(detailList, skus);
    }

    /**
     * Whether any detail has a stock-in quantity above zero
     */
    private boolean hasStockNum() {
        boolean hasNum = false;
        // False when the list is null or empty; stops at the first detail with a positive stock
        // quantity.
        if (detailList2 != null && detailList2.size() > 0) {
            for (StockInDetail model : detailList2) {
                if (NumberUtil.parseInt(model.getStockNum()) > 0) {
                    hasNum = true;
                    break;
                }
            }
        }
        return hasNum;
    }

    /**
     * Adds a copy of the detail with the opposite inventory property
     */
    private void toggleDefective(StockInDetail model) {
        // The copy is deep so that clearing its batches, serials and quantities leaves the source
        // detail intact.
        StockInDetail nDetail = BeanCopyUtils.deepCopy(model);

        if (model.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
            nDetail.setInventoryProperty(LocInvProperty.NORMAL.key);
        } else {
            nDetail.setInventoryProperty(LocInvProperty.DEFECTIVE.key);
        }
        // Batches are cleared before the attach step so that it starts from an empty list.
        nDetail.setProduceBatchList(null);
        attachProduceBatch(defectRemark, nDetail, model);
        nDetail.setSnList(null);
        nDetail.setActualSnList(null);
        nDetail.setTotalNum(String.valueOf(0));
        nDetail.setReceivedNum(String.valueOf(0));
        nDetail.setWaitConfirmNum(String.valueOf(0));
        nDetail.setStockNum(String.valueOf(0));
        nDetail.setIsContainBox(false);
        nDetail.setRemark(null);
        nDetail.setOriRemark(null);

        // The source detail is passed as the predecessor, so the copy is placed after it.
        addDetail(nDetail, model);
        onRuleDetailScanned(nDetail, null);
    }

    /**
     * Copies of the applies that the given details belong to
     */
    private List<StockInApply> collectApplies(List<StockInDetail> detailList) {
        Set<String> applyIds = new HashSet<>();
        if (detailList != null && detailList.size() > 0) {
            for (StockInDetail detail : detailList) {
                applyIds.add(detail.getApplyId());
            }
        }
        // Returns null when there are no details, but an empty list when none of their applies are
        // known. Each apply appears once, in no fixed order.
        if (applyIds.size() == 0) {
            return null;
        }

        List<StockInApply> applies = new ArrayList<>();
        for (String id : applyIds) {
            StockInApply mApply = null;
            if (applyMap != null) {
                mApply = applyMap.get(id);
            }

            if (mApply == null) {
                continue;
            }

            // Copied so that the remark, unique code and draft id do not alter the cached apply.
            StockInApply apply = BeanCopyUtils.deepCopy(mApply);
            apply.setRemark(applyRemark);
            apply.setUniqueCode(lastInput);
            apply.setDraftId(draftId);
            applies.add(apply);
        }
        return applies;
    }

    private void onNeverNotifyClick(View view) {
        alertDialog.dismiss();

        notifyMode = StockInDialogConfig.NEVER_NOTIFY.key;

        // The choice is persisted to the warehouse config before the pending scan is replayed.
        warehouseConfig.setNotifyMode(notifyMode);

        handleScannedDetail(pendingDetail, pendingBoxRule);
    }

    private void showWarning() {
        FeedbackUtils.showToastRes(this, R.string.biz_input_warning, Toast.LENGTH_SHORT);
    }

    private void reportStockIn(String tradeMainId, String stockOrderId, String done, int type) {
        // Nothing is reported unless trade id, order id and progress are all present.
        if (StringUtils.isEmpty(tradeMainId)) {
            return;
        }

        if (StringUtils.isEmpty(stockOrderId) || StringUtils.isEmpty(done)) {
            return;
        }

        String totalDone = formatProgress(tradeMainId, done);
        String zone = formatSignedNumber(type);
        bizRecordReporter.beginRecordWithTrade(tradeMainId, stockOrderId, done, null, null, null, null, totalDone,
                zone, null);
    }

    /**
     * Details to submit, either from the list or from the locator map
     *
     * @param isList whether to take the details from the list
     */
    private List<StockInDetail> collectDetails(boolean isList) {
        List<StockInDetail> tmpList = new ArrayList<>();
        // The list path skips details with no positive stock quantity; the locator-map path takes
        // every detail it holds.
        if (isList) {
            if (detailList2 != null && detailList2.size() > 0) {
                for (StockInDetail detail : detailList2) {
                    if (NumberUtil.parseInt(detail.getStockNum()) <= 0) {
                        continue;
                    }
                    tmpList.add(detail);
                }
            }
        } else {
            if (locatorDetailMap != null && locatorDetailMap.size() > 0) {
                for (Map<String, List<StockInDetail>> maps : locatorDetailMap.values()) {
                    if (maps == null || maps.size() == 0) {
                        continue;
                    }

                    for (List<StockInDetail> details : maps.values()) {
                        if (details == null || details.size() == 0) {
                            continue;
                        }
                        tmpList.addAll(details);
                    }
                }
            }
        }
        List<StockInDetail> detailList = new ArrayList<>();
        if (tmpList.size() > 0) {
            for (StockInDetail model : tmpList) {
                StockInApply apply = applyMap.get(model.getApplyId());
                if (apply == null) {
                    continue;
                }
                // The owner is reset from the apply, replacing the policy owner set while
                // indexing. Details whose apply is not in the map are dropped.
                model.setOwnerId(apply.getOwnerId());

                // In normal mode, list submissions clear the locator unless input is pending.
                // Locator-map submissions take the apply's defective or normal locator according
                // to the property. Other modes keep the detail's locator.
                if (onMode == StockInOnMode.NORMAL.key) {
                    if (isList && !hasPendingInput()) {
                        model.setLocatorId(null);
                        model.setLocatorCode(null);
                    } else if (!isList) {
                        if (model.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                            model.setLocatorId(apply.getDefectiveLocatorId());
                            model.setLocatorCode(apply.getDefectiveLocatorCode());
                        } else {
                            model.setLocatorId(apply.getLocatorId());
                            model.setLocatorCode(apply.getLocatorCode());
                        }
                    }
                }

                // Serial-managed details carry their serial list in the remark serial list for
                // submission.
                if (isSnManaged(model)) {
                    List<SerialNumber> snList = model.getSnList();
                    if (snList != null && snList.size() > 0) {
                        model.setRemarkSnList(snList);
                    }
                }

                // Batch serial data is cleared on the submitted details themselves, and these are
                // the same objects held in the locator map.
                if (!isList) {
                    List<StockInProduceBatch> produceBatchList = model.getProduceBatchList();
                    if (produceBatchList != null && produceBatchList.size() > 0) {
                        for (StockInProduceBatch produceBatch : produceBatchList) {
                            produceBatch.setSnMap(null);
                            produceBatch.setSnList(null);
                        }
                    }
                }

                detailList.add(model);
            }
        }
        return detailList;
    }

    private void showApplyDialog(List<StockInApply> applyList) {
        if (applyList == null || applyList.size() == 0) {
            return;
        }

        // This flag stops later index rebuilds from presetting expected serial numbers.
        applyDialogShown = true;

        cancelConfirmDialog.setDrafts(applyList);

        cancelConfirmDialog.show();
    }

    /**
     * Takes over the produce batches of the stock-out when they can be matched to the detail
     */
    private boolean splitProduceBatches(StockInDetail detail) {
        // Only unstocked normal SKU details with produce-batch serials enabled qualify, and only
        // when batches come from the stock-out; any other detail returns false untouched.
        boolean valid = batchFromStockOut && batchSnEnabled && detail.getEnableProduceBatchSn()
                && detail.getType() == LocInvType.SKU.key
                && detail.getInventoryProperty() == LocInvProperty.NORMAL.key
                && NumberUtil.parseInt(detail.getStockNum()) <= 0;
        if (!valid) {
            return false;
        }

        List<StockInDetail> sameSkuList = null;

        Map<String, List<StockInDetail>> detailMap = detailsBySku.get(detail.getSkuId());
        if (detailMap != null && detailMap.size() > 0) {
            sameSkuList = detailMap.get(String.valueOf(detail.getInventoryProperty()));
        }
        if (sameSkuList == null) {
            sameSkuList = new ArrayList<>();
        }

        int sameSkuBatchQty = 0;
        int sameSkuQty = 0;
        Set<String> batchIdSet = new HashSet<>();
        for (StockInDetail item : sameSkuList) {
            sameSkuQty += NumberUtil.parseInt(item.getRealBalanceNum());

            List<StockOutProduceBatch> produceBatchList = item.getStockOutProduceBatchList();
            if (produceBatchList == null || produceBatchList.size() == 0) {
                continue;
            }

            for (StockOutProduceBatch produceBatch : produceBatchList) {
                batchIdSet.add(produceBatch.getBatchId());
                sameSkuBatchQty += NumberUtil.parseInt(produceBatch.getNum());
            }
        }

        // a single batch, or batch quantities covering the whole balance
        boolean sameValid = batchIdSet.size() > 0
                && (batchIdSet.size() == 1 || (sameSkuQty != 0 && sameSkuBatchQty == sameSkuQty));
        if (!sameValid) {
            return false;
        }

        List<StockInProduceBatch> iBatchList = new ArrayList<>();
        List<StockOutProduceBatch> produceBatchList = detail.getStockOutProduceBatchList();
        boolean hasNext;
        if (produceBatchList == null || produceBatchList.size() == 0) {
            return false;
        }

        for (StockOutProduceBatch batch : produceBatchList) {
            StockInProduceBatch iBatch = new StockInProduceBatch();
            iBatch.setBatchId(batch.getBatchId());
            iBatch.setBatchNo(batch.getBatchNo());
            iBatch.setProduceDate(batch.getProduceDate());
            iBatch.setExpireDate(batch.getExpireDate());
            iBatch.setExtPropList(batch.getExtPropList());

            // A single batch is capped at the detail's real balance, e.g. balance 4 and batch
            // quantity 10 give 4. With several batches each keeps its own quantity.
            if (produceBatchList.size() == 1) {
                iBatch.setNum(String.valueOf(Math.min(NumberUtil.parseInt(detail.getRealBalanceNum()),
                        NumberUtil.parseInt(batch.getNum()))));
            } else {
                iBatch.setNum(batch.getNum());
            }
            iBatchList.add(iBatch);
        }

        // Set before the confirm dialog can open, so the confirmation path knows which detail the
        // batches belong to.
        currentDetail = detail;

        // Warnings are only checked in normal mode, or in on-and-stock-in mode with exactly one
        // batch. The same condition decides the return value.
        hasNext = onMode == StockInOnMode.NORMAL.key
                || onMode == StockInOnMode.ON_AND_STOCK_IN.key && produceBatchList.size() == 1;

        if (hasNext) {
            String warning = null;
            if (iBatchList.size() > 0) {
                for (StockInProduceBatch iBatch : iBatchList) {
                    String tmp = formatBatchLabel(iBatch);
                    if (tmp != null) {
                        iBatch.setIllegal(true);
                    }

                    if (StringUtils.isEmpty(warning)) {
                        warning = tmp;
                    }
                }
            }

            produceBatches = iBatchList;
            // On a warning the batches are kept but not applied, and true is returned; applying is
            // left to the confirm dialog.
            if (warning != null) {
                confirmDialog.setMessage(warning);
                confirmDialog.show();

                return true;
            }
        }

        produceBatches = iBatchList;

        applyProduceBatches();

        // The batches are already applied here even when this returns false, which happens in
        // other modes or with several batches.
        return onMode == StockInOnMode.NORMAL.key
                || onMode == StockInOnMode.ON_AND_STOCK_IN.key && produceBatchList.size() == 1;
    }

    private void onNotifyEverytimeClick(View view) {
        alertDialog.dismiss();

        notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;

        warehouseConfig.setNotifyMode(notifyMode);

        // The pending scan is replayed only when one exists.
        if (pendingDetail != null) {
            handleScannedDetail(pendingDetail, pendingBoxRule);
        }
    }

    /**
     * Key of applyId, detailId, box rule or sku id and inventory property, joined by "_"
     */
    private String buildDetailKey3(StockInDetail detail) {
        if (detail == null) {
            return null;
        }
        // Any property other than defective is keyed as normal, so both keep to two key values.
        return StringUtils.joinNonEmpty("_", detail.getApplyId(),
                detail.getDetailId(), detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(),
                String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail
                        .getInventoryProperty()
                        : LocInvProperty.NORMAL.key));
    }

    /**
     * Rebuilds the lookup maps from the applies and their details
     */
    private void buildIndexes() {
        // The indexes are replaced, but the analyzers are cleared in place. The serial number and
        // locator maps are not reset here; their entries are overwritten per key.
        modelList = new ArrayList<>();
        applyMap = new LinkedHashMap<>();
        detailsByApplyId = new HashMap<>();

        detailsByKey = new HashMap<>();
        detailsBySku = new HashMap<>();

        applyCounts = new HashMap<>();

        if (detailAnalyzer != null) {
            detailAnalyzer.clear();
        }

        if (secondaryAnalyzer != null) {
            secondaryAnalyzer.clear();
        }

        // Details are grouped by apply first, so that the walk over applies lists each apply
        // followed by its own details. Details of applies missing from the apply list are never
        // indexed.
        if (detailList2 != null && detailList2.size() > 0) {
            for (int i = 0; i < detailList2.size(); i++) {
                StockInDetail detail = detailList2.get(i);
                // Snapshot of the remark as loaded.
                detail.setOriRemark(detail.getRemark());
                List<StockInDetail> iDetails = detailsByApplyId.get(detail.getApplyId());
                if (iDetails == null) {
                    iDetails = new ArrayList<>();
                }
                iDetails.add(detail);
                detailsByApplyId.put(detail.getApplyId(), iDetails);
            }
        }

        if (applyList != null && applyList.size() > 0) {
            for (StockInApply apply : applyList) {
                String applyId = apply.getApplyId();
                if (StringUtils.isNotEmpty(applyId)) {
                    applyMap.put(applyId, apply);
                }

                modelList.add(apply);

                // The owner policy's owner overrides each apply's own owner.
                String ownerId = ownerPolicy != null ? ownerPolicy.getOwnerId() : apply.getOwnerId();

                List<StockInDetail> iDetails = detailsByApplyId.get(apply.getApplyId());
                if (iDetails != null && iDetails.size() > 0) {
                    for (int k = 0; k < iDetails.size(); k++) {
                        StockInDetail detailModel = iDetails.get(k);

                        int type = detailModel.getType();

                        // Numbering restarts at 1 for each apply.
                        detailModel.setNo(k + 1);
                        detailModel.setOwnerId(ownerId);

                        // anything other than defective counts as normal
                        detailModel.setInventoryProperty(detailModel.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                                ? detailModel.getInventoryProperty()
                                : LocInvProperty.NORMAL.key);

                        modelList.add(detailModel);

                        if (detailAnalyzer != null) {
                            detailAnalyzer.add(detailModel);
                        }

                        if (secondaryAnalyzer != null) {
                            if (isProduceBatchSku(detailModel)) {
                                secondaryAnalyzer.add(detailModel);
                            }
                        }

                        // nothing received yet: preset the expected serial numbers
                        if (!applyDialogShown && isSnManaged(detailModel)
                                && NumberUtil.parseInt(detailModel.getReceivedNum()) == 0) {
                            List<String> actualSnList = detailModel.getExactSnList();
                            if (actualSnList != null && actualSnList.size() > 0) {
                                List<SerialNumber> tmpSnList = new ArrayList<>();
                                for (String sn : actualSnList) {
                                    if (StringUtils.isEmpty(sn)) {
                                        continue;
                                    }
                                    tmpSnList.add(new SerialNumber(sn));
                                }

                                if (tmpSnList.size() > 0) {
                                    detailModel.setSnList(tmpSnList);
                                    detailModel.setStockNum(String.valueOf(tmpSnList.size()));
                                    Map<String, List<SerialNumber>> sMap = new HashMap<>();
                                    // Preset serials have no outer box code, so they are grouped
                                    // under the null key.
                                    sMap.put(null, new ArrayList<>(tmpSnList));
                                    serialNumberMap.put(buildDetailKey3(detailModel), sMap);
                                    // The locator map key below includes the detail id, so an id
                                    // is generated when it is missing.
                                    if (StringUtils.isEmpty(detailModel.getDetailId())) {
                                        detailModel.setDetailId(IdGenerator.nextId());
                                    }

                                    Map<String, List<StockInDetail>> iMap =
                                            locatorDetailMap.get(buildDetailKey3(detailModel));
                                    if (iMap == null) {
                                        iMap = new LinkedHashMap<>();
                                    }

                                    List<StockInDetail> locatorDetails = iMap.get(detailModel.getLocatorId());
                                    if (locatorDetails == null) {
                                        locatorDetails = new ArrayList<>();
                                    }
                                    locatorDetails.add(detailModel);
                                    iMap.put(detailModel.getLocatorId(), locatorDetails);
                                    locatorDetailMap.put(buildDetailKey3(detailModel), iMap);
                                }
                            }
                        } else {
                            // Otherwise remarked serials are regrouped by outer box code. The
                            // detail's serial list keeps every one in the original order.
                            List<SerialNumber> snList = detailModel.getRemarkSnList();
                            if (snList != null && snList.size() > 0) {
                                List<SerialNumber> dSnList = new ArrayList<>();
                                Map<String, List<SerialNumber>> sMap = new HashMap<>();
                                for (SerialNumber serialNumber : snList) {
                                    String outCode = serialNumber.getOuterBoxCode();
                                    List<SerialNumber> sList = sMap.get(outCode);
                                    if (sList == null) {
                                        sList = new ArrayList<>();
                                    }
                                    sList.add(serialNumber);
                                    sMap.put(outCode, sList);
                                    dSnList.add(serialNumber);
                                }
                                detailModel.setSnList(dSnList);
                                serialNumberMap.put(buildDetailKey3(detailModel), sMap);
                            }
                        }

                        String detailKey = buildDetailKey(detailModel);
                        List<StockInDetail> detailList = detailsByKey.get(detailKey);
                        if (detailList == null) {
                            detailList = new ArrayList<>();
                        }
                        detailList.add(detailModel);
                        detailsByKey.put(detailKey, detailList);

                        if (LocInvType.SKU.key == type) {
                            String skuId = detailModel.getSkuId();
                            Map<String, Map<String, Integer>> idMap = applyCounts.get(applyId);
                            if (idMap == null) {
                                idMap = new HashMap<>();
                                applyCounts.put(applyId, idMap);
                            }
                            Map<String, Integer> countMap = idMap.get(skuId);
                            if (countMap == null) {
                                countMap = new HashMap<>();
                                idMap.put(skuId, countMap);
                            }
                            Integer total = countMap.get("total");
                            if (total == null) {
                                total = 0;
                            }

                            Integer cnt = countMap.get("current");
                            if (cnt == null) {
                                cnt = 0;
                            }

                            // Totals per apply and SKU: two details with balances 5 and 3 and
                            // stock 2 and 0 give total 8 and current 2. Box-type details are not
                            // counted.
                            total += NumberUtil.parseInt(detailModel.getRealBalanceNum());
                            cnt += NumberUtil.parseInt(detailModel.getStockNum());

                            countMap.put("total", total);
                            countMap.put("current", cnt);
                        }

                        // Box details are indexed by box rule id and others by SKU id, with the
                        // inventory property as a string inner key.
                        String skuId2 = LocInvType.BOX.key == type ? detailModel.getBoxRuleId() : detailModel.getSkuId();
                        Map<String, List<StockInDetail>> sMap = detailsBySku.get(skuId2);
                        if (sMap == null) {
                            sMap = new HashMap<>();
                        }
                        String key = String.valueOf(detailModel.getInventoryProperty());
                        List<StockInDetail> details = sMap.get(key);
                        if (details == null) {
                            details = new ArrayList<>();
                        }
                        details.add(detailModel);
                        sMap.put(key, details);
                        detailsBySku.put(skuId2, sMap);
                    }
                }
            }
        }

        // Runs only after every index has been rebuilt.
        removeApplyRecords();
    }
}
