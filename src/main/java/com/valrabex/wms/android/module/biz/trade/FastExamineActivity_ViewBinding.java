/*
 * Butter Knife view binding for the fast examine screen. The constructor looks up each required
 * view, assigns the activity's fields, and wires debounced clicks to back, submit and
 * chooseOperateMode plus a body touch listener to hideKeyboard. unbind reverses this by nulling
 * the fields and detaching every listener, and may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class FastExamineActivity_ViewBinding implements Unbinder {
  private FastExamineActivity target;

  /**
   * The four views that got listeners are kept so unbind can detach them.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View operateModeView;

  private View touchView;

  /**
   * Lint is suppressed because a touch listener is set on a view without a matching performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public FastExamineActivity_ViewBinding(final FastExamineActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description string names the field and method in the error raised when the layout lacks
    // the id.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap does not call
    // back twice.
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
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvOperateMode = Utils.findRequiredViewAsType(source, R.id.tv_operate_mode, "field 'mTvOperateMode'", TextView.class);
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
    target.mEtBillCode = Utils.findRequiredViewAsType(source, R.id.et_bill_code, "field 'mEtBillCode'", ExecutableEditText.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    // This view is bound only for its click handler and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.layout_operate_mode, "method 'chooseOperateMode'");
    operateModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseOperateMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_body, "method 'hideKeyboard'");
    touchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Passes on hideKeyboard's result, which is false, so the touch is not consumed.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FastExamineActivity target = this.target;
    if (target == null) {
      // A second unbind fails because the target reference was already cleared.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvOperateMode = null;
    target.mRvTradeList = null;
    target.mEtBillCode = null;
    target.mTvEmpty = null;
    target.mLayoutEmpty = null;

    // Detaching the listeners drops the views' references to the activity's handlers.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    operateModeView.setOnClickListener(null);
    operateModeView = null;
    touchView.setOnTouchListener(null);
    touchView = null;
  }
}
