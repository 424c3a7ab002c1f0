/*
 * Wires ReplenishTaskBoxOnCheckLocatorActivity's views into its @BindView fields and attaches two
 * listeners. A click on the left area calls back, and a touch on the content area calls
 * hideKeyboard. The constructor performs every lookup at once. unbind reverses it by nulling the
 * activity's fields and detaching both listeners, and may run only once after construction.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ReplenishTaskBoxOnCheckLocatorActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity. unbind clears it and uses that null state to reject a second call.
   */
  private ReplenishTaskBoxOnCheckLocatorActivity b;

  /**
   * c is the back area and d the content area, saved only so unbind can remove their listeners.
   */
  private View c;

  private View d;

  @SuppressLint("ClickableViewAccessibility")
  public ReplenishTaskBoxOnCheckLocatorActivity_ViewBinding(final ReplenishTaskBoxOnCheckLocatorActivity target,
                                                            View source) {
    this.b = target;
    // Each required lookup fails at bind time with an exception naming the field when the layout
    // lacks the id or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    c = view;
    // The debouncing listener drops rapid repeat clicks, so back runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    target.mLayoutSourceArea = Utils.findRequiredViewAsType(source, R.id.layout_source_area, "field 'mLayoutSourceArea'", LinearLayout.class);
    target.mTvLabelTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_label_target_area, "field 'mTvLabelTargetArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtBoxCode = Utils.findRequiredViewAsType(source, R.id.et_box_code, "field 'mEtBoxCode'", ExecutableEditText.class);
    // layout_content has no field in the activity. It is looked up only to attach the touch
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
    d = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // hideKeyboard in the activity always returns false, so the touch is never consumed here
        // and the content area still handles it.
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    ReplenishTaskBoxOnCheckLocatorActivity target = b;
    // A second unbind throws here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    b = null;
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvLabelTotalNum = null;
    target.mLayoutSourceArea = null;
    target.mTvLabelTargetArea = null;
    target.mTvTargetArea = null;
    target.mRvDetailList = null;
    target.mEtBoxCode = null;

    // Listeners are removed through the saved views because the activity fields were just set to
    // null and layout_content never had one.
    c.setOnClickListener(null);
    c = null;
    d.setOnTouchListener(null);
    d = null;
  }
}
