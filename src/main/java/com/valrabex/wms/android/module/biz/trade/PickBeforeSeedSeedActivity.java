/*
 * Drives a seeding screen where goods already picked for a pick task are handed out, one unit at a
 * time, to the basket of each trade. onViewReady reads the storage, user and voice settings, then
 * loadSeedDetails fetches trades, details and basket assignments, keeps only trades not of sowing
 * type 1, loads owner policies, builds the barcode indexes and rebuilds the lookup maps. Each scan
 * runs through the batch-number index or the barcode index, and the result narrows to one detail,
 * and possibly one production batch, that still has units left to seed. submitSeed then sends one
 * unit to the server. On success the basket number is shown and spoken and the local counts go up
 * by one. currentDetail and currentBatch carry the chosen item from the match step to the server
 * callback, and applySeedResult clears them.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.trade.PickBeforeSeedDetailEvent;
import com.valrabex.wms.android.event.trade.ScanStopEvent;
import com.valrabex.wms.android.event.trade.SubmitPickBeforeSeedSeedEvent;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.ScanContentType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.GetPickBeforeSeedDetailListResponse;
import com.valrabex.wms.android.model.trade.PickBeforeBasketSeed;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetail;
import com.valrabex.wms.android.model.trade.PickBeforeSeedDetailSeed;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.scan.content.ScanContentBuilder;
import com.valrabex.wms.android.speech.SpeakTask;
import com.valrabex.wms.android.speech.TtsSpeaker;
import com.valrabex.wms.android.widget.DragViewHelper;
import com.valrabex.wms.android.widget.ExecutableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PickBeforeSeedSeedActivity extends BaseActivity {

    /**
     * Intent extra key for the serialized PickTodo; launch writes it and initViews reads it back.
     */
    private static final String EXTRA_PICK_TODO = "pickTodo";

    /**
     * Intent extra key for the picked total, passed as a string; every to-seed figure on this
     * screen is that total minus the seeded count.
     */
    private static final String EXTRA_PICKED_NUM = "pickedNum";

    /**
     * Back area; onPrimaryKeyUp clicks it and the back() handler closes the screen.
     */
    @BindView(R.id.layout_left)
    View mLayoutLeft;

    /**
     * Opens the seed detail screen; onLoadingShown makes it unclickable while a request is
     * running.
     */
    @BindView(R.id.layout_right)
    View mLayoutRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.iv_voice_report)
    ImageView mIvVoiceReport;

    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_for_finish)
    ImageView mIvFinish;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    /**
     * Scan input; both the execute watcher and the editor action route its text to submitScanCode.
     */
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    @BindView(R.id.tv_empty)
    TextView mTvEmpty;

    @BindView(R.id.layout_empty)
    View mLayoutEmpty;

    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;

    @BindView(R.id.tv_basket)
    TextView mTvBasketNo;

    @BindView(R.id.layout_seed_no)
    View mLayoutSeedNo;

    @BindView(R.id.tv_wave_no)
    TextView mTvWaveNo;

    @BindView(R.id.tv_trade_num)
    TextView mTvTradeNum;

    @BindView(R.id.tv_area)
    TextView mTvArea;

    @BindView(R.id.tv_picked_num)
    TextView mTvPickedNum;

    @BindView(R.id.tv_seeded_num)
    TextView mTvSeededNum;

    @BindView(R.id.tv_seed_todo_num)
    TextView mTvSeedTodoNum;

    /**
     * Replay control; updateReplayVisibility shows it only when there is an earlier seed to
     * replay.
     */
    @BindView(R.id.tv_replay)
    TextView mTvReplay;

    @BindView(R.id.layout_seed_item)
    View mLayoutSeedItem;

    @BindView(R.id.layout_seed)
    View mLayoutSeed;

    /**
     * Assigned in initServices; used both to load the seed details and to submit each single seed.
     */
    private TradeRemoteApi seedService;

    private PickTodo pickTodo;

    /**
     * Picked total from the intent; it may be null, and every use then treats it as 0.
     */
    private String pickedNum;

    private GoodsCardRenderer goodsCardHelper;

    private ScanContentBuilder scanHintHelper;

    private SpeakTask voiceReporter;

    private TtsSpeaker voiceEngine;

    private Locale locale;

    /**
     * Storage policy flag; here it only decides whether the scan hint mentions box codes.
     */
    private boolean enableMultiUnit = false;

    /**
     * Storage-wide batch flag; batch handling applies to a detail only when this and the detail's
     * own getEnableProduceBatchSn are both true.
     */
    private boolean enableProduceBatchSn = false;

    /**
     * True only when batch tracking is on for the storage and the user profile asks for
     * batch-number matching; it decides whether the batch-number index is built and tried first
     * for each scan.
     */
    private boolean matchProduceSn;

    /**
     * Voice setting read in onViewReady; every voice lifecycle call is gated on it.
     */
    private boolean voiceEnabled = false;

    /**
     * Set from the TTS status callback; the voice icon and spoken basket numbers need it true.
     */
    private boolean voiceAvailable = false;

    /**
     * Trades kept for seeding; stays null until the first trade that is not sowing type 1 is kept.
     */
    private List<Trade> trades;

    private Map<String, Trade> tradeMap;

    /**
     * Details whose trade id matches a kept trade; the list is created as soon as onSeedDataLoaded
     * looks at the first detail, even if none are kept.
     */
    private List<PickBeforeSeedDetail> details;

    private List<PickBeforeBasketSeed> basketSeeds;

    private List<StorageOwnerPolicy> ownerPolicies;

    /**
     * Trade id to its basket record; if several records list the same trade, the last one read
     * wins.
     */
    private Map<String, PickBeforeBasketSeed> tradeBasketSeedMap;

    /**
     * Outer key is the trade id; the inner key is the box rule id for box details and the sku id
     * for all others.
     */
    private Map<String, Map<String, List<PickBeforeSeedDetail>>> tradeSkuDetailMap, tradeBoxDetailMap;

    /**
     * The same details keyed only by sku id or box rule id across all trades; the batch matchers
     * and the sku selector use these lists to find a detail with room left.
     */
    private Map<String, List<PickBeforeSeedDetail>> skuDetailMap, boxDetailMap;

    /**
     * Sku id or box rule id mapped to batch id and then to one merged batch whose picked and
     * seeded numbers are summed over all details; the LinkedHashMap keeps batches in the order
     * first seen.
     */
    private Map<String, Map<String, StockOutProduceBatch>> skuBatchMap, boxBatchMap;

    private Map<String, String> tradeOwnerMap;

    /**
     * Sku or box rule id to trade ids, with one entry added per detail, so a trade id can appear
     * more than once.
     */
    private Map<String, List<String>> skuTradeIdMap;

    /**
     * Trade id mapped to details keyed by buildDetailKey; a later detail with the same key
     * replaces the earlier one.
     */
    private Map<String, Map<String, PickBeforeSeedDetail>> tradeDetailKeyMap;

    /**
     * currentDetail is the item being submitted, lastSeededDetail is the last one confirmed by the
     * server, and replayDetail is a copy of lastSeededDetail taken when a new seed starts.
     */
    private PickBeforeSeedDetail lastSeededDetail, replayDetail, currentDetail;

    private StockOutProduceBatch currentBatch, lastSeededBatch;

    /**
     * Records which index ran last, so handleScanMiss knows whether to retry the code as a plain
     * barcode.
     */
    private int scanType;

    /**
     * Trimmed text of the latest scan; matchProduceBatch compares batch numbers against it.
     */
    private String lastScanCode;

    /**
     * Counts kept as strings for display; seededNum is also sent back in the event posted on back
     * press.
     */
    private String seededNum, seedTodoNum;

    private BarCodeIndex<PickBeforeSeedDetail> skuCodeAnalyzer;

    private BarCodeIndex<PickBeforeSeedDetail> produceBatchAnalyzer;

    /**
     * Batch that goes with replayDetail; replayLastSeed passes it on only when batch tracking
     * applies.
     */
    private StockOutProduceBatch replayBatch;

    /**
     * Removing the pending task first means fast repeated seeds do not queue up reports; only the
     * newest basket number set on voiceReporter is spoken.
     */
    private void postVoiceReport() {
        handler.removeCallbacks(voiceReporter);
        handler.post(voiceReporter);
    }

    /**
     * Clears and refills every lookup map and both barcode indexes from details, basketSeeds and
     * trades, then recomputes the totals. It must run after initAnalyzers, because details are
     * only added to indexes that already exist.
     */
    private void rebuildSeedMaps() {
        int todoNum = 0, seeded = 0;
        tradeMap = new HashMap<String, Trade>();
        tradeBasketSeedMap = new HashMap<String, PickBeforeBasketSeed>();
        tradeSkuDetailMap = new HashMap<String, Map<String, List<PickBeforeSeedDetail>>>();
        tradeBoxDetailMap = new HashMap<String, Map<String, List<PickBeforeSeedDetail>>>();
        skuDetailMap = new HashMap<String, List<PickBeforeSeedDetail>>();
        boxDetailMap = new HashMap<String, List<PickBeforeSeedDetail>>();
        skuBatchMap = new HashMap<String, Map<String, StockOutProduceBatch>>();
        boxBatchMap = new HashMap<String, Map<String, StockOutProduceBatch>>();
        skuTradeIdMap = new HashMap<String, List<String>>();
        tradeDetailKeyMap = new HashMap<String, Map<String, PickBeforeSeedDetail>>();
        if (skuCodeAnalyzer != null) {
            skuCodeAnalyzer.clear();
        }
        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.clear();
        }
        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); ++i) {
                PickBeforeSeedDetail detail = details.get(i);
                // A detail with an empty seeded count adds 0 to the total.
                seeded += StringUtils.isNotEmpty(detail.getSeededNum()) ? NumberUtil.toInt(detail.getSeededNum()) : 0;
                String tradeId = detail.getTradeId(), key = null;
                int type = detail.getType();
                // The batch-number index only receives details that have batch tracking enabled,
                // while the barcode index receives every detail.
                if (produceBatchAnalyzer != null && detail.getEnableProduceBatchSn()) {
                    produceBatchAnalyzer.add(detail);
                }
                if (skuCodeAnalyzer != null) {
                    skuCodeAnalyzer.add(detail);
                }
                Map<String, Map<String, List<PickBeforeSeedDetail>>> detailMap = null;
                Map<String, List<PickBeforeSeedDetail>> skuBoxDetailMap = null;
                Map<String, Map<String, StockOutProduceBatch>> batchMap = null;
                // Box details are keyed by box rule id and use the box maps; every other type, not
                // only SKU, falls through to the sku id and the sku maps.
                if (LocInvType.BOX.key == type) {
                    key = detail.getBoxRuleId();
                    detailMap = tradeBoxDetailMap;
                    skuBoxDetailMap = boxDetailMap;
                    batchMap = boxBatchMap;
                } else {
                    key = detail.getSkuId();
                    detailMap = tradeSkuDetailMap;
                    skuBoxDetailMap = skuDetailMap;
                    batchMap = skuBatchMap;
                }
                // A detail missing its trade id stays out of the per-trade maps, but it still goes
                // into the flat map below when its key is set.
                if (StringUtils.isNotEmpty(tradeId) && StringUtils.isNotEmpty(key)) {
                    Map<String, List<PickBeforeSeedDetail>> keyDetailMap = detailMap.get(tradeId);
                    if (keyDetailMap == null) {
                        keyDetailMap = new HashMap<String, List<PickBeforeSeedDetail>>();
                        detailMap.put(tradeId, keyDetailMap);
                    }
                    List<PickBeforeSeedDetail> keyDetails = keyDetailMap.get(key);
                    if (keyDetails == null) {
                        keyDetails = new ArrayList<PickBeforeSeedDetail>();
                        keyDetailMap.put(key, keyDetails);
                    }
                    keyDetails.add(detail);
                    List<String> tradeList = skuTradeIdMap.get(key);
                    if (tradeList == null) {
                        tradeList = new ArrayList<String>();
                    }
                    // The list is put back into the map on every pass, which is how a new list
                    // first gets stored.
                    tradeList.add(tradeId);
                    skuTradeIdMap.put(key, tradeList);
                    Map<String, PickBeforeSeedDetail> detailByKey = tradeDetailKeyMap.get(tradeId);
                    if (detailByKey == null) {
                        detailByKey = new HashMap<String, PickBeforeSeedDetail>();
                    }
                    detailByKey.put(buildDetailKey(detail), detail);
                    tradeDetailKeyMap.put(tradeId, detailByKey);
                }
                if (StringUtils.isNotEmpty(key)) {
                    List<PickBeforeSeedDetail> keyDetails = skuBoxDetailMap.get(key);
                    if (keyDetails == null) {
                        keyDetails = new ArrayList<PickBeforeSeedDetail>();
                        skuBoxDetailMap.put(key, keyDetails);
                    }
                    keyDetails.add(detail);
                }
                // Example: two details for sku S1 both hold batch B1, one with picked 3 and seeded
                // 1, the other with picked 2 and seeded 0. The first B1 is stored through
                // deepCopy, and the second adds to it, so skuBatchMap holds S1 → B1 with picked 5
                // and seeded 1.
                if (enableProduceBatchSn && detail.getEnableProduceBatchSn()) {
                    List<StockOutProduceBatch> batchList = detail.getProduceBatchList();
                    if (batchList != null && batchList.size() > 0) {
                        Map<String, StockOutProduceBatch> batchById = batchMap.get(key);
                        if (batchById == null) {
                            batchById = new LinkedHashMap<String, StockOutProduceBatch>();
                            batchMap.put(key, batchById);
                        }
                        // Merge batches with the same id across details into one summed copy
                        for (StockOutProduceBatch produceBatch : batchList) {
                            String batchId = produceBatch.getBatchId();
                            StockOutProduceBatch batch = batchById.get(batchId);
                            if (batch != null) {
                                int seededNum = NumberUtil.toInt(batch.getSeededNum()) + NumberUtil.toInt(produceBatch
                                        .getSeededNum());
                                int pickedNum = NumberUtil.toInt(batch.getPickedNum()) + NumberUtil.toInt(produceBatch
                                        .getPickedNum());
                                batch.setSeededNum(String.valueOf(seededNum));
                                batch.setPickedNum(String.valueOf(pickedNum));
                            } else {
                                batchById.put(batchId, BeanCopyUtils.deepCopy(produceBatch));
                            }
                        }
                    }
                }
            }
        }
        // Maps each trade listed in a basket's seed list to that basket; null baskets and null
        // seed entries are skipped.
        if (basketSeeds != null && basketSeeds.size() > 0) {
            for (PickBeforeBasketSeed basketSeed : basketSeeds) {
                if (basketSeed == null) {
                    continue;
                }
                List<PickBeforeSeedDetailSeed> seedDetails = basketSeed.getSeedList();
                if (seedDetails != null && seedDetails.size() > 0) {
                    for (PickBeforeSeedDetailSeed detailSeed : seedDetails) {
                        if (detailSeed == null) {
                            continue;
                        }
                        String tradeId = detailSeed.getTradeId();
                        if (StringUtils.isNotEmpty(tradeId)) {
                            tradeBasketSeedMap.put(tradeId, basketSeed);
                        }
                    }
                }
            }
        }
        if (trades != null && trades.size() > 0) {
            for (Trade trade : trades) {
                String tradeId = trade.getTradeId();
                if (StringUtils.isNotEmpty(tradeId)) {
                    tradeMap.put(tradeId, trade);
                }
            }
        }
        // Example: with a picked total of 10 and details seeded 3 and 4, the total is 7 and the
        // to-seed count is 3. Nothing clamps the result, so it goes negative if the seeded total
        // is larger than the picked total.
        todoNum = (StringUtils.isNotEmpty(pickedNum) ? NumberUtil.toInt(pickedNum) : 0) - seeded;
        seededNum = String.valueOf(seeded);
        seedTodoNum = String.valueOf(todoNum);
        showCounts(pickedNum, seededNum, seedTodoNum);
    }

    /**
     * Returns the first batch in currentDetail's list that has seeded fewer units than it picked,
     * or null. applySeedResult calls it with currentDetail, so the flag check and the list both
     * come from the same detail.
     */
    private StockOutProduceBatch findUnseededBatch(PickBeforeSeedDetail detail) {
        if (enableProduceBatchSn && detail.getEnableProduceBatchSn()) {
            List<StockOutProduceBatch> batchList = currentDetail.getProduceBatchList();
            if (batchList != null && batchList.size() > 0) {
                for (StockOutProduceBatch batch : batchList) {
                    if (NumberUtil.toInt(batch.getSeededNum()) < NumberUtil.toInt(batch.getPickedNum())) {
                        return batch;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds a key of item id, owner and batch id joined with "_"; for example, a SKU detail S1
     * with owner O2 and batch P3 gives "S1_O2_P3". Types other than box and SKU contribute no item
     * id.
     */
    private String buildDetailKey(PickBeforeSeedDetail detail) {
        String key = null;
        int type = detail.getType();
        if (type == LocInvType.BOX.key) {
            key = detail.getBoxRuleId();
        } else if (type == LocInvType.SKU.key) {
            key = detail.getSkuId();
        }
        String produceId = detail.getProduceBatchId();
        return StringUtils.joinNonEmpty("_", key, detail.getOwnerId(), produceId);
    }

    /**
     * Loads the details for the task's serial number; success goes on to onSeedDataLoaded and any
     * error goes to onLoadFailed, which closes the screen.
     */
    private void loadSeedDetails() {
        showLoading();
        String wmwhseToDoId = pickTodo != null ? pickTodo.getSn() : null;
        seedService.loadPickBeforeSeedDetailList(wmwhseToDoId, new ResponseCallback<GetPickBeforeSeedDetailListResponse>
                (this) {

            @Override
            public void onError(int code, String error) {
                onLoadFailed(error);
            }

            @Override
            public void onSuccess(GetPickBeforeSeedDetailListResponse response) {
                onSeedDataLoaded(response.getTradeList(), response.getDetailList(), response.getBasketSeedList());
            }

        });
    }

    /**
     * Any load failure, including an empty result, shows a toast, closes the screen and posts
     * ScanStopEvent. A missing message falls back to the generic load-failure text.
     */
    private void onLoadFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.message_load_failed);
        }
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
        PickBeforeSeedSeedActivity.this.finish();
        EventBus.getDefault().post(new ScanStopEvent());
    }

    /**
     * An empty trade list or an empty detail list counts as a failure. Otherwise the kept trades
     * and matching details are stored and the flow goes on to owner policy loading.
     */
    private void onSeedDataLoaded(List<Trade> tradeList, List<PickBeforeSeedDetail> detailList,
            List<PickBeforeBasketSeed> basketSeedInfoList) {
        dismissLoading();
        if (tradeList == null || tradeList.size() == 0 || detailList == null || detailList.size() == 0) {
            onLoadFailed(null);
            return;
        }
        // Trades with sowing type 1 are not seeded here
        for (Trade trade : tradeList) {
            if (Integer.valueOf(1).equals(trade.getTradeSowingType())) {
                continue;
            }
            if (trades == null) {
                trades = new ArrayList<Trade>();
            }
            trades.add(trade);
        }
        // The trade id comparison ignores case. If every trade is sowing type 1, trades stays null
        // and no detail is kept.
        for (PickBeforeSeedDetail detail : detailList) {
            if (details == null) {
                details = new ArrayList<PickBeforeSeedDetail>();
            }
            String tradeId = detail.getTradeId();
            boolean canAdd = false;
            if (trades != null) {
                for (Trade trade : trades) {
                    String keptTradeId = trade.getTradeId();
                    if (StringUtils.isNotEmpty(keptTradeId) && keptTradeId.equalsIgnoreCase(tradeId)) {
                        canAdd = true;
                        break;
                    }
                }
            }
            if (canAdd) {
                details.add(detail);
            }
        }
        basketSeeds = basketSeedInfoList;
        loadOwnerPolicies();
    }

    /**
     * Gathers the distinct owner ids of the kept trades, skipping trades with no owner, and also
     * records each trade's owner. With no owners at all, no request is sent and setup finishes at
     * once.
     */
    private void loadOwnerPolicies() {
        if (tradeOwnerMap == null) {
            tradeOwnerMap = new HashMap<String, String>();
        }
        Set<String> ownerIdSet = new HashSet<String>();
        if (trades != null && trades.size() > 0) {
            for (Trade trade : trades) {
                String ownerId = trade.getOwnerId();
                if (StringUtils.isEmpty(ownerId)) {
                    continue;
                }
                tradeOwnerMap.put(trade.getTradeId(), ownerId);
                ownerIdSet.add(ownerId);
            }
        }
        if (ownerIdSet.size() == 0) {
            onOwnerPoliciesLoaded(null);
            return;
        }
        showLoading();
        // ownerRepository comes from the base class; the request sends each owner id once.
        ownerRepository.fetchStorageOwnerPolicies(new ArrayList<String>(ownerIdSet),
                new ResponseCallback<GetStorageOwnerPolicyListResponse>(this) {

                    @Override
                    public void onError(int code, String error) {
                        // A failed policy request still finishes setup with null policies, so the
                        // screen stays usable with an index built without owner policies.
                        onOwnerPoliciesLoaded(null);
                    }

                    @Override
                    public void onSuccess(GetStorageOwnerPolicyListResponse response) {
                        onOwnerPoliciesLoaded(response.getPolicyList());
                    }

                });
    }

    /**
     * initAnalyzers has to come before refreshSeedData, because rebuildSeedMaps fills only indexes
     * that already exist; in the other order both indexes would stay empty.
     */
    private void onOwnerPoliciesLoaded(List<StorageOwnerPolicy> policyList) {
        dismissLoading();
        ownerPolicies = policyList;
        initAnalyzers();
        refreshSeedData();
    }

    /**
     * Starts this screen with the pick task and the picked total as intent extras.
     */
    public static void launch(Context context, PickTodo pickTodo, String pickedNum) {
        Intent intent = new Intent(context, PickBeforeSeedSeedActivity.class);
        intent.putExtra(EXTRA_PICK_TODO, pickTodo);
        intent.putExtra(EXTRA_PICKED_NUM, pickedNum);
        context.startActivity(intent);
    }

    /**
     * Of the goods card actions, only delete does anything here: a box detail opens the box rule
     * detail screen, and any other detail opens the picture viewer. The cast holds because
     * showCurrentItem binds only PickBeforeSeedDetail items to the card.
     */
    private void initGoodsCard() {
        goodsCardHelper = new GoodsCardRenderer(this, new SkuActionListener() {

            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                PickBeforeSeedDetail skuDetail = (PickBeforeSeedDetail) sku;
                if (skuDetail == null) {
                    return;
                }
                if (skuDetail.getType() == LocInvType.BOX.key) {
                    Integer boxType = skuDetail.getBoxType();
                    // A box detail without a box type opens as the UNIQUE type.
                    int type = boxType != null ? boxType.intValue() : BoxType.UNIQUE.key;
                    BoxRuleDetailActivity.start(PickBeforeSeedSeedActivity.this, type, skuDetail.getBoxRuleId(),
                            skuDetail.getBoxCode(), skuDetail.getBoxSpec(), skuDetail.getSkuTypeNum(), skuDetail
                                    .getSkuNum(), skuDetail.getBoxTime(), skuDetail.getBoxer());
                } else {
                    PictureViewActivity.start(PickBeforeSeedSeedActivity.this, skuDetail);
                }
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
            }

        });
    }

    /**
     * Barcodes are always listed in the hint, box codes only with multi-unit enabled, and batch
     * numbers only when batch matching is on. It must run after onViewReady has set those flags.
     */
    private void initScanHint() {
        ScanContentBuilder scanHint = new ScanContentBuilder();
        scanHint.withBarCode(true);
        scanHint.withBoxCode(enableMultiUnit);
        scanHint.withProduceBatchNo(matchProduceSn);
        scanHintHelper = scanHint;
        applyScanHints();
    }

    /**
     * Creates the speaker once; later calls keep the existing instance until releaseVoice clears
     * it.
     */
    private void initVoiceEngine() {
        if (voiceEngine == null) {
            voiceEngine = new TtsSpeaker(getApplicationContext(), status -> onVoiceStatusChanged(status));
        }
    }

    private void focusScanInput() {
        hideSoftInputFrom(mEtScanCode);
    }

    /**
     * Only status 0 updates availability, which also needs a known locale the engine supports;
     * other statuses leave the icon as it was.
     */
    private void onVoiceStatusChanged(int status) {
        if (status == 0) {
            voiceAvailable = locale != null && voiceEngine.isLocaleAvailable(locale);
            updateVoiceVisibility();
        }
    }

    /**
     * Both the IME done action and an Enter key-up submit the scan. Returning true consumes every
     * editor action, including the Enter key-down.
     */
    private boolean onScanEditorAction(TextView view, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_DONE == actionId || (event != null &&
                KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
            submitScanCode();
        }
        return true;
    }

    /**
     * scanType is set before match so that a miss reported through the callback is seen as a
     * barcode miss.
     */
    private void scanBarCode(String barCode) {
        scanType = ScanContentType.BAR_CODE.key;
        if (skuCodeAnalyzer != null) {
            skuCodeAnalyzer.match(barCode);
        }
    }

    private void showMatchedDetails(List<PickBeforeSeedDetail> detailList, String barCode) {
        mIvFinish.setVisibility(View.GONE);
        Map<String, PickBeforeSeedDetail> map = new LinkedHashMap<String, PickBeforeSeedDetail>();
        PickBeforeSeedDetail seedDetail = null;
        for (PickBeforeSeedDetail detail : detailList) {
            int seeded = NumberUtil.toInt(detail.getSeededNum());
            int todo = NumberUtil.toInt(detail.getPickedNum()) - seeded;
            if (todo > 0) {
                String key = null;
                if (detail.getType() == LocInvType.BOX.key) {
                    key = detail.getBoxRuleId();
                } else {
                    key = detail.getSkuId();
                }
                seedDetail = map.get(key);
                if (seedDetail != null) {
                    continue;
                }
                map.put(key, detail);
            }
        }
        if (map.values().size() > 1) {
            selectSkuFromList(new ArrayList<PickBeforeSeedDetail>(map.values()));
            return;
        }
        if (map.values().size() == 1) {
            seedDetail = map.values().iterator().next();
        } else {
            seedDetail = null;
        }
        if (seedDetail == null) {
            FeedbackUtils.showToastRes(this, R.string.message_pick_todo_sku_match_overflow, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            showCurrentItem(null);
            return;
        }
        seedDetail(seedDetail);
    }

    /**
     * A batch-number miss is retried as a plain barcode, so with batch matching on a normal
     * barcode scan still works. Only a barcode miss shows the failure message.
     */
    private void handleScanMiss(String code) {
        if (scanType == ScanContentType.PRODUCE_BATCH_NO.key) {
            scanBarCode(code);
        } else {
            mIvFinish.setVisibility(View.GONE);
            FeedbackUtils.showToastRes(this, R.string.message_pick_todo_sku_match_failure, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
            showCurrentItem(null);
        }
    }

    private void scanProduceBatchNo(final String produceBatchNo) {
        scanType = ScanContentType.PRODUCE_BATCH_NO.key;
        if (produceBatchAnalyzer != null) {
            produceBatchAnalyzer.match(produceBatchNo);
        }
    }

    /**
     * Wraps a single match in a list so it gets the same remaining-units check as a multiple
     * match.
     */
    private void selectDetail(PickBeforeSeedDetail detail, String barCode) {
        List<PickBeforeSeedDetail> detailList = new ArrayList<PickBeforeSeedDetail>();
        detailList.add(detail);
        showMatchedDetails(detailList, barCode);
    }

    /**
     * The field is cleared before matching. An empty scan is ignored, but it still replaces
     * lastScanCode with an empty string.
     */
    private void submitScanCode() {
        String code = "";
        if (mEtScanCode.getText() != null) {
            code = mEtScanCode.getText().toString().trim();
        }
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        lastScanCode = code;
        if (!StringUtils.isNotEmpty(code)) {
            return;
        }
        if (matchProduceSn) {
            scanProduceBatchNo(code);
        } else {
            scanBarCode(code);
        }
    }

    private void pauseVoice() {
        if (voiceEngine != null) {
            voiceEngine.stop();
        }
    }

    private void releaseVoice() {
        if (voiceEngine != null) {
            voiceEngine.release();
            voiceEngine = null;
        }
    }

    private void resumeVoice() {
        if (voiceEngine != null) {
            voiceEngine.ensureInitialized();
        }
    }

    /**
     * Shows and speaks the basket of currentDetail's trade, so it must run before applySeedResult
     * clears currentDetail. A missing basket or a basket number of 0 or less leaves the view as it
     * was and says nothing.
     */
    private void refreshBasketNo() {
        String tradeId = currentDetail != null ? currentDetail.getTradeId() : null;
        PickBeforeBasketSeed basketSeed = tradeBasketSeedMap != null && StringUtils.isNotEmpty(tradeId) ?
                tradeBasketSeedMap.get(tradeId) : null;
        int basketNo = basketSeed != null ? basketSeed.getBasketNo() : 0;
        String basketNoText = basketNo > 0 ? String.valueOf(basketNo) : null;
        if (StringUtils.isEmpty(basketNoText)) {
            return;
        }
        showBasketNo(basketNoText);
        // Speech needs the setting on, the engine ready and the locale still available. The
        // SpeakTask is created once and then reused with new text.
        if (!voiceEnabled || !voiceAvailable || voiceEngine == null || !voiceEngine.isLocaleAvailable(locale)) {
            return;
        }
        if (voiceReporter == null) {
            voiceReporter = SpeakTask.create(voiceEngine, locale);
        }
        voiceReporter.setText(basketNoText);
        postVoiceReport();
    }

    private void clearCurrentDetail() {
        currentDetail = null;
        currentBatch = null;
    }

    /**
     * Looks up the merged batches for the detail's sku or box rule id. After a batch-number scan,
     * only batches whose number equals the scan, ignoring case, stay in the list. Of those, only
     * batches with picked above seeded count as pending: none shows the fully-seeded message,
     * exactly one is seeded at once, and more than one opens the batch chooser. Example: B1 picked
     * 5 seeded 5 and B2 picked 3 seeded 1 leave only B2.
     */
    private void matchProduceBatch(PickBeforeSeedDetail detail) {
        if (detail == null) {
            return;
        }
        int type = detail.getType();
        String id = null;
        Map<String, List<PickBeforeSeedDetail>> detailMap = null;
        Map<String, Map<String, StockOutProduceBatch>> batchMap = null;
        if (LocInvType.SKU.key == type) {
            id = detail.getSkuId();
            detailMap = skuDetailMap;
            batchMap = skuBatchMap;
        } else if (LocInvType.BOX.key == type) {
            id = detail.getBoxRuleId();
            detailMap = boxDetailMap;
            batchMap = boxBatchMap;
        }
        Map<String, StockOutProduceBatch> map = null;
        if (StringUtils.isNotEmpty(id) && batchMap != null) {
            map = batchMap.get(id);
        }
        if (map == null || map.size() == 0) {
            return;
        }
        List<StockOutProduceBatch> batchList = new ArrayList<StockOutProduceBatch>(map.values());
        if (scanType == ScanContentType.PRODUCE_BATCH_NO.key) {
            List<StockOutProduceBatch> scannedBatches = new ArrayList<StockOutProduceBatch>();
            if (batchList.size() > 0) {
                for (StockOutProduceBatch batch : batchList) {
                    if (StringUtils.isNotEmpty(lastScanCode) && lastScanCode.toLowerCase().equalsIgnoreCase(batch
                            .getBatchNo())) {
                        scannedBatches.add(batch);
                    }
                }
            }
            batchList = scannedBatches;
        }
        List<StockOutProduceBatch> pendingBatches = new ArrayList<StockOutProduceBatch>();
        if (batchList.size() > 0) {
            for (StockOutProduceBatch batch : batchList) {
                int seeded = NumberUtil.toInt(batch.getSeededNum());
                int todo = NumberUtil.toInt(batch.getPickedNum()) - seeded;
                if (todo > 0) {
                    pendingBatches.add(batch);
                }
            }
        }
        if (pendingBatches.size() == 0) {
            FeedbackUtils.showToastRes(this, R.string.message_pick_todo_sku_match_overflow, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(PickBeforeSeedSeedActivity.this, FeedbackUtils.SOUND_ERROR);
            showCurrentItem(null);
        } else if (pendingBatches.size() == 1) {
            StockOutProduceBatch batch = pendingBatches.get(0);
            List<PickBeforeSeedDetail> detailList = null;
            if (StringUtils.isNotEmpty(id) && detailMap != null) {
                detailList = detailMap.get(id);
            }
            if (detailList == null || detailList.size() == 0) {
                return;
            }
            PickBeforeSeedDetail matchedDetail = null;
            StockOutProduceBatch matchedBatch = null;
            // First detail that still has this batch left to seed
            for (PickBeforeSeedDetail candidate : detailList) {
                // A detail whose picked and seeded strings are equal is skipped as fully seeded.
                if (candidate.getPickedNum().equals(candidate.getSeededNum())) {
                    continue;
                }
                List<StockOutProduceBatch> candidateBatches = candidate.getProduceBatchList();
                if (candidateBatches == null || candidateBatches.size() == 0) {
                    continue;
                }
                for (StockOutProduceBatch candidateBatch : candidateBatches) {
                    // The merged batch has to be mapped back to the real detail batch, so that
                    // applySeedResult can raise the seeded counts on the detail's own batch.
                    if (candidateBatch.getBatchId().equalsIgnoreCase(batch.getBatchId()) && (NumberUtil.toInt(candidateBatch
                            .getSeededNum()) < NumberUtil.toInt(candidateBatch.getPickedNum()))) {
                        matchedDetail = candidate;
                        matchedBatch = candidateBatch;
                        break;
                    }
                }
                if (matchedDetail != null) {
                    break;
                }
            }
            if (matchedBatch == null) {
                FeedbackUtils.showToastRes(this, R.string.message_pick_todo_sku_match_overflow, Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(PickBeforeSeedSeedActivity.this, FeedbackUtils.SOUND_ERROR);
                showCurrentItem(null);
                return;
            }
            // State is set after showCurrentItem, because that call clears currentDetail and
            // currentBatch.
            FeedbackUtils.notifyResult(PickBeforeSeedSeedActivity.this, FeedbackUtils.SOUND_SUCCESS);
            showCurrentItem(matchedDetail);
            currentDetail = matchedDetail;
            replayDetail = lastSeededDetail;
            replayBatch = lastSeededBatch;
            currentBatch = matchedBatch;
            submitSeed(matchedBatch.getBatchId());
        } else {
            pickProduceBatch(detail, pendingBatches);
        }
    }

    /**
     * Opens the batch chooser with only the pending batches; an empty list does nothing.
     */
    private void pickProduceBatch(final PickBeforeSeedDetail detail, List<StockOutProduceBatch> batchList) {
        if (detail == null || batchList == null || batchList.size() == 0) {
            return;
        }
        PickBeforeSeedSeedProduceBatchActivity.start(this, detail, batchList);
    }

    private void selectSkuFromList(List<PickBeforeSeedDetail> detailList) {
        SkuSelectorActivity.start(this, detailList, null);
    }

    /**
     * Builds the barcode index with owner policies and owner/brand keys. A separate batch-number
     * index, with no policy and null keys, is built only when batch matching is on. Both send
     * their results to the same three handlers.
     */
    private void initAnalyzers() {
        BarCodeIndex.Builder<PickBeforeSeedDetail> builder = new BarCodeIndex.Builder<PickBeforeSeedDetail>();
        builder.policies(ownerPolicies);
        builder.keyProvider(new BarCodeIndex.KeyProvider<PickBeforeSeedDetail>() {

            @Override
            public String getKey(Object entity, String sufix) {
                // Keys take the form owner_brand, with "-1" for anything missing. Example: a sku
                // with owner O1 and brand B2 gives "O1_B2". An owner policy uses "#" as the brand,
                // a fixed rule uses the suffix, and a "#" suffix always forces "#".
                String ownerId = "-1", brandId = "-1";
                if (entity instanceof Sku) {
                    Sku sku = (Sku) entity;
                    ownerId = sku.getOwnerId() != null ? sku.getOwnerId() : ownerId;
                    brandId = sku.getBrandId() != null ? sku.getBrandId() : brandId;
                } else if (entity instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) entity;
                    ownerId = policy.getOwnerId() != null ? policy.getOwnerId() : ownerId;
                    brandId = "#";
                } else if (entity instanceof BarCodeFixedRule) {
                    BarCodeFixedRule rule = (BarCodeFixedRule) entity;
                    ownerId = rule.getOwnerId() != null ? rule.getOwnerId() : ownerId;
                    brandId = sufix;
                }
                if (sufix != null && sufix.equals("#")) {
                    brandId = "#";
                }
                return StringUtils.joinNonEmpty("_", ownerId, brandId);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(PickBeforeSeedDetail detail) {
                Map<String, List<String>> map = new HashMap<String, List<String>>();
                if (detail.getType() == LocInvType.BOX.key) {
                    List<String> list = new ArrayList<String>();
                    list.add(detail.getBoxCode());
                    map.put("barcode_priority_high", list);
                } else {
                    List<SkuFractUnit> unitList = detail.getSkuFractUnitList();
                    List<String> totalCodeList = detail.getTotalBarCodeList();
                    List<String> curList = new ArrayList<String>();
                    if (unitList != null && unitList.size() > 0) {
                        for (SkuFractUnit unit : unitList) {
                            curList.add(unit.getBarCode());
                        }
                    }
                    map.put("barcode_priority_high", curList);
                    map.put("barcode_priority_low", totalCodeList);
                }
                return map;
            }

            @Override
            public String getSuffix(PickBeforeSeedDetail detail) {
                if (detail.getType() == LocInvType.BOX.key) {
                    return detail.getBoxRuleId();
                }
                return detail.getSkuId();
            }

        });
        builder.callback(new BarCodeIndex.MatchCallback<PickBeforeSeedDetail>() {

            @Override
            public void onNotFound(String barCode) {
                handleScanMiss(barCode);
            }

            @Override
            public void onMultipleMatch(List<PickBeforeSeedDetail> entity, String barCode) {
                showMatchedDetails(entity, barCode);
            }

            @Override
            public void onSingleMatch(PickBeforeSeedDetail entity, String barCode) {
                selectDetail(entity, barCode);
            }

        });
        builder.ignoreCase(true);
        skuCodeAnalyzer = builder.build();
        if (matchProduceSn) {
            builder = new BarCodeIndex.Builder<PickBeforeSeedDetail>();
            builder.policy(null);
            builder.keyProvider(new BarCodeIndex.KeyProvider<PickBeforeSeedDetail>() {

                @Override
                public String getKey(Object entity, String sufix) {
                    return null;
                }

                @Override
                public Map<String, List<String>> getIndexKeys(PickBeforeSeedDetail detail) {
                    // Indexes every batch number on the detail at high priority, so a scanned
                    // batch number resolves to the details that carry it.
                    Map<String, List<String>> map = new HashMap<String, List<String>>();
                    List<String> list = new ArrayList<String>();
                    List<StockOutProduceBatch> batchList = detail.getProduceBatchList();
                    if (batchList != null && batchList.size() > 0) {
                        for (StockOutProduceBatch batch : batchList) {
                            list.add(batch.getBatchNo());
                        }
                    }
                    map.put("barcode_priority_high", list);
                    return map;
                }

                @Override
                public String getSuffix(PickBeforeSeedDetail detail) {
                    if (detail.getType() == LocInvType.BOX.key) {
                        return detail.getBoxRuleId();
                    }
                    return detail.getSkuId();
                }

            });
            builder.callback(new BarCodeIndex.MatchCallback<PickBeforeSeedDetail>() {

                @Override
                public void onNotFound(String barCode) {
                    handleScanMiss(barCode);
                }

                @Override
                public void onMultipleMatch(List<PickBeforeSeedDetail> entity, String barCode) {
                    showMatchedDetails(entity, barCode);
                }

                @Override
                public void onSingleMatch(PickBeforeSeedDetail entity, String barCode) {
                    selectDetail(entity, barCode);
                }

            });
            builder.ignoreCase(true);
            produceBatchAnalyzer = builder.build();
        }
    }

    /**
     * Makes the basket area visible and hides the basket number row when the text is empty.
     */
    private void showBasketNo(String basketNo) {
        mLayoutSeed.setVisibility(View.VISIBLE);
        mLayoutSeedNo.setVisibility(!StringUtils.isNotEmpty(basketNo) ? View.GONE : View.VISIBLE);
        mTvBasketNo.setText(basketNo);
    }

    private void refreshSeedData() {
        rebuildSeedMaps();
    }

    /**
     * clearCurrentDetail runs first, so currentBatch is always null at the next call and the batch
     * section is hidden. Callers must set currentDetail and currentBatch after this call. The
     * basket area stays hidden until the next successful seed.
     */
    private void showCurrentItem(PickBeforeSeedDetail detail) {
        clearCurrentDetail();
        showProduceBatchInfo(currentBatch);
        mLayoutSeed.setVisibility(View.GONE);
        if (detail != null) {
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutSeedItem.setVisibility(View.VISIBLE);
            goodsCardHelper.bind(mLayoutGoodsCard, detail);
        } else {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutSeedItem.setVisibility(View.GONE);
        }
    }

    /**
     * Empty values keep the text already shown instead of blanking it.
     */
    private void showCounts(String pickedNum, String seededNum, String todoNum) {
        if (StringUtils.isNotEmpty(pickedNum)) {
            mTvPickedNum.setText(pickedNum);
        }
        if (StringUtils.isNotEmpty(seededNum)) {
            mTvSeededNum.setText(seededNum);
        }
        if (StringUtils.isNotEmpty(todoNum)) {
            mTvSeedTodoNum.setText(todoNum);
        }
    }

    /**
     * Shows the batch number, dates and joined industry properties in read-only single mode, or
     * hides the batch section when the batch is null.
     */
    private void showProduceBatchInfo(ProduceBatch produceBatch) {
        String produceExtProp = produceBatch != null ? ExtPropFormatter.joinIndustryProps(produceBatch.getExtPropList()) : null;
        if (produceBatch != null) {
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            mLayoutGoodsCard.setProduceBatchSn(produceBatch.getBatchNo());
            mLayoutGoodsCard.setProduceDate(produceBatch.getProduceDate());
            mLayoutGoodsCard.setExpireDate(produceBatch.getExpireDate());
            mLayoutGoodsCard.setProduceBatchExtProp(produceExtProp);
        } else {
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
        }
    }

    private void applyScanHints() {
        mEtScanCode.setHint(scanHintHelper.toText(this, getString(R.string.message_scan_code_hint)));
        mTvEmpty.setText(scanHintHelper.toText(this, getString(R.string.message_pick_todo_scan)));
    }


    /**
     * It runs before the details load, while seededNum is still null. Example: a picked total of
     * "12" shows 12 picked, 0 seeded and 12 to seed until rebuildSeedMaps updates the figures.
     */
    private void showPickTodoInfo() {
        mTvWaveNo.setText(pickTodo != null ? pickTodo.getSn() : "");
        mTvTradeNum.setText(String.valueOf(pickTodo != null ? pickTodo.getTradeNum() : 0));
        mTvArea.setText(pickTodo != null ? pickTodo.getArea() : null);
        int todoNum = 0, seeded = 0, picked = 0;
        picked = StringUtils.isNotEmpty(pickedNum) ? NumberUtil.toInt(pickedNum) : 0;
        seeded = StringUtils.isNotEmpty(seededNum) ? NumberUtil.toInt(seededNum) : 0;
        todoNum = picked - seeded;
        showCounts(String.valueOf(picked), String.valueOf(seeded), String.valueOf(todoNum));
    }

    /**
     * Submits one unit for currentDetail; box details send the box rule id as the item id. The
     * batch id is null for a seed without a batch. Without a current detail nothing is sent.
     */
    private void submitSeed(String produceBatchId) {
        if (currentDetail == null) {
            return;
        }
        String tradeId = currentDetail.getTradeId();
        int type = currentDetail.getType();
        String skuId = LocInvType.BOX.key == type ? currentDetail.getBoxRuleId() : currentDetail.getSkuId();
        boolean enableProduceBatch = currentDetail.getEnableProduceBatchSn();
        showLoading();
        seedService.submitPickBeforeSeedSingleSeed(tradeId, type, skuId, enableProduceBatch, produceBatchId,
                new ResponseCallback<BaseResponse>(this) {

                    @Override
                    public void onError(int code, String error) {
                        onSeedFailed(error);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        onSeedSucceeded();
                    }

                });
    }

    /**
     * Only a toast is shown. currentDetail stays set and no count changes, so nothing local is
     * rolled back.
     */
    private void onSeedFailed(String message) {
        dismissLoading();
        if (!StringUtils.isNotEmpty(message)) {
            message = getString(R.string.message_pick_todo_seed_failure);
        }
        FeedbackUtils.showToastMessage(PickBeforeSeedSeedActivity.this, message, Toast.LENGTH_SHORT);
    }

    /**
     * The order matters: replay visibility and the basket lookup read state set before submitting,
     * and applySeedResult then updates the counts and clears the current item.
     */
    private void onSeedSucceeded() {
        dismissLoading();
        updateReplayVisibility();
        refreshBasketNo();
        applySeedResult();
        FeedbackUtils.showToastRes(PickBeforeSeedSeedActivity.this, R.string.message_pick_todo_seed_success,
                Toast.LENGTH_SHORT);
    }

    private void updateReplayVisibility() {
        mTvReplay.setVisibility(replayDetail == null ? View.GONE : View.VISIBLE);
    }

    private void updateVoiceVisibility() {
        mIvVoiceReport.setVisibility(voiceEnabled && voiceAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds one to the detail, to its chosen batch, to the merged batch under the same id and to
     * the screen total, then recomputes the to-seed count. Example: with a picked total of 10 and
     * 7 seeded, the screen shows 8 and 2. The seeded item becomes lastSeededDetail and
     * lastSeededBatch for the next replay.
     */
    private void applySeedResult() {
        if (currentDetail == null) {
            return;
        }
        int seededNum = NumberUtil.toInt(currentDetail.getSeededNum()) + 1;
        currentDetail.setSeededNum(String.valueOf(seededNum));
        if (enableProduceBatchSn && currentDetail.getEnableProduceBatchSn()) {
            // When no batch was chosen, for example after a sku selection, the first batch on the
            // detail with units left is charged.
            if (currentBatch == null) {
                currentBatch = findUnseededBatch(currentDetail);
            }
            if (currentBatch != null) {
                int batchSeededNum = NumberUtil.toInt(currentBatch.getSeededNum()) + 1;
                currentBatch.setSeededNum(String.valueOf(batchSeededNum));
                int type = currentDetail.getType();
                String id = null;
                Map<String, Map<String, StockOutProduceBatch>> batchMap = null;
                Map<String, StockOutProduceBatch> map = null;
                StockOutProduceBatch batch = null;
                if (LocInvType.SKU.key == type) {
                    id = currentDetail.getSkuId();
                    batchMap = skuBatchMap;
                } else if (LocInvType.BOX.key == type) {
                    id = currentDetail.getBoxRuleId();
                    batchMap = boxBatchMap;
                }
                if (StringUtils.isNotEmpty(id) && batchMap != null) {
                    map = batchMap.get(id);
                }
                // Keep the merged batch totals in step with the seeded detail batch
                if (map != null && currentBatch != null) {
                    batch = map.get(currentBatch.getBatchId());
                }
                if (batch != null) {
                    int sn = NumberUtil.toInt(batch.getSeededNum());
                    batch.setSeededNum(String.valueOf(sn + 1));
                }
            }
        }
        showProduceBatchInfo(currentBatch);
        int picked = 0, seeded = 0, todo = 0;
        picked = StringUtils.isNotEmpty(pickedNum) ? NumberUtil.toInt(pickedNum) : 0;
        seeded = StringUtils.isNotEmpty(this.seededNum) ? NumberUtil.toInt(this.seededNum) : 0;
        seeded += 1;
        todo = picked - seeded;
        this.seededNum = String.valueOf(seeded);
        this.seedTodoNum = String.valueOf(todo);
        showCounts(pickedNum, this.seededNum, this.seedTodoNum);
        lastSeededDetail = currentDetail;
        lastSeededBatch = currentBatch;
        clearCurrentDetail();
    }

    /**
     * A null detail shows the match-failure message. Batch-tracked details go through batch
     * matching; any other detail is submitted at once without a batch.
     */
    private void seedDetail(PickBeforeSeedDetail detail) {
        if (detail == null) {
            FeedbackUtils.showToastRes(this, R.string.message_pick_todo_sku_match_failure, Toast.LENGTH_SHORT);
            FeedbackUtils.notifyResult(PickBeforeSeedSeedActivity.this, FeedbackUtils.SOUND_ERROR);
            showCurrentItem(null);
            return;
        }
        if (enableProduceBatchSn && detail.getEnableProduceBatchSn()) {
            matchProduceBatch(detail);
            return;
        }
        FeedbackUtils.notifyResult(PickBeforeSeedSeedActivity.this, FeedbackUtils.SOUND_SUCCESS);
        showCurrentItem(detail);
        currentDetail = detail;
        replayDetail = lastSeededDetail;
        replayBatch = lastSeededBatch;
        currentBatch = null;
        submitSeed(null);
    }

    /**
     * Clicks the back area only when it is visible, enabled and clickable.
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

    /**
     * Blocks the detail screen button while a request runs; onLoadingDismissed unblocks it.
     */
    @Override
    protected void onLoadingShown() {
        super.onLoadingShown();
        mLayoutRight.setClickable(false);
    }

    @Override
    protected void onLoadingDismissed() {
        super.onLoadingDismissed();
        mLayoutRight.setClickable(true);
    }

    @OnClick({R.id.layout_left})
    public void back() {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_before_seed_seed;
    }

    /**
     * Without a pick task the screen stays blank and nothing is loaded. The flags must be set
     * before initScanHint reads them, and the voice engine is only created when the setting is on.
     */
    @Override
    protected void onViewReady() {
        locale = getResources().getConfiguration().locale;
        if (pickTodo == null) {
            return;
        }
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        enableMultiUnit = storagePolicy != null && storagePolicy.getEnableProcessMultiUnit();
        enableProduceBatchSn = storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn();
        voiceEnabled = settings.isEnableVoiceReport();
        UserProfile profile = sessionStore.getUserProfile();
        matchProduceSn = this.enableProduceBatchSn && profile != null && profile.getEnableMatchProduceSn();
        initScanHint();
        showPickTodoInfo();
        loadSeedDetails();
        if (voiceEnabled) {
            initVoiceEngine();
        }
    }

    @Override
    protected void initServices() {
        super.initServices();
        seedService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.arrow_back_normal);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_activity_pick_before_seed_seed);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        initGoodsCard();
        DragViewHelper.bindDrag(mTvReplay, settings, DragViewHelper.DragViewType
                .PICK_BEFORE_SEED_SEED_REPLAY);
        // The execute watcher below submits the scan on execute and ignores content changes.
        mEtScanCode.setExecutableArea(2);
        mEtScanCode.setExecuteWatcher(new ExecutableEditText.ExecuteWatcher() {

            @Override
            public void onExecute(EditText editText) {
                submitScanCode();
            }

            @Override
            public void onContentChanged(EditText editText) {

            }

        });
        mEtScanCode.setOnEditorActionListener((view, actionId, event) -> onScanEditorAction(view, actionId, event));
        mEtScanCode.requestFocus();
    }

    /**
     * Releases the voice engine when the screen closes; onDestroy calls it again, and by then the
     * null check makes that second call do nothing.
     */
    @Override
    public void finish() {
        super.finish();
        if (voiceEnabled) {
            releaseVoice();
        }
    }

    /**
     * Loading is shown and dismissed around the start call alone, so it does not wait for the
     * detail screen.
     */
    @OnClick(R.id.layout_right)
    public void gotoSeedDetail() {
        if (pickTodo == null) {
            return;
        }
        showLoading();
        PickBeforeSeedSeedDetailActivity.start(this, pickTodo);
        dismissLoading();
    }

    /**
     * The keyboard is hidden in a posted task; returning false lets the touch reach other
     * handlers.
     */
    @OnTouch({R.id.layout_content})
    public boolean hideKeyboard(View view) {
        view.post(() -> focusScanInput());
        return false;
    }

    /**
     * A successful login while this screen is open closes it.
     */
    @Override
    protected void onLoginSucceed(LoginResponse loginResponse) {
        finish();
    }

    /**
     * Reads the extras that launch wrote; onViewReady depends on pickTodo being set here.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            pickTodo = (PickTodo) intent.getSerializableExtra(EXTRA_PICK_TODO);
            pickedNum = intent.getStringExtra(EXTRA_PICKED_NUM);
        }

    }

    /**
     * Sends the current seeded count back through the event bus; it is null if the details never
     * loaded.
     */
    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().post(new SubmitPickBeforeSeedSeedEvent(seededNum));
    }

    /**
     * The handler is created before super.onCreate runs; postVoiceReport posts to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        handler = new Handler();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceEnabled) {
            releaseVoice();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (voiceEnabled) {
            pauseVoice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (voiceEnabled) {
            resumeVoice();
        }
    }

    /**
     * Uses skuDetailMap with the selected sku's id and seeds the first detail that still has units
     * left. When no detail has units left, nothing happens and no message is shown.
     */
    @Subscribe
    public void onSelectSkuEvent(final SelectSkuEvent event) {
        Sku sku = event.getSku();
        String skuId = sku != null ? sku.getSkuId() : null;
        List<PickBeforeSeedDetail> detailList = null;
        if (skuDetailMap != null && StringUtils.isNotEmpty(skuId)) {
            detailList = skuDetailMap.get(skuId);
        }
        if (detailList != null && detailList.size() > 0) {
            for (PickBeforeSeedDetail detail : detailList) {
                int seededNum = NumberUtil.toInt(detail.getSeededNum());
                int todo = NumberUtil.toInt(detail.getPickedNum()) - seededNum;
                if (todo <= 0) {
                    continue;
                }
                seedDetail(detail);
                break;
            }
        }
    }

    /**
     * Uses the first batch in the event and looks it up among the details for the same sku or box
     * rule id. The event is ignored when batch tracking is off for the storage or for the detail.
     * When no detail has room left, it returns without any feedback.
     */
    @Subscribe
    public void onSubmitExamineProduceBatchListEvent(final PickBeforeSeedDetailEvent event) {
        PickBeforeSeedDetail seedDetail = event.getPickBeforeSeedDetail();
        StockOutProduceBatch selectedBatch = event.getBatches().get(0);
        if (!enableProduceBatchSn || !seedDetail.getEnableProduceBatchSn()) {
            return;
        }
        int type = seedDetail.getType();
        String id = null;
        Map<String, List<PickBeforeSeedDetail>> detailMap = null;
        if (LocInvType.SKU.key == type) {
            id = seedDetail.getSkuId();
            detailMap = skuDetailMap;
        } else if (LocInvType.BOX.key == type) {
            id = seedDetail.getBoxRuleId();
            detailMap = boxDetailMap;
        }
        String produceBatchId = selectedBatch.getBatchId();
        List<PickBeforeSeedDetail> detailList = null;
        if (StringUtils.isNotEmpty(id) && detailMap != null) {
            detailList = detailMap.get(id);
        }
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        PickBeforeSeedDetail detail = null;
        StockOutProduceBatch batch = null;
        for (PickBeforeSeedDetail candidate : detailList) {
            List<StockOutProduceBatch> batchList = candidate.getProduceBatchList();
            if (batchList == null || batchList.size() == 0) {
                continue;
            }
            for (StockOutProduceBatch candidateBatch : batchList) {
                // Takes the first detail whose batch with this id, ignoring case, has seeded below
                // its picked count.
                if (candidateBatch.getBatchId().equalsIgnoreCase(produceBatchId) && (NumberUtil.toInt(candidateBatch.getSeededNum()) <
                        NumberUtil.toInt(candidateBatch.getPickedNum()))) {
                    detail = candidate;
                    batch = candidateBatch;
                    break;
                }
            }
            if (detail != null) {
                break;
            }
        }
        if (detail == null) {
            return;
        }
        // Same state order as in matchProduceBatch: show the item first, then set the current and
        // replay state, then submit with the chosen batch id.
        FeedbackUtils.notifyResult(PickBeforeSeedSeedActivity.this, FeedbackUtils.SOUND_SUCCESS);
        showCurrentItem(detail);
        currentDetail = detail;
        replayDetail = lastSeededDetail;
        replayBatch = lastSeededBatch;
        currentBatch = batch;
        submitSeed(produceBatchId);
    }

    /**
     * Opens the replay screen for the last seed, but only when its trade has a basket number above
     * 0. The batch is passed only when batch tracking applies to that detail.
     */
    @OnClick({R.id.tv_replay})
    public void replayLastSeed() {
        if (replayDetail == null) {
            return;
        }
        PickBeforeSeedDetail detail = replayDetail;
        PickBeforeBasketSeed basketSeed = tradeBasketSeedMap != null ? tradeBasketSeedMap.get(detail.getTradeId()) :
                null;
        int basketNo = basketSeed != null ? basketSeed.getBasketNo() : 0;
        String basketNoText = basketNo > 0 ? String.valueOf(basketNo) : null;
        if (StringUtils.isEmpty(basketNoText)) {
            return;
        }
        StockOutProduceBatch batch = null;
        if (enableProduceBatchSn && replayDetail.getEnableProduceBatchSn()) {
            batch = replayBatch;
        }
        PickBeforeSeedSeedReplayActivity.start(this, replayDetail, batch, basketNoText);
    }

}
