/*
 * showDetailItem takes the detail for one unit and either asks for a produce batch first or goes
 * straight to commitOne. commitOne sends a one-unit seed examine to the server. onCommitSucceeded
 * then updates the counts kept on this screen (the detail, its batch, the trade's basket seed and
 * the wave total) and shows the basket number. In fast mode, a trade whose basket becomes full is
 * submitted right away by submitFastTrade. The lists, maps and counters used here are parent-class
 * fields, and the local counts change only after the server accepts a unit.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.policy.ExaminePolicy;
import com.valrabex.wms.android.model.print.ws.PrintModule;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.model.trade.SubmitTradeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.module.biz.trade.ExceptionTradeActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineReplayActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineResultActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed examination one unit at a time, the default mode of the seed-examine todo list (opened when
 * the wave is neither batch nor seed-code examined). Each scan examines one unit of the first
 * unfinished trade holding the scanned goods, commits it at once and shows that trade's basket
 * number. The shared flow (loading, lack report, submit, print) is AbstractSeedExamineActivity's.
 */
public class SeedExamineActivity extends AbstractSeedExamineActivity {

    /** The basket-number block inside mLayoutSeed. */
    View mLayoutSeedNo;

    /** The basket number of the last examined unit. */
    TextView mTvBasketNo;

    /** The serial number shown in the SN row. */
    TextView mTvSn;

    /**
     * Puts both flags and the wave into the intent under fixed keys, so any reader must use the
     * same names.
     */
    public static void start(Context context, boolean isSeedOnly, boolean isFast, Wave wave) {
        Intent intent = new Intent(context, SeedExamineActivity.class);
        intent.putExtra("isSeedOnly", isSeedOnly);
        intent.putExtra("isFast", isFast);
        intent.putExtra("wave", wave);
        context.startActivity(intent);
    }

    /** The lack-report button of this layout; fast mode lists the rest trades instead. */
    public void lackReport() {
        lackReportOrCheckTrade();
    }

    /**
     * Opens the seed query with the details merged per goods (box rule id or SKU id): summed counts
     * and one seed entry per basket of the wave, ordered by basket position.
     */
    public void seedQuery() {
        // Nothing can be shown until both the details and the basket list are loaded.
        if (detailList == null || seedList == null) {
            return;
        }
        // The outer key is the goods key: the box rule id for a box, the SKU id otherwise. Each
        // inner map holds a single merged detail under one fixed key.
        Map<String, Map<String, ExamineDetail>> grouped = new LinkedHashMap<>();
        for (ExamineDetail detail : detailList) {
            String key = LocInvType.BOX.key == detail.getType() ? detail.getBoxRuleId() : detail.getSkuId();
            Map<String, ExamineDetail> map = grouped.get(key);
            if (map == null) {
                map = new LinkedHashMap<>();
                grouped.put(key, map);
            }
            ExamineDetail merged = map.get("null");
            if (merged == null) {
                // The first detail of a goods is deep-copied, so the summed counts do not change
                // the detail shown on this page. Its seed list is reset to collect one entry per
                // source detail.
                merged = BeanCopyUtils.deepCopy(detail);
                merged.setSeedList(new ArrayList<>());
                map.put("null", merged);
            } else {
                // Counts are stored as strings, so they are parsed, added and written back; for
                // example, totals "2" and "3" for the same SKU in two trades give "5".
                merged.setTotalNum(String.valueOf(NumberUtil.toInt(merged.getTotalNum()) + NumberUtil.toInt(detail.getTotalNum())));
                merged.setExaminedNum(String.valueOf(NumberUtil.toInt(merged.getExaminedNum()) + NumberUtil.toInt(detail.getExaminedNum())));
            }
            // Records which trade this detail belongs to, with its own counts and batches, so it
            // can be matched to a basket below.
            ExamineDetailSeed seed = new ExamineDetailSeed();
            seed.setTradeId(detail.getTradeId());
            seed.setSkuNum(detail.getTotalNum());
            seed.setExaminedNum(detail.getExaminedNum());
            seed.setProduceBatchList(detail.getProduceBatchList());
            merged.getSeedList().add(seed);
        }
        // The second pass replaces each merged seed list with one entry per basket of the wave,
        // zeroed first and then filled from the matching trade's entry.
        for (Map<String, ExamineDetail> map : grouped.values()) {
            for (ExamineDetail merged : map.values()) {
                List<ExamineDetailSeed> seeds = new ArrayList<>();
                for (ExamineDetailSeed origin : seedList) {
                    ExamineDetailSeed seed = new ExamineDetailSeed();
                    seed.setPosition(origin.getPosition());
                    seed.setTradeId(origin.getTradeId());
                    seed.setIsIllegal(origin.getIsIllegal());
                    seed.setIsSplit(origin.getIsSplit());
                    seed.setSkuNum(String.valueOf(0));
                    seed.setExaminedNum(String.valueOf(0));
                    for (ExamineDetailSeed own : merged.getSeedList()) {
                        // Trade ids match case-insensitively, and an illegal basket keeps zero
                        // counts even if a detail names its trade.
                        if (!origin.getIsIllegal() && own.getTradeId() != null
                                && own.getTradeId().equalsIgnoreCase(origin.getTradeId())) {
                            seed.setSkuNum(own.getSkuNum());
                            seed.setExaminedNum(own.getExaminedNum());
                            seed.setProduceBatchList(own.getProduceBatchList());
                            break;
                        }
                    }
                    seeds.add(seed);
                }
                // Positions are compared as numbers. Example: baskets at positions 2, 1 and 3 hold
                // trades A, B and C, and this SKU is in A (2 total, 1 examined) and B (3 total, 0
                // examined). The result is B 3/0, A 2/1, C 0/0.
                Collections.sort(seeds, (o1, o2) -> Integer.compare(NumberUtil.toInt(o1.getPosition()), NumberUtil.toInt(o2.getPosition())));
                merged.setSeedList(seeds);
            }
        }
        // An empty policy map is sent as null rather than as an empty list.
        List<StorageOwnerPolicy> policies = policyMap != null && policyMap.size() > 0 ? new ArrayList<>(policyMap.values()) : null;
        SeedExamineQueryActivity.start(this, policies, grouped);
    }

