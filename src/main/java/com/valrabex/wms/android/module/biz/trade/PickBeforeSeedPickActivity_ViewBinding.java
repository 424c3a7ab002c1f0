/*
 * Binds the views of a pick screen with printing and a seed entry point to
 * PickBeforeSeedPickActivity fields, and routes user actions to its methods. The constructor
 * resolves each view by id under the source view and assigns it to the target. Debounced click
 * listeners call back(), submit(), locateUnFinishedDetail(), manualPrint(), configPrint() and
 * gotoSeed(), and a root touch listener calls hideKeyboard(). Each listener-bearing view is also
 * kept here, so unbind() can null the target's fields and then remove all seven listeners. The
 * constructor must run once on an inflated layout, and unbind() at most once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickBeforeSeedPickActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind() sets it to null, so a later unbind() call throws instead of
   * running twice.
   */
  private PickBeforeSeedPickActivity target;

  /**
   * These seven view references exist only so unbind() can remove the listener attached to each.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View locateView;

  private View manualPrintView;

  private View printSwitchView;

  private View seedView;

  private View keyboardView;

  /**
   * Every lookup is required. A missing id or a view of the wrong class makes the Utils call
   * throw, and the quoted string names the field or method in the error.
   */
  @SuppressLint("ClickableViewAccessibility")
  public PickBeforeSeedPickActivity_ViewBinding(PickBeforeSeedPickActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables on a later main-thread
    // pass, so a burst of taps calls back() once.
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
    // These containers are stored as plain Views, so no class check is made on them.
    target.mLayoutPick = Utils.findRequiredView(source, R.id.layout_pick, "field 'mLayoutPick'");
    target.mLayoutPrint = Utils.findRequiredView(source, R.id.layout_print, "field 'mLayoutPrint'");
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_skuNum, "field 'mTvSkuNum'", TextView.class);
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    target.mTvPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_pickedNum, "field 'mTvPickedNum'", TextView.class);
    target.mTvLabelDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_label_detailNum, "field 'mTvLabelDetailNum'", TextView.class);
    target.mTvDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_detailNum, "field 'mTvDetailNum'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvLabelSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_label_skuNum, "field 'mTvLabelSkuNum'", TextView.class);
    target.mIvCompleted = Utils.findRequiredViewAsType(source, R.id.iv_completed, "field 'mIvCompleted'", ImageView.class);
    target.mTvSeedTodoNum = Utils.findRequiredViewAsType(source, R.id.tv_seedTodoNum, "field 'mTvSeedTodoNum'", TextView.class);
    target.mRvPickDetailList = Utils.findRequiredViewAsType(source, R.id.rv_pickDetailList, "field 'mRvPickDetailList'", RecyclerView.class);
    // Found once, then cast to ImageView for the field. The uncast reference is kept for the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locateUnFinishedDetail'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locateUnFinishedDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_manualPrint, "field 'mLayoutManualPrint' and method 'manualPrint'");
    target.mLayoutManualPrint = view;
    manualPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manualPrint();
      }
    });
    // Stored as a plain View here, so the layout may declare any view class for
    // layout_printSwitch.
    view = Utils.findRequiredView(source, R.id.layout_printSwitch, "field 'mLayoutPrintSwitch' and method 'configPrint'");
    target.mLayoutPrintSwitch = view;
    printSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configPrint();
      }
    });
    target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, R.id.iv_printSwitch, "field 'mIvPrintSwitch'", ImageView.class);
    target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.tv_workbenchCode, "field 'mTvWorkbenchCode'", TextView.class);
    target.mLayoutScanCode = Utils.findRequiredView(source, R.id.layout_scanCode, "field 'mLayoutScanCode'");
    target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scanCode, "field 'mEtScanCode'", ExecutableEditText.class);
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mLayoutDelivery = Utils.findRequiredViewAsType(source, R.id.layout_delivery, "field 'mLayoutDelivery'", LinearLayout.class);
    // layout_seed has no field on the activity. It is bound only so a debounced tap can call
    // gotoSeed().
    view = Utils.findRequiredView(source, R.id.layout_seed, "method 'gotoSeed'");
    seedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoSeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.root, "method 'hideKeyboard'");
    keyboardView = view;
    // Not debounced, so it fires for each touch event that reaches the root. hideKeyboard's result
    // is returned unchanged and decides whether the touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads and clears the target before anything else, so a repeated call hits the null check and
    // throws.
    PickBeforeSeedPickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to each bound view.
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
    target.mIvCompleted = null;
    target.mTvSeedTodoNum = null;
    target.mRvPickDetailList = null;
    target.mIvLocate = null;
    target.mLayoutManualPrint = null;
    target.mLayoutPrintSwitch = null;
    target.mIvPrintSwitch = null;
    target.mTvWorkbenchCode = null;
    target.mLayoutScanCode = null;
    target.mEtScanCode = null;
    target.mTvDelivery = null;
    target.mLayoutDelivery = null;

    // Removes each listener and then forgets the view. The anonymous listeners capture the target
    // and would otherwise keep it reachable from the views.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    manualPrintView.setOnClickListener(null);
    manualPrintView = null;
    printSwitchView.setOnClickListener(null);
    printSwitchView = null;
    seedView.setOnClickListener(null);
    seedView = null;
    keyboardView.setOnTouchListener(null);
    keyboardView = null;
  }
}
