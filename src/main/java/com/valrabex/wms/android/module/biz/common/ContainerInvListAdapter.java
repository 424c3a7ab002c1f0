/*
 * Shows container inventory entries as goods cards. A single GoodsCardRenderer, built in the
 * constructor, draws every row using the current expandDetail and showFullInfo flags. Of its
 * action callbacks, only onSkuDelete does anything: it opens the box rule screen for box-type
 * entries and the picture screen, limited to the LOC_BOX module, for the rest. The list and flags
 * are stored without notify calls, so they apply on the next bind.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.goodscard.GoodsCardRenderer;
import com.valrabex.wms.android.goodscard.SkuActionListener;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.goods.BoxType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.module.biz.inv.BoxRuleDetailActivity;

import java.util.Collections;
import java.util.List;

/**
 * 箱库存列表项适配器
 */
public class ContainerInvListAdapter extends RecyclerView.Adapter<ContainerInvListAdapter.ViewHolder> {

    private final Context context;
    /**
     * 商品卡片绑定器
     */
    private final GoodsCardRenderer goodsCardBinder;
    /**
     * 库存列表
     */
    private List<LocInv> invList;
    private boolean                 expandDetail = false;
    private boolean                 showFullInfo = false;

    public ContainerInvListAdapter(Context context) {
        this.context = context;
        // The SkuActionListener is created together with the adapter, so its callbacks can reach
        // this adapter's context.
        goodsCardBinder =
                new GoodsCardRenderer(context, new SkuActionListener() {

                    @Override
                    public void onSkuClick(View v, Sku sku) {
                        //空实现
                    }

                    @Override
                    public void onSkuLongClick(View v, Sku sku) {
                        //空实现
                    }

                    @Override
                    public void onSkuEdit(View v, Sku sku) {
                        //空实现
                    }

                    @Override
                    public void onSkuSelect(View v, Sku sku) {
                        //空实现
                    }

                    @Override
                    public void onSkuDelete(View v, Sku sku) {
                        //查看箱规则或商品详情
                        BaseDetail inv = (LocInv) sku;
                        if (inv.getType() == LocInvType.BOX.key) {
                            // A null box type falls back to BoxType.UNIQUE.key. The rule id, code,
                            // spec, counts, time and boxer are passed as stored on the entry.
                            BoxRuleDetailActivity.start(ContainerInvListAdapter.this.context,
                                    inv.getBoxType() != null ? inv.getBoxType() : BoxType.UNIQUE.key,
                                    inv.getBoxRuleId(), inv.getBoxCode(), inv.getBoxSpec(),
                                    inv.getSkuTypeNum(),
                                    inv.getSkuNum(),
                                    inv.getBoxTime(),
                                    inv.getBoxer());
                        } else {
                            // Non-box entries open the picture screen with the entry, null as the
                            // third argument, and a list holding only ModuleType.LOC_BOX.name().
                            PictureViewWithFastJumpActivity.startWithModules(
                                    ContainerInvListAdapter.this.context, inv, null,
                                    Collections.singletonList(ModuleType.LOC_BOX.name()));
                        }
                    }
                });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getItemCount returns 0 while the list is null, so this get is only reached once a list
        // is set.
        LocInv inv = invList.get(position);
        goodsCardBinder.bind(holder.mLayoutGoodsCard, inv, false,
                expandDetail, showFullInfo);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context)
                                      .inflate(2131493019, parent, false);
        return new ViewHolder(rootView);
    }

    public void setInvList(List<LocInv> invList) {
        this.invList = invList;
    }

    /**
     * The new value takes effect only on rows bound after the call; nothing is refreshed here.
     */
    public void setExpandDetail(boolean expandDetail) {this.expandDetail = expandDetail;}

    public void setShowFullInfo(boolean showFullInfo) {this.showFullInfo = showFullInfo;}

    @Override
    public int getItemCount() {
        return invList != null ? invList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_goods_card)
        GoodsCardView mLayoutGoodsCard;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
