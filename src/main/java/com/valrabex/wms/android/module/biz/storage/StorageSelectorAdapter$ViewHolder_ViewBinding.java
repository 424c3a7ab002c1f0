/*
 * Binds the single storage-name text view of a StorageSelectorAdapter row into its holder and
 * clears it on unbind.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StorageSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StorageSelectorAdapter.ViewHolder target;

  public StorageSelectorAdapter$ViewHolder_ViewBinding(StorageSelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException if the layout lacks tv_storage or holds a view that is not a
    // TextView.
    target.mTvStorage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'mTvStorage'", TextView.class);
  }

  @Override
  public void unbind() {
    StorageSelectorAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStorage = null;
  }
}
