/*
 * Connects a box row's holder fields to the views in its row layout by id, and releases them again
 * in unbind.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SnOuterBoxInputAdapter$BoxHolder_ViewBinding implements Unbinder {
  private SnOuterBoxInputAdapter.BoxHolder target;

  public SnOuterBoxInputAdapter$BoxHolder_ViewBinding(SnOuterBoxInputAdapter.BoxHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.mTvSnOuterBox = Utils.findRequiredViewAsType(source, R.id.tv_sn_outer_box, "field 'mTvSnOuterBox'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mIvExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
    target.mLayoutDelete = Utils.findRequiredView(source, R.id.layout_delete, "field 'mLayoutDelete'");
  }

  @Override
  public void unbind() {
    SnOuterBoxInputAdapter.BoxHolder target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSnOuterBox = null;
    target.mTvNum = null;
    target.mIvExpand = null;
    target.mLayoutDelete = null;
  }
}
