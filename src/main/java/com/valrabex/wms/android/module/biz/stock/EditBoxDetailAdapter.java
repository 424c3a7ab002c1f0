/*
 * Shows the lines of a stock-in detail list in a RecyclerView using one of two layouts. The layout
 * is chosen once, in the constructor, from AppSettings: a goods card for every line, or separate
 * SKU and box rows picked per line by its type. Taps never change the list directly. They post
 * EditStockInSkuNumEvent or DeleteStockInDetailEvent on the default EventBus, or open the picture
 * viewer or box rule detail screen. setDetails only stores the list, so refreshing the display is
 * left to the caller. On attach, the adapter registers a SwipeItemTouchListener and serves as its
 * SwipeAdapter through isSwipeable, getSwipeWidth and findViewHolder.
 */
package com.valrabex.wms.android.module.biz.stock;

import com.valrabex.wms.android.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.event.stockin.DeleteStockInDetailEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.repository.AppSettings;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.ImageLoader;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class EditBoxDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * Used to inflate rows, load the border color and start the picture and box rule activities.
     */
    private Context context;
    /**
     * Held by reference, not copied. It stays null until setDetails is called, and getItemCount
     * treats null as an empty list.
     */
    private List<StockInDetail> details;
    /**
     * Created only when goodsCardMode is true. It is used only in bindGoodsCardViewHolder, which
     * runs only in that mode.
     */
    private GoodsCardRenderer itemActionHelper;
    /**
     * Set in onAttachedToRecyclerView. findViewHolder depends on it, so it must not be called
     * before the adapter is attached.
     */
    private RecyclerView recyclerView;
    /**
     * Starts false, so the inventory-property badge stays hidden until setShowInvProperty(true) is
     * called.
     */
    private boolean showInvProperty;
    /**
     * One border transformation shared by every row's image load.
     */
    private ImageLoader.BorderTransformation imageOptions;
    /**
     * Read once per adapter instance. Changing the setting later has no effect on an adapter that
     * already exists.
     */
    private boolean goodsCardMode;

    EditBoxDetailAdapter(Context context) {
        this.context = context;
        // The border is built from a color resource, passed with the other arguments 0, 0 and 1.
        imageOptions = new ImageLoader.BorderTransformation(0, 0, context.getResources().getColor(2131099703), 1);
        goodsCardMode = AppSettings.getInstance().isGoodsCardEnabled();
        if (goodsCardMode) {
            itemActionHelper = new GoodsCardRenderer(this.context, new SkuActionListener() {

                @Override
                public void onSkuClick(View view, Sku sku) {
                    // The cast relies on the renderer handing back the same StockInDetail that
                    // bindGoodsCardViewHolder passed to bind.
                    StockInDetail detail = (StockInDetail) sku;
                    EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
                }

                @Override
                public void onSkuDelete(View view, Sku sku) {
                    BaseDetail detail = (StockInDetail) sku;
                    // Box lines open the box rule detail screen with the box's own fields. Every
                    // other line opens the picture viewer. This matches openBoxRuleDetail and
                    // onPictureClick in the classic layout.
                    if (detail.getType() == LocInvType.BOX.key) {
                        BoxRuleDetailActivity.start(context, detail.getBoxType(),
                                detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(),
                                detail.getSkuTypeNum(), detail.getSkuNum(),
                                detail.getBoxTime(), detail.getBoxer());
                    } else {
                        PictureViewActivity.start(context, detail);
                    }
                }

                // The select, edit and long-click callbacks have no effect on this screen.
                @Override
                public void onSkuSelect(View view, Sku sku) {

                }

                @Override
                public void onSkuEdit(View view, Sku sku) {

                }

                @Override
                public void onSkuLongClick(View view, Sku sku) {

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // In goods-card mode, viewType is ignored and every line gets a card holder. Otherwise 1
        // gives a SKU row, 2 gives a box row, and any other value gives null. getItemViewType
        // returns only 1 or 2.
        return goodsCardMode ? createGoodsCardViewHolder(parent) :
                viewType == 1 ? createSkuViewHolder(parent) :
                        viewType == 2 ? createBoxViewHolder(parent) :
                                null;
    }

    /**
     * Replaces the list reference only. No change notification is sent from here.
     */
    public void setDetails(List<StockInDetail> details) {
        this.details = details;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return recyclerView.getChildViewHolder(view);
    }

    public void setShowInvProperty(boolean showInvProperty) {
        this.showInvProperty = showInvProperty;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        if (goodsCardMode) {
            if (viewHolder instanceof GoodsCardViewHolder)
                return ((GoodsCardViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
        } else {
            if (viewHolder instanceof SkuViewHolder)
                return ((SkuViewHolder) viewHolder).mLayoutDelete.getLayoutParams().width;
            else if (viewHolder instanceof BoxViewHolder)
                return ((BoxViewHolder) viewHolder).mLayoutDelete.getLayoutParams().width;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero lines, so the view can be attached before setDetails is
        // called.
        return details != null ? details.size() : 0;
    }

    // 1 = single sku row, 2 = box row
    @Override
    public int getItemViewType(int position) {
        // Any type other than LocInvType.BOX.key falls back to 1, so unknown line types render as
        // SKU rows.
        return details.get(position).getType() == LocInvType.BOX.key ? 2 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The view is kept so findViewHolder can map a swiped child view back to its holder.
        this.recyclerView = recyclerView;
        // The listener receives this adapter as its SwipeAdapter. It is also registered as an
        // observer of this adapter's data changes.
        SwipeItemTouchListener swipeTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeTouchListener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(swipeTouchListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The mode is checked before the type, matching onCreateViewHolder, so each holder reaches
        // the binder built for it. In goods-card mode the computed viewType is not used.
        int viewType = getItemViewType(position);
        if (goodsCardMode) {
            bindGoodsCardViewHolder(viewHolder, position);
        } else if (viewType == 1) {
            bindSkuViewHolder(viewHolder, position);
        } else if (viewType == 2) {
            bindBoxViewHolder(viewHolder, position);
        }
    }

    /**
     * Fills a box row from the line at this position. A holder of another class is skipped because
     * of the instanceof check.
     */
    private void bindBoxViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StockInDetail detail = details.get(position);
        if (viewHolder instanceof EditBoxDetailAdapter.BoxViewHolder) {
            EditBoxDetailAdapter.BoxViewHolder boxViewHolder = (EditBoxDetailAdapter.BoxViewHolder) viewHolder;
            boxViewHolder.itemView.setBackgroundResource(2131099743);
            boxViewHolder.mTvInvProperty.setVisibility(showInvProperty ? View.VISIBLE : View.GONE);
            // A line whose inventory property equals LocInvProperty.DEFECTIVE.key gets one text
            // and one background. Every other property gets the other pair.
            boxViewHolder.mTvInvProperty.setText(LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() ? 2131755882 : 2131755884);
            boxViewHolder.mTvInvProperty.setBackgroundResource(LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() ? 2131230825 : 2131230824);
            // Numbering comes from the adapter position, one-based. For example, position 0 shows
            // "1." and position 4 shows "5.".
            boxViewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%d.", position + 1));
            // The owner label and owner value are always hidden in this row.
            boxViewHolder.mTvLabelOwner.setVisibility(View.GONE);
            boxViewHolder.mTvOwner.setVisibility(View.GONE);
            boxViewHolder.mTvBoxCode.setText(detail.getBoxCode());
            ImageLoader.loadUrlWithTransform(boxViewHolder.mIvBox, detail.getSkuPic(), 2131558504, imageOptions, 64);
            // Boxes of type BoxType.SPEC get one icon and all other box types get the other.
            boxViewHolder.mIvWaitUnused.setImageResource(detail.getBoxType() == BoxType.SPEC.key ?
                    2131558559 : 2131558591);
            boxViewHolder.mTvSkuType.setText(detail.getSkuTypeNum());
            boxViewHolder.mTvSkuNum.setText(detail.getSkuNum());
            boxViewHolder.mTvTotalNum.setText(detail.getStockNum());
            boxViewHolder.mTvUnit.setText(detail.getBoxUnit());
            // The click listeners are attached once, when the holder is created. Recycled holders
            // find their current line only through these tags, so each bind must reset them.
            boxViewHolder.mIvBox.setTag(detail);
            boxViewHolder.mLayoutNum.setTag(detail);
            boxViewHolder.mLayoutDelete.setTag(detail);
        }
    }

    /**
     * Lets the shared GoodsCardRenderer fill the card, passing showInvProperty as its last flag.
     */
    private void bindGoodsCardViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StockInDetail detail = details.get(position);
        if (viewHolder instanceof GoodsCardViewHolder) {
            GoodsCardViewHolder holder = (GoodsCardViewHolder) viewHolder;
            GoodsCardView cardView = holder.mGoodsCardView;
            itemActionHelper.bind(cardView, detail, false, false, showInvProperty);
            // Unlike the classic rows, the delete listener is replaced on every bind and captures
            // the line directly. No tag is needed.
            holder.mLayoutOperate.setOnClickListener(view -> EventBus.getDefault().post(new DeleteStockInDetailEvent(detail)));
        }
    }

    /**
     * Fills a single-SKU row. It follows the same pattern as the box row but shows barcode, SKU
     * code, goods name, SKU value and unit.
     */
    private void bindSkuViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        StockInDetail detail = details.get(position);
        if (viewHolder instanceof EditBoxDetailAdapter.SkuViewHolder) {
            EditBoxDetailAdapter.SkuViewHolder skuViewHolder = (EditBoxDetailAdapter.SkuViewHolder) viewHolder;
            skuViewHolder.itemView.setBackgroundResource(2131099741);
            skuViewHolder.mTvInvProperty.setVisibility(showInvProperty ? View.VISIBLE : View.GONE);
            skuViewHolder.mTvInvProperty.setText(LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() ? 2131755882 : 2131755884);
            skuViewHolder.mTvInvProperty.setBackgroundResource(LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty() ? 2131230825 : 2131230824);
            // The number shown is the line's own getNo() value plus one, not the adapter position,
            // so it can differ from the row order.
            skuViewHolder.mTvNo.setText(String.format(Locale.getDefault(), "%s.", detail.getNo() + 1));
            skuViewHolder.mTvLabelOwner.setVisibility(View.GONE);
            skuViewHolder.mTvOwner.setVisibility(View.GONE);
            skuViewHolder.mTvBarCode.setText(detail.getBarCode());
            ImageLoader.loadUrlWithTransform(skuViewHolder.mIvSku, detail.getSkuPic(), 2131558557, imageOptions, 64);
            skuViewHolder.mTvSkuCode.setText(detail.getSkuCode());
            skuViewHolder.mTvGoodsName.setText(detail.getGoodsName());
            skuViewHolder.mTvSkuValue.setText(detail.getSkuValue());
            skuViewHolder.mTvTotalNum.setText(detail.getStockNum());
            skuViewHolder.mTvUnit.setText(detail.getUnit());
            // Tags carry the current line to the listeners attached in createSkuViewHolder, which
            // outlive any single bind.
            skuViewHolder.mIvSku.setTag(detail);
            skuViewHolder.mLayoutTotalNum.setTag(detail);
            skuViewHolder.mLayoutDelete.setTag(detail);
        }
    }

    /**
     * Inflates a box row and attaches its listeners once. Each listener reads the line from the
     * view's tag at click time, so it always acts on whichever line was bound last.
     */
    private RecyclerView.ViewHolder createBoxViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(2131493134, parent, false);
        BoxViewHolder holder = new BoxViewHolder(itemView);
        holder.mIvBox.setOnClickListener(v -> openBoxRuleDetail(v));
        holder.mLayoutNum.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
        });
        holder.mLayoutDelete.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
        });
        return holder;
    }

    /**
     * Card rows get no listeners here. The operate listener is set during bind, and card taps go
     * through the renderer's SkuActionListener.
     */
    private GoodsCardViewHolder createGoodsCardViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(2131493038, parent, false);
        return new GoodsCardViewHolder(itemView);
    }

    /**
     * Inflates a SKU row. The picture, quantity and delete areas get listeners that resolve the
     * line from their tag when clicked.
     */
    private RecyclerView.ViewHolder createSkuViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(2131493143, parent, false);
        SkuViewHolder holder = new SkuViewHolder(itemView);
        holder.mIvSku.setOnClickListener(v -> onPictureClick(v));
        holder.mLayoutTotalNum.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
        });
        holder.mLayoutDelete.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new DeleteStockInDetailEvent(detail));
        });
        return holder;
    }

    @Override
    public boolean isSwipeable(int position) {
        return true;
    }

    private void openBoxRuleDetail(View v) {
        // The tag was set by bindBoxViewHolder, so it is the box line currently shown in this
        // holder.
        BaseDetail detail = (StockInDetail) v.getTag();
        BoxRuleDetailActivity.start(context, detail.getBoxType(), detail.getBoxRuleId(),
                detail.getBoxCode(), detail.getBoxSpec(),
                detail.getSkuTypeNum(), detail.getSkuNum(),
                detail.getBoxTime(), detail.getBoxer());
    }

    private void onPictureClick(View v) {
        // Opens the picture viewer for the SKU line stored in the image view's tag.
        StockInDetail detail = (StockInDetail) v.getTag();
        PictureViewActivity.start(context, detail);
    }

    /**
     * Holds the views of a classic box row. The fields are package-private so the binding class in
     * this package can assign and clear them when ButterKnife.bind runs.
     */
    class BoxViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_inv_property)
        TextView mTvInvProperty;
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_label_owner)
        TextView mTvLabelOwner;
        @BindView(R.id.tv_owner)
        TextView mTvOwner;
        @BindView(R.id.tv_box_code)
        TextView mTvBoxCode;
        @BindView(R.id.iv_box)
        ImageView mIvBox;
        @BindView(R.id.iv_wait_unused)
        ImageView mIvWaitUnused;
        @BindView(R.id.tv_sku_type)
        TextView mTvSkuType;
        @BindView(R.id.tv_sku_num)
        TextView mTvSkuNum;
        @BindView(R.id.layout_num)
        View mLayoutNum;
        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;
        @BindView(R.id.tv_unit)
        TextView mTvUnit;
        @BindView(R.id.layout_delete)
        View mLayoutDelete;

        BoxViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds a goods-card row: the card itself and the operate layout that the swipe reveals.
     */
    class GoodsCardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        public GoodsCardViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of a classic single-SKU row. mLayoutTotalNum is bound to layout_num, the
     * quantity area that posts the edit event.
     */
    class SkuViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_inv_property)
        TextView mTvInvProperty;
        @BindView(R.id.tv_no)
        TextView mTvNo;
        @BindView(R.id.tv_label_owner)
        TextView mTvLabelOwner;
        @BindView(R.id.tv_owner)
        TextView mTvOwner;
        @BindView(R.id.tv_bar_code)
        TextView mTvBarCode;
        @BindView(R.id.iv_sku)
        ImageView mIvSku;
        @BindView(R.id.tv_sku_code)
        TextView mTvSkuCode;
        @BindView(R.id.tv_goods_name)
        TextView mTvGoodsName;
        @BindView(R.id.tv_sku_value)
        TextView mTvSkuValue;
        @BindView(R.id.layout_num)
        View mLayoutTotalNum;
        @BindView(R.id.tv_total_num)
        TextView mTvTotalNum;
        @BindView(R.id.tv_unit)
        TextView mTvUnit;
        @BindView(R.id.layout_delete)
        View mLayoutDelete;

        SkuViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
