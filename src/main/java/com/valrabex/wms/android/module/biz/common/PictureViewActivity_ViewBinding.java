/*
 * Wires the views of a PictureViewActivity layout into the activity's fields and later removes
 * that wiring. The constructor looks up each view by id in the given source view and stores it on
 * the target. It also attaches a click handler to the left header area that calls target.back().
 * unbind must come after construction and may run only once: it nulls every field the constructor
 * set, then detaches the click handler.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.picture.view.PictureView;
import com.valrabex.wms.android.R;

/**
 * 图片详情
 */
public class PictureViewActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity's fields. unbind sets it to null, which is how a
     * second unbind call is detected.
     */
    private PictureViewActivity target;

    /**
     * Kept only so unbind can detach the click listener from the same view the constructor
     * attached it to.
     */
    private View layoutLeftView;

    public PictureViewActivity_ViewBinding(final PictureViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent from source,
        // and the quoted text names the field in that error. A layout missing any of these ids
        // therefore fails here rather than later with a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Found as a plain View because the field needs no narrower type; the same view serves
        // both the field and the back click.
        View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeft;
        layoutLeftView = layoutLeft;
        // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap on the header
        // runs back() once.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mPvImage = Utils.findRequiredViewAsType(source, R.id.pv_image, "field 'mPvImage'", PictureView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvSkuValue = Utils.findRequiredViewAsType(source, R.id.tv_sku_value, "field 'mTvSkuValue'", TextView.class);
        target.mTvSkuCode = Utils.findRequiredViewAsType(source, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
        target.mTvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'mTvBarCode'", TextView.class);
        target.mTvArticleNumber = Utils.findRequiredViewAsType(source, R.id.tv_article_number, "field 'mTvArticleNumber'", TextView.class);
        target.mLayoutSkuValue = Utils.findRequiredViewAsType(source, R.id.layout_sku_value, "field 'mLayoutSkuValue'", LinearLayout.class);
        target.mLayoutSkuCode = Utils.findRequiredViewAsType(source, R.id.layout_sku_code, "field 'mLayoutSkuCode'", LinearLayout.class);
        target.mLayoutBarCode = Utils.findRequiredViewAsType(source, R.id.layout_bar_code, "field 'mLayoutBarCode'", LinearLayout.class);
        target.mLayoutArticleNo = Utils.findRequiredViewAsType(source, R.id.layout_article_no, "field 'mLayoutArticleNo'", LinearLayout.class);
        target.mLayoutProperty = Utils.findRequiredViewAsType(source, R.id.layout_property, "field 'mLayoutProperty'", LinearLayout.class);
        target.mRvProperty = Utils.findRequiredViewAsType(source, R.id.rv_property, "field 'mRvProperty'", RecyclerView.class);
        target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfo'", LinearLayout.class);
        target.mLayoutFastJump = Utils.findRequiredViewAsType(source, R.id.layout_fast_jump, "field 'mLayoutFastJump'", RelativeLayout.class);
        target.mTvGoodsInfo = Utils.findRequiredViewAsType(source, R.id.tv_goods_info, "field 'mTvGoodsInfo'", TextView.class);
        target.mTvSkuLoc = Utils.findRequiredViewAsType(source, R.id.tv_sku_loc, "field 'mTvSkuLoc'", TextView.class);
        target.mTvLocInv = Utils.findRequiredViewAsType(source, R.id.tv_loc_inv, "field 'mTvLocInv'", TextView.class);
        target.mTvGoodsPrint = Utils.findRequiredViewAsType(source, R.id.tv_goods_print, "field 'mTvGoodsPrint'", TextView.class);
        target.mTvLocatorBox = Utils.findRequiredViewAsType(source, R.id.tv_locator_box, "field 'mTvLocatorBox'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields below can still be nulled
        // through it.
        PictureViewActivity target = this.target;
        // A second unbind finds target null and throws instead of dereferencing the already
        // cleared click view below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mPvImage = null;
        target.mTvName = null;
        target.mTvSkuValue = null;
        target.mTvSkuCode = null;
        target.mTvBarCode = null;
        target.mTvArticleNumber = null;
        target.mLayoutSkuValue = null;
        target.mLayoutSkuCode = null;
        target.mLayoutBarCode = null;
        target.mLayoutArticleNo = null;
        target.mLayoutProperty = null;
        target.mRvProperty = null;
        target.mLayoutInfo = null;
        target.mLayoutFastJump = null;
        target.mTvGoodsInfo = null;
        target.mTvSkuLoc = null;
        target.mTvLocInv = null;
        target.mTvGoodsPrint = null;
        target.mTvLocatorBox = null;

        // The anonymous listener captures the activity, so it is detached from the view before the
        // view reference is dropped.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
    }
}
