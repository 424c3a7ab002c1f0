/*
 * Fills the five view fields of an AllModuleAdapter row holder by id from its item view, failing
 * when an id is missing, and nulls them all again on unbind.
 */
package com.valrabex.wms.android.module.biz.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class AllModuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllModuleAdapter.ViewHolder target;
  
  /**
   * Called with the holder and its own item view, so the ids are searched only inside that row.
   */
  public AllModuleAdapter$ViewHolder_ViewBinding(AllModuleAdapter.ViewHolder target, View view) {
    this.target = target;
    target.mIvSelect = Utils.findRequiredViewAsType(view, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mIvModule = Utils.findRequiredViewAsType(view, R.id.iv_module, "field 'mIvModule'", ImageView.class);
    target.mTvModule = Utils.findRequiredViewAsType(view, R.id.tv_module, "field 'mTvModule'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvShortcuts = Utils.findRequiredViewAsType(view, R.id.tv_shortcuts, "field 'mTvShortcuts'", TextView.class);
  }
  
  @Override
  public void unbind() {
    // The holder is read and target is nulled before clearing, so only the first unbind succeeds
    // and a second one throws IllegalStateException.
    AllModuleAdapter.ViewHolder viewHolder = this.target;
    if (viewHolder != null) {
      this.target = null;
      viewHolder.mIvSelect = null;
      viewHolder.mIvModule = null;
      viewHolder.mTvModule = null;
      viewHolder.mTvCount = null;
      viewHolder.mTvShortcuts = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
