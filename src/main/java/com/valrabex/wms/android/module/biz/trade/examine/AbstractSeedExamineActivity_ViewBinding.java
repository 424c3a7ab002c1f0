/*
 * Looks up the activity's views by id in a given view tree, stores them in the activity's fields,
 * and connects clicks on eight views and touches on one view to the activity's handler methods.
 * The constructor does all of this binding, and unbind reverses it. The binding keeps the
 * activity, and each view that got a listener, in its own fields so that unbind can later clear
 * the activity's fields and detach those listeners. A binding is good for one
 * construct-then-unbind cycle.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Implements ButterKnife's Unbinder, so whoever keeps this instance can release the activity's
 * views with one unbind call.
 */
public class AbstractSeedExamineActivity_ViewBinding implements Unbinder {

  /**
   * Non-null from construction until unbind; unbind relies on it being null afterwards to reject a
   * second call.
   */
  private AbstractSeedExamineActivity target;

  private View layoutLeft;

  private View layoutRight;

  private View layoutPrintSwitch;

  private View layoutSn;

  private View tvReplay;

  private View layoutManualPrint;

  /**
   * This view and the next two have a handler but no activity field, so these binding fields are
   * the only place they are kept for later listener removal.
   */
  private View lackReportView;

  private View gotoDetailView;

  private View hideKeyboardView;

