/*
 * Fills the six view fields of a SimpleProduceBatchSelectAdapter row holder from the inflated row
 * view, and clears them again. Each id is required, so a row layout lacking any of them throws
 * during binding and names the field in the message. unbind() nulls every field and refuses a
 * second call by throwing IllegalStateException, because the first call drops the target
 * reference.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SimpleProduceBatchSelectAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SimpleProduceBatchSelectAdapter.ViewHolder target;

    public SimpleProduceBatchSelectAdapter$ViewHolder_ViewBinding(SimpleProduceBatchSelectAdapter.ViewHolder target, View view) {
        this.target = target;

        target.mTvNo = Utils.findRequiredViewAsType(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
        target.mTvProduceBatchSn = Utils.findRequiredViewAsType(view, R.id.tv_produce_batch_sn, "field 'mTvProduceBatchSn'", TextView.class);
        target.mTvProduceDate = Utils.findRequiredViewAsType(view, R.id.tv_produce_date, "field 'mTvProduceDate'", TextView.class);
        target.mTvExpireDate = Utils.findRequiredViewAsType(view, R.id.tv_expire_date, "field 'mTvExpireDate'", TextView.class);
        // Looked up as a plain View with no type cast; the adapter only toggles its visibility.
        target.mLayoutExtProp = Utils.findRequiredView(view, R.id.layout_ext_prop, "field 'mLayoutExtProp'");
        target.mTvExtProp = Utils.findRequiredViewAsType(view, R.id.tv_ext_prop, "field 'mTvExtProp'", TextView.class);
    }

    @Override
    public void unbind() {
        SimpleProduceBatchSelectAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvNo = null;
        target.mTvProduceBatchSn = null;
        target.mTvProduceDate = null;
        target.mTvExpireDate = null;
        target.mLayoutExtProp = null;
        target.mTvExtProp = null;
    }
}
