/*
 * Finds the views of a LocInvActivity layout by id, stores them in the activity's fields, and
 * attaches listeners that forward clicks and touches to the activity's back, changeTab and
 * hideKeyboard methods. unbind reverses both steps, and it may run only once per binding: the
 * constructor sets target, and unbind clears it. The private view fields keep their own references
 * to the views that received listeners. This lets unbind detach those listeners after the
 * activity's fields have been set to null.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class LocInvActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that the
   * bindings were already cleared.
   */
  private LocInvActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own mLayoutLeft field is
   * nulled before that happens.
   */
  private View viewLayoutLeft;

  private View viewItemLocInv;

  private View viewItemWaitInLocInv;

  private View viewMainContent;

  @SuppressLint("ClickableViewAccessibility")
  public LocInvActivity_ViewBinding(final LocInvActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView* throws if the id is absent from source; the quoted text only names
    // the field or method in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.id_toolbar, "field 'mToolbar'", Toolbar.class);
    // One lookup serves both the mLayoutLeft field and the back click handler, so the view gets
    // both roles.
    view = Utils.findRequiredView(source, R.id.id_lay_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap cannot call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.id_iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.id_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLocInv = Utils.findRequiredViewAsType(source, R.id.id_tv_loc_inv, "field 'mTvLocInv'", TextView.class);
    target.mViewHighlightLocInv = Utils
      .findRequiredView(source, R.id.id_view_highlight_loc_inv, "field 'mViewHighlightLocInv'");
    target.mTvWaitInLocInv = Utils
      .findRequiredViewAsType(source, R.id.id_tv_wait_in_loc_inv, "field 'mTvWaitInLocInv'", TextView.class);
    target.mViewHighlightWaitInLocInv = Utils
      .findRequiredView(source, R.id.id_view_highlight_wait_in_loc_inv, "field 'mViewHighlightWaitInLocInv'");
    target.mVpLocInv = Utils.findRequiredViewAsType(source, R.id.id_vp_loc_inv, "field 'mVpLocInv'", ViewPager.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.id_et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // Both tab items call the same changeTab and pass the clicked view, so the activity tells the
    // tabs apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.id_item_loc_inv, "method 'changeTab'");
    viewItemLocInv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_item_wait_in_loc_inv, "method 'changeTab'");
    viewItemWaitInLocInv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_main_content, "method 'hideKeyboard'");
    viewMainContent = view;
    // The return value of hideKeyboard is passed straight through; true marks the touch as
    // consumed, so the view does not go on to handle that event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocInvActivity target = this.target;
    // A second unbind fails here instead of dereferencing listener views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvLocInv = null;
    target.mViewHighlightLocInv = null;
    target.mTvWaitInLocInv = null;
    target.mViewHighlightWaitInLocInv = null;
    target.mVpLocInv = null;
    target.mEtLocatorCode = null;

    // The listeners are removed through the private copies, because the activity's fields were
    // already set to null above.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewItemLocInv.setOnClickListener(null);
    viewItemLocInv = null;
    viewItemWaitInLocInv.setOnClickListener(null);
    viewItemWaitInLocInv = null;
    viewMainContent.setOnTouchListener(null);
    viewMainContent = null;
  }
}
