/*
 * Drives a RecyclerView that mixes stock-in apply headers with goods-card rows for their details,
 * and turns taps on either into EventBus events carrying the tapped model. getItemViewType gives
 * type 1 to a StockInApply and 2 to anything else, and both onCreateViewHolder and
 * onBindViewHolder dispatch on that type. Listeners are installed once per holder and read the
 * current model from view tags written at bind time. Display switches are set through
 * package-level setters and show only when rows are next bound, and attaching to a RecyclerView
 * installs a swipe touch listener driven by this adapter.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.EditStockInImagesEvent;
import com.valrabex.wms.android.event.stockin.EditStockInReceiveTimeEvent;
import com.valrabex.wms.android.event.stockin.EditStockInApplyLocatorEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailProduceBatchEvent;
import com.valrabex.wms.android.event.stockin.ViewStockInSkuPicEvent;
import com.valrabex.wms.android.event.stockin.EditStockInDetailRemarkEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.event.stockin.StockInSingleSkuEvent;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvProperty;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInApplyType;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.util.DensityUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class StockInDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * Goods-card row: the card plus an operation strip whose width is also what getSwipeWidth
     * reports.
     */
    class GoodsCardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_goods_card_view)
        GoodsCardView mGoodsCardView;

        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        @BindView(R.id.tv_desc)
        View mTvDesc;

        @BindView(R.id.tv_remark)
        View mTvRemark;

        @BindView(R.id.tv_delete)
        View mTvDelete;

        public GoodsCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Header row for one apply; its clickable containers carry the StockInApply as their tag.
     */
    class ApplyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_ext_apply_code)
        TextView mTvExtApplyCode;

        @BindView(R.id.layout_locator)
        View mLayoutLocator;

        @BindView(R.id.tv_apply_locator)
        TextView mTvApplyLocator;

        @BindView(R.id.tv_apply_type)
        TextView mTvApplyType;

        @BindView(R.id.tv_split)
        TextView mTvSplit;

        @BindView(R.id.tv_owner)
        TextView mTvOwner;

        @BindView(R.id.tv_apply_status)
        TextView mTvApplyStatus;

        @BindView(R.id.layout_receive_time)
        View mLayoutReceiveTime;

        @BindView(R.id.tv_receive_time)
        TextView mTvReceiveTime;

        @BindView(R.id.tv_label_locator)
        TextView mTvLabelLocator;

        @BindView(R.id.tv_apply_defective_locator)
        TextView mTvApplyDefectiveLocator;

        @BindView(R.id.layout_defective_locator)
        LinearLayout mLayoutDefectiveLocator;

        @BindView(R.id.layout_stock_in_locator)
        LinearLayout mLayoutStockInLocator;

        @BindView(R.id.tv_label_defective_locator)
        TextView mTvLabelDefectiveLocator;

        @BindView(R.id.layout_pictures)
        RelativeLayout mLayoutPictures;

        @BindView(R.id.tv_pictures)
        TextView mTvPictures;

        ApplyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    private final Context context;
    /**
     * Renders each StockInDetail into a GoodsCardView and reports card gestures to the listener
     * built in the constructor.
     */
    private final GoodsCardRenderer goodsCardHelper;

    /**
     * Set in onAttachedToRecyclerView; findViewHolder depends on it, so that method works only
     * once the adapter is attached.
     */
    private RecyclerView recyclerView;

    /**
     * Each bound detail is compared with it via equals and the result is passed to the renderer;
     * null matches no detail.
     */
    private StockInDetail selectedDetail;

    /**
     * Mixed list: each StockInApply becomes a header row, and every other entry is cast to
     * StockInDetail when bound.
     */
    private List<BaseModel> dataList;
    /**
     * Gates only the plain tap on a card (onSkuClick); long press, edit and the whole-card tap
     * still post their events.
     */
    private boolean clickDisabled = false;
    private boolean showOwner = false;
    private boolean labelMode;
    private boolean showDefectiveLocator;
    private boolean showStockInLocator;
    /**
     * When useRatio is true the allowed count grows by ratio percent of the detail's total; see
     * bindGoodsCardViewHolder.
     */
    private boolean useRatio;
    private double ratio;

    StockInDetailAdapter(final Context context) {
        this.context = context;
        // Each callback casts the Sku to StockInDetail, so the renderer must be handed only
        // details, as bindGoodsCardViewHolder does.
        this.goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {

            @Override
            public void onSkuClick(View view, Sku sku) {
                if (clickDisabled) {
                    return;
                }
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInDetailProduceBatchEvent(detail));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new StockInSingleSkuEvent(detail));
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new ViewStockInSkuPicEvent(detail));
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

        });
    }

    private ApplyViewHolder createApplyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493318, parent, false);
        ApplyViewHolder viewHolder = new ApplyViewHolder(view);

        // Both locator containers post the same event type; the boolean tells the receiver whether
        // the defective locator (true) or the ordinary one (false) was tapped.
        viewHolder.mLayoutLocator.setOnClickListener(v -> {
            StockInApply apply = (StockInApply) v.getTag();
            EventBus.getDefault().post(new EditStockInApplyLocatorEvent(apply, false));
        });
        viewHolder.mLayoutDefectiveLocator.setOnClickListener(v -> {
            StockInApply apply = (StockInApply) v.getTag();
            EventBus.getDefault().post(new EditStockInApplyLocatorEvent(apply, true));
        });
        viewHolder.mLayoutReceiveTime.setOnClickListener(v -> {
            StockInApply apply = (StockInApply) v.getTag();
            EventBus.getDefault().post(new EditStockInReceiveTimeEvent(apply));
        });
        viewHolder.mLayoutPictures.setOnClickListener(v -> {
            StockInApply apply = (StockInApply) v.getTag();
            EventBus.getDefault().post(new EditStockInImagesEvent(apply));
        });

        return viewHolder;
    }

    private GoodsCardViewHolder createGoodsCardViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493319, parent, false);
        GoodsCardViewHolder viewHolder = new GoodsCardViewHolder(view);

        // Tapping the whole card posts the same StockInSingleSkuEvent event as onSkuEdit.
        viewHolder.itemView.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new StockInSingleSkuEvent(detail));
        });
        // The remark view reads the same detail tag as the card, since bindGoodsCardViewHolder
        // writes it to both.
        viewHolder.mTvRemark.setOnClickListener(v -> {
            StockInDetail detail = (StockInDetail) v.getTag();
            EventBus.getDefault().post(new EditStockInDetailRemarkEvent(detail));
        });

        return viewHolder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 yields a goods-card holder; getItemViewType returns only 1 or 2.
        return 1 == viewType ? createApplyViewHolder(parent)
                : createGoodsCardViewHolder(parent);
    }

    private void bindGoodsCardViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof GoodsCardViewHolder)) {
            return;
        }

        GoodsCardViewHolder viewHolder = (GoodsCardViewHolder) holder;

        StockInDetail detail = (StockInDetail) dataList.get(position);
        GoodsCardView view = viewHolder.mGoodsCardView;
        goodsCardHelper.bind(view, detail, detail.equals(selectedDetail), false, showDefectiveLocator);

        int stockNum = NumberUtil.toInt(detail.getStockNum());
        int totalNum = NumberUtil.toInt(detail.getTotalNum());
        int realNum = NumberUtil.toInt(detail.getRealBalanceNum());

        // Example with useRatio true, ratio 5, totalNum 30, realNum 10: 5 * 30 / 100 = 1.5, so
        // maxNum = (int) 11.5 = 11, the cast truncating the fraction. With useRatio false maxNum
        // is just realNum.
        int maxNum = useRatio ? (int) (realNum + ratio * totalNum / 100) : realNum;

        String operatorNum;
        // Shows "0" rather than an empty count when no stock number is set.
        if (StringUtils.isNotEmpty(detail.getStockNum())) {
            operatorNum = detail.getStockNum();
        } else {
            operatorNum = String.valueOf(0);
        }

        // same sku within the allowed number, or defective inventory
        if (!detail.getIsDiffSku() && stockNum <= maxNum
                || LocInvProperty.DEFECTIVE.key == detail.getInventoryProperty()) {
            // Since && binds tighter than ||, defective inventory takes this branch even for a
            // different SKU or a count above maxNum; every other case gets the second color.
            int color = context.getResources().getColor(2131099802);
            goodsCardHelper.setOperatorNumColor(view, operatorNum, color);
        } else {
            int color = context.getResources().getColor(2131099738);
            goodsCardHelper.setOperatorNumColor(view, operatorNum, color);
        }

        // Visibility is reset on every bind so a recycled row keeps none of another row's state;
        // only the remark action is shown.
        viewHolder.mTvDesc.setVisibility(View.GONE);
        viewHolder.mTvRemark.setVisibility(View.VISIBLE);
        viewHolder.mTvDelete.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mLayoutOperate.getLayoutParams();
        // The operation strip is fixed at 56dp, the width getSwipeWidth reports once this row has
        // been bound.
        layoutParams.width = DensityUtils.dpToPx(context, 56);

        // All four views get the detail as tag so the listeners from createGoodsCardViewHolder act
        // on the row's current item.
        holder.itemView.setTag(detail);
        viewHolder.mTvDesc.setTag(detail);
        viewHolder.mTvRemark.setTag(detail);
        viewHolder.mTvDelete.setTag(detail);
    }

    private void bindApplyViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ApplyViewHolder)) {
            return;
        }

        ApplyViewHolder viewHolder = (ApplyViewHolder) holder;

        StockInApply apply = (StockInApply) dataList.get(position);
        // Follows showStockInLocator, the same flag isSwipeable uses to allow swiping on goods
        // cards.
        viewHolder.mLayoutStockInLocator.setVisibility(showStockInLocator ? View.VISIBLE : View.GONE);

        viewHolder.mTvExtApplyCode.setText(apply.getApplyCode());

        viewHolder.mTvApplyLocator.setText(apply.getLocatorCode());
        viewHolder.mTvApplyDefectiveLocator.setText(apply.getDefectiveLocatorCode());
        viewHolder.mTvApplyType.setText(StockInApplyType.getValueByKey(context, apply.getApplyType()));
        viewHolder.mTvSplit.setVisibility(showOwner ? View.VISIBLE : View.GONE);
        viewHolder.mTvOwner.setVisibility(showOwner ? View.VISIBLE : View.GONE);
        // The split marker and owner share showOwner, so they show and hide together, and the
        // owner text is set to null while hidden.
        viewHolder.mTvOwner.setText(showOwner ? apply.getOwnerName() : null);

        viewHolder.mTvReceiveTime.setText(apply.getReceiveTime());
        viewHolder.mTvApplyStatus.setText(apply.getApplyStatus());
        // labelMode swaps the wording of both locator labels between two string resources.
        viewHolder.mTvLabelLocator.setText(labelMode ? context.getString(2131756025)
                : context.getString(2131756021));
        viewHolder.mTvLabelDefectiveLocator.setText(labelMode ? context.getString(2131755786)
                : context.getString(2131755785));
        viewHolder.mLayoutDefectiveLocator.setVisibility(showDefectiveLocator ? View.VISIBLE : View.GONE);
        // The ordinary locator container is shown on every bind, unlike the defective one, which
        // follows showDefectiveLocator.
        viewHolder.mLayoutLocator.setVisibility(View.VISIBLE);

        // The picture count appears only for a non-empty list; a null or empty list clears the
        // text so a recycled row drops its old count.
        if (apply.getImageList() != null && apply.getImageList().size() > 0) {
            viewHolder.mTvPictures.setText(context.getString(2131756149, apply.getImageList().size()));
        } else {
            viewHolder.mTvPictures.setText(null);
        }

        viewHolder.mLayoutLocator.setTag(apply);
        viewHolder.mLayoutDefectiveLocator.setTag(apply);
        viewHolder.mLayoutReceiveTime.setTag(apply);
        viewHolder.mLayoutPictures.setTag(apply);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the item, so each holder goes to the matching bind method;
        // the instanceof guards inside them make a mismatched holder a no-op.
        int viewType = getItemViewType(position);
        if (1 == viewType) {
            bindApplyViewHolder(viewHolder, position);
        } else if (2 == viewType) {
            bindGoodsCardViewHolder(viewHolder, position);
        }
    }

    /**
     * None of these setters notify the adapter; a new value shows on the next bind of each row.
     */
    void setSelectedDetail(StockInDetail selectedDetail) {
        this.selectedDetail = selectedDetail;
    }

    void setShowOwner(boolean showOwner) {
        this.showOwner = showOwner;
    }

    /**
     * flag turns the allowance on; ratio is a percentage of totalNum, used only while flag is
     * true.
     */
    void setRatio(boolean flag, double ratio) {
        this.useRatio = flag;
        this.ratio = ratio;
    }

    void setLabelMode(boolean labelMode) {
        this.labelMode = labelMode;
    }

    void setShowDefectiveLocator(boolean showDefectiveLocator) {
        this.showDefectiveLocator = showDefectiveLocator;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        return this.recyclerView.getChildViewHolder(view);
    }

    void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    void setDataList(List<BaseModel> dataList) {
        this.dataList = dataList;
    }

    void setShowStockInLocator(boolean showStockInLocator) {
        this.showStockInLocator = showStockInLocator;
    }

    @Override
    public boolean isSwipeable(int position) {
        // Out-of-range positions, and any position while dataList is null, are never swipeable;
        // this guard runs before getItemViewType, which has no bounds check of its own.
        if (dataList == null || position < 0 || position > dataList.size() - 1) {
            return false;
        }

        int viewType = getItemViewType(position);
        // Only goods-card rows swipe, and only while the stock-in locator is shown; headers never
        // do.
        return this.showStockInLocator && 2 == viewType;
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof GoodsCardViewHolder) {
            // Returns the strip width set in bindGoodsCardViewHolder (56dp); any other holder type
            // yields 0.
            return ((GoodsCardViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
        }

        return 0;
    }

    @Override
    public int getItemCount() {
        // Zero for a null list, so RecyclerView never asks getItemViewType about a list that is
        // not there.
        return this.dataList != null ? this.dataList.size() : 0;
    }

    // 1: apply header, 2: goods card
    @Override
    public int getItemViewType(int position) {
        // Assumes a non-null list and a valid position; the callers here check the item count or
        // the bounds first.
        BaseModel baseModel = dataList.get(position);
        return baseModel instanceof StockInApply ? 1 : 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps the RecyclerView for findViewHolder, then installs a swipe touch listener that is
        // given this adapter, which implements SwipeAdapter.
        this.recyclerView = recyclerView;
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        this.recyclerView.addOnItemTouchListener(listener);
    }

}
