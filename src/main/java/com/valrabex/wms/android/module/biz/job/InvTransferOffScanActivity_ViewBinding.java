/*
 * Wires the views of InvTransferOffScanActivity's inflated layout into that activity's fields and
 * routes their events to its methods; unbind undoes all of it. The constructor looks up each view
 * by id under the source view, so it must run after the layout is inflated. A missing id makes the
 * lookup throw instead of leaving a field null. Two views are also kept in fields here so unbind
 * can detach the listeners it attached.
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

public class InvTransferOffScanActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released.
   */
  private InvTransferOffScanActivity target;

  private View layoutLeftView;

  private View layoutContainerView;

  /**
   * Suppresses the lint warning raised when a touch listener is set on a view without a
   * performClick path.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InvTransferOffScanActivity_ViewBinding(InvTransferOffScanActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id._toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener drops rapid repeat taps, so back runs once per burst.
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
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtBarCode = Utils.findRequiredViewAsType(source, R.id.et_bar_code, "field 'mEtBarCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'hideKeyboard'");
    layoutContainerView = view;
    // The touch is consumed when hideKeyboard returns true, so the container then skips its own
    // handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvTransferOffScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reading and then clearing target first makes a second unbind throw before it touches
    // released views.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvLocator = null;
    target.mRvDetailList = null;
    target.mEtBarCode = null;

    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutContainerView.setOnTouchListener(null);
    layoutContainerView = null;
  }
}
