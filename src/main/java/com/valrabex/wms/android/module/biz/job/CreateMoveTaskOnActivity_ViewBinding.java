/*
 * Binds CreateMoveTaskOnActivity to its layout with Butter Knife. Views are looked up by id and
 * assigned to the activity's fields, and six views get listeners that forward to activity methods.
 * The use-mode and locator containers are stored as fields only. Their inner layout_use_mode and
 * layout_locator views carry the click handlers and, like the touch layout, have no field. All six
 * listener views are held here so unbind can detach them; unbind is allowed once and throws if
 * repeated.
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

public class CreateMoveTaskOnActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and checked there to reject a second call.
   */
  private CreateMoveTaskOnActivity target;

  /**
   * Untyped references to the listener views, kept apart from the activity's fields, which unbind
   * nulls first.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewIvLocate;

  private View viewLayoutUseMode;

  private View viewLayoutLocator;

  private View viewLayoutTouch;

  @SuppressLint("ClickableViewAccessibility")
  public CreateMoveTaskOnActivity_ViewBinding(final CreateMoveTaskOnActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the id, naming the field or method from the
    // description.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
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
    // The container views are bound without a type cast and without listeners; clicks are handled
    // on the inner views bound below.
    target.mLayoutUseModeContainer = Utils.findRequiredView(source, R.id.layout_use_mode_container, "field 'mLayoutUseModeContainer'");
    target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
    target.mLayoutLocatorContainer = Utils.findRequiredView(source, R.id.layout_locator_container, "field 'mLayoutLocatorContainer'");
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // Found as a plain View, kept for unbind, then cast to ImageView for the activity field.
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    viewIvLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locate();
      }
    });
    // Method-only binding: this view is reachable only through viewLayoutUseMode, which unbind
    // clears.
    view = Utils.findRequiredView(source, R.id.layout_use_mode, "method 'chooseLocatorUseMode'");
    viewLayoutUseMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLocatorUseMode();
      }
    });
    // Tapping the locator row calls changeTargetLocator; debouncing drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.layout_locator, "method 'changeTargetLocator'");
    viewLayoutLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTargetLocator();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
    viewLayoutTouch = view;
    // The touched view goes to hideKeyboard, and its return value decides whether the touch is
    // consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateMoveTaskOnActivity target = this.target;
    // Throws before clearing anything when the bindings were already removed.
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

    // Listeners are detached through the stored references. Each one captured the target, so this
    // releases the activity from the views.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewIvLocate.setOnClickListener(null);
    viewIvLocate = null;
    viewLayoutUseMode.setOnClickListener(null);
    viewLayoutUseMode = null;
    viewLayoutLocator.setOnClickListener(null);
    viewLayoutLocator = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
