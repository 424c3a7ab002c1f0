/*
 * Extends the parent binding for the picture screen with the five shortcut views. The constructor
 * first runs the parent binding, then finds each shortcut by id and routes its taps to fastJump
 * with the tapped view. unbind detaches these five listeners and then calls the parent unbind, so
 * it can run only once per binding.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * 商品图片查看界面
 */
public class PictureViewWithFastJumpActivity_ViewBinding extends PictureViewActivity_ViewBinding {
    /**
     * Separate from the parent's private target; here it serves only as this level's check for an
     * earlier unbind.
     */
    private PictureViewWithFastJumpActivity target;

    private View fastJumpGoodsInfoView;
    private View fastJumpSkuLocView;
    private View fastJumpLocInvView;
    private View fastJumpGoodsPrintView;
    private View fastJumpLocatorBoxView;

    public PictureViewWithFastJumpActivity_ViewBinding(final PictureViewWithFastJumpActivity target, View source) {
        // The parent binds the shared fields and the back handler first, so a missing parent id
        // fails before any shortcut is looked up.
        super(target, source);
        this.target = target;

        // Only the click handler is bound here, since the fields for these views come from the
        // parent binding. The quoted text names fastJump in the error thrown when the id is
        // missing.
        View fastJumpGoodsInfo = Utils.findRequiredView(source, R.id.tv_goods_info, "method 'fastJump'");
        fastJumpGoodsInfoView = fastJumpGoodsInfo;
        fastJumpGoodsInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The tapped view is passed on so fastJump can branch on its id.
                target.fastJump(v);
            }
        });
        View fastJumpSkuLoc = Utils.findRequiredView(source, R.id.tv_sku_loc, "method 'fastJump'");
        fastJumpSkuLocView = fastJumpSkuLoc;
        fastJumpSkuLoc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fastJump(v);
            }
        });
        View fastJumpLocInv = Utils.findRequiredView(source, R.id.tv_loc_inv, "method 'fastJump'");
        fastJumpLocInvView = fastJumpLocInv;
        fastJumpLocInv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fastJump(v);
            }
        });
        View fastJumpGoodsPrint = Utils.findRequiredView(source, R.id.tv_goods_print, "method 'fastJump'");
        fastJumpGoodsPrintView = fastJumpGoodsPrint;
        fastJumpGoodsPrint.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fastJump(v);
            }
        });
        View fastJumpLocatorBox = Utils.findRequiredView(source, R.id.tv_locator_box, "method 'fastJump'");
        fastJumpLocatorBoxView = fastJumpLocatorBox;
        fastJumpLocatorBox.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fastJump(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing this target first makes a repeated unbind throw here, before it touches the
        // already nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fastJumpGoodsInfoView.setOnClickListener(null);
        fastJumpGoodsInfoView = null;
        fastJumpSkuLocView.setOnClickListener(null);
        fastJumpSkuLocView = null;
        fastJumpLocInvView.setOnClickListener(null);
        fastJumpLocInvView = null;
        fastJumpGoodsPrintView.setOnClickListener(null);
        fastJumpGoodsPrintView = null;
        fastJumpLocatorBoxView.setOnClickListener(null);
        fastJumpLocatorBoxView = null;

        // Called last, so the parent clears the shared fields and back listener after this level's
        // listeners are gone.
        super.unbind();
    }
}