    @Override
    protected ExaminePolicy initExaminePolicy(ExaminePolicy policy) {
        return policy;
    }

    @Override
    protected int getTitleRes() {
        // Fast mode takes precedence over seed-only here, and the print module below follows the
        // same order.
        if (isFast) {
            return R.string.title_fast_seed_examine;
        }
        return isSeedOnly ? R.string.title_seed_only : R.string.title_seed_examine;
    }

    @Override
    protected PrintModule createPrintModule() {
        if (isFast) {
            return PrintModule.FAST_SEED;
        }
        return isSeedOnly ? PrintModule.SEED_ONLY : PrintModule.SEED_EXAMINE;
    }

    @Override
    protected void showDetailList(List<ExamineDetail> details) {
        // The scan analyzer is cleared and given each new detail. The current detail is then
        // cleared and the empty detail view shown before checking whether the wave is already
        // finished.
        if (scanAnalyzer != null) {
            scanAnalyzer.clear();
            if (details != null) {
                for (ExamineDetail detail : details) {
                    scanAnalyzer.add(detail);
                }
            }
        }
        clearCurrentDetail();
        showExamineDetail(null);
        tryFinishExamine();
    }

    /**
     * One scan is one unit. With batch verification on a batch-managed detail, the unit's batch is
     * chosen first on the batch screen (its answer comes back in onProduceBatchSelected).
     */
    @Override
    protected void showDetailItem(ExamineDetail detail) {
        if (detail == null) {
            onExamineDetailEmpty();
            return;
        }
        currentDetail = detail;
        currentTradeId = detail.getTradeId();
        // All three must hold: the policy verifies batches, the policy enables batch/SN, and this
        // detail has batch/SN enabled.
        if (examinePolicy.isVerifyProduceBatch() && examinePolicy.isEnableProduceBatchSn()
                && detail.getEnableProduceBatchSn()) {
            List<StockOutProduceBatch> batches = new ArrayList<>();
            if (detail.getProduceBatchList() != null) {
                for (StockOutProduceBatch batch : detail.getProduceBatchList()) {
                    // Only batches with units left are offered; a batch with num 4 and examined 4
                    // is left out, while one with 4 and 3 is kept.
                    if (NumberUtil.toInt(batch.getExaminedNum()) < NumberUtil.toInt(batch.getNum())) {
                        batches.add(batch);
                    }
                }
            }
            // If the detail has no batches or all of them are used up, the unit is committed
            // without a batch.
            if (batches.size() > 0) {
                openProduceBatchExamine(detail, batches);
                return;
            }
        }
        commitOne(detail, null);
    }

