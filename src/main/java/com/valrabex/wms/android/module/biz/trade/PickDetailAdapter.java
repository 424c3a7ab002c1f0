/*
 * Shows a list of pick details as goods cards in a RecyclerView and turns card gestures into
 * EventBus events or screen launches. The owner supplies the list, the selection, the key mode and
 * the checkable flag through the package-private setters. onBindViewHolder reads them each time a
 * row is bound, so changes appear only when rows are rebound. Tap, long press and select post
 * edit, batch and lack-review events unless the detail is submitting. The delete action opens a
 * box rule screen or a picture screen.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.trade.PickLackReviewEvent;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.event.trade.PickSingleProduceBatchEvent;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 拣货明细适配器
 */

class PickDetailAdapter extends RecyclerView.Adapter<PickDetailAdapter.ViewHolder> {

    private final Context context;
    private final GoodsCardRenderer goodsCardBinder;
    private List<PickDetail> details;

    /**
     * Selection is held two ways. selectedDetails is matched by contains, that is by equals, and
     * selectedKeys holds the pick-detail keys of those entries. useKeys decides which of the two
     * onBindViewHolder consults.
     */
    private List<PickDetail> selectedDetails;
    private Set<String> selectedKeys;
    /**
     * Must be set before setSelectedDetails, because selectedKeys is only built when this flag is
     * already true.
     */
    private boolean useKeys = false;
    private boolean checkable = false;

    PickDetailAdapter(Context context) {
        this.context = context;
        // Every callback casts the Sku to PickDetail, so the renderer must only be bound with
        // PickDetail items, as onBindViewHolder does.
        goodsCardBinder = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View v, Sku sku) {
                PickDetail detail = (PickDetail) sku;
                if (detail.isSubmitting()) {
                    //拣货中禁止点击
                    return;
                }
                // The adapter does not apply the edit itself; a subscriber to EditPickSkuNumEvent
                // handles it.
                EventBus.getDefault().post(new EditPickSkuNumEvent(detail));
            }

            @Override
            public void onSkuEdit(View v, Sku sku) {
            }

            @Override
            public void onSkuLongClick(View v, Sku sku) {
                PickDetail detail = (PickDetail) sku;
                if (detail.isSubmitting()) {
                    //拣货中禁止点击
                    return;
                }
                EventBus.getDefault().post(new PickSingleProduceBatchEvent(detail));
            }

            @Override
            public void onSkuSelect(View v, Sku sku) {
                PickDetail detail = (PickDetail) sku;
                if (detail.isSubmitting()) {
                    //拣货中禁止点击
                    return;
                }
                EventBus.getDefault().post(new PickLackReviewEvent(detail));
            }

            @Override
            public void onSkuDelete(View v, Sku sku) {
                PickDetail detail = (PickDetail) sku;
                // Box-type inventory rows open the box rule detail; every other row opens the
                // picture view with the locator code and the real balance quantity.
                if (detail.getType() == LocInvType.BOX.key) {
                    // A missing box type falls back to the UNIQUE key.
                    BoxRuleDetailActivity.start(context, null != detail.getBoxType() ? detail.getBoxType() : BoxType.UNIQUE.key,
                            detail.getBoxRuleId(), detail.getBoxCode(), detail.getBoxSpec(), detail.getSkuTypeNum(),
                            detail.getSkuNum(), detail.getBoxTime(), detail.getBoxer());
                } else {
                    PictureViewExtData extData = new PictureViewExtData();
                    extData.setLocatorCode(detail.getLocatorCode());
                    extData.setSkuNum(detail.getRealBalanceNum());
                    PictureViewWithFastJumpActivity.start(context, detail, extData);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PickDetail detail = details.get(position);
        // The display number is written into the model from the position on every bind. Position 0
        // shows "1", and reordering the list renumbers the rows.
        detail.setOrderNo(String.valueOf(position + 1));
        boolean isSelected = false;
        GoodsCardView mGoodsCardView = holder.mGoodsCardView;

        // In key mode a detail with an empty key is never shown selected, even if the same object
        // is in selectedDetails.
        if (useKeys) {
            String key = detail.getPickDetailKey();
            if (StringUtils.isNotEmpty(key)) {
                isSelected = null != selectedKeys && selectedKeys.contains(key);
            }
        } else {
            // Object mode relies on PickDetail equality; a null selection list means nothing is
            // selected.
            isSelected = null != selectedDetails && selectedDetails.contains(detail);
        }
        // isSelected is recomputed on each bind, so a recycled card never keeps the previous row's
        // selection.
        goodsCardBinder.bind(mGoodsCardView, detail, isSelected, false, checkable);
    }

    @Override
    public PickDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_pick_detail, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The list is kept by reference, and getItemCount and onBindViewHolder read it directly. Later
     * changes to it show only once rows are rebound.
     */
    void setDetails(List<PickDetail> details) {
        this.details = details;
    }


    void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /**
     * Rebuilds selectedKeys from scratch on each call and skips entries with empty keys, so
     * duplicate keys collapse. For example, entries with keys k1, k1 and "" give {k1}. With
     * useKeys false the key set is left as it was.
     */
    void setSelectedDetails(List<PickDetail> selectedDetails) {
        this.selectedDetails = selectedDetails;
        if (useKeys) {
            selectedKeys = new HashSet<>();
            if (null != selectedDetails && selectedDetails.size() > 0) {
                for (PickDetail d : selectedDetails) {
                    String key = d.getPickDetailKey();
                    if (StringUtils.isEmpty(key))
                        continue;
                    selectedKeys.add(key);
                }
            }
        }
    }

    void setUseKeys(boolean userKeys) {
        this.useKeys = userKeys;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == details ? 0 : details.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same detail gets a different id if it moves.
        return position;
    }

    /**
     * Holds the goods card of view_item_pick_detail; ButterKnife fills mGoodsCardView in the
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(2131296713)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
