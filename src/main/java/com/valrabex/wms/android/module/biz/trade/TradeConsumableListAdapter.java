/*
 * Shows consumables as goods cards with a swipe-out operate column, and reports edits and
 * deletions over EventBus without changing the list itself. Editing and deleting act only when
 * matchType equals ConsumableMatchType.ACTUAL. In that mode a card click posts
 * EditConsumableNumEvent and a click on the operate column posts DeleteConsumableEvent; in any
 * other mode, RECOMMEND by default, both do nothing. Swiping is allowed only in that mode and only
 * while selectable is true. onAttachedToRecyclerView stores the RecyclerView and installs a
 * SwipeItemTouchListener, passing this adapter to it as its SwipeAdapter.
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

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event3.DeleteConsumableEvent;
import com.valrabex.wms.android.event3.EditConsumableNumEvent;
import com.valrabex.wms.android.model.goods.Consumable;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.storage.ConsumableMatchType;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TradeConsumableListAdapter extends RecyclerView.Adapter<TradeConsumableListAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private List<Consumable> consumables;
    private final GoodsCardRenderer goodsCardBinder;
    // whether the operate column may be swiped out
    private boolean selectable = false;
    /**
     * Holds a ConsumableMatchType key, compared by value with ACTUAL.key in every edit, delete and
     * swipe check. setMatchType changes it without refreshing any rows.
     */
    private int matchType = ConsumableMatchType.RECOMMEND.key;

    /**
     * Set only in onAttachedToRecyclerView; findViewHolder dereferences it, so calling that method
     * before attachment throws NullPointerException.
     */
    private RecyclerView recyclerView;

    private final Context context;

    public TradeConsumableListAdapter(Context context) {
        this.context = context;
        this.goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // The cast relies on the card having been bound with a Consumable, as
                // onBindViewHolder does; any other Sku would throw ClassCastException. The
                // callback then opens the picture viewer for that consumable.
                Consumable selectedConsumable = (Consumable) sku;
                PictureViewActivity.start(TradeConsumableListAdapter.this.context, selectedConsumable);
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
                // Outside ACTUAL mode card clicks are ignored, so quantities can be edited only in
                // that mode.
                if (ConsumableMatchType.ACTUAL.key != matchType) {
                    return;
                }
                Consumable selectedConsumable = (Consumable) sku;
                EventBus.getDefault().post(new EditConsumableNumEvent(selectedConsumable));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }
        });
    }

    /**
     * Follows the same ACTUAL-only rule as card clicks. The adapter's own list is left unchanged,
     * so whoever receives the event must update the list and notify the adapter.
     */
    private void onOperateClicked(Consumable consumable, View view) {
        if (ConsumableMatchType.ACTUAL.key != matchType) {
            return;
        }
        EventBus.getDefault().post(new DeleteConsumableEvent(consumable));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Consumable consumable = consumables.get(position);
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;
        goodsCardBinder.bind(mGoodsCardView, consumable);
        // A new listener is set on each bind and captures this position's consumable, so a
        // recycled holder never posts a deletion for the row it showed before.
        holder.mLayoutOperate.setOnClickListener(v -> onOperateClicked(consumable, v));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131493013, parent, false);
        return new ViewHolder(v);
    }

    public void setConsumables(List<Consumable> consumables) {
        this.consumables = consumables;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    /**
     * Only stored here; isSwipeable reads the value each time it is called.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Ignores position, so either every row is swipeable or none is. For example, ACTUAL mode
        // with selectable false still blocks swiping on all rows.
        return ConsumableMatchType.ACTUAL.key == matchType && selectable;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The operate column's layout width is the swipe distance, so that column needs a fixed
        // pixel width; MATCH_PARENT or WRAP_CONTENT would return their negative constants.
        return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public int getItemCount() {
        return consumables != null ? consumables.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
        // The touch listener receives this adapter as its SwipeAdapter and is registered as an
        // observer of it before being added to the RecyclerView.
        SwipeItemTouchListener mSwipeListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        mSwipeListener.registerAdapterObserver(this);
        recyclerView.addOnItemTouchListener(mSwipeListener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_goods_card)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
