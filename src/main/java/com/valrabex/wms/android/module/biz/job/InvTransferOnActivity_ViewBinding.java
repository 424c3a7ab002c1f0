/*
 * Connects InvTransferOnActivity's fields to the views of its inflated layout, sends clicks and
 * touches from five of those views to activity methods, and detaches everything in unbind. Lookups
 * by id under the source view fail loudly when a view is absent. Typed lookups also fail when the
 * view has another class. The left header area calls back, the right area calls submit, the
 * printer and locate icons call configPrinter and locate, and touches on the container call
 * hideKeyboard. Each view that gets a listener is also held in a field here, so unbind can remove
 * the listener from that same object.
 */
package com.valrabex.wms.android.module.biz.job;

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

public class InvTransferOnActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to reject a second call.
   */
  private InvTransferOnActivity target;

  /**
   * Views with listeners are kept apart from the activity's fields because unbind nulls those
   * fields before it removes the listeners.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View ivBtPrinterView;

  private View ivLocateView;

  private View layoutContainerView;

  @SuppressLint("ClickableViewAccessibility")
  public InvTransferOnActivity_ViewBinding(InvTransferOnActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup casts to the named class, so changing a widget's type in the layout
    // without changing it here fails at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id._toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The right header area doubles as the submit button; its field is a plain View with no type
    // check.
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
    target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
    target.mTvNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_num_split, "field 'mTvNumSplit'", TextView.class);
    target.mTvOffNum = Utils.findRequiredViewAsType(source, R.id.tv_off_num, "field 'mTvOffNum'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvLabelNumSplit = Utils.findRequiredViewAsType(source, R.id.tv_label_num_split, "field 'mTvLabelNumSplit'", TextView.class);
    target.mTvLabelOffNum = Utils.findRequiredViewAsType(source, R.id.tv_label_off_num, "field 'mTvLabelOffNum'", TextView.class);
    target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_source_area, "field 'mTvSourceArea'", TextView.class);
    target.mTvLabelSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_label_source_area, "field 'mTvLabelSourceArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
    target.mLayoutSourceArea = Utils.findRequiredViewAsType(source, R.id.layout_source_area, "field 'mLayoutSourceArea'", LinearLayout.class);
    target.mLayoutTargetArea = Utils.findRequiredViewAsType(source, R.id.layout_target_area, "field 'mLayoutTargetArea'", LinearLayout.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
    target.mLayoutArea = Utils.findRequiredViewAsType(source, R.id.layout_area, "field 'mLayoutArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configPrinter'");
    // findRequiredView followed by castView gives a type-checked field, while the untyped view is
    // kept for the listener.
    target.mIvBtPrinter = Utils.castView(view, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
    ivBtPrinterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // configPrinter receives the clicked icon itself, while the other click handlers take no
        // arguments.
        target.configPrinter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
    target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
    ivLocateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.locate();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'hideKeyboard'");
    layoutContainerView = view;
    // The result comes straight from hideKeyboard, so a true return consumes the event before the
    // container handles it.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvTransferOnActivity target = this.target;
    // A second unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners captured the constructor's target parameter, not this field, so clearing
    // this.target alone does not stop them from calling into the activity.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mTvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvSn = null;
    target.mTvTotalNum = null;
    target.mIvLevel = null;
    target.mTvNumSplit = null;
    target.mTvOffNum = null;
    target.mTvLabelTotalNum = null;
    target.mTvLabelNumSplit = null;
    target.mTvLabelOffNum = null;
    target.mTvSourceArea = null;
    target.mTvLabelSourceArea = null;
    target.mTvTargetArea = null;
    target.mLayoutSourceArea = null;
    target.mLayoutTargetArea = null;
    target.mRvDetailList = null;
    target.mEtLocatorCode = null;
    target.mLayoutArea = null;
    target.mIvBtPrinter = null;
    target.mIvLocate = null;

    // Removing each listener drops the anonymous object that holds the activity, so these views no
    // longer call into it after unbind.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    ivBtPrinterView.setOnClickListener(null);
    ivBtPrinterView = null;
    ivLocateView.setOnClickListener(null);
    ivLocateView = null;
    layoutContainerView.setOnTouchListener(null);
    layoutContainerView = null;
  }
}
