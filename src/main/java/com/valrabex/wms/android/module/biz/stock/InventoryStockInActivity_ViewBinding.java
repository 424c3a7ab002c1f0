/*
 * Binds the views of the stock-in screen to InventoryStockInActivity fields and wires nine views
 * to handlers: back, submit, locator and defective-locator choice, on-mode choice, remark editing,
 * the stock-in action, the property-mode toggle, and hiding input on touch. All lookups happen in
 * the constructor against the inflated layout, so the layout must already be set and every id
 * present. Each view carrying a listener is kept in a field here so unbind can detach it after
 * clearing the activity fields, and unbind may run only once.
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

public class InventoryStockInActivity_ViewBinding implements Unbinder {
  /**
   * Acts as the bound marker: non-null from construction until unbind.
   */
  private InventoryStockInActivity target;

  /**
   * Held only for unbind; the eight view fields below play the same part for their listeners.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutLocatorView;

  private View layoutOnModeView;

  private View remarkView;

  private View onView;

  private View touchLayoutView;

  private View defectiveLocatorView;

  private View invPropView;

  /**
   * Suppresses the lint warning caused by the touch listener on layout_touch, which never calls
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InventoryStockInActivity_ViewBinding(final InventoryStockInActivity target, View source) {
    this.target = target;

    // The quoted description names the field, and the method where there is one, in the exception
    // thrown when the id is absent from the layout.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_btn_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener ignores a second click before it re-arms, so one quick double tap
    // does not run a handler such as submit twice; this holds for every click handler below.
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
    target.mTvApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_apply_code, "field 'mTvApplyCode'", TextView.class);
    target.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
    target.mTvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'mTvApplyType'", TextView.class);
    target.mLayoutOwner = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner'");
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    // The locator row is both stored on the activity and kept in layoutLocatorView, so the
    // activity can use it while unbind still holds the view whose listener it must detach.
    view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'chooseLocator'");
    target.mLayoutLocator = view;
    layoutLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseLocator();
      }
    });
    target.mTvLocatorCode = Utils.findRequiredViewAsType(source, R.id.tv_locator_code, "field 'mTvLocatorCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_on, "field 'mLayoutOnMode' and method 'chooseOnMode'");
    target.mLayoutOnMode = view;
    layoutOnModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseOnMode();
      }
    });
    target.mTvOnMode = Utils.findRequiredViewAsType(source, R.id.tv_on_mode, "field 'mTvOnMode'", TextView.class);
    // The field name differs from the id; only rv_apply_detail_list has to match the layout.
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_apply_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark' and method 'editRemark'");
    // castView confirms the untyped view is an ImageView before it reaches the typed field, while
    // the untyped reference carries the listener.
    target.mIvRemark = Utils.castView(view, R.id.iv_remark, "field 'mIvRemark'", ImageView.class);
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_on, "field 'mTvOn' and method 'stockInOn'");
    target.mTvOn = Utils.castView(view, R.id.tv_on, "field 'mTvOn'", TextView.class);
    onView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stockInOn();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideInput'");
    target.mLayoutTouch = view;
    touchLayoutView = view;
    // Every touch event on this layout calls hideInput and returns its result, so a true return
    // stops the layout's own touch handling for that event.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.hideInput();
      }
    });
    target.mEtBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'mEtBarcode'", ExecutableEditText.class);
    target.mTvLabelLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_locator, "field 'mTvLabelLocator'", TextView.class);
    // The defective-locator label, value and row are three separate fields, and each must exist in
    // the layout.
    target.mTvLabelDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_defective_locator, "field 'mTvLabelDefectiveLocator'", TextView.class);
    target.mTvDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_defective_locator, "field 'mTvDefectiveLocator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator' and method 'chooseDefectiveLocator'");
    // Unlike the plain locator row, this row is typed, so the layout must declare it as a
    // LinearLayout or a subclass of it.
    target.mLayoutDefectiveLocator = Utils.castView(view, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator'", LinearLayout.class);
    defectiveLocatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseDefectiveLocator();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_prop, "field 'mTvInvProp' and method 'togglePropMode'");
    target.mTvInvProp = Utils.castView(view, R.id.tv_prop, "field 'mTvInvProp'", TextView.class);
    invPropView = view;
    // Each debounced tap on tv_prop runs togglePropMode; the same view is kept in mTvInvProp for
    // the activity to update.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.togglePropMode();
      }
    });
  }

  @Override
  public void unbind() {
    InventoryStockInActivity target = this.target;
    // A repeat call stops here because the first run already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the twenty-five activity fields set in the constructor is cleared, so the activity
    // holds no views after unbinding.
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

    // Every anonymous listener captured the activity through the final target parameter, so
    // detaching them is what releases it.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;

    layoutRightView.setOnClickListener(null);
    layoutRightView = null;

    layoutLocatorView.setOnClickListener(null);
    layoutLocatorView = null;

    layoutOnModeView.setOnClickListener(null);
    layoutOnModeView = null;

    remarkView.setOnClickListener(null);
    remarkView = null;

    onView.setOnClickListener(null);
    onView = null;

    // layout_touch had a touch listener rather than a click listener, so the touch listener is the
    // one cleared.
    touchLayoutView.setOnTouchListener(null);
    touchLayoutView = null;

    defectiveLocatorView.setOnClickListener(null);
    defectiveLocatorView = null;

    invPropView.setOnClickListener(null);
    invPropView = null;
  }
}
