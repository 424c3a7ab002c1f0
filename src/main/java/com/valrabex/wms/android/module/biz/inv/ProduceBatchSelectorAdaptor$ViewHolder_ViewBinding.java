/*
 * Binds the six views of one produce-batch row to the fields of its ViewHolder, and clears them
 * again on unbind. The constructor looks up each id under the source view. Utils.findRequiredView
 * and findRequiredViewAsType throw when an id is missing, and the quoted field name goes into that
 * error message. unbind can succeed only once after construction: it nulls the stored target
 * first, so a second call throws.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ProduceBatchSelectorAdaptor$ViewHolder_ViewBinding implements Unbinder {
  private ProduceBatchSelectorAdaptor.ViewHolder target;

  public ProduceBatchSelectorAdaptor$ViewHolder_ViewBinding(
      ProduceBatchSelectorAdaptor.ViewHolder target, View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvProduceBatchSn = Utils.findRequiredViewAsType(source,
        R.id.tv_produce_batch_sn,
        "field 'mTvProduceBatchSn'",
        TextView.class);
    target.mTvProduceDate = Utils.findRequiredViewAsType(source,
        R.id.tv_produce_date,
        "field 'mTvProduceDate'",
        TextView.class);
    target.mTvExpireDate = Utils.findRequiredViewAsType(source,
        R.id.tv_expire_date,
        "field 'mTvExpireDate'",
        TextView.class);
    target.mLayoutExtProp =
        Utils.findRequiredView(source, R.id.layout_ext_prop, "field 'mLayoutExtProp'");
    target.mTvExtProp = Utils.findRequiredViewAsType(source,
        R.id.tv_ext_prop,
        "field 'mTvExtProp'",
        TextView.class);
  }

  @Override
  public void unbind() {
    ProduceBatchSelectorAdaptor.ViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of writing to
    // a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvProduceBatchSn = null;
    target.mTvProduceDate = null;
    target.mTvExpireDate = null;
    target.mLayoutExtProp = null;
    target.mTvExtProp = null;
  }
}
