/*
 * Shows the not-yet-submitted trades of one wave with summed SKU and examined quantities, lets the
 * user expand a trade into its examine details, and opens the location view for a detail. launch
 * passes the wave number through the intent and the trade and detail lists through a sticky
 * EventBus event, which onSendRestTradeListDataEvent stores and then removes. onViewReady runs
 * buildDisplayList, which groups details per trade, splits details with several produce batches
 * into one row per batch, and fills displayList with the trades. refreshList then hands that list
 * to the adapter, and bindSummary writes the totals. Expansion state is kept on each Trade and
 * toggled through ToggleTradeEvent.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.GetTradeDetailLocEvent;
import com.valrabex.wms.android.event.trade.SendRestTradeListDataEvent;
import com.valrabex.wms.android.event.trade.ToggleTradeEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.NumberUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * [休息中的订单列表界面]
 */
public class RestTradeListActivity extends BaseActivity {
    @BindView(R.id.main_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.main_left_layout)
    View mLayoutLeft;
    @BindView(R.id.main_iv_left)
    ImageView mIvLeft;
    @BindView(R.id.main_tv_title)
    TextView mTvTitle;
    @BindView(R.id.main_right_layout)
    View mLayoutRight;

    @BindView(R.id.trade_tv_wave_no)
    TextView mTvWaveNo;
    @BindView(R.id.trade_tv_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.trade_tv_examined_num)
    TextView mTvExaminedNum;
    @BindView(R.id.trade_rv_trade_list)
    RecyclerView mRvTradeList;

    /**
     * Created in initListeners; refreshList uses it, so initListeners must have run before
     * onViewReady.
     */
    private RestTradeListAdapter adapter;
    /**波次号*/
    private String waveNo;
    /**订单列表*/
    private List<Trade> trades;
    /**复核明细列表*/
    private List<ExamineDetail> examineDetails;
    /**界面数据列表*/
    private List<BaseModel> displayList;
    /**订单ID与对应的明细列表*/
    private Map<String, List<ExamineDetail>> detailsByTradeId;

    /*** 根据ID存储订单*/
    private Map<String, Trade> tradeById;
    /** 启用生产批次? */
    private boolean enableProduceBatchSn;
    /**总数*/
    private int totalSkuNum = 0;
    /**已复核总数*/
    private int totalExaminedNum = 0;

    @Override
    protected void initViews() {
        // Only the wave number comes through the intent; the lists arrive by sticky event, because
        // launch never puts them in the intent.
        Intent intent = getIntent();
        if (null != intent) {
            waveNo = intent.getStringExtra("waveNo");
        }
    }

    @Override
    protected void onViewReady() {
        StoragePolicy policy = storageStore.getStoragePolicy();
        // Batch splitting in buildDisplayList needs both this policy flag and the detail's own
        // flag; a missing policy counts as disabled.
        enableProduceBatchSn= policy != null && policy.getEnableProduceBatchSn();
        // The list is built first because bindSummary reads the totals that buildDisplayList
        // accumulates.
        buildDisplayList();
        refreshList();
        bindSummary();
    }

    private void bindSummary() {
        mTvWaveNo.setText(waveNo);
        mTvTotalNum.setText(String.valueOf(totalSkuNum));
        mTvExaminedNum.setText(String.valueOf(totalExaminedNum));
    }

