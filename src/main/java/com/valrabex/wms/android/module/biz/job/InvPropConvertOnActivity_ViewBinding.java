/*
 * Connects the activity's annotated fields and handlers to views found in a layout. The
 * constructor looks up each view by id, assigns it to the matching field and attaches click or
 * touch listeners that call the activity's methods. Four views keep their listeners in fields so
 * that unbind can detach them, after clearing every view field and the target. unbind works once.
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

/**
 * Fields keep the views carrying listeners so unbind can remove exactly those.
 */
public class InvPropConvertOnActivity_ViewBinding implements Unbinder {
  private InvPropConvertOnActivity target;

  private View leftView;

  private View editAreaView;

  private View rightView;

  private View locatorView;

  /**
   * Each findRequired call fails with an exception naming the field or method when the layout
   * lacks that id.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InvPropConvertOnActivity_ViewBinding(InvPropConvertOnActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fl_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    leftView = view;
    // DebouncingOnClickListener drops repeated taps in quick succession, so back, submit and
    // changeTargetLocator do not fire twice from one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutOwner = Utils.findRequiredView(source, R.id.rl_inv_prop_convert_on_owner, "field 'mLayoutOwner'");
    target.mLayoutMoveOnMode = Utils.findRequiredView(source, R.id.rl_inv_prop_convert_on_move_on_mode, "field 'mLayoutMoveOnMode'");
    target.mLayoutNum = Utils.findRequiredView(source, R.id.ll_inv_prop_convert_on_num, "field 'mLayoutNum'");
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_inv_prop_convert_on_num, "field 'mTvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_inv_prop_convert_on_locator, "field 'mLayoutLocator' and method 'changeTargetLocator'");
    target.mLayoutLocator = view;
    locatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeTargetLocator();
      }
    });
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_inv_prop_convert_on_locator, "field 'mTvLocator'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_inv_prop_convert_on_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mLayoutEdit = Utils.findRequiredView(source, R.id.cl_inv_prop_convert_on_edt, "field 'mLayoutEdit'");
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_inv_prop_convert_on_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    // This view only carries a touch handler and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.rl_inv_prop_convert_on_edt, "method 'hideKeyboard'");
    editAreaView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        // The handler's false result passes the touch on rather than consuming it.
        return target.hideKeyboard(view);
      }
    });
  }

  @Override
  public void unbind() {
    InvPropConvertOnActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutOwner = null;
    target.mLayoutMoveOnMode = null;
    target.mLayoutNum = null;
    target.mTvNum = null;
    target.mLayoutLocator = null;
    target.mTvLocator = null;
    target.mRvDetailList = null;
    target.mLayoutEdit = null;
    target.mEtLocatorCode = null;

    // Listeners are detached so the views no longer call into the activity after unbinding.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    locatorView.setOnClickListener(null);
    locatorView = null;
    editAreaView.setOnTouchListener(null);
    editAreaView = null;
  }
}
