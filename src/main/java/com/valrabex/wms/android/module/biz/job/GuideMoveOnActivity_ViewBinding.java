/*
 * Connects the move-on screen's views to the activity's fields and its click and touch handlers,
 * and undoes both in unbind. The constructor looks up each view by id in source and stores it on
 * the activity. For each view that gets a listener it also keeps a private reference, so unbind
 * can detach that listener later. unbind works only once: it nulls the activity's fields, then
 * clears each listener and drops the kept reference.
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

public class GuideMoveOnActivity_ViewBinding implements Unbinder {
  private GuideMoveOnActivity target;

  private View layoutLeftView;

  private View layoutRightView;

  private View locateView;

  private View useModeView;

  private View changeLocatorView;

  private View hideKeyboardView;

  /**
   * A missing required id makes the lookup throw, and the quoted text names the field or method
   * that needed it, so the activity's layout must hold every id used below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public GuideMoveOnActivity_ViewBinding(final GuideMoveOnActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'mToolbar'", Toolbar.class);
    View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = layoutLeft;
    this.layoutLeftView = layoutLeft;
    // DebouncingOnClickListener ignores a click that comes before the view's posted re-enable has
    // run, so a quick double tap calls back() once.
    layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View layoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = layoutRight;
    this.layoutRightView = layoutRight;
    layoutRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // Typed only as View, so no cast is made; this container is a different view from
    // layout_use_mode, which carries the click handler below.
    target.mLayoutUseModeContainer = Utils.findRequiredView(source, R.id.layout_use_mode_container, "field 'mLayoutUseModeContainer'");
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
    target.mLayoutLocatorContainer = Utils.findRequiredView(source, R.id.layout_locator_container, "field 'mLayoutLocatorContainer'");
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    View locate = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
    // castView checks the view already found for the locate handler against ImageView, so the
    // field and the listener share one view.
    target.mIvLocate = Utils.castView(locate, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    this.locateView = locate;
    locate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locate();
      }
    });
    View use_mode_container = Utils.findRequiredView(source, R.id.layout_use_mode, "method 'chooseLocatorUseMode'");
    this.useModeView = use_mode_container;
    use_mode_container.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLocatorUseMode();
      }
    });
    View locator_container = Utils.findRequiredView(source, R.id.layout_locator, "method 'changeTargetLocator'");
    this.changeLocatorView = locator_container;
    locator_container.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTargetLocator();
      }
    });
    View hideKeyboard = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
    this.hideKeyboardView = hideKeyboard;
    hideKeyboard.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity's hideKeyboard result becomes the touch result, so returning true there
        // consumes the touch on the content layout.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    GuideMoveOnActivity target = this.target;
    // A second unbind call throws here instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutUseModeContainer = null;
    target.mTvUseMode = null;
    target.mLayoutLocatorContainer = null;
    target.mTvLocator = null;
    target.mRvDetailList = null;
    target.mEtLocatorCode = null;
    target.mIvLocate = null;

    // Clearing the listeners releases the anonymous classes that captured target, so the views
    // stop keeping the activity reachable; the private references are needed because
    // layout_use_mode, layout_locator and layout_content have no activity field.
    this.layoutLeftView.setOnClickListener(null);
    this.layoutLeftView = null;
    this.layoutRightView.setOnClickListener(null);
    this.layoutRightView = null;
    this.locateView.setOnClickListener(null);
    this.locateView = null;
    this.useModeView.setOnClickListener(null);
    this.useModeView = null;
    this.changeLocatorView.setOnClickListener(null);
    this.changeLocatorView = null;
    this.hideKeyboardView.setOnTouchListener(null);
    this.hideKeyboardView = null;
  }
}
