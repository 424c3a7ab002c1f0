/*
 * Connects the goods-print screen's toolbar, search bar, print list and printer controls to its
 * activity. The constructor finds each view under source by id and assigns it to an activity
 * field. It attaches debounced click handlers for back, submit, query mode, printer setup and
 * print type, plus a touch handler that hides the keyboard. unbind() may be called once; it nulls
 * the activity fields and then detaches all six listeners through the private references kept
 * here.
 */
package com.valrabex.wms.android.module.biz.goods;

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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class GoodsPrintActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); its null state is what makes a repeated
   * unbind() throw.
   */
  private GoodsPrintActivity target;

  /**
   * These six fields are the views that received listeners, kept so unbind() can detach them after
   * the activity's fields are gone.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutTouch;

  private View viewTvMode;

  private View viewIvBtPrinter;

  private View viewLayoutPrintType;

  /**
   * Suppresses lint's performClick warning for the touch listener on layout_touch.
   */
  @SuppressLint("ClickableViewAccessibility")
  public GoodsPrintActivity_ViewBinding(final GoodsPrintActivity target, View source) {
    this.target = target;
    View view;

    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
    viewLayoutLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvPrintType = Utils.findRequiredViewAsType(source, R.id.tv_print_type, "field 'mTvPrintType'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", RelativeLayout.class);
    target.mRvPrintList = Utils.findRequiredViewAsType(source, R.id.rv_print_list, "field 'mRvPrintList'", RecyclerView.class);
    // Unlike the goods-info binding, this screen keeps the touch layer as an activity field, typed
    // only as View since no cast is applied.
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch on the overlay; false lets it reach the views beneath.
        return target.hideKeyboard(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    viewTvMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeQueryMode();
      }
    });
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
    // configPrinter is the one handler here that receives the tapped view, which is the printer
    // icon itself.
    view = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configPrinter'");
    target.mIvBtPrinter = Utils.castView(view, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
    viewIvBtPrinter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.configPrinter(v);
      }
    });
    target.mLayoutPrint = Utils.findRequiredViewAsType(source, R.id.layout_print, "field 'mLayoutPrint'", RelativeLayout.class);
    // Method-only binding: the print-type container gets a click handler but no activity field.
    // The label inside it is bound separately as mTvPrintType.
    view = Utils.findRequiredView(source, R.id.layout_print_type, "method 'changePrintType'");
    viewLayoutPrintType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePrintType();
      }
    });
  }

  @Override
  public void unbind() {
    GoodsPrintActivity target = this.target;
    // Throws on a second call, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field bound above is nulled, including the untyped mLayoutTouch.
    target.mIvLeft = null;
    target.mTvLeft = null;
    target.mLayoutLeft = null;
    target.mTvTitle = null;
    target.mIvRight = null;
    target.mTvRight = null;
    target.mLayoutRight = null;
    target.mToolbar = null;
    target.mTvPrintType = null;
    target.mTvHint = null;
    target.mLayoutEmpty = null;
    target.mRvPrintList = null;
    target.mLayoutTouch = null;
    target.mTvMode = null;
    target.mEtKeywords = null;
    target.mIvBtPrinter = null;
    target.mLayoutPrint = null;

    // Listeners are removed only after the fields are nulled, which is why the private view
    // references are needed. Each anonymous listener holds the activity, so leaving one attached
    // would keep it reachable through the view.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    // The overlay's touch listener is cleared through setOnTouchListener rather than
    // setOnClickListener.
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
    viewTvMode.setOnClickListener(null);
    viewTvMode = null;
    viewIvBtPrinter.setOnClickListener(null);
    viewIvBtPrinter = null;
    viewLayoutPrintType.setOnClickListener(null);
    viewLayoutPrintType = null;
  }
}
