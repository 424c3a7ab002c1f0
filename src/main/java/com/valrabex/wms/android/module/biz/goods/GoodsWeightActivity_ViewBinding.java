/*
 * Connects the goods-weight screen's views to the activity's fields and routes its input to the
 * activity. Clicks on the left layout, right layout, scale icon and mode label call back, submit,
 * configScale and changeScanMode, and touches on the touch layout call hideKeyboard. Those five
 * views are remembered here so unbind can strip their listeners after nulling the activity's
 * fields. The constructor must run before the activity uses any bound field, and unbind can run
 * only once.
 */
package com.valrabex.wms.android.module.biz.goods;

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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class GoodsWeightActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, so a repeated unbind throws instead of running against
   * a cleared activity.
   */
  private GoodsWeightActivity target;

  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewIvScale;

  private View viewTvMode;

  private View viewLayoutTouch;

  /**
   * Any id absent from the source view, or present with a different type, stops construction with
   * an exception, so the layout has to supply all of them.
   */
  @SuppressLint("ClickableViewAccessibility")
  public GoodsWeightActivity_ViewBinding(final GoodsWeightActivity target, View source) {
    this.target = target;

    View view;
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    // Debounced listeners drop rapid repeat clicks, so a double tap on back opens the exit dialog
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    // The right layout carries the submit action, so this listener is the toolbar's path into the
    // activity's submit checks and confirmation dialog.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvWeightUnit = Utils.findRequiredViewAsType(source, R.id.tv_weight_unit, "field 'mTvWeightUnit'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    // Tapping the scale icon goes to configScale, which stops the scale service and opens the
    // device screen.
    view = Utils.findRequiredView(source, R.id.iv_scale, "field 'mIvScale' and method 'configScale'");
    target.mIvScale = Utils.castView(view, R.id.iv_scale, "field 'mIvScale'", ImageView.class);
    viewIvScale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configScale();
      }
    });
    // The mode label swaps the input between barcode and weight entry through changeScanMode.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeScanMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeScanMode();
      }
    });
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'mEtInput'", ExecutableEditText.class);
    target.mLayoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'mLayoutInfo'", LinearLayout.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    // Only a touch handler is wanted here, so this view is never assigned to an activity field and
    // is kept only in viewLayoutTouch for unbinding.
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
    viewLayoutTouch = view;
    // The activity's hideKeyboard returns false, so the touch is not consumed and still reaches
    // the view's normal handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GoodsWeightActivity target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvWeightUnit = null;
    target.mTvWeight = null;
    target.mIvScale = null;
    target.mTvMode = null;
    target.mEtInput = null;
    target.mLayoutInfo = null;
    target.mLayoutGoodsCard = null;

    // Each listener is removed from the view it was set on and the view reference is then dropped,
    // so the views no longer hold listeners pointing back at the activity.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewIvScale.setOnClickListener(null);
    viewIvScale = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
