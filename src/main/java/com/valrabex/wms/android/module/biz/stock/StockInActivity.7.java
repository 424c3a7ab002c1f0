package com.valrabex.wms.android.module.biz.stock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.video.monitor.VideoMonitorManager;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.BoxRuleService;
import com.valrabex.wms.android.service2.StockInApi;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockInType;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.video.VideoMonitorViewName;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.inv.InputSerialNumberActivity;
import com.valrabex.wms.android.widget.ExecutableEditText;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StockInActivity extends BaseActivity {

    /**
     * Group names used by both indexes to rank barcode lists; the batch index fills only the high
     * group.
     */
    private static final String BARCODE_PRIORITY_HIGH = "barcode_priority_high";
    private static final String BARCODE_PRIORITY_LOW = "barcode_priority_low";

    @BindView
    TextView mTvMode;

    @BindView
    TextView mTvOnMode;

    @BindView
    TextView mTvOn;

    @BindView
    TextView mTvInvProp;

    @BindView
    ExecutableEditText mEtInput;

    @BindView
    RecyclerView mRvList;

    @BindView
    LinearLayout mLayoutCameraDevice;

    @BindView
    LinearLayout mLayoutCameraLocator;

    @BindView
    TextView mTvCameraDevice;

    @BindView
    TextView mTvCameraLocator;

    private StockInApi overChargeRepository;

    private boolean editing;

    private boolean enableScanSnRegist;

    private boolean checkSerialNumber;

    private boolean canEditSn;

    private StockInDetail currentDetail;

    private List<StockInDetail> detailList2;

    private Map<String, List<StockInDetail>> detailsByApply;

    private Map<String, List<StockInDetail>> backupDetailMap;

    private List<StockInApply> applyList;

    private Map<String, StockInApply> applyMap;

    private StockInDetailAdapter detailAdapter;

    private boolean allowDefective;

    private boolean allowOverStock;

    private boolean allowZeroStock;

    private boolean enableDefective;

    private boolean enableMatchProduceSn;

    private int batchLimit;

    private int onMode;

    private int scanMode = ScanMode.BAR_CODE.key;

    private int invProperty = LocInvProperty.NORMAL.key;

    private boolean excessReceivingCheck;

    private double excessReceivingNum;

    private String defectRemark;

    private StorageOwnerPolicy ownerPolicy;

    /**
     * 索引
     */
    private com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex<StockInDetail> detailAnalyzer;
    private com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex<StockInDetail> produceBatchAnalyzer;

    /**
     * 采购入库单明细map: skuId -> 库存属性 -> List<StockInDetail>
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;

    /**
     * 采购入库单明细map: skuId -> 库存属性 -> key -> List<StockInDetail>
     */
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> detailsBySkuProperty;

    private Map<String, Map<String, List<StockInDetail>>> boxGroups;

    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;

    private Map<String, Map<String, List<SerialNumber>>> serialNumberMap;

    private Map<String, Map<String, Map<String, List<SerialNumber>>>> serialNumberCache;

    /**
     * Keyed first by apply id; openSerialInput passes the per-apply map on, and the innermost maps
     * may hold a "current" count that clearScanCounts removes.
     */
    private Map<String, Map<String, Map<String, Integer>>> applyCounts;

    private boolean applyDialogShown;

    private String draftId;

    /**
     * 视频监控
     */
    private VideoMonitorManager bizRecordReporter;

    private BoxRuleService boxRuleRepository;

    private void updateOnMode() {
        overChargeRepository.cancelStockInApply(this.onMode);
        mTvOnMode.setText(StockInOnMode.getValueByKey(this, this.onMode));
        // The locator field is shown for every mode except on-and-stock-in, while the list shows
        // stock in locators only in normal mode.
        if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            mTvOn.setVisibility(View.GONE);
        } else {
            mTvOn.setVisibility(View.VISIBLE);
        }
        if (detailAdapter != null) {
            detailAdapter.setShowStockInLocator(onMode == StockInOnMode.NORMAL.key);
        }
        refreshDetail(null, false);
    }

    /**
     * 判断商品是否属于sn管理
     */
    private boolean isSnManaged(Sku sku) {
        // A null SKU, or serial checking turned off, means the SKU is not serial managed whatever
        // its own flag says.
        return sku != null && checkSerialNumber && sku.getEnableSn();
    }

    private void initCamera() {
        VideoMonitorManager.Builder builder = new VideoMonitorManager.Builder(
                this, VideoMonitorViewName.PDA_STOCK_IN.key);
        builder.withWlnMonitor(true,
                mLayoutCameraLocator,
                mLayoutCameraDevice,
                mTvCameraLocator,
                mTvCameraDevice);

        bizRecordReporter = builder.build();
        bizRecordReporter.bindViews();
    }

    private void clearScanCounts() {

        // Recording is started before the empty check, so it runs even when there are no counts to
        // clear.
        bizRecordReporter.start();

        if (applyCounts == null || applyCounts.size() == 0) {
            return;
        }

        Collection<Map<String, Map<String, Integer>>> temp1 = applyCounts.values();
        if (temp1 == null || temp1.size() == 0) {
            return;
        }

        for (Map<String, Map<String, Integer>> temp2 : temp1) {
            if (temp2 == null || temp2.size() == 0) {
                continue;
            }
            Collection<Map<String, Integer>> temp3 = temp2.values();
            if (temp3 == null || temp3.size() == 0) {
                continue;
            }
            for (Map<String, Integer> temp4 : temp3) {
                // Only the "current" entry is dropped from each innermost count map; the other
                // counts for the apply are kept.
                temp4.remove("current");
            }
        }
    }

    private void syncApplyCodes() {
        Set<String> applyCodes = null;
        if (applyMap != null) {
            applyCodes = applyMap.keySet();
        }

        // Nothing is ended when no applies are loaded.
        if (applyCodes == null || applyCodes.size() == 0) {
            return;
        }

        bizRecordReporter.endTrades(applyCodes);
    }

    private void clearData() {

        if (locatorDetailMap != null) {
            locatorDetailMap.clear();
        }

        if (boxGroups != null) {
            boxGroups.clear();
        }

        if (serialNumberMap != null) {
            serialNumberMap.clear();
        }

        if (serialNumberCache != null) {
            serialNumberCache.clear();
        }

        if (detailsBySkuProperty != null) {
            detailsBySkuProperty.clear();
        }

        if (detailAnalyzer != null) {
            detailAnalyzer.clear();
        }

        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.clear();
        }

        backupDetailMap = null;
        detailsByApply = null;

        // Each detail is reset before it goes back into the indexes. The keys are read from the
        // detail as it is at add time, so moving the add calls above the resets would index stale
        // batch data.
        if (detailList2 != null && detailList2.size() > 0) {
            for (StockInDetail detail : detailList2) {
                detail.setDefectiveStockNum(String.valueOf(0));
                detail.setStockNum(String.valueOf(0));
                detail.setIsContainBox(false);
                detail.setProduceBatchList(null);
                detail.setSnList(null);
                detail.setRemarkSnList(null);
                detail.setRemark(detail.getOriRemark());

                detail.setIsIllegal(false);
                detail.setIsSnIllegal(false);
                detail.setIsProduceBatchSnIllegal(false);
                if (detailAnalyzer != null) {
                    detailAnalyzer.add(detail);
                }

                // The produce batch list was set to null a few lines above, so this index now
                // picks up only the numbers from getStockInProduceBatchList; batches scanned
                // earlier stop matching until they are added again.
                if (produceBatchAnalyzer != null && isProduceBatchSku(detail)) {
                    produceBatchAnalyzer.add(detail);
                }
            }
        }

        if (applyList != null && applyList.size() > 0) {
            for (StockInApply apply : applyList) {
                apply.setLocatorCode(null);
                apply.setLocatorId(null);
                apply.setDefectiveLocatorCode(null);
                apply.setDefectiveLocatorId(null);
            }
        }

        mRvList.scrollToPosition(0);
        refreshDetail(null, false);
    }

    private void mergeDetail(StockInDetail detail) {
        openMergeActivity(detail, null);
    }

    private void onInputSubmit() {
        String code = mEtInput.getText() != null ? mEtInput.getText().toString().trim() : "";
        // The field is emptied before dispatch, so a slow request cannot resubmit the same text.
        mEtInput.setText(null);

        hideKeyboard(mEtInput);

        // The last submitted code is kept here even when it is empty. handleInputForDetail later
        // reads it as the serial number, and the merge screen receives it too.
        defectRemark = code;
        if (StringUtils.isNotEmpty(code)) {
            if (scanMode == ScanMode.BOX_CODE.key) {
                queryBoxRule(code);
            } else if (scanMode == ScanMode.PRODUCE_BATCH.key) {
                onProduceBatchInput(code);
            } else {
                dispatchScanCode(code);
            }
        }
    }

    private void handleInputForDetail(StockInDetail detail) {
        if (detail != null) {
            // With a null detail or an empty last code nothing happens; a code that fails
            // validation resets the apply records and only shows the message, and a valid one goes
            // on to the inventory check.
            if (!StringUtils.isEmpty(defectRemark)) {
                String message = validateSerialNumber(defectRemark, detail);
                if (StringUtils.isNotEmpty(message)) {
                    resetApplyRecords();
                    FeedbackUtils.notifyResult(this, 4);
                    FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
                    return;
                } else {
                    checkSnInventory(defectRemark, detail);
                    return;
                }

            }
        }

    }

    /**
     * 页面跳转
     */
    private void openMergeActivity(StockInDetail detail, StockInProduceBatch produceBatch) {
        if (detail == null) {
            return;
        }
        // Set before the early returns, so it keeps this detail even when no screen is opened.
        currentDetail = detail;
        List<StockInDetail> detailList = new ArrayList<>();
        List<StockInDetail> detailListTag = new ArrayList<>();
        Map<String, List<StockInDetail>> groups = null;
        // In normal mode the lists come from detailsBySku: details of the same inventory property
        // are merged, and the opposite property is passed as the tag list. That tag list may be
        // null when the SKU has no details of that property.
        if (onMode == StockInOnMode.NORMAL.key) {
            Map<String, List<StockInDetail>> detailListMap = detailsBySku.get(detail.getSkuId());
            if (detailListMap != null && detailListMap.size() > 0) {
                detailList = detailListMap.get(String.valueOf(detail.getInventoryProperty()));
            }
            Map<String, List<StockInDetail>> detailListTagMap = detailsBySku.get(detail.getSkuId());
            if (detailListTagMap != null && detailListTagMap.size() > 0) {
                // Defective maps to normal and every other property maps to defective.
                detailListTag = detailListTagMap.get(detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                        ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
            }
        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            // In on-and-stock-in mode the box group is added, and the opposite property details
            // are gathered from every key under that property.
            Map<String, List<StockInDetail>> detailListMap = detailsBySku.get(detail.getSkuId());
            if (detailListMap != null && detailListMap.size() > 0) {
                detailList = detailListMap.get(String.valueOf(detail.getInventoryProperty()));
            }
            if (boxGroups != null) {
                groups = boxGroups.get(buildDetailKey2(detail));
            }
            if (detailsBySkuProperty != null) {
                Map<String, Map<String, List<StockInDetail>>> propertyMap = detailsBySkuProperty.get(detail.getSkuId());
                if (propertyMap != null) {
                    Map<String, List<StockInDetail>> detailListTagMap = propertyMap.get(
                            detail.getInventoryProperty() == LocInvProperty.DEFECTIVE.key
                                    ? String.valueOf(LocInvProperty.NORMAL.key) : String.valueOf(LocInvProperty.DEFECTIVE.key));
                    if (detailListTagMap != null && detailListTagMap.size() > 0) {
                        for (List<StockInDetail> temp : detailListTagMap.values()) {
                            if (temp != null && temp.size() != 0) {
                                detailListTag.addAll(temp);
                            }
                        }
                    }
                }
            }
        }

        // Any other on mode leaves the list empty, and an empty list opens nothing.
        if (detailList == null || detailList.size() == 0) {
            return;
        }

        // The total still open across every merged detail. For example, details with 3 and 2
        // remaining pass 5.
        int num = 0;
        for (StockInDetail temp : detailList) {
            num += getRemainingNum(temp);
        }

        // An apply id with no loaded apply sends -1 as the apply type.
        StockInApply apply = applyMap.get(detail.getApplyId());
        // Over-receipt is allowed for a different SKU detail even when the global switch is off.
        MergeStockInProduceBatchListActivity.startWithBatch(this,
                applyDialogShown,
                StockInType.NORMAL.key,
                onMode,
                num,
                apply != null ? apply.getApplyType() : -1,
                ownerPolicy, allowDefective,
                detail.getIsDiffSku() || allowOverStock,
                excessReceivingCheck,
                excessReceivingNum,
                defectRemark,
                detailList,
                groups,
                detailListTag,
                produceBatch,
                batchLimit);
    }

    /* 初始化分析器 */
    private void initAnalyzers(StorageOwnerPolicy ownerPolicy) {
        com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.Builder<StockInDetail>
                builder = new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.Builder<>();

        builder.policy(ownerPolicy);

        builder.keyProvider(new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.KeyProvider<StockInDetail>() {
            @Override
            public String getKey(Object o, String suffix) {
                // Builds the lookup key as "head_tail", with "-1" for a missing owner or brand.
                // For example, a Sku with owner "A" and no brand gives "A_-1", an owner policy for
                // "A" gives "A_#", and a fixed rule for "A" with suffix "x" gives "A_x".
                String head = "-1";
                String tail = "-1";
                if (o instanceof Sku) {
                    Sku sku = (Sku) o;
                    head = sku.getOwnerId() != null ? sku.getOwnerId() : "-1";
                    tail = sku.getBrandId() != null ? sku.getBrandId() : "-1";
                } else if (o instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) o;
                    head = policy.getOwnerId() != null ? policy.getOwnerId() : "-1";
                    tail = "#";
                } else if (o instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) o;
                    head = rule.getOwnerId() != null ? rule.getOwnerId() : "-1";
                    tail = suffix;
                }

                // 后缀为"#"时原样保留
                return StringUtils.joinNonEmpty("_", head,
                        suffix != null && suffix.equals("#") ? "#" : tail);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                // Fraction unit barcodes are filed under the high priority group and the full
                // barcode list under the low one, so a code present in both is found through its
                // fraction unit first.
                Map<String, List<String>> map = new HashMap<>();
                List<SkuFractUnit> fractUnitList = detail.getSkuFractUnitList();
                List<String> codes = detail.getTotalBarCodeList();
                List<String> fractCodes = new ArrayList<>();
                if (fractUnitList != null && fractUnitList.size() > 0) {
                    for (SkuFractUnit unit : fractUnitList) {
                        fractCodes.add(unit.getBarCode());
                    }
                }

                map.put(BARCODE_PRIORITY_HIGH, fractCodes);
                map.put(BARCODE_PRIORITY_LOW, codes);
                return map;
            }

            @Override
            public String getSuffix(StockInDetail detail) {
                return detail.getSkuId();
            }
        });

        // Both indexes share the same outcomes: no hit falls back to scanCode, several hits go to
        // handleScan, and one hit goes to addSingleDetail.
        builder.callback(new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.MatchCallback<StockInDetail>() {
            @Override
            public void onNotFound(String code) {
                scanCode(code);
            }

            @Override
            public void onMultipleMatch(List<StockInDetail> mapResult, String code) {
                handleScan(mapResult, code);
            }

            @Override
            public void onSingleMatch(StockInDetail mapResult, String code) {
                addSingleDetail(mapResult, code);
            }
        });
        // Codes are matched without regard to case, so "ab1" and "AB1" reach the same detail.
        builder.ignoreCase(true);
        detailAnalyzer = builder.build();

        // The batch index exists only while produce batch matching is enabled; otherwise it stays
        // null and batch scans are recorded but match nothing.
        if (enableMatchProduceSn) {
            com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.Builder<StockInDetail>
                    produceBatchBuilder = new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.Builder<>();
            produceBatchBuilder.policy(null);

            produceBatchBuilder.keyProvider(new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.KeyProvider<StockInDetail>() {
                @Override
                public String getKey(Object o, String suffix) {
                    // This index uses no owner policy, so no policy key is built and only the raw
                    // batch numbers are looked up.
                    return null;
                }

                @Override
                public Map<String, List<String>> getIndexKeys(StockInDetail detail) {
                    // Batch numbers from both batch lists are merged through a set, so a batch
                    // number in both lists is indexed once for this detail.
                    Map<String, List<String>> map = new HashMap<>();
                    // 批次号列表
                    Set<String> codes = new HashSet<>();

                    List<StockInProduceBatch> stockInProduceBatches = detail.getStockInProduceBatchList();
                    if (stockInProduceBatches != null && stockInProduceBatches.size() > 0) {
                        for (StockInProduceBatch batch : stockInProduceBatches) {
                            codes.add(batch.getBatchNo());
                        }
                    }

                    List<StockInProduceBatch> produceBatches = detail.getProduceBatchList();
                    if (produceBatches != null && produceBatches.size() > 0) {
                        for (StockInProduceBatch batch : produceBatches) {
                            codes.add(batch.getBatchNo());
                        }
                    }

                    map.put(BARCODE_PRIORITY_HIGH, new ArrayList<>(codes));
                    return map;
                }

                @Override
                public String getSuffix(StockInDetail detail) {
                    return detail.getSkuId();
                }
            });

            produceBatchBuilder.callback(new com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex.MatchCallback<StockInDetail>() {
                @Override
                public void onNotFound(String code) {
                    scanCode(code);
                }

                @Override
                public void onMultipleMatch(List<StockInDetail> mapResult, String code) {
                    handleScan(mapResult, code);
                }

                @Override
                public void onSingleMatch(StockInDetail mapResult, String code) {
                    addSingleDetail(mapResult, code);
                }
            });

            produceBatchBuilder.ignoreCase(true);
            produceBatchAnalyzer = produceBatchBuilder.build();
        }

    }

    private boolean isCompleted(StockInDetail detail) {
        // A different SKU detail, or any detail while over-stock is allowed, is never treated as
        // complete; otherwise it is complete once nothing remains.
        return detail != null
                && !detail.getIsDiffSku()
                && !allowOverStock
                && countRemainingNum(detail) <= 0;
    }

    private void updateInvPropView() {
        // The property label is hidden in box code mode, but its text is still set below; a
        // property other than normal or defective leaves the old text.
        if (enableDefective && scanMode != ScanMode.BOX_CODE.key) {
            mTvInvProp.setVisibility(View.VISIBLE);
        } else {
            mTvInvProp.setVisibility(View.GONE);
        }

        if (invProperty == LocInvProperty.NORMAL.key) {
            mTvInvProp.setText(R.string.mgr_inv_property_normal);
        } else if (invProperty == LocInvProperty.DEFECTIVE.key) {
            mTvInvProp.setText(R.string.mgr_inv_property_defective);
        }
    }

    private void updateInputHint() {
        mTvMode.setText(ScanMode.getValueByKey(this, scanMode));
        if (scanMode == ScanMode.BOX_CODE.key) {
            mEtInput.setHint(R.string.mgr_hint_box_code);
        } else if (scanMode == ScanMode.PRODUCE_BATCH.key) {
            mEtInput.setHint(R.string.mgr_hint_select_batch);
        } else {

            if (enableScanSnRegist) {
                mEtInput.setHint(R.string.mgr_hint_barcode_snrf);
            } else {
                mEtInput.setHint(R.string.mgr_hint_barcode);
            }
        }
    }

    private void onProduceBatchInput(String input) {
        recordScanCode(input);
        // The scan is recorded before matching, even when there is no batch index.
        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.match(input);
        }
    }

    private List<StockInProduceBatch> findMatchingBatches(StockInDetail tmpDetail, String input) {
        List<StockInProduceBatch> result = new ArrayList<>();

        List<StockInProduceBatch> stockInProduceBatches = tmpDetail.getStockInProduceBatchList();
        List<StockInProduceBatch> produceBatches = tmpDetail.getProduceBatchList();
        if (stockInProduceBatches != null && stockInProduceBatches.size() > 0) {
            for (ProduceBatch produceBatch : stockInProduceBatches) {
                // Batch numbers are compared without case, and an empty input matches nothing.
                if (StringUtils.isNotEmpty(input) && input.toLowerCase().equalsIgnoreCase(produceBatch.getBatchNo())) {
                    // A batch present in both lists is added once; the cast assumes both lists
                    // hold StockInProduceBatch items.
                    if (!result.contains(produceBatch)) {
                        result.add((StockInProduceBatch) produceBatch);
                    }
                }
            }
        }

        if (produceBatches != null && produceBatches.size() > 0) {
            for (ProduceBatch produceBatch : produceBatches) {
                if (StringUtils.isNotEmpty(input) && input.toLowerCase().equalsIgnoreCase(produceBatch.getBatchNo())) {
                    if (!result.contains(produceBatch)) {
                        result.add((StockInProduceBatch) produceBatch);
                    }
                }
            }
        }

        return result;
    }

    private void queryBoxRule(String input) {
        recordScanCode(input);
        boxRuleRepository.queryComplexBoxRule(input, false,
                new ResponseCallback<GetBoxRuleResponse>(this) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showErrorMessage(errorMsg);
                    }

                    @Override
                    public void onSuccess(GetBoxRuleResponse response) {
                        checkBoxRule(response.getRule());
                    }
                }
        );
    }

    private void openSerialInput(StockInDetail detail) {
        if (detail == null) {
            return;
        }
        currentDetail = detail;//序列号编辑
        Map<String, List<SerialNumber>> serialNumbers = serialNumberMap
                .get(buildDetailKey3(detail));
        List<String> expects = detail.getExpectSnList();
        Map<String, List<SerialNumber>> snByBatch = collectSnByBatch(detail);
        // No counts gives a null possession map for the serial screen.
        Map<String, Map<String, Integer>> possession = applyCounts != null
                ? applyCounts.get(detail.getApplyId()) : null;
        // Free entry is offered only while editing and when the detail has no expected serial
        // numbers.
        InputSerialNumberActivity.startStockInInputFull(this,
                getRemainingNum(detail),
                canEditSn,
                detail,
                detail.getIsDiffSku() || allowOverStock,
                editing && (expects == null || expects.size() == 0), true,
                serialNumbers, expects, snByBatch,
                possession, null
        );
    }

    private boolean hasPendingInput() {
        // An open apply dialog or a saved draft id counts as pending input.
        return applyDialogShown || StringUtils.isNotEmpty(draftId);
    }

    private List<StockInDetail> filterByInput(List<StockInDetail> data, String input) {
        List<StockInDetail> result = new ArrayList<>();
        // Keeps only details holding at least one batch whose number equals the input; null or
        // empty data gives an empty list.
        if (data != null && data.size() > 0) {
            for (StockInDetail temp : data) {
                List<StockInProduceBatch> batches = findMatchingBatches(temp, input);
                if (batches.size() > 0) {
                    result.add(temp);
                }
            }
        }
        return result;
    }

    private void onKeyboardClick(View v) {
        hideSoftInputFrom(v);
    }

}
