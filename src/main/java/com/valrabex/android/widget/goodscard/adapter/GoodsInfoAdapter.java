/*
 * Binds a list of label/value pairs into RecyclerView rows, picking one of four item layouts from
 * the font type and self-adaptive flag at creation. The caller hands the list over through
 * setGoodsList after construction; until then the adapter shows no rows. Each bind first resets
 * the colon, split marker, dividers and margins, because holders are recycled, and then applies
 * the layout type's styling: a split marker on odd positions, larger bold text on the last row
 * that has a value, or both dividers.
 */
package com.valrabex.android.widget.goodscard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.android.widget.goodscard.R;
import com.valrabex.android.widget.goodscard.model.GoodsInfo;

import java.util.List;

public class GoodsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setGoodsList runs; while null, getItemCount returns 0 and binding does nothing.
     * Only the reference is kept, so later changes to the caller's list show up at the next bind.
     */
    private List<GoodsInfo> goodsList;
    // 0: split between columns, 1: highlight last value, 2: dividers
    private int layoutType;
    // 1: big font
    private int fontType;
    /**
     * Selects the self_adaption variants of both the item layouts and the dimensions used in
     * binding.
     */
    private boolean selfAdaptive;

    /**
     * Any fontType other than 1 gets the normal-font layouts and sizes, and any layoutType other
     * than 0, 1 or 2 gets only the reset styling.
     */
    public GoodsInfoAdapter(Context context, int fontType, int layoutType, boolean selfAdaptive) {
        this.context = context;
        this.fontType = fontType;
        this.selfAdaptive = selfAdaptive;
        this.layoutType = layoutType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Two flags give four layouts; for example, selfAdaptive true with fontType 1 inflates the
        // big-font self-adaption item.
        if (selfAdaptive) {
            view = fontType == 1 ?
                LayoutInflater.from(context).inflate(R.layout.goods_card_layout_big_font_goods_info_self_adaption_item, parent, false) :
                LayoutInflater.from(context).inflate(R.layout.goods_card_layout_normal_font_goods_info_self_adaption_item, parent, false);
        } else {
            view = fontType == 1 ?
                LayoutInflater.from(context).inflate(R.layout.goods_card_layout_big_font_goods_info_item, parent, false) :
                LayoutInflater.from(context).inflate(R.layout.goods_card_layout_normal_font_goods_info_item, parent, false);
        }
        return new GoodsInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null list or a null entry returns before any view is touched.
        GoodsInfo data = goodsList != null ? goodsList.get(position) : null;
        if (data == null) return;
        if (holder instanceof GoodsInfoViewHolder) {
            GoodsInfoViewHolder viewHolder = (GoodsInfoViewHolder) holder;
            viewHolder.labelView.setText(data.getLabel());
            viewHolder.valueView.setText(data.getValue());
            // The colon shows only for a non-empty label; a null label leaves it hidden and the
            // label text empty.
            viewHolder.colonView.setVisibility(data.getLabel() != null && !data.getLabel().isEmpty() ? View.VISIBLE : View.GONE);
            // Hide every optional decoration and restore the default margins first, since a
            // recycled holder may still carry styling from another position.
            viewHolder.splitView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.bottomDividerView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.infoLayout.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = selfAdaptive ?
                context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_2dp_self_adaption) : context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_2dp);
            if (layoutType == 0) {
                // Odd positions (1, 3, 5, …) show the split marker, so it lands on the second item
                // of each pair.
                viewHolder.splitView.setVisibility(position % 2 != 0 ? View.VISIBLE : View.GONE);
            } else if (layoutType == 1) {
                // Searches from the end for the last row whose value is non-empty; for values [a,
                // b, "", null] this gives 1. It stays -1 when no row has a value, so no row is
                // highlighted. The search runs again on every bind.
                int lastIndex = -1;
                for (int i = goodsList.size() - 1; i >= 0; i--) {
                    GoodsInfo item = goodsList.get(i);
                    if (item != null && item.getValue() != null && !item.getValue().isEmpty()) {
                        lastIndex = i;
                        break;
                    }
                }
                // This layout replaces the default margins with a negative top margin and no
                // bottom margin.
                params.topMargin = selfAdaptive ?
                    context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_negative_2dp_self_adaption) : context.getResources().getDimensionPixelOffset(R.dimen.goods_card_margin_negative_2dp);
                params.bottomMargin = 0;
                // The last row with a value gets 22sp (24sp for big font), the tip color and bold;
                // all other rows get 20sp (22sp), the extra color and normal weight. Both branches
                // set size, color and typeface, so a recycled view drops its earlier styling.
                if (position == lastIndex) {
                    float valueTextSize = selfAdaptive ? context.getResources().getDimensionPixelSize(R.dimen.goods_card_text_size_22sp_self_adaption) : context.getResources().getDimensionPixelSize(R.dimen.goods_card_text_size_22sp);
                    if (fontType == 1) {
                        valueTextSize = selfAdaptive ? context.getResources().getDimensionPixelSize(R.dimen.goods_card_text_size_24sp_self_adaption) : context.getResources().getDimensionPixelSize(R.dimen.goods_card_text_size_24sp);
                    }
                    // getDimensionPixelSize already converts to pixels, so the size is applied in
                    // pixel units to avoid scaling it a second time.
                    viewHolder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
                    viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.goods_card_tv_color_tip));
                    viewHolder.valueView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    float valueTextSize = selfAdaptive ? context.getResources().getDimensionPixelSize(R.dimen.goods_card_text_size_20sp_self_adaption) : context.getResources().getDimensionPixelSize(R.dimen.goods_card_text_size_20sp);
                    if (fontType == 1) {
                        valueTextSize = selfAdaptive ? context.getResources().getDimensionPixelSize(R.dimen.goods_card_text_size_22sp_self_adaption) : context.getResources().getDimensionPixelSize(R.dimen.goods_card_text_size_22sp);
                    }
                    viewHolder.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
                    viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.goods_card_tv_color_extra));
                    viewHolder.valueView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            } else if (layoutType == 2) {
                // This layout shows both dividers on every row.
                viewHolder.dividerView.setVisibility(View.VISIBLE);
                viewHolder.bottomDividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the reference only; no change notification is sent here.
     */
    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getItemCount() {
        return goodsList != null ? goodsList.size() : 0;
    }

    /**
     * Looks up the child views once per inflated item. Each of the four layouts must hold all
     * these ids, because binding uses the views without null checks.
     */
    class GoodsInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView labelView;
        private TextView colonView;
        private TextView valueView;
        private View splitView;
        private View dividerView;
        private View bottomDividerView;
        private LinearLayout infoLayout;

        public GoodsInfoViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.goods_card_tv_label);
            valueView = (TextView) itemView.findViewById(R.id.goods_card_tv_value);
            colonView = (TextView) itemView.findViewById(R.id.goods_card_tv_label_colon);
            splitView = itemView.findViewById(R.id.goods_card_iv_split);
            dividerView = itemView.findViewById(R.id.goods_card_iv_divider);
            bottomDividerView = itemView.findViewById(R.id.goods_card_iv_divider_bottom);
            infoLayout = (LinearLayout) itemView.findViewById(R.id.goods_card_layout_info);
        }
    }
}
