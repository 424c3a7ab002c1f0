/*
 * Binds the two text views of a goods industry property row into
 * GoodsIndustryExtPropAdapter.ViewHolder by id, and clears them again on unbind so the holder no
 * longer refers to the views.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class GoodsIndustryExtPropAdapter$ViewHolder_ViewBinding implements Unbinder {

  private GoodsIndustryExtPropAdapter.ViewHolder target;

  public GoodsIndustryExtPropAdapter$ViewHolder_ViewBinding(GoodsIndustryExtPropAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvPropName = Utils.findRequiredViewAsType(source, R.id.tv_propName, "field 'mTvPropName'", TextView.class);
    target.mTvPropValue = Utils.findRequiredViewAsType(source, R.id.tv_prop_value, "field 'mTvPropValue'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsIndustryExtPropAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPropName = null;
    target.mTvPropValue = null;
  }
}
