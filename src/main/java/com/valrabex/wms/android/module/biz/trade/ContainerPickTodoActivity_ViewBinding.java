/*
 * Binds ContainerPickTodoActivity's fields to the views in a given source view, and wires the
 * back, area, task-card and content-touch handlers to the activity's methods. unbind reverses
 * this. It nulls every bound field and detaches each listener, and it may run only once for each
 * binding.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ContainerPickTodoActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fields; set to null on unbind, which marks the binding as
   * released.
   */
  private ContainerPickTodoActivity target;

  /**
   * Views kept apart from the target's fields so their listeners can be detached on unbind; the
   * content view has no field on the activity.
   */
  private View viewLayoutLeft;

  private View viewLayoutContent;

  private View viewLayoutRight;

  private View viewLayoutContainerTask;

  @SuppressLint("ClickableViewAccessibility")
  public ContainerPickTodoActivity_ViewBinding(final ContainerPickTodoActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // A required lookup fails with the quoted description if the view is absent from the layout,
    // naming both the field and the handler.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not finish or open a
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'changeArea'");
    target.mLayoutRight = view;
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeArea();
      }
    });
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_container_task, "field 'mLayoutContainerTask' and method 'chooseTask'");
    target.mLayoutContainerTask = view;
    viewLayoutContainerTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTask();
      }
    });
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvContainerCode = Utils.findRequiredViewAsType(source, R.id.tv_container_code, "field 'mTvContainerCode'", TextView.class);
    target.mTvPickArea = Utils.findRequiredViewAsType(source, R.id.tv_pick_area, "field 'mTvPickArea'", TextView.class);
    target.mLayoutArea = Utils.findRequiredView(source, R.id.layout_area, "field 'mLayoutArea'");
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
    target.mEtContainerCode = Utils.findRequiredViewAsType(source, R.id.et_container_code, "field 'mEtContainerCode'", ExecutableEditText.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mLayoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'mLayoutDelivery'", LinearLayout.class);
    // The content view is bound only for its touch handler, so the view itself is not assigned to
    // any activity field.
    view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideInput'");
    viewLayoutContent = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's return value is passed straight through, and since hideInput returns false
        // the touch is not consumed.
        return target.hideInput();
      }
    });
  }

  @Override
  public void unbind() {
    ContainerPickTodoActivity target = this.target;
    // A second unbind throws rather than silently redoing the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later call is seen as already unbound.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mIvRight = null;
    target.mLayoutContainerTask = null;
    target.mTvSn = null;
    target.mTvSkuNum = null;
    target.mTvContainerCode = null;
    target.mTvPickArea = null;
    target.mLayoutArea = null;
    target.mTvArea = null;
    target.mLayoutEmpty = null;
    target.mEtContainerCode = null;
    target.mTvEmpty = null;
    target.mTvDelivery = null;
    target.mLayoutDelivery = null;

    // Detaching the listeners removes their references to the activity, so the views no longer
    // call into it after unbind.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutContainerTask.setOnClickListener(null);
    viewLayoutContainerTask = null;
    viewLayoutContent.setOnTouchListener(null);
    viewLayoutContent = null;
  }
}
