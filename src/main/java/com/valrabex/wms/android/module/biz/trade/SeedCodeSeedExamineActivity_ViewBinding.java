/*
 * Binds SeedCodeSeedExamineActivity's views to its fields and sends taps on nine views to the
 * activity's handler methods; one of them, the container, gets a touch listener instead. Each view
 * with a listener is also kept in a private field here, because some of them, such as the
 * lack-report and detail layouts, have no field on the activity. unbind first nulls the activity's
 * fields and then detaches every listener through these stored references. Every lookup is
 * required, so a layout missing any id fails while the binding is being built.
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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class SeedCodeSeedExamineActivity_ViewBinding implements Unbinder {
  private SeedCodeSeedExamineActivity target;

  // 保存绑定了监听的视图，解绑时清除
  private View viewLayoutLeft;
  private View viewLayoutRight;
  private View viewLayoutPrintSwitch;
  private View viewTvReplay;
  private View viewLayoutManualPrint;
  private View viewTvQuery;
  private View viewLayoutLackReport;
  private View viewLayoutExamineDetail;
  private View viewLayoutContainer;

  /**
   * The container's touch listener never calls performClick, which is what this lint check would
   * flag.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SeedCodeSeedExamineActivity_ViewBinding(SeedCodeSeedExamineActivity target,
      View source) {
    this.target = target;

    // One local is reused for each view that gets a listener; its value is copied into the
    // matching field before the next lookup replaces it.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on a
    // later main-thread pass, so a quick double tap runs back() once.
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
    target.mTvWaveNo = Utils.findRequiredViewAsType(source, R.id.tv_wave_no, "field 'mTvWaveNo'", TextView.class);
    target.mIvLackReport = Utils.findRequiredViewAsType(source, R.id.iv_lack_report, "field 'mIvLackReport'", ImageView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'mTvTradeNum'", TextView.class);
    target.mTvExaminedNum = Utils.findRequiredViewAsType(source, R.id.tv_examined_num, "field 'mTvExaminedNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mIvExamineDetail = Utils.findRequiredViewAsType(source, R.id.iv_examine_detail, "field 'mIvExamineDetail'", ImageView.class);
    target.mLayoutExamine = Utils.findRequiredView(source, R.id.layout_examine, "field 'mLayoutExamine'");
    target.mLayoutSeed = Utils.findRequiredView(source, R.id.layout_seed, "field 'mLayoutSeed'");
    target.mLayoutSeedNo = Utils.findRequiredView(source, R.id.layout_seed_no, "field 'mLayoutSeedNo'");
    target.mTvBasketNo = Utils.findRequiredViewAsType(source, R.id.tv_basket_no, "field 'mTvBasketNo'", TextView.class);
    target.mIvVoiceReport = Utils.findRequiredViewAsType(source, R.id.iv_voice_report, "field 'mIvVoiceReport'", ImageView.class);
    target.mLayoutPrint = Utils.findRequiredView(source, R.id.layout_print, "field 'mLayoutPrint'");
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
    // The view is looked up as a plain View so it can be stored for unbinding, then cast
    // separately for the TextView field; a wrong class throws here.
    target.mTvReplay = Utils.castView(view, R.id.tv_replay, "field 'mTvReplay'", TextView.class);
    viewTvReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replayLastSeed();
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
    target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mViewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mLayoutScanCode = Utils.findRequiredView(source, R.id.layout_scan_code, "field 'mLayoutScanCode'");
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_query, "field 'mTvQuery' and method 'seedQuery'");
    target.mTvQuery = Utils.castView(view, R.id.tv_query, "field 'mTvQuery'", TextView.class);
    viewTvQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seedQuery();
      }
    });
    // Only the handler is wanted here; the view is kept just so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_lack_report, "method 'lackReport'");
    viewLayoutLackReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lackReport();
      }
    });
    // Same pattern: no activity field, only the tap routed to gotoSeedExamineDetail.
    view = Utils.findRequiredView(source, R.id.layout_examine_detail, "method 'gotoSeedExamineDetail'");
    viewLayoutExamineDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSeedExamineDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'hideKeyboard'");
    viewLayoutContainer = view;
    // A plain touch listener, not debounced, so hideKeyboard sees every touch event on the
    // container.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The boolean is passed straight back, so when hideKeyboard returns true the container's
        // own touch handling is skipped.
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    SeedCodeSeedExamineActivity target = this.target;
    // The target is cleared before any other work, so calling unbind twice throws instead of
    // running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views from a layout that has been
    // taken down.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvWaveNo = null;
    target.mIvLackReport = null;
    target.mTvTradeNum = null;
    target.mTvExaminedNum = null;
    target.mTvTotalNum = null;
    target.mIvExamineDetail = null;
    target.mLayoutExamine = null;
    target.mLayoutSeed = null;
    target.mLayoutSeedNo = null;
    target.mTvBasketNo = null;
    target.mIvVoiceReport = null;
    target.mLayoutPrint = null;
    target.mLayoutPrintSwitch = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mTvReplay = null;
    target.mLayoutManualPrint = null;
    target.mLayoutEmpty = null;
    target.mTvEmpty = null;
    target.mViewDivider = null;
    target.mLayoutGoodsCard = null;
    target.mLayoutScanCode = null;
    target.mEtScanCode = null;
    target.mTvQuery = null;

    // Detaching the listeners breaks the link from each view to the anonymous listener that holds
    // the activity, so a late tap after unbind calls nothing.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutPrintSwitch.setOnClickListener(null);
    viewLayoutPrintSwitch = null;
    viewTvReplay.setOnClickListener(null);
    viewTvReplay = null;
    viewLayoutManualPrint.setOnClickListener(null);
    viewLayoutManualPrint = null;
    viewTvQuery.setOnClickListener(null);
    viewTvQuery = null;
    viewLayoutLackReport.setOnClickListener(null);
    viewLayoutLackReport = null;
    viewLayoutExamineDetail.setOnClickListener(null);
    viewLayoutExamineDetail = null;
    // Cleared with setOnTouchListener because that is how the container's listener was installed.
    viewLayoutContainer.setOnTouchListener(null);
    viewLayoutContainer = null;
  }
}
