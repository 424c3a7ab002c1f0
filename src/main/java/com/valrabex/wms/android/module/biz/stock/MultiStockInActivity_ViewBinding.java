/*
 * Connects the views of MultiStockInActivity to its fields. It sends taps on the back, submit,
 * locator, defective locator, on-mode, remark, on and property-mode controls, plus touches on the
 * touchable layout, to the matching activity methods. The constructor finds every view by id and
 * fails at once if any is absent; views that get a listener are also kept in private fields.
 * unbind must run once: it nulls the activity's fields, then removes every listener it attached
 * through those kept references.
 */
package com.valrabex.wms.android.module.biz.stock;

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

public class MultiStockInActivity_ViewBinding implements Unbinder {
  /**
   * Cleared before anything else in unbind, so a repeated unbind throws IllegalStateException
   * instead of touching null views.
   */
  private MultiStockInActivity target;

  /**
   * There is one private field per view that receives a listener, nine in all, each read back in
   * unbind to detach it.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutLocator;

  private View viewLayoutOnMode;

  private View viewIvRemark;

  private View viewTvOn;

  private View viewLayoutTouch;

  private View viewLayoutDefectiveLocator;

  private View viewTvInvProp;

  /**
   * The suppression covers the raw touch listener set on the touchable layout.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MultiStockInActivity_ViewBinding(final MultiStockInActivity target, View source) {
    this.target = target;

    // Reused for each lookup that needs a listener; every listener captures the final target, not
    // this variable.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // All click handlers share Butter Knife's debouncing, so after one handled tap, further taps
    // on any debounced view are dropped until the main thread re-enables them.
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
    // mTvRight is bound separately below with no listener of its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mTvApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_apply_code, "field 'mTvApplyCode'", TextView.class);
    target.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
    target.mTvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'mTvApplyType'", TextView.class);
    // Plain View fields such as this one need no cast. Typed fields go through
    // findRequiredViewAsType or castView, which fail if the view has another class.
    target.mLayoutOwner = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner'");
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'chooseLocator'");
    target.mLayoutLocator = view;
    viewLayoutLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLocator();
      }
    });
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_on_mode, "field 'mLayoutOnMode' and method 'chooseOnMode'");
    target.mLayoutOnMode = view;
    viewLayoutOnMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseOnMode();
      }
    });
    target.mTvOnMode = Utils.findRequiredViewAsType(source, R.id.tv_on_mode, "field 'mTvOnMode'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark' and method 'editRemark'");
    // When a view needs both a typed field and a listener, it is found once as a View and cast for
    // the field. The uncast reference is kept for unbind.
    target.mIvRemark = Utils.castView(view, R.id.iv_remark, "field 'mIvRemark'", ImageView.class);
    viewIvRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_on, "field 'mTvOn' and method 'stockInOn'");
    target.mTvOn = Utils.castView(view, R.id.tv_on, "field 'mTvOn'", TextView.class);
    viewTvOn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stockInOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.touchable_layout, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    viewLayoutTouch = view;
    // hideInput's return value decides whether the touch is consumed; returning true keeps the
    // layout's own touch handling from running.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideInput();
      }
    });
    // The barcode field is an ExecutableEditText; the cast fails at bind time if the layout
    // declares a different view class.
    target.mEtBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'mEtBarcode'", ExecutableEditText.class);
    target.mTvLabelLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_locator, "field 'mTvLabelLocator'", TextView.class);
    target.mTvLabelDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_defective_locator, "field 'mTvLabelDefectiveLocator'", TextView.class);
    target.mTvDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_defective_locator, "field 'mTvDefectiveLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator' and method 'chooseDefectiveLocator'");
    // The defective-locator row is typed as LinearLayout here, unlike the locator row, which stays
    // a plain View.
    target.mLayoutDefectiveLocator = Utils.castView(view, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator'", LinearLayout.class);
    viewLayoutDefectiveLocator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDefectiveLocator();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_inv_prop, "field 'mTvInvProp' and method 'togglePropMode'");
    target.mTvInvProp = Utils.castView(view, R.id.tv_inv_prop, "field 'mTvInvProp'", TextView.class);
    viewTvInvProp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePropMode();
      }
    });
  }

  @Override
  public void unbind() {
    MultiStockInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvApplyCode = null;
    target.mTvApplyStatus = null;
    target.mTvApplyType = null;
    target.mLayoutOwner = null;
    target.mTvOwner = null;
    target.mLayoutLocator = null;
    target.mTvLocatorCode = null;
    target.mLayoutOnMode = null;
    target.mTvOnMode = null;
    target.mRvDetailList = null;
    target.mIvRemark = null;
    target.mTvOn = null;
    target.mLayoutTouch = null;
    target.mEtBarcode = null;
    target.mTvLabelLocator = null;
    target.mTvLabelDefectiveLocator = null;
    target.mTvDefectiveLocator = null;
    target.mLayoutDefectiveLocator = null;
    target.mTvInvProp = null;

    // Listeners are removed only after the fields, using the kept references, because the
    // activity's own fields are already null.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutLocator.setOnClickListener(null);
    viewLayoutLocator = null;
    viewLayoutOnMode.setOnClickListener(null);
    viewLayoutOnMode = null;
    viewIvRemark.setOnClickListener(null);
    viewIvRemark = null;
    viewTvOn.setOnClickListener(null);
    viewTvOn = null;
    // The touchable layout takes a touch listener, not a click listener, so it is cleared with
    // setOnTouchListener.
    viewLayoutTouch.setOnTouchListener(null);
    viewLayoutTouch = null;
    viewLayoutDefectiveLocator.setOnClickListener(null);
    viewLayoutDefectiveLocator = null;
    viewTvInvProp.setOnClickListener(null);
    viewTvInvProp = null;
  }
}
