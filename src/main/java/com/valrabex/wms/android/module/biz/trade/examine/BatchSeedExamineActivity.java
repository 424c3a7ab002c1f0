/*
 * Runs a batch seeding examine screen on top of the abstract seed-examine activity. The detail
 * list from the base class is regrouped per SKU, or per box rule for box inventory, and further
 * per produce batch when batch verification applies, with one seed entry per trade basket.
 * Scanning a SKU or picking a batch selects one grouped detail, and its baskets are shown in a
 * grid filtered by the user's basket show type. Submitting sends the remaining quantity of every
 * unfinished basket in one batch-sowing request; on success the same amounts are added to the
 * shared basket, trade and overall examined counts before the selection is cleared. groupedDetails
 * is rebuilt by loadExamineDetails and read by selection, batch choice and the seed query screen.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.policy.ExaminePolicy;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.sys.SeedBasketShowType;
import com.valrabex.wms.android.model.trade.BatchCommitSingleSowingParam;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.model.trade.ProduceBatchVerifyMode;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.module.biz.trade.SeedExamineReplayActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineResultActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineSeedDetailAdapter;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BatchSeedExamineActivity extends AbstractSeedExamineActivity {

    /**
     * Read from the logged-in user in onViewReady; showSeedDetail compares it with
     * SeedBasketShowType keys to list either every basket or only unfinished ones.
     */
    private int seedBasketShowType;
    private SeedExamineSeedDetailAdapter seedDetailAdapter;
    /**
     * Orders baskets by numeric position, ascending; created in onViewReady, which therefore has
     * to run before loadExamineDetails sorts with it.
     */
    private Comparator<ExamineDetailSeed> seedComparator;
    /**
     * Outer key is the box rule id for box details and the SKU id otherwise; inner key is the
     * produce batch id, or the literal string "null" when a group is not split by batch. Inner
     * maps are LinkedHashMap, so entries keep the order in which batches first appeared.
     */
    private Map<String, Map<String, ExamineDetail>> groupedDetails;

    /**
     * Merges the per-trade details into one ExamineDetail per group and batch, each carrying one
     * seed per contributing trade. It then rebuilds each merged detail's seed list to cover every
     * basket and registers the detail with the scan analyzer. On null or empty input it returns at
     * once and keeps the previous grouping.
     */
    private void loadExamineDetails(List<ExamineDetail> detailList) {
        if (detailList == null || detailList.size() == 0) return;
        showLoading();
        groupedDetails = new HashMap<>();
        for (ExamineDetail detail : detailList) {
            String key;
            // Box details are grouped by box rule, so two SKUs sharing a box rule land in one
            // group, while loose items are grouped by SKU.
            if (detail.getType() == LocInvType.BOX.key) {
                key = detail.getBoxRuleId();
            } else {
                key = detail.getSkuId();
            }
            Map<String, ExamineDetail> map = groupedDetails.get(key);
            if (map == null) {
                map = new LinkedHashMap<>();
            }
            List<StockOutProduceBatch> batchList = detail.getProduceBatchList();
            // Splitting by batch needs all three conditions: the policy verifies batches, the
            // detail enables batch SN, and it has batches. Otherwise every trade of this key folds
            // into the single "null" entry.
            if (examinePolicy.isVerifyProduceBatch()
                    && detail.getEnableProduceBatchSn()
                    && batchList != null
                    && batchList.size() > 0) {
                for (StockOutProduceBatch batch : batchList) {
                    String batchKey = batch.getBatchId();
                    ExamineDetail d = map.get(batchKey);
                    if (d == null) {
                        // The first trade seen for a batch seeds the merged detail from a
                        // BeanCopyUtils.deepCopy of its detail, using that batch's quantities.
                        // Later trades for the same batch add to them: batch A with 3 units in
                        // trade T1 and 2 in T2 gives a total of 5.
                        d = BeanCopyUtils.deepCopy(detail);
                        d.setTotalNum(batch.getNum());
                        d.setExaminedNum(batch.getExaminedNum());
                        d.setExamineNum(batch.getExamineNum());
                    } else {
                        // Quantities are stored as strings, so each sum goes through
                        // NumberUtil.toInt and back to String.
                        int totalNum = NumberUtil.toInt(d.getTotalNum());
                        int examineNum = NumberUtil.toInt(d.getExaminedNum());
                        int examiningNum = NumberUtil.toInt(d.getExamineNum());
                        int curTotalNum = NumberUtil.toInt(batch.getNum());
                        int curExamineNum = NumberUtil.toInt(batch.getExaminedNum());
                        int curExaminingNum = NumberUtil.toInt(batch.getExamineNum());
                        d.setTotalNum(String.valueOf(totalNum + curTotalNum));
                        d.setExaminedNum(String.valueOf(examineNum + curExamineNum));
                        d.setExamineNum(String.valueOf(examiningNum + curExaminingNum));
                    }
                    // Batch attributes are rewritten on every pass, but they come from the same
                    // batch id each time.
                    d.setProduceBatchId(batch.getBatchId());
                    d.setProduceBatchNo(batch.getBatchNo());
                    d.setProduceDate(batch.getProduceDate());
                    d.setExpireDate(batch.getExpireDate());
                    d.setProduceBatchExtPropList(batch.getExtPropList());
                    List<ExamineDetailSeed> seedList = d.getSeedList();
                    if (seedList == null) {
                        seedList = new ArrayList<>();
                    }
                    // Basket position and flags come from the trade's entry in seedMap, while
                    // quantities come from this batch alone, so each seed holds only this batch's
                    // share of the trade.
                    ExamineDetailSeed originSeed = seedMap.get(detail.getTradeId());
                    ExamineDetailSeed seed = new ExamineDetailSeed();
                    seed.setTradeId(originSeed.getTradeId());
                    seed.setPosition(originSeed.getPosition());
                    seed.setIsSplit(originSeed.getIsSplit());
                    seed.setIsIllegal(originSeed.getIsIllegal());
                    seed.setSkuNum(batch.getNum());
                    seed.setExaminedNum(batch.getExaminedNum());
                    // The single-batch list is attached only when the policy also enables batch
                    // SN; commitSeeds and applyCommitResult then work per batch for this seed.
                    if (examinePolicy.isEnableProduceBatchSn() && detail.getEnableProduceBatchSn()) {
                        List<StockOutProduceBatch> list = new ArrayList<>();
                        list.add(batch);
                        seed.setProduceBatchList(list);
                    }
                    seedList.add(seed);
                    d.setSeedList(seedList);
                    // The map is stored back even when it is new, because a fresh LinkedHashMap is
                    // not in groupedDetails until the put on the group key below.
                    map.put(batchKey, d);
                }
            } else {
                // Unsplit details all share the "null" key, so trade totals add up; for example, 4
                // and 6 units of one SKU in two trades give a total of 10.
                ExamineDetail d = map.get("null");
                if (d == null) {
                    d = BeanCopyUtils.deepCopy(detail);
                } else {
                    int totalNum = NumberUtil.toInt(d.getTotalNum());
                    int examineNum = NumberUtil.toInt(d.getExaminedNum());
                    int examiningNum = NumberUtil.toInt(d.getExamineNum());
                    int curTotalNum = NumberUtil.toInt(detail.getTotalNum());
                    int curExamineNum = NumberUtil.toInt(detail.getExaminedNum());
                    int curExaminingNum = NumberUtil.toInt(detail.getExamineNum());
                    d.setTotalNum(String.valueOf(totalNum + curTotalNum));
                    d.setExaminedNum(String.valueOf(examineNum + curExamineNum));
                    d.setExamineNum(String.valueOf(examiningNum + curExaminingNum));
                }

                List<ExamineDetailSeed> seedList = d.getSeedList();
                if (seedList == null) {
                    seedList = new ArrayList<>();
                }
                ExamineDetailSeed originSeed = seedMap.get(detail.getTradeId());
                ExamineDetailSeed seed = new ExamineDetailSeed();
                seed.setTradeId(originSeed.getTradeId());
                seed.setPosition(originSeed.getPosition());
                seed.setIsSplit(originSeed.getIsSplit());
                seed.setIsIllegal(originSeed.getIsIllegal());
                // Without batch splitting, the seed takes the trade's whole detail quantity rather
                // than a batch share.
                seed.setSkuNum(detail.getTotalNum());
                seed.setExaminedNum(detail.getExaminedNum());
                if (examinePolicy.isEnableProduceBatchSn() && detail.getEnableProduceBatchSn()) {
                    seed.setProduceBatchList(detail.getProduceBatchList());
                }
                seedList.add(seed);
                d.setSeedList(seedList);
                map.put("null", d);
            }
            groupedDetails.put(key, map);
        }
        // The analyzer is emptied before every merged detail is added again, so entries from an
        // earlier load do not stay matchable.
        if (scanAnalyzer != null) {
            scanAnalyzer.clear();
        }
        if (groupedDetails.size() > 0) {
            for (String key : groupedDetails.keySet()) {
                Map<String, ExamineDetail> map = groupedDetails.get(key);
                if (map != null) {
                    List<ExamineDetail> list = new ArrayList<>(map.values());
                    if (list.size() == 0) continue;
                    for (ExamineDetail d : list) {
                        /*添加缺失的篮位*/
                        List<ExamineDetailSeed> dSeedList = d.getSeedList();
                        // Builds one entry per basket in the activity's seedList, with zero counts
                        // for baskets that have no quantity here, so the grid always shows the
                        // full basket set.
                        List<ExamineDetailSeed> seedList = new ArrayList<>();
                        for (ExamineDetailSeed seed : this.seedList) {
                            ExamineDetailSeed c = new ExamineDetailSeed();
                            c.setPosition(seed.getPosition());
                            c.setTradeId(seed.getTradeId());
                            c.setIsIllegal(seed.getIsIllegal());
                            c.setIsSplit(seed.getIsSplit());
                            c.setExaminedNum(String.valueOf(0));
                            c.setSkuNum(String.valueOf(0));
                            for (ExamineDetailSeed s : dSeedList) {
                                // Trade ids match case-insensitively and the first match wins.
                                // Illegal baskets keep their zero counts even when a trade
                                // matches.
                                if (s.getTradeId().equalsIgnoreCase(c.getTradeId())
                                        && !c.getIsIllegal()) {
                                    c.setExaminedNum(s.getExaminedNum());
                                    c.setSkuNum(s.getSkuNum());
                                    c.setProduceBatchList(s.getProduceBatchList());
                                    break;
                                }
                            }
                            seedList.add(c);
                        }
                        // Sorting is numeric, so positions "10" and "2" come out as 2 then 10.
                        Collections.sort(seedList, seedComparator);
                        d.setSeedList(seedList);
                        if (scanAnalyzer != null) {
                            scanAnalyzer.add(d);
                        }
                    }
                }
            }
        }
        dismissLoading();
    }

    /**
     * Makes the detail current and fills the basket grid from its seed list. SHOW_ALL lists every
     * basket. SHOW_NEED lists legal baskets with quantity left: skuNum 5 and examined 3 is listed,
     * 5 and 5 is not. Any other show type leaves the grid empty. The batch panel appears only when
     * the detail enables batch SN, and the right button colour is refreshed afterwards.
     */
    private void showSeedDetail(ExamineDetail detail) {
        currentDetail = detail;
        mRvSeedList.setVisibility(View.VISIBLE);
        List<ExamineDetailSeed> seedDetailList = detail.getSeedList();
        List<ExamineDetailSeed> list = new ArrayList<>();
        if (seedDetailList != null && seedDetailList.size() > 0) {
            if (seedBasketShowType == SeedBasketShowType.SHOW_ALL.key) {
                list.addAll(seedDetailList);
            } else if (seedBasketShowType == SeedBasketShowType.SHOW_NEED.key) {
                for (ExamineDetailSeed seed : seedDetailList) {
                    int nNum = NumberUtil.toInt(seed.getSkuNum());
                    int eNum = NumberUtil.toInt(seed.getExaminedNum());
                    int num = Math.max(0, nNum - eNum);
                    if (!seed.getIsIllegal() && num > 0) {
                        list.add(seed);
                    }
                }
            }
        }
        seedDetailAdapter.setSeedList(list);
        seedDetailAdapter.notifyDataSetChanged();
        if (detail.getEnableProduceBatchSn()) {
            ProduceBatch batch = new ProduceBatch();
            batch.setBatchId(detail.getProduceBatchId());
            batch.setBatchNo(detail.getProduceBatchNo());
            batch.setProduceDate(detail.getProduceDate());
            batch.setExpireDate(detail.getExpireDate());
            batch.setExtPropList(detail.getProduceBatchExtPropList());
            showProduceBatch(batch);
        }
        updateRightButton();
    }

    /**
     * Under batch verification, collects the unfinished batches in the detail's group. If none
     * remain it reports an empty detail. Scan-verify mode always opens the batch examine screen,
     * even for one batch. In other modes a single batch goes straight to its baskets and several
     * open the chooser. Without verification the scanned detail is shown as it is.
     */
    private void selectProduceBatch(ExamineDetail detail) {
        if (examinePolicy.isVerifyProduceBatch()) {
            String key;
            if (detail.getType() == LocInvType.BOX.key) {
                key = detail.getBoxRuleId();
            } else {
                key = detail.getSkuId();
            }
            Map<String, ExamineDetail> map = groupedDetails.get(key);
            List<StockOutProduceBatch> batchList = new ArrayList<>();
            ExamineDetail d = null;
            if (map != null) {
                for (ExamineDetail batchDetail : map.values()) {
                    // Completion is tested by comparing the strings themselves, so "5" against "5"
                    // counts as finished.
                    if (batchDetail.getExaminedNum().equalsIgnoreCase(batchDetail.getTotalNum()))
                        continue;
                    StockOutProduceBatch batch = new StockOutProduceBatch();
                    batch.setBatchId(batchDetail.getProduceBatchId());
                    batch.setBatchNo(batchDetail.getProduceBatchNo());
                    batch.setProduceDate(batchDetail.getProduceDate());
                    batch.setExpireDate(batchDetail.getExpireDate());
                    batch.setExtPropList(batchDetail.getProduceBatchExtPropList());
                    batch.setNum(batchDetail.getTotalNum());
                    batch.setExaminedNum(batchDetail.getExaminedNum());
                    batch.setExamineNum(batchDetail.getExamineNum());
                    batchList.add(batch);
                    // After the loop, d is the last unfinished batch; it is used only when exactly
                    // one batch remains.
                    d = batchDetail;
                }
            }
            if (batchList.size() == 0) {
                onExamineDetailEmpty();
                return;
            }
            if (examinePolicy.getBatchVerifyMode() == ProduceBatchVerifyMode.SCAN_VERIFY.key) {
                /*扫码验证模式*/
                openProduceBatchExamine(detail, batchList);
                return;
            }
            if (batchList.size() == 1) {
                showSeedDetail(d);
            } else {
                openProduceBatchExamine(detail, batchList);
            }
        } else {
            showSeedDetail(detail);
        }
    }

    /**
     * Launches the screen with the seed-only flag, the fast flag and the wave stored as intent
     * extras under these three keys.
     */
    public static void start(Context context, boolean isSeedOnly, boolean isFast, Wave wave) {
        Intent intent = new Intent(context, BatchSeedExamineActivity.class);
        intent.putExtra("isSeedOnly", isSeedOnly);
        intent.putExtra("isFast", isFast);
        intent.putExtra("wave", wave);
        context.startActivity(intent);
    }

    /**
     * Builds one sowing parameter per unfinished basket of the current detail and submits them
     * with the detail's type and group key. Loading stays visible until the callback arrives,
     * unless there is nothing to send.
     */
    private void commitSeeds() {
        if (currentDetail == null) return;
        showLoading();
        int type = currentDetail.getType();
        String key;
        if (LocInvType.BOX.key == type) {
            key = currentDetail.getBoxRuleId();
        } else {
            key = currentDetail.getSkuId();
        }
        List<BatchCommitSingleSowingParam> mList = new ArrayList<>();
        List<ExamineDetailSeed> seeds = currentDetail.getSeedList();
        if (seeds == null || seeds.size() == 0) {
            dismissLoading();
            return;
        }
        for (ExamineDetailSeed seed : seeds) {
            if (StringUtils.isEmpty(seed.getTradeId())) continue;
            // Baskets where the quantity string equals the examined string are skipped, including
            // padded baskets where both are "0".
            if (seed.getSkuNum().equalsIgnoreCase(seed.getExaminedNum()))
                continue;
            List<StockOutProduceBatch> batchList = seed.getProduceBatchList();
            if (!examinePolicy.isEnableProduceBatchSn()
                    || !currentDetail.getEnableProduceBatchSn()
                    || batchList == null
                    || batchList.size() <= 0) {
                BatchCommitSingleSowingParam param = new BatchCommitSingleSowingParam();
                param.setTradeId(seed.getTradeId());
                param.setProduceBatchId(null);
                // Size is the remaining count: skuNum 5 with 2 already examined sends 3 with no
                // batch id.
                int curNum = NumberUtil.toInt(seed.getSkuNum());
                int examinedNum = NumberUtil.toInt(seed.getExaminedNum());
                param.setSize(String.valueOf(curNum - examinedNum));
                mList.add(param);
                continue;
            }
            // With batch SN, each batch attached to the seed becomes its own parameter sized as
            // the batch's num minus its examined count.
            for (StockOutProduceBatch batch : batchList) {
                BatchCommitSingleSowingParam param = new BatchCommitSingleSowingParam();
                param.setTradeId(seed.getTradeId());
                param.setProduceBatchId(batch.getBatchId());
                int curNum = NumberUtil.toInt(batch.getNum());
                int examinedNum = NumberUtil.toInt(batch.getExaminedNum());
                param.setSize(String.valueOf(curNum - examinedNum));
                mList.add(param);
            }
        }
        // When every basket is already complete, no request is made.
        if (mList.size() == 0) {
            dismissLoading();
            return;
        }
        examineRepository.submitBatchSowing(type, key, mList, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onError(int status, String info) {
                onCommitFailed(info);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                onCommitSuccess();
            }
        });
    }

    private void onCommitFailed(String info) {
        dismissLoading();
        // Shows the server's message, falling back to a fixed string resource when it is empty.
        FeedbackUtils.showToastMessage(this, StringUtils.isNotEmpty(info) ? info : getString(2131757455), Toast.LENGTH_SHORT);
    }

    /**
     * Local counts are updated only after the server accepts the submission.
     */
    private void onCommitSuccess() {
        dismissLoading();
        FeedbackUtils.showToastRes(this, 2131757456, Toast.LENGTH_SHORT);
        applyCommitResult();
    }

    private void updateRightButton() {
        mTvRight.setText(2131755119);
        // The colour depends on whether a detail is selected, signalling whether submit has
        // something to commit.
        mTvRight.setTextColor(currentDetail != null ? getResources().getColor(2131099743) : getResources().getColor(2131099720));
    }

    /**
     * Applies the committed amounts locally. The current detail is marked complete, and each legal
     * basket adds its remaining count to the matching seedMap basket and trade detail. Box details
     * scale the basket and overall counts by the box's skuNum: with 12 per box and 2 boxes
     * remaining, the overall examined count rises by 24. The trade detail's count rises by the
     * unscaled remaining count.
     */
    private void applyCommitResult() {
        if (currentDetail != null) {
            int totalNum = NumberUtil.toInt(currentDetail.getTotalNum());
            int examinedNum = NumberUtil.toInt(currentDetail.getExaminedNum());
            int num = totalNum - examinedNum;
            int ratio = 1;
            if (LocInvType.BOX.key == currentDetail.getType()) {
                // For loose items the ratio stays 1, so counts are added as they are.
                ratio = NumberUtil.toInt(currentDetail.getSkuNum());
            }
            currentDetail.setExaminedNum(currentDetail.getTotalNum());
            List<ExamineDetailSeed> seedList = currentDetail.getSeedList();
            if (seedList != null && seedList.size() > 0) {
                for (ExamineDetailSeed seed : seedList) {
                    if (seed.getIsIllegal()) continue;
                    int seedExaminedNum = NumberUtil.toInt(seed.getExaminedNum());
                    int seedTotalNum = NumberUtil.toInt(seed.getSkuNum());
                    // The remaining count must be read before the next line sets examined equal to
                    // skuNum.
                    int seedRemainingNum = seedTotalNum - seedExaminedNum;
                    seed.setExaminedNum(seed.getSkuNum());
                    ExamineDetailSeed seedDetail = seedMap.get(seed.getTradeId());
                    seedDetail.setExaminedNum(String.valueOf(NumberUtil.toInt(seedDetail.getExaminedNum()) + seedRemainingNum * ratio));
                    // The trade detail is found through buildSeedKey; if none exists, only the
                    // basket count is updated.
                    ExamineDetail tradeDetail = detailMap.get(buildSeedKey(currentDetail, seed.getTradeId()));
                    if (tradeDetail != null) {
                        List<StockOutProduceBatch> batchList = tradeDetail.getProduceBatchList();
                        List<StockOutProduceBatch> eBatchList = seed.getProduceBatchList();
                        if (examinePolicy.isEnableProduceBatchSn()
                                && currentDetail.getEnableProduceBatchSn()
                                && batchList != null
                                && batchList.size() > 0
                                && eBatchList != null && eBatchList.size() > 0) {
                            for (StockOutProduceBatch batch : batchList) {
                                for (StockOutProduceBatch select : eBatchList) {
                                    if (batch.getBatchId().equalsIgnoreCase(select.getBatchId())) {
                                        int eBNum = NumberUtil.toInt(batch.getExaminedNum());
                                        // A trade batch's examined count rises by what the
                                        // submitted batch still had left, its num minus its
                                        // examined count.
                                        eBNum += NumberUtil.toInt(select.getNum()) - NumberUtil.toInt(select.getExaminedNum());
                                        batch.setExaminedNum(String.valueOf(eBNum));
                                        break;
                                    }
                                }
                            }
                        }
                        tradeDetail.setExaminedNum(String.valueOf(NumberUtil.toInt(tradeDetail.getExaminedNum()) + seedRemainingNum));
                    }
                }
            }
            // The overall count uses the remaining total captured before the detail was marked
            // complete.
            examinedNum = NumberUtil.toInt(this.examinedNum);
            examinedNum += num * ratio;
            this.examinedNum = String.valueOf(examinedNum);
            updateExaminedCount(this.examinedNum, this.totalNum);
        }
        // Keeps the committed detail as lastDetail, then clears the selection, blanks the detail
        // view, checks whether the whole examine is finished and refreshes the replay button.
        lastDetail = currentDetail;
        clearCurrentDetail();
        showExamineDetail(null);
        tryFinishExamine();
        refreshReplayVisibility();
    }

    @Override
    protected void onProduceBatchSelected(ExamineDetail detail, StockOutProduceBatch batch) {
        if (detail == null || batch == null) return;
        Map<String, ExamineDetail> map = groupedDetails.get(detail.getSkuId());
        if (map != null) {
            ExamineDetail d = map.get(batch.getBatchId());
            if (d != null) {
                showSeedDetail(d);
            }
        }
    }

    @Override
    protected void onSkuSelected(Sku sku) {
        Map<String, ExamineDetail> map = groupedDetails.get(sku.getSkuId());
        if (map != null && map.size() > 0) {
            for (ExamineDetail detail : map.values()) {
                int examinedNum = NumberUtil.toInt(detail.getExaminedNum());
                int totalNum = NumberUtil.toInt(detail.getTotalNum());
                if (examinedNum >= totalNum) continue;
                examineDetail(detail);
                return;
            }
        }
    }

    @Override
    protected void reloadSeeds() {
        exitExamine();
    }

    @Override
    protected void replayDetail(ExamineDetail detail) {
        if (detail == null) return;
        ProduceBatch batch = null;
        if (examinePolicy.isVerifyProduceBatch() && detail.getEnableProduceBatchSn()) {
            batch = new ProduceBatch();
            batch.setBatchId(detail.getProduceBatchId());
            batch.setBatchNo(detail.getProduceBatchNo());
            batch.setProduceDate(detail.getProduceDate());
            batch.setExpireDate(detail.getExpireDate());
            batch.setExtPropList(detail.getProduceBatchExtPropList());
        }
        SeedExamineReplayActivity.start(this, detail, batch, null, true);
    }

    @Override
    protected void doSubmit() {
        if (isAllExamined()) {
            String waveNo = wave != null ? wave.getWaveNo() : null;
            SeedExamineResultActivity.start(this, isSeedOnly, waveNo, seedList);
        } else if (currentDetail != null) {
            commitSeeds();
        } else {
            FeedbackUtils.showToastRes(this, 2131757274, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected boolean checkTradeCountLimit() {
        if (super.checkTradeCountLimit()) {
            for (ExamineDetail detail : detailList) {
                if (isSnForceInput && examinePolicy.isEnableSn() && detail.getEnableSn()) {
                    /*强制录入单品SN，且当前已经扫码生成的SKU是序列号SKU*/
                    FeedbackUtils.showToastMessage(this,
                            getString(2131757030),
                            Toast.LENGTH_SHORT);
                    exitExamine();
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        User loginUser = sessionStore.getCurrentUser();
        if (loginUser == null) return;
        seedBasketShowType = loginUser.getSeedBasketShowType();
        int columnNum = loginUser.getSeedColumnNum();
        int basketStyle = loginUser.getSeedBasketStyle();
        mRvSeedList.setLayoutManager(new GridLayoutManager(this, columnNum));
        int separator = DensityUtils.dpToPx(this, 6.0F);
        mRvSeedList.addItemDecoration(new GridSpacingDecoration(separator, separator));
        mRvSeedList.setHasFixedSize(true);
        seedDetailAdapter = new SeedExamineSeedDetailAdapter(this, basketStyle, 0);
        mRvSeedList.setAdapter(seedDetailAdapter);
        seedComparator = (o1, o2) -> Integer.compare(NumberUtil.toInt(o1.getPosition()), NumberUtil.toInt(o2.getPosition()));
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the right button's label once here; updateRightButton sets the same label again and
        // adjusts its colour.
        mTvRight.setText(2131755119);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The per-basket seed layout and finish icon from the base screen are hidden here.
        mLayoutSeed.setVisibility(View.GONE);
        mIvFinish.setVisibility(View.GONE);
    }

    @Override
    protected boolean tryFinishExamine() {
        if (super.tryFinishExamine()) {
            return true;
        }
        updateRightButton();
        mIvLackReport.setVisibility(examinePolicy.isEnableReportLack() ?
                View.VISIBLE : View.INVISIBLE);
        return false;
    }

    @Override
    protected void clearCurrentDetail() {
        super.clearCurrentDetail();
        updateRightButton();
    }

    @Override
    protected ExaminePolicy initExaminePolicy(ExaminePolicy policy) {
        policy.setEnableSeedVoiceReport(false);
        return policy;
    }

    @OnClick({R.id.btn_seed_query})
    public void seedQuery() {
        List<StorageOwnerPolicy> result = null;
        if (policyMap != null && policyMap.size() > 0) {
            result = new ArrayList<>(policyMap.values());
        }
        SeedExamineQueryActivity.start(this, result, groupedDetails);
    }

    @Override
    protected void refreshReplayVisibility() {
        // Drag is bound only while the button is hidden, before super.refreshReplayVisibility gets a
        // chance to show it.
        if (mTvReplay.getVisibility() != View.VISIBLE) {
            DragViewHelper.bindDrag(mTvReplay, settings, DragViewHelper.DragViewType.BATCH_SEED_EXAMINE_REPLAY);
        }
        super.refreshReplayVisibility();
    }

    @Override
    protected PrintModule createPrintModule() {
        return PrintModule.BATCH_SEED_EXAMINE;
    }

    @Override
    protected void showDetailList(List<ExamineDetail> detailList) {
        loadExamineDetails(detailList);
        currentDetail = null;
        showExamineDetail(null);
        tryFinishExamine();
    }

    @Override
    protected void showDetailItem(ExamineDetail detail) {
        if (detail == null) {
            onExamineDetailEmpty();
            return;
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        if (examinePolicy.isEnableProduceBatchSn() && detail.getEnableProduceBatchSn()) {
            selectProduceBatch(detail);
        } else {
            showSeedDetail(detail);
        }
    }

    @Override
    protected int getTitleRes() {
        return 2131756678;
    }
}
