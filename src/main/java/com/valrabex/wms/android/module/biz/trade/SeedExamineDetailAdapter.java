/*
 * Shows ExamineDetail rows as goods cards in a RecyclerView, and rows that are still short can be
 * swiped open to reveal an operate panel. Rendering and card taps go through one
 * GoodsCardRenderer, whose listener copies the barcode and records the tapped row, or opens a
 * box-rule or picture screen. Tapping the revealed panel posts an event carrying the missing
 * quantity. The list comes from setExamineDetails, and swipe handling is wired in
 * onAttachedToRecyclerView. SwipeItemTouchListener then calls back through isSwipeable,
 * getSwipeWidth and findViewHolder.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.CopyTextEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.trade.GetTradeDetailLocEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.ExamineDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 播种扫描的detail
 */

class SeedExamineDetailAdapter extends RecyclerView.Adapter<SeedExamineDetailAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    /**
     * Built once per adapter. Its listener reads examineDetails and selectedPosition at tap time,
     * so it always sees whichever list is current.
     */
    private final GoodsCardRenderer detailHelper;

    SeedExamineDetailAdapter(Context context) {
        this.context = context;
        this.detailHelper = new GoodsCardRenderer(this.context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                ExamineDetail item = (ExamineDetail) sku;
                if (item != null && !StringUtils.isEmpty(item.getBarCode())) {
                    // indexOf matches by equals, so the position is -1 when no list is set or the
                    // item is no longer in it.
                    selectedPosition = examineDetails == null ? -1 : examineDetails.indexOf(item);
                    EventBus.getDefault().post(new CopyTextEvent(item.getBarCode()));

                }
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {

                ExamineDetail item = (ExamineDetail) sku;

                // Box rows open the box rule screen, with the box type defaulting to UNIQUE when
                // the row has none. All other rows open the picture viewer limited to the LOC_BOX
                // module.
                if (item.getType() == LocInvType.BOX.key) {
                    // 箱子，按照箱子规格显示
                    BoxRuleDetailActivity.start(context,
                            item.getBoxType() != null ? item.getBoxType() : BoxType.UNIQUE.key,
                            item.getBoxRuleId(), item.getBoxCode(), item.getBoxSpec(),
                            item.getSkuTypeNum(), item.getSkuNum(), item.getBoxTime(),
                            item.getBoxer());
                } else {
                    PictureViewWithFastJumpActivity.startWithModules(
                            context, item, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                // do nothing
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                // do nothing
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
                // do nothing
            }
        });
    }

    private List<ExamineDetail> examineDetails;
    private RecyclerView recyclerView;

    /**
     * Index of the last card tapped with a non-empty barcode, or -1 until then. It is not reset
     * when a new list is set.
     */
    private int selectedPosition = -1;

    int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamineDetail model = examineDetails.get(position);
        GoodsCardView item = holder.mLayoutGoodsCard;
        detailHelper.bind(item, model);

        // The listener is replaced on each bind and captures this row's model, so a recycled
        // holder reports the row it currently shows.
        holder.mLayoutOperate.setOnClickListener(v -> {
            // The missing quantity is computed at tap time: a total of 10 and examined 7 give 3,
            // which is sent as the string "3".
            int miss = NumberUtil.toInt(model.getTotalNum()) - NumberUtil.toInt(model.getExaminedNum());
            EventBus.getDefault().post(new GetTradeDetailLocEvent(model.getType(), null, null,
                    model.getBoxRuleId(), String.valueOf(miss)));
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(2131493281, parent, false));
    }

    /**
     * Stores the reference only. Nothing is notified, so the new rows appear only after the caller
     * signals the RecyclerView.
     */
    void setExamineDetails(List<ExamineDetail> examineDetails) {
        this.examineDetails = examineDetails;
    }

    @Override
    public int getItemCount() {
        return examineDetails != null ? examineDetails.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for findViewHolder, which therefore works only after the adapter is attached.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // The bounds check rejects positions outside the list, such as -1, and those are never
        // swipeable.
        if (examineDetails != null && position >= 0 && position <= examineDetails.size() - 1) {
            // 只有缺拣的明细可以操作
            ExamineDetail detail = examineDetails.get(position);
            int examined = NumberUtil.toInt(detail.getExaminedNum());
            int total = NumberUtil.toInt(detail.getTotalNum());
            // Example: 4 examined of a total of 6 is swipeable, while 6 of 6 is not.
            return examined < total;
        }
        return false;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The reveal distance is the operate panel's layout width in pixels, as declared in the
        // row layout.
        return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    /**
     * Holds one row's card and operate panel; ButterKnife.bind fills both fields from the item
     * view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;

        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
