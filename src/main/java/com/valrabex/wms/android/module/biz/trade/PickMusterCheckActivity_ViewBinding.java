/*
 * Connects PickMusterCheckActivity to its layout. The constructor looks up every required view by
 * id into the activity's fields and wires three listeners: the back area to back(), the submit
 * area to submit(), and the touch area to hideInput(). unbind clears the fields and detaches the
 * listeners, and it may run only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickMusterCheckActivity_ViewBinding implements Unbinder {
  private PickMusterCheckActivity target;

  /**
   * The three views that carry listeners are kept here so unbind can detach them after the
   * activity's fields are nulled.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutTouch;

  @SuppressLint("ClickableViewAccessibility")
  public PickMusterCheckActivity_ViewBinding(final PickMusterCheckActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its description string, if the id is absent from the
    // source view, so every id here must exist in the inflated layout.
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
    // Submit clicks are debounced, so rapid double taps do not all reach submit(); submit() also
    // checks the loading state itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_picked_num, "field 'mTvPickedNum'", TextView.class);
    target.mTvContainerCode = Utils.findRequiredViewAsType(source, R.id.tv_container_code, "field 'mTvContainerCode'", TextView.class);
    target.mLayoutMusterCode = Utils.findRequiredView(source, R.id.layout_muster_code, "field 'mLayoutMusterCode'");
    target.mTvMusterCode = Utils.findRequiredViewAsType(source, R.id.tv_muster_code, "field 'mTvMusterCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    // hideInput returns false, so the touch still reaches the view's normal handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideInput();
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
    // Bound last; adding a view needs both a lookup here and a matching null assignment in unbind.
    target.mTvLabelContainerCode = Utils.findRequiredViewAsType(source, R.id.tv_label_container_code, "field 'mTvLabelContainerCode'", TextView.class);
  }

  @Override
  public void unbind() {
    PickMusterCheckActivity target = this.target;
    // Throws on a second call, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mTvSkuNum = null;
    target.mTvPickedNum = null;
    target.mTvContainerCode = null;
    target.mLayoutMusterCode = null;
    target.mTvMusterCode = null;
    target.mLayoutTouch = null;
    target.mEtCode = null;
    target.mTvLabelContainerCode = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listener classes.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
  }
}
