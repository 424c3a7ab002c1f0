package com.valrabex.wms.android.module.biz.stock;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.StockInSpare;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.SkuService;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.ProduceBatchForbiddenVerifyMode;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.CustomAlertDialog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class StockInActivity extends BaseActivity {

    private boolean batchSnEnabled;

    private boolean isDefectiveLocator;

    private int scanMode = ScanMode.BAR_CODE.key;

    private boolean allowZeroStock;

    /**
     * Goods ID (box rule ID for boxes) → inventory property → rows. Filled by addDetail.
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;

    private SkuService skuRepository;

    private BarCodeIndex<StockInDetail> detailAnalyzer;

    private BarCodeIndex<StockInDetail> produceBatchAnalyzer;

    /**
     * buildDetailKey → every row for that goods line across inventory properties.
     */
    private Map<String, List<StockInDetail>> detailsByKey;

    /**
     * Apply ID → its rows in display order; each row's No is its 1-based position.
     */
    private Map<String, List<StockInDetail>> detailsByApplyId;

    private Map<String, Map<String, Map<String, Integer>>> applyCounts;

    private Map<String, Map<String, List<StockInDetail>>> boxGroups;

    private int produceBatchVerifyMode;

    private boolean checkSerialNumber;

    private boolean enableDefective;

    private boolean enableContainerIn;

    private boolean enableMultiUnit;

    private boolean canEditSn;

    private boolean isLoading;

    private boolean allowOverStock;

    private VideoMonitorManager bizRecordReporter;

    private StorageOwnerPolicy ownerPolicy;

    private StockInDetailAdapter detailAdapter;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private String defectRemark;

    private List<StockInApply> applyList;

    private List<BaseModel> modelList;

    private List<StockInDetail> detailList;

    private CustomAlertDialog exitDialog;

    private CustomAlertDialog clearDialog;

    private int onMode;

    private Map<String, List<StockInDetail>> backupDetailMap;

    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;

    private void loadOwnerPolicy() {
        // The owner comes from the first apply, so a non-null applyList must not be empty.
        StockInApply apply = applyList != null ? applyList.get(0) : null;
        String ownerId = apply != null ? apply.getOwnerId() : null;
        if (StringUtils.isEmpty(ownerId)) {
            applyOwnerPolicy(null);
        } else {
            showLoading();
            storageRepository.getStorageOwnerPolicyList(Collections.singletonList(ownerId), new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

                @Override
                public void onError(int code, String error) {
                    // A failed lookup goes on with no policy instead of blocking the screen.
                    applyOwnerPolicy(null);
                }

                @Override
                public void onSuccess(GetStorageOwnerPolicyListResponse data) {
                    List<StorageOwnerPolicy> list = data.getPolicyList();
                    StorageOwnerPolicy policy = list != null && list.size() > 0 ? list.get(0) : null;
                    applyOwnerPolicy(policy);
                }
            });
        }
    }

    private void updateStockNum(StockInDetail detail, int amount) {
        int origin = NumberUtil.toInt(detail.getStockNum());
        int diff = amount - origin;
        detail.setStockNum(String.valueOf(amount));
        boolean sizeDiff = true;
        if (amount == 0) { //归零时清空序列号和生产日期
            // When a row is zeroed, its serial numbers, batches, error flags and locator are
            // dropped, so a later non-zero amount starts from a blank row.
            detail.setSnList(null);
            detail.setProduceBatchList(null);

            detail.setIsIllegal(false);

            detail.setIsSnIllegal(false);
            detail.setIsProduceBatchSnIllegal(false);
            detail.setIsContainBox(false);

            detail.setLocatorId(null);
            detail.setLocatorCode(null);
        } else {
            // For a non-zero amount the error flags are rebuilt from the current entries. One
            // illegal serial number or batch is enough to mark the whole row.
            if (isSnManaged(detail)) {
                boolean snIllegal = false;
                List<SerialNumber> snList = detail.getSnList();
                if (snList != null && snList.size() > 0) {
                    for (SerialNumber sn : snList) {
                        if (snIllegal || sn.getIsSnIllegal()) {
                            snIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsSnIllegal(snIllegal);
            }
            if (isProduceBatchSku(detail)) {
                boolean produceBatchIllegal = false;
                List<StockInProduceBatch> batchList = detail.getProduceBatchList();
                if (batchList != null && batchList.size() > 0) {
                    for (StockInProduceBatch batch : batchList) {
                        if (produceBatchIllegal || batch.getIllegal()) {
                            produceBatchIllegal = true;
                            break;
                        }
                    }
                }
                detail.setIsProduceBatchSnIllegal(produceBatchIllegal);
            }
        }
        // Rows sharing a detail key are the same goods split by inventory property. The defective
        // stock total is written onto the non-defective row; if there are several, the last one in
        // the list gets it.
        List<StockInDetail> siblingList = detailsByKey.get(buildDetailKey(detail));
        if (siblingList != null && siblingList.size() > 0) {
            StockInDetail normalDetail = null;
            int defectiveNum = 0;
            for (StockInDetail sibling : siblingList) {
                if (sibling.getInventoryProperty() == LocInvProperty.DEFECTIVE.key) {
                    defectiveNum = defectiveNum + NumberUtil.toInt(sibling.getStockNum());
                } else {
                    normalDetail = sibling;
                }
            }
            if (normalDetail != null) {
                normalDetail.setDefectiveStockNum(String.valueOf(defectiveNum));
            }
        }
        // With an unchanged amount nothing is passed as the changed row and the size-changed flag
        // is false.
        refreshList(diff == 0 ? null : detail, false, diff == 0 ? false : sizeDiff);
        refreshRightColor();
    }

    private void applyOwnerPolicy(StorageOwnerPolicy policy) {
        // Loading is dismissed here on every path, including when no request was sent.
        dismissLoading();
        this.ownerPolicy = policy;
        applyPolicySettings(policy);

        // Analyzers must exist before the indexes are built, because addDetail feeds each row into
        // them and skips a null analyzer.
        initAnalyzers(policy);
        buildIndexes();
        refreshDetail(null, false);
    }

    private void onClearDialogConfirm(View v) {
        clearDialog.dismiss();
        submitDetails();
    }

    private String getBoxRuleTip(BoxRule boxRule) {
        if (boxRule == null) {
            return null;
        }
        // The tip is chosen by priority: unique box type first, then serial numbers, then batch
        // serials.
        if (BoxType.UNIQUE.key == boxRule.getBoxType()) {
            return getString(2131757450);
        }
        if (boxRule.getEnableSn()) {
            return getString(2131757424);
        }
        if (boxRule.getEnableProduceBatchSn()) {
            return getString(2131757423);
        }
        return null;
    }

    /**
     * 构造二维索引key
     *
     * @param detail 入库明细
     * @return 商品ID（箱规ID）_库存属性
     */
    private String buildSkuPropertyKey(StockInDetail detail) {
        // Any property other than defective is folded into normal, so the key has only two forms
        // per goods: goods ID_normal or goods ID_defective.
        return StringUtils.join("_",
                detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId(), String.valueOf(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key ? detail.getInventoryProperty() : LocInvProperty.NORMAL.key));
    }

    private boolean scrollToProduceBatchMismatch() {
        // The check is skipped when batch serials are off or no row has been placed on a locator.
        if (!batchSnEnabled || locatorDetailMap == null || locatorDetailMap.size() == 0) {
            return false;
        }
        boolean result = false;
        int illegalPosition = -1;
        // Only the first failing row is flagged and scrolled to. Example: stock 10 with batch
        // quantities 4 and 5 sums to 9, so the row is marked.
        for (StockInDetail d : detailList) {
            if (!isProduceBatchSku(d)) {
                continue;
            }
            // Under forced forbidding, a row already flagged illegal stops the check before the
            // quantities are compared.
            if (produceBatchVerifyMode == ProduceBatchForbiddenVerifyMode.FORCE_FORBID.key && d.getIsProduceBatchSnIllegal()) {
                illegalPosition = modelList.indexOf(d);
                result = true;
                break;
            }

            List<StockInProduceBatch> batchList = d.getProduceBatchList();
            int num = 0;
            if (batchList != null && batchList.size() > 0) {
                for (StockInProduceBatch batch : batchList) {
                    num = num + NumberUtil.toInt(batch.getNum());
                }
            }
            if (NumberUtil.toInt(d.getStockNum()) != num) {
                d.setIsProduceBatchSnIllegal(true);
                illegalPosition = modelList.indexOf(d);
                result = true;
                break;
            }

            // For batch-only rows with serial numbers, the serial count must equal the batch
            // total.
            if (isProduceBatchOnly(d) && d.getSnList() != null && num != d.getSnList().size()) {
                d.setIsProduceBatchSnIllegal(true);
                illegalPosition = modelList.indexOf(d);
                result = true;
                break;
            }
        }
        // If the row is not in modelList, true is still returned but nothing is scrolled.
        if (illegalPosition != -1) {
            detailAdapter.refresh();
            mRvList.scrollToPosition(illegalPosition);
        }
        return result;
    }

    /**
     * 匹配分批数据，仅匹配到1条时采用匹配的
     */
    private void attachProduceBatch(String code, StockInDetail parent, StockInDetail cursor) {
        StockInProduceBatch batch = null;
        // 若是分批码扫码入库，则根据商品、库存属性进行获取匹配明细
        if (scanMode == ScanMode.PRODUCE_BATCH.key && StringUtils.isNotEmpty(code)) {
            Map<String, List<StockInDetail>> propertyMap = detailsBySku != null ? detailsBySku.get(parent.getSkuId()) : null;
            if (propertyMap != null) {
                List<StockInDetail> siblingList = propertyMap.get(String.valueOf(cursor.getInventoryProperty()));
                if (siblingList != null && siblingList.size() > 0) {
                    for (StockInDetail d : siblingList) {
                        if (d.getDetailId().equals(cursor.getDetailId())) {
                            List<StockInProduceBatch> batchList = findMatchingBatches(d, defectRemark);
                            if (batchList.size() == 1) {
                                batch = batchList.get(0);
                            }
                            if (batch != null) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (batch != null) {
            List<StockInProduceBatch> batchList = parent.getProduceBatchList();
            if (batchList == null) {
                batchList = new ArrayList<>();
            }
            boolean needInsert = true;
            if (batchList.size() > 0) {
                for (StockInProduceBatch b : batchList) {
                    // Batches are compared case-insensitively on number, produce date and expiry
                    // date, so the same batch is never listed twice under one row.
                    if (StringUtils.isNotEmpty(buildBatchKey(b)) && buildBatchKey(b).equals(buildBatchKey(batch))) {
                        needInsert = false;
                        break;
                    }
                }
            }
            if (needInsert) {
                // A newly attached batch starts at quantity 0. Its quantity is counted afterwards.
                batch.setNum(String.valueOf(0));
                batchList.add(batch);
                parent.setProduceBatchList(batchList);
            }
        }
    }

    private String buildBatchKey(StockInProduceBatch batch) {
        if (batch == null) {
            return null;
        }
        // Lower-casing makes the key ignore case in batch number and dates.
        String batchCodeLow = batch.getBatchNo() != null ? batch.getBatchNo().toLowerCase() : null;
        String produceDateLow = batch.getProduceDate() != null ? batch.getProduceDate().toLowerCase() : null;
        String expireDateLow = batch.getExpireDate() != null ? batch.getExpireDate().toLowerCase() : null;
        return StringUtils.join("_", batchCodeLow, produceDateLow, expireDateLow);
    }

    private void onExitDialogCancel(View v) {
        exitDialog.dismiss();
    }

    private boolean hasIllegalSn() {
        // Serial errors count only when serial checking is on and at least one row is placed on a
        // locator.
        if (checkSerialNumber && !(locatorDetailMap == null || locatorDetailMap.size() == 0)) {
            for (StockInDetail d : detailList) {
                if (d.getIsSnIllegal()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void addDetail(StockInDetail detail, StockInDetail source) {
        if (detailAnalyzer != null) {
            detailAnalyzer.add(detail);
        }
        if (produceBatchAnalyzer != null && isProduceBatchSku(detail)) {
            produceBatchAnalyzer.add(detail);
        }

        String key = buildDetailKey(detail);
        List<StockInDetail> keyGroup = detailsByKey.get(key);
        if (keyGroup == null) {
            keyGroup = new ArrayList<>();
        }
        keyGroup.add(detail);
        detailsByKey.put(key, keyGroup);

        // Boxes are grouped by box rule ID and loose goods by SKU ID, the same choice
        // buildSkuPropertyKey makes.
        String skuId = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : detail.getSkuId();
        Map<String, List<StockInDetail>> propertyGroup = detailsBySku.get(skuId);
        if (propertyGroup == null) {
            propertyGroup = new HashMap<>();
        }
        key = String.valueOf(detail.getInventoryProperty());
        List<StockInDetail> siblingList = propertyGroup.get(key);
        if (siblingList == null) {
            siblingList = new ArrayList<>();
        }
        siblingList.add(detail);
        propertyGroup.put(key, siblingList);
        detailsBySku.put(skuId, propertyGroup);

        List<StockInDetail> applyGroup = detailsByApplyId.get(detail.getApplyId());
        if (applyGroup == null) {
            applyGroup = new ArrayList<>();
        }
        int index = -1;
        if (applyGroup.size() > 0) {
            for (int i = 0; i < applyGroup.size(); i++) {
                // The new row goes right after the row that matches the source's row key, ignoring
                // case, or first when none matches. Example: [A,B,C] with source B gives
                // [A,B,N,C], renumbered 1–4.
                if (buildDetailRowKey(applyGroup.get(i)).equalsIgnoreCase(buildDetailRowKey(source))) {
                    index = i;
                    break;
                }
            }
        }
        applyGroup.add(index + 1, detail);
        for (int i = 0; i < applyGroup.size(); i++) {
            applyGroup.get(i).setNo(i + 1);
        }

        index = -1;
        if (modelList.size() > 0) {
            for (int i = 0; i < modelList.size(); i++) {
                BaseModel model = modelList.get(i);
                if (model instanceof StockInDetail && buildDetailRowKey((StockInDetail) model).equalsIgnoreCase(buildDetailRowKey(source))) {
                    index = i;
                    break;
                }
            }
        }
        // The display list uses the same placement, while detailList only appends.
        modelList.add(index + 1, detail);
        detailList.add(detail);
    }

    private int getRemainingNum(StockInDetail detail) {
        List<StockInDetail> details = detailsByKey.get(buildDetailKey(detail));
        int planNumber = 0;
        int receivedNum = 0;
        int otherStockNum = 0;
        if (details != null && details.size() > 0) {
            for (StockInDetail g : details) {
                planNumber = planNumber + NumberUtil.toInt(g.getTotalNum());
                receivedNum = receivedNum + NumberUtil.toInt(g.getReceivedNum());
                if (detail.getInventoryProperty() != g.getInventoryProperty()) {
                    otherStockNum = otherStockNum + NumberUtil.toInt(g.getStockNum());
                }
            }
        }
        // Remaining = plan total − received total − stock already placed under other inventory
        // properties, floored at 0. The row's own stock is not subtracted. Example: plans 6+4,
        // received 3, defective sibling holds 2 → the normal row may still take 5.
        return Math.max(planNumber - receivedNum - otherStockNum, 0);
    }

    /**
     * 检查给定的入库单货位配置是否冲突，商品：不同库存属性在不同货位
     *
     * @param stockInApply           入库单
     * @param locator                货位
     * @param matchedLocatorOfDefect 是否检查次品货位
     * @return 结果提示，无冲突时返回null
     */
    private String checkLocatorConflict(StockInApply stockInApply, Locator locator, boolean matchedLocatorOfDefect) {
        List<StockInDetail> groups = detailsByApplyId.get(stockInApply.getApplyId());
        if (groups == null || groups.size() == 0) {
            return null;
        }
        Map<String, Set<String>> placedMap = new HashMap<>();
        // Properties seen per goods are gathered row by row, so a mixed-property clash is only
        // found on the second property's row. Rows with no stock are ignored.
        for (int k = 0; k < groups.size(); k++) {
            StockInDetail s = groups.get(k);
            int property = s.getInventoryProperty();
            if (NumberUtil.toInt(s.getStockNum()) > 0) {
                String skuId = s.getType() == LocInvType.BOX.key ? s.getBoxRuleId() : s.getSkuId();
                Set<String> placed = placedMap.get(skuId);
                if (placed == null) {
                    placed = new HashSet<>();
                }
                placed.add(String.valueOf(property));
                if (matchedLocatorOfDefect) {
                    // When checking the defective locator: goods with defective stock need the
                    // apply's defective locator set, and goods with only normal stock need its
                    // normal locator set.
                    if (enableDefective && (placed.size() > 1 || placed.size() == 1 && placed.contains(String.valueOf(LocInvProperty.DEFECTIVE.key))) && (StringUtils.isEmpty(stockInApply.getDefectiveLocatorId()) || StringUtils.isEmpty(stockInApply.getDefectiveLocatorCode()))) {
                        return getString(enableContainerIn ? 2131757428 : 2131757427);
                    } else if (placed.size() == 1 && !placed.contains(String.valueOf(LocInvProperty.DEFECTIVE.key)) && (StringUtils.isEmpty(stockInApply.getLocatorId()) || StringUtils.isEmpty(stockInApply.getLocatorCode()))) {
                        return getString(enableContainerIn ? 2131757431 : 2131757430);
                    }
                }

                // Goods split across properties may not put both parts on one locator. The given
                // locator must not be the apply's locator for the other property.
                if (placed.size() > 1) {
                    if (matchedLocatorOfDefect) {
                        if (StringUtils.isNotEmpty(stockInApply.getDefectiveLocatorId()) && stockInApply.getDefectiveLocatorId().equals(locator.getLocatorId())) {
                            return getString(enableContainerIn ? 2131757648 : 2131757647, locator.getLocatorCode(), s.getSkuCode());
                        }
                    } else {
                        if (isDefectiveLocator && StringUtils.isNotEmpty(stockInApply.getLocatorId()) && stockInApply.getLocatorId().equals(locator.getLocatorId()) || !isDefectiveLocator && StringUtils.isNotEmpty(stockInApply.getDefectiveLocatorId()) && stockInApply.getDefectiveLocatorId().equals(locator.getLocatorId())) {
                            return getString(enableContainerIn ? 2131757648 : 2131757647, locator.getLocatorCode(), s.getSkuCode());
                        }
                    }
                }
                placedMap.put(skuId, placed);
            }
        }
        return null;
    }

    private void reportVideoRecords(String bizId, List<WLNVideoBizDetailRecord> detailRecordList) {
        if (StringUtils.isEmpty(bizId)) {
            return;
        }
        if (detailRecordList == null || detailRecordList.size() == 0) {
            return;
        }
        for (WLNVideoBizDetailRecord record : detailRecordList) {
            Date operateTime = record.getBizStartTime();
            // Successful steps report full goods, batch and serial detail. Others report only the
            // mismatch text.
            if (record.getOperateResult()) {
                bizRecordReporter.beginRecordDetailed(record.getMismatchOperateContent(), bizId, record.getGoodsId(), record.getSkuId(), record.getProduceBatchCode(), record.getProduceDate(), record.getExpireDate(), record.getSnCodes(), record.getOperateProgress(), record.getOperateNum(), operateTime);
            } else {
                bizRecordReporter.beginRecord(bizId, record.getMismatchOperateContent(), operateTime);
            }
        }
    }

    private void loadSkuList(String barCode, final List<StockInDetail> multiUnitSkuList) {
        showLoading();
        // ownerPolicy must be set before this runs. On failure normalizeSkus still runs with a
        // null SKU list, so the flow continues.
        skuRepository.loadSkuList(barCode, ownerPolicy.getOwnerId(), true, enableMultiUnit, new ResponseCallback<GetSkuListResponse>(this) {

            @Override
            public void onError(int code, String error) {
                normalizeSkus(multiUnitSkuList, null);
            }

            @Override
            public void onSuccess(GetSkuListResponse data) {
                normalizeSkus(multiUnitSkuList, data.getSkuList());
            }
        });
    }

    private void onExitConfirm(View v) {
        exitDialog.dismiss();
        finish();
        // The event is posted after finish().
        EventBus.getDefault().post(new StockInSpare());
    }

    /**
     * 验证序列号录入是否正确，包括重复验证
     *
     * @param sn     序列号
     * @param detail 入库明细
     * @return 验证错误提示，null：正确
     */
    private String validateSerialNumber(String sn, StockInDetail detail) {
        if (detail == null) {
            return null;
        }
        if (StringUtils.isNotEmpty(sn)) {
            List<SerialNumber> snList = detail.getSnList();
            List<String> snListData = new ArrayList<>();
            if (snList != null && snList.size() > 0) {
                for (SerialNumber item : snList) {
                    snListData.add(item.getSn().toLowerCase());
                }
            }
            Map<String, List<SerialNumber>> snListByBatch = collectSnByBatch(detail);
            // Duplicates are checked first across the serial numbers already bound to batches. The
            // message names the batch when it has a number.
            if (snListByBatch.size() > 0) {
                for (String batchNo : snListByBatch.keySet()) {
                    List<SerialNumber> snListOfBatch = snListByBatch.get(batchNo);
                    if (!(snListOfBatch == null || snListOfBatch.size() == 0)) {
                        for (SerialNumber item : snListOfBatch) {
                            if (StringUtils.isEmpty(item.getSn()) || !item.getSn().toLowerCase().equalsIgnoreCase(sn)) {
                                continue;
                            }
                            return StringUtils.isNotEmpty(batchNo) ? getString(2131757640, batchNo) : getString(2131757167);
                        }
                    }
                }
            }
            if (snListData.contains(sn.toLowerCase())) {
                return getString(2131757167);
            }
            if (canEditSn) {
                String snPrefix = detail.getSnPrefix();
                if ((snPrefix != null ? snPrefix : "").length() == 0) {
                    snPrefix = "";
                }
                boolean snPrefixIllegal = StringUtils.isNotEmpty(snPrefix) && !sn.startsWith(snPrefix);
                if (snPrefixIllegal) {
                    return getString(isLoading ? 2131757172 : 2131757176);
                }
            }
            List<String> snValueList = detail.getExpectSnList(); // 预期录入SN列表
            int remainingNum = getRemainingNum(detail);
            // When over-receipt is allowed and the entered count has reached the remaining amount,
            // the expected list is not enforced.
            if (allowOverStock && (snList != null ? snList.size() : 0) >= remainingNum) {
                // 允许超收且已录入数量达到剩余数量时不校验预期SN
            } else if (!(snValueList == null || snValueList.size() <= 0 || snValueList.contains(sn.toLowerCase()) || snValueList.contains(sn.toUpperCase()))) {
                return getString(2131757175);
            }
            return null;
        }
        // An empty serial number is always rejected. A null detail, checked above, is accepted
        // with no message.
        return getString(2131757173);
    }
}
