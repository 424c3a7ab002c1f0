/*
 * Connects the container-deposit to-do activity's view fields to views in a source view, and
 * routes taps and touches to activity methods. The constructor looks up each required view by id
 * and stores it in the matching field on the target. For the seven views that get a listener, it
 * also keeps its own reference. unbind() then clears the target's fields, detaches those listeners
 * through the kept references, and can run only once per binding.
 */
package com.valrabex.wms.android.module.biz.job;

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

public class ContainerDepositTodoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value means the bindings were already cleared, which unbind()
   * checks before doing anything.
   */
  private ContainerDepositTodoActivity target;

  /**
   * This view and the following five View fields keep the views that carry listeners, so unbind()
   * can still reach them after it has nulled the matching fields on the target.
   */
  private View layoutLeftView;

  private View layoutRightView;

  private View layoutPackageTypeView;

  private View layoutDeliveryView;

  private View remarkIconView;

  private View layoutTouchView;

  private View modeView;

  /**
   * Suppresses the lint check for a view given a touch listener without a performClick call, which
   * is the case for the layout_touch listener below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public ContainerDepositTodoActivity_ViewBinding(final ContainerDepositTodoActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from the source view or the view has the
    // wrong type; the quoted description names the field (and method) in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call back()
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The right-hand toolbar area triggers commit() on the activity, with the same debounced
    // handling as the left one.
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'commit'");
    target.mLayoutRight = view;
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.commit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mLayoutStatus = Utils.findRequiredView(source, R.id.layout_status, "field 'mLayoutStatus'");
    view = Utils.findRequiredView(source, R.id.layout_package_type,
        "field 'mLayoutPackageType' and method 'choosePackageType'");
    target.mLayoutPackageType = view;
    layoutPackageTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.choosePackageType();
      }
    });
    target.mTvPackageType = Utils.findRequiredViewAsType(source, R.id.tv_package_type, "field 'mTvPackageType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_delivery, "field 'mLayoutDelivery' and method 'chooseDelivery'");
    target.mLayoutDelivery = view;
    layoutDeliveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.chooseDelivery();
      }
    });
    target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'mTvDelivery'", TextView.class);
    target.mLayoutIn = Utils.findRequiredView(source, R.id.layout_in, "field 'mLayoutIn'");
    target.mTvContainer = Utils.findRequiredViewAsType(source, R.id.tv_container, "field 'mTvContainer'", TextView.class);
    target.mLayoutPackage = Utils.findRequiredView(source, R.id.layout_package, "field 'mLayoutPackage'");
    target.mTvPackage = Utils.findRequiredViewAsType(source, R.id.tv_package, "field 'mTvPackage'", TextView.class);
    target.mLayoutPackageNum = Utils.findRequiredView(source, R.id.layout_package_num, "field 'mLayoutPackageNum'");
    target.mTvPackageNum = Utils.findRequiredViewAsType(source, R.id.tv_package_num, "field 'mTvPackageNum'", TextView.class);
    target.mRvPackageList = Utils.findRequiredViewAsType(source, R.id.rv_package_list, "field 'mRvPackageList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark' and method 'editRemark'");
    // The view is looked up once, then cast to ImageView for the typed field; the untyped
    // reference is kept so its click listener can be removed in unbind().
    target.mIvRemark = Utils.castView(view, R.id.iv_remark, "field 'mIvRemark'", ImageView.class);
    remarkIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.editRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
    target.mLayoutTouch = view;
    layoutTouchView = view;
    // A touch listener rather than a click listener, so hideKeyboard() sees every touch event on
    // this layout; returning true consumes the event, and returning false lets the view handle it
    // as usual.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent event) {
        return target.hideKeyboard();
      }
    });
    target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'chooseMode'");
    // Same pattern as the remark icon: one lookup, a typed field for the activity, and an untyped
    // reference kept for detaching the listener.
    target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    modeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.chooseMode();
      }
    });
    // No listener is attached here, so this view does not appear among the listener removals in
    // unbind().
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any clearing, so a second
    // call hits the exception instead of clearing twice.
    final ContainerDepositTodoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mLayoutStatus = null;
    target.mLayoutPackageType = null;
    target.mTvPackageType = null;
    target.mLayoutDelivery = null;
    target.mTvDelivery = null;
    target.mLayoutIn = null;
    target.mTvContainer = null;
    target.mLayoutPackage = null;
    target.mTvPackage = null;
    target.mLayoutPackageNum = null;
    target.mTvPackageNum = null;
    target.mRvPackageList = null;
    target.mIvRemark = null;
    target.mLayoutTouch = null;
    target.mRvTradeList = null;
    target.mTvMode = null;
    target.mEtCode = null;

    // Listeners are removed through this class's own references, because the target's fields are
    // already null at this point; the touch view is cleared with setOnTouchListener to match how
    // its listener was set.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
    layoutPackageTypeView.setOnClickListener(null);
    layoutPackageTypeView = null;
    layoutDeliveryView.setOnClickListener(null);
    layoutDeliveryView = null;
    remarkIconView.setOnClickListener(null);
    remarkIconView = null;
    layoutTouchView.setOnTouchListener(null);
    layoutTouchView = null;
    modeView.setOnClickListener(null);
    modeView = null;
  }
}
