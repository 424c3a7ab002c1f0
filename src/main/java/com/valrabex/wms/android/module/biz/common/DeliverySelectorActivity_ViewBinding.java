/*
 * Wires DeliverySelectorActivity's fields to views found in a source view and routes taps on three
 * of them to the activity's back, submit and selectAllDelivery methods. The constructor looks up
 * every view by id, assigns it into the target and keeps its own references to the three clickable
 * views. unbind later nulls the target's fields and those references and detaches the click
 * listeners. unbind may run only once per instance, because it clears target first and throws on a
 * second call.
 */
package com.valrabex.wms.android.module.biz.common;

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

public class DeliverySelectorActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind; a null value here marks the bindings as already released.
   */
  private DeliverySelectorActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the listener after that field
   * has been nulled.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutSelectAll;

  public DeliverySelectorActivity_ViewBinding(DeliverySelectorActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, and the quoted description
    // names the field and, for clickable views, the bound method in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // The debouncing listener drops a repeat click that lands before the previous one has been
    // handled, so a quick double tap does not call back twice in a row.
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
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mRvDeliveryList = Utils.findRequiredViewAsType(source, R.id.rv_delivery_list, "field 'mRvDeliveryList'", RecyclerView.class);
    // mLayoutSelect gets no listener here, unlike mLayoutSelectAll just below.
    target.mLayoutSelect = Utils.findRequiredView(source, R.id.layout_select, "field 'mLayoutSelect'");
    view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'mLayoutSelectAll' and method 'selectAllDelivery'");
    target.mLayoutSelectAll = view;
    viewLayoutSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAllDelivery();
      }
    });
    target.mIvSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'mIvSelectAll'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mEtDeliveryName = Utils.findRequiredViewAsType(source, R.id.et_delivery_name, "field 'mEtDeliveryName'", ExecutableEditText.class);
  }

  @Override
  public void unbind() {
    DeliverySelectorActivity target = this.target;
    // Copying target into a local before nulling the field lets the remaining lines clear the
    // activity's views, while a second unbind call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mRvDeliveryList = null;
    target.mLayoutSelect = null;
    target.mLayoutSelectAll = null;
    target.mIvSelectAll = null;
    target.mTvTotalNum = null;
    target.mEtDeliveryName = null;

    // Listeners are removed after the fields are nulled because these private references still
    // point at the same views.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutSelectAll.setOnClickListener(null);
    viewLayoutSelectAll = null;
  }
}
