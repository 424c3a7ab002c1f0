/*
 * Renders split trade details as goods cards that can be highlighted, checked and swiped, and
 * turns card actions into EventBus posts or activity launches. The owner supplies the list, the
 * selected detail and the checkable flag through setters and then refreshes the RecyclerView;
 * onBindViewHolder reads all three on every bind. When the adapter is attached, it registers a
 * SwipeItemTouchListener. That listener queries the adapter through findViewHolder, isSwipeable
 * and getSwipeWidth to decide which rows open and how far.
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
import com.valrabex.wms.android.event.SkuEntryHolder;
import com.valrabex.wms.android.event.trade.CancelUnpackDetailEvent;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.SplitTradeDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists split trade details. A row with a positive unweave size can be swiped to reveal
 * layout_operate, and tapping that posts a CancelUnpackDetailEvent.
 */
public class UnpackAndPatchDetailAdapter extends RecyclerView.Adapter<UnpackAndPatchDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    private final GoodsCardRenderer goodsCardHelper;
    private List<SplitTradeDetail> details;
    /**
     * Compared by keyId rather than by identity, so a fresh copy of the same detail still shows as
     * selected.
     */
    private SplitTradeDetail selectedDetail;
    private boolean checkable;
    /**
     * Set only in onAttachedToRecyclerView, and findViewHolder depends on it, so it is null until
     * the adapter is attached.
     */
    private RecyclerView recyclerView;

    public UnpackAndPatchDetailAdapter(Context context) {
        this.context = context;
        goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku item) {
                SplitTradeDetail tradeDetail = (SplitTradeDetail) item;
                // A plain click posts the detail wrapped in SkuEntryHolder; long click, select and
                // edit below do nothing.
                EventBus.getDefault().post(new SkuEntryHolder(tradeDetail));
            }

            @Override
            public void onSkuLongClick(View view, Sku item) {

            }

            @Override
            public void onSkuSelect(View view, Sku item) {

            }

            @Override
            public void onSkuEdit(View view, Sku item) {

            }

            @Override
            public void onSkuDelete(View view, Sku item) {
                SplitTradeDetail tradeDetail = (SplitTradeDetail) item;
                // Box-type details open the box rule screen with their box fields and fall back to
                // the unique box type when none is set; all other types open the picture view with
                // only LOC_BOX passed.
                if (tradeDetail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(context,
                        tradeDetail.getBoxType() != null ? tradeDetail.getBoxType() : BoxType.UNIQUE.key,
                        tradeDetail.getBoxRuleId(), tradeDetail.getBoxCode(), tradeDetail.getBoxSpec(),
                        tradeDetail.getSkuTypeNum(), tradeDetail.getSkuNum(), tradeDetail.getBoxTime(),
                        tradeDetail.getBoxer());
                } else {
                    PictureViewWithFastJumpActivity
                        .startWithModules(context, tradeDetail, null,
                            Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }

        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView =
            LayoutInflater.from(context).inflate(R.layout.biz_item_unpack_and_patch_detail, parent, false);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SplitTradeDetail tradeDetail = details.get(position);
        GoodsCardView goodsCardView = holder.mGoodsCardView;
        // A row is marked selected only when a selected detail exists and its keyId equals this
        // row's; the fourth argument is always false here.
        goodsCardHelper.bind(goodsCardView, tradeDetail,
            selectedDetail != null && tradeDetail.getKeyId().equals(selectedDetail.getKeyId()), false, checkable);
        // The listener is replaced on every bind so it captures this row's detail, which means a
        // recycled holder posts the cancel event for the detail it shows now, not the one it
        // showed before.
        holder.mLayoutOperate.setOnClickListener(view -> EventBus.getDefault().post(new CancelUnpackDetailEvent(tradeDetail)));
    }

    /**
     * These setters only store state; nothing redraws until the caller notifies the adapter.
     */
    public void setSelectedDetail(SplitTradeDetail selectedDetail) {
        this.selectedDetail = selectedDetail;
    }

    public void setDetails(List<SplitTradeDetail> details) {
        this.details = details;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    // Only rows that still have a positive unweave size can be swiped open
    @Override
    public boolean isSwipeable(int position) {
        // The bounds test keeps get from throwing: with three details, positions 0 to 2 pass,
        // while 3 or -1 return false before the list is touched.
        return details != null && position >= 0 && position <= details.size() - 1
            && NumberUtil.toInt(details.get(position).getUnweaveSize()) > 0;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder vh) {
        // Reads the declared width of layout_operate, so the swipe distance matches that width
        // only when the layout gives it a fixed size; match_parent or wrap_content would give the
        // negative layout constant.
        return ((ViewHolder) vh).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Each attach builds a new swipe listener bound to this adapter and adds it to the
        // RecyclerView.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(listener);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
