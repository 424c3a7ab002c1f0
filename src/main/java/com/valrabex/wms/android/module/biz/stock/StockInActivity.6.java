package com.valrabex.wms.android.module.biz.stock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.data.local.AccountStore;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInBizType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.ChooseConditionDialog;
import com.valrabex.wms.android.module.biz.common.ChooseDateDialog;
import com.valrabex.wms.android.module.biz.common.SkuNumEditDialog;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 入库入口
 */

public class StockInActivity extends BaseActivity {

    private StockInDetail currentDetail;

    /**
     * 有差异允许超过申请数入库
     */
    private boolean allowOverStock;

    private boolean enableDefective;
    private boolean allowDefective;
    private boolean defectiveOnlyInLocator;

    private boolean enableContainerIn;

    /**
     * 允许多规格作业
     */
    private boolean enableMultiUnit;

    /**
     * 入库申请单允许差异入库
     */
    private boolean enableDiffInApply;

    private int batchLimit;

    private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    private SimpleDateFormat dateFormat;

    private BarCodeIndex<StockInDetail> detailAnalyzer;
    private StockInApi overChargeRepository;

    private Map<String, StockInApply> applyMap;

    private List<StockInApply> applyList;

    private List<StockInDetail> detailList2;
    private Map<String, List<StockInDetail>> detailsByApplyId;
    private Map<String, List<StockInDetail>> detailsByApply;
    private Map<String, Map<String, List<StockInDetail>>> boxGroups;
    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;

    private VideoMonitorManager bizRecordReporter;

    private Map<String, List<StockInDetail>> detailsByKey;
    private Map<String, Map<String, Map<String, Integer>>> applyCounts;
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;

    private boolean enableMedicalIndustry;

    private int onMode;
    /**
     * Both the selected mode and the saved mode start at the normal mode. They stay equal until
     * the mode is reloaded.
     */
    private int currentMode = onMode = StockInOnMode.NORMAL.key;
    private ChooseConditionDialog modeDialog;
    private List<BaseModel> modelList;
    private boolean checkSerialNumber;

    private boolean enableMatchProduceSn;
    private boolean batchSnEnabled;
    private boolean excessReceivingCheck;
    private double excessReceivingNum;
    @BindView(R.id.tv_mode)
    TextView mTvMode;
    private int scanMode = ScanMode.BAR_CODE.key;
    private boolean dirty;
    private boolean stockInFlag;

    /**
     * 禁止收货规则
     */
    private int produceBatchVerifyMode;

    private boolean enableScanSnRegist;
    private BarCodeIndex<StockInDetail> batchAnalyzer;
    private ChooseConditionDialog scanModeDialog;
    private boolean canEditSn;
    private boolean editing;
    private List<Integer> checkTypes;
    private SkuNumEditDialog skuNumDialog;
    private ChooseDateDialog dateDialog;
    private int invProperty = LocInvProperty.NORMAL.key;
    private boolean enable3PL;
    private StorageOwnerPolicy ownerPolicy;
    private boolean applyDialogShown;
    private List<StockInApply> applyListOnline;
    private boolean batchFromStockOut;

    private StockInDetailAdapter detailAdapter;
    private int applyType;

    /**
     * This does nothing until the adapter exists, so it must be called again once the adapter is
     * created.
     */
    private void updateAdapterFlags() {
        if (detailAdapter != null) {
            detailAdapter.setShowOwner(enable3PL);
            detailAdapter.setLabelMode(enableContainerIn);
            detailAdapter.setShowDefectiveLocator(enableDefective);
        }
    }

