/*
 * Wires the examine screen's views into the activity's fields and routes input to its methods. The
 * left header area goes to back and the right to submit. The two tab layouts and the abnormal
 * label go to changeTab, the mode label to toggleMode, and touches on the touch layout to
 * hideKeyboard. The constructor looks up each required id in source and assigns it. Views that
 * carry listeners are also kept in private fields so unbind can detach them. After unbind, every
 * bound field of the activity is null and this binding cannot be used again.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class LotteryExamineActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null in unbind, which makes a second unbind throw.
   */
  private LotteryExamineActivity target;

  /**
   * Listener-carrying views are kept here as well as in the activity, because unbind nulls the
   * activity's fields before it detaches the listeners.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutTouchView;

  private View layoutDetailTabView;

  private View layoutActualTabView;

  private View modeToggleView;

  private View layoutTabView;

  /**
   * Setting an OnTouchListener without a performClick override raises the
   * ClickableViewAccessibility lint warning, which this annotation suppresses for the touch layout
   * below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public LotteryExamineActivity_ViewBinding(final LotteryExamineActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing from the layout or, for typed lookups, if the view
    // has another type; the quoted text names the field or method in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = layoutLeft;
    layoutLeftView = layoutLeft;
    // The debouncing listener filters out repeated clicks that arrive before it re-enables itself,
    // so a quick double tap calls back only once.
    layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // mLayoutRight keeps the plain View type, so no cast check applies to it, unlike the tab
    // layouts below.
    View layoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = layoutRight;
    layoutRightView = layoutRight;
    layoutRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutDetail = Utils.findRequiredView(source, R.id.layout_detail, "field 'mLayoutDetail'");
    target.mLayoutWave = Utils.findRequiredView(source, R.id.layout_wave, "field 'mLayoutWave'");
    target.mLayoutWaveNo = Utils.findRequiredView(source, R.id.layout_wave_no, "field 'mLayoutWaveNo'");
    target.mTvWaveNo = Utils.findRequiredViewAsType(source, R.id.tv_wave_no, "field 'mTvWaveNo'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'mTvTradeNum'", TextView.class);
    View layoutTouch = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = layoutTouch;
    layoutTouchView = layoutTouch;
    // This is a plain touch listener and is not debounced, so every touch event reaches
    // hideKeyboard. A true result consumes the event and skips the layout's own onTouchEvent;
    // false lets normal touch handling continue.
    layoutTouch.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        return target.hideKeyboard();
      }
    });
    target.mLayoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'mLayoutEdit'");
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    target.mViewDetailHighlight = Utils.findRequiredView(source, R.id.view_detail_highlight, "field 'mViewDetailHighlight'");
    // The tab layout is looked up once untyped for the listener and then cast to RelativeLayout
    // for the field, so a wrong view type fails here during binding rather than on a click.
    View layoutDetailTab = Utils.findRequiredView(source, R.id.layout_detail_tab, "field 'mLayoutDetailTab' and method 'changeTab'");
    target.mLayoutDetailTab = Utils.castView(layoutDetailTab, R.id.layout_detail_tab, "field 'mLayoutDetailTab'", RelativeLayout.class);
    layoutDetailTabView = layoutDetailTab;
    layoutDetailTab.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The clicked view is passed on; the detail, actual and abnormal targets all share
        // changeTab and differ only in this argument.
        target.changeTab(view);
      }
    });
    target.mTvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTvRecommend'", TextView.class);
    target.mViewRecommendHighlight = Utils.findRequiredView(source, R.id.view_recommend_highlight, "field 'mViewRecommendHighlight'");
    target.mTvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'mTvActual'", TextView.class);
    target.mViewActualHighlight = Utils.findRequiredView(source, R.id.view_actual_highlight, "field 'mViewActualHighlight'");
    View layoutActualTab = Utils.findRequiredView(source, R.id.layout_actual_tab, "field 'mLayoutActualTab' and method 'changeTab'");
    target.mLayoutActualTab = Utils.castView(layoutActualTab, R.id.layout_actual_tab, "field 'mLayoutActualTab'", RelativeLayout.class);
    layoutActualTabView = layoutActualTab;
    layoutActualTab.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
    target.mLayoutConsumableTab = Utils.findRequiredViewAsType(source, R.id.layout_consumable_tab, "field 'mLayoutConsumableTab'", LinearLayout.class);
    target.mVpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'mVpDetail'", ViewPager.class);
    // Like the tabs, this view is looked up untyped for the listener and then cast to TextView for
    // mTvMode.
    View modeToggle = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'toggleMode'");
    target.mTvMode = Utils.castView(modeToggle, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    modeToggleView = modeToggle;
    modeToggle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.toggleMode();
      }
    });
    target.mTvCurrentTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_current_trade_no, "field 'mTvCurrentTradeNo'", TextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mTvPrintBatch = Utils.findRequiredViewAsType(source, R.id.tv_print_batch, "field 'mTvPrintBatch'", TextView.class);
    target.mLayoutCurrentExamineTrade = Utils.findRequiredViewAsType(source, R.id.layout_current_examine_trade, "field 'mLayoutCurrentExamineTrade'", LinearLayout.class);
    // tv_abnormal has no activity field and is bound only for its click, so layoutTabView holds
    // the sole reference that unbind uses to detach its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_abnormal, "method 'changeTab'");
    layoutTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeTab(view);
      }
    });
  }

  @Override
  public void unbind() {
    LotteryExamineActivity target = this.target;
    // This check makes a second unbind throw IllegalStateException, because the first call nulls
    // target before anything else.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    // Nulling the fields drops the activity's references to its views; any later use of them in
    // the activity would throw NullPointerException.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutDetail = null;
    target.mLayoutWave = null;
    target.mLayoutWaveNo = null;
    target.mTvWaveNo = null;
    target.mTvTotalNum = null;
    target.mTvTradeNum = null;
    target.mLayoutTouch = null;
    target.mLayoutEdit = null;
    target.mEtCode = null;
    target.mTvDetail = null;
    target.mViewDetailHighlight = null;
    target.mLayoutDetailTab = null;
    target.mTvRecommend = null;
    target.mViewRecommendHighlight = null;
    target.mTvActual = null;
    target.mViewActualHighlight = null;
    target.mLayoutActualTab = null;
    target.mLayoutConsumableTab = null;
    target.mVpDetail = null;
    target.mTvMode = null;
    target.mTvCurrentTradeNo = null;
    target.mTvProgress = null;
    target.mTvPrintBatch = null;
    target.mLayoutCurrentExamineTrade = null;

    // Each anonymous listener captures the activity, so detaching them stops the views from
    // keeping it reachable.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutTouchView.setOnTouchListener(null);
    layoutTouchView = null;
    layoutDetailTabView.setOnClickListener(null);
    layoutDetailTabView = null;
    layoutActualTabView.setOnClickListener(null);
    layoutActualTabView = null;
    modeToggleView.setOnClickListener(null);
    modeToggleView = null;
    layoutTabView.setOnClickListener(null);
    layoutTabView = null;
  }
}
