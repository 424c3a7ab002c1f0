/*
 * Attaches a produce-batch row holder's six view fields to views found by id in the row layout,
 * and sets them back to null on unbind. A second unbind throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PickBeforeSeedSeedProduceBatchAdapter$ViewHolder_ViewBinding implements Unbinder {

  /**
   * Null after unbind; calling unbind again then throws IllegalStateException.
   */
  private PickBeforeSeedSeedProduceBatchAdapter.ViewHolder target;

  public PickBeforeSeedSeedProduceBatchAdapter$ViewHolder_ViewBinding(
      PickBeforeSeedSeedProduceBatchAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here with an exception naming the field, instead of
    // later as a null dereference while binding a row.
    target.mTvNo = Utils.findRequiredViewAsType(source,
        R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvProduceBatchSn = Utils.findRequiredViewAsType(source,
        R.id.tv_produce_batch_sn, "field 'mTvProduceBatchSn'", TextView.class);
    target.mTvProduceDate = Utils.findRequiredViewAsType(source,
        R.id.tv_produce_date, "field 'mTvProduceDate'", TextView.class);
    target.mTvExpireDate = Utils.findRequiredViewAsType(source,
        R.id.tv_expire_date, "field 'mTvExpireDate'", TextView.class);
    // Looked up as a plain View, because the adapter only toggles its visibility.
    target.mLayoutExtProp = Utils.findRequiredView(source,
        R.id.layout_ext_prop,"field 'mLayoutExtProp'");
    target.mTvExtProp = Utils.findRequiredViewAsType(source,
        R.id.tv_ext_prop, "field 'mTvExtProp'", TextView.class);
  }

  @Override
  public void unbind() {
    PickBeforeSeedSeedProduceBatchAdapter.ViewHolder target = this.target;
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
