/*
 * Wires BulkStockOutActivity to its layout for the ButterKnife library. The constructor looks up
 * each required view by id, stores it in the activity's field, and gives four areas a debounced
 * click listener. layout_left calls back, layout_right calls submit, layout_trade calls
 * gotoTradeDetail and layout_sn calls gotoTradeSn. This mapping is where the activity's id-less
 * @OnClick methods get their targets. unbind() must come after construction and only once: it
 * nulls every field, detaches the four listeners, and throws if called again.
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

public class BulkStockOutActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind(), which is how a second unbind() is detected.
     */
    private BulkStockOutActivity target;
    /**
     * These four views are the ones with click listeners. They are held here so unbind() can
     * detach them.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View layoutTradeView;
    private View layoutSnView;

    public BulkStockOutActivity_ViewBinding(BulkStockOutActivity target, View source) {
        this.target = target;

        // A missing id makes the lookup fail at once. The quoted text names the field, and the
        // method when there is one, for that failure's message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'mToolbar'", Toolbar.class);
        layoutLeftView = Utils.findRequiredView(source, R.id.layout_left,
                "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeftView;
        // The debouncing listener drops rapid repeat taps, so a double tap on back does not show
        // the exit dialog twice.
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.back();
            }

        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left,
                "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title,
                "field 'mTvTitle'", TextView.class);
        layoutRightView = Utils.findRequiredView(source, R.id.layout_right,
                "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = layoutRightView;
        // The commit area calls submit(). onSecondaryKeyUp reaches the same path through
        // performClick.
        layoutRightView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.submit();
            }

        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right,
                "field 'mTvRight'", TextView.class);
        layoutTradeView = Utils.findRequiredView(source, R.id.layout_trade,
                "field 'mLayoutTrade' and method 'gotoTradeDetail'");
        target.mLayoutTrade = layoutTradeView;
        layoutTradeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.gotoTradeDetail();
            }

        });
        target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no,
                "field 'mTvTradeNo'", TextView.class);
        target.mTvBulkStatus = Utils.findRequiredViewAsType(source,
                R.id.tv_bulk_status, "field 'mTvBulkStatus'", TextView.class);
        target.mTvSkuNum = Utils.findRequiredViewAsType(source,
                R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
        target.mTvPrintBatchSn = Utils.findRequiredViewAsType(source,
                R.id.tv_print_batch_sn, "field 'mTvPrintBatchSn'", TextView.class);
        target.mTvTradeType = Utils.findRequiredViewAsType(source,
                R.id.tv_trade_type, "field 'mTvTradeType'", TextView.class);
        target.mTvDelivery = Utils.findRequiredViewAsType(source,
                R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(source,
                R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        target.mTvReceiverName = Utils.findRequiredViewAsType(source,
                R.id.tv_receiver_name, "field 'mTvReceiverName'", TextView.class);
        target.mTvReceiverMobile = Utils.findRequiredViewAsType(source,
                R.id.tv_receiver_mobile, "field 'mTvReceiverMobile'", TextView.class);
        target.mTvReceiverAddress = Utils.findRequiredViewAsType(source,
                R.id.tv_receiver_address, "field 'mTvReceiverAddress'", TextView.class);
        layoutSnView = Utils.findRequiredView(source, R.id.layout_sn,
                "field 'mLayoutSn' and method 'gotoTradeSn'");
        target.mLayoutSn = layoutSnView;
        // Tapping the serial progress block opens the serial SKU list. The block is hidden when
        // serials are off.
        layoutSnView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.gotoTradeSn();
            }

        });
        target.mTvSnTotalNum = Utils.findRequiredViewAsType(source,
                R.id.tv_sn_total_num, "field 'mTvSnTotalNum'", TextView.class);
        target.mTvSnCurrentNum = Utils.findRequiredViewAsType(source,
                R.id.tv_sn_current_num, "field 'mTvSnCurrentNum'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the views can still be
        // nulled on the activity.
        BulkStockOutActivity target = this.target;

        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutTrade = null;
        target.mTvTradeNo = null;
        target.mTvBulkStatus = null;
        target.mTvSkuNum = null;
        target.mTvPrintBatchSn = null;
        target.mTvTradeType = null;
        target.mTvDelivery = null;
        target.mTvExpressNo = null;
        target.mTvReceiverName = null;
        target.mTvReceiverMobile = null;
        target.mTvReceiverAddress = null;
        target.mLayoutSn = null;
        target.mTvSnTotalNum = null;
        target.mTvSnCurrentNum = null;

        // Removing the listeners means the views no longer call methods on the unbound activity.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutRightView.setOnClickListener(null);
        layoutRightView = null;
        layoutTradeView.setOnClickListener(null);
        layoutTradeView = null;
        layoutSnView.setOnClickListener(null);
        layoutSnView = null;
    }

}
