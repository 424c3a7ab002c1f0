/*
 * Fills a GoodsExtBarcodeListAdapter.ViewHolder's number text, barcode text and operate area from
 * a row view, failing at once if any id is missing; unbind clears the three fields and throws if
 * called a second time.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class GoodsExtBarcodeListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private GoodsExtBarcodeListAdapter.ViewHolder target;

    public GoodsExtBarcodeListAdapter$ViewHolder_ViewBinding(GoodsExtBarcodeListAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvBarcode = Utils.findRequiredViewAsType(source, R.id.tv_ext_barcode, "field 'mTvBarcode'", TextView.class);
        target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
    }

    @Override
    public void unbind() {
        GoodsExtBarcodeListAdapter.ViewHolder viewHolder = this.target;
        // A null target is what marks an unbind that already ran.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        viewHolder.mTvNo = null;
        viewHolder.mTvBarcode = null;
        viewHolder.mLayoutOperate = null;
    }

}
