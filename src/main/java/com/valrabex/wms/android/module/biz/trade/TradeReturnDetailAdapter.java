/*
 * Shows held-up return locator entries as goods cards in a RecyclerView, and each row has an
 * operate area that is revealed by swiping. The caller supplies the entry list and the selected
 * list through setters and then refreshes the adapter. Binding reads both lists to draw each card
 * and its selection state. Card edits and operate-area taps are posted on the default EventBus,
 * and the delete callback opens another screen. Swiping needs the adapter to be attached first,
 * because attaching stores the RecyclerView that findViewHolder uses.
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
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.event.trade.EditReturnTradeLocatorEvent;
import com.valrabex.wms.android.event.trade.SplitReturnTradeDetailEvent;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.TradeHoldupLocatorInfo;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 退货入库详情适配器
 */
public class TradeReturnDetailAdapter extends RecyclerView.Adapter<TradeReturnDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context     context;
    /**
     * Renders each card and routes its sku callbacks to the anonymous listener built in the
     * constructor.
     */
    private final GoodsCardRenderer cardHelper;
    /**
     * Passed to every bind call, so a change shows only on rows bound after it.
     */
    private       boolean           selectable = false;

    private       RecyclerView                 recyclerView;
    private       List<TradeHoldupLocatorInfo> locators;
    /**
     * Checked with contains, so selection follows the entries' equality; null means nothing is
     * selected.
     */
    private       List<TradeHoldupLocatorInfo> selectedLocators;

    /**
     * 构造器
     * @param context 上下文
     */
    TradeReturnDetailAdapter(Context context) {
        this.context = context;
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {

            @Override
            public void onSkuEdit(View view, Sku sku) {
                // In this adapter the renderer is bound only with TradeHoldupLocatorInfo entries,
                // so the cast holds for sku values coming from bound rows.
                TradeHoldupLocatorInfo locator = (TradeHoldupLocatorInfo) sku;
                EventBus.getDefault().post(new EditReturnTradeLocatorEvent(locator));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                BaseDetail detail = (TradeHoldupLocatorInfo) sku;
                // Box-type entries open the box rule detail page, using UNIQUE as the box type
                // when none is set. All other entries open the picture page for the detail.
                if (detail.getType() == LocInvType.BOX.key) {
                    // 箱规详情
                    BoxRuleDetailActivity.start(TradeReturnDetailAdapter.this.context,
                            detail.getBoxType() == null ? BoxType.UNIQUE.key : detail.getBoxType(),
                            detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(),
                            detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                } else {
                    // 单品图片页
                    PictureViewActivity.start(TradeReturnDetailAdapter.this.context, detail);
                }
            }

            // Click, long click and select callbacks do nothing here.
            @Override
            public void onSkuClick(View view, Sku sku) {}

            @Override
            public void onSkuLongClick(View view, Sku sku) {}

            @Override
            public void onSkuSelect(View view, Sku sku) {}

        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_trade_holdup_locator, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Needs locators to be set, since getItemCount reports 0 while it is null and then no
        // position is bound.
        TradeHoldupLocatorInfo locator = this.locators.get(position);
        boolean selected = this.selectedLocators != null && this.selectedLocators.contains(locator);
        GoodsCardView view = holder.mGoodsCardView;
        this.cardHelper.bind(view, locator, selected, false, this.selectable);
        // The listener is replaced on every bind, so a recycled row posts the split event for the
        // locator it now shows.
        holder.mLayoutOperate.setOnClickListener(v -> EventBus.getDefault().post(new SplitReturnTradeDetailEvent(locator)));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return this.locators != null ? this.locators.size() : 0;
    }

    /**
     * Neither setter notifies the adapter; changes appear only after the caller triggers a
     * refresh.
     */
    public void setLocators(List<TradeHoldupLocatorInfo> locators) {
        this.locators = locators;
    }

    public void setSelectedLocators(List<TradeHoldupLocatorInfo> selectedLocators) {
        this.selectedLocators = selectedLocators;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The touch listener gets this adapter both as the swipe source and as the observed
        // adapter. A new listener is added on each attach.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row can be swiped.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Uses the RecyclerView stored at attach time, so this needs the adapter to be attached
        // first.
        return this.recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The swipe distance is the width declared in the operate layout's own layout params.
        return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    /** 是否可选 */
    void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_goods_card)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        LinearLayout  mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind runs the generated ViewBinding, which fills both fields from
            // itemView.
            ButterKnife.bind(this, itemView);
        }

    }

}
