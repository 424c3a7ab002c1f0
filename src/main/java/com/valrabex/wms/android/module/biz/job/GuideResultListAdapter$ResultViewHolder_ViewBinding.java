/*
 * Binds the area name, locator code and total count views of a GuideResultListAdapter result row
 * to the holder's fields by resource id, and releases them on unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class GuideResultListAdapter$ResultViewHolder_ViewBinding implements Unbinder {
  private GuideResultListAdapter.ResultViewHolder target;

  public GuideResultListAdapter$ResultViewHolder_ViewBinding(GuideResultListAdapter.ResultViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails during construction if the id is absent from source or the view is not a
    // TextView.
    target.mTvAreaName = Utils.findRequiredViewAsType(source, R.id.tv_area_name, "field 'mTvAreaName'", TextView.class);
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideResultListAdapter.ResultViewHolder target = this.target;
    // Guards against a second unbind by throwing once target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAreaName = null;
    target.mTvLocatorCode = null;
    target.mTvTotalNum = null;
  }
}
