/*
 * Fills the view fields of one fast process detail row holder from its item view and nulls them
 * again on unbind(). No listeners are set here; the adapter attaches the split and delete handlers
 * itself in onCreateViewHolder.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

/**
 * Binds the views and wires the handlers; unbind() clears them again.
 */
public class InvFastProcessDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind(), so a second unbind() throws.
     */
    private InvFastProcessDetailAdapter.ViewHolder target;

    public InvFastProcessDetailAdapter$ViewHolder_ViewBinding(final InvFastProcessDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.goods_card_view, "field 'mGoodsCardView'", GoodsCardView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
        target.mRvLocatorList = Utils.findRequiredViewAsType(source, R.id.rv_locator_list, "field 'mRvLocatorList'", RecyclerView.class);
        // mLayoutOperate is a plain View and needs no type check; the adapter reads its layout
        // width as the swipe distance.
        target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
        target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
        target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    }

    @Override
    public void unbind() {
        InvFastProcessDetailAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder's fields are cleared through the local copy after this binding drops its
        // reference.
        this.target = null;

        target.mGoodsCardView = null;
        target.mTvType = null;
        target.mRvLocatorList = null;
        target.mLayoutOperate = null;
        target.mTvSplit = null;
        target.mTvDelete = null;
    }
}
