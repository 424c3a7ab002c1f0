/*
 * Connects LocWithInvSelectorActivity's view fields and handlers to the inflated layout: a click
 * on the back layout calls back(), and touches on the keyboard area call hideKeyboard. unbind
 * undoes all of it once, nulling the fields and detaching the listeners.
 */
package com.valrabex.wms.android.module.biz.storage;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class LocWithInvSelectorActivity_ViewBinding implements Unbinder {
  private LocWithInvSelectorActivity target;

  /**
   * Views kept so unbind can detach the listeners set on them.
   */
  private View viewLayoutLeft;

  private View viewKeyboardHiddenArea;

  @SuppressLint("ClickableViewAccessibility")
  public LocWithInvSelectorActivity_ViewBinding(final LocWithInvSelectorActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layoutLeft, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener drops rapid repeat clicks, so one tap does not call back() several
    // times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRvLocatorList = Utils.findRequiredViewAsType(source, R.id.rvLocatorList, "field 'mRvLocatorList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.etLocatorCode, "field 'mEtLocatorCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layoutKeyboardHiddenArea, "method 'hideKeyboard'");
    viewKeyboardHiddenArea = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Passes on hideKeyboard's result, which is false, so the touch is not consumed.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocWithInvSelectorActivity target = this.target;
    // A second unbind throws, since the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mRvLocatorList = null;
    target.mEtLocatorCode = null;

    // Listeners are removed so these views no longer call into the released activity.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewKeyboardHiddenArea.setOnTouchListener(null);
    viewKeyboardHiddenArea = null;
  }
}