    /**
     * This parameter hides the field of the same name. Any illegal check type marks the detail
     * illegal. A detail found in modelList is redrawn alone; otherwise the whole list is
     * refreshed.
     */
    private void markGoodsInfoChecked(Sku sku, StockInDetail currentDetail) {
        if (sku == null) {
            return;
        }
        List<Integer> types = getIllegalCheckTypes(sku);
        currentDetail.setIsGoodsInfoChecked(true);
        currentDetail.setIsGoodsInfoIllegal(types.size() > 0);
        int index = -1;
        if (modelList != null && modelList.size() > 0) {
            index = modelList.indexOf(currentDetail);
        }

        if (index > -1) {
            detailAdapter.notifyItemChanged(index);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }

    private void openDetailEditor(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        // Order matters here. A detail that is both batch-SN and SN managed must be merged before
        // the plain SN check would send it to serial input.
        if (isProduceBatchOnly(detail)) {
            mergeDetail(detail);
        } else if (isSnManaged(detail)) {
            openSerialInput(detail);
        } else if (isProduceBatchSku(detail)) {
            mergeDetail(detail);
        } else {
            if (detail.getIsContainBox()) {
                String key = buildDetailKey3(detail);
                Map<String, List<StockInDetail>> groupDetails = locatorDetailMap.get(key);
                if (groupDetails == null || groupDetails.size() == 0) {
                    return;
                }
                List<StockInDetail> details = new ArrayList<>();
                for (List<StockInDetail> list : groupDetails.values()) {
                    if (list == null || list.size() == 0) {
                        continue;
                    }
                    details.addAll(list);
                }
                // A diff SKU or allowed over-stock passes null, so the box editor gets no upper
                // bound. Otherwise the real balance number is the cap.
                boolean isOverCharge = detail.getIsDiffSku() || allowOverStock;
                String applyId = detail.getApplyId();
                Map<String, Map<String, Integer>> applyCountMap = applyCounts != null ? applyCounts.get(applyId) : null;
                EditStockInDetailBoxNumActivity.start(this, enableDefective, isOverCharge ? null : Integer.valueOf(NumberUtil.toInt(detail.getRealBalanceNum())), details, applyCountMap);
            } else {
                String locatorCode = null;
                // The locator code comes from the apply of currentDetail. It stays null when there
                // is no apply id or the apply is not in applyMap.
                String applyId = currentDetail.getApplyId();
                if (StringUtils.isNotEmpty(applyId) && applyMap != null) {
                    StockInApply apply = applyMap.get(applyId);
                    locatorCode = apply != null ? apply.getLocatorCode() : null;
                }
                int remainingNum = getRemainingNum(detail);
                skuNumDialog.setAllowExceed(detail.getIsDiffSku() || allowOverStock);
                // Input is limited to the range 0 to the remaining number. The hint shows that
                // number. Going over the limit is allowed only as setAllowExceed states.
                skuNumDialog.setLimit(0, remainingNum, getString(2131757442) + remainingNum);
                skuNumDialog.showSku(locatorCode, detail.getStockNum(), detail);
            }
        }
    }

    private void showStockInModeDialog() {
        // Both mode fields take the value returned by getPendingStockInCount, which is then used
        // as a StockInOnMode key. If no listed mode matches, index is -1 and is passed to setItems
        // as is.
        currentMode = onMode = overChargeRepository.getPendingStockInCount();
        List<String> items = new ArrayList<>();
        StockInOnMode[] on = StockInOnMode.values();
        for (StockInOnMode stockInOnMode : on) {
            items.add(stockInOnMode.getValue(this));
        }
        int index = items.indexOf(StockInOnMode.getValueByKey(this, onMode));
        modeDialog.setItems(items, index);
        updateOnMode();
    }

    /**
     * An apply without an id is left untouched. Otherwise it is removed from both lists and from
     * every map keyed by applyId.
     */
    private void removeApply(StockInApply apply) {
        if (apply == null) {
            return;
        }
        String applyId = apply.getApplyId();
        if (StringUtils.isEmpty(applyId)) {
            return;
        }
        if (applyList != null) {
            applyList.remove(apply);
        }

        if (modelList != null) {
            modelList.remove(apply);
        }

        if (applyMap != null) {
            applyMap.remove(applyId);
        }
        if (detailsByKey != null) {
            detailsByKey.remove(applyId);
        }
        if (detailsByApplyId != null) {
            detailsByApplyId.remove(applyId);
        }
    }

    private void submitDetail(StockInDetail detail) {
        // Stock-in is blocked only when over-stock is not allowed, the SKU is not a diff SKU, and
        // nothing remains.
        if (!allowOverStock && !detail.getIsDiffSku() && getRemainingNum(detail) <= 0) {
            FeedbackUtils.showToastRes(this, 2131757448, 0);
            return;
        }
        openStockInGuide(detail, null, false);
    }

    /**
     * The first apply comes from the online list when the apply dialog was shown, and from the
     * local list otherwise. A non-null list must not be empty, because get(0) is called without a
     * size check.
     */
    private void applyOwnerPolicy2(StorageOwnerPolicy policy) {
        StockInApply apply = null;
        if (applyDialogShown) {
            if (applyListOnline != null) {
                apply = applyListOnline.get(0);
            }
        } else {
            if (applyList != null) {
                apply = applyList.get(0);
            }
        }
        // Nothing is updated unless an apply exists and the ownerPolicy field is set. The excess
        // types come from the policy parameter, and the receiving check comes from the field.
        if (apply != null && ownerPolicy != null) {
            StoragePolicy storagePolicy = AccountStore.getStoragePolicy();
            String excessVal = policy != null ? policy.getExcessStockInApplyType() : "";
            String diffVal = storagePolicy != null ? storagePolicy.getDiffStockInApplyType() : "";
            List<String> excessList = StringUtils.splitByComma(excessVal);
            List<String> diffList = StringUtils.splitByComma(diffVal);
            // The apply type is matched as a decimal string against the comma lists. For example,
            // type 3 matches "1,3" but not "13".
            String applyTypeStr = String.valueOf(apply.getApplyType());
            allowOverStock = excessList.contains(applyTypeStr);
            // 只有超额允许过账后才会有入库校验
            excessReceivingCheck = ownerPolicy != null && ownerPolicy.getExcessRecevingCheck() == 1 && allowOverStock;
            // The excess ratio stays 0 unless over-stock is allowed.
            excessReceivingNum = ownerPolicy != null && allowOverStock ? ownerPolicy.getExcessRecevingCheckNum() : 0;
            enableDiffInApply = storagePolicy != null && diffList.contains(applyTypeStr);
            checkTypes = ownerPolicy != null ? ownerPolicy.getCheckInBillGoodsInfoTypes() : null;
            if (detailAdapter != null) {
                detailAdapter.setRatio(excessReceivingCheck, excessReceivingNum);
            }
        }
    }

    private void removeDetails(List<StockInDetail> details) {
        if (details == null || details.size() == 0) {
            return;
        }
        for (StockInDetail detail : details) {
            if (detailList2 != null) {
                detailList2.remove(detail);
            }
            if (modelList != null) {
                modelList.remove(detail);
            }
            if (detailsByApply != null) {
                String key = buildDetailKey3(detail);
                detailsByApply.remove(key);
            }
            if (locatorDetailMap != null) {
                locatorDetailMap.remove(buildDetailKey3(detail));
            }
            if (boxGroups != null) {
                String key = buildDetailKey3(detail);
                boxGroups.remove(key);
            }
            // removeList collects the entries that stay, meaning those whose key3 differs from the
            // removed detail, ignoring case. That list replaces the old one under the same key.
            if (detailsByKey != null) {
                String key = buildDetailKey(detail);
                List<StockInDetail> detailList = detailsByKey.get(key);
                if (detailList != null && detailList.size() > 0) {
                    List<StockInDetail> removeList = new ArrayList<>();
                    for (StockInDetail stockInDetail : detailList) {
                        String key3 = buildDetailKey3(stockInDetail);
                        if (key3.equalsIgnoreCase(buildDetailKey3(detail))) {
                            continue;
                        }
                        removeList.add(stockInDetail);
                    }
                    detailsByKey.put(key, removeList);
                }
            }
            if (detailsBySku != null) {
                Map<String, List<StockInDetail>> invMap = detailsBySku.get(detail.getSkuId());
                if (invMap == null) {
                    invMap = new HashMap<>();
                }
                List<StockInDetail> skuDetailList = invMap.get(String.valueOf(detail.getInventoryProperty()));
                if (skuDetailList != null && skuDetailList.size() > 0) {
                    List<StockInDetail> skuRemoveList = new ArrayList<>();
                    for (StockInDetail stockInDetail : skuDetailList) {
                        String key3 = buildDetailKey3(stockInDetail);
                        if (key3.equalsIgnoreCase(buildDetailKey3(detail))) {
                            continue;
                        }
                        skuRemoveList.add(stockInDetail);
                    }
                    invMap.put(buildDetailKey(detail), skuRemoveList);
                }
                detailsBySku.put(String.valueOf(detail.getInventoryProperty()), invMap);
            }
            if (detailAnalyzer != null) {
                detailAnalyzer.remove(detail);
            }
            if (batchAnalyzer != null) {
                batchAnalyzer.remove(detail);
            }
        }
    }

    /**
     * True only when the detail is both a batch-SN SKU and SN managed.
     */
    private boolean isProduceBatchOnly(Sku sku) {
        return isProduceBatchSku(sku) && isSnManaged(sku);
    }

    /**
     * Builds cascading year, month and day lists from five years before the initial date up to
     * that date. For year Y this gives six years, Y-5 to Y. The first year starts at the initial
     * month and day, and the last year ends at them. The three indices point at the initial date,
     * which is the last entry at each level.
     */
    private void initDatePicker(long initialTime) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(initialTime);
        int index1;
        int index2;
        int index3;
        int year = startDate.get(Calendar.YEAR);
        int month = startDate.get(Calendar.MONTH);
        int day = startDate.get(Calendar.DATE);
        int minYear = year - 5;

        List<String> option1List = new ArrayList<>();
        List<List<String>> option2List = new ArrayList<>();
        List<List<List<String>>> option3List = new ArrayList<>();
        SimpleDateFormat yearFt = new SimpleDateFormat("yyyy" + getString(2131756547), Locale.getDefault());
        SimpleDateFormat monthFt = new SimpleDateFormat("MM" + getString(2131756068), Locale.getDefault());
        SimpleDateFormat dayFt = new SimpleDateFormat("dd" + getString(2131755783), Locale.getDefault());
        index1 = 0;
        index2 = 0;
        index3 = 0;
        for (int i = minYear; i <= year; i++) {
            startDate.set(Calendar.YEAR, i);
            option1List.add(yearFt.format(startDate.getTime()));
            if (i == year) {
                index1 = option1List.size() - 1;
            }

            List<String> option2SubList = new ArrayList<>();
            List<List<String>> option3SubList = new ArrayList<>();
            int minMonth = startDate.getActualMinimum(Calendar.MONTH);
            int maxMonth = startDate.getActualMaximum(Calendar.MONTH);
            int startMonth = i == minYear ? month : minMonth;
            int endMonth = i == year ? month : maxMonth;
            for (int j = startMonth; j <= endMonth; j++) {
                startDate.set(Calendar.MONTH, j);
                option2SubList.add(monthFt.format(startDate.getTime()));
                if (i == year && j == month) {
                    index2 = option2SubList.size() - 1;
                }

                List<String> option3SubList1 = new ArrayList<>();
                int minDay = startDate.getActualMinimum(Calendar.DAY_OF_MONTH);
                int maxDay = startDate.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Only the first month of the first year starts at the initial day. Every other
                // month starts at its first day.
                int startDay = (i == minYear && j == startMonth) ? day : minDay;
                int endDay = (i == year && j == month) ? day : maxDay;
                for (int k = startDay; k <= endDay; k++) {
                    startDate.set(Calendar.DATE, k);
                    option3SubList1.add(dayFt.format(startDate.getTime()));
                    if (i == year && j == month && k == day) {
                        index3 = option3SubList1.size() - 1;
                    }
                }
                option3SubList.add(option3SubList1);
                // The day is reset to the first day before the next month is set. Otherwise a day
                // such as 31 would carry into a shorter month, and the lenient Calendar would roll
                // it into the following month.
                startDate.set(Calendar.DATE, minDay);
            }
            option2List.add(option2SubList);
            option3List.add(option3SubList);
            // The month is reset for the same reason before the year changes. The month limits for
            // the next year are then read from a valid date.
            startDate.set(Calendar.MONTH, minMonth);
        }

        dateDialog.setData(option1List, option2List, option3List, index1, index2, index3);
    }

