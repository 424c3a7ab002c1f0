/*
 * Binds the three views of one detail-list row into a MoveTaskDetailAdapter.ViewHolder and clears
 * them again in unbind. No listeners are attached here, because the adapter sets the operate click
 * itself when it binds a row, and a second unbind throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

/**
 * 移动任务详情页面商品列表 ViewHolder 视图绑定
 */
public class MoveTaskDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MoveTaskDetailAdapter.ViewHolder holder;

    public MoveTaskDetailAdapter$ViewHolder_ViewBinding(MoveTaskDetailAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.gv_goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
        // Kept as a plain View because the adapter only changes its background, reads its layout
        // width as the swipe width and sets its click listener.
        holder.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
        holder.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
    }

    @Override
    public void unbind() {
        MoveTaskDetailAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.mGoodsCardView = null;
        holder.mLayoutOperate = null;
        holder.mTvOperate = null;
    }
}
