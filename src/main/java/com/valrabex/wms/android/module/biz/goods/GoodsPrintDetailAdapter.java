/*
 * Feeds a RecyclerView with print detail rows, each drawn as a goods card with a delete button
 * hidden under a swipe. Rows are bound through one shared GoodsCardRenderer. Its callbacks post a
 * SkuEntryHolder when a card is clicked, or open a box-rule or picture screen. The delete button
 * posts a DeleteDetailEvent on the default EventBus. When attached, the adapter registers itself
 * with a SwipeItemTouchListener, which asks it for view holders, swipeability and swipe width. The
 * list comes in through setDetails and is read in place.
 */
package com.valrabex.wms.android.module.biz.goods;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event.SkuEntryHolder;
import com.valrabex.wms.android.event.DeleteDetailEvent;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.model.goods.GoodsPrintDetail;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsPrintDetailAdapter extends RecyclerView.Adapter<GoodsPrintDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    /**
     * Held by reference from setDetails; getItemCount treats null as an empty list.
     */
    private List<GoodsPrintDetail> details;
    /**
     * Set only in onAttachedToRecyclerView, and findViewHolder reads it, so it stays null until
     * the adapter is attached.
     */
    private RecyclerView recyclerView;
    private final GoodsCardRenderer cardHelper;

    public GoodsPrintDetailAdapter(Context context) {
        super();
        this.context = context;
        cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuEdit(View view, Sku sku) {
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
                // Cards in this adapter are bound with GoodsPrintDetail items, and this cast
                // relies on that.
                GoodsPrintDetail detail = (GoodsPrintDetail) sku;
                EventBus.getDefault().post(new SkuEntryHolder(detail));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                GoodsPrintDetail detail = (GoodsPrintDetail) sku;
                if (detail == null) {
                    return;
                }
                // Box-type details open the box rule screen with the fields of their BoxRule, and
                // a box detail without a BoxRule does nothing. Any other type opens the picture
                // viewer.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRule box = detail.getBox();
                    if (box == null) {
                        return;
                    }
                    BoxRuleDetailActivity.startWithPrintSupport(GoodsPrintDetailAdapter.this.context, box.getBoxType(), box.getRuleId(), box.getBoxCode(), box.getBoxSpec(), box.getSkuTypeNum(), box.getSkuNum(), box.getBoxTime(), box.getBoxer(), false);
                } else {
                    PictureViewActivity.start(GoodsPrintDetailAdapter.this.context, detail);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsPrintDetail detail = details.get(position);
        // Writes the one-based row number into the item itself, so position 0 shows order "1".
        // Numbers change only when a row is rebound.
        detail.setOrderNo(String.valueOf(position + 1));
        GoodsCardView mLayoutGoodsCard = holder.mLayoutGoodsCard;
        cardHelper.bind(mLayoutGoodsCard, detail);
        // The delete label carries the current item as its tag. The single click listener set when
        // the holder was created therefore acts on whatever row the holder shows now.
        holder.mTvDelete.setTag(detail);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131493091, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // 设置宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mLayoutOperate.getLayoutParams();
        // The operate panel is fixed at 56 dp converted to pixels. getSwipeWidth returns this same
        // value to the swipe listener.
        params.width = DensityUtils.dpToPx(context, 56f);
        // 注册删除事件
        holder.mTvDelete.setOnClickListener(v1 -> {
            GoodsPrintDetail detail = (GoodsPrintDetail) v1.getTag();
            EventBus.getDefault().post(new DeleteDetailEvent(detail));
        });
        return holder;
    }

    public void setDetails(List<GoodsPrintDetail> details) {
        this.details = details;
    }

    @Override
    public int getItemCount() {
        return this.details == null ? 0 : this.details.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The swipe listener gets this adapter both as its SwipeAdapter and as the adapter to
        // observe. Each attach adds one more listener to the given RecyclerView.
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
        return this.recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder holder) {
        // Reads back the width set in onCreateViewHolder, for example 56 dp in pixels.
        return ((ViewHolder) holder).mLayoutOperate.getLayoutParams().width;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;

        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        @BindView(R.id.tv_delete)
        TextView mTvDelete;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

}