    private void refreshList() {
        // Hands the same list instance to the adapter each time, so toggling edits displayList in
        // place and then calls this to redraw.
        adapter.setData(this.displayList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(2131558420);
        mIvLeft.setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(2131756839);
        mLayoutRight.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        mRvTradeList.setLayoutManager(new LinearLayoutManager(this));
        mRvTradeList.setHasFixedSize(true);

        adapter = new RestTradeListAdapter(this);
        mRvTradeList.setAdapter(adapter);
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware primary key acts like tapping back, but only while the back area is
        // visible, enabled and clickable. performClick goes through the bound debounced listener
        // to back().
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {

    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {
        // A fresh login closes this screen.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return 2131493273;
    }

    @OnClick(R.id.main_left_layout)
    public void back() {
        finish();
    }

    public static void launch(final Context context, final String waveNo, final List<Trade> trades,
                              final List<ExamineDetail> examineDetails) {
        // The activity is started before the lists are posted. Because the event is sticky, a
        // subscriber that registers later still receives the most recent one, so the lists reach
        // the new activity even though the post comes after startActivity.
        Intent intent = new Intent(context, RestTradeListActivity.class);
        intent.putExtra("waveNo", waveNo);
        context.startActivity(intent);
        EventBus.getDefault().postSticky(new SendRestTradeListDataEvent(trades, examineDetails));
    }

    /**
     * 根据订单和复核明细,构造需要显示的数据列表,
     * 过滤已提交的订单
     */
    private void buildDisplayList() {
        // The list and maps are reset on every call. When either input list is null or empty, the
        // result is an empty display list and nothing is added to the totals.
        this.displayList = new ArrayList<>();
        detailsByTradeId = new HashMap<>();
        this.tradeById = new HashMap<>();

        if (this.trades == null || this.trades.size() <= 0) {
            return;
        }
        if (this.examineDetails == null || this.examineDetails.size() <= 0) {
            return;
        }

        // 复核明细列表副本
        final List<ExamineDetail> detailsCp = new ArrayList<>(examineDetails);
        for (final ExamineDetail detail : detailsCp) {
            // 记录明细的索引应该和开启了生产批次的明细插入的索引一致
            int index = detailsCp.indexOf(detail) + 1;
            // A detail is split only when both flags are set and its batch list is non-empty. When
            // both flags are set but the batch list is empty, the detail is not grouped under its
            // trade at all.
            if (this.enableProduceBatchSn && detail.getEnableProduceBatchSn()) {
                List<StockOutProduceBatch> produceBatchList = detail.getProduceBatchList();
                if (null != produceBatchList && produceBatchList.size() > 0) {
                    for (int i = 0; i < produceBatchList.size(); i++) {
                        StockOutProduceBatch batch = produceBatchList.get(i);
                        if (i > 0) {
                            // Each later batch gets a deep copy of the detail, so the batch fields
                            // set on it don't overwrite the first batch's values held by the
                            // original.
                            ExamineDetail item = BeanCopyUtils.deepCopy(detail);
                            item.setProduceBatchId(batch.getBatchId());
                            item.setProduceBatchNo(batch.getBatchNo());
                            item.setProduceDate(batch.getProduceDate());
                            item.setExpireDate(batch.getExpireDate());
                            item.setProduceBatchExtPropList(batch.getExtPropList());
                            item.setTotalNum(batch.getNum());
                            item.setExaminedNum(batch.getExaminedNum());
                            // 添加当前明细至原明细列表
                            examineDetails.add(index, item);
                            // 此处索引需要加1
                            index++;

                            // 将当前订单明细添加至对应索引列表
                            List<ExamineDetail> details = detailsByTradeId.get(item.getTradeId());
                            if (details == null) {
                                details = new ArrayList<>();
                            }
                            if (!details.contains(item)) {
                                // Numbers the details within their trade 1, 2, 3 in the order they
                                // are added. An item the list already contains (by equals) is
                                // skipped and keeps its old number.
                                item.setNo(details.size() + 1);
                                details.add(item);
                            }
                            detailsByTradeId.put(item.getTradeId(), details);
                        } else {
                            detail.setProduceBatchId(batch.getBatchId());
                            detail.setProduceBatchNo(batch.getBatchNo());
                            detail.setProduceDate(batch.getProduceDate());
                            detail.setExpireDate(batch.getExpireDate());
                            detail.setProduceBatchExtPropList(batch.getExtPropList());
                            detail.setTotalNum(batch.getNum());
                            detail.setExaminedNum(batch.getExaminedNum());

                            // 将当前订单明细添加至对应索引列表
                            List<ExamineDetail> details = detailsByTradeId.get(detail.getTradeId());
                            if (details == null) {
                                details = new ArrayList<>();
                            }
                            if (!details.contains(detail)) {
                                detail.setNo(details.size() + 1);
                                details.add(detail);
                            }
                            detailsByTradeId.put(detail.getTradeId(), details);
                        }
                    }
                }
            } else {
                // 将当前订单明细添加至对应索引列表
                List<ExamineDetail> details = detailsByTradeId.get(detail.getTradeId());
                if (details == null) {
                    details = new ArrayList<>();
                }
                if (!details.contains(detail)) {
                    detail.setNo(details.size() + 1);
                    details.add(detail);
                }
                detailsByTradeId.put(detail.getTradeId(), details);
            }
        }

        final List<Trade> tradesNow = new ArrayList<>();
        int no = 1;
        int tradeNum;
        for (final Trade trade : this.trades) {
            // 筛除已提交的订单
            if (trade.isSubmitted()) {
                continue;
            }
            final String id = trade.getTradeId();
            tradeById.put(id, trade);
            // 获取当前订单下的明细
            final List<ExamineDetail> details = detailsByTradeId.get(trade.getTradeId());
            tradeNum = 0;
            if (null != details && details.size() > 0) {
                for (final ExamineDetail detail : details) {
                    // Box rows count pieces as units per box times boxes examined; for example,
                    // skuNum 12 and examinedNum 3 give 36. Other types use examinedNum directly.
                    tradeNum += detail.getType() == LocInvType.BOX.key ?
                            NumberUtil.toInt(detail.getSkuNum()) * NumberUtil.toInt(detail.getExaminedNum())
                            : NumberUtil.toInt(detail.getExaminedNum());
                }
            }
            // 累计总数和已复核数
            totalSkuNum += trade.getSkuNum();
            totalExaminedNum += tradeNum;
            trade.setExaminedNum(tradeNum);
            // A trade is listed only if at least one detail shares its ID, compared ignoring case.
            // Listed trades are numbered from 1 in input order, so skipped trades leave no gaps.
            for (final ExamineDetail detail : examineDetails) {
                if (detail.getTradeId().equalsIgnoreCase(trade.getTradeId())) {
                    trade.setNo(String.valueOf(no));
                    tradesNow.add(trade);
                    no ++;
                    break;
                }
            }
        }
        this.displayList.addAll(tradesNow);
    }

    /**
     * [切换展开状态]
     * @param event ToggleTradeEvent
     */
    @Subscribe
    public void onToggleTradeEvent(ToggleTradeEvent event) {
        final Trade trade = event.getTrade();
        // 当前订单位置
        int tradeIndex = this.displayList.indexOf(trade);
        final String tid = null == trade ? null : trade.getTradeId();
        final List<ExamineDetail> details = this.detailsByTradeId.get(tid);
        if (trade == null || null == details || details.size() <= 0 || tradeIndex == -1) {
            return;
        }
        if (this.displayList == null || this.displayList.size() <= 0) {
            return;
        }
        boolean isExpended = trade.getIsExpended();
        // An expanded trade drops its detail rows from the list; a collapsed one gets the same
        // detail objects inserted after the trade row, so collapsing removes what expanding added.
        if (isExpended) {
            this.displayList.removeAll(details);
        } else {
            this.displayList.addAll(tradeIndex + 1, details);
        }
        trade.setIsExpended(!isExpended);
        refreshList();
    }

    /**
     * [重新查看库位明细]
     * @param event GetTradeDetailLocEvent
     */
    @Subscribe
    public void onGetTradeDetailLocEvent(GetTradeDetailLocEvent event) {
        final String num = event.getTotalNum();
        final String tid = event.getTradeId();
        // A total of 0 means there is nothing to locate, so no screen opens.
        if (NumberUtil.toInt(num) == 0) { // 总数为0时直接返回
            return;
        }
        // Only unsubmitted trades are in tradeById, so an event for a submitted or unknown trade
        // does nothing.
        final Trade trade = null == this.tradeById ? null : this.tradeById.get(tid);
        if (trade == null) {
            return;
        }
        // 进入位置详情页面
        final int type = event.getType();
        final String skuId = event.getSkuId();
        final String boxRuleId = event.getBoxRuleId();
        final List<ExamineDetail> details = new ArrayList<>();
        // The location screen gets a single built detail carrying the event's total. Box rows are
        // keyed by box rule ID, and all other types by SKU ID.
        final ExamineDetail detail = new ExamineDetail();
        detail.setType(type);
        if (LocInvType.BOX.key == type) {
            detail.setBoxRuleId(boxRuleId);
        } else {
            detail.setSkuId(skuId);
        }
        detail.setTotalNum(num);
        details.add(detail);
        TradeDetailLocActivity.start(this, trade.getTradeNo(), PickType.TRADE.key, details);
    }

    /**
     * [接收订单及复核明细数据]
     * @param event SendRestTradeListDataEvent
     */
    @Subscribe(sticky = true)
    public void onSendRestTradeListDataEvent(SendRestTradeListDataEvent event) {
        if (null != event) {
            this.trades = event.getTrades();
            this.examineDetails = event.getExamineDetails();
            // Removing the sticky event after taking its lists keeps a later registration from
            // receiving the same data again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
