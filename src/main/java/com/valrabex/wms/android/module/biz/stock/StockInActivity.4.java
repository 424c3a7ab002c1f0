package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.StockInApplyLists;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuProperty;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.GetInventoryInOverChargeInfoResponse;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInDialogConfig;
import com.valrabex.wms.android.model.stock.StockInGoodsCheckType;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.wln.VideoMonitorRecordType;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.video.monitor.VideoMonitor;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager2;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stock-in screen. It keeps stock-in details grouped by apply, sku and locator, checks goods info
 * on scan, and hands stocked rows to the normal-mode guide screen.
 */
public class StockInActivity extends BaseActivity {

    private StockInDetail pendingDetail;
    private BoxRule currentBoxRule;
    private int applyType;
    private CustomAlertDialog alertDialog;
    private CustomAlertDialog confirmDialog;
    private SkuService skuRepository;
    private Map<String, StockInApply> applyMap;
    private StockInApi overChargeRepository;
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;
    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;
    private VideoMonitorManager bizRecordReporter;
    private Map<String, List<StockInDetail>> detailsByApply;
    private boolean applyDialogShown;
    private Map<String, List<StockInDetail>> backupDetailMap;
    private Map<String, Map<String, Map<String, Integer>>> detailNumMap;
    private boolean dirty;
    private int produceBatchVerifyMode;
    private boolean enableDiffInApply;
    private int batchLimit;
    private boolean isGuideViewMode;
    private List<StockInProduceBatch> produceBatches;
    private boolean searchSkuByKeyword;
    private boolean excessReceivingCheck;

    @BindView()
    TextView mTvRight;

    private List<Integer> checkTypes;
    private String draftId;
    private int notifyMode = StockInDialogConfig.NOTIFY_EVERYTIME.key;
    private int onMode;
    private int scanMode = ScanMode.BAR_CODE.key;

