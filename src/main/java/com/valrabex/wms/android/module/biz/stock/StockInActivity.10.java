package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.event.StringListHolder;
import com.valrabex.wms.android.event.SkuDetailHolder;
import com.valrabex.wms.android.event.TitleHolder;
import com.valrabex.wms.android.event.stockin.StockInDetailVideoRecords;
import com.valrabex.wms.android.event.stockin.StockInProduceBatchDetail;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class StockInActivity extends BaseActivity {

    private List<BaseModel> modelList;

    /**
     * 单据列表Adapter
     */
    private StockInDetailAdapter detailAdapter;

    /**
     * key1: skuId
     * key2: inventoryProperty
     * key3: 明细key
     * value: detailList
     */
    private Map<String, Map<String, Map<String, List<StockInDetail>>>> detailsBySkuProperty;

    /**
     * key: 明细key
     * value: key: locatorId, value: detailList
     */
    private Map<String, Map<String, List<StockInDetail>>> locatorDetailMap;

    /**
     * key: 明细key
     * value: key: 批次key, value: detailList
     */
    private Map<String, Map<String, List<StockInDetail>>> boxGroups;

    /**
     * key: skuId
     * value: key: inventoryProperty, value: detailList
     */
    private Map<String, Map<String, List<StockInDetail>>> detailsBySku;

    private BarCodeIndex<StockInDetail> barCodeIndex;

    /**
     * 入库明细对应的SN记录
     * key: 明细key
     * value: snMap
     */
    private Map<String, Map<String, List<SerialNumber>>> serialNumberMap;

    /**
     * Compared against StockInOnMode keys. In the batch event, only NORMAL and ON_AND_STOCK_IN
     * write results back.
     */
    private int stockInOnMode;
    private double excessReceivingNum;
    private boolean isDetailLocked;
    private String currentCode;

    private StockInApply currentApply;
    private StockInDetail currentDetail;


    /**
     * Ignored while either guide-on activity is open or input is pending. Only the current detail
     * changes.
     */
    @Subscribe
    public void onSubmitEditStockInDetailBoxNumEvent(StockInDetailVideoRecords records) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }

        if (hasPendingInput()) {
            return;
        }

        if (null != currentDetail) {

            // 旧的数量
            int perNum = NumberUtil.toInt(currentDetail.getStockNum());
            List<StockInDetail> details = records.getDetails();
            String detailKey3 = buildDetailKey3(currentDetail);
            Map<String, List<StockInDetail>> detailMap = locatorDetailMap.get(detailKey3);
            // Quantities are rewritten only when the detail already has a locator entry. Otherwise
            // its stock number stays as it was, and the diff sent below is 0.
            if (null != detailMap && detailMap.size() > 0) {
                if (null != details && details.size() > 0) {
                    // Only the "0000" key is replaced, and other locator keys already in the map
                    // are kept.
                    detailMap.put("0000", details);
                    locatorDetailMap.put(detailKey3, detailMap);

                    int stockNum = 0;
                    boolean isContainBox = false;
                    // SKU lines count their stock number. Box lines count boxes times skuNum, and
                    // any other type adds nothing. For example, 3 loose units plus 2 boxes of 12
                    // gives 27.
                    for (StockInDetail stockInDtl : details) {
                        if (stockInDtl.getType() == LocInvType.SKU.key) {
                            stockNum += NumberUtil.toInt(stockInDtl.getStockNum());
                        } else if (stockInDtl.getType() == LocInvType.BOX.key) {
                            stockNum += (NumberUtil.toInt(stockInDtl.getStockNum()) * NumberUtil.toInt(stockInDtl.getSkuNum()));
                            isContainBox = true;
                        }
                    }
                    currentDetail.setIsContainBox(isContainBox);
                    currentDetail.setStockNum(String.valueOf(stockNum));

                } else {
                    locatorDetailMap.remove(detailKey3);
                    currentDetail.setStockNum(String.valueOf(0));
                    currentDetail.setIsContainBox(false);
                }
            }

            refreshDetail(currentDetail, true);

            String applyId = currentDetail.getApplyId();
            // The old number was captured before the rewrite, so this is the change caused by this
            // event alone.
            int diffNum = NumberUtil.toInt(currentDetail.getStockNum()) - perNum;
            updateCurrentNum(applyId, currentDetail.getSkuId(), diffNum);

            // 视频上传
            reportVideoRecords(applyId, records.getVideoRecords());
        }
    }

    @Subscribe
    public void onSubmitImageUploadResultEvent(StringListHolder holder) {
        if (null == currentApply) {
            return;
        }
        currentApply.setImageList(holder.getStrings());

        // When the apply is not found in modelList, the whole list is redrawn instead of one row.
        int pos = modelList.indexOf(currentApply);
        if (pos > -1) {
            detailAdapter.notifyItemChanged(pos);
        } else {
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets only the last matching detail in the list take more than it still lacks.
     */
    private boolean allowOverStock;
    private boolean allowZeroStock;
    private boolean enableDiffInApply;
    private boolean allowOverReceive;
    private boolean batchFromStockOut;

    /**
     * Spreads the confirmed batches over every detail that has the current detail's skuId and
     * inventory property. In the first pass, each detail's recorded batches are matched by batch
     * key. The leftover pass then hands out what remains in list order. Afterwards, entries with
     * the same key are merged per detail, and the totals are written back according to the
     * on-mode.
     */
    @Subscribe
    public void onSubmitProduceBatchListEvent(StockInProduceBatchDetail detail) {
        if (hasPendingInput()) {
            showWarning();
            return;
        }
        if (!isProduceBatchSku(currentDetail)) {
            return;
        }
        if (null == currentDetail) {
            return;
        }
        if (!detail.isConfirmed()) {
            return;
        }
        // This is a field, so once auto-allocate clears it, it stays false for later events as
        // well.
        if (detail.isAutoAllocate()) {
            allowZeroStock = false;
        }

        Sku sku = detail.getDetail();
        List<StockInProduceBatch> batchList = detail.getBatches();
        // Insertion order keeps the submitted batch order for the leftover pass. When two batches
        // share a key, the later one replaces the earlier.
        Map<String, StockInProduceBatch> validBatchMap = new LinkedHashMap<>();
        Map<String, List<StockInProduceBatch>> newBatchMap = new HashMap<>();   // 作为结果数据
        if (null != batchList && batchList.size() > 0) {
            for (StockInProduceBatch batch : batchList) {
                String batchKey = buildBatchKey(batch);
                validBatchMap.put(batchKey, batch);
            }
        }

        List<StockInDetail> stockInDetailList = new ArrayList<>();
        Map<String, List<StockInDetail>> detailMap = detailsBySku.get(sku.getSkuId());   // skuId 相同的数据
        if (null != detailMap && detailMap.size() > 0) {
            stockInDetailList = detailMap.get(String.valueOf(currentDetail.getInventoryProperty()));
        }
        if (stockInDetailList.size() == 0) {
            return;
        }

        if (validBatchMap.size() > 0) {
            for (StockInDetail stockInDetail : stockInDetailList) {

                List<StockInProduceBatch> errProduceBatchList = stockInDetail.getStockInProduceBatchList();
                List<StockOutProduceBatch> stockOutProduceBatchList = stockInDetail.getStockOutProduceBatchList();
                boolean isOut = false;

                // 没有入库批次时，沿用出库批次
                if ((null == errProduceBatchList || errProduceBatchList.size() == 0)
                        && batchFromStockOut
                        && null != stockOutProduceBatchList
                        && stockOutProduceBatchList.size() > 0) {
                    if (stockOutProduceBatchList.size() == 1) {
                        isOut = true;
                    } else {
                        int stockOutNum = 0;
                        for (StockOutProduceBatch outBatch : stockOutProduceBatchList) {
                            stockOutNum += NumberUtil.toInt(outBatch.getNum());
                        }
                        if (stockOutNum == NumberUtil.toInt(stockInDetail.getRealBalanceNum())) {
                            isOut = true;
                        }
                    }
                }

                if (isOut) {
                    errProduceBatchList = new ArrayList<>();
                    for (StockOutProduceBatch outBatch : stockOutProduceBatchList) {
                        StockInProduceBatch inBatch = new StockInProduceBatch();
                        inBatch.setBatchId(outBatch.getBatchId());
                        inBatch.setBatchNo(outBatch.getBatchNo());
                        inBatch.setProduceDate(outBatch.getProduceDate());
                        inBatch.setExpireDate(outBatch.getExpireDate());
                        inBatch.setExtPropList(outBatch.getExtPropList());
                        inBatch.setNum(outBatch.getNum());
                        errProduceBatchList.add(inBatch);
                    }
                }

                if (null == errProduceBatchList || errProduceBatchList.size() == 0) {
                    // Details with no batches to match get no entry here, so the leftover pass
                    // starts them from an empty list.
                    continue;
                }

                List<StockInProduceBatch> resultProduceBatchList = new ArrayList<>();
                int tempWorkNum = 0;  // 临时变量，记录本次解析使用的数量
                for (StockInProduceBatch batch : errProduceBatchList) {
                    // This is what the detail still lacks, minus what earlier batches of this same
                    // detail already took in this pass.
                    int errBalanceNum = getRemainingNum(stockInDetail) - tempWorkNum;

                    String batchKey = buildBatchKey(batch);
                    StockInProduceBatch newBatch = validBatchMap.get(batchKey);
                    if (null != newBatch) {
                        StockInProduceBatch calBatch = BeanCopyUtils.deepCopy(newBatch);
                        String newNum;
                        // The taken quantity is the smaller of the submitted and the recorded
                        // batch quantity, then capped by what the detail still lacks. For example,
                        // submitted 10, recorded 6 and 4 remaining gives 4.
                        if (NumberUtil.toInt(newBatch.getNum()) > NumberUtil.toInt(batch.getNum())) {
                            newNum = batch.getNum();
                        } else {
                            newNum = newBatch.getNum();
                        }
                        if (NumberUtil.toInt(newNum) > errBalanceNum) {
                            newNum = String.valueOf(errBalanceNum);
                        }

                        calBatch.setNum(newNum);
                        tempWorkNum += NumberUtil.toInt(newNum);

                        int num = NumberUtil.toInt(calBatch.getNum());

                        List<SerialNumber> allSnList = newBatch.getSnList();
                        List<SerialNumber> interSectSnList = null;
                        List<SerialNumber> needRemoveSnList = new ArrayList<>();
                        // Serial numbers are split off only when the batch holds at least num of
                        // them. The first num move to the copy and are removed from the batch, so
                        // no later detail gets them. Otherwise the copy's SN list stays null.
                        if (null != allSnList && allSnList.size() > 0 && allSnList.size() >= num) {
                            for (int i = 0; i < num; i++) {
                                SerialNumber sn = allSnList.get(i);
                                if (null == interSectSnList) {
                                    interSectSnList = new ArrayList<>();
                                }
                                interSectSnList.add(sn);
                                needRemoveSnList.add(sn);
                            }
                            if (needRemoveSnList.size() > 0) {
                                allSnList.removeAll(needRemoveSnList);
                            }
                            newBatch.setSnList(allSnList);
                        }

                        calBatch.setSnList(interSectSnList);

                        resultProduceBatchList.add(calBatch);

                        // 移除使用掉或者变化掉之后的数量
                        int diffNum = NumberUtil.toInt(newBatch.getNum()) - NumberUtil.toInt(calBatch.getNum());
                        diffNum = Math.max(0, diffNum);
                        if (diffNum == 0) {
                            validBatchMap.remove(batchKey);
                        } else {
                            newBatch.setNum(String.valueOf(diffNum));
                            validBatchMap.put(batchKey, newBatch);
                        }
                    }
                }
                newBatchMap.put(stockInDetail.getDetailId(), resultProduceBatchList);
            }
        }


        // 剩余的批次，需要解析
        if (validBatchMap.size() > 0) {
            for (int x = 0; x < stockInDetailList.size(); x++) {
                StockInDetail stockInDetail = stockInDetailList.get(x);
                List<StockInProduceBatch> batches = newBatchMap.get(stockInDetail.getDetailId());
                int tempWorkNum = 0;
                if (null != batches && batches.size() > 0) {
                    for (StockInProduceBatch batch : batches) {
                        tempWorkNum += NumberUtil.toInt(batch.getNum());
                    }
                } else {
                    batches = new ArrayList<>();
                }
                int errBalanceNum = getRemainingNum(stockInDetail) - tempWorkNum;
                for (Map.Entry<String, StockInProduceBatch> entry : validBatchMap.entrySet()) {
                    // A detail other than the last is skipped once nothing remains on it. The last
                    // detail still takes batches with nothing remaining, but only when
                    // allowOverStock is set.
                    if (x < stockInDetailList.size() - 1) {
                        if (errBalanceNum == 0) {
                            continue;
                        }
                    } else {
                        if (errBalanceNum == 0 && !allowOverStock) {
                            continue;
                        }
                    }

                    StockInProduceBatch batch = entry.getValue();
                    StockInProduceBatch calBatch = BeanCopyUtils.deepCopy(batch);
                    // Caps the copy at what the detail still lacks, except on the last detail with
                    // allowOverStock, which takes the whole batch. For example, with a batch of 7
                    // and 5 remaining, a detail that is not last gets 5 and the batch keeps 2. The
                    // last detail with allowOverStock gets all 7.
                    if (NumberUtil.toInt(batch.getNum()) > errBalanceNum) {
                        if (x == stockInDetailList.size() - 1 && allowOverStock) {
                            calBatch.setNum(batch.getNum());
                        } else {
                            calBatch.setNum(String.valueOf(errBalanceNum));
                        }
                    } else {
                        calBatch.setNum(batch.getNum());
                    }

                    int num = NumberUtil.toInt(calBatch.getNum());

                    List<SerialNumber> allSnList = batch.getSnList();
                    List<SerialNumber> interSectSnList = null;
                    List<SerialNumber> needRemoveSnList = new ArrayList<>();
                    if (null != allSnList && allSnList.size() > 0 && allSnList.size() >= num) {
                        for (int i = 0; i < num; i++) {
                            SerialNumber sn = allSnList.get(i);
                            if (null == interSectSnList) {
                                interSectSnList = new ArrayList<>();
                            }
                            interSectSnList.add(sn);
                            needRemoveSnList.add(sn);
                        }
                        if (needRemoveSnList.size() > 0) {
                            allSnList.removeAll(needRemoveSnList);
                        }
                        batch.setSnList(allSnList);
                    }
                    calBatch.setSnList(interSectSnList);

                    if (NumberUtil.toInt(calBatch.getNum()) > 0) {
                        batches.add(calBatch);
                    }

                    errBalanceNum -= NumberUtil.toInt(calBatch.getNum());

                    int newNum = NumberUtil.toInt(batch.getNum()) - NumberUtil.toInt(calBatch.getNum());
                    newNum = Math.max(0, newNum);
                    batch.setNum(String.valueOf(newNum));   // 有可能为0

                    validBatchMap.put(entry.getKey(), batch);
                }
                newBatchMap.put(stockInDetail.getDetailId(), batches);
            }
        }


        // 合并相同批次
        for (StockInDetail stockInDetail : stockInDetailList) {
            List<StockInProduceBatch> batches = newBatchMap.get(stockInDetail.getDetailId());
            Map<String, StockInProduceBatch> batchMap = new LinkedHashMap<>();
            if (null != batches && batches.size() > 0) {
                for (StockInProduceBatch batch : batches) {
                    String batchKey = buildBatchKey(batch);
                    StockInProduceBatch prevBatch = batchMap.get(batchKey);
                    if (null == prevBatch) {
                        batchMap.put(batchKey, batch);
                    } else {
                        int num = NumberUtil.toInt(prevBatch.getNum()) + NumberUtil.toInt(batch.getNum());
                        prevBatch.setNum(String.valueOf(num));

                        List<SerialNumber> prevSnList = prevBatch.getSnList();
                        List<SerialNumber> batchSnList = batch.getSnList();
                        if (null != batchSnList && batchSnList.size() > 0) {
                            if (null == prevSnList) {
                                prevSnList = new ArrayList<>();
                            }
                            prevSnList.addAll(batchSnList);
                        }
                        prevBatch.setSnList(prevSnList);

                        Map<String, List<SerialNumber>> prevSnMap = prevBatch.getSnMap();
                        Map<String, List<SerialNumber>> batchSnMap = batch.getSnMap();
                        if (null != batchSnMap && batchSnMap.size() > 0) {
                            if (null == prevSnMap) {
                                prevSnMap = new HashMap<>();
                            }
                            prevSnMap.putAll(batchSnMap);
                        }
                        prevBatch.setSnMap(prevSnMap);
                        batchMap.put(batchKey, prevBatch);
                    }
                }
            }

            if (batchMap.size() > 0) {
                batches = new ArrayList<>(batchMap.values());
                newBatchMap.put(stockInDetail.getDetailId(), batches);
            }
        }

        // The detail is taken out of barCodeIndex before its batches change and added back
        // afterwards, so the index is rebuilt from the new batch list.
        int onMode = stockInOnMode;
        if (onMode == StockInOnMode.NORMAL.key) {
            for (StockInDetail stockInDetail : stockInDetailList) {
                if (null != barCodeIndex && isProduceBatchSku(stockInDetail)) {
                    barCodeIndex.remove(stockInDetail);
                }
                // 总数
                List<SerialNumber> totalSnList = new ArrayList<>();
                int stockNum = 0;
                List<StockInProduceBatch> batchList0 = newBatchMap.get(stockInDetail.getDetailId());
                if (null != batchList0 && batchList0.size() > 0) {
                    for (StockInProduceBatch batch : batchList0) {
                        stockNum += NumberUtil.toInt(batch.getNum());

                        if (null != batch.getSnList() && batch.getSnList().size() > 0) {
                            totalSnList.addAll(batch.getSnList());
                        }
                    }
                }
                // This is a delta against the detail's current stock number, and changeStockNum
                // applies it as a change rather than a new total.
                int diffNum = stockNum - NumberUtil.toInt(stockInDetail.getStockNum());
                stockInDetail.setProduceBatchList(batchList0);
                stockInDetail.setSnList(totalSnList);
                changeStockNum(stockInDetail, null, diffNum);

                if (null != barCodeIndex && isProduceBatchSku(stockInDetail)) {
                    barCodeIndex.add(stockInDetail);
                }
            }

        } else if (onMode == StockInOnMode.ON_AND_STOCK_IN.key) {
            Map<String, List<StockInDetail>> detailsMap = detail.getDetailMap();
            if (null == boxGroups) {
                boxGroups = new HashMap<>();
            }
            if (null == detailsBySkuProperty) {
                detailsBySkuProperty = new HashMap<>();
            }
            // The submitted locator map is deep-copied twice. Once it is stored whole under key2,
            // and once it is flattened under key3. The original detailsMap is consumed below,
            // where stock numbers are reduced and SNs removed, so the copies keep the state as
            // submitted.
            boxGroups.put(buildDetailKey2(currentDetail), BeanCopyUtils.deepCopy(detailsMap));
            Map<String, Map<String, List<StockInDetail>>> boxGroupMap = detailsBySkuProperty.get(currentDetail.getSkuId());
            if (null == boxGroupMap) {
                boxGroupMap = new HashMap<>();
            }
            Map<String, List<StockInDetail>> detailMap0 = boxGroupMap.get(String.valueOf(currentDetail.getInventoryProperty()));
            if (null == detailMap0) {
                detailMap0 = new HashMap<>();
            }
            List<StockInDetail> tempList = new ArrayList<>();
            if (null != detailsMap && detailsMap.size() > 0) {
                Map<String, List<StockInDetail>> tempMap0 = BeanCopyUtils.deepCopy(detailsMap);
                for (List<StockInDetail> tempList0 : tempMap0.values()) {
                    if (null != tempList0 && tempList0.size() != 0) {
                        tempList.addAll(tempList0);
                    }
                }
            }
            detailMap0.put(buildDetailKey3(currentDetail), tempList);
            boxGroupMap.put(String.valueOf(currentDetail.getInventoryProperty()), detailMap0);
            detailsBySkuProperty.put(currentDetail.getSkuId(), boxGroupMap);

            for (StockInDetail stockInDetail : stockInDetailList) {
                if (null != barCodeIndex && isProduceBatchSku(stockInDetail)) {
                    barCodeIndex.remove(stockInDetail);
                }
                // 单据和总数
                List<SerialNumber> totalSnList = new ArrayList<>();
                int stockNum = 0;
                List<StockInProduceBatch> batchList0 = newBatchMap.get(stockInDetail.getDetailId());
                Map<String, List<StockInDetail>> allDetails = new LinkedHashMap<>();
                if (null != batchList0 && batchList0.size() > 0) {

                    for (StockInProduceBatch batch : batchList0) {
                        int batchNum = NumberUtil.toInt(batch.getNum());
                        stockNum += batchNum;

                        if (null != batch.getSnList() && batch.getSnList().size() > 0) {
                            totalSnList.addAll(batch.getSnList());
                        }

                        List<StockInDetail> details = null;
                        if (null != detailsMap) {
                            String batchKey = buildBatchKey(batch);
                            details = detailsMap.get(batchKey);
                        }

                        if (null != details && details.size() > 0) {
                            // Each locator line adds the smaller of the batch quantity and its own
                            // quantity, and lines at 0 or below are skipped. The loop stops once
                            // the running total equals the batch quantity exactly.
                            int loop = 0;
                            for (StockInDetail detailItem : details) {
                                StockInDetail copy = BeanCopyUtils.deepCopy(stockInDetail);
                                copy.setLocatorCode(detailItem.getLocatorCode());
                                copy.setLocatorId(detailItem.getLocatorId());
                                copy.setRemark(detailItem.getRemark());
                                int tiemNum = NumberUtil.toInt(detailItem.getStockNum());
                                if (tiemNum <= 0) {
                                    continue;
                                }
                                if (batchNum > tiemNum) {
                                    loop += tiemNum;
                                    copy.setStockNum(String.valueOf(tiemNum));
                                } else {
                                    loop += batchNum;
                                    copy.setStockNum(String.valueOf(batchNum));
                                }

                                List<StockInProduceBatch> batchList2 = detailItem.getProduceBatchList();
                                List<StockInProduceBatch> needRemoveBatchList2 = new ArrayList<>();
                                // The copy carries a batch only when the locator line holds
                                // exactly one batch. That batch is re-quantified to the copy's
                                // stock number. Otherwise the copy's batch list is empty.
                                if (null != batchList2 && batchList2.size() == 1) {
                                    StockInProduceBatch batch1 = batchList2.get(0);
                                    StockInProduceBatch batch2 = new StockInProduceBatch();
                                    batch2.setBatchId(batch1.getBatchId());
                                    batch2.setBatchNo(batch1.getBatchNo());
                                    batch2.setProduceDate(batch1.getProduceDate());
                                    batch2.setExpireDate(batch1.getExpireDate());
                                    batch2.setExtPropList(batch1.getExtPropList());
                                    batch2.setNum(copy.getStockNum());
                                    needRemoveBatchList2.add(batch2);
                                }
                                copy.setProduceBatchList(needRemoveBatchList2);
                                int subStockNum = NumberUtil.toInt(copy.getStockNum());

                                List<SerialNumber> needRemoveSnList = new ArrayList<>();
                                List<SerialNumber> snList2 = detailItem.getSnList();
                                List<SerialNumber> interSectSn = null;
                                if (null != snList2 && snList2.size() > 0 && snList2.size() >= subStockNum) {
                                    for (int i = 0; i < subStockNum; i++) {
                                        SerialNumber sn = snList2.get(i);
                                        if (null == interSectSn) {
                                            interSectSn = new ArrayList<>();
                                        }
                                        interSectSn.add(sn);
                                        needRemoveSnList.add(sn);
                                    }
                                    if (needRemoveSnList.size() > 0) {
                                        snList2.removeAll(needRemoveSnList);
                                    }
                                    detailItem.setSnList(snList2);
                                }
                                copy.setSnList(interSectSn);

                                List<StockInDetail> resultList = allDetails.get(detailItem.getLocatorId());
                                if (null == resultList) {
                                    resultList = new ArrayList<>();
                                }
                                resultList.add(copy);
                                allDetails.put(detailItem.getLocatorId(), resultList);

                                // 移除使用掉或者变化掉之后的数量
                                subStockNum = NumberUtil.toInt(detailItem.getStockNum()) - subStockNum;
                                subStockNum = Math.max(0, subStockNum);
                                detailItem.setStockNum(String.valueOf(subStockNum));

                                if (loop == batchNum) {
                                    break;
                                }
                            }
                        }
                    }
                }

                stockInDetail.setProduceBatchList(batchList0);
                stockInDetail.setSnList(totalSnList);

                // A detail whose batches add up to 0 drops its locator entry instead of keeping an
                // empty map.
                if (stockNum == 0) {
                    locatorDetailMap.remove(buildDetailKey3(stockInDetail));
                } else {
                    locatorDetailMap.put(buildDetailKey3(stockInDetail), allDetails);
                }

                updateStockNum(stockInDetail, stockNum);

                if (null != barCodeIndex && isProduceBatchSku(stockInDetail)) {
                    barCodeIndex.add(stockInDetail);
                }
            }
        }

    }

    /**
     * Applies only in NORMAL mode. It is ignored while a guide-on or merge-batch activity is open,
     * or while input is pending.
     */
    @Subscribe
    public void onSubmitSerialNumberListEvent(SkuDetailHolder skuDetail) {
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(MergeStockInProduceBatchListActivity.class) != null) {
            return;
        }

        if (stockInOnMode != StockInOnMode.NORMAL.key) {
            return;
        }

        if (hasPendingInput()) {
            showWarning();
            return;
        }

        if (!isSnManaged(currentDetail)) {
            return;
        }

        Map<String, List<SerialNumber>> tempMap = skuDetail.getSerialNumberMap();
        List<SerialNumber> totalSnList = skuDetail.getSerialNumbers();
        // The delta is taken before the SN list replaces the old one. The same delta then feeds
        // both the detail and the apply totals.
        int diffNum = skuDetail.getCount() - NumberUtil.toInt(currentDetail.getStockNum());
        currentDetail.setSnList(totalSnList);
        if (null == serialNumberMap) {
            serialNumberMap = new LinkedHashMap<>();
        }
        String detailKey3 = buildDetailKey3(currentDetail);
        // This replaces any earlier SN map for the same detail key.
        serialNumberMap.put(detailKey3, tempMap);
        changeStockNum(currentDetail, null, diffNum);

        String applyId = currentDetail.getApplyId();
        updateCurrentNum(applyId, currentDetail.getSkuId(), diffNum);

        // 视频上传
        reportVideoRecords(applyId, skuDetail.getVideoRecords());
    }

    @Subscribe
    public void onSubmitRemarkEvent(TitleHolder titleHolder) {
        if (AppManager.getInstance().findActivity(NormalModeStockInGuideOnActivity.class) != null) {
            return;
        }
        if (AppManager.getInstance().findActivity(OnModeStockInGuideOnActivity.class) != null) {
            return;
        }

        String title = titleHolder.getTitle();
        // The flag chooses whether the remark goes to the detail or to the input text. It is
        // cleared after every remark, so the next one goes to the input unless the flag is set
        // again.
        if (isDetailLocked) {
            setDetailRemark(title);
        } else {
            setInputText(title);
        }
        this.isDetailLocked = false;
    }
}
