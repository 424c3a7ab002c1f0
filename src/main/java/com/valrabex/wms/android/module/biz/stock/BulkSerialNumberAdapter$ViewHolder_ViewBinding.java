/*
 * Binds the seven views of one serial number list row to the fields of a
 * BulkSerialNumberAdapter.ViewHolder, and unbind() nulls those fields again. The constructor does
 * only lookups and attaches no listeners, so unbinding is just field clearing.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BulkSerialNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set once in the constructor. unbind() nulls it and uses that null to reject a second call.
   */
  private BulkSerialNumberAdapter.ViewHolder holder;

  public BulkSerialNumberAdapter$ViewHolder_ViewBinding(BulkSerialNumberAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    // Each lookup is required: a missing id or a view of the wrong type throws, and the quoted
    // field name is reported in that error.
    holder.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    holder.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    // The remark container and the operate area are kept as plain View, because the adapter only
    // changes their visibility, tag, listener and layout width.
    holder.mLayoutSnRemark = Utils.findRequiredView(source, R.id.layout_sn_remark, "field 'mLayoutSnRemark'");
    holder.mTvLabelSnRemark = Utils.findRequiredViewAsType(source, R.id.tv_label_sn_remark, "field 'mTvLabelSnRemark'", TextView.class);
    holder.mTvSnRemark = Utils.findRequiredViewAsType(source, R.id.tv_sn_remark, "field 'mTvSnRemark'", TextView.class);
    holder.mIvLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mIvLoading'", ImageView.class);
    holder.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
  }

  @Override
  public void unbind() {
    BulkSerialNumberAdapter.ViewHolder holder = this.holder;
    // A second unbind() throws instead of silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.mTvNo = null;
    holder.mTvSn = null;
    holder.mLayoutSnRemark = null;
    holder.mTvLabelSnRemark = null;
    holder.mTvSnRemark = null;
    holder.mIvLoading = null;
    holder.mLayoutOperate = null;
  }
}
