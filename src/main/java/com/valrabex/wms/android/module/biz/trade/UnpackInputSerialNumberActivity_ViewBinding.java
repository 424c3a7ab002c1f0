/*
 * Binds UnpackInputSerialNumberActivity's views the way Butter Knife does. The constructor looks
 * up each required view in source, assigns it to the activity's field, and wires the left area to
 * back() and the right area to submit() through debouncing click listeners, and the background
 * touch to hideKeyboard. unbind reverses this for a single use.
 */
package com.valrabex.wms.android.module.biz.trade;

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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class UnpackInputSerialNumberActivity_ViewBinding implements Unbinder {
  private UnpackInputSerialNumberActivity target;

  /**
   * The listener views are kept so unbind can detach their listeners after the activity fields are
   * cleared.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View backgroundView;

  /**
   * The touch listener does not call performClick, which this annotation silences for lint.
   */
  @SuppressLint("ClickableViewAccessibility")
  public UnpackInputSerialNumberActivity_ViewBinding(final UnpackInputSerialNumberActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description text goes into the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run back()
    // twice.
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
    // Same debouncing as the left area, so a double tap cannot run submit() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'mTvCurrentNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mRvSnList = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvSnList'", RecyclerView.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    target.mEtSn = Utils.findRequiredViewAsType(source, R.id.et_sn, "field 'mEtSn'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.view_bg, "method 'hideKeyboard'");
    backgroundView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // Passes the activity's result through; hideKeyboard returns false, so the touch is not
        // consumed.
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UnpackInputSerialNumberActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvCurrentNum = null;
    target.mTvTotalNum = null;
    target.mLayoutGoodsCard = null;
    target.mRvSnList = null;
    target.mTvMode = null;
    target.mEtSn = null;

    // Listeners are removed so the views no longer call into the released activity.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    backgroundView.setOnTouchListener(null);
    backgroundView = null;
  }
}
