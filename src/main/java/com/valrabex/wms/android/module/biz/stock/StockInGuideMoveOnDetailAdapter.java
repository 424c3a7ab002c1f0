/*
 * Shows stock-in detail lines as goods cards in a RecyclerView, each with a swipe-revealed strip
 * of action buttons. Taps on the card and on most buttons become EventBus events (edit quantity,
 * edit locator, delete, split, edit remark) for a subscriber to handle, while the same-SPU button
 * and the renderer's delete callback open other screens directly. The owner supplies details,
 * checked details and the editable, remark and highlight flags through package-private setters,
 * none of which notify the adapter. On attach, the adapter installs a SwipeItemTouchListener that
 * calls back into it for holders, swipeability and swipe widths.
 */
package com.valrabex.wms.android.module.biz.stock;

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
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.SplitDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailLocatorEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailRemarkEvent;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.module.biz.inv.SameSpuLocActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class StockInGuideMoveOnDetailAdapter extends RecyclerView.Adapter<StockInGuideMoveOnDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    private List<StockInDetail> details;
    /**
     * Details the owner marks as checked; onBindViewHolder matches each row against them, and a
     * null or empty list means no row is checked.
     */
    private List<StockInDetail> checkedDetails;
    private boolean remarkEnabled;
    private boolean highlighted;
    private final Context context;
    /**
     * Starts true, so a new adapter shows the split and same-SPU buttons until setEditable(false)
     * is called.
     */
    private boolean editable = true;
    private final GoodsCardRenderer cardHelper;

    /**
     * Set only in onAttachedToRecyclerView, so findViewHolder works only after the adapter is
     * attached.
     */
    private RecyclerView recyclerView;

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mGoodsCardView)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.mLayoutOperate)
        LinearLayout mLayoutOperate;

        @BindView(R.id.mTvSplit)
        TextView mTvSplit;

        @BindView(R.id.mTvSameSpu)
        TextView mTvSameSpu;

        @BindView(R.id.mTvDelete)
        TextView mTvDelete;

        @BindView(R.id.mTvAddRemark)
        TextView mTvAddRemark;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    StockInGuideMoveOnDetailAdapter(Context context) {
        this.context = context;
        // These casts rely on the renderer handing back the StockInDetail that was passed to bind;
        // the select and long-click callbacks do nothing.
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View v, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInDetailLocatorEvent(detail));
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                // No row is removed here: a box-type detail opens the box rule screen, falling
                // back to the unique box type when none is set, and any other type opens the
                // picture view with its locator code and LOC_BOX as the only module name.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(StockInGuideMoveOnDetailAdapter.this.context,
                            detail.getBoxType() != null ? detail.getBoxType() : BoxType.UNIQUE.key,
                            detail.getBoxRuleId(),
                            detail.getBoxCode(),
                            detail.getBoxSpec(),
                            detail.getSkuTypeNum(),
                            detail.getSkuNum(),
                            detail.getBoxTime(),
                            detail.getBoxer()
                    );
                } else {
                    PictureViewExtData extData = new PictureViewExtData();
                    extData.setLocatorCode(detail.getLocatorCode());
                    PictureViewWithFastJumpActivity.startWithData(
                            StockInGuideMoveOnDetailAdapter.this.context,
                            detail,
                            extData,
                            null,
                            Collections.singletonList(ModuleType.LOC_BOX.name()));
                }
            }


        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StockInDetail detail = details.get(position);
        // A row is checked when some checked entry both equals it and has the same getNo value;
        // each bind scans the whole checked list.
        boolean checked = false;
        if (checkedDetails != null && checkedDetails.size() > 0) {
            for (StockInDetail d : checkedDetails) {
                if (d.equals(detail) && d.getNo() == detail.getNo()) {
                    checked = true;
                    break;
                }
            }
        }
        GoodsCardView view = holder.mGoodsCardView;
        // The third argument is true only for a checked row while the adapter is editable, so a
        // read-only list never passes a checked state.
        cardHelper.bind(view, detail, editable && checked, false, highlighted);
        // status icon only when the detail has a locator and is fully stocked
        view.setStatusIconVisibility(StringUtils.isNotEmpty(detail.getLocatorId()) && StringUtils.isNotEmpty(detail.getLocatorCode())
                && detail.getTotalNum().equals(detail.getStockNum()) && editable);
        // Editable rows show split, same-SPU and delete; read-only rows show delete, plus
        // add-remark when remarks are enabled, matching the strip widths chosen in
        // onCreateViewHolder.
        holder.mTvSplit.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.mTvSameSpu.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.mTvAddRemark.setVisibility(!editable && remarkEnabled ? View.VISIBLE : View.GONE);
        holder.mTvDelete.setVisibility(View.VISIBLE);

        // Listeners are attached once per holder and read the detail from the button's tag, so
        // re-tagging on every bind keeps a recycled holder acting on the row it now shows.
        holder.mTvDelete.setTag(detail);
        holder.mTvSameSpu.setTag(detail);
        holder.mTvSplit.setTag(detail);
        holder.mTvAddRemark.setTag(detail);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_stock_in_guide_move_on_detail, parent, false);
        // The strip width is fixed when the holder is created: 168, 112 or 56 dp, that is 56 dp
        // for each of the three, two or one buttons shown. Set editable and remarkEnabled before
        // rows are created, or existing holders keep the old width.
        final ViewHolder holder = new ViewHolder(itemView);
        ((LinearLayout.LayoutParams) holder.mLayoutOperate.getLayoutParams()).width =
                DensityUtils.dpToPx(context,
                        editable ? 168.0F : remarkEnabled ? 112.0F : 56.0F);
        holder.mTvDelete.setOnClickListener((view) -> {
            StockInDetail detail = (StockInDetail) view.getTag();
            EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
        });
        holder.mTvSameSpu.setOnClickListener((view) -> onSameSpuClick(view));

        holder.mTvSplit.setOnClickListener((view) -> {
            StockInDetail detail = (StockInDetail) view.getTag();
            EventBus.getDefault().post(new SplitDetailEvent(detail));
        });
        holder.mTvAddRemark.setOnClickListener((view) -> {
            StockInDetail detail = (StockInDetail) view.getTag();
            EventBus.getDefault().post(new EditStockInDetailRemarkEvent(detail));
        });

        return holder;
    }

    /**
     * None of these setters notify the adapter, so the caller must refresh after changing the data
     * or the flags.
     */
    void setDetails(List<StockInDetail> details) {
        this.details = details;
    }

    void setCheckedDetails(List<StockInDetail> checkedDetails) {
        this.checkedDetails = checkedDetails;
    }

    void setRemarkEnabled(boolean remarkEnabled) {
        this.remarkEnabled = remarkEnabled;
    }

    void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getItemCount() {
        // A null details list counts as empty, so no row is bound before setDetails is called.
        return details == null ? 0 : details.size();
    }

    private void onSameSpuClick(View v) {
        StockInDetail detail = (StockInDetail) v.getTag();
        SameSpuLocActivity.startWithSChoose(context, detail, null, null);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Each attach adds another touch listener and replaces the stored RecyclerView; the swipe
        // handler reaches holders through findViewHolder.
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(this.recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Every row can be swiped, read-only ones too, since the delete button is always shown.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View itemView) {
        return recyclerView.getChildViewHolder(itemView);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder)viewHolder;
        // Returns the pixel width set on the strip in onCreateViewHolder, so a swipe opens just
        // far enough to reveal the visible buttons.
        return holder.mLayoutOperate.getLayoutParams().width;
    }

}
