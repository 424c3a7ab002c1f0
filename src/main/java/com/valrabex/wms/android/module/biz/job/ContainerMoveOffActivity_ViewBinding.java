/*
 * Puts a ContainerMoveOffActivity's toolbar, code labels, inventory list, barcode input and
 * controls into its fields, and routes input to its methods. Clicks on the left and right layouts,
 * the choose-sku image and the mode text go to back, next, chooseSku and chooseScanMode, and
 * touches on the touch layout go to hideInput. Every lookup runs in the constructor, and
 * ButterKnife throws if a required view is missing or has the wrong type. The five views that
 * carry listeners are also held here, so unbind can remove the listeners after it has nulled the
 * activity's fields.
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

public class ContainerMoveOffActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value means the bindings are already cleared.
   */
  private ContainerMoveOffActivity target;
  
  private View leftView;
  
  private View rightView;
  
  private View chooseSkuView;
  
  private View touchView;
  
  private View modeView;
  
  /**
   * The suppression covers the OnTouchListener on mLayoutTouch, whose handler never calls
   * performClick.
   */
  @SuppressLint({"ClickableViewAccessibility"})
  public ContainerMoveOffActivity_ViewBinding(final ContainerMoveOffActivity target, View source) {
    this.target = target;
    target.mToolBar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolBar'", Toolbar.class);
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'next'");
    target.mLayoutRight = view;
    this.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.next();
          }
        });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvLabelCode = Utils.findRequiredViewAsType(source, 2131297477, "field 'mTvLabelCode'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, 2131297342, "field 'mTvCode'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, 2131297698, "field 'mTvNum'", TextView.class);
    target.mRvInvList = Utils.findRequiredViewAsType(source, 2131297105, "field 'mRvInvList'", RecyclerView.class);
    // Found once as a View and then cast for the field, so one instance serves both as
    // mIvChooseSku and as the listener holder. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, 2131296527, "field 'mIvChooseSku' and method 'chooseSku'");
    target.mIvChooseSku = Utils.castView(view, 2131296527, "field 'mIvChooseSku'", ImageView.class);
    this.chooseSkuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.chooseSku();
          }
        });
    view = Utils.findRequiredView(source, 2131296959, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    this.touchView = view;
    // Touches are not debounced. hideInput's result decides whether each touch event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            return target.hideInput();
          }
        });
    // Uses its own local instead of reusing view, but follows the same order: find, cast, keep,
    // then attach the listener.
    View modeView = Utils.findRequiredView(source, 2131297681, "field 'mTvMode' and method 'chooseScanMode'");
    target.mTvMode = Utils.castView(modeView, 2131297681, "field 'mTvMode'", TextView.class);
    this.modeView = modeView;
    modeView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.chooseScanMode();
          }
        });
    target.mEtBarCode = Utils.findRequiredViewAsType(source, 2131296383, "field 'mEtBarCode'", ExecutableEditText.class);
  }
  
  @Override
  public void unbind() {
    ContainerMoveOffActivity containerMoveOffActivity = this.target;
    // Clears only once. Any later call falls through to the throw below.
    if (containerMoveOffActivity != null) {
      this.target = null;
      containerMoveOffActivity.mToolBar = null;
      containerMoveOffActivity.mLayoutLeft = null;
      containerMoveOffActivity.mIvLeft = null;
      containerMoveOffActivity.mTvTitle = null;
      containerMoveOffActivity.mLayoutRight = null;
      containerMoveOffActivity.mTvRight = null;
      containerMoveOffActivity.mTvLabelCode = null;
      containerMoveOffActivity.mTvCode = null;
      containerMoveOffActivity.mTvNum = null;
      containerMoveOffActivity.mRvInvList = null;
      containerMoveOffActivity.mIvChooseSku = null;
      containerMoveOffActivity.mLayoutTouch = null;
      containerMoveOffActivity.mTvMode = null;
      containerMoveOffActivity.mEtBarCode = null;
      // Listeners are detached through the held views because the activity's fields were nulled
      // above. Dropping them releases the anonymous listeners' hold on the activity.
      this.leftView.setOnClickListener(null);
      this.leftView = null;
      this.rightView.setOnClickListener(null);
      this.rightView = null;
      this.chooseSkuView.setOnClickListener(null);
      this.chooseSkuView = null;
      this.touchView.setOnTouchListener(null);
      this.touchView = null;
      this.modeView.setOnClickListener(null);
      this.modeView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
