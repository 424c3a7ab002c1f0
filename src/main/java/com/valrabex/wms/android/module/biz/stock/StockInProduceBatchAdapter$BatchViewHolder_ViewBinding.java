/*
 * Fills the view fields of StockInProduceBatchAdapter.BatchViewHolder from an inflated batch row
 * and clears them again on unbind. The constructor looks up all fifteen views at once, so the row
 * layout must contain each of these ids. The AsType lookups also check the view class, TextView or
 * ImageView. bindBatchViewHolder and the click listeners work only through these fields, which are
 * null after unbind. unbind may run once per binding.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInProduceBatchAdapter$BatchViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as the cleared marker.
     */
    private StockInProduceBatchAdapter.BatchViewHolder target;

    /**
     * The plain View fields (the produce batch, ext prop, stock num and operate layouts) only need
     * to exist. The others must also match their class, or the lookup fails with the quoted field
     * name in its message.
     */
    public StockInProduceBatchAdapter$BatchViewHolder_ViewBinding(StockInProduceBatchAdapter.BatchViewHolder target, View source) {
        this.target = target;
        target.mLayoutProduceBatch = Utils.findRequiredView(source, R.id.layout_produce_batch, "field 'mLayoutProduceBatch'");
        target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvProduceBatchSn = Utils.findRequiredViewAsType(source, R.id.tv_produce_batch_sn, "field 'mTvProduceBatchSn'", TextView.class);
        target.mTvLabelProduceData = Utils.findRequiredViewAsType(source, R.id.tv_label_produce_data, "field 'mTvLabelProduceData'", TextView.class);
        target.mTvProduceDate = Utils.findRequiredViewAsType(source, R.id.tv_produce_date, "field 'mTvProduceDate'", TextView.class);
        target.mTvLabelExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_label_expire_date, "field 'mTvLabelExpireDate'", TextView.class);
        target.mTvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'mTvExpireDate'", TextView.class);
        target.mLayoutExtProp = Utils.findRequiredView(source, R.id.layout_ext_prop, "field 'mLayoutExtProp'");
        target.mTvLabelExtProp = Utils.findRequiredViewAsType(source, R.id.tv_label_ext_prop, "field 'mTvLabelExtProp'", TextView.class);
        target.mTvExtProp = Utils.findRequiredViewAsType(source, R.id.tv_ext_prop, "field 'mTvExtProp'", TextView.class);
        target.mLayoutStockNum = Utils.findRequiredView(source, R.id.layout_stock_num, "field 'mLayoutStockNum'");
        target.mTvStockNum = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'mTvStockNum'", TextView.class);
        target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mIvSelected'", ImageView.class);
        target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
        target.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
    }

    @Override
    public void unbind() {
        // Read into a local first so this.target can be reset before the fields are nulled. A
        // repeated call finds null and throws IllegalStateException instead of clearing twice.
        StockInProduceBatchAdapter.BatchViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mLayoutProduceBatch = null;
            target.mTvNo = null;
            target.mTvProduceBatchSn = null;
            target.mTvLabelProduceData = null;
            target.mTvProduceDate = null;
            target.mTvLabelExpireDate = null;
            target.mTvExpireDate = null;
            target.mLayoutExtProp = null;
            target.mTvLabelExtProp = null;
            target.mTvExtProp = null;
            target.mLayoutStockNum = null;
            target.mTvStockNum = null;
            target.mIvSelected = null;
            target.mLayoutOperate = null;
            target.mTvOperate = null;
        }
    }
}
