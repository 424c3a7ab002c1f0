/*
 * Supplies RecyclerView rows for a list of pick details, drawing each as a goods card through one
 * shared GoodsCardRenderer and marking some of them selected. The owner sets the list and the
 * display options through the setters; onBindViewHolder reads these fields on every bind, so
 * changes show after the adapter is notified. Selection is decided either by list membership or,
 * in key mode, by pick detail key. Taps on a card are turned into EventBus events or screen
 * launches by the listener given to the renderer in the constructor.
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
import com.valrabex.android.widget.goodscard.model.LocatorShowType;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.EditPickSkuNumEvent;
import com.valrabex.wms.android.event.trade.PickSingleProduceBatchEvent;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.PictureViewExtData;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.module.biz.common.PictureViewWithFastJumpActivity;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

class PickScanDetailAdapter extends RecyclerView.Adapter<PickScanDetailAdapter.ViewHolder> {
    private final Context mContext;

    private List<PickDetail> mDetailList;

    private List<PickDetail> mSelectedList;

    /**
     * Built only by setSelectedDetails while key mode is on; otherwise it stays null or keeps an
     * older selection.
     */
    private Set<String> mSelectedKeySet;

    // Selection is matched by pick detail key instead of by detail object
    private boolean mIsKeyMode = false;

    private final GoodsCardRenderer mGoodsCardRenderer;

    /**
     * Passed to the renderer on every bind to choose whether the balance is shown.
     */
    private boolean mShowBalance = false;

    PickScanDetailAdapter(Context context) {
        this.mContext = context;
        this.mGoodsCardRenderer = new GoodsCardRenderer(context, new SkuActionListener() {
            @Override
            public void onSkuClick(View view, Sku sku) {
                // The renderer hands back the item it was bound with, which is a PickDetail
                // because onBindViewHolder binds only PickDetail objects.
                PickDetail pickDetail = (PickDetail) sku;
                // Details flagged as submitting ignore taps, so no edit event is posted for them.
                if (pickDetail.isSubmitting())
                    return;
                // The adapter only posts the event; it changes nothing on the detail itself.
                EventBus.getDefault().post(new EditPickSkuNumEvent(pickDetail));
            }

            @Override
            public void onSkuLongClick(View view, Sku sku) {
                PickDetail pickDetail = (PickDetail) sku;
                if (pickDetail.isSubmitting())
                    return;
                EventBus.getDefault().post(new PickSingleProduceBatchEvent(pickDetail));
            }

            @Override
            public void onSkuEdit(View view, Sku sku) {}

            @Override
            public void onSkuSelect(View view, Sku sku) {}

            // The delete callback opens a detail screen instead of removing anything: box-type
            // details open the box rule screen, and every other type opens the picture view.
            @Override
            public void onSkuDelete(View view, Sku sku) {
                PickDetail pickDetail = (PickDetail) sku;
                if (pickDetail.getType() == LocInvType.BOX.key) {
                    // A missing box type falls back to BoxType.UNIQUE.key.
                    BoxRuleDetailActivity.start(PickScanDetailAdapter.this.mContext, (pickDetail.getBoxType() != null) ? pickDetail.getBoxType().intValue() : BoxType.UNIQUE.key, pickDetail
                            .getBoxRuleId(), pickDetail
                            .getBoxCode(), pickDetail
                            .getBoxSpec(), pickDetail
                            .getSkuTypeNum(), pickDetail
                            .getSkuNum(), pickDetail
                            .getBoxTime(), pickDetail
                            .getBoxer());
                    return;
                }
                PictureViewExtData pictureViewExtData = new PictureViewExtData();
                pictureViewExtData.setLocatorCode(pickDetail.getLocatorCode());
                // The picture screen gets the locator code and the real balance number through the
                // extra data object.
                pictureViewExtData.setSkuNum(pickDetail.getRealBalanceNum());
                PictureViewWithFastJumpActivity.start(PickScanDetailAdapter.this.mContext, pickDetail, pictureViewExtData);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean selected;
        PickDetail pickDetail = this.mDetailList.get(position);
        // Overwrites the detail's order number on each bind with its 1-based position, so the
        // first row gets "1" and the number follows the current list order.
        pickDetail.setOrderNo(String.valueOf(position + 1));
        GoodsCardView goodsCardView = holder.mGoodsCardView;
        goodsCardView.setLocatorVisibility(LocatorShowType.NONE.key);
        // In key mode a detail with an empty key is never selected, and a null key set selects
        // nothing.
        if (this.mIsKeyMode) {
            String key = pickDetail.getPickDetailKey();
            selected = false;
            if (StringUtils.isNotEmpty(key)) {
                Set<String> set = this.mSelectedKeySet;
                if (set != null)
                    selected = set.contains(key);
            }
        } else {
            selected = false;
            if (this.mSelectedList != null)
                selected = this.mSelectedList.contains(pickDetail);
        }
        this.mGoodsCardRenderer.bind(goodsCardView, pickDetail, selected, false, this.mShowBalance);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attach false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.mContext).inflate(2131493221, parent, false);
        return new ViewHolder(view);
    }

    void setDetails(List<PickDetail> detailList) {
        this.mDetailList = detailList;
    }

    void setShowBalance(boolean showBalance) {
        this.mShowBalance = showBalance;
    }

    /**
     * The list is stored in both modes, but the key set is rebuilt only if key mode is already on.
     */
    void setSelectedDetails(List<PickDetail> selectedList) {
        this.mSelectedList = selectedList;
        if (this.mIsKeyMode) {
            this.mSelectedKeySet = new HashSet<>();
            // A null or empty list gives an empty set, so no row is selected; details with empty
            // keys are skipped and duplicate keys collapse into one.
            if (selectedList != null && selectedList.size() > 0)
                for (PickDetail pickDetail : selectedList) {
                    String key = pickDetail.getPickDetailKey();
                    if (StringUtils.isEmpty(key))
                        continue;
                    this.mSelectedKeySet.add(key);
                }
        }
    }

    /**
     * Call before setSelectedDetails; turning key mode on afterwards leaves the key set null or
     * out of date.
     */
    void setKeyMode(boolean keyMode) {
        this.mIsKeyMode = keyMode;
    }

    @Override
    public int getItemCount() {
        List<PickDetail> list = this.mDetailList;
        // A null detail list shows zero rows instead of throwing.
        return (list == null) ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(2131296713)
        GoodsCardView mGoodsCardView;

        public ViewHolder(View view) {
            super(view);
            // Fills mGoodsCardView from the row view through its ButterKnife binding.
            ButterKnife.bind(this, view);
        }
    }
}
