/*
 * Binds the activity's views by id from the given root view and wires two clicks: the left area
 * calls back and the right area calls submit, each through a DebouncingOnClickListener that
 * ignores rapid repeat clicks. unbind undoes this: it nulls the activity's view fields, detaches
 * both listeners and rejects any further call.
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

public class AddFavModuleActivity_ViewBinding implements Unbinder {
  private AddFavModuleActivity target;
  
  /**
   * The two clickable views are kept so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View leftView;
  
  private View rightView;
  
  public AddFavModuleActivity_ViewBinding(final AddFavModuleActivity target, View view) {
    this.target = target;
    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    View view1 = Utils.findRequiredView(view, R.id.rl_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view1;
    this.leftView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // view1 is reused for the right area. Its earlier value is already stored in leftView.
    view1 = Utils.findRequiredView(view, R.id.rl_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view1;
    this.rightView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.submit();
          }
        });
    target.mTvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRvModule = Utils.findRequiredViewAsType(view, R.id.rv_module, "field 'mRvModule'", RecyclerView.class);
  }
  
  @Override
  public void unbind() {
    // target is copied and then nulled, so a second unbind finds null and throws
    // IllegalStateException.
    AddFavModuleActivity addFavModuleActivity = target;
    if (addFavModuleActivity != null) {
      target = null;
      addFavModuleActivity.mToolbar = null;
      addFavModuleActivity.mLayoutLeft = null;
      addFavModuleActivity.mIvLeft = null;
      addFavModuleActivity.mTvTitle = null;
      addFavModuleActivity.mLayoutRight = null;
      addFavModuleActivity.mTvRight = null;
      addFavModuleActivity.mRvModule = null;
      this.leftView.setOnClickListener(null);
      this.leftView = null;
      this.rightView.setOnClickListener(null);
      this.rightView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
