/*
 * Binds the eleven views of one serial-number row to the fields of SerialNumberAdapter's
 * ViewHolder, and nulls all of them on unbind. Each id is looked up under source. A missing id
 * makes Utils throw, with the quoted field name in the message. unbind clears the stored target
 * first, so it works once and throws on a second call.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SerialNumberAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SerialNumberAdapter.ViewHolder target;

  public SerialNumberAdapter$ViewHolder_ViewBinding(SerialNumberAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mLayoutSnRemark = Utils.findRequiredView(source, R.id.layout_sn_remark, "field 'mLayoutSnRemark'");
    target.mTvLabelSnRemark = Utils.findRequiredViewAsType(source, R.id.tv_label_sn_remark, "field 'mTvLabelSnRemark'", TextView.class);
    target.mTvSnRemark = Utils.findRequiredViewAsType(source, R.id.tv_sn_remark, "field 'mTvSnRemark'", TextView.class);
    target.mLayoutPic = Utils.findRequiredView(source, R.id.layout_pic, "field 'mLayoutPic'");
    target.mTvAddPic = Utils.findRequiredViewAsType(source, R.id.tv_add_pic, "field 'mTvAddPic'", TextView.class);
    target.mTvPicAddedCount = Utils.findRequiredViewAsType(source, R.id.tv_pic_added_count, "field 'mTvPicAddedCount'", TextView.class);
    // Edit and delete are looked up without a type, to match their View-typed holder fields; the
    // adapter only sets visibility, tags and click listeners on them.
    target.mTvEdit = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit'");
    target.mTvDelete = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete'");
    // The adapter sets this panel's width on bind and reads it back as the swipe distance, so this
    // id must point at the panel that holds the edit and delete buttons.
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
  }

  @Override
  public void unbind() {
    SerialNumberAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvSn = null;
    target.mLayoutSnRemark = null;
    target.mTvLabelSnRemark = null;
    target.mTvSnRemark = null;
    target.mLayoutPic = null;
    target.mTvAddPic = null;
    target.mTvPicAddedCount = null;
    target.mTvEdit = null;
    target.mTvDelete = null;
    target.mLayoutOperate = null;
  }
}
