/*
 * Fills the name, value and arrow fields of an InvPropExtPropAdapter.ViewHolder from its item
 * view; each lookup throws if the id is missing or has the wrong type. unbind() clears those
 * fields and, because target is nulled on the first call, throws on any later call.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InvPropExtPropAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InvPropExtPropAdapter.ViewHolder target;

  public InvPropExtPropAdapter$ViewHolder_ViewBinding(InvPropExtPropAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvPropName = Utils.findRequiredViewAsType(source, 2131297765, "field 'mTvPropName'", TextView.class);
    target.mTvPropValue = Utils.findRequiredViewAsType(source, 2131297766, "field 'mTvPropValue'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, 2131296517, "field 'mIvArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    InvPropExtPropAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPropName = null;
    target.mTvPropValue = null;
    target.mIvArrow = null;
  }
}