    @Override
    protected void onProduceBatchSelected(ExamineDetail detail, StockOutProduceBatch batch) {
        if (detail == null) {
            return;
        }
        // The batch screen hands back a copy; the counts live on the detail of this page.
        ExamineDetail own = detailMap != null ? detailMap.get(buildSeedKey(detail, detail.getTradeId())) : null;
        // When the key finds no detail on this page, the returned copy is committed as is.
        commitOne(own != null ? own : detail, batch);
    }

    @Override
    protected void onSkuSelected(Sku sku) {
        if (sku == null || detailList == null) {
            return;
        }
        for (ExamineDetail detail : detailList) {
            // Takes the first detail in list order whose SKU id matches case-insensitively and
            // whose examined count is below its total. With two trades holding the SKU, the first
            // is used until it reaches its total.
            if (!StringUtils.isNotEmpty(detail.getSkuId()) || !detail.getSkuId().equalsIgnoreCase(sku.getSkuId())) {
                continue;
            }
            if (NumberUtil.toInt(detail.getExaminedNum()) >= NumberUtil.toInt(detail.getTotalNum())) {
                continue;
            }
            examineDetail(detail);
            return;
        }
        // When no matching detail has units left, including a SKU that is not in the list, the
        // empty handling runs.
        onExamineDetailEmpty();
    }

    @Override
    protected void reloadSeeds() {
        // This mode reloads seeds by leaving the screen.
        exitExamine();
    }

