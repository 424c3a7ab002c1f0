/*
 * Butter Knife binding that finds the required loading image inside the source view and stores it
 * in the dialog's field; unbind clears that field.
 */
package com.valrabex.wms.android.widget;

import android.view.View;
import android.widget.ImageView;

import com.valrabex.wms.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoadingDialog_ViewBinding implements Unbinder {
  private LoadingDialog target;

  public LoadingDialog_ViewBinding(LoadingDialog target, View source) {
    this.target = target;

    target.mIvLoading = Utils.findRequiredViewAsType(source, R.id.pic_loading, "field 'mIvLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoadingDialog target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLoading = null;
  }
}
