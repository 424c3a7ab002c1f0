/*
 * Shows the pick details of one bill, grouped into expandable summary rows, one per SKU id or box
 * rule id. start puts the bill code and pick type in the intent and posts the examine details as a
 * sticky event, which the subscriber takes and then removes. onViewReady sums those details per
 * id, sends the id sets to the remote service, groups the returned lines under summaries, copies
 * the summed totals onto them and renders with the first summary expanded. The flat pickDetails
 * list backs the adapter: each summary row is followed by its child lines while it is expanded.
 * Toggle events insert or remove those child lines and redraw.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.SendTradeSkuLocDataEvent;
import com.valrabex.wms.android.event.trade.ToggleTradeSkuLocSummaryEvent;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.model.trade.GetPickDetailResponse;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickDetailSummary;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.TradeStatus;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.TradeRemoteApi;
import com.valrabex.wms.android.service2.TradeRepositoryImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeDetailLocActivity extends BaseActivity {

    private PickTodo pickTodo;

    /**
     * 销售单列表
     */
    private List<Trade> tradeList;

    /**
     * 库位的商品明细
     */
    private List<PickDetail> pickDetails;

    /**
     * 单据编码
     */
    private String billCode;

    /**
     * 出单类型 {@link PickType}
     */
    private int pickType;

    /**
     * Filled from the sticky event and null until that event arrives.
     */
    private List<ExamineDetail> examineDetails;

    /**
     * Totals keyed by skuId and boxRuleId, built in buildExamineMaps. Their key sets filter the
     * request, and their values later overwrite summary totals.
     */
    private Map<String, ExamineDetail> skuExamineMap;
    private Map<String, ExamineDetail> boxExamineMap;

    private TradeDetailLocAdapter adapter;
    private TradeRemoteApi pickService;

    /**
     * Both comparators are assigned in onCreate and used by groupPickDetails.
     */
    private Comparator<PickDetail> summaryComparator;
    private Comparator<PickDetail> locatorComparator;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_trade)
    View mLayoutTrade;
    @BindView(R.id.tv_sn)
    TextView mTvSn;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.rv_detail_list)
    RecyclerView mRvDetailList;

    /**
     * examineDetails are not put in the intent. The activity gets them through the sticky
     * SendTradeSkuLocDataEvent subscriber.
     */
    public static void start(Context context, String billCode, int pickType, List<ExamineDetail> examineDetails) {
        Intent intent = new Intent(context, TradeDetailLocActivity.class);
        intent.putExtra("billCode", billCode);
        intent.putExtra("pickType", pickType);
        context.startActivity(intent);
        // Because the event is sticky, it stays available to a subscriber that registers after
        // this call.
        EventBus.getDefault().postSticky(new SendTradeSkuLocDataEvent(examineDetails));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //按类型排序，同类型时按箱码/商品编码排序
        summaryComparator = (o1, o2) -> {
            int type1 = o1.getType();
            int type2 = o2.getType();
            // Example: two SKU rows with codes "a2" and "A1" sort as A1 then a2, since case is
            // ignored. A SKU row and a box row are ordered only by their type keys.
            if (LocInvType.BOX.key == type1 && type1 == type2) {
                return o1.getBoxCode().compareToIgnoreCase(o2.getBoxCode());
            } else if (LocInvType.SKU.key == type1 && type1 == type2) {
                return o1.getSkuCode().compareToIgnoreCase(o2.getSkuCode());
            }
            return Integer.compare(type1, type2);
        };
        //使用库位编码排序
        locatorComparator = (o1, o2) -> {
            // A null or empty locator code becomes "", so those rows sort before any row with a
            // code.
            String locator1 = StringUtils.isNotEmpty(o1.getLocatorCode()) ? o1.getLocatorCode() : "";
            String locator2 = StringUtils.isNotEmpty(o2.getLocatorCode()) ? o2.getLocatorCode() : "";
            return locator1.compareToIgnoreCase(locator2);
        };
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trade_detail_loc;
    }

    @Override
    protected void onPrimaryKeyUp() {
        // The primary hardware key acts as the back button only while it is visible, enabled and
        // clickable. performClick runs its listener, which finishes the activity.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // The secondary hardware key is deliberately ignored on this screen.
        return;
    }

    @Override
    protected void onViewReady() {
        //传递过来的参数
        buildExamineMaps();

        // The maps must exist first, because their key sets are the request filters.
        loadPickDetails();
    }

    /**
     * 加载出库明细
     */
    private void loadPickDetails() {
        showLoading();

        // buildExamineMaps always creates both maps before this call, so when no examine details
        // arrived these are empty sets rather than null.
        Set<String> skuIds = skuExamineMap != null ? skuExamineMap.keySet() : null;
        Set<String> boxRuleIds = boxExamineMap != null ? boxExamineMap.keySet() : null;
        pickService.loadSkuPickDetail(billCode, pickType, skuIds, boxRuleIds, new ResponseCallback<GetPickDetailResponse>(this) {
            @Override
            public void onError(int i, String s) {
                //加载出库明细失败
                showError(s);
            }

            @Override
            public void onSuccess(GetPickDetailResponse dto) {
                showPickDetails(dto.getPickTodo(), dto.getTradeList(), dto.getDetailList());
            }
        });
    }

    /**
     * 整理检查参数
     */
    private void buildExamineMaps() {
        // Both maps are recreated on each call, so totals never carry over from an earlier run.
        skuExamineMap = new HashMap<>();
        boxExamineMap = new HashMap<>();
        if (examineDetails != null && examineDetails.size() != 0) {
            //合计参数
            for (ExamineDetail item : examineDetails) {
                int type = item.getType();
                Map<String, ExamineDetail> maps = null;
                String id = null;
                // Only SKU and box types are kept. Any other type, or a missing id, is skipped.
                if (LocInvType.SKU.key == type) {
                    id = item.getSkuId();
                    maps = skuExamineMap;
                } else if (LocInvType.BOX.key == type) {
                    id = item.getBoxRuleId();
                    maps = boxExamineMap;
                }
                if (StringUtils.isEmpty(id) || maps == null) {
                    continue;
                }
                ExamineDetail detail = maps.get(id);
                // Duplicate ids are merged by adding their totals as ints. Example: two SKU
                // entries for skuId s1 with "3" and "4" leave one entry with "7". The map holds a
                // new copy, so merging never changes the incoming items.
                if (detail != null) {
                    int totalNum = NumberUtil.toInt(detail.getTotalNum()) + NumberUtil.toInt(item.getTotalNum());
                    detail.setTotalNum(String.valueOf(totalNum));
                } else {
                    detail = new ExamineDetail();
                    detail.setType(type);
                    if (LocInvType.BOX.key == type) {
                        detail.setBoxRuleId(id);
                    } else {
                        detail.setSkuId(id);
                    }
                    detail.setTotalNum(item.getTotalNum());
                    maps.put(id, detail);
                }
            }
        }
    }

    /**
     * 显示出库数据
     *
     * @param pickTodo   出库数据
     * @param tradeList  交易单列表
     * @param pickDetail 出库单明细
     */
    private void showPickDetails(PickTodo pickTodo, List<Trade> tradeList, List<PickDetail> pickDetail) {
        dismissLoading();
        this.pickTodo = pickTodo;
        this.tradeList = tradeList;
        // On null or empty input, grouping returns early and pickDetails keeps its previous value,
        // which is null on the first load.
        groupPickDetails(pickDetail);
        // The success sound plays even when the response carries no detail lines.
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_SUCCESS);
        bindTradeHeader();
        refreshDetailList();
        expandFirstSummary();
    }

    /**
     * 显示服务器拉取数据失败的提醒
     */
    private void showError(String msg) {
        dismissLoading();
        // A null or empty message is replaced with the network-failure text.
        if (!StringUtils.isNotEmpty(msg)) {
            msg = getString(R.string.text_network_connect_failed);
        }
        FeedbackUtils.notifyResult(this, FeedbackUtils.SOUND_ERROR);
        FeedbackUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Builds pickDetails as one PickDetailSummary per skuId for SKU lines or per boxRuleId for box
     * lines, each holding the raw lines for that id. Lines with another type or no id are dropped.
     * The first line seen for an id supplies the summary's descriptive fields. Example: lines SKU
     * s1@L2, SKU s1@L1 and BOX b1@L3 give summaries s1 (two lines) and b1 (one line).
     */
    private void groupPickDetails(List<PickDetail> pickDetail) {
        if (pickDetail == null || pickDetail.size() == 0) {
            return;
        }
        pickDetails = new ArrayList<>();
        Map<String, PickDetail> skuMaps = new HashMap<>();
        Map<String, PickDetail> boxMaps = new HashMap<>();
        for (PickDetail item : pickDetail) {
            Map<String, PickDetail> maps = null;
            String id = null;
            int type = item.getType();
            if (LocInvType.SKU.key == type) {
                id = item.getSkuId();
                maps = skuMaps;
            } else if (LocInvType.BOX.key == type) {
                id = item.getBoxRuleId();
                maps = boxMaps;
            }
            if (StringUtils.isEmpty(id) || maps == null) {
                continue;
            }
            String locId = item.getLocatorId();
            PickDetail summary = maps.get(id);
            if (summary == null) {
                summary = new PickDetailSummary();
                ((PickDetailSummary) summary).setType(type);
                summary.setSkuPic(item.getSkuPic());
                if (LocInvType.SKU.key == type) {
                    summary.setSkuId(item.getSkuId());
                    summary.setBarCode(item.getBarCode());
                    summary.setSkuCode(item.getSkuCode());
                    summary.setGoodsId(item.getGoodsId());
                    summary.setGoodsCode(item.getGoodsCode());
                    summary.setGoodsName(item.getGoodsName());
                    summary.setSkuValue1(item.getSkuValue1());
                    summary.setSkuValue2(item.getSkuValue2());
                    summary.setUnit(item.getUnit());
                    summary.setArticleNumber(item.getArticleNumber());
                    summary.setLevelId(item.getLevelId());
                    summary.setLevelName(item.getLevelName());
                    summary.setGoodsRemark(item.getGoodsRemark());
                } else {
                    summary.setBoxRuleId(item.getBoxRuleId());
                    summary.setBoxType(item.getBoxType());
                    summary.setBoxCode(item.getBoxCode());
                    summary.setBoxUnit(item.getBoxUnit());
                    summary.setSkuTypeNum(item.getSkuTypeNum());
                    // For a box, a null skuNum is stored as "0".
                    summary.setSkuNum(item.getSkuNum() != null ? item.getSkuNum() : String.valueOf(0));
                    summary.setBoxSpec(item.getBoxSpec());
                    summary.setBoxTime(item.getBoxTime());
                    summary.setBoxer(item.getBoxer());
                }
                pickDetails.add(summary);
                maps.put(id, summary);
            }
            List<PickDetail> pickDetailsChild = ((PickDetailSummary) summary).getDetailList();
            if (pickDetailsChild == null) {
                pickDetailsChild = new ArrayList<>();
                ((PickDetailSummary) summary).setDetailList(pickDetailsChild);
            }
            pickDetailsChild.add(item);
        }

        // At this point the list holds only summaries, so this orders the groups, not their child
        // lines.
        Collections.sort(pickDetails, summaryComparator);

        for (PickDetail item : pickDetails) {
            if (item instanceof PickDetailSummary) {
                Map<String, ExamineDetail> maps = null;
                String id = null;
                int type = item.getType();
                if (LocInvType.SKU.key == type) {
                    id = item.getSkuId();
                    maps = skuExamineMap;
                } else if (LocInvType.BOX.key == type) {
                    id = item.getBoxRuleId();
                    maps = boxExamineMap;
                }
                // When the examine map for this type is empty, continue also skips the locator
                // sort of the children. A missing entry in a non-empty map still lets the sort
                // run.
                if (StringUtils.isEmpty(id) || maps == null || maps.size() == 0) {
                    continue;
                }
                ExamineDetail examineDetail = maps.get(id);
                if (examineDetail != null) {
                    // The summed examine total replaces whatever totalNum the grouped data had.
                    item.setTotalNum(examineDetail.getTotalNum());
                }
                List<PickDetail> list = ((PickDetailSummary) item).getDetailList();
                if (list != null && list.size() > 0) {
                    Collections.sort(list, locatorComparator);
                }
            }
        }
    }

    /**
     * 展开第一个分配结果
     */
    private void expandFirstSummary() {
        PickDetailSummary summary = null;
        // Only index 0 is checked. After sorting, that is the first group by type and code.
        if (pickDetails != null && pickDetails.size() > 0) {
            PickDetail pickDetail = pickDetails.get(0);
            if (pickDetail instanceof PickDetailSummary) {
                summary = (PickDetailSummary) pickDetail;
            }
        }
        if (summary == null) {
            return;
        }
        expandSummary(summary);
    }

    /**
     * 显示数据到界面
     */
    private void refreshDetailList() {
        // pickDetails may be null here when nothing was loaded.
        adapter.setPickDetails(pickDetails);
        adapter.notifyDataSetChanged();
    }

    /**
     * 填充交易单信息的 Header 到界面
     */
    private void bindTradeHeader() {
        //显示交易单信息
        mLayoutTrade.setVisibility(View.VISIBLE);
        mTvSn.setText(pickTodo != null ? pickTodo.getSn() : "");
        // The status is shown only for the trade pick type. Its text comes from the first trade's
        // status, or is empty when there are no trades.
        mTvStatus.setVisibility(PickType.TRADE.key == pickType ? View.VISIBLE : View.GONE);
        mTvStatus.setText(PickType.TRADE.key == pickType
                && tradeList != null && tradeList.size() > 0 ? TradeStatus.getValueByKey(this, tradeList.get(0).getTradeStatus()) : null);
    }

    /**
     * 展开一个汇总节点
     */
    private void expandSummary(PickDetailSummary summary) {
        // Returns without change when the list is null or does not contain the summary.
        int p = pickDetails != null ? pickDetails.indexOf(summary) : -1;
        if (p == -1) {
            return;
        }

        summary.setIsExpanded(true);
        pickDetails.set(p, summary);

        List<PickDetail> pickDetail = summary.getDetailList();
        if (pickDetail == null || pickDetail.size() <= 0) {
            return;
        }

        for (PickDetail item : pickDetail) {
            // Children are numbered from 1 in their stored order, which is locator order once the
            // grouping step has sorted them.
            item.setNo(pickDetail.indexOf(item) + 1);
        }

        // Children go right after the summary row. Example: a summary at index 2 with three
        // children fills rows 2 to 5, and every later row shifts down by three.
        pickDetails.addAll(p + 1, pickDetail);
    }

    /**
     * 折叠一个汇总节点
     */
    private void collapseSummary(PickDetailSummary summary) {
        int p = pickDetails != null ? pickDetails.indexOf(summary) : -1;
        if (p == -1) {
            return;
        }

        summary.setIsExpanded(false);
        pickDetails.set(p, summary);

        List<PickDetail> pickDetail = summary.getDetailList();

        if (pickDetail == null || pickDetail.size() <= 0) {
            return;
        }

        // Removes every non-summary row that is among this summary's children, wherever it sits.
        // Summary rows are always kept.
        for (Iterator<PickDetail> it = pickDetails.iterator(); it.hasNext(); ) {
            PickDetail item = it.next();
            if (item instanceof PickDetailSummary) {
                continue;
            }

            if (pickDetail.contains(item)) {
                it.remove();
            }
        }
    }

    @OnClick(R.id.layout_left)
    public void back() {
        finish();
    }

    @Override
    protected void initServices() {
        super.initServices();
        // pickService must be set before onViewReady calls loadPickDetails.
        pickService = TradeRepositoryImpl.getInstance();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            this.billCode = intent.getStringExtra("billCode");
            // A missing pickType defaults to the trade type.
            this.pickType = intent.getIntExtra("pickType", PickType.TRADE.key);
        }
    }


    @Override
    protected void initData() {
        // Clears the toolbar insets so the custom left layout and title control the spacing.
        mToolbar.setContentInsetsAbsolute(0, 0);

        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.icon_warehouse_back);
        mIvLeft.setVisibility(View.VISIBLE);

        mTvTitle.setText(R.string.separate_order_detail_title);
        mTvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListeners() {
        mRvDetailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvDetailList.setHasFixedSize(true);

        // The adapter starts empty and receives data only after a successful load.
        adapter = new TradeDetailLocAdapter(this);
        mRvDetailList.setAdapter(adapter);
    }

    @Override
    protected void onLoginSucceed(LoginResponse resp) {
        // A successful login closes this screen.
        finish();
    }

    @Subscribe(sticky = true)
    public void onSendTradeSkuLocDataEvent(SendTradeSkuLocDataEvent event) {
        if (event != null) {
            //获取核对参数
            this.examineDetails = event.getExamineDetails();
            // Removing the sticky event means later subscribers do not receive the same details
            // again.
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Subscribe
    public void onToggleTradeSkuLocSummaryEvent(ToggleTradeSkuLocSummaryEvent event) {
        PickDetailSummary summary = event.getPickDetailSummary();
        // An expanded summary always collapses. A collapsed one expands only if it has children,
        // so an empty summary never becomes expanded and no redraw happens.
        if (summary.getIsExpanded()) {
            collapseSummary(summary);
            refreshDetailList();
        } else {
            if (summary.getDetailList() != null && summary.getDetailList().size() > 0) {
                expandSummary(summary);
                refreshDetailList();
            }
        }
    }
}
