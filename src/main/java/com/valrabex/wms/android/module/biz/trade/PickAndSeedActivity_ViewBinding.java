/*
 * Binds the pick-and-seed screen's views to PickAndSeedActivity fields and wires their clicks and
 * touches to the activity's methods. The constructor finds each view by id under the source
 * layout, casts it to the field's declared class, and stores it on the target. The clickable views
 * drive navigation (back, submit, previous, next), replaying the last seed, locating unfinished
 * work, printing and opening a summary, and a root touch listener calls hideKeyboard(). The
 * binding holds the target and every listener-bearing view so that unbind() can null all bound
 * fields and detach all ten listeners. Construct once after inflation, and call unbind() no more
 * than once.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickAndSeedActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind(), which nulls it so a
   * repeated unbind() can be rejected.
   */
  private PickAndSeedActivity target;

  /**
   * These ten views are kept solely so unbind() can clear the listener set on each. Several of
   * them are also stored on the target, but the target's fields are nulled first.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View previousView;

  private View nextView;

  private View replayView;

  private View locateView;

  private View manualPrintView;

  private View printSwitchView;

  private View summaryView;

  private View keyboardView;

  /**
   * The suppression covers the root's OnTouchListener, which does not call performClick().
   */
  @SuppressLint("ClickableViewAccessibility")
  public PickAndSeedActivity_ViewBinding(PickAndSeedActivity target, View source) {
    this.target = target;

    // The order of the lookups does not matter to the result, because each call only reads from
    // source. However, the first missing or mistyped view throws, and the views bound before it
    // stay assigned.
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    // castView reuses the view already found instead of searching again, and checks that it is a
    // LinearLayout. The uncast reference goes to layoutLeftView for later cleanup.
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // Debounced, so taps arriving before the listener re-enables on a later main-thread pass are
    // dropped. A burst of taps yields one back() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvCurrentProgress = Utils.findRequiredViewAsType(source, R.id.tv_current_progress, "field 'mTvCurrentProgress'", TextView.class);
    target.mTvTotalProgress = Utils.findRequiredViewAsType(source, R.id.tv_total_progress, "field 'mTvTotalProgress'", TextView.class);
    // Previous and next both use castView with debounced clicks. A quick tap on each in the same
    // pass triggers only the first, because ButterKnife's debounce flag is shared across all its
    // listeners.
    view = Utils.findRequiredView(source, R.id.tv_previous, "field 'mTvPrevious' and method 'previous'");
    target.mTvPrevious = Utils.castView(view, R.id.tv_previous, "field 'mTvPrevious'", TextView.class);
    previousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.previous();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'next'");
    target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
    target.mTvPickProgressPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_pickProgressPickedNum, "field 'mTvPickProgressPickedNum'", TextView.class);
    target.mTvPickProgressTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_pickProgressTotalNum, "field 'mTvPickProgressTotalNum'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    target.mTvNextLocator = Utils.findRequiredViewAsType(source, R.id.tv_nextLocator, "field 'mTvNextLocator'", TextView.class);
    target.mLayoutNextLocator = Utils.findRequiredViewAsType(source, R.id.layout_nextLocator, "field 'mLayoutNextLocator'", LinearLayout.class);
    target.mLayoutCurrentTask = Utils.findRequiredViewAsType(source, R.id.layout_current_task, "field 'mLayoutCurrentTask'", RelativeLayout.class);
    target.mTvLastLocator = Utils.findRequiredViewAsType(source, R.id.tv_lastLocator, "field 'mTvLastLocator'", TextView.class);
    target.mRvSeedList = Utils.findRequiredViewAsType(source, R.id.rv_seedList, "field 'mRvSeedList'", RecyclerView.class);
    target.mLayoutLastTask = Utils.findRequiredViewAsType(source, R.id.layout_last_task, "field 'mLayoutLastTask'", RelativeLayout.class);
    // Tapping the replay text calls replayLastSeed(). Like the other click targets, this view is
    // kept both on the activity and in replayView.
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'mTvReplay' and method 'replayLastSeed'");
    target.mTvReplay = Utils.castView(view, R.id.tv_replay, "field 'mTvReplay'", TextView.class);
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replayLastSeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locateUnFinished'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locateUnFinished();
      }
    });
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_skuNum, "field 'mTvSkuNum'", TextView.class);
    target.mTvPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_pickedNum, "field 'mTvPickedNum'", TextView.class);
    target.mTvDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_detailNum, "field 'mTvDetailNum'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    // This field accepts a plain View, so no cast is applied here. The same instance is remembered
    // for its click listener.
    view = Utils.findRequiredView(source, R.id.layout_manualPrint, "field 'mLayoutManualPrint' and method 'manualPrint'");
    target.mLayoutManualPrint = view;
    manualPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manualPrint();
      }
    });
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, R.id.iv_printSwitch, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.tv_workbenchCode, "field 'mTvWorkbenchCode'", TextView.class);
    // Unlike layout_manualPrint, this view is cast to LinearLayout before being stored. A layout
    // declaring another class here would throw at bind time.
    view = Utils.findRequiredView(source, R.id.layout_printSwitch, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = Utils.castView(view, R.id.layout_printSwitch, "field 'mLayoutPrintSwitch'", LinearLayout.class);
    printSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configPrint();
      }
    });
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scanCode, "field 'mEtScanCode'", ExecutableEditText.class);
    target.mLayoutScanCode = Utils.findRequiredViewAsType(source, R.id.layout_scanCode, "field 'mLayoutScanCode'", LinearLayout.class);
    target.mIvLocatorVerified = Utils.findRequiredViewAsType(source, R.id.iv_locator_verified, "field 'mIvLocatorVerified'", ImageView.class);
    target.mTvLabelLast = Utils.findRequiredViewAsType(source, R.id.tv_label_last, "field 'mTvLabelLast'", TextView.class);
    target.mLayoutPick = Utils.findRequiredViewAsType(source, R.id.layout_pick, "field 'mLayoutPick'", RelativeLayout.class);
    target.mLayoutPrint = Utils.findRequiredViewAsType(source, R.id.layout_print, "field 'mLayoutPrint'", RelativeLayout.class);
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    target.mTvLabelSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_label_skuNum, "field 'mTvLabelSkuNum'", TextView.class);
    target.mTvLabelDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_label_detailNum, "field 'mTvLabelDetailNum'", TextView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goodsCard, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mLayoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'mLayoutDelivery'", LinearLayout.class);
    // layout_summary is bound only for its click handler. There is no matching field on the
    // activity, so summaryView is its only reference here.
    view = Utils.findRequiredView(source, R.id.layout_summary, "method 'gotoPickSummary'");
    summaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPickSummary();
      }
    });
    // The root is bound only for touch handling and has no field on the target.
    view = Utils.findRequiredView(source, R.id.root, "method 'hideKeyboard'");
    keyboardView = view;
    // Not debounced, so every touch event reaching the root calls hideKeyboard(v). The returned
    // boolean decides whether the event counts as consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing the stored target before any other work means a second call finds null and throws
    // IllegalStateException, rather than calling setOnClickListener on already-nulled view
    // references.
    PickAndSeedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to all forty-two bound views.
    target.mIvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvCurrentProgress = null;
    target.mTvTotalProgress = null;
    target.mTvPrevious = null;
    target.mTvNext = null;
    target.mTvPickProgressPickedNum = null;
    target.mTvPickProgressTotalNum = null;
    target.mTvLocator = null;
    target.mTvNextLocator = null;
    target.mLayoutNextLocator = null;
    target.mLayoutCurrentTask = null;
    target.mTvLastLocator = null;
    target.mRvSeedList = null;
    target.mLayoutLastTask = null;
    target.mTvReplay = null;
    target.mIvLocate = null;
    target.mTvSn = null;
    target.mTvSkuNum = null;
    target.mTvPickedNum = null;
    target.mTvDetailNum = null;
    target.mTvArea = null;
    target.mLayoutManualPrint = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mLayoutPrintSwitch = null;
    target.mEtScanCode = null;
    target.mLayoutScanCode = null;
    target.mIvLocatorVerified = null;
    target.mTvLabelLast = null;
    target.mLayoutPick = null;
    target.mLayoutPrint = null;
    target.mTvSplit = null;
    target.mTvLabelSkuNum = null;
    target.mTvLabelDetailNum = null;
    target.mLayoutGoodsCard = null;
    target.mTvDelivery = null;
    target.mLayoutDelivery = null;

    // Detaches each listener, then forgets the view. The anonymous listeners capture the target,
    // so leaving them on views that outlive the binding would keep the activity reachable.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    replayView.setOnClickListener(null);
    replayView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    manualPrintView.setOnClickListener(null);
    manualPrintView = null;
    printSwitchView.setOnClickListener(null);
    printSwitchView = null;
    summaryView.setOnClickListener(null);
    summaryView = null;
    keyboardView.setOnTouchListener(null);
    keyboardView = null;
  }
}