    @Override
    protected void doSubmit() {
        // Submit is allowed only once everything counts as examined; the result screen then
        // receives the wave number and the basket list.
        if (isAllExamined()) {
            String waveNo = wave != null ? wave.getWaveNo() : null;
            SeedExamineResultActivity.start(this, isSeedOnly, waveNo, seedList);
        } else {
            FeedbackUtils.showToastRes(this, R.string.toast_seed_examine_not_finished, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void replayDetail(ExamineDetail detail) {
        if (detail == null) {
            return;
        }
        // The replay gets the basket position of the detail's trade, or null if that trade has no
        // basket entry.
        ExamineDetailSeed seed = seedMap != null ? seedMap.get(detail.getTradeId()) : null;
        SeedExamineReplayActivity.start(this, detail, null, seed != null ? seed.getPosition() : null, false);
    }

    /** Commits one unit of detail (of batch, when given) and shows its basket. */
    private void commitOne(final ExamineDetail detail, final StockOutProduceBatch batch) {
        int type = detail.getType();
        // The goods key is chosen the same way seedQuery groups details, and the count sent is
        // always one unit.
        String key = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
        String batchId = batch != null ? batch.getBatchId() : null;
        showLoading();
        examineRepository.submitSingleSeedExamine(detail.getTradeId(), type, key, detail.getEnableProduceBatchSn(), batchId, "1",
                new ResponseCallback<BaseResponse>(this) {
                    @Override
                    public void onError(int status, String message) {
                        onCommitFailed(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onCommitSucceeded(detail, batch);
                    }
                });
    }

    private void onCommitFailed(String message) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        if (StringUtils.isEmpty(message)) {
            // An empty server message is replaced by a local one that depends on seed-only mode.
            message = getString(isSeedOnly ? R.string.message_seed_examine_failure_non_seed : R.string.message_seed_examine_failure_seed);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * Adds the unit locally: one to the detail (and its batch), the unit's pieces (box content for
     * a box) to the trade's basket and to the wave count; then shows the basket number.
     */
    private void onCommitSucceeded(ExamineDetail detail, StockOutProduceBatch batch) {
        dismissLoading();
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        // The detail counts units, so it rises by one even for a box.
        detail.setExaminedNum(String.valueOf(NumberUtil.toInt(detail.getExaminedNum()) + 1));
        if (batch != null && detail.getProduceBatchList() != null) {
            for (StockOutProduceBatch own : detail.getProduceBatchList()) {
                // Only the first batch with the same id (compared case-insensitively) is counted;
                // the chosen batch is then shown on screen.
                if (own.getBatchId() != null && own.getBatchId().equalsIgnoreCase(batch.getBatchId())) {
                    own.setExaminedNum(String.valueOf(NumberUtil.toInt(own.getExaminedNum()) + 1));
                    break;
                }
            }
            ProduceBatch shown = new ProduceBatch();
            shown.setBatchId(batch.getBatchId());
            shown.setBatchNo(batch.getBatchNo());
            shown.setProduceDate(batch.getProduceDate());
            shown.setExpireDate(batch.getExpireDate());
            shown.setExtPropList(batch.getExtPropList());
            showProduceBatch(shown);
        }
        // A box adds its SKU count to the basket and to the wave. For example, a box of 6 raises
        // the wave's examined count from "10" to "16", while the detail goes up by only 1.
        int pieces = LocInvType.BOX.key == detail.getType() ? NumberUtil.toInt(detail.getSkuNum()) : 1;
        ExamineDetailSeed seed = seedMap != null ? seedMap.get(detail.getTradeId()) : null;
        if (seed != null) {
            seed.setExaminedNum(String.valueOf(NumberUtil.toInt(seed.getExaminedNum()) + pieces));
        }
        examinedNum = String.valueOf(NumberUtil.toInt(examinedNum) + pieces);
        updateExaminedCount(examinedNum, totalNum);

        String position = seed != null ? seed.getPosition() : null;
        mLayoutSeed.setVisibility(View.VISIBLE);
        // The basket number block is hidden when the trade has no seed entry or its position is
        // empty, while the seed area itself is always made visible.
        mLayoutSeedNo.setVisibility(StringUtils.isNotEmpty(position) ? View.VISIBLE : View.GONE);
        mTvBasketNo.setText(position);
        FeedbackUtils.showToastRes(this, isSeedOnly ? R.string.message_seed_only_success
                : R.string.message_seed_examine_success_seed, Toast.LENGTH_SHORT);

        // lastDetail is set before the replay visibility is refreshed, so the refresh sees this
        // unit.
        lastDetail = detail;
        refreshReplayVisibility();
        // In fast mode, a legal basket that reaches its total is shipped at once; for example,
        // skuNum 5 with examined 5 submits the trade. Otherwise the finish check runs here,
        // because submitFastTrade runs it itself.
        if (isFast && seed != null && !seed.getIsIllegal()
                && NumberUtil.toInt(seed.getExaminedNum()) >= NumberUtil.toInt(seed.getSkuNum())) {
            submitFastTrade(detail.getTradeId());
            return;
        }
        tryFinishExamine();
    }

    /**
     * Fast mode ships trade by trade: a trade whose basket is full is submitted at once and marked
     * submitted, which is what isAllExamined counts in this mode.
     */
    private void submitFastTrade(final String tradeId) {
        // A trade that is unknown or already submitted is not sent again; only the finish check
        // runs.
        final Trade trade = tradeMap != null ? tradeMap.get(tradeId) : null;
        if (trade == null || trade.isSubmitted()) {
            tryFinishExamine();
            return;
        }
        showLoading();
        String waveNo = wave != null ? wave.getWaveNo() : null;
        examineRepository.submitSeedExamine(waveNo, Collections.singletonList(tradeId), isSeedOnly, false,
                new ResponseCallback<SubmitTradeResponse>(this) {
                    @Override
                    public void onError(int status, String message) {
                        // A failed trade submit reuses the unit-commit failure feedback, and the
                        // unit stays counted locally.
                        onCommitFailed(message);
                    }

                    @Override
                    public void onSuccess(SubmitTradeResponse response) {
                        dismissLoading();
                        // When the server reports exception trades, the exception screen opens,
                        // the trade stays unsubmitted and no finish check runs.
                        if (response.getExceptionTradeList() != null && response.getExceptionTradeList().size() > 0) {
                            ExceptionTradeActivity.start(SeedExamineActivity.this, TradeStatus.EXAMINE.key, response.getExceptionTradeList(), true);
                            return;
                        }
                        // This is set only after a response with no exception trades, so any other
                        // outcome leaves the trade unsubmitted.
                        trade.setSubmitted(true);
                        FeedbackUtils.showToastRes(SeedExamineActivity.this, R.string.msg_submit_trade_succeed, Toast.LENGTH_SHORT);
                        tryFinishExamine();
                    }
                });
    }
}
