/*
 * Finds the close icon and the two text options of a GoodsCardUpdateDialog layout under the source
 * view and stores them in the dialog's fields. Each lookup is required, so a layout missing one of
 * these ids fails when the binding is constructed. No click listeners are attached here. unbind()
 * clears the three fields and throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class GoodsCardUpdateDialog_ViewBinding implements Unbinder {
  private GoodsCardUpdateDialog target;

  public GoodsCardUpdateDialog_ViewBinding(GoodsCardUpdateDialog target, View source) {
    this.target = target;

    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mTvToTry = Utils.findRequiredViewAsType(source, R.id.tv_to_try, "field 'mTvToTry'", TextView.class);
    target.mTvIgnore = Utils.findRequiredViewAsType(source, R.id.tv_ignore, "field 'mTvIgnore'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsCardUpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvClose = null;
    target.mTvToTry = null;
    target.mTvIgnore = null;
  }
}
