/*
 * Binds SeedExamineActivity's views. The constructor finds each required view in the source view
 * by id and stores it in the activity's field, casting where a typed field is needed. For the ten
 * views that trigger activity methods, it also keeps a private reference so unbind can detach the
 * listener. Nine of these get debounced click listeners and one gets a touch listener. unbind must
 * run once: it clears the activity's fields and then every listener, and a second call throws
 * IllegalStateException.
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

public class SeedExamineActivity_ViewBinding implements Unbinder {
  private SeedExamineActivity target;
  
  /**
   * These private View fields hold only the views that carry listeners, so unbind can remove each
   * one and drop the activity reference the listener captures.
   */
  private View viewLayoutLeft;
  
  private View viewLayoutRight;
  
  private View viewLayoutManualPrint;
  
  private View viewTvQuery;
  
  private View viewHideKeyboard;
  
  private View viewLayoutPrintSwitch;
  
  private View viewLayoutSn;
  
  private View viewSeedExamineDetail;
  
  private View viewTvReplay;
  
  private View viewLackReport;
  
  /**
   * The touch listener below does not call performClick, so the accessibility lint warning for it
   * is suppressed.
   */
  @SuppressLint("ClickableViewAccessibility")
  public SeedExamineActivity_ViewBinding(final SeedExamineActivity target, View source) {
    this.target = target;
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    // The description names both the field and the handler, so a missing view reports both in the
    // error raised during lookup.
    view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    this.viewLayoutLeft = view;
    // Butter Knife's debouncing listener ignores a click that comes in while a previous debounced
    // click is still being processed, so a quick double tap does not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.back();
          }
        });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    // The right layout is both stored in the activity and wired to submit.
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    this.viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.submit();
          }
        });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvWaveNo = Utils.findRequiredViewAsType(source, 2131297923, "field 'mTvWaveNo'", TextView.class);
    target.mIvLackReport = Utils.findRequiredViewAsType(source, 2131296547, "field 'mIvLackReport'", ImageView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, 2131297895, "field 'mTvTradeNum'", TextView.class);
    target.mTvExaminedNum = Utils.findRequiredViewAsType(source, 2131297391, "field 'mTvExaminedNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
    target.mIvExamineDetail = Utils.findRequiredViewAsType(source, 2131296535, "field 'mIvExamineDetail'", ImageView.class);
    // Fields typed as plain View need no cast, so findRequiredView is used without a type.
    target.mLayoutExamine = Utils.findRequiredView(source, 2131296694, "field 'mLayoutExamine'");
    // The SN layout opens SN input through inputSn on click.
    view = Utils.findRequiredView(source, 2131296903, "field 'mLayoutSn' and method 'inputSn'");
    target.mLayoutSn = view;
    this.viewLayoutSn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.inputSn();
          }
        });
    target.mTvSn = Utils.findRequiredViewAsType(source, 2131297841, "field 'mTvSn'", TextView.class);
    target.mLayoutSeed = Utils.findRequiredViewAsType(source, 2131296865, "field 'mLayoutSeed'", RelativeLayout.class);
    target.mRvSeedList = Utils.findRequiredViewAsType(source, 2131297138, "field 'mRvSeedList'", RecyclerView.class);
    target.mLayoutSeedNo = Utils.findRequiredView(source, 2131296872, "field 'mLayoutSeedNo'");
    target.mTvBasketNo = Utils.findRequiredViewAsType(source, 2131297296, "field 'mTvBasketNo'", TextView.class);
    target.mIvFinish = Utils.findRequiredViewAsType(source, 2131296542, "field 'mIvFinish'", ImageView.class);
    target.mIvVoiceReport = Utils.findRequiredViewAsType(source, 2131296597, "field 'mIvVoiceReport'", ImageView.class);
    target.mLayoutPrint = Utils.findRequiredView(source, 2131296823, "field 'mLayoutPrint'");
    // The print switch layout calls configPrint when tapped; the matching image view below is
    // bound as a plain field.
    view = Utils.findRequiredView(source, 2131296822, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = view;
    this.viewLayoutPrintSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.configPrint();
          }
        });
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, 2131296569, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, 2131297931, "field 'mTvWorkbenchCode'", TextView.class);
    // The view is looked up once and then cast, so the same instance serves as the typed TextView
    // field and as the listener's owner.
    view = Utils.findRequiredView(source, 2131297785, "field 'mTvReplay' and method 'replayLastSeed'");
    target.mTvReplay = Utils.castView(view, 2131297785, "field 'mTvReplay'", TextView.class);
    this.viewTvReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.replayLastSeed();
          }
        });
    // Manual printing is reached only through this layout's click listener.
    view = Utils.findRequiredView(source, 2131296758, "field 'mLayoutManualPrint' and method 'manualPrint'");
    target.mLayoutManualPrint = view;
    this.viewLayoutManualPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.manualPrint();
          }
        });
    target.mLayoutEmpty = Utils.findRequiredView(source, 2131296688, "field 'mLayoutEmpty'");
    target.mTvEmpty = Utils.findRequiredViewAsType(source, 2131297385, "field 'mTvEmpty'", TextView.class);
    target.mViewDivider = Utils.findRequiredView(source, 2131297941, "field 'mViewDivider'");
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713, "field 'mLayoutGoodsCard'", GoodsCardView.class);
    target.mLayoutScanCode = Utils.findRequiredView(source, 2131296864, "field 'mLayoutScanCode'");
    // The scan input is bound with the app's ExecutableEditText type, so the layout must declare
    // that class for the cast to succeed.
    target.mEtScanCode = Utils.findRequiredViewAsType(source, 2131296414, "field 'mEtScanCode'", ExecutableEditText.class);
    view = Utils.findRequiredView(source, 2131297768, "field 'mTvQuery' and method 'seedQuery'");
    target.mTvQuery = Utils.castView(view, 2131297768, "field 'mTvQuery'", TextView.class);
    this.viewTvQuery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.seedQuery();
          }
        });
    // This view and the next two are bound only to handlers: the activity has no field for them,
    // and only this binding holds them.
    view = Utils.findRequiredView(source, 2131296742, "method 'lackReport'");
    this.viewLackReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.lackReport();
          }
        });
    view = Utils.findRequiredView(source, 2131296980, "method 'gotoSeedExamineDetail'");
    this.viewSeedExamineDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          public void doClick(View v) {
            target.gotoSeedExamineDetail();
          }
        });
    view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
    this.viewHideKeyboard = view;
    // hideKeyboard's result becomes the touch listener's return value; true consumes the event so
    // the view does no further touch handling.
    view.setOnTouchListener(new View.OnTouchListener() {
          public boolean onTouch(View v, MotionEvent event) {
            return target.hideKeyboard(v);
          }
        });
  }
  
  /**
   * Activity fields are cleared first, then the listeners are detached through the references kept
   * in this binding.
   */
  public void unbind() {
    SeedExamineActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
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
    target.mLayoutSn = null;
    target.mTvSn = null;
    target.mLayoutSeed = null;
    target.mRvSeedList = null;
    target.mLayoutSeedNo = null;
    target.mTvBasketNo = null;
    target.mIvFinish = null;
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
    // Detaching each listener removes the anonymous class, and with it the captured activity, from
    // the view.
    this.viewLayoutLeft.setOnClickListener(null);
    this.viewLayoutLeft = null;
    this.viewLayoutRight.setOnClickListener(null);
    this.viewLayoutRight = null;
    this.viewLayoutSn.setOnClickListener(null);
    this.viewLayoutSn = null;
    this.viewLayoutPrintSwitch.setOnClickListener(null);
    this.viewLayoutPrintSwitch = null;
    this.viewTvReplay.setOnClickListener(null);
    this.viewTvReplay = null;
    this.viewLayoutManualPrint.setOnClickListener(null);
    this.viewLayoutManualPrint = null;
    this.viewTvQuery.setOnClickListener(null);
    this.viewTvQuery = null;
    this.viewLackReport.setOnClickListener(null);
    this.viewLackReport = null;
    this.viewSeedExamineDetail.setOnClickListener(null);
    this.viewSeedExamineDetail = null;
    // This view carries a touch listener rather than a click listener, so it is the touch listener
    // that is cleared.
    this.viewHideKeyboard.setOnTouchListener(null);
    this.viewHideKeyboard = null;
  }
}
