/*
 * Connects the views of an InputSerialNumberActivity layout to the activity's fields and wires
 * four handlers: taps on the left layout call back(), taps on the right layout call submit(), taps
 * on mTvMode call toggle(), and touches on one more view go to hideKeyboard(). The constructor
 * does every lookup and all the wiring at once. unbind() later nulls the same fields and detaches
 * the listeners, and it may run only once.
 */
package com.valrabex.wms.android.module.biz.inv;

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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InputSerialNumberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private InputSerialNumberActivity target;

  /**
   * This field and the three view2131… fields below keep each view that received a listener, so
   * unbind() can still remove that listener after the activity's own fields are cleared.
   */
  private View view2131296744;

  private View view2131296861;

  private View view2131297681;

  private View view2131296959;

  /**
   * Lint flags setOnTouchListener on a view whose listener never calls performClick; this
   * annotation silences that check for the hideKeyboard wiring below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InputSerialNumberActivity_ViewBinding(final InputSerialNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text only names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    view2131296744 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    view2131296861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvCurrentNum = Utils.findRequiredViewAsType(source, 2131297362, "field 'mTvCurrentNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mRvSnList = Utils.findRequiredViewAsType(source, 2131297147, "field 'mRvSnList'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131297681, "field 'mTvMode' and method 'toggle'");
    // castView casts the view already found instead of looking it up again, so mTvMode and
    // view2131297681 are the same object.
    target.mTvMode = Utils.castView(view, 2131297681, "field 'mTvMode'", TextView.class);
    view2131297681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggle();
      }
    });
    target.mEtSn = Utils.findRequiredViewAsType(source, 2131296420, "field 'mEtSn'", ExecutableEditText.class);
    // This view is kept only for its touch listener and is not stored on the activity.
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    view2131296959 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean from hideKeyboard is returned as is, so it decides whether the touch is
        // consumed.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputSerialNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvCurrentNum = null;
    target.mTvTotalNum = null;
    target.mLayoutGoodsCard = null;
    target.mRvSnList = null;
    target.mTvMode = null;
    target.mEtSn = null;

    // The anonymous listeners capture target, so detaching them stops these views from keeping the
    // activity reachable.
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131297681.setOnClickListener(null);
    view2131297681 = null;
    view2131296959.setOnTouchListener(null);
    view2131296959 = null;
  }
}
