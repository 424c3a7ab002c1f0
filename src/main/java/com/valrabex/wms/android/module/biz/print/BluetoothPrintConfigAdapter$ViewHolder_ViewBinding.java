/*
 * Fills the eight view fields of an adapter row holder from its row view, and clears them again on
 * unbind. No click listeners are set here, because the adapter attaches those itself.
 */
package com.valrabex.wms.android.module.biz.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BluetoothPrintConfigAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses it to detect a repeated call.
     */
    private BluetoothPrintConfigAdapter.ViewHolder holder;

    /**
     * Each lookup requires the id to exist in the row layout and checks the view's type. A missing
     * or mismatched view fails with the quoted field name in the message.
     */
    public BluetoothPrintConfigAdapter$ViewHolder_ViewBinding(BluetoothPrintConfigAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.mTvPrintType = Utils.findRequiredViewAsType(source, R.id.tv_print_type, "field 'mTvPrintType'", TextView.class);
        holder.mIvExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
        holder.mLayoutExpand = Utils.findRequiredViewAsType(source, R.id.layout_expand, "field 'mLayoutExpand'", RelativeLayout.class);
        holder.mTvPrinter = Utils.findRequiredViewAsType(source, R.id.tv_printer, "field 'mTvPrinter'", TextView.class);
        holder.mLayoutPrinter = Utils.findRequiredViewAsType(source, R.id.layout_printer, "field 'mLayoutPrinter'", RelativeLayout.class);
        holder.mTvTemplate = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'mTvTemplate'", TextView.class);
        holder.mLayoutTemplate = Utils.findRequiredViewAsType(source, R.id.layout_template, "field 'mLayoutTemplate'", RelativeLayout.class);
        holder.mLayoutConfig = Utils.findRequiredViewAsType(source, R.id.layout_config, "field 'mLayoutConfig'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BluetoothPrintConfigAdapter.ViewHolder holder = this.holder;
        // A second unbind throws, because the holder reference was already cleared by the first.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        holder.mTvPrintType = null;
        holder.mIvExpand = null;
        holder.mLayoutExpand = null;
        holder.mTvPrinter = null;
        holder.mLayoutPrinter = null;
        holder.mTvTemplate = null;
        holder.mLayoutTemplate = null;
        holder.mLayoutConfig = null;
    }
}
