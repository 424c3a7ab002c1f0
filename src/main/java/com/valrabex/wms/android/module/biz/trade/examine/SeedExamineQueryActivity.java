/*
 * Looks up examine details by scanned code: the code is matched against a barcode index built from
 * the detail map, and the matched detail fills a goods card, its produce batch fields and a grid
 * of its seed entries. The caller passes owner policies and the detail map through a sticky event
 * posted by start, which onSendSeedExamineSeedQueryEvent stores before onViewReady reads them.
 * With no details, the screen closes. Several matches go to SkuSelectorActivity and return as
 * SelectSkuEvent. Several produce batches go to ExamineProduceBatchActivity and return as
 * ExamineDetailEvent. Both paths end in showDetail, which sets currentDetail.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.ProduceBatchShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.select.SelectSkuEvent;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.ExtPropFormatter;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ExamineDetailEvent;
import com.valrabex.wms.android.event.trade.SendSeedExamineSeedQueryEvent;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SkuFractUnit;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.policy.ExaminePolicy;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.SeedBasketShowType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.ExamineDetailSeed;
import com.valrabex.wms.android.model.trade.ExamineType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.goods.SkuSelectorActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.trade.ExamineProduceBatchActivity;
import com.valrabex.wms.android.module.biz.trade.SeedExamineSeedDetailAdapter;
import com.valrabex.wms.android.module.input.analysis.core.BarCodeIndex;
import com.valrabex.wms.android.widget.ExecutableEditText;
import com.valrabex.wms.android.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//种子验货查询
public class SeedExamineQueryActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.layout_left)
    LinearLayout mLayoutLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.layout_right)
    LinearLayout mLayoutRight;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.layout_goods_card)
    GoodsCardView mLayoutGoodsCard;
    @BindView(R.id.rv_seed_list)
    RecyclerView mRvSeedList;
    @BindView(R.id.layout_result)
    LinearLayout mLayoutResult;
    @BindView(R.id.et_scan_code)
    ExecutableEditText mEtScanCode;

    /**
     * Built in onViewReady from the storage policy and user profile for the seed examine type; it
     * decides produce batch handling, hint texts and not-found messages.
     */
    private ExaminePolicy examinePolicy;
    private List<StorageOwnerPolicy> ownerPolicies;
    /**
     * Outer key is a sku id, or a box rule id for box details, as resolveProduceBatch looks it up;
     * the inner map holds that item's details, and onSubmitExamineProduceBatchListEvent looks into
     * it by produce batch id.
     */
    private Map<String, Map<String, ExamineDetail>> examineDetailMap;
    /**
     * Built by initAnalyzer and filled by feedAnalyzer; stays null if onViewReady returns early
     * for a missing user, in which case scans do nothing.
     */
    private BarCodeIndex<ExamineDetail> codeAnalyzer;

    private GoodsCardRenderer goodsCardHelper;
    /**
     * The detail now on screen, or null after a failed scan; the goods card action reads it to
     * open picture or box rule views.
     */
    private ExamineDetail currentDetail;
    /**
     * Compared with SeedBasketShowType keys in bindSeedList to choose which seed entries appear.
     */
    private int seedBasketShowType;
    private SeedExamineSeedDetailAdapter seedAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seed_examine_query;
    }

    @Override
    protected void initViews() {

    }

    /**
     * startActivity runs before the event is posted, but the event is sticky, so the subscriber
     * still receives it once registered; with CLEAR_TOP and SINGLE_TOP, an existing instance is
     * reused instead of a new one being stacked.
     */
    public static void start(Context context, List<StorageOwnerPolicy> policies, Map<String, Map<String, ExamineDetail>> detailMap) {
        Intent intent = new Intent(context, SeedExamineQueryActivity.class);
        //避免产生多个实例
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendSeedExamineSeedQueryEvent(policies, detailMap));
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_backward);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.title_check_seed_query);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.GONE);

    }

    @Override
    protected void initListeners() {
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
        mEtScanCode.setOnEditorActionListener(this::onEditorAction);
        mEtScanCode.requestFocus();
    }

    /**
     * Always returns true, so the editor action is consumed whether or not it submits. For a
     * hardware key, only the ACTION_UP of Enter submits, so one key press does not submit twice.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 硬件键盘的回车不会产生 IME_ACTION_DONE，需单独判断
        if (actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            submitScanCode();
        }

        return true;
    }

    @Override
    protected void onViewReady() {
        // The map comes only from the sticky event, so if that has not arrived or held no details
        // there is nothing to query and the screen closes.
        if (examineDetailMap == null || examineDetailMap.size() == 0) {
            finish();
            return;
        }
        User user = sessionStore.getCurrentUser();
        // Without a user, the policy, grid, adapter and index are never set up, so later scans and
        // events that use them have nothing to work on.
        if (user == null) {
            return;
        }
        StoragePolicy storagePolicy = storageStore.getStoragePolicy();
        UserProfile userProfile = sessionStore.getUserProfile();
        examinePolicy = new ExaminePolicy(storagePolicy, userProfile, ExamineType.SEED.key);
        seedBasketShowType = user.getSeedBasketShowType();
        int seedBasketColumnNum = user.getSeedColumnNum();
        int seedBasketStyle = user.getSeedBasketStyle();
        // Column count, basket style and show type all come from the current user's settings, so
        // the grid follows each user's choice.
        mRvSeedList.setLayoutManager(
                new GridLayoutManager(this, seedBasketColumnNum));
        int dp6 = DensityUtils.dpToPx(this, 6.0f);
        mRvSeedList.addItemDecoration(
                new GridSpacingDecoration(dp6, dp6));
        mRvSeedList.setHasFixedSize(true);
        seedAdapter =
                new SeedExamineSeedDetailAdapter(this, seedBasketStyle, 2);
        mRvSeedList.setAdapter(seedAdapter);
        // examinePolicy must be set before updateScanHint reads it. initAnalyzer must run before
        // feedAnalyzer, which adds details only when codeAnalyzer is non-null.
        initGoodsCardHelper();
        updateScanHint();
        updateResultVisibility(null);
        initAnalyzer();
        feedAnalyzer();
    }


    private void updateScanHint() {
        // With multi-unit processing on, both the input hint and the empty-state text ask for a
        // sku barcode; otherwise they ask for a general barcode, or a barcode, box or pallet code.
        mEtScanCode.setHint(examinePolicy.isEnableProcessMultiUnit() ? R.string.hint_scan_sku_barcode : R.string.hint_scan_barcode);
        mTvEmpty.setText(examinePolicy.isEnableProcessMultiUnit() ?  R.string.message_please_scan_convert_barcode : R.string.message_please_scan_barcode_box_pallet_code);
    }

    private void initGoodsCardHelper() {
        goodsCardHelper =
                new GoodsCardRenderer(this, new SkuActionListener() {
                    @Override
                    public void onSkuSelect(View view, Sku sku) {
                    }

                    @Override
                    public void onSkuDelete(View view, Sku sku) {
                        // A card action with nothing shown is ignored. A sku-type detail opens its
                        // picture view; any other type opens the box rule view, using the UNIQUE
                        // box type when the detail has none.
                        if (currentDetail == null) {
                            return;
                        }
                        if (LocInvType.SKU.key == currentDetail.getType()) {
                            PictureViewActivity.start(SeedExamineQueryActivity.this, currentDetail);
                        } else {
                            BoxRuleDetailActivity.start(SeedExamineQueryActivity.this,
                                    currentDetail.getBoxType() != null ? currentDetail.getBoxType() : BoxType.UNIQUE.key,
                                    currentDetail.getBoxRuleId(), currentDetail.getBoxCode(),
                                    currentDetail.getBoxSpec(), currentDetail.getSkuTypeNum(),
                                    currentDetail.getSkuNum(),
                                    currentDetail.getBoxTime(), currentDetail.getBoxer());
                        }
                    }

                    @Override
                    public void onSkuLongClick(View view, Sku sku) {
                    }

                    @Override
                    public void onSkuClick(View view, Sku sku) {

                    }

                    @Override
                    public void onSkuEdit(View view, Sku sku) {

                    }
                });
    }

    private void showKeyboard() {
        hideSoftInputFrom(mEtScanCode);
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        finish();
    }

    /**
     * Result of SkuSelectorActivity: the chosen sku's first detail is handled as a single match. A
     * sku missing from the map, or with an empty inner map, is ignored.
     */
    @Subscribe
    public void onSelectSkuEvent(SelectSkuEvent skuEvent) {
        Sku sku = skuEvent.getSku();
        if (sku == null) {
            return;
        }
        Map<String, ExamineDetail> detailMap = examineDetailMap.get(sku.getSkuId());
        if (detailMap == null || detailMap.size() <= 0) {
            return;
        }
        for (ExamineDetail detail : detailMap.values()) {
            onDetailSelected(detail);
            break;
        }
    }

    @Subscribe(sticky = true)
    public void onSendSeedExamineSeedQueryEvent(SendSeedExamineSeedQueryEvent event) {
        // Removing the sticky event once its data is stored keeps a later launch from receiving
        // these same policies and details.
        if (event != null) {
            ownerPolicies = event.getStorageOwnerPolicies();
            examineDetailMap = event.getExamineDetailMap();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    // 提交选择了的生产批次商品
    @Subscribe
    public void onSubmitExamineProduceBatchListEvent(ExamineDetailEvent detailEvent) {
        // Handles only the first selected batch. The detail is shown only when both the sku and
        // the policy enable produce batches and the policy requires batch checking, and only if
        // the inner map for the sku holds that batch id.
        Sku sku = detailEvent.getExamineDetail();
        List<StockOutProduceBatch> selectedBatches = detailEvent.getBatches();
        StockOutProduceBatch examineProduceBatch =
                selectedBatches.get(0);
        if (sku.getEnableProduceBatchSn() && examinePolicy.isEnableProduceBatchSn()) {
            if(examinePolicy.isVerifyProduceBatch()){
                Map<String, ExamineDetail> detailMap = examineDetailMap.get(sku.getSkuId());
                if(detailMap!= null){
                    ExamineDetail examineDetail =
                            detailMap.get(examineProduceBatch.getBatchId());
                    if(examineDetail!= null){
                        showDetail(examineDetail);
                    }
                }
            }
        }
    }

    // 初始化条码分析器
    private void initAnalyzer() {
        // The index uses owner policies for owner-specific barcode rules; matching ignores case,
        // and each match count is sent to its own callback.
        BarCodeIndex.Builder<ExamineDetail> builder = new BarCodeIndex.Builder<>();
        // 传入货主策略
        builder.policies(ownerPolicies);
        builder.keyProvider(new BarCodeIndex.KeyProvider<ExamineDetail>() {
            @Override
            public String getKey(Object source, String code) {
                // "-1" stands in for any missing owner or brand id. A Sku gives owner_brand; an
                // owner policy gives owner_#; a fixed rule gives owner_code. Whenever the code
                // itself is "#", the second part is "#". Example: a sku with owner "7" and no
                // brand gives "7_-1".
                String code1 = "-1";
                String code2 = "-1";

                if (source instanceof Sku) {
                    Sku sku = (Sku) source;
                    code1 = sku.getOwnerId() != null ? sku.getOwnerId() : code2 ;
                    code2 = sku.getBrandId() != null ? sku.getBrandId() : code2 ;
                } else if (source instanceof StorageOwnerPolicy) {
                    StorageOwnerPolicy policy = (StorageOwnerPolicy) source;
                    code1 = policy.getOwnerId() != null ? policy.getOwnerId() : code2;
                    code2 = "#";
                } else if (source instanceof BarCodeFixedRule){
                    BarCodeFixedRule barCodeFixedRule = (BarCodeFixedRule) source;
                    code1 = barCodeFixedRule.getOwnerId() !=null ? barCodeFixedRule.getOwnerId():code2;
                    code2 = code;
                }

                return StringUtils.joinNonEmpty("_", code1,"#".equals(code) ? "#" : code2);
            }

            @Override
            public Map<String, List<String>> getIndexKeys(ExamineDetail source) {
                Map<String, List<String>> indexKeys = new HashMap<>();
                // Box details are found only by box code, at high priority. Sku details are found
                // by each fraction-unit barcode at high priority and by the full barcode list at
                // low priority.
                if (source.getType() == LocInvType.BOX.key) {
                    List<String> boxCodes = new ArrayList<>();
                    boxCodes.add(source.getBoxCode());
                    indexKeys.put("barcode_priority_high", boxCodes);
                } else {
                    List<SkuFractUnit> skuFractUnitList = source.getSkuFractUnitList();
                    List<String> skuBarCodes = source.getTotalBarCodeList();
                    List<String> priorityHighCodes = new ArrayList<>();
                    if (skuFractUnitList != null && skuFractUnitList.size() > 0) {
                        for (SkuFractUnit skuFractUnit : skuFractUnitList) {
                            priorityHighCodes.add(skuFractUnit.getBarCode());
                        }
                    }
                    indexKeys.put("barcode_priority_high", priorityHighCodes);
                    indexKeys.put("barcode_priority_low", skuBarCodes);
                }

                return indexKeys;
            }

            @Override
            public String getSuffix(ExamineDetail source) {
                // Box details are told apart by box rule id, and others by sku id, the same keys
                // used to group matches in onDetailListResolved.
                if (source.getType() == LocInvType.BOX.key) {
                    return source.getBoxRuleId();
                }
                return source.getSkuId();
            }
        });
        builder.callback(new BarCodeIndex.MatchCallback<ExamineDetail>() {
            @Override
            public void onNotFound(String code) {
                showNotFound();
            }

            @Override
            public void onMultipleMatch(List<ExamineDetail> targets, String code) {
                onDetailListResolved(targets);
            }

            @Override
            public void onSingleMatch(ExamineDetail target, String code) {
                onDetailSelected(target);
            }
        });
        builder.ignoreCase(true);
        codeAnalyzer = builder.build();
    }

    private void feedAnalyzer() {
        // Every detail of every item is added to the index. Null or empty inner maps are skipped.
        if (examineDetailMap.size() > 0) {
            for (String skuId : examineDetailMap.keySet()) {
                Map<String, ExamineDetail> detailMap = examineDetailMap.get(skuId);
                if (detailMap == null) {
                    continue;
                }
                List<ExamineDetail> details = new ArrayList<>(detailMap.values());
                if (details.size() == 0) {
                    continue;
                }
                for (ExamineDetail detail : details) {
                    if (codeAnalyzer != null) {
                        codeAnalyzer.add(detail);
                    }
                }
            }
        }
    }

    /**
     * 提交扫码信息
     */
    private void submitScanCode() {
        // The field is cleared before matching, so the next scan starts empty even when the match
        // opens another screen. A null text is matched as an empty string.
        String scanCode = mEtScanCode.getText() != null ? mEtScanCode.getText().toString().trim() : "";
        mEtScanCode.setText(null);
        hideKeyboard(mEtScanCode);
        if (codeAnalyzer != null) {
            codeAnalyzer.match(scanCode);
        }
    }


    /**
     * The success sound plays on every selection, even if batch resolution later shows not found.
     * Batch resolution runs only when both the policy and the detail enable produce batches.
     */
    private void onDetailSelected(ExamineDetail target) {
        // 扫码结果反馈
        FeedbackUtils.notifyResult(SeedExamineQueryActivity.this, FeedbackUtils.SOUND_SUCCESS);
        // 验证生产批次
        if (examinePolicy.isEnableProduceBatchSn() && target.getEnableProduceBatchSn()) {
            resolveProduceBatch(target);
        } else {
            showDetail(target);
        }
    }

    private void resolveProduceBatch(ExamineDetail target){
        // When batch checking is not required, the scanned detail is shown directly. Otherwise
        // each detail under the item's key becomes one batch row. No rows means not found. One row
        // shows that detail, which is the last one iterated. Two or more open the batch selector.
        if (examinePolicy.isVerifyProduceBatch()) {
            // 组装出库货品明细，方便传入批次界面
            String batchKey = target.getType() == LocInvType.BOX.key ? target.getBoxRuleId() : target.getSkuId();
            Map<String, ExamineDetail> examineDetailBatchMap = examineDetailMap.get(batchKey);
            List<StockOutProduceBatch> batches = new ArrayList<>();
            ExamineDetail detail = null ;
            if (examineDetailBatchMap!= null){
                for (final ExamineDetail batch :
                        examineDetailBatchMap.values()) {
                    detail = batch;
                    StockOutProduceBatch stockOutProduceBatch = new StockOutProduceBatch();
                    stockOutProduceBatch.setBatchId(batch.getProduceBatchId());
                    stockOutProduceBatch.setBatchNo(batch.getProduceBatchNo());
                    stockOutProduceBatch.setProduceDate(batch.getProduceDate());
                    stockOutProduceBatch.setExpireDate(batch.getExpireDate());
                    stockOutProduceBatch.setExtPropList(batch.getProduceBatchExtPropList());
                    stockOutProduceBatch.setNum(batch.getTotalNum());
                    stockOutProduceBatch.setExaminedNum(batch.getExaminedNum());
                    stockOutProduceBatch.setExamineNum(batch.getExamineNum());
                    batches.add(stockOutProduceBatch);
                }
            }
            if(batches.size() == 0){
                showNotFound();
            }else if (batches.size() == 1) {
                showDetail(detail);
            } else {
                startProduceBatchSelect(target, batches);
            }
        } else {
            showDetail(target);
        }
    }

    /**
     * 显示查找不到的样子
     */
    private void showNotFound() {
        // With multi-unit processing on, the not-found message refers to box info, otherwise to
        // sku info. The error sound plays, the empty state returns, and currentDetail is cleared
        // so card actions are ignored.
        FeedbackUtils.showToastRes(this,
                examinePolicy.isEnableProcessMultiUnit() ? R.string.message_box_info_not_found :
                        R.string.message_sku_info_not_found, Toast.LENGTH_SHORT);
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        updateResultVisibility(null);
        currentDetail = null;
    }

    /**
     * 解析了扫描结果，出现了多种结果
     */
    private void onDetailListResolved(List<ExamineDetail> targets) {
        // 按货品或箱规进行归总
        Map<String, ExamineDetail> detailMap = new LinkedHashMap<>();
        // Matches are grouped by box rule id or sku id; a later match with the same key replaces
        // the earlier value but keeps its place. Example: matches A1, A2 and B give two keys, so
        // the selector opens with A2 and B. Matches A1 and A2 give one key, so A2 is selected
        // directly.
        for (ExamineDetail detail : targets) {
            String key = detail.getType() == LocInvType.BOX.key ? detail.getBoxRuleId() : detail.getSkuId();
            detailMap.put(key, detail);
        }
        if (detailMap.size() == 0) {
            showNotFound();
            return;
        }
        if (detailMap.values().size() > 1) {
            FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_WARN);
            SkuSelectorActivity.start(SeedExamineQueryActivity.this, new ArrayList<ExamineDetail>(detailMap.values()), null);
            return;
        }

        for (ExamineDetail availableDetail : detailMap.values()) {
            onDetailSelected(availableDetail);
            break;
        }
    }

    /**
     * Null shows the empty prompt and hides the result area; a detail does the opposite.
     */
    private void updateResultVisibility(ExamineDetail detail) {
        if (detail == null) {
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutResult.setVisibility(View.GONE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.VISIBLE);
        }
    }

    private void startProduceBatchSelect(final ExamineDetail target, List<StockOutProduceBatch> stockOutProduceBatchList){
        // The selector opens only with a target and at least one batch. The trailing false flags
        // and null arguments are passed unchanged to ExamineProduceBatchActivity.
        if(target!= null &&stockOutProduceBatchList!= null && stockOutProduceBatchList.size()!= 0){
            ExamineProduceBatchActivity.start(this, null, null, target, stockOutProduceBatchList, ExamineType.SEED.key, false, false, false);
        }
    }

    private void bindGoodsCard(ExamineDetail detail) {
        goodsCardHelper.bind(mLayoutGoodsCard, detail);
    }

    private void bindProduceBatch(ExamineDetail detail) {
        // 货品未启用生产批次，或者生产批次非必验的时候，生产批次不显示
        if (detail.getEnableProduceBatchSn() && examinePolicy.isVerifyProduceBatch()) {
            ProduceBatch produceBatch = new ProduceBatch();
            produceBatch.setBatchId(detail.getProduceBatchId());
            produceBatch.setBatchNo(detail.getProduceBatchNo());
            produceBatch.setProduceDate(detail.getProduceDate());
            produceBatch.setExpireDate(detail.getExpireDate());
            produceBatch.setExtPropList(detail.getProduceBatchExtPropList());
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.SINGLE_DISABLE.key);
            mLayoutGoodsCard.setProduceBatchSn(produceBatch.getBatchNo());
            mLayoutGoodsCard.setProduceDate(produceBatch.getProduceDate());
            mLayoutGoodsCard.setExpireDate(produceBatch.getExpireDate());
            mLayoutGoodsCard.setProduceBatchExtProp(ExtPropFormatter.joinIndustryProps(produceBatch.getExtPropList()));
        } else {
            mLayoutGoodsCard.setProduceBatchVisibility(ProduceBatchShowType.NONE.key);
        }
    }

    /**
     * 展示详细信息
     */
    private void showDetail(ExamineDetail target) {
        // Steps run in order: store the detail, switch to the result area, then fill the card,
        // batch fields and seed grid from the same detail.
        currentDetail = target;
        updateResultVisibility(target);
        bindGoodsCard(target);
        bindProduceBatch(target);
        bindSeedList(target);
    }

    /**
     * 填充数据列表
     */
    private void bindSeedList(ExamineDetail detail) {
        List<ExamineDetailSeed> origin = detail.getSeedList();
        List<ExamineDetailSeed> seedList = new ArrayList<>();
        // SHOW_ALL lists every seed entry. SHOW_NEED keeps entries that are not illegal and whose
        // sku count is above zero. Any other show type, or a null or empty seed list, gives an
        // empty grid. Example: entries with counts 3, 0, and an illegal 2 leave only the first.
        if (origin != null && origin.size() > 0) {
            if (seedBasketShowType == SeedBasketShowType.SHOW_ALL.key) {
                seedList.addAll(origin);
            } else if (seedBasketShowType == SeedBasketShowType.SHOW_NEED.key) {
                for (ExamineDetailSeed seed : origin) {
                    int skuNum = NumberUtil.toInt(seed.getSkuNum());
                    if (seed.getIsIllegal()) {
                        continue;
                    }
                    if (skuNum > 0) {
                        seedList.add(seed);
                    }
                }
            }
        }
        seedAdapter.setSeedList(seedList);
        // The whole list is replaced, so the full grid is redrawn.
        seedAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts like tapping the back layout, but only while it is visible,
        // enabled and clickable.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // layout_right is set GONE in initData and never shown again, so this key does nothing on
        // this screen.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @OnClick({R.id.layout_left})
    public void back() {
        onBackPressed();
    }

    @OnTouch({R.id.layout_content})
    public boolean hideKeyboard(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        });
        return false;
    }
}
