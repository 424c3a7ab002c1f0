/*
 * Wires the views of InputPuzzleInfoActivity by hand: the constructor finds each required view by
 * id, stores it in the activity's field, and gives the clickable rows listeners that call the
 * activity's handlers. The clickable rows are also kept here so unbind can remove their listeners
 * and clear every field it set.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class InputPuzzleInfoActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind uses this to detect a second call.
     */
    private InputPuzzleInfoActivity target;
    /**
     * These hold the rows that received click listeners, so unbind can detach those listeners
     * after the activity's fields are cleared.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View layoutExpressNoView;
    private View layoutDeliveryView;
    private View layoutShopView;
    private View layoutSenderMobileView;
    private View layoutSenderView;
    private View layoutBuyerNickView;
    private View layoutOlTidView;

    /**
     * Each lookup throws if its id is missing from source; the quoted text names the field and
     * method for that error message.
     */
    public InputPuzzleInfoActivity_ViewBinding(final InputPuzzleInfoActivity target, View source) {
        this.target = target;
        // Views found with findRequiredViewAsType are also checked against the given class, so a
        // layout change to another widget type fails here.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The same view serves as the activity's field and as the target of the back handler.
        View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        this.layoutLeftView = view;
        // The debouncing listener drops clicks that come too close together, so one tap does not
        // run a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Tapping this row calls submit, which posts the entered values and closes the screen.
        View view2 = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view2;
        this.layoutRightView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.layout_express_no, "field 'mLayoutExpressNo' and method 'inputExpressNo'");
        target.mLayoutExpressNo = view3;
        this.layoutExpressNoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputExpressNo();
            }
        });
        target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        View view4 = Utils.findRequiredView(source, R.id.layout_delivery, "field 'mLayoutDelivery' and method 'inputDelivery'");
        target.mLayoutDelivery = view4;
        this.layoutDeliveryView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputDelivery();
            }
        });
        target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.layout_shop, "field 'mLayoutShop' and method 'inputShop'");
        target.mLayoutShop = view5;
        this.layoutShopView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputShop();
            }
        });
        target.mTvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'mTvShop'", TextView.class);
        View view6 = Utils.findRequiredView(source, R.id.layout_sender_mobile, "field 'mLayoutSenderMobile' and method 'inputSenderMobile'");
        target.mLayoutSenderMobile = view6;
        this.layoutSenderMobileView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputSenderMobile();
            }
        });
        target.mTvSenderMobile = Utils.findRequiredViewAsType(source, R.id.tv_sender_mobile, "field 'mTvSenderMobile'", TextView.class);
        View view7 = Utils.findRequiredView(source, R.id.layout_sender, "field 'mLayoutSender' and method 'inputSender'");
        target.mLayoutSender = view7;
        this.layoutSenderView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputSender();
            }
        });
        target.mTvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'mTvSender'", TextView.class);
        View view8 = Utils.findRequiredView(source, R.id.layout_buyer_nick, "field 'mLayoutBuyerNick' and method 'inputBuyerNick'");
        target.mLayoutBuyerNick = view8;
        this.layoutBuyerNickView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputBuyerNick();
            }
        });
        target.mTvBuyerNick = Utils.findRequiredViewAsType(source, R.id.tv_buyer_nick, "field 'mTvBuyerNick'", TextView.class);
        View view9 = Utils.findRequiredView(source, R.id.layout_ol_tid, "field 'mLayoutOlTid' and method 'inputOlTid'");
        target.mLayoutOlTid = view9;
        this.layoutOlTidView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.inputOlTid();
            }
        });
        target.mTvOlTid = Utils.findRequiredViewAsType(source, R.id.tv_ol_tid, "field 'mTvOlTid'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared before the fields, and a second call finds it null and throws.
        InputPuzzleInfoActivity boundTarget = this.target;
        // Only a first call gets here; every view field the constructor set is reset to null.
        if (boundTarget != null) {
            this.target = null;
            boundTarget.mToolbar = null;
            boundTarget.mLayoutLeft = null;
            boundTarget.mIvLeft = null;
            boundTarget.mTvTitle = null;
            boundTarget.mLayoutRight = null;
            boundTarget.mTvRight = null;
            boundTarget.mLayoutExpressNo = null;
            boundTarget.mTvExpressNo = null;
            boundTarget.mLayoutDelivery = null;
            boundTarget.mTvDelivery = null;
            boundTarget.mLayoutShop = null;
            boundTarget.mTvShop = null;
            boundTarget.mLayoutSenderMobile = null;
            boundTarget.mTvSenderMobile = null;
            boundTarget.mLayoutSender = null;
            boundTarget.mTvSender = null;
            boundTarget.mLayoutBuyerNick = null;
            boundTarget.mTvBuyerNick = null;
            boundTarget.mLayoutOlTid = null;
            boundTarget.mTvOlTid = null;
            // Listeners are removed as well as references dropped, so a tap arriving after unbind
            // calls nothing.
            this.layoutLeftView.setOnClickListener(null);
            this.layoutLeftView = null;
            this.layoutRightView.setOnClickListener(null);
            this.layoutRightView = null;
            this.layoutExpressNoView.setOnClickListener(null);
            this.layoutExpressNoView = null;
            this.layoutDeliveryView.setOnClickListener(null);
            this.layoutDeliveryView = null;
            this.layoutShopView.setOnClickListener(null);
            this.layoutShopView = null;
            this.layoutSenderMobileView.setOnClickListener(null);
            this.layoutSenderMobileView = null;
            this.layoutSenderView.setOnClickListener(null);
            this.layoutSenderView = null;
            this.layoutBuyerNickView.setOnClickListener(null);
            this.layoutBuyerNickView = null;
            this.layoutOlTidView.setOnClickListener(null);
            this.layoutOlTidView = null;
            return;
        }
        // Reached only on a repeated unbind, since the first call already set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
