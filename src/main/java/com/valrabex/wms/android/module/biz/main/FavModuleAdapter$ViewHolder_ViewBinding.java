/*
 * Fills a FavModuleAdapter row holder's views by id from its item view: the ll_item container as a
 * plain View and four typed views, failing when any id is missing. unbind nulls them and rejects a
 * second call.
 */
package com.valrabex.wms.android.module.biz.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class FavModuleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavModuleAdapter.ViewHolder target;
  
  public FavModuleAdapter$ViewHolder_ViewBinding(FavModuleAdapter.ViewHolder target, View view) {
    this.target = target;
    // ll_item needs no cast, since the adapter only calls setBackgroundResource on it.
    target.mLayoutModule = Utils.findRequiredView(view, R.id.ll_item, "field 'mLayoutModule'");
    target.mIvDelete = Utils.findRequiredViewAsType(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
    target.mIvModule = Utils.findRequiredViewAsType(view, R.id.iv_module, "field 'mIvModule'", ImageView.class);
    target.mTvModule = Utils.findRequiredViewAsType(view, R.id.tv_module, "field 'mTvModule'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(view, R.id.tv_count, "field 'mTvCount'", TextView.class);
  }
  
  @Override
  public void unbind() {
    // target is nulled before the fields, so a repeated unbind throws instead of clearing twice.
    FavModuleAdapter.ViewHolder viewHolder = this.target;
    if (viewHolder != null) {
      this.target = null;
      viewHolder.mLayoutModule = null;
      viewHolder.mIvDelete = null;
      viewHolder.mIvModule = null;
      viewHolder.mTvModule = null;
      viewHolder.mTvCount = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
