/*
 * Wires ExamineActivity's view fields and click and touch handlers to the views under a root view.
 * The constructor looks up each view by id and requires it to exist; typed fields also require the
 * view to be of the field's type. Handlers forward input to the activity's back,
 * gotoTradeDetailLoc, hideKeyboard, changeTab, lackReport, submit and toggleMode. Click handlers
 * are ButterKnife DebouncingOnClickListener instances, which ignore rapid repeat clicks. unbind
 * may run only once: it clears every view field on the activity, then removes each listener it
 * set, and a second call throws.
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

import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Binds ExamineActivity's view fields and handlers to the views under source; unbind() undoes it. Each
 * view that gets a listener is also kept here so unbind() can detach the listener.
 */
public class ExamineActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private ExamineActivity target;

  /**
   * These views are kept only for unbind, one per view that got a listener, and each name matches
   * the id used in its lookup.
   */
  private View view2131296767;

  private View view2131296648;

  private View view2131296655;

  private View view2131296838;

  private View view2131296606;

  private View view2131296679;

  private View view2131296678;

  private View view2131296994;

  /**
   * The suppression covers the touch listener on the scan-code field, whose handler does not call
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ExamineActivity_ViewBinding(final ExamineActivity target, View source) {
    this.target = target;

    View view;
    // The description string passed with each lookup appears only in the exception message when
    // the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, 2131296648, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    view2131296648 = view;
    // A tap on this view calls the activity's back().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Plain field bindings: each view is looked up and, for typed fields, cast, and none of them
    // gets a listener here.
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296649, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131296551, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = Utils.findRequiredView(source, 2131296645, "field 'mLayoutRight'");
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131296647, "field 'mTvRight'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, 2131296550, "field 'mTvTradeNo'", TextView.class);
    target.mTvTradeType = Utils.findRequiredViewAsType(source, 2131296951, "field 'mTvTradeType'", TextView.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, 2131296914, "field 'mTvDelivery'", TextView.class);
    target.mTvExpressNo = Utils.findRequiredViewAsType(source, 2131296866, "field 'mTvExpressNo'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, 2131296847, "field 'mTvNum'", TextView.class);
    target.mTvLocator = Utils.findRequiredViewAsType(source, 2131296826, "field 'mTvLocator'", TextView.class);
    // Uses findRequiredView and then castView, rather than findRequiredViewAsType, because the
    // untyped view is also kept for unbind and given the listener.
    view = Utils.findRequiredView(source, 2131296655, "field 'mTvDetailLocator' and method 'gotoTradeDetailLoc'");
    target.mTvDetailLocator = Utils.castView(view, 2131296655, "field 'mTvDetailLocator'", TextView.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoTradeDetailLoc();
      }
    });
    target.mVpDetail = Utils.findRequiredViewAsType(source, 2131296941, "field 'mVpDetail'", ViewPager.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, 2131296937, "field 'mTvDetail'", TextView.class);
    target.mTvActual = Utils.findRequiredViewAsType(source, 2131296617, "field 'mTvActual'", TextView.class);
    target.mTvRecommend = Utils.findRequiredViewAsType(source, 2131296839, "field 'mTvRecommend'", TextView.class);
    // A touch, not a click, on the scan-code field goes to hideKeyboard. Its boolean result is
    // returned to the framework, so a true result consumes the touch and the field's own
    // onTouchEvent does not run.
    view = Utils.findRequiredView(source, 2131296767, "field 'mEtScanCode' and method 'hideKeyboard'");
    target.mEtScanCode = Utils.castView(view, 2131296767, "field 'mEtScanCode'", ExecutableEditText.class);
    view2131296767 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.hideKeyboard(p0);
      }
    });
    // From here to mTvCameraLocator the views are only stored on the activity, with no listener.
    target.mViewDetailHighlight = Utils.findRequiredView(source, 2131296939, "field 'mViewDetailHighlight'");
    target.mViewActualHighlight = Utils.findRequiredView(source, 2131296615, "field 'mViewActualHighlight'");
    target.mViewRecommendHighlight = Utils.findRequiredView(source, 2131296837, "field 'mViewRecommendHighlight'");
    target.mLayoutActual = Utils.findRequiredViewAsType(source, 2131296652, "field 'mLayoutActual'", RelativeLayout.class);
    target.mLayoutConsumableTab = Utils.findRequiredViewAsType(source, 2131296602, "field 'mLayoutConsumableTab'", LinearLayout.class);
    target.mTvMode = Utils.findRequiredViewAsType(source, 2131296940, "field 'mTvMode'", TextView.class);
    target.mLayoutCameraDevice = Utils.findRequiredViewAsType(source, 2131296998, "field 'mLayoutCameraDevice'", LinearLayout.class);
    target.mLayoutCameraLocator = Utils.findRequiredViewAsType(source, 2131296999, "field 'mLayoutCameraLocator'", LinearLayout.class);
    target.mLayoutLocator = Utils.findRequiredViewAsType(source, 2131296827, "field 'mLayoutLocator'", LinearLayout.class);
    target.mTvCameraDevice = Utils.findRequiredViewAsType(source, 2131296995, "field 'mTvCameraDevice'", TextView.class);
    target.mTvCameraLocator = Utils.findRequiredViewAsType(source, 2131296996, "field 'mTvCameraLocator'", TextView.class);
    // This view is both a field and the trigger of two methods, so its lookup description names
    // the field and both methods.
    view = Utils.findRequiredView(source, 2131296679, "field 'mIvLackReport' and method 'changeTab' and method 'lackReport'");
    target.mIvLackReport = Utils.castView(view, 2131296679, "field 'mIvLackReport'", ImageView.class);
    view2131296679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    // A view holds only one OnClickListener, so this one replaces the listener set just above.
    // Each tap therefore runs changeTab with the tapped view, then lackReport.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
        target.lackReport();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, 2131296393, "field 'mToolbar'", Toolbar.class);
    // Views bound only for their handlers have no field on the activity. The lookup still requires
    // them, and the stored reference is used only by unbind.
    view = Utils.findRequiredView(source, 2131296838, "method 'changeTab'");
    view2131296838 = view;
    // This view and the next both call changeTab with the tapped view as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296606, "method 'changeTab'");
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeTab(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296678, "method 'submit'");
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, 2131296994, "method 'toggleMode'");
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMode();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared first while the local still reaches the
    // activity.
    ExamineActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every field set in the constructor is cleared here, so a field added to the constructor
    // needs a matching line here.
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvTradeNo = null;
    target.mTvTradeType = null;
    target.mTvDelivery = null;
    target.mTvExpressNo = null;
    target.mTvNum = null;
    target.mTvLocator = null;
    target.mTvDetailLocator = null;
    target.mVpDetail = null;
    target.mTvDetail = null;
    target.mTvActual = null;
    target.mTvRecommend = null;
    target.mEtScanCode = null;
    target.mViewDetailHighlight = null;
    target.mViewActualHighlight = null;
    target.mViewRecommendHighlight = null;
    target.mLayoutActual = null;
    target.mLayoutConsumableTab = null;
    target.mTvMode = null;
    target.mLayoutCameraDevice = null;
    target.mLayoutCameraLocator = null;
    target.mLayoutLocator = null;
    target.mTvCameraDevice = null;
    target.mTvCameraLocator = null;
    target.mIvLackReport = null;
    target.mToolbar = null;

    // Each listener set in the constructor is removed through its kept view. This releases the
    // anonymous listeners, which capture the activity.
    view2131296767.setOnTouchListener(null);
    view2131296767 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    // Removing this one click listener clears the combined changeTab-and-lackReport handler, the
    // only listener still attached to this view.
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
  }
}
