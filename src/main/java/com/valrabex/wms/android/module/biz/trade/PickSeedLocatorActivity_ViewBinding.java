/*
 * Wires an activity's views to its fields and click handlers, in the Butterknife view-binding
 * pattern. The constructor looks up each required view in the source hierarchy and stores it on
 * the target activity. For clickable views it also keeps a private reference and attaches a
 * listener that calls back into the target. unbind must run at most once, after construction: it
 * clears the target's fields and detaches every listener recorded in the private view fields, so
 * the view tree stops referring to the activity.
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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickSeedLocatorActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private PickSeedLocatorActivity target;

  /**
   * Each view that gets a listener is also kept in a private field like this one, so unbind can
   * detach the listener after the target's own fields have already been nulled.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewTvPrevious;

  private View viewTvNext;

  private View viewLayoutPrintSwitch;

  private View viewTvReplay;

  private View viewIvLocate;

  private View viewLayoutManualPrint;

  private View viewGotoPickSummary;

  private View viewRoot;

  /**
   * The lint check for touch listeners without performClick is suppressed because the root view
   * gets a raw OnTouchListener below. Any id missing from source makes the Utils lookups throw,
   * with the quoted description naming the field or method involved, so the layout must contain
   * every id used here.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PickSeedLocatorActivity_ViewBinding(final PickSeedLocatorActivity target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step; a view of another class fails with an error that names
    // 'mToolbar'.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Fetched as a plain View because the same object is both stored on the target and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, so a fast double tap calls back() once.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutPick = Utils.findRequiredView(source, R.id.layout_pick, "field 'mLayoutPick'");
    target.mLayoutPrint = Utils.findRequiredView(source, R.id.layout_print, "field 'mLayoutPrint'");
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    target.mTvPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_picked_num, "field 'mTvPickedNum'", TextView.class);
    target.mTvLabelDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_label_detail_num, "field 'mTvLabelDetailNum'", TextView.class);
    target.mTvDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_detail_num, "field 'mTvDetailNum'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvLabelSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_label_sku_num, "field 'mTvLabelSkuNum'", TextView.class);
    target.mTvCurrentProgress = Utils.findRequiredViewAsType(source, R.id.tv_current_progress, "field 'mTvCurrentProgress'", TextView.class);
    target.mTvTotalProgress = Utils.findRequiredViewAsType(source, R.id.tv_total_progress, "field 'mTvTotalProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_previous, "field 'mTvPrevious' and method 'previous'");
    // castView checks the type of the view already found, so the TextView field and the listener
    // refer to the same object; findRequiredView alone does no type check.
    target.mTvPrevious = Utils.castView(view, R.id.tv_previous, "field 'mTvPrevious'", TextView.class);
    viewTvPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previous();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'next'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.mTvPickProgressPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_pick_progress_picked_num, "field 'mTvPickProgressPickedNum'", TextView.class);
    target.mTvPickProgressTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_pick_progress_total_num, "field 'mTvPickProgressTotalNum'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mIvLocatorVerified = Utils.findRequiredViewAsType(source, R.id.iv_locator_verified, "field 'mIvLocatorVerified'", ImageView.class);
    target.mLayoutNextLocator = Utils.findRequiredView(source, R.id.layout_next_locator, "field 'mLayoutNextLocator'");
    target.mTvNextLocator = Utils.findRequiredViewAsType(source, R.id.tv_next_locator, "field 'mTvNextLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_print_switch, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = view;
    viewLayoutPrintSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configPrint();
      }
    });
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, R.id.iv_print_switch, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.tv_workbench_code, "field 'mTvWorkbenchCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'mTvReplay' and method 'replayLastSeed'");
    target.mTvReplay = Utils.castView(view, R.id.tv_replay, "field 'mTvReplay'", TextView.class);
    viewTvReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replayLastSeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locateUnFinished'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    viewIvLocate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locateUnFinished();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_manual_print, "field 'mLayoutManualPrint' and method 'manualPrint'");
    target.mLayoutManualPrint = view;
    viewLayoutManualPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manualPrint();
      }
    });
    target.mLayoutScanCode = Utils.findRequiredView(source, R.id.layout_scan_code, "field 'mLayoutScanCode'");
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mLayoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'mLayoutDelivery'", LinearLayout.class);
    // This view and the root below are bound only for their handlers; the target has no field for
    // them, so unbind only detaches their listeners.
    view = Utils.findRequiredView(source, R.id.ll_goto_pick_summary, "method 'gotoPickSummary'");
    viewGotoPickSummary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPickSummary();
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "method 'hideKeyboard'");
    viewRoot = view;
    // This is a touch listener, not a click listener: the value hideKeyboard returns is passed
    // straight back, and true marks the event as consumed, so the root's own onTouchEvent does not
    // run for it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before any clearing, so a repeated call
    // throws instead of clearing a second time.
    PickSeedLocatorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the views be released while the activity object lives on; activity
    // code must not use these fields after unbind.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutPick = null;
    target.mLayoutPrint = null;
    target.mTvSn = null;
    target.mTvSkuNum = null;
    target.mTvSplit = null;
    target.mTvPickedNum = null;
    target.mTvLabelDetailNum = null;
    target.mTvDetailNum = null;
    target.mTvArea = null;
    target.mTvLabelSkuNum = null;
    target.mTvCurrentProgress = null;
    target.mTvTotalProgress = null;
    target.mTvPrevious = null;
    target.mTvNext = null;
    target.mTvPickProgressPickedNum = null;
    target.mTvPickProgressTotalNum = null;
    target.mTvLocator = null;
    target.mIvLocatorVerified = null;
    target.mLayoutNextLocator = null;
    target.mTvNextLocator = null;
    target.mLayoutPrintSwitch = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mTvReplay = null;
    target.mIvLocate = null;
    target.mLayoutManualPrint = null;
    target.mLayoutScanCode = null;
    target.mEtScanCode = null;
    target.mLayoutGoodsCard = null;
    target.mTvDelivery = null;
    target.mLayoutDelivery = null;

    // Each listener is an anonymous class that holds the target, so removing it drops the view's
    // reference to the activity. These fields are all set by the constructor, which is why no null
    // checks are needed.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewTvPrevious.setOnClickListener(null);
    viewTvPrevious = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
    viewLayoutPrintSwitch.setOnClickListener(null);
    viewLayoutPrintSwitch = null;
    viewTvReplay.setOnClickListener(null);
    viewTvReplay = null;
    viewIvLocate.setOnClickListener(null);
    viewIvLocate = null;
    viewLayoutManualPrint.setOnClickListener(null);
    viewLayoutManualPrint = null;
    viewGotoPickSummary.setOnClickListener(null);
    viewGotoPickSummary = null;
    // The root got a touch listener rather than a click listener, so the matching setter is used
    // to clear it.
    viewRoot.setOnTouchListener(null);
    viewRoot = null;
  }
}