  /**
   * source must already hold the inflated layout. Utils.findRequiredView throws when an id is
   * absent, and its message uses the quoted text naming the field or method. Lookups run top to
   * bottom, so a missing view stops binding with the earlier fields already set on the activity.
   */
  @SuppressLint("ClickableViewAccessibility")
  public AbstractSeedExamineActivity_ViewBinding(final AbstractSeedExamineActivity target,
      View source) {
    // Set before any lookup so that unbind can reach the activity even if the bound fields are
    // used later.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.layoutLeft = view;
    // Each listener captures target, which keeps the activity reachable from the view until unbind
    // removes the listener. DebouncingOnClickListener ignores a click that arrives before it has
    // re-enabled after an earlier click, so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    this.layoutRight = view;
    // The same debouncing stops a double tap on this view from calling submit() twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, 2131297385, "field 'mTvEmpty'", TextView.class);
    target.mEtScanCode = Utils.findRequiredViewAsType(source, 2131296414, "field 'mEtScanCode'", ExecutableEditText.class);
    target.mLayoutPrint = Utils.findRequiredView(source, 2131296823, "field 'mLayoutPrint'");
    view = Utils.findRequiredView(source, 2131296822, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = view;
    this.layoutPrintSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.configPrint();
      }
    });
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, 2131296569, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, 2131297931, "field 'mTvWorkbenchCode'", TextView.class);
    target.mTvWaveNo = Utils.findRequiredViewAsType(source, 2131297923, "field 'mTvWaveNo'", TextView.class);
    target.mIvLackReport = Utils.findRequiredViewAsType(source, 2131296547, "field 'mIvLackReport'", ImageView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, 2131297895, "field 'mTvTradeNum'", TextView.class);
    target.mTvExaminedNum = Utils.findRequiredViewAsType(source, 2131297391, "field 'mTvExaminedNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
    target.mIvVoiceReport = Utils.findRequiredViewAsType(source, 2131296597, "field 'mIvVoiceReport'", ImageView.class);
    target.mLayoutEmpty = Utils.findRequiredView(source, 2131296688, "field 'mLayoutEmpty'");
    target.mLayoutExamine = Utils.findRequiredView(source, 2131296694, "field 'mLayoutExamine'");
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    view = Utils.findRequiredView(source, 2131296903, "field 'mLayoutSn' and method 'inputSn'");
    target.mLayoutSn = view;
    this.layoutSn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputSn();
      }
    });
    target.mIvFinish = Utils.findRequiredViewAsType(source, 2131296542, "field 'mIvFinish'", ImageView.class);
    target.mLayoutSeed = Utils.findRequiredViewAsType(source, 2131296865, "field 'mLayoutSeed'", RelativeLayout.class);
    target.mRvSeedList = Utils.findRequiredViewAsType(source, 2131297138, "field 'mRvSeedList'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131297785, "field 'mTvReplay' and method 'replayLastSeed'");
    // The lookup and the cast are split because the plain View is also kept in tvReplay. castView
    // throws, naming the field, if the view is not a TextView.
    target.mTvReplay = Utils.castView(view, 2131297785, "field 'mTvReplay'", TextView.class);
    this.tvReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replayLastSeed();
      }
    });
    target.mTvQuery = Utils.findRequiredViewAsType(source, 2131297768, "field 'mTvQuery'", TextView.class);
    target.mViewDivider = Utils.findRequiredView(source, 2131297941, "field 'mViewDivider'");
    target.mIvExamineDetail = Utils.findRequiredViewAsType(source, 2131296535, "field 'mIvExamineDetail'", ImageView.class);
    view = Utils.findRequiredView(source, 2131296758, "field 'mLayoutManualPrint' and method 'manualPrint'");
    target.mLayoutManualPrint = view;
    this.layoutManualPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manualPrint();
      }
    });
    target.mLayoutScanCode = Utils.findRequiredView(source, 2131296864, "field 'mLayoutScanCode'");
    // Only the handler is bound here, so a missing view produces an error message that names the
    // method rather than a field.
    view = Utils.findRequiredView(source, 2131296742, "method 'lackReportOrCheckTrade'");
    this.lackReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lackReportOrCheckTrade();
      }
    });
    view = Utils.findRequiredView(source, 2131296980, "method 'gotoSeedExamineDetail'");
    this.gotoDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSeedExamineDetail();
      }
    });
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    this.hideKeyboardView = view;
    // The activity's boolean return value is returned as the touch result. True consumes the event
    // and keeps the view's own touch and click handling from seeing it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
  }

  /**
   * Call once, when the activity no longer needs its views. A second call throws instead of
   * silently doing nothing.
   */
  @Override
  public void unbind() {
    AbstractSeedExamineActivity target = this.target;
    if (target == null) {
      // Reached on a repeat unbind, because the first call has already nulled target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so that any later unbind call hits the check above even though this one is
    // still running.
    this.target = null;

    // After this point every bound field on the activity is null, so touching any of them
    // afterwards throws NullPointerException.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvEmpty = null;
    target.mEtScanCode = null;
    target.mLayoutPrint = null;
    target.mLayoutPrintSwitch = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mTvWaveNo = null;
    target.mIvLackReport = null;
    target.mTvTradeNum = null;
    target.mTvExaminedNum = null;
    target.mTvTotalNum = null;
    target.mIvVoiceReport = null;
    target.mLayoutEmpty = null;
    target.mLayoutExamine = null;
    target.mLayoutGoodsCard = null;
    target.mLayoutSn = null;
    target.mIvFinish = null;
    target.mLayoutSeed = null;
    target.mRvSeedList = null;
    target.mTvReplay = null;
    target.mTvQuery = null;
    target.mViewDivider = null;
    target.mIvExamineDetail = null;
    target.mLayoutManualPrint = null;
    target.mLayoutScanCode = null;

    // Removing each listener drops the view's reference to the activity, since every listener
    // captured it. The last view is cleared with setOnTouchListener because that is the kind of
    // listener it was given.
    this.layoutLeft.setOnClickListener(null);
    this.layoutLeft = null;
    this.layoutRight.setOnClickListener(null);
    this.layoutRight = null;
    this.layoutPrintSwitch.setOnClickListener(null);
    this.layoutPrintSwitch = null;
    this.layoutSn.setOnClickListener(null);
    this.layoutSn = null;
    this.tvReplay.setOnClickListener(null);
    this.tvReplay = null;
    this.layoutManualPrint.setOnClickListener(null);
    this.layoutManualPrint = null;
    this.lackReportView.setOnClickListener(null);
    this.lackReportView = null;
    this.gotoDetailView.setOnClickListener(null);
    this.gotoDetailView = null;
    this.hideKeyboardView.setOnTouchListener(null);
    this.hideKeyboardView = null;
  }
}