    /**
     * Only applyType travels in the Intent. It comes from the first apply and is -1 when the list
     * is null or empty or that apply has no type. The applies themselves are posted on the default
     * EventBus right after the start call.
     */
    public static void startWithApplies(Context context, List<StockInApply> applies) {
        Integer applyType = applies != null && applies.size() > 0 ? applies.get(0).getApplyType() : null;
        int type = applyType != null ? applyType : -1;
        Intent intent = new Intent(context, StockInActivity.class);
        intent.putExtra("applyType", type);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new StockInApplyLists(applies, null, null));
    }

    public static void startWithApply(Context context, StockInApply apply) {
        List<StockInApply> applies = new ArrayList<>();
        applies.add(apply);
        startWithApplies(context, applies);
    }

    /**
     * The applies and details go in the second and third slots of the event, so the receiver can
     * tell this entry point from startWithApplies.
     */
    public static void startWithApplyDetails(Context context, List<StockInApply> applies, List<StockInDetail> details) {
        Integer applyType = applies != null && applies.size() > 0 ? applies.get(0).getApplyType() : null;
        int type = applyType != null ? applyType : -1;
        Intent intent = new Intent(context, StockInActivity.class);
        intent.putExtra("applyType", type);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new StockInApplyLists(null, applies, details));
    }

    /**
     * Returns one WLN record per apply id, skipping ids whose record is missing or of another
     * type. The result is empty while input is pending or there are no applies.
     */
    private List<WLNVideoBizRecord> getWlnVideoRecords() {
        if (hasPendingInput()) {
            return Collections.emptyList();
        }
        Set<String> applyIds = applyMap != null ? applyMap.keySet() : null;
        if (applyIds == null || applyIds.size() == 0) {
            return Collections.emptyList();
        }
        List<WLNVideoBizRecord> records = new ArrayList<>();
        for (String applyId : applyIds) {
            BaseVideoBizRecord record = bizRecordReporter.getBizRecord(VideoMonitorType.WLN.type, applyId);
            if (record instanceof WLNVideoBizRecord) {
                records.add((WLNVideoBizRecord) record);
            }
        }
        return records;
    }

    /**
     * The right action is highlighted only when locator rows exist, in NORMAL mode no apply has a
     * locator conflict, there is no illegal SN and there is no produce-batch mismatch.
     */
    private void refreshRightColor() {
        boolean isEnable;
        if (locatorDetailMap != null && locatorDetailMap.size() > 0) {
            isEnable = true;
            if(onMode == StockInOnMode.NORMAL.key){
                List<StockInDetail> details = collectDetails(true);
                if(details.size() > 0) {
                    for (StockInDetail detail : details) {
                        StockInApply apply = applyMap.get(detail.getApplyId());
                        if (apply != null) {
                            // The conflict is checked against the apply's own locator, not the
                            // detail's.
                            String error = checkLocatorConflict(apply, new Locator(apply.getLocatorId(), apply.getLocatorCode()), true);
                            if (StringUtils.isNotEmpty(error)) {
                                isEnable = false;
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            isEnable = false;
        }
        // Because of short-circuit evaluation, hasIllegalSn and scrollToProduceBatchMismatch run
        // only when the earlier conditions held.
        if(isEnable && !hasIllegalSn() && !scrollToProduceBatchMismatch()){
            isEnable = true;
        }else{
            isEnable = false;
        }
        mTvRight.setTextColor(isEnable ? getResources().getColor(R.color.white) : getResources().getColor(R.color.white_deep));
    }

    private void onConfirmDialogPositive(View view) {
        // The dialog is dismissed before the produce batches are applied.
        confirmDialog.dismiss();
        applyProduceBatches();
    }

    /**
     * Returns the enabled check types this sku fails, or an empty list when no check type is
     * configured. A missing weight or volume counts as zero and fails.
     */
    private List<Integer> getIllegalCheckTypes(Sku sku) {
        List<Integer> illegalTypes = new ArrayList<>();
        if (checkTypes != null && checkTypes.size() > 0) {
            if (checkTypes.contains(StockInGoodsCheckType.WEIGHT.key)) {
                BigDecimal weight = StringUtils.isNotEmpty(sku.getWeight()) ? NumberFormatUtils.parseDecimal(sku.getWeight()) : BigDecimal.ZERO;
                if (weight.compareTo(BigDecimal.ZERO) <= 0) {
                    illegalTypes.add(StockInGoodsCheckType.WEIGHT.key);
                }
            }
            if (checkTypes.contains(StockInGoodsCheckType.VOLUME.key)) {
                BigDecimal volume = StringUtils.isNotEmpty(sku.getVolume()) ? NumberFormatUtils.parseDecimal(sku.getVolume()) : BigDecimal.ZERO;
                if (volume.compareTo(BigDecimal.ZERO) <= 0) {
                    illegalTypes.add(StockInGoodsCheckType.VOLUME.key);
                }
            }
            if (checkTypes.contains(StockInGoodsCheckType.SALE_PRICE.key)) {
                if (sku.getSalePrice() <= 0) {
                    illegalTypes.add(StockInGoodsCheckType.SALE_PRICE.key);
                }
            }
            // The property check passes only if at least one property has both a name and a value.
            // A null or empty list fails.
            if (checkTypes.contains(StockInGoodsCheckType.EXT_PROP.key)) {
                List<SkuProperty> skuProperties = sku.getPropertyList();
                if (skuProperties != null && skuProperties.size() != 0) {
                    boolean isLegal = true;
                    for (SkuProperty skuProperty : skuProperties) {
                        if (StringUtils.isNotEmpty(skuProperty.getPropertyName()) && StringUtils.isNotEmpty(skuProperty.getPropertyValue())) {
                            isLegal = false;
                            break;
                        }
                    }
                    if (isLegal) {
                        illegalTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                    }
                } else {
                    illegalTypes.add(StockInGoodsCheckType.EXT_PROP.key);
                }
            }
        }
        return illegalTypes;
    }

    /**
     * The check is skipped when no check type is set or the detail was already checked. Otherwise
     * it reuses a result from a row of the same sku, first with the same inventory property and
     * then with the other one, and only then queries the sku.
     */
    private void checkGoodsInfo(StockInDetail detail, BoxRule boxRule) {
        if (checkTypes == null || checkTypes.size() == 0 || detail.getIsGoodsInfoChecked()) {
            handleScannedDetail(detail, boxRule);
            return;
        }
        boolean isChecked = false;
        Map<String, List<StockInDetail>> skuDetails = detailsBySku != null ? detailsBySku.get(detail.getSkuId()) : null;
        String inventoryProperty = String.valueOf(detail.getInventoryProperty());
        List<StockInDetail> details = skuDetails != null ? skuDetails.get(inventoryProperty) : null;
        if (details != null && details.size() > 0) {
            for (StockInDetail stockInDetail : details) {
                if (stockInDetail.getIsGoodsInfoChecked()) {
                    detail.setIsGoodsInfoChecked(true);
                    detail.setIsGoodsInfoIllegal(stockInDetail.getIsGoodsInfoIllegal());
                    isChecked = true;
                    break;
                }
            }
        }
        if (!isChecked) {
            // Reuse the check result of the same sku with the other inventory property
            String newInventoryProperty;
            // Any property other than DEFECTIVE falls back to DEFECTIVE rows.
            if (detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                newInventoryProperty = String.valueOf(LocInvProperty.NORMAL.key);
            } else {
                newInventoryProperty = String.valueOf(LocInvProperty.DEFECTIVE.key);
            }
            details = skuDetails != null ? skuDetails.get(newInventoryProperty) : null;
            if (details != null && details.size() > 0) {
                for (StockInDetail stockInDetail : details) {
                    if (stockInDetail.getIsGoodsInfoChecked()) {
                        detail.setIsGoodsInfoChecked(true);
                        detail.setIsGoodsInfoIllegal(stockInDetail.getIsGoodsInfoIllegal());
                        isChecked = true;
                        break;
                    }
                }
            }
        }
        if (isChecked) {
            handleScannedDetail(detail, boxRule);
        } else {
            showLoading();
            skuRepository.loadSkuListByKeyCode(detail.getSkuCode(), null, new ResponseCallback<GetSkuListResponse>(this) {
                @Override
                public void onSuccess(GetSkuListResponse response) {
                    List<Sku> skuList = response.getSkuList();
                    // Only an exact single match is used. No match, several matches or an error
                    // all continue the scan with the detail left unchecked.
                    if (skuList != null && skuList.size() == 1) {
                        onGoodsInfoChecked(skuList.get(0), detail, boxRule);
                    } else {
                        onGoodsInfoChecked(null, detail, boxRule);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    onGoodsInfoChecked(null, detail, boxRule);
                }
            });
        }
    }

    /**
     * Keyword lookup runs only in bar-code mode with keyword search on. Other cases normalize the
     * list directly, which is null when it comes from scanCode.
     */
    private void handleScan(List<StockInDetail> list, String keyword) {
        if (searchSkuByKeyword && scanMode == ScanMode.BAR_CODE.key) {
            loadSkuList(keyword, list);
        } else {
            normalizeSkus(list, null);
        }
    }

    private void onGoodsInfoChecked(Sku sku, StockInDetail detail, BoxRule boxRule) {
        // This balances the showLoading in checkGoodsInfo, which is also why the null-sku path
        // comes through here.
        hideLoading();
        if (sku == null) {
            handleScannedDetail(detail, boxRule);
            return;
        }
        List<Integer> illegalTypes = getIllegalCheckTypes(sku);
        detail.setIsGoodsInfoChecked(true);
        detail.setIsGoodsInfoIllegal(illegalTypes.size() > 0);
        // With NEVER_NOTIFY the illegal flag is still recorded, but no dialog is shown. When the
        // dialog is shown, handleScannedDetail is not called here, and the detail and box rule
        // wait in pendingDetail and currentBoxRule.
        if (illegalTypes.size() != 0 && notifyMode != StockInDialogConfig.NEVER_NOTIFY.key) {
            pendingDetail = detail;
            currentBoxRule = boxRule;
            alertDialog.setMessage(buildCheckTypeMessage(sku, illegalTypes));
            alertDialog.show();
        } else {
            handleScannedDetail(detail, boxRule);
        }
    }

    /**
     * Builds one guide row set per detail whose stocked number is positive and stores each row's
     * group under keys "1", "2" and so on. It returns with a toast when nothing qualifies.
     */
    private void startNormalModeGuide() {
        List<StockInDetail> details = collectDetails(true);
        List<StockInApply> applies = collectApplies(details);
        List<StockInDetail> guideDetails = new ArrayList<>();
        Map<String, List<StockInDetail>> guideDetailMap = new HashMap<>();
        if (details.size() > 0) {
            for (StockInDetail detail : details) {
                int stockNum = NumberUtil.parseInt(detail.getStockNum());
                if (stockNum <= 0) {
                    continue;
                }
                List<StockInDetail> applyDetails = detailsByApply != null ? detailsByApply.get(buildDetailKey3(detail)) : null;
                // locatorDetailMap must be non-null here, because it is read without a null check.
                Map<String, List<StockInDetail>> locatorDetails = locatorDetailMap.get(buildDetailKey3(detail));
                List<StockInDetail> defaultDetails = locatorDetails != null ? locatorDetails.get("0000") : null;
                List<StockInDetail> backupDetails = backupDetailMap != null ? backupDetailMap.get(buildDetailKey3(detail)) : null;
                boolean isSameAsBackup;
                // The previous guide rows are reused only if the "0000" group and its backup each
                // hold exactly one row of the same type with the same box rule (BOX) or the same
                // sku (SKU).
                if (applyDetails != null && applyDetails.size() > 0 && backupDetails != null && defaultDetails != null
                        && backupDetails.size() == defaultDetails.size() && defaultDetails.size() == 1) {
                    StockInDetail defaultDetail = defaultDetails.get(0);
                    StockInDetail backupDetail = backupDetails.get(0);
                    isSameAsBackup = defaultDetail.getType() == backupDetail.getType() && (defaultDetail.getType() == LocInvType.BOX.key
                            && defaultDetail.getBoxRuleId().equals(backupDetail.getBoxRuleId())
                            || defaultDetail.getType() == LocInvType.SKU.key && defaultDetail.getSkuId().equals(backupDetail.getSkuId()));
                } else {
                    isSameAsBackup = false;
                }
                if (isSameAsBackup) {
                    // Top up or trim the previous guide rows so their total matches the stocked quantity
                    List<StockInDetail> keptDetails = new ArrayList<>();
                    int totalNum = 0;
                    for (StockInDetail item : applyDetails) {
                        totalNum += NumberUtil.parseInt(item.getTotalNum());
                    }
                    if (totalNum < stockNum) {
                        StockInDetail lastDetail = applyDetails.get(applyDetails.size() - 1);
                        lastDetail.setTotalNum(String.valueOf(NumberUtil.parseInt(lastDetail.getTotalNum()) + (stockNum - totalNum)));
                        keptDetails = new ArrayList<>(applyDetails);
                    } else if (totalNum > stockNum) {
                        int surplus = totalNum - stockNum;
                        for (int i = applyDetails.size() - 1; i >= 0; i--) {
                            StockInDetail item = applyDetails.get(i);
                            int itemNum = NumberUtil.parseInt(item.getTotalNum());
                            if (itemNum <= surplus) {
                                surplus -= itemNum;
                            } else {
                                if (surplus > 0) {
                                    boolean isFullyStocked = item.getTotalNum().equals(item.getStockNum());
                                    item.setTotalNum(String.valueOf(itemNum - surplus));
                                    // A row that was fully stocked stays fully stocked after
                                    // trimming.
                                    if (isFullyStocked) {
                                        item.setStockNum(item.getTotalNum());
                                    }
                                    surplus = 0;
                                }
                                keptDetails.add(0, item);
                            }
                        }
                    } else {
                        keptDetails = new ArrayList<>(applyDetails);
                    }
                    List<StockInDetail> copies = new ArrayList<>();
                    for (StockInDetail item : keptDetails) {
                        StockInDetail copy = BeanCopyUtils.deepCopy(detail);
                        copy.setLocatorId(item.getLocatorId());
                        copy.setLocatorCode(item.getLocatorCode());
                        copy.setLocatorRoutePriority(item.getLocatorRoutePriority());
                        copy.setTotalNum(item.getTotalNum());
                        copy.setStockNum(item.getStockNum());
                        // Each copy counts as stocked only when its stock number equals its total.
                        // Otherwise its stock number is reset to 0.
                        if (!copy.getTotalNum().equals(copy.getStockNum())) {
                            copy.setStockNum(String.valueOf(0));
                        }
                        copies.add(copy);
                    }
                    guideDetails.addAll(copies);
                } else {
                    // Without a matching backup, one row holds the whole stocked number with no
                    // locator and nothing yet stocked.
                    StockInDetail copy = BeanCopyUtils.deepCopy(detail);
                    copy.setTotalNum(String.valueOf(stockNum));
                    copy.setStockNum(String.valueOf(0));
                    copy.setLocatorId(null);
                    copy.setLocatorCode(null);
                    guideDetails.add(copy);
                }
                // The current "0000" group is saved so the next guide run can compare against it.
                // The check sees every row gathered so far, not just this detail's.
                if (guideDetails.size() > 0) {
                    if (backupDetailMap == null) {
                        backupDetailMap = new HashMap<>();
                    }
                    backupDetailMap.put(buildDetailKey3(detail), defaultDetails);
                }
            }
            // Group keys are 1-based guide positions. A row with no "0000" group gets no entry, so
            // keys can skip numbers.
            if (guideDetails.size() > 0) {
                for (int i = 0; i < guideDetails.size(); i++) {
                    StockInDetail detail = guideDetails.get(i);
                    List<StockInDetail> groupDetails = new ArrayList<>();
                    Map<String, List<StockInDetail>> locatorDetails = locatorDetailMap.get(buildDetailKey3(detail));
                    List<StockInDetail> defaultDetails = locatorDetails != null ? locatorDetails.get("0000") : null;
                    if (defaultDetails != null) {
                        if (defaultDetails.size() > 1) {
                            for (StockInDetail item : defaultDetails) {
                                StockInDetail copy = BeanCopyUtils.deepCopy(item);
                                String itemStockNum = item.getStockNum();
                                // A positive stock number replaces the copy's total. An empty or
                                // non-positive one keeps the original total.
                                if (StringUtils.isNotEmpty(itemStockNum) && NumberUtil.parseInt(itemStockNum) > 0) {
                                    copy.setTotalNum(itemStockNum);
                                }
                                groupDetails.add(copy);
                            }
                        } else if (defaultDetails.size() == 1 && defaultDetails.get(0).getType() == LocInvType.BOX.key) {
                            StockInDetail copy = BeanCopyUtils.deepCopy(defaultDetails.get(0));
                            copy.setLocatorCode(detail.getLocatorCode());
                            copy.setLocatorId(detail.getLocatorId());
                            String copyStockNum = copy.getStockNum();
                            if (StringUtils.isNotEmpty(copyStockNum) && NumberUtil.parseInt(copyStockNum) > 0) {
                                copy.setTotalNum(copyStockNum);
                            }
                            // A BOX copy is marked fully stocked only when its guide row is.
                            if (detail.getTotalNum().equals(detail.getStockNum())) {
                                copy.setStockNum(copy.getTotalNum());
                            }
                            groupDetails.add(copy);
                        } else {
                            groupDetails.add(detail);
                        }
                    }
                    if (groupDetails.size() > 0) {
                        guideDetailMap.put(String.valueOf(i + 1), groupDetails);
                    }
                }
            }
        }
        if (guideDetails.size() <= 0) {
            FeedbackUtils.showToast(this, 2131757433, 0);
            return;
        }
        // The WLN monitor can block the guide start when its pre-submit validation fails.
        VideoMonitor monitor = bizRecordReporter.getMonitor(VideoMonitorType.WLN.type);
        if (monitor instanceof VideoMonitorManager2 && !((VideoMonitorManager2) monitor).validateBeforeSubmit()) {
            return;
        }
        syncApplyCodes();
        List<WLNVideoBizRecord> records = getWlnVideoRecords();
        showLoading();
        // Loading is hidden right after the start call returns, not when the guide screen
        // finishes.
        NormalModeStockInGuideOnActivity.start(this, StockInType.NORMAL.key, applyType, applyDialogShown, draftId, excessReceivingCheck, applies, guideDetails,
                VideoMonitorRecordType.PDA_IN_STOCK_IN.type, records, guideDetailMap);
        hideLoading();
    }

    private void scanCode(String keyword) {
        handleScan(null, keyword);
    }

    /**
     * On success checkOverCharge decides what happens next. A failed lookup goes straight to
     * stock-in without the over-charge check.
     */
    private void fetchOverChargeInfo(final List<StockInApply> applies, final List<StockInDetail> details) {
        showLoading();
        overChargeRepository.getInventoryInOverChargeInfo(applies, details, new ResponseCallback<GetInventoryInOverChargeInfoResponse>(this) {
            @Override
            public void onSuccess(GetInventoryInOverChargeInfoResponse response) {
                checkOverCharge(applies, details, response.getInventoryInOverChargeInfoList());
            }

            @Override
            public void onError(int errorCode, String message) {
                goToStockIn(applies, details);
            }
        });
    }

}
