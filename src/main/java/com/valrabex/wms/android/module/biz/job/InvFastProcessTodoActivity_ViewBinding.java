/*
 * Connects InvFastProcessTodoActivity to its inflated layout. The constructor looks up each view
 * by id, stores it in the activity's fields, and attaches listeners. Taps are forwarded to back,
 * submit, chooseOwner, chooseProcessType and changeQueryMode, and touches on the main layout go to
 * hideKeyboard. Each view that gets a listener is also kept in a private field so unbind can
 * detach it later. unbind may run once; afterwards the activity's view fields are null and the
 * views no longer hold listeners that reach the activity.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InvFastProcessTodoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a second unbind call is detected.
   */
  private InvFastProcessTodoActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutOwner;

  private View viewLayoutProcessType;

  private View viewTvMode;

  private View viewLayoutMain;

  /**
   * Suppresses lint's warning about the touch listener set on layout_main without a performClick
   * call.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InvFastProcessTodoActivity_ViewBinding(final InvFastProcessTodoActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string only appears in the error ButterKnife raises when the id is missing
    // from source or the view has another type, so every id here must exist in the layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // previous debounced click, so a fast double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner' and method 'chooseOwner'");
    target.mLayoutOwner = view;
    viewLayoutOwner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseOwner();
      }
    });
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_process_type, "field 'mLayoutProcessType' and method 'chooseProcessType'");
    target.mLayoutProcessType = view;
    viewLayoutProcessType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseProcessType();
      }
    });
    target.mTvProcessType = Utils.findRequiredViewAsType(source, R.id.tv_process_type, "field 'mTvProcessType'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
    // tv_mode is both a field and a click target: the raw view is kept for unbinding while the
    // activity's field gets the type-checked TextView.
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeQueryMode();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    // layout_main has no field in the activity; it is looked up only to attach the touch listener.
    view = Utils.findRequiredView(source, R.id.layout_main, "method 'hideKeyboard'");
    viewLayoutMain = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // hideKeyboard's return value becomes the touch result, so true consumes the event before
        // layout_main's own touch handling sees it.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvFastProcessTodoActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutOwner = null;
    target.mTvOwner = null;
    target.mLayoutProcessType = null;
    target.mTvProcessType = null;
    target.mRvDetailList = null;
    target.mTvMode = null;
    target.mEtKeywords = null;

    // Each anonymous listener captured target, so clearing them stops the views from keeping the
    // activity reachable.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutOwner.setOnClickListener(null);
    viewLayoutOwner = null;
    viewLayoutProcessType.setOnClickListener(null);
    viewLayoutProcessType = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewLayoutMain.setOnTouchListener(null);
    viewLayoutMain = null;
  }
}
