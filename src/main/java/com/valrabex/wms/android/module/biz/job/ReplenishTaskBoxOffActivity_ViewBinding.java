/*
 * Binds the replenishment box-off screen's views to the activity's fields and routes taps and
 * touches to its methods. The constructor looks up the toolbar, the count and area labels, the
 * detail list and the box code input by id. It wires the back and right toolbar rows to back and
 * submit, and forwards every touch on the parent layout to hideKeyboard. The three views with
 * listeners are also kept here, so unbind can detach them after the activity's fields are nulled.
 * unbind may run only once.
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

public class ReplenishTaskBoxOffActivity_ViewBinding implements Unbinder {
  private ReplenishTaskBoxOffActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  /**
   * The parent layout that receives the touch listener. It has no matching activity field, so this
   * is the only reference unbind can use.
   */
  private View viewParent;

  /**
   * The suppression covers the lint check that flags setting a touch listener on a view without a
   * matching performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ReplenishTaskBoxOffActivity_ViewBinding(final ReplenishTaskBoxOffActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener ignores a repeated tap that comes before the earlier click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Tapping the right toolbar row calls submit through the same kind of debouncing listener.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // Each remaining lookup throws when its id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_num_split, "field 'mTvNumSplit'", TextView.class);
    target.mTvReplenishNum = Utils.findRequiredViewAsType(source, R.id.tv_replenish_num, "field 'mTvReplenishNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvLabelNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_label_num_split, "field 'mTvLabelNumSplit'", TextView.class);
    target.mTvLabelReplenishNum = Utils.findRequiredViewAsType(source, R.id.tv_label_replenish_num, "field 'mTvLabelReplenishNum'", TextView.class);
    target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_source_area, "field 'mTvSourceArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
    target.mLayoutTargetArea = Utils.findRequiredViewAsType(source, R.id.layout_target_area, "field 'mLayoutTargetArea'", LinearLayout.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtBoxCode = Utils.findRequiredViewAsType(source, R.id.et_box_code, "field 'mEtBoxCode'", ExecutableEditText.class);
    target.mLayoutArea = Utils.findRequiredViewAsType(source, R.id.layout_area, "field 'mLayoutArea'", LinearLayout.class);
    // Only the method name appears in the error text, because this view is bound to a method and
    // not to a field.
    view = Utils.findRequiredView(source, R.id.ll_parent, "method 'hideKeyboard'");
    viewParent = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // hideKeyboard's result is passed back as the touch result. True consumes the event, so
        // the view's own touch handling does not run for it.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReplenishTaskBoxOffActivity target = this.target;
    // Throws on a second call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvNumSplit = null;
    target.mTvReplenishNum = null;
    target.mTvLabelTotalNum = null;
    target.mTvLabelNumSplit = null;
    target.mTvLabelReplenishNum = null;
    target.mTvSourceArea = null;
    target.mTvTargetArea = null;
    target.mLayoutTargetArea = null;
    target.mRvDetailList = null;
    target.mEtBoxCode = null;
    target.mLayoutArea = null;

    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    // The touch listener is removed like the click listeners, which drops this binding's hold on
    // the activity.
    viewParent.setOnTouchListener(null);
    viewParent = null;
  }
}
