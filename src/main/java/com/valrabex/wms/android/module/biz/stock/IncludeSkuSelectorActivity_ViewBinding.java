/*
 * Connects IncludeSkuSelectorActivity's fields and handlers to its layout. The constructor looks
 * up each required view in source and assigns it to the activity. It wires clicks on the left
 * area, the right area and the mode label to back, submit and changeQueryMode, and touches on the
 * root scroll view to hideKeyboard. unbind later clears every field and listener so the views no
 * longer reach the activity.
 */
package com.valrabex.wms.android.module.biz.stock;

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

public class IncludeSkuSelectorActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private IncludeSkuSelectorActivity target;

  /**
   * Views that carry listeners, kept so unbind can detach them.
   */
  private View leftLayoutView;
  private View rightLayoutView;
  private View modeView;
  private View keyboardView;

  /**
   * Lint is silenced because the touch listener below never calls performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public IncludeSkuSelectorActivity_ViewBinding(IncludeSkuSelectorActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source,
      R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error.
    View leftLayoutView = Utils.findRequiredView(
      source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = leftLayoutView;
    this.leftLayoutView = leftLayoutView;
    // The debouncing listener drops a click that arrives right after another, so a fast double tap
    // does not run back or submit twice.
    leftLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });

    target.mIvLeft = Utils.findRequiredViewAsType(source,
      R.id.iv_left, "field 'mIvLeft'", ImageView.class);

    target.mTvTitle = Utils.findRequiredViewAsType(source,
      R.id.tv_title, "field 'mTvTitle'", TextView.class);

    View rightLayoutView = Utils.findRequiredView(
      source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = rightLayoutView;
    this.rightLayoutView = rightLayoutView;
    rightLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });

    target.mIvRight = Utils.findRequiredViewAsType(source,
      R.id.iv_right, "field 'mIvRight'", ImageView.class);

    target.mTvRight = Utils.findRequiredViewAsType(source,
      R.id.tv_right, "field 'mTvRight'", TextView.class);

    target.mTvSelectSkuNum = Utils.findRequiredViewAsType(source,
      R.id.tv_selected_sku_num, "field 'mTvSelectSkuNum'", TextView.class);

    target.mRvSelectedSkuList = Utils.findRequiredViewAsType(source,
      R.id.recycler_view_selected_sku_list, "field 'mRvSelectedSkuList'", RecyclerView.class);

    target.mRvSkuList = Utils.findRequiredViewAsType(source,
      R.id.recycler_view_sku_list, "field 'mRvSkuList'", RecyclerView.class);

    // The view is looked up once and then cast, so the same instance serves as the field and as
    // the click source.
    View modeView = Utils.findRequiredView(
      source, R.id.tv_query_mode, "field 'mTvMode' and method 'changeQueryMode'");
    target.mTvMode = Utils.castView(modeView,
      R.id.tv_query_mode, "field 'mTvMode'", TextView.class);
    this.modeView = modeView;
    modeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeQueryMode();
      }
    });

    target.mEtKeywords = Utils.findRequiredViewAsType(source,
      R.id.et_query_keywords, "field 'mEtKeywords'", ExecutableEditText.class);

    // The root scroll view is bound only for its touch handler and is not stored in any activity
    // field.
    View keyboardView = Utils.findRequiredView(
      source, R.id.layout_root_scroll, "method 'hideKeyboard'");
    this.keyboardView = keyboardView;

    keyboardView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        // Passes on hideKeyboard's false, so the touch stays unconsumed and the scroll view still
        // handles it.
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    IncludeSkuSelectorActivity target = this.target;
    // A second unbind fails at once instead of clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mTvSelectSkuNum = null;
    target.mRvSelectedSkuList = null;
    target.mRvSkuList = null;
    target.mTvMode = null;
    target.mEtKeywords = null;

    // Detaching the listeners stops these views from calling into the activity after unbinding.
    this.leftLayoutView.setOnClickListener(null);
    this.leftLayoutView = null;
    this.rightLayoutView.setOnClickListener(null);
    this.rightLayoutView = null;
    this.modeView.setOnClickListener(null);
    this.modeView = null;
    this.keyboardView.setOnTouchListener(null);
    this.keyboardView = null;
  }
}
