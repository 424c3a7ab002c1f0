/*
 * Wires the ten text fields of a pending stock-out order card to views found in the card layout,
 * and clears them again on unbind. The constructor looks up each view by resource id and type and
 * stores it straight into the holder. unbind drops its own reference to the holder first, so a
 * second call throws instead of clearing twice.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * 批量出库列表-待处理的出库单列表-卡片（绑定）
 */
public class BulkStockOutTodoAdapter$ViewHolder_ViewBinding implements Unbinder {

    /**
     * 目标
     */
    private BulkStockOutTodoAdapter.ViewHolder target;

    public BulkStockOutTodoAdapter$ViewHolder_ViewBinding(BulkStockOutTodoAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is not in the layout or the
        // view is not a TextView, so a holder never finishes construction with a null text field.
        target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
        // The bulk status field is looked up by the layout_bulk_status id, so that id must point
        // to a TextView in the card layout, not to a container.
        target.mTvBulkStatus = Utils.findRequiredViewAsType(source, R.id.layout_bulk_status, "field 'mTvBulkStatus'", TextView.class);
        target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
        target.mTvPrintBatchSN = Utils.findRequiredViewAsType(source, R.id.tv_print_batch_sn, "field 'mTvPrintBatchSN'", TextView.class);
        target.mTvTradeType = Utils.findRequiredViewAsType(source, R.id.tv_trade_type, "field 'mTvTradeType'", TextView.class);
        target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
        target.mTvExpressNo = Utils.findRequiredViewAsType(source, R.id.tv_express_no, "field 'mTvExpressNo'", TextView.class);
        target.mTvReceiverName = Utils.findRequiredViewAsType(source, R.id.tv_receiver_name, "field 'mTvReceiverName'", TextView.class);
        target.mTvReceiverMobile = Utils.findRequiredViewAsType(source, R.id.tv_receiver_mobile, "field 'mTvReceiverMobile'", TextView.class);
        target.mTvReceiverAddress = Utils.findRequiredViewAsType(source, R.id.tv_receiver_address, "field 'mTvReceiverAddress'", TextView.class);
    }

    @Override
    public void unbind() {
        BulkStockOutTodoAdapter.ViewHolder target = this.target;

        // A null target means unbind has already run, and the exception makes a repeated unbind
        // visible rather than silent.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Nulling the fields releases the card's views even if the holder object itself stays
        // referenced somewhere.
        target.mTvTradeNo = null;
        target.mTvBulkStatus = null;
        target.mTvSkuNum = null;
        target.mTvPrintBatchSN = null;
        target.mTvTradeType = null;
        target.mTvDelivery = null;
        target.mTvExpressNo = null;
        target.mTvReceiverName = null;
        target.mTvReceiverMobile = null;
        target.mTvReceiverAddress = null;
    }
}
