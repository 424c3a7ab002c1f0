/*
 * Fills the four text fields of a BulkPackageProduceBatchAdapter.ViewHolder from its row view and
 * clears them in unbind. No listeners are attached here; the row click wiring stays in the
 * adapter.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BulkPackageProduceBatchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BulkPackageProduceBatchAdapter.ViewHolder target;

  public BulkPackageProduceBatchAdapter$ViewHolder_ViewBinding(BulkPackageProduceBatchAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks that id.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvProduceBatchSn = Utils.findRequiredViewAsType(source, R.id.tv_produce_batch_sn, "field 'mTvProduceBatchSn'", TextView.class);
    target.mTvProduceDate = Utils.findRequiredViewAsType(source, R.id.tv_produce_date, "field 'mTvProduceDate'", TextView.class);
    target.mTvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'mTvExpireDate'", TextView.class);
  }

  @Override
  public void unbind() {
    BulkPackageProduceBatchAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvProduceBatchSn = null;
    target.mTvProduceDate = null;
    target.mTvExpireDate = null;
  }
}
