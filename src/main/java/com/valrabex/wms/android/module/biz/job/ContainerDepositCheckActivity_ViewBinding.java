/*
 * Connects the activity's view fields to views found by id inside the given root and wires two
 * listeners. Clicks on the left layout call back() through a debouncing listener, and touches on
 * the touch layout call hideKeyboard(). unbind reverses this by nulling every field and detaching
 * both listeners. It can run once: a second call throws IllegalStateException because target is
 * already null.
 */
package com.valrabex.wms.android.module.biz.job;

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

import com.valrabex.wms.android.widget.ExecutableEditText;

public class ContainerDepositCheckActivity_ViewBinding implements Unbinder {
  private ContainerDepositCheckActivity target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listeners after those
   * fields are cleared.
   */
  private View layoutLeftView;

  private View layoutTouchView;

  /**
   * The lint suppression covers setting an OnTouchListener without a matching performClick. Each
   * lookup fails with the quoted field description if the id is missing from the layout.
   */
  @SuppressLint({"ClickableViewAccessibility"})
  public ContainerDepositCheckActivity_ViewBinding(ContainerDepositCheckActivity target,
      View view) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(view, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view1 = Utils.findRequiredView(view, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view1;
    layoutLeftView = view1;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the first one has been
    // handled, so a double tap does not call back() twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(view, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(view, 2131297879, "field 'mTvTitle'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(view, 2131297342, "field 'mTvCode'", TextView.class);
    target.mLayoutDetail = Utils.findRequiredView(view, 2131296679, "field 'mLayoutDetail'");
    target.mTvPackage = Utils.findRequiredViewAsType(view, 2131297712, "field 'mTvPackage'", TextView.class);
    target.mTvPackageType = Utils.findRequiredViewAsType(view, 2131297714, "field 'mTvPackageType'", TextView.class);
    target.mIvTagCheck = Utils.findRequiredViewAsType(view, 2131296590, "field 'mIvTagCheck'", ImageView.class);
    target.mRvPackageList = Utils.findRequiredViewAsType(view, 2131297117, "field 'mRvPackageList'", RecyclerView.class);
    View view2 = Utils.findRequiredView(view, 2131296959, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view2;
    layoutTouchView = view2;
    view2.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p1, MotionEvent p2) {
        // Passes on hideKeyboard's result, which is false, so the touch is not consumed.
        return target.hideKeyboard();
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(view, 2131296389, "field 'mEtCode'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    ContainerDepositCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which is what makes a repeated unbind throw.
    this.target = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvCode = null;
    target.mLayoutDetail = null;
    target.mTvPackage = null;
    target.mTvPackageType = null;
    target.mIvTagCheck = null;
    target.mRvPackageList = null;
    target.mLayoutTouch = null;
    target.mEtCode = null;

    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutTouchView.setOnTouchListener(null);
    layoutTouchView = null;
  }
}
