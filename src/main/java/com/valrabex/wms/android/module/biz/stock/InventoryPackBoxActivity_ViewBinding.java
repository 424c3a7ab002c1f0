/*
 * Looks up each view the pack-box screen needs in an inflated layout, stores it in the matching
 * field of InventoryPackBoxActivity, and routes taps on seven views to the activity's handlers.
 * The constructor does all the work at once, so the activity must have set its content view before
 * creating this binding and must not use those fields earlier. Each view that gets a listener is
 * also kept here, because unbind later detaches those listeners and clears every field it set,
 * which drops the references the listeners hold to the activity.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InventoryPackBoxActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It also marks the binding as live: unbind sets it to
   * null and refuses to run a second time.
   */
  private InventoryPackBoxActivity target;

  /**
   * Kept only so unbind can remove the back-button listener; the six listener-holding fields below
   * play the same part for their views.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutLocatorView;

  private View modeView;

  private View printerView;

  /**
   * The generate-code and touch views are not stored on the activity at all, so these two fields
   * are the binding's only references to them.
   */
  private View generateCodeView;

  private View hideKeyboardTouchView;

  /**
   * Silences the lint warning about a touch listener on a view that never calls performClick,
   * which the layout_touch listener at the end would raise.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InventoryPackBoxActivity_ViewBinding(final InventoryPackBoxActivity target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing from the layout, quoting the given
    // description, so every view looked up here is mandatory.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_btn_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener drops a repeated click that arrives before it re-arms, so a quick
    // double tap calls back() once; the same holds for every click handler below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_btn_right, "field 'mLayoutRight' and method 'submit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutApplyCode = Utils.findRequiredView(source, R.id.layout_apply_code, "field 'mLayoutApplyCode'");
    target.mTvApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_apply_code, "field 'mTvApplyCode'", TextView.class);
    target.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
    target.mTvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'mTvApplyType'", TextView.class);
    target.mLayoutOwner = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner'");
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'setLocator'");
    target.mLayoutLocator = view;
    layoutLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLocator();
      }
    });
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    target.mRvApplyDetailList = Utils.findRequiredViewAsType(source, R.id.rv_apply_detail_list, "field 'mRvApplyDetailList'", RecyclerView.class);
    target.mLayoutBarCode = Utils.findRequiredView(source, R.id.layout_barcode, "field 'mLayoutBarCode'");
    // The view is fetched untyped first so the listener can be attached to it, then castView
    // checks it really is a TextView before it goes into mTvMode.
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'setMode'");
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMode();
      }
    });
    target.mEtBarCode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'mEtBarCode'", ExecutableEditText.class);
    target.mTvLabelLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_locator, "field 'mTvLabelLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configPrinter'");
    target.mIvBtPrinter = Utils.castView(view, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
    printerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // configPrinter is the only handler in this screen that receives the clicked view as an
        // argument.
        target.configPrinter(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_generate_code, "method 'generateBoxCode'");
    generateCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.generateBoxCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
    hideKeyboardTouchView = view;
    // Touch rather than click, so hideKeyboard runs for every touch event reaching layout_touch,
    // and its boolean decides whether the layout's own touch handling still runs for that event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideKeyboard();
      }
    });
  }

  @Override
  public void unbind() {
    InventoryPackBoxActivity target = this.target;
    // A second unbind fails here, before any field is touched; clearing this.target on the next
    // line makes the check hold for all later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are exactly the twenty-one activity fields the constructor assigned; the generate-code
    // and touch views never had an activity field.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutApplyCode = null;
    target.mTvApplyCode = null;
    target.mTvApplyStatus = null;
    target.mTvApplyType = null;
    target.mLayoutOwner = null;
    target.mTvOwner = null;
    target.mTvBoxCode = null;
    target.mLayoutLocator = null;
    target.mTvLocatorCode = null;
    target.mRvApplyDetailList = null;
    target.mLayoutBarCode = null;
    target.mTvMode = null;
    target.mEtBarCode = null;
    target.mTvLabelLocator = null;
    target.mIvBtPrinter = null;

    // Each anonymous listener captured target through the final parameter, so removing it from its
    // view is what lets the activity be released even if the view outlives it.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;

    layoutRightView.setOnClickListener(null);
    layoutRightView = null;

    layoutLocatorView.setOnClickListener(null);
    layoutLocatorView = null;

    modeView.setOnClickListener(null);
    modeView = null;

    printerView.setOnClickListener(null);
    printerView = null;

    generateCodeView.setOnClickListener(null);
    generateCodeView = null;

    // This view got a touch listener, not a click listener, so the touch listener is the one
    // cleared.
    hideKeyboardTouchView.setOnTouchListener(null);
    hideKeyboardTouchView = null;
  }
}
