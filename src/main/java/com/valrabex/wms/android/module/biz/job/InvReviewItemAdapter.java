package com.valrabex.wms.android.module.biz.job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event3.EditInvReviewItemNumEvent;
import com.valrabex.wms.android.event3.DeleteInvReviewItemEvent;
import com.valrabex.wms.android.event3.InvReviewSingleProduceBatchEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.InvReviewItem;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Review lines as goods cards. Tapping the count edits it (EditInvReviewItemNumEvent), tapping the
 * produce batch opens the single-batch count (InvReviewSingleProduceBatchEvent), and swiping reveals the
 * delete area (DeleteInvReviewItemEvent). A read-only review posts nothing. The stock quantity is shown
 * only while the review reveals stock or reminds of differences, and with difference marks on a
 * line whose count differs from stock is drawn as illegal.
 */
class InvReviewItemAdapter extends RecyclerView.Adapter<InvReviewItemAdapter.ViewHolder>
        implements SwipeItemTouchListener.SwipeAdapter {

    private final Context context;
    private final GoodsCardRenderer goodsCardRenderer;
    private RecyclerView recyclerView;

    private List<InvReviewItem> items;
    private InvReviewItem focusItem;
    private String locatorCode;

    private boolean enable3PL;
    private boolean enableDefective;
    private boolean locatorReview;
    private boolean showTotalInv;
    private boolean enableRemindDiff;
    private boolean showDiffMark;
    private boolean readOnly;
    private boolean operateVisible = true;
    private boolean specialInfoVisible = true;

    InvReviewItemAdapter(Context context) {
        this.context = context;
        this.goodsCardRenderer = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                // the count was tapped
                if (!readOnly) {
                    EventBus.getDefault().post(new EditInvReviewItemNumEvent((InvReviewItem) sku));
                }
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                // the produce batch was tapped
                if (!readOnly) {
                    EventBus.getDefault().post(new InvReviewSingleProduceBatchEvent((InvReviewItem) sku));
                }
            }

            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
            }

            @Override
            public void onSkuDelete(View view, Sku sku) {
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_inv_review_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The delete area reads the line from its tag, which every bind sets.
        holder.mLayoutOperate.setOnClickListener(v -> {
            if (!readOnly) {
                EventBus.getDefault().post(new DeleteInvReviewItemEvent((InvReviewItem) v.getTag()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InvReviewItem item = items.get(position);
        GoodsCardView card = holder.mGoodsCardView;
        goodsCardRenderer.bind(card, item, item.equals(focusItem), enable3PL, enableDefective);

        // The stock quantity is hidden during a blind count.
        card.setSpecialInfoVisibility(specialInfoVisible && (showTotalInv || enableRemindDiff));

        // A SKU review spans locators, so each card names the locator it is counted on.
        boolean showLocator = !locatorReview && StringUtils.isNotEmpty(locatorCode);
        card.setLocatorVisibility(showLocator ? LocatorShowType.TOP_DISABLE.key : LocatorShowType.NONE.key);
        if (showLocator) {
            card.setLocator(locatorCode);
        }

        if (showDiffMark) {
            boolean differs = NumberUtil.toInt(item.getNum()) != NumberUtil.toInt(item.getActualNum());
            goodsCardRenderer.setMainInfoColor(card, differs);
        }
        holder.mLayoutOperate.setTag(item);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        SwipeItemTouchListener swipeItemTouchListener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        swipeItemTouchListener.registerAdapterObserver(this);
        recyclerView.addOnItemTouchListener(swipeItemTouchListener);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder vh) {
        // layout_operate has a fixed width in the layout.
        return ((ViewHolder) vh).mLayoutOperate.getLayoutParams().width;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View itemView) {
        return recyclerView.getChildViewHolder(itemView);
    }

    @Override
    public boolean isSwipeable(int position) {
        return operateVisible && !readOnly && items != null && position >= 0 && position < items.size();
    }

    /**
     * Redraws the one line, when it is in the list.
     */
    void refreshItem(InvReviewItem item) {
        int index = items != null ? items.indexOf(item) : -1;
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * The list is kept by reference; the caller notifies after setting or changing it.
     */
    void setItems(List<InvReviewItem> items) {
        this.items = items;
    }

    void setFocusItem(InvReviewItem focusItem) {
        this.focusItem = focusItem;
    }

    void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    /**
     * With 3PL the cards show the owner.
     */
    void setEnable3PL(boolean enable3PL) {
        this.enable3PL = enable3PL;
    }

    /**
     * With defective inventory the cards show the inventory property tag.
     */
    void setEnableDefective(boolean enableDefective) {
        this.enableDefective = enableDefective;
    }

    void setLocatorReview(boolean locatorReview) {
        this.locatorReview = locatorReview;
    }

    void setShowTotalInv(boolean showTotalInv) {
        this.showTotalInv = showTotalInv;
    }

    void setEnableRemindDiff(boolean enableRemindDiff) {
        this.enableRemindDiff = enableRemindDiff;
    }

    void setShowDiffMark(boolean showDiffMark) {
        this.showDiffMark = showDiffMark;
    }

    void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    void setOperateVisible(boolean operateVisible) {
        this.operateVisible = operateVisible;
    }

    void setSpecialInfoVisible(boolean specialInfoVisible) {
        this.specialInfoVisible = specialInfoVisible;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_card_view)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        View mLayoutOperate;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