    /**
     * The apply and its details are looked up before removeApply runs. removeApply deletes the
     * applyId entry from detailsByApplyId, so reading it afterwards would find nothing.
     */
    private void removeApplies(List<String> applyIds) {
        if (applyIds == null || applyIds.size() == 0) {
            return;
        }
        for (String key : applyIds) {
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            StockInApply apply = applyMap != null ? applyMap.get(key) : null;
            List<StockInDetail> details = detailsByApplyId != null ? detailsByApplyId.get(key) : null;
            removeApply(apply);
            removeDetails(details);
            notifyApplyRemoved(key);
        }
        // The view is refreshed once, after every listed apply has been removed.
        refreshDetail(null, false);
    }

    private boolean isProduceBatchSku(Sku sku) {
        return sku != null && batchSnEnabled && sku.getEnableProduceBatchSn();
    }

    /**
     * Bar code is always offered first. With one mode the selector is hidden and that mode is
     * used. Otherwise the stored key is restored and falls back to the first mode when it is not
     * offered.
     */
    private void initScanModes() {
        List<String> items = new ArrayList<>();
        items.add(ScanMode.BAR_CODE.getValue(this));
        if (allowDefective) {
            items.add(ScanMode.BOX_CODE.getValue(this));
        }
        if (enableMatchProduceSn) {
            items.add(ScanMode.PRODUCE_BATCH.getValue(this));
        }
        if (items.size() == 1) {
            mTvMode.setVisibility(View.GONE);
            scanMode = ScanMode.getKeyByValue(this, items.get(0));
        } else {
            mTvMode.setVisibility(View.VISIBLE);
            scanMode = overChargeRepository.getStockInDraftCount();
            String currentValue = ScanMode.getValueByKey(this, scanMode);
            int index = items.indexOf(currentValue);
            if (index == -1) {
                scanMode = ScanMode.getKeyByValue(this, items.get(0));
                index = 0;
            }
            scanModeDialog.setItems(items, index);
        }
        updateInputHint();
        // The inventory property is reset to normal each time the scan modes are rebuilt.
        invProperty = LocInvProperty.NORMAL.key;
        updateInvPropView();
    }

