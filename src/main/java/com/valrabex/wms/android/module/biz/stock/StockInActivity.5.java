package com.valrabex.wms.android.module.biz.stock;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.InventoryInOverChargeInfo;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 入库
 */
public class StockInActivity extends BaseActivity {
    private Map<String, Map<String, List<SerialNumber>>> serialNumberMap;
    /**
     * Keyed by detail key, then locator id, then a serial map.
     */
    private Map<String, Map<String, Map<String, List<SerialNumber>>>> serialNumberCache ;
    private List<StockInDetail> detailList;
    private List<StockInApply> applyList;
    private List<StockInProduceBatch> produceBatches;
    private List<StockInApply> applyListOnline;
    private List<StockInDetail> detailList2;
    private int batchLimit;
    /**
     * SKU id, then inventory-property key as a string, then lines in lookup order.
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> detailsBySkuProperty;
    //货位
    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;
    private Map<String, StockInApply> applyMap;
    /**
     * Keyed by detail key, then box group key.
     */
    private Map<String, Map<String, List<StockInDetail>>> boxGroups;
    private Map<String, Map<String, Map<String, Integer>>> applyCounts;
    // 单据唯一码
    private String lastInput;
    private String draftId;
    // 所属商家策略
    private StorageOwnerPolicy ownerPolicy;
    private boolean isLoading;
    private boolean applyDialogShown;
    // 当前处理的单据明细
    private StockInDetail currentDetail;
    // 扫描模式
    private int scanMode = ScanMode.BAR_CODE.key;
    // 货品良次
    private int invProperty = LocInvProperty.NORMAL.key;
    // 工作模式
    private int onMode;
    // 是否允许差异SKU
    private boolean enableDiffInApply;
    // 是否允许超数入库
    private boolean allowOverStock;
    private int produceBatchVerifyMode;
    private boolean allowDefective;
    private String defectRemark;
    private boolean dirty;
    private SimpleDateFormat exprformat;
    private SkuService skuRepository;
    private String applyRemark;
    private BarCodeIndex<StockInDetail> detailTemplateIndex;
    private void openStockInGuide(StockInDetail stockInDetail, BoxRule boxRule, boolean scanRecord) {
        if (stockInDetail == null) {
            return;
        }
        currentDetail = stockInDetail;
        // Produce-batch SKUs are merged directly and never open the guide. currentDetail is set
        // first because the merge path relies on it.
        if (isProduceBatchSku(stockInDetail)) {
            mergeDetail(stockInDetail);
            return;
        }
        Map<String, List<StockInDetail>> boxDetailGroup;
        if (boxGroups != null) {
            boxDetailGroup = boxGroups.get(buildDetailKey3(stockInDetail));
        } else {
            boxDetailGroup = null;
        }
        List<StockInDetail> boxDetails;
        if (boxDetailGroup != null && boxDetailGroup.size() > 0) {
            // Only the box lines stored under "0000" are used. With none, a single clone of the
            // scanned detail stands in.
            boxDetails = boxDetailGroup.get("0000");
        } else {
            boxDetails = null;
        }
        if (boxDetails == null) {
            boxDetails = new ArrayList<StockInDetail>();
        }
        List<StockInDetail> detailList = new ArrayList<StockInDetail>();
        String unitNum;
        if (boxDetails.size() == 0) {
            StockInDetail cloneDetail = BeanCopyUtils.deepCopy(stockInDetail);
            int stockNum = 0;
            if (!isSnManaged(stockInDetail) && !isProduceBatchSku(stockInDetail)) {
                unitNum = BarCodeIndex.getSkuUnitSize(defectRemark, stockInDetail);
                // The box rule's SKU count wins over the unit size. A zero result is raised to 1,
                // so one scan always adds at least one.
                stockNum = NumberUtil.parseInt(boxRule != null ? boxRule.getSkuNum() : unitNum);
                if (stockNum == 0) {
                    stockNum = 1;
                }
                String applyId = currentDetail.getApplyId();
                String goodsId = currentDetail.getGoodsId();
                String skuId = currentDetail.getSkuId();
                // The local count is updated before the scan is recorded or reported. SN-managed
                // SKUs skip this and keep stock number 0.
                updateCurrentNum(applyId, skuId, stockNum);
                if (scanRecord) {
                    saveScanRecord(applyId, goodsId, skuId, null, null, stockNum);
                } else {
                    reportStockIn(applyId, goodsId, skuId, stockNum);
                }
                if (boxRule != null && !cloneDetail.getIsContainBox()) {
                    cloneDetail.setIsContainBox(true);
                }
            }
            cloneDetail.setStockNum(String.valueOf(stockNum));
            cloneDetail.setTotalNum(cloneDetail.getStockNum());
            detailList.add(cloneDetail);
        } else {
            for (StockInDetail boxDetail : boxDetails) {
                StockInDetail cloneDetail = BeanCopyUtils.deepCopy(boxDetail);
                cloneDetail.setTotalNum(boxDetail.getStockNum());
                detailList.add(cloneDetail);
            }
        }
        Map<String, List<StockInDetail>> stockInLocatorGroup = new LinkedHashMap<String, List<StockInDetail>>();
        Map<String, List<StockInDetail>> eachDetailMap = locatorDetailMap.get(buildDetailKey3(stockInDetail));
        for (int i = 0; i < detailList.size(); ++i) {
            List<StockInDetail> line = new ArrayList<StockInDetail>();
            StockInDetail detail = detailList.get(i);
            List<StockInDetail> locatorLines = null;
            if (eachDetailMap != null) {
                locatorLines = eachDetailMap.get(detail.getLocatorId());
            }
            if (locatorLines != null && locatorLines.size() > 0) {
                for (StockInDetail stockInDetail1 : locatorLines) {
                    StockInDetail cloneDetail = BeanCopyUtils.deepCopy(stockInDetail1);
                    cloneDetail.setTotalNum(stockInDetail1.getStockNum());
                    line.add(cloneDetail);
                }
            } else {
                // With a box rule, a fresh one-box line built from the scanned detail replaces the
                // clone. The rule is non-null here, so createBoxDetail never returns null on this
                // path.
                StockInDetail cloneDetail = boxRule != null ? createBoxDetail(boxRule, stockInDetail) : BeanCopyUtils.deepCopy(detail);
                cloneDetail.setTotalNum(cloneDetail.getStockNum());
                line.add(cloneDetail);
            }
            // Keys are 1-based positions in detailList, e.g. the second detail gets "2". serialMap
            // below uses the same keys, so both maps must be built from the same detailList order.
            stockInLocatorGroup.put(String.valueOf(i + 1), line);
        }
        if (detailList.size() == 0) {
            return;
        }
        Map<String, Map<String, List<SerialNumber>>> serialMap = new HashMap<String, Map<String, List<SerialNumber>>>();
        for (int i = 0; i < detailList.size(); ++i) {
            StockInDetail stockInDetail1 = detailList.get(i);
            Map<String, Map<String, List<SerialNumber>>> serialGroup;
            if (serialNumberCache != null) {
                // The lookup always uses the scanned detail's key. Each cloned detail then matches
                // its serials only by locator id, and an empty locator id never matches.
                serialGroup = serialNumberCache.get(buildDetailKey3(stockInDetail));
            } else {
                serialGroup = null;
            }
            if (serialGroup != null && serialGroup.size() > 0) {
                for (String s : serialGroup.keySet()) {
                    if (StringUtils.isNotEmpty(s) && s.equals(stockInDetail1.getLocatorId())) {
                        Map<String, List<SerialNumber>> serialMap1 = serialGroup.get(s);
                        serialMap.put(String.valueOf(i + 1), serialMap1);
                    }
                }
            }
        }
        StockInApply apply = applyMap.get(stockInDetail.getApplyId());
        List<StockInDetail> othersDraftList = new ArrayList<StockInDetail>();
        if (detailsBySkuProperty != null) {
            Map<String, Map<String, List<StockInDetail>>> eachPropertyMap = detailsBySkuProperty.get(stockInDetail.getSkuId());
            if (eachPropertyMap != null) {
                // Collects draft lines of the same SKU with the opposite quality: a defective scan
                // gathers normal drafts, and any other scan gathers defective drafts.
                Map<String, List<StockInDetail>> othersDraftMap = eachPropertyMap.get(stockInDetail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
                if (othersDraftMap != null && othersDraftMap.size() > 0) {
                    for (List<StockInDetail> othersDraft : othersDraftMap.values()) {
                        if (othersDraft != null && othersDraft.size() != 0) {
                            othersDraftList.addAll(othersDraft);
                        }
                    }
                }
            }
        }
        Map<String, Map<String, Integer>> univocalMap;
        if (applyCounts != null) {
            univocalMap = applyCounts.get(stockInDetail.getApplyId());
        } else {
            univocalMap = null;
        }
        // Stays -1 when no apply is cached for the detail's apply id.
        int applyType = -1;
        if (apply != null) {
            applyType = apply.getApplyType();
        }
        OnModeStockInGuideOnActivity.launchWithSkuCounts(this, StockInType.NORMAL.key, batchLimit, applyType,
                applyDialogShown, allowDefective, allowOverStock, getRemainingNum(stockInDetail), ownerPolicy, detailList, stockInLocatorGroup, serialMap, null, othersDraftList, univocalMap);
    }

    private void selectDetailForSku(Sku sku, BoxRule boxRule, boolean bySkuLookup) {
        if (sku == null) {
            return;
        }
        // A SKU with no lines is added as a diff SKU only when allowed, and box-rule entries are
        // always added as normal quality. Otherwise the scan is rejected.
        Map<String, List<StockInDetail>> eachDetailMap = detailsBySku.get(sku.getSkuId());
        if (eachDetailMap == null || eachDetailMap.size() == 0) {
            if (enableDiffInApply) {
                addDiffSkuDetail(sku, boxRule != null ? LocInvProperty.NORMAL.key : invProperty, boxRule);
            } else {
                resetApplyRecords();
                FeedbackUtils.notifyResult(this, 4);
                FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_unmatched_entry, 0);
            }
            return;
        }
        // 按箱规录入时只查找良品
        int invProperty0 = boxRule != null ? LocInvProperty.NORMAL.key : this.invProperty;
        List<StockInDetail> detailList = eachDetailMap.get(String.valueOf(invProperty0));
        // 本次录入数量
        int scanNum;
        // Batch, SN and scan-SN SKUs count one per scan. Unlike openStockInGuide, a zero parsed
        // size is not raised to 1, so zero passes the remaining-quantity check for any line with
        // remaining of zero or more.
        if (!isProduceBatchSku(sku) && !isSnManaged(sku) && !isScanSnRegistSku(sku)) {
            String skuUnitSize = BarCodeIndex.getSkuUnitSize(defectRemark, sku);
            scanNum = NumberUtil.parseInt(boxRule != null ? boxRule.getSkuNum() : skuUnitSize);
        } else {
            scanNum = 1;
        }
        boolean isUnCompleted = false;
        StockInDetail lastDetail = null;
        if (bySkuLookup) {
            if (detailList != null && detailList.size() > 0) {
                for (StockInDetail detail : detailList) {
                    int totalNum = countRemainingNum(detail);
                    // Pick the first line that is a diff SKU or still has room for the whole scan.
                    // For example, with scanNum 6 and remaining 5 then 10, the second line is
                    // taken.
                    if (detail.getIsDiffSku() || scanNum <= totalNum) {
                        lastDetail = detail;
                        break;
                    }
                }
                isUnCompleted = lastDetail != null;
                if (allowOverStock && lastDetail == null) {
                    StockInDetail tailDetail = detailList.get(detailList.size() - 1);
                    List<StockInDetail> normalList = null;
                    // Over-stock fallback: for a non-normal quality, normal lines are searched
                    // next. When the quality is already normal, normalList stays null and the last
                    // line of the chosen list is used below.
                    if (invProperty0 != LocInvProperty.NORMAL.key) {
                        normalList = eachDetailMap.get(String.valueOf(LocInvProperty.NORMAL.key));
                        if (this.scanMode == ScanMode.PRODUCE_BATCH.key && isProduceBatchSku(sku)) {
                            normalList = filterByInput(normalList, defectRemark);
                        }
                    }
                    if (normalList != null && normalList.size() > 0) {
                        for (StockInDetail detail : normalList) {
                            int totalNum = countRemainingNum(detail);
                            if (detail.getIsDiffSku() || scanNum <= totalNum) {
                                lastDetail = detail;
                                break;
                            }
                        }
                        if (lastDetail == null) {
                            lastDetail = normalList.get(normalList.size() - 1);
                        }
                        // When no defective line shares the normal line's detail id, isUnCompleted
                        // stays false and the normal line goes to toggleDefective.
                        if (invProperty0 == LocInvProperty.DEFECTIVE.key && lastDetail != null) {
                            List<StockInDetail> defectiveList = eachDetailMap.get(String.valueOf(LocInvProperty.DEFECTIVE.key));
                            if (defectiveList != null && defectiveList.size() > 0) {
                                for (StockInDetail detail : defectiveList) {
                                    if (detail.getDetailId().equals(lastDetail.getDetailId())) {
                                        attachProduceBatch(defectRemark, detail, lastDetail);
                                        lastDetail = detail;
                                        isUnCompleted = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        lastDetail = tailDetail;
                        isUnCompleted = true;
                    }
                }
            }
        } else {
            // Without a SKU lookup, the search always starts from normal-quality lines, whatever
            // the current quality.
            detailList = eachDetailMap.get(String.valueOf(LocInvProperty.NORMAL.key));
            // In produce-batch scan mode, only lines matching the scanned input count, and no
            // match rejects the scan as unmatched.
            if (this.scanMode == ScanMode.PRODUCE_BATCH.key && isProduceBatchSku(sku)) {
                detailList = filterByInput(detailList, defectRemark);
                if (detailList.size() == 0) {
                    resetApplyRecords();
                    FeedbackUtils.notifyResult(this, 4);
                    FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_unmatched_entry, 0);
                    return;
                }
            }
            if (detailList != null && detailList.size() > 0) {
                for (StockInDetail detail : detailList) {
                    int totalNum = countRemainingNum(detail);
                    if (detail.getIsDiffSku() || scanNum <= totalNum) {
                        lastDetail = detail;
                        break;
                    }
                }
                if (allowOverStock && lastDetail == null) {
                    lastDetail = detailList.get(detailList.size() - 1);
                }
                // Only a defective line with the same detail id as the chosen normal line is used,
                // and it carries that line's produce batch. Only this swap sets isUnCompleted, so
                // a plain normal match goes to toggleDefective instead of onRuleDetailScanned.
                if (invProperty0 == LocInvProperty.DEFECTIVE.key && lastDetail != null) {
                    List<StockInDetail> defectiveList = eachDetailMap.get(String.valueOf(LocInvProperty.DEFECTIVE.key));
                    if (defectiveList != null && defectiveList.size() > 0) {
                        for (StockInDetail detail : defectiveList) {
                            if (detail.getDetailId().equals(lastDetail.getDetailId())) {
                                attachProduceBatch(defectRemark, detail, lastDetail);
                                lastDetail = detail;
                                isUnCompleted = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // "not found" here means the SKU has lines but none can take the scan. "unmatched" above
        // means the SKU has no lines.
        if (lastDetail == null) {
            resetApplyRecords();
            FeedbackUtils.notifyResult(this, 4);
            FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_notfound_entry, 0);
            return;
        }
        if (isUnCompleted) {
            onRuleDetailScanned(lastDetail, boxRule);
        } else {
            toggleDefective(lastDetail);
        }
    }

    private void goToStockIn(List<StockInApply> applyList, List<StockInDetail> stockInDetails) {
        // 关闭Loading
        dismissLoading();
        // 入库
        submitStockIn(applyList, stockInDetails);
    }

    private void applyProduceBatches() {
        if (produceBatches == null || produceBatches.size() == 0) {
            return;
        }
        int skuNum = 0;
        if (onMode == StockInOnMode.NORMAL.key) {
            currentDetail.setProduceBatchList(produceBatches);
            if (produceBatches.size() > 0) {
                for (StockInProduceBatch produceBatch : produceBatches) {
                    skuNum += NumberUtil.parseInt(produceBatch.getNum());
                }
            }
            // Removed and re-added so the index holds the detail with the batch list set above.
            if (detailTemplateIndex != null && isProduceBatchSku(currentDetail)) {
                detailTemplateIndex.remove(currentDetail);
                detailTemplateIndex.add(currentDetail);
            }
            FeedbackUtils.notifyResult(this, 2);
            changeStockNum(currentDetail, null, skuNum);
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key && produceBatches.size() == 1) {
            StockInProduceBatch produceBatch = produceBatches.get(0);
            FeedbackUtils.notifyResult(this, 2);
            openMergeActivity(currentDetail, produceBatch);
        }
        // Cleared in every mode, so each batch list is applied at most once.
        produceBatches = null;
    }

    private void addSingleDetail(StockInDetail detail, String scannedCode) {
        List<StockInDetail> detailList = new ArrayList<StockInDetail>();
        detailList.add(detail);
        handleScan(detailList, scannedCode);
    }

    private void checkOverCharge(List<StockInApply> applyList, List<StockInDetail> stockInDetails, List<InventoryInOverChargeInfo> overChargeInfoList) {
        // Null or empty over-charge info submits directly. Otherwise the exception screen receives
        // the same applies and details.
        if (overChargeInfoList == null || overChargeInfoList.size() == 0) {
            goToStockIn(applyList, stockInDetails);
        } else {
            dismissLoading();
            ExceptionOverChargeActivity.start(this, applyList, stockInDetails, overChargeInfoList);
        }
    }

    private void initStockInState() {
        // The current time in milliseconds serves as the unique code for a new entry.
        this.lastInput = String.valueOf(System.currentTimeMillis());
        this.locatorDetailMap = new LinkedHashMap<String, Map<String, List<StockInDetail>>>();
        this.serialNumberMap = new HashMap<String, Map<String, List<SerialNumber>>>();
        this.boxGroups = new LinkedHashMap<String, Map<String, List<StockInDetail>>>();
        List<String> applyRemarks = new ArrayList<String>();
        if (applyList != null && applyList.size() > 0) {
            for (int i = 0; i < applyList.size(); ++i) {
                String remark = applyList.get(i).getRemark();
                if (!StringUtils.isEmpty(remark)) {
                    applyRemarks.add(remark);
                }
            }
            // Non-empty remarks are joined with ";", e.g. "a", "" and "b" give "a;b", then cut to
            // 200 characters. With no applies, the previous applyRemark is kept.
            applyRemark = StringUtils.joinList(";", applyRemarks);
            if (StringUtils.isNotEmpty(applyRemark) && applyRemark.length() > 200) {
                applyRemark = applyRemark.substring(0, 200);
            }
        }
        loadApplyDetails();
        loadOthersDraftList();
    }

    private void selectSkuForStockIn(List<StockInDetail> skuStockInList, List<Sku> skuStockByRuleList) {
        List<Sku> mergedSkuList = new ArrayList<Sku>();
        List<Sku> sameProperty = new ArrayList<Sku>();
        if (skuStockInList != null && skuStockInList.size() > 0) {
            for (StockInDetail stockInDetail : skuStockInList) {
                mergedSkuList.add(stockInDetail);
                if (stockInDetail.getInventoryProperty() == invProperty) {
                    sameProperty.add(stockInDetail);
                }
            }
        }
        if (skuStockByRuleList != null && skuStockByRuleList.size() > 0) {
            for (Sku sku : skuStockByRuleList) {
                mergedSkuList.add(sku);
                if (sku.getInventoryProperty() == invProperty) {
                    sameProperty.add(sku);
                }
            }
        }
        // In normal mode, only SKUs of the current quality are kept. In any other mode, both
        // qualities stay in the list.
        if (invProperty == LocInvProperty.NORMAL.key) {
            mergedSkuList = sameProperty;
        }
        if (mergedSkuList.size() == 0) {
            resetApplyRecords();
            FeedbackUtils.notifyResult(this, 4);
            FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_unmatched_entry, 0);
            return;
        }
        List<Sku> filteredSkuList = new ArrayList<Sku>();
        for (Sku sku : mergedSkuList) {
            // Completed detail lines are dropped, while box-rule SKUs are always kept.
            if (sku instanceof StockInDetail) {
                if (!isCompleted((StockInDetail) sku)) {
                    filteredSkuList.add(sku);
                }
            } else {
                filteredSkuList.add(sku);
            }
        }
        if (filteredSkuList.size() == 0) {
            resetApplyRecords();
            FeedbackUtils.notifyResult(this, 4);
            FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_notfound_entry, 0);
            return;
        }
        // Computed before de-duplication and passed on as bySkuLookup.
        boolean hasPropertyMatch = false;
        for (Sku sku : filteredSkuList) {
            if (sku.getInventoryProperty() == invProperty) {
                hasPropertyMatch = true;
                break;
            }
        }
        // Keeps the first entry per SKU id in original order, so a detail line listed before a
        // rule SKU with the same id wins.
        Map<String, Sku> skuMap = new LinkedHashMap<String, Sku>();
        for (Sku sku : filteredSkuList) {
            if (!skuMap.containsKey(sku.getSkuId())) {
                skuMap.put(sku.getSkuId(), sku);
            }
        }
        filteredSkuList = new ArrayList<Sku>(skuMap.values());
        if (filteredSkuList.size() == 0) {
            resetApplyRecords();
            FeedbackUtils.notifyResult(this, 4);
            FeedbackUtils.showToastRes(this, R.string.biz_inv_entry_unmatched_entry, 0);
            return;
        }
        // A single SKU goes straight to line selection without a box rule. Two or more open the
        // selector.
        if (filteredSkuList.size() == 1) {
            selectDetailForSku(filteredSkuList.get(0), null, hasPropertyMatch);
            return;
        }
        SkuSelectorActivity.start(this, filteredSkuList, null);
    }

    private String formatBatchLabel(ProduceBatch batch) {
        return ExtPropFormatter.format(this, currentDetail, ownerPolicy, true, dirty, produceBatchVerifyMode, batchLimit, exprformat, batch.getProduceDate(), batch.getExpireDate());
    }

    private void loadDraftData() {
        // A draft needs both online applies and detail lines. Otherwise the screen closes.
        if (applyListOnline == null || applyListOnline.size() == 0 || detailList == null || detailList.size() == 0) {
            finish();
            return;
        }
        applyDialogShown = true;
        // Unique code, draft id and remark are all taken from the first online apply only.
        lastInput = applyListOnline.get(0).getUniqueCode();
        draftId = applyListOnline.get(0).getDraftId();
        applyRemark = applyListOnline.get(0).getRemark();
        applyList = new ArrayList<StockInApply>(applyListOnline);
        // This is a new list holding the same detail objects, so the ids assigned below also
        // appear in detailList.
        detailList2 = new ArrayList<StockInDetail>(detailList);
        locatorDetailMap = new LinkedHashMap<String, Map<String, List<StockInDetail>>>();
        serialNumberMap = new HashMap<String, Map<String, List<SerialNumber>>>();
        boxGroups = new LinkedHashMap<String, Map<String, List<StockInDetail>>>();
        // Groups lines by detail key, then by locator id, in insertion order. Lines missing a
        // detail id get one first, so later matching by detail id works.
        for (StockInDetail detail : detailList2) {
            if (StringUtils.isEmpty(detail.getDetailId())) {
                detail.setDetailId(IdGenerator.generateId());
            }
            Map<String, List<StockInDetail>> eachDetailMap = locatorDetailMap.get(buildDetailKey3(detail));
            if (eachDetailMap == null) {
                eachDetailMap = new LinkedHashMap<String, List<StockInDetail>>();
            }
            List<StockInDetail> eachDetailList = eachDetailMap.get(detail.getLocatorId());
            if (eachDetailList == null) {
                eachDetailList = new ArrayList<StockInDetail>();
            }
            eachDetailList.add(detail);
            eachDetailMap.put(detail.getLocatorId(), eachDetailList);
            locatorDetailMap.put(buildDetailKey3(detail), eachDetailMap);
        }
        // Runs after the maps are rebuilt. Serial and box maps start empty for a draft.
        loadOwnerPolicy();
    }

    private void fetchSkuByDetail(StockInDetail stockInDetail) {
        skuRepository.loadSkuListByKeyCode(stockInDetail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
            @Override
            public void onError(int errorCode, String errMessage) {
                markGoodsInfoChecked(null, stockInDetail);
            }
            @Override
            public void onSuccess(GetSkuListResponse response) {
                List<Sku> skus = response.getSkuList();
                // Only an exact single match counts. No match, several matches or an error all
                // pass null.
                if (skus != null && skus.size() == 1) {
                    markGoodsInfoChecked(skus.get(0), stockInDetail);
                } else {
                    markGoodsInfoChecked(null, stockInDetail);
                }
            }
        });
    }

    /**
     * Copies the source line and overlays the box rule's fields. The result is always one box of
     * normal quality, whatever the source quality.
     */
    private StockInDetail createBoxDetail(BoxRule rule, StockInDetail sourceDetail) {
        if (rule == null) {
            return null;
        }
        StockInDetail result = BeanCopyUtils.deepCopy(sourceDetail);
        result.setBoxType(rule.getBoxType());
        result.setBoxRuleId(rule.getRuleId());
        result.setBoxCode(rule.getBoxCode());
        result.setSkuTypeNum(rule.getSkuTypeNum());
        result.setSkuNum(rule.getSkuNum());
        result.setBoxSpec(rule.getBoxSpec());
        result.setBoxTime(rule.getBoxTime());
        result.setBoxer(rule.getBoxer());
        result.setBoxStatus(rule.getBoxStatus());
        result.setSkuPic(rule.getPic());
        result.setBoxUnit(rule.getBoxUnit());
        result.setUnit(rule.getUnit());
        result.setEnableInBatchSn(rule.getEnableInBatchSn());
        result.setEnableProduceBatchSn(rule.getEnableProduceBatchSn());
        result.setType(LocInvType.BOX.key);
        result.setStockNum(String.valueOf(1));
        result.setInventoryProperty(LocInvProperty.NORMAL.key);
        return result;
    }

}
