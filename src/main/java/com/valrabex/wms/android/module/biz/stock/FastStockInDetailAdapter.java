/*
 * Shows stock-in detail rows as goods cards in a RecyclerView. The constructor builds one
 * GoodsCardRenderer whose listener turns card taps and edits into EventBus posts and opens a
 * picture screen for the delete action. onBindViewHolder fills each card from the current list,
 * the move-on-target mode and the tolerance settings, and colors the done quantity. The setters
 * only store values and call no notify method, so the caller sets the list, ratio config and mode
 * and then refreshes the adapter itself.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.EditStockInDetailLocatorEvent;
import com.valrabex.wms.android.event.stockin.EditStockInSkuNumEvent;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 快速收货单 sku 信息 Adapter
 *
 */
class FastStockInDetailAdapter extends RecyclerView.Adapter<FastStockInDetailAdapter.ViewHolder> {
    
    /** 业务分发处理帮助类，相着主要用来负责处理 sku 列表真是数据与 sku 卡片之间的绑定以及 sku 卡片事件的封装和绑定操作 */
    private final GoodsCardRenderer goodsCardHelper;
    
    /** 数据源 */
    private List<StockInDetail> stockInDetails;

    /** 是否允许商品误差浮动 */
    private boolean enableRatio;

    /** 商品误差浮动比例 */
    private double ratio;

    /** 目标移动模式 */
    private int moveOnTargetMode;
    
    /**
     * Used for inflating rows, looking up the quantity colors and starting the picture activity
     * from the card listener.
     */
    private final Context context;

    FastStockInDetailAdapter(Context context) {
        this.context = context;
        // Every callback casts the Sku back to StockInDetail, so this renderer must only be bound
        // with StockInDetail items, as onBindViewHolder does; any other Sku type would fail with
        // ClassCastException.
        this.goodsCardHelper = new GoodsCardRenderer(context, new SkuActionListener() {
            
            @Override
            public void onSkuClick(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                // A tap posts EditStockInSkuNumEvent and an edit posts EditStockInDetailLocatorEvent; the
                // subscribers of these events decide what happens next.
                EventBus.getDefault().post(new EditStockInSkuNumEvent(detail));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                EventBus.getDefault().post(new EditStockInDetailLocatorEvent(detail));
            }

            // The delete action opens PictureViewWithFastJumpActivity for this detail with a
            // snapshot that carries only its locator code and the single module name LOC_BOX;
            // nothing is removed from the list here.
            @Override
            public void onSkuDelete(View view, Sku sku) {
                StockInDetail detail = (StockInDetail) sku;
                PictureViewExtData itemSnapshot = new PictureViewExtData();
                itemSnapshot.setLocatorCode(detail.getLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(FastStockInDetailAdapter.this.context, detail, itemSnapshot, null,
                        Collections.singletonList(ModuleType.LOC_BOX.name()));
            }

            // Select and long-click are deliberately left as no-ops.
            @Override
            public void onSkuSelect(View view, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
            }
        });
    }

    @Override
    public FastStockInDetailAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View root = LayoutInflater.from(context).inflate(2131493073, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull FastStockInDetailAdapter.ViewHolder holder, int position) {
        // The list is not null-checked here; with a null list getItemCount returns 0, so no bind
        // is requested.
        StockInDetail detail = stockInDetails.get(position);
        GoodsCardView card = holder.mGoodsCardView;
        goodsCardHelper.bind(card, detail);

        // The locator line shows at the top only when the mode equals MULTI.key; any other stored
        // value hides it.
        if (MoveOnTargetMode.MULTI.key == moveOnTargetMode) {
            card.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);
        } else {
            card.setLocatorVisibility(LocatorShowType.NONE.key);
        }

        // realNum becomes the allowed quantity that the done quantity is compared with. With the
        // ratio on, it grows by ratio percent of totalNum, truncated: balance 10, total 50, ratio
        // 5 gives 10 + 5*50/100 = 12.5, cast to 12, so a done count of 13 counts as over.
        int realNum = NumberUtil.toInt(detail.getRealBalanceNum());
        int doNum = NumberUtil.toInt(detail.getStockNum());
        int totalNum = NumberUtil.toInt(detail.getTotalNum());
        if (enableRatio) {
            realNum = (int) (realNum + (ratio * totalNum / 100));
        }
        // The card shows the raw stock-num string, or "0" when it is empty, while the comparison
        // uses the parsed doNum.
        String text = StringUtils.isNotEmpty(detail.getStockNum()) ? detail.getStockNum() : String.valueOf(0);
        
        // A differing SKU always gets the same color as the over-quantity case regardless of
        // counts; otherwise that color is used only when doNum exceeds realNum, and the second
        // color covers equal or smaller counts.
        if (detail.getIsDiffSku()) {
            goodsCardHelper.setOperatorNumColor(card, text, context.getResources().getColor(2131099738));
        } else {
            if (doNum > realNum) {
                goodsCardHelper.setOperatorNumColor(card, text, context.getResources().getColor(2131099738));
            } else {
                goodsCardHelper.setOperatorNumColor(card, text, context.getResources().getColor(2131099802));
            }
        }
    }

    @Override
    public int getItemCount() {
        return stockInDetails == null ? 0 : stockInDetails.size();
    }

    /**
     * Keeps the caller's list reference without notifying, so changes appear only after the caller
     * refreshes the adapter.
     */
    void setStockInDetails(List<StockInDetail> stockInDetails) {
        this.stockInDetails = stockInDetails;
    }

    /**
     * ratio is read as a percentage of totalNum and is only applied while enableRatio is true.
     */
    void setRatioConfig(boolean enableRatio, double ratio) {
        this.enableRatio = enableRatio;
        this.ratio = ratio;
    }
    
    void setMoveOnTargetMode(int moveOnTargetMode) {
        this.moveOnTargetMode = moveOnTargetMode;
    }

    /**
     * An inner class, so each holder keeps a reference to the adapter; ButterKnife fills
     * mGoodsCardView during construction.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
    
        @BindView(R.id.item_common_list_mGoodsCardView)
        GoodsCardView mGoodsCardView;
        
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
