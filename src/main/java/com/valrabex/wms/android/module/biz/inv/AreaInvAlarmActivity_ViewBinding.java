/*
 * Connects the area inventory alarm screen's views to the activity's fields by id and attaches
 * five handlers. Clicks on the left layout, right layout, mode text and area layout call back,
 * submit, chooseScanMode and chooseArea. Touches on the scroll view go to hideKeyboard. All
 * lookups and listeners are set in one constructor pass. Each view that gets a handler is also
 * kept in a private field, so unbind can detach its listener after the activity's fields are
 * nulled. unbind may run only once.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class AreaInvAlarmActivity_ViewBinding implements Unbinder {
  private AreaInvAlarmActivity target;

  /**
   * layoutAreaView and scrollView have no matching activity field, so these private references are
   * the only way unbind can reach them to remove their listeners.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutAreaView;

  private View scrollView;

  private View tvModeView;

  /**
   * Silences the lint warning about attaching a touch listener to a view without performClick
   * handling.
   */
  @SuppressLint("ClickableViewAccessibility")
  public AreaInvAlarmActivity_ViewBinding(final AreaInvAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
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
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvAreaLabel = Utils.findRequiredViewAsType(source, R.id.tv_area_label, "field 'mTvAreaLabel'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    // Found as a plain View with no type check, because the field is typed View; mLayoutSkuMin
    // below is found the same way.
    target.mLayoutAlarm = Utils.findRequiredView(source, R.id.layout_alarm, "field 'mLayoutAlarm'");
    target.mTvAlarmMinLabel = Utils.findRequiredViewAsType(source, R.id.tv_alarm_min_label, "field 'mTvAlarmMinLabel'", TextView.class);
    target.mEtAlarmMin = Utils.findRequiredViewAsType(source, R.id.et_alarm_min, "field 'mEtAlarmMin'", ExecutableEditText.class);
    target.mTvAlarmMaxLabel = Utils.findRequiredViewAsType(source, R.id.tv_alarm_max_label, "field 'mTvAlarmMaxLabel'", TextView.class);
    target.mEtAlarmMax = Utils.findRequiredViewAsType(source, R.id.et_alarm_max, "field 'mEtAlarmMax'", ExecutableEditText.class);
    target.mLayoutSkuMin = Utils.findRequiredView(source, R.id.layout_sku_min, "field 'mLayoutSkuMin'");
    target.mTvSkuMinLabel = Utils.findRequiredViewAsType(source, R.id.tv_sku_min_label, "field 'mTvSkuMinLabel'", TextView.class);
    target.mEtSkuMin = Utils.findRequiredViewAsType(source, R.id.et_sku_min, "field 'mEtSkuMin'", ExecutableEditText.class);
    // mTvMode needs both a click listener and a TextView. The view is fetched once untyped for the
    // listener, and castView then checks its type, failing with the field name if it is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'chooseScanMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    tvModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseScanMode();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    // Only a method is bound here; the area layout has no field in the activity.
    view = Utils.findRequiredView(source, R.id.layout_area, "method 'chooseArea'");
    layoutAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_view, "method 'hideKeyboard'");
    scrollView = view;
    // A plain OnTouchListener with no debouncing, so every touch event reaches hideKeyboard. If
    // hideKeyboard returns true, the event is consumed and the scroll view itself does not handle
    // it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    AreaInvAlarmActivity target = this.target;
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
    target.mTvAreaLabel = null;
    target.mTvArea = null;
    target.mLayoutGoodsCard = null;
    target.mLayoutAlarm = null;
    target.mTvAlarmMinLabel = null;
    target.mEtAlarmMin = null;
    target.mTvAlarmMaxLabel = null;
    target.mEtAlarmMax = null;
    target.mLayoutSkuMin = null;
    target.mTvSkuMinLabel = null;
    target.mEtSkuMin = null;
    target.mTvMode = null;
    target.mEtKeywords = null;

    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    tvModeView.setOnClickListener(null);
    tvModeView = null;
    layoutAreaView.setOnClickListener(null);
    layoutAreaView = null;
    // The touch listener must be cleared with setOnTouchListener, matching how it was attached;
    // clearing the click listener would leave it in place.
    scrollView.setOnTouchListener(null);
    scrollView = null;
  }
}
