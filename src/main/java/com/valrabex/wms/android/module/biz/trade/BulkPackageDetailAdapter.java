/*
 * Shows bulk-package lines as goods cards and turns card and row actions into EventBus events or
 * screen launches. The mode fixed at construction decides whether quantity and locator taps post
 * events and whether rows can be swiped. The card renderer's listener checks the mode on each
 * call. The list, selected line and highlight flag are set from outside and read on each bind.
 * Attaching to a RecyclerView installs the swipe touch listener, which calls back into
 * isSwipeable, findViewHolder and getSwipeWidth.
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
import com.valrabex.wms.android.event.trade.DeleteBulkPackageDetailEvent;
import com.valrabex.wms.android.event.trade.QueryBulkPackageLocatorEvent;
import com.valrabex.wms.android.event.trade.EditBulkPackageSkuNumEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.BulkPackageDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.widget.SwipeItemTouchListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 批量打包明细适配器
 * In edit mode (打包) a tap on the quantity edits it, a tap on the locator queries the locked
 * locators and the swiped-out operate column deletes the line; in view mode (已打包明细) the lines
 * are only shown.
 */
public class BulkPackageDetailAdapter extends RecyclerView.Adapter<BulkPackageDetailAdapter.ViewHolder> implements SwipeItemTouchListener.SwipeAdapter {

    /**
     * 打包中，可编辑
     */
    public static final int MODE_EDIT = 1;

    /**
     * 已打包，仅查看
     */
    public static final int MODE_VIEW = 2;

    private final Context context;
    private final int mode;
    private final GoodsCardRenderer cardHelper;

    /**
     * Set in onAttachedToRecyclerView and read by findViewHolder, so it stays null until the
     * adapter is attached.
     */
    private RecyclerView recyclerView;
    private List<BulkPackageDetail> detailList;
    /**
     * Matched by reference in onBindViewHolder, so it must be the very object held in the list for
     * that card to render as selected.
     */
    private BulkPackageDetail selectedDetail;
    private boolean highlight;

    public BulkPackageDetailAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        // One listener serves every card; each callback casts the Sku to BulkPackageDetail, so
        // only BulkPackageDetail items may be rendered through this renderer.
        this.cardHelper = new GoodsCardRenderer(context, new SkuActionListener() {

            @Override
            public void onSkuDelete(View view, Sku sku) {
                // 名称或主图：箱打开箱规详情，单品打开图片页
                BulkPackageDetail detail = (BulkPackageDetail) sku;
                // Box lines open the box rule page, and a null box type falls back to
                // BoxType.UNIQUE.key; this callback has no mode check, so it runs in view mode
                // too.
                if (detail.getType() == LocInvType.BOX.key) {
                    BoxRuleDetailActivity.start(BulkPackageDetailAdapter.this.context,
                            detail.getBoxType() == null ? BoxType.UNIQUE.key : detail.getBoxType(),
                            detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(),
                            detail.getSkuTypeNum(), detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                } else {
                    // Every type other than box, not just single items, goes to the picture page.
                    PictureViewActivity.start(BulkPackageDetailAdapter.this.context, detail);
                }
            }

            @Override
            public void onSkuClick(View view, Sku sku) {
                // 数量：修改打包数量
                if (MODE_EDIT != BulkPackageDetailAdapter.this.mode) {
                    // In view mode the tap is dropped and nothing is posted.
                    return;
                }
                EventBus.getDefault().post(new EditBulkPackageSkuNumEvent((BulkPackageDetail) sku));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                // 库位：查看锁定库位
                if (MODE_EDIT != BulkPackageDetailAdapter.this.mode) {
                    return;
                }
                EventBus.getDefault().post(new QueryBulkPackageLocatorEvent((BulkPackageDetail) sku));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {}

            @Override
            public void onSkuSelect(View view, Sku sku) {}
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bulk_package_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BulkPackageDetail detail = detailList.get(position);
        // The detail is selected only when it is the same instance as selectedDetail; equal but
        // distinct objects render unselected.
        cardHelper.bind(holder.mGoodsCardView, detail, detail == selectedDetail, false, highlight);
        // Set on every bind so a recycled holder deletes the line it now shows.
        holder.mLayoutOperate.setOnClickListener(v -> EventBus.getDefault().post(new DeleteBulkPackageDetailEvent(detail)));
    }

    @Override
    public int getItemCount() {
        // A list that was never set yields zero rows instead of a null dereference.
        return detailList != null ? detailList.size() : 0;
    }

    /**
     * Only swaps the list; the caller refreshes the adapter.
     */
    public void setDetailList(List<BulkPackageDetail> detailList) {
        this.detailList = detailList;
    }

    public void setSelectedDetail(BulkPackageDetail selectedDetail) {
        // No refresh here; the new selection shows on the next bind.
        this.selectedDetail = selectedDetail;
    }

    /**
     * 是否显示库存属性（次品）标签
     */
    public void setHighlight(boolean highlight) {
        // Also no refresh; the flag is read on the next bind.
        this.highlight = highlight;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Each attach adds a fresh touch listener and registers it with this adapter. The listener
        // asks this adapter which rows may swipe and how far.
        SwipeItemTouchListener listener = new SwipeItemTouchListener(recyclerView.getContext(), this);
        listener.registerAdapterObserver(this);
        recyclerView.addOnItemTouchListener(listener);
    }

    @Override
    public boolean isSwipeable(int position) {
        // Only lines being packed can be deleted.
        return MODE_EDIT == mode;
    }

    @Override
    public RecyclerView.ViewHolder findViewHolder(View view) {
        // Throws before the adapter is attached, since recyclerView is still null then.
        return recyclerView.getChildViewHolder(view);
    }

    @Override
    public int getSwipeWidth(RecyclerView.ViewHolder viewHolder) {
        // The swipe distance is the width declared in the operate column's layout params, not its
        // measured width.
        return ((ViewHolder) viewHolder).mLayoutOperate.getLayoutParams().width;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_goods_card)
        GoodsCardView mGoodsCardView;
        @BindView(R.id.layout_operate)
        LinearLayout mLayoutOperate;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills both fields through the generated binding, which throws if the row layout
            // lacks either id.
            ButterKnife.bind(this, itemView);
        }
    }
}
