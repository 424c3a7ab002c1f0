/*
 * Connects LotteryExamineTodoActivity to its layout: it looks up each annotated view by id, writes
 * it into the activity's fields, and attaches listeners that call back(), toggleType() and
 * hideInput(). The three views that carry listeners are kept in their own fields so that unbind
 * can detach them. unbind nulls every field and listener and may be called only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class LotteryExamineTodoActivity_ViewBinding implements Unbinder {
  private LotteryExamineTodoActivity target;

  private View layoutLeftView;

  private View layoutExamineTypeView;

  private View hideInputView;

  /**
   * Each findRequired lookup fails with an exception naming the field or method if the id is
   * absent from the layout, so a layout change cannot leave a field silently null.
   */
  @SuppressLint({"ClickableViewAccessibility"})
  public LotteryExamineTodoActivity_ViewBinding(final LotteryExamineTodoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // DebouncingOnClickListener drops repeat clicks that come too close together, so a quick
    // double tap on back calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight'");
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_examine_type, "field 'mLayoutExamineType' and method 'toggleType'");
    target.mLayoutExamineType = view;
    layoutExamineTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleType();
      }
    });
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    // The scroll view is only wired to hideInput and is not stored on the activity; its touch
    // result is passed through, and hideInput returns false so scrolling still works.
    view = Utils.findRequiredView(source, R.id.scroll_view, "method 'hideInput'");
    hideInputView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideInput();
      }
    });
  }

  @Override
  public void unbind() {
    LotteryExamineTodoActivity target = this.target;
    // A second unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mEtCode = null;
    target.mLayoutExamineType = null;
    target.mTvType = null;
    target.mTvEmpty = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutExamineTypeView.setOnClickListener(null);
    layoutExamineTypeView = null;
    hideInputView.setOnTouchListener(null);
    hideInputView = null;
  }
}