    private void notifyApplyRemoved(String applyId) {
        bizRecordReporter.removeRecord(applyId);
    }

    private boolean isScanSnRegistSku(Sku sku) {
        return enableScanSnRegist && isSnManaged(sku);
    }

    private void loadPolicyFlags() {
        StockInApply o = null;
        if (applyDialogShown) {
            if (applyListOnline != null) {
                o = applyListOnline.get(0);
            }
        } else {
            if (applyList != null) {
                o = applyList.get(0);
            }
            //取第一个单据做展示与校验
        }
        if (o == null) {
            return;
        }
        // The first apply decides batchLimit. An apply type that matches none of the branches
        // leaves the previous batchLimit in place.
        Integer applyType = o.getApplyType();
        if (applyType == StockInApplyType.PURCHASE.key) {
            batchLimit = StockInBizType.PURCHASE_IN.key;
        } else if (applyType == StockInApplyType.RETURN.key || applyType == StockInApplyType.EXCHANGE.key) {
            batchLimit = StockInBizType.OUT_RETURN_IN.key;
        } else if (applyType == StockInApplyType.TRANSFER.key) {
            batchLimit = StockInBizType.TRANSFER_IN.key;
        } else if (applyType == StockInApplyType.OTHER.key) {
            batchLimit = StockInBizType.OTHER_IN.key;
        }

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        StoragePolicy storagePolicy;
        UserProfile accountConfig = warehouseConfig.getUserProfile();

        enable3PL = accountConfig != null && accountConfig.getEnable3PL();
        enableMedicalIndustry = accountConfig != null && accountConfig.getEnableMedicalIndustry();

        enableMatchProduceSn = accountConfig != null && accountConfig.getEnableMatchProduceSn();

        storagePolicy = AccountStore.getStoragePolicy();
        enableMultiUnit = storagePolicy != null && storagePolicy.getEnableOpenBasicMultiUnit();
        enableDefective = storagePolicy != null && storagePolicy.getEnableDefectiveInventory();
        defectiveOnlyInLocator = storagePolicy != null && storagePolicy.getDefectiveOnlyInDefectiveLocator();
        batchSnEnabled = storagePolicy != null && storagePolicy.getEnableProduceBatchSn();

        List<Integer> snInBillTypeList = storagePolicy != null ? storagePolicy.getInvInRegisterSnBillTypeList() : null;
        // this.applyType is the field, not the local applyType read from the first apply above.
        // Serial numbers are checked only when SN is enabled and either standard SN is on or
        // concise SN registration covers this bill type.
        checkSerialNumber = storagePolicy != null && storagePolicy.getEnableSn() && (storagePolicy.getEnableStandardSn()
                || storagePolicy.getEnableConciseSn() && storagePolicy.getInvInRegisterSn()
                && snInBillTypeList != null && snInBillTypeList.size() > 0 && snInBillTypeList.contains(this.applyType));
        // storagePolicy is non-null here because checkSerialNumber can only be true when it is.
        enableScanSnRegist = checkSerialNumber && storagePolicy.getEnableScanSnAndRegist();
        canEditSn = checkSerialNumber && storagePolicy.getEnableVerifySnPrefix();
        editing = checkSerialNumber && accountConfig != null && accountConfig.getEnableGoodsSnCustomRemark();
        enableContainerIn = storagePolicy != null && storagePolicy.getEnableUseContainerInventoryIn();
        // This local variable hides the field of the same name. It reads the process multi-unit
        // switch, not the basic multi-unit switch set above.
        boolean enableMultiUnit = storagePolicy != null && storagePolicy.getEnableProcessMultiUnit();
        String billTypes = storagePolicy != null ? storagePolicy.getCheckInBillType() : null;
        List<String> checkTypes = StringUtils.splitByComma(billTypes);
        // allowDefective needs process multi-unit. It also needs the apply type to be absent from
        // the check bill types, or that list to be empty. For example, types "1,2" with apply type
        // 3 gives true.
        allowDefective = enableMultiUnit && (checkTypes.size() == 0 || !checkTypes.contains(String.valueOf(applyType)));

        batchFromStockOut = storagePolicy != null && storagePolicy.getEnableAutoOutProduceBatch();

        notifyMode = warehouseConfig.getStockInDialogConfig();
        dirty = storagePolicy != null && storagePolicy.getEnableProduceBatchForbiddenReceiveRule();
        // Without a storage policy the verify mode defaults to forced forbid.
        produceBatchVerifyMode = storagePolicy != null ? storagePolicy.getProduceBatchForbiddenReceiveVerify() : ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key;

    }

}
