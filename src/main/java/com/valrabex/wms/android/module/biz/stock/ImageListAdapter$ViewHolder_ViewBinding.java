/*
 * Connects the picture, delete icon, status text and loading icon of an
 * ImageListAdapter.ViewHolder to its item layout. The constructor looks up each view in the given
 * root and stores it on the holder, failing if one is missing or of the wrong type; unbind clears
 * all four references and throws if called after the first time.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ImageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageListAdapter.ViewHolder target;

  public ImageListAdapter$ViewHolder_ViewBinding(ImageListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvPic = Utils.findRequiredViewAsType(source, 2131296566, "field 'mIvPic'", ImageView.class);
    target.mIvDelete = Utils.findRequiredViewAsType(source, 2131296533, "field 'mIvDelete'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, 2131297854, "field 'mTvStatus'", TextView.class);
    target.mIvLoading = Utils.findRequiredViewAsType(source, 2131296550, "field 'mIvLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImageListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mIvDelete = null;
    target.mTvStatus = null;
    target.mIvLoading = null;
  }
}
