/*
 * Binds the four views of a summary header row into StockInProduceBatchAdapter.SummaryViewHolder
 * and clears them on unbind. Each lookup is required and typed, so the header layout must contain
 * a TextView, an ImageView, a LinearLayout and a RecyclerView with these ids.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInProduceBatchAdapter$SummaryViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept only until unbind runs.
     */
    private StockInProduceBatchAdapter.SummaryViewHolder target;

    public StockInProduceBatchAdapter$SummaryViewHolder_ViewBinding(StockInProduceBatchAdapter.SummaryViewHolder target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
        target.mRvBatchList = Utils.findRequiredViewAsType(source, R.id.rv_batch_list, "field 'mRvBatchList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // A cleared binding has a null target, so calling unbind twice throws rather than passing
        // silently.
        StockInProduceBatchAdapter.SummaryViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvTitle = null;
            target.mIvToggle = null;
            target.mLayoutTitle = null;
            target.mRvBatchList = null;
        }
    }
}
