/*
 * Connects LocatorRuleBoxActivity's fields to its layout. Each view is looked up by id in source
 * and stored in the activity, and six handlers are wired: back, submit, setLocator, setOwner and
 * chooseSku on click, and hideInput on touch. Views with a handler are also kept here so unbind
 * can remove their listeners after clearing the activity's fields. unbind may run only once and
 * throws on a second call.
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

public class LocatorRuleBoxActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private LocatorRuleBoxActivity target;

  private View leftView;

  private View rightView;

  private View locatorView;

  private View ownerView;

  private View skuView;

  private View touchView;

  /**
   * Lint's clickable-view accessibility warning is suppressed because a touch listener is set on
   * layout_touch without a matching performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public LocatorRuleBoxActivity_ViewBinding(final LocatorRuleBoxActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Layout views with handlers are stored as plain View without a cast, so those fields accept
    // any view class in the layout. Only mIvChooseSku is cast, to ImageView.
    View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    this.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'setLocator'");
    target.mLayoutLocator = view;
    this.locatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLocator();
      }
    });
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner' and method 'setOwner'");
    target.mLayoutOwner = view;
    this.ownerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOwner();
      }
    });
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mRvBoxList = Utils.findRequiredViewAsType(source, R.id.rv_box_list, "field 'mRvBoxList'", RecyclerView.class);
    // castView throws if the view with this id is not an ImageView, naming mIvChooseSku in the
    // error.
    view = Utils.findRequiredView(source, R.id.iv_choose_sku, "field 'mIvChooseSku' and method 'chooseSku'");
    target.mIvChooseSku = Utils.castView(view, R.id.iv_choose_sku, "field 'mIvChooseSku'", ImageView.class);
    this.skuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseSku();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    this.touchView = view;
    // The listener returns hideInput's result. Following Android's touch contract, true consumes
    // the touch so the view gets nothing further for it, and false lets it pass on.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideInput();
      }
    });
    // mEtBarCode must be an ExecutableEditText in the layout, or the lookup throws.
    target.mEtBarCode = Utils.findRequiredViewAsType(source, R.id.et_bar_code, "field 'mEtBarCode'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    LocatorRuleBoxActivity target = this.target;
    // A second unbind fails immediately instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutLocator = null;
    target.mTvLocatorCode = null;
    target.mLayoutOwner = null;
    target.mTvOwner = null;
    target.mRvBoxList = null;
    target.mIvChooseSku = null;
    target.mLayoutTouch = null;
    target.mEtBarCode = null;

    // Each kept view has its listener removed before the reference is dropped.
    this.leftView.setOnClickListener(null);
    this.leftView = null;
    this.rightView.setOnClickListener(null);
    this.rightView = null;
    this.locatorView.setOnClickListener(null);
    this.locatorView = null;
    this.ownerView.setOnClickListener(null);
    this.ownerView = null;
    this.skuView.setOnClickListener(null);
    this.skuView = null;
    // layout_touch carries a touch listener rather than a click listener, so it is cleared with
    // setOnTouchListener.
    this.touchView.setOnTouchListener(null);
    this.touchView = null;
  }
}
