/*
 * Binds the three row views of a DeliverySelectorAdapter.ViewHolder from an inflated row and
 * clears them again on unbind. The constructor throws if any id is missing from source, and unbind
 * nulls the holder's fields and throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class DeliverySelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeliverySelectorAdapter.ViewHolder target;

  public DeliverySelectorAdapter$ViewHolder_ViewBinding(DeliverySelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliverySelectorAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run once for this holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSelect = null;
    target.mTvNo = null;
    target.mTvName = null;
  }
}
