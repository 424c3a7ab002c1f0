/*
 * Shows each detail of a store process as a goods card through one shared GoodsCardRenderer. Card
 * actions are turned into EventBus events, or into a picture screen, and they carry the process
 * and detail. Which locator mode a card gets depends on the detail type and on the task status
 * fixed at construction. setData swaps both process and details without notifying, so the caller
 * refreshes the list afterwards.
 */
package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.event3.StoreProcessPair;
import com.valrabex.wms.android.event3.StoreProcessDetailPair;
import com.valrabex.wms.android.event3.EditProcessDetailLocatorEvent;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.ProcessDetailType;
import com.valrabex.wms.android.model.job.ProcessTaskStatus;
import com.valrabex.wms.android.model.job.StoreProcess;
import com.valrabex.wms.android.model.job.StoreProcessDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 加工作业详情适配器
 *
 * @see RecyclerView.Adapter
 */
public class ProcessDetailAdapter extends RecyclerView.Adapter<ProcessDetailAdapter.ViewHolder> {

    /**
     * 上下文
     */
    private final Context context;

    /**
     * 加工作业任务
     */
    private StoreProcess process;

    /**
     * 作业状态
     */
    private final int taskStatus;

    /**
     * 详情列表
     */
    private List<StoreProcessDetail> details;

    /**
     * 商品卡片渲染器
     */
    private final GoodsCardRenderer cardRenderer;

    /**
     * 加工作业详情适配器
     *
     * @param context    上下文
     * @param taskStatus 作业状态
     */
    public ProcessDetailAdapter(Context context, int taskStatus) {
        // taskStatus is final, so changing the locator mode for non-product rows needs a new
        // adapter. Every listener callback casts the Sku to StoreProcessDetail, which holds
        // because onBindViewHolder only binds details. process is read when an event fires, so
        // each event carries whatever process setData set last.
        this.context = context;
        this.taskStatus = taskStatus;

        this.cardRenderer = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View v, Sku sku) {
                StoreProcessDetail d = (StoreProcessDetail) sku;
                // A plain click always posts the pair, whatever the detail type.
                EventBus.getDefault().post(new StoreProcessPair(process, d));
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
                StoreProcessDetail d = (StoreProcessDetail) sku;
                // Details whose type is 2 post nothing on long-click. The edit action below has
                // the same guard.
                if (d.getDetailType() == 2) {
                    return;
                }
                EventBus.getDefault().post(new StoreProcessDetailPair(process, d));
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
                StoreProcessDetail detail = (StoreProcessDetail) sku;
                if (detail.getDetailType() == 2) {
                    return;
                }
                EventBus.getDefault().post(new EditProcessDetailLocatorEvent(process, detail));
            }

            // Selection is ignored on this screen.
            @Override
            public void onSkuSelect(View v, Sku sku) {

            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                // The delete action opens the picture screen for the detail, passing its locator
                // code in the extra data and LOC_BOX as the only module name.
                StoreProcessDetail detail = (StoreProcessDetail) sku;
                PictureViewExtData extData = new PictureViewExtData();
                extData.setLocatorCode(detail.getLocatorCode());
                PictureViewWithFastJumpActivity.startWithData(context, detail,
                        extData, null, Collections.singletonList(ModuleType.LOC_BOX.name()));
            }
        });
    }

    /**
     * Called by RecyclerView.
     */
    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return this.details != null ? this.details.size() : 0;
    }

    /**
     * Called by RecyclerView.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StoreProcessDetail detail = this.details.get(position);
        GoodsCardView cardView = holder.mGoodsCardView;
        cardRenderer.bind(cardView, detail);

        // Picks one of three locator modes. Product details always get TOP_ENABLE. Other details
        // get TOP_DISABLE while the task status is TO_PICK, and NONE otherwise. For example, a
        // non-product detail in a task with any other status shows no locator.
        if (detail.getDetailType() == ProcessDetailType.PRODUCT.key) {
            cardView.setLocatorVisibility(LocatorShowType.TOP_ENABLE.key);

        } else if (this.taskStatus == ProcessTaskStatus.TO_PICK.key) {
            cardView.setLocatorVisibility(LocatorShowType.TOP_DISABLE.key);

        } else {
            cardView.setLocatorVisibility(LocatorShowType.NONE.key);
        }

    }

    /**
     * Called by RecyclerView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach to it, since RecyclerView attaches the row
        // itself.
        View itemView = LayoutInflater.from(this.context).inflate(2131493250, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 加载加工作业与其对应的加工单列表
     *
     * @param process 加工单
     * @param details 加工单详情
     */
    public void setData(StoreProcess process, List<StoreProcessDetail> details) {
        // Neither value is copied and nothing is notified. The process is also what later card
        // events carry.
        this.process = process;
        this.details = details;
    }

    /**
     * 详情视图
     *
     * @see RecyclerView.ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 商品区域
         */
        @BindView(R.id.detail_store_process)
        GoodsCardView mGoodsCardView;

        /**
         * 详情视图
         *
         * @param itemView 条目视图
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills mGoodsCardView through the generated binding for this holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
