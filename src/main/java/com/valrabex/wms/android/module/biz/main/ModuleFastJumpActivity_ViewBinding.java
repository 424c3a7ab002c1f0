/*
 * Binds ModuleFastJumpActivity's toolbar, left area, left icon, title and module list from its
 * layout. It wires the left area to the activity's back method through a debouncing click
 * listener. Unbind clears those fields, removes the listener and throws if called twice.
 */
package com.valrabex.wms.android.module.biz.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ModuleFastJumpActivity_ViewBinding implements Unbinder {
  private ModuleFastJumpActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View layoutLeftView;

  public ModuleFastJumpActivity_ViewBinding(final ModuleFastJumpActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // The left area is both a field and the click target for back; the call throws if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // A click arriving before the previous one has been handled is dropped, so one double tap runs
    // back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvModuleList = Utils.findRequiredViewAsType(source, R.id.rv_module_list, "field 'mRvModuleList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModuleFastJumpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mRvModuleList = null;

    // The listener captures target, so it is removed before the field is cleared.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
  }
}
