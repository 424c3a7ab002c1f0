/*
 * Connects ContainerPickActivity's fields and handlers to its layout views. The left and right
 * layouts call back and submit through debouncing click listeners, and the locate icon calls
 * locateUnFinishDetail. layout_touch forwards every touch to hideInput, and its boolean result
 * decides whether the touch is consumed. unbind clears all nineteen fields and all four listeners,
 * and a second call throws.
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

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ContainerPickActivity_ViewBinding implements Unbinder {
  private ContainerPickActivity target;

  /**
   * These four views are kept only so that unbind can remove the listeners attached to them.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewIvLocate;

  private View viewLayoutTouch;

  /**
   * The lint warning concerns setting a touch listener on a view whose performClick is not
   * overridden.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ContainerPickActivity_ViewBinding(final ContainerPickActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // mLayoutLeft is assigned the found View with no cast, unlike mIvLocate, which goes through
    // castView.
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
    // A missing layout_right fails here with a message naming both the field and the submit
    // method.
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
    // Bound as a plain View, since no type is checked.
    target.mLayoutContainerTask = Utils.findRequiredView(source, R.id.layout_container_task, "field 'mLayoutContainerTask'");
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_picked_num, "field 'mTvPickedNum'", TextView.class);
    target.mTvContainerCode = Utils.findRequiredViewAsType(source, R.id.tv_container_code, "field 'mTvContainerCode'", TextView.class);
    target.mTvPickArea = Utils.findRequiredViewAsType(source, R.id.tv_pick_area, "field 'mTvPickArea'", TextView.class);
    target.mRvPickDetailList = Utils.findRequiredViewAsType(source, R.id.rv_pick_detail_list, "field 'mRvPickDetailList'", RecyclerView.class);
    // The same view serves as a field and as a click target, so it is found once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locateUnFinishDetail'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    viewIvLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locateUnFinishDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    // The listener is a touch listener, not a click listener, so it fires on every MotionEvent,
    // including each move of a gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, which stops it reaching listeners further along.
        // Returning false lets it pass on.
        return target.hideInput();
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
    target.mLayoutCollapse = Utils.findRequiredViewAsType(source, R.id.layout_collapse, "field 'mLayoutCollapse'", CollapsingToolbarLayout.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mLayoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'mLayoutDelivery'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContainerPickActivity target = this.target;
    // A null target means unbind already ran, and the call fails rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutContainerTask = null;
    target.mTvSn = null;
    target.mTvSkuNum = null;
    target.mTvPickedNum = null;
    target.mTvContainerCode = null;
    target.mTvPickArea = null;
    target.mRvPickDetailList = null;
    target.mIvLocate = null;
    target.mLayoutTouch = null;
    target.mEtCode = null;
    target.mLayoutCollapse = null;
    target.mTvDelivery = null;
    target.mLayoutDelivery = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds the
    // activity.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewIvLocate.setOnClickListener(null);
    viewIvLocate = null;
    // Uses setOnTouchListener because this view had a touch listener, not a click listener,
    // attached.
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
