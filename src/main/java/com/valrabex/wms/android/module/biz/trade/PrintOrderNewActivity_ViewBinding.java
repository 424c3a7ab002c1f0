/*
 * Connects a PrintOrderNewActivity to its layout. The constructor looks up each required view in
 * the source hierarchy and stores it in a field of the activity. It also attaches listeners that
 * forward clicks to back, submit, gotoBatchPick, gotoPickAndSeed, gotoPickBeforeSeed, manualPrint
 * and giveUp, and forward touches to hideKeyboard. Views that carry listeners are also kept in
 * this object's own fields, so unbind can detach them later. unbind may run only once after
 * construction; it clears the activity's view fields and removes the listeners.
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

import com.valrabex.wms.android.widget.ExecutableEditText;

public class PrintOrderNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which is how a second unbind call is
   * detected.
   */
  private PrintOrderNewActivity target;

  /**
   * Views with listeners are held here, not only on the target, because unbind nulls the target's
   * fields before it detaches the listeners.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View gotoBatchPickView;

  private View gotoPickAndSeedView;

  private View gotoPickBeforeSeedView;

  private View manualPrintView;

  private View giveUpView;

  private View hideKeyboardView;

  @SuppressLint("ClickableViewAccessibility")
  public PrintOrderNewActivity_ViewBinding(PrintOrderNewActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297248, "field 'mToolbar'", Toolbar.class);
    // A reused local for views that get a listener, whether or not they also fill an activity
    // field.
    View view;
    // The chained assignment stores the same view in the activity field and in the local, so the
    // listener can be attached to it in the next steps.
    target.mLayoutLeft = view = Utils.findRequiredView(source, 2131296743, "field 'mLayoutLeft' and method 'back'");
    this.layoutLeftView = view;
    // The debouncing base class swallows a click that arrives while an earlier one is still
    // pending, so a double tap does not run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296545, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297877, "field 'mTvTitle'", TextView.class);
    target.mLayoutRight = view = Utils.findRequiredView(source, 2131296870, "field 'mLayoutRight' and method 'submit'");
    this.layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    // These are plain View lookups with no widget type check, because only the View type is needed
    // for these fields.
    target.mLayoutEmpty = Utils.findRequiredView(source, 2131296684, "field 'mLayoutEmpty'");
    target.mLayoutPickTodo = Utils.findRequiredView(source, 2131296949, "field 'mLayoutPickTodo'");
    target.mTvSn = Utils.findRequiredViewAsType(source, 2131297845, "field 'mTvSn'", TextView.class);
    target.mTvPrinted = Utils.findRequiredViewAsType(source, 2131297753, "field 'mTvPrinted'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, 2131297835, "field 'mTvSkuNum'", TextView.class);
    target.mTvTradeNum = Utils.findRequiredViewAsType(source, 2131297893, "field 'mTvTradeNum'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, 2131297272, "field 'mTvArea'", TextView.class);
    target.mLayoutPickTask = Utils.findRequiredView(source, 2131296819, "field 'mLayoutPickTask'");
    target.mLayoutBatchPick = Utils.findRequiredView(source, 2131296622, "field 'mLayoutBatchPick'");
    target.mLayoutPickAndSeed = Utils.findRequiredView(source, 2131296808, "field 'mLayoutPickAndSeed'");
    target.mLayoutPickBeforeSeed = Utils.findRequiredView(source, 2131296809, "field 'mLayoutPickBeforeSeed'");
    target.mLayoutPrintTask = Utils.findRequiredView(source, 2131296830, "field 'mLayoutPrintTask'");
    target.mLayoutManualPrint = Utils.findRequiredView(source, 2131296756, "field 'mLayoutManualPrint'");
    target.mLayoutGiveUp = Utils.findRequiredView(source, 2131296707, "field 'mLayoutGiveUp'");
    target.mLayoutWorkbenchCode = Utils.findRequiredView(source, 2131296983, "field 'mLayoutWorkbenchCode'");
    target.mEtWorkbenchCode = Utils.findRequiredViewAsType(source, 2131296425, "field 'mEtWorkbenchCode'", ExecutableEditText.class);
    // From here on, most views are looked up only to attach a listener; the activity gets no field
    // for them.
    view = Utils.findRequiredView(source, 2131297288, "method 'gotoBatchPick'");
    this.gotoBatchPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoBatchPick();
      }
    });
    view = Utils.findRequiredView(source, 2131297725, "method 'gotoPickAndSeed'");
    this.gotoPickAndSeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPickAndSeed();
      }
    });
    view = Utils.findRequiredView(source, 2131297727, "method 'gotoPickBeforeSeed'");
    this.gotoPickBeforeSeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoPickBeforeSeed();
      }
    });
    view = Utils.findRequiredView(source, 2131297666, "method 'manualPrint'");
    this.manualPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manualPrint();
      }
    });
    view = Utils.findRequiredView(source, 2131297413, "method 'giveUp'");
    this.giveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.giveUp();
      }
    });
    view = Utils.findRequiredView(source, 2131296956, "method 'hideKeyboard'");
    this.hideKeyboardView = view;
    // This uses a touch listener rather than a click listener. The boolean from hideKeyboard is
    // returned as the consumed flag, so true stops further handling of that touch event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps a reference so the activity's fields can still be cleared after
    // this.target is set to null.
    PrintOrderNewActivity target = this.target;
    // A second call fails fast here instead of dereferencing listener views that were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view hierarchy.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutEmpty = null;
    target.mLayoutPickTodo = null;
    target.mTvSn = null;
    target.mTvPrinted = null;
    target.mTvSkuNum = null;
    target.mTvTradeNum = null;
    target.mTvArea = null;
    target.mLayoutPickTask = null;
    target.mLayoutBatchPick = null;
    target.mLayoutPickAndSeed = null;
    target.mLayoutPickBeforeSeed = null;
    target.mLayoutPrintTask = null;
    target.mLayoutManualPrint = null;
    target.mLayoutGiveUp = null;
    target.mLayoutWorkbenchCode = null;
    target.mEtWorkbenchCode = null;

    // Each anonymous listener captures target, so it is removed here; otherwise the views would
    // keep the activity reachable.
    this.layoutLeftView.setOnClickListener(null);
    this.layoutLeftView = null;
    this.layoutRightView.setOnClickListener(null);
    this.layoutRightView = null;
    this.gotoBatchPickView.setOnClickListener(null);
    this.gotoBatchPickView = null;
    this.gotoPickAndSeedView.setOnClickListener(null);
    this.gotoPickAndSeedView = null;
    this.gotoPickBeforeSeedView.setOnClickListener(null);
    this.gotoPickBeforeSeedView = null;
    this.manualPrintView.setOnClickListener(null);
    this.manualPrintView = null;
    this.giveUpView.setOnClickListener(null);
    this.giveUpView = null;
    // This view had a touch listener, not a click listener, so the touch listener is the one
    // cleared.
    this.hideKeyboardView.setOnTouchListener(null);
    this.hideKeyboardView = null;
  }
}
