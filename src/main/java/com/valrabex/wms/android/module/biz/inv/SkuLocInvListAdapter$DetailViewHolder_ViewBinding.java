/*
 * Connects a detail-row holder of the SKU location inventory list to the views of its row layout,
 * and releases those references on unbind. The constructor looks up each view by id under the
 * given root and stores it in the holder's matching field. unbind nulls the same fields. The
 * constructor must run first, and a second unbind fails because the stored target is already gone.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuLocInvListAdapter$DetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. The constructor sets it and the first unbind clears it, and that is how a
   * repeated unbind is detected.
   */
  private SkuLocInvListAdapter.DetailViewHolder target;

  public SkuLocInvListAdapter$DetailViewHolder_ViewBinding(SkuLocInvListAdapter.DetailViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. If the id is missing under source, or the view has another type,
    // the library throws with the field name in its message, so a layout change fails here rather
    // than later in the adapter.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mTvAreaName = Utils.findRequiredViewAsType(source, R.id.tv_area_name, "field 'mTvAreaName'", TextView.class);
    target.mTvAreaCode = Utils.findRequiredViewAsType(source, R.id.tv_area_code, "field 'mTvAreaCode'", TextView.class);
    target.mTvAvailableNum = Utils.findRequiredViewAsType(source, R.id.tv_available_num, "field 'mTvAvailableNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    // The three containers are typed as plain View because the adapter only changes their
    // visibility.
    target.mLayoutBatch = Utils.findRequiredView(source, R.id.layout_batch, "field 'mLayoutBatch'");
    target.mLayoutInBatch = Utils.findRequiredView(source, R.id.layout_in_batch, "field 'mLayoutInBatch'");
    target.mTvInBatchSn = Utils.findRequiredViewAsType(source, R.id.tv_in_batch_sn, "field 'mTvInBatchSn'", TextView.class);
    target.mLayoutProduceBatch = Utils.findRequiredView(source, R.id.layout_produce_batch, "field 'mLayoutProduceBatch'");
    target.mTvProduceBatchSn = Utils.findRequiredViewAsType(source, R.id.tv_produce_batch_sn, "field 'mTvProduceBatchSn'", TextView.class);
    target.mTvProduceDate = Utils.findRequiredViewAsType(source, R.id.tv_produce_date, "field 'mTvProduceDate'", TextView.class);
    target.mTvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'mTvExpireDate'", TextView.class);
    target.mLayoutProduceBatchExtProp = Utils.findRequiredView(source, R.id.layout_produce_batch_ext_prop, "field 'mLayoutProduceBatchExtProp'");
    target.mTvProduceBatchExtProp = Utils.findRequiredViewAsType(source, R.id.tv_produce_batch_ext_prop, "field 'mTvProduceBatchExtProp'", TextView.class);
  }

  @Override
  public void unbind() {
    SkuLocInvListAdapter.DetailViewHolder target = this.target;
    // A second or later call ends here with an exception, so each binding may be unbound once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here match the ones set in the constructor one for one, so no row view
    // stays referenced by the holder.
    target.mTvNo = null;
    target.mTvUseMode = null;
    target.mTvLocator = null;
    target.mTvAreaName = null;
    target.mTvAreaCode = null;
    target.mTvAvailableNum = null;
    target.mTvTotalNum = null;
    target.mLayoutBatch = null;
    target.mLayoutInBatch = null;
    target.mTvInBatchSn = null;
    target.mLayoutProduceBatch = null;
    target.mTvProduceBatchSn = null;
    target.mTvProduceDate = null;
    target.mTvExpireDate = null;
    target.mLayoutProduceBatchExtProp = null;
    target.mTvProduceBatchExtProp = null;
  }
}
