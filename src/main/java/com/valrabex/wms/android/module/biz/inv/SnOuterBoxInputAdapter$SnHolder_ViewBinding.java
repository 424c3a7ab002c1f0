/*
 * Connects a serial-number row's holder fields, including the remark row and its label, to views
 * in the row layout by id, and sets them back to null in unbind.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SnOuterBoxInputAdapter$SnHolder_ViewBinding implements Unbinder {
  private SnOuterBoxInputAdapter.SnHolder target;

  public SnOuterBoxInputAdapter$SnHolder_ViewBinding(SnOuterBoxInputAdapter.SnHolder target,
      View source) {
    this.target = target;

    // A lookup throws when a required id is absent or, for typed fields, holds another view type;
    // the quoted text names the field in the message.
    target.mTvSnCode = Utils.findRequiredViewAsType(source, R.id.tv_sn_code, "field 'mTvSnCode'", TextView.class);
    target.mLayoutSnRemark = Utils.findRequiredView(source, R.id.layout_sn_remark, "field 'mLayoutSnRemark'");
    target.mTvLabelSnRemark = Utils.findRequiredViewAsType(source, R.id.tv_label_sn_remark, "field 'mTvLabelSnRemark'", TextView.class);
    target.mTvSnRemark = Utils.findRequiredViewAsType(source, R.id.tv_sn_remark, "field 'mTvSnRemark'", TextView.class);
    target.mLayoutDelete = Utils.findRequiredView(source, R.id.layout_delete, "field 'mLayoutDelete'");
  }

  @Override
  public void unbind() {
    SnOuterBoxInputAdapter.SnHolder target = this.target;
    // Because target is cleared first, any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSnCode = null;
    target.mLayoutSnRemark = null;
    target.mTvLabelSnRemark = null;
    target.mTvSnRemark = null;
    target.mLayoutDelete = null;
  }
}
