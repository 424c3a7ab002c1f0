/*
 * Binds the header, counter, SKU and list views of HandleMultiSerialNumberExceptionActivity from a
 * root view and wires the left and right header layouts to back and handleFinish. The constructor
 * stores each view on the activity's fields through the Utils lookups, which fail when a view is
 * missing or of the wrong type. unbind nulls every field, then removes both click listeners
 * through the saved views; a second call throws.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HandleMultiSerialNumberExceptionActivity_ViewBinding implements Unbinder {
  private HandleMultiSerialNumberExceptionActivity target;

  /**
   * Kept here so unbind can still reach the clicked views after the activity's fields are nulled.
   */
  private View leftClickView;

  private View rightClickView;

  public HandleMultiSerialNumberExceptionActivity_ViewBinding(final HandleMultiSerialNumberExceptionActivity target,
                                                              View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
    // This one view serves as both the field and the click target; the debouncing listener filters
    // rapid repeat clicks so back runs once per tap.
    View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    leftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
    // The right header layout is both a field and the trigger for handleFinish, with the same
    // repeat-click filtering.
    view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'handleFinish'");
    target.mLayoutRight = view;
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.handleFinish();
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
    target.mTvCurrentNum = Utils.findRequiredViewAsType(source, 2131297362, "field 'mTvCurrentNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, 2131297421, "field 'mTvGoodsName'", TextView.class);
    target.mLayoutSku = Utils.findRequiredView(source, 2131296895, "field 'mLayoutSku'");
    target.mIvSku = Utils.findRequiredViewAsType(source, 2131296583, "field 'mIvSku'", ImageView.class);
    target.mTvSkuCode = Utils.findRequiredViewAsType(source, 2131297835, "field 'mTvSkuCode'", TextView.class);
    target.mTvBarCode = Utils.findRequiredViewAsType(source, 2131297292, "field 'mTvBarCode'", TextView.class);
    target.mTvSkuValue = Utils.findRequiredViewAsType(source, 2131297840, "field 'mTvSkuValue'", TextView.class);
    target.mRvSnList = Utils.findRequiredViewAsType(source, 2131297147, "field 'mRvSnList'", RecyclerView.class);
    target.mLayoutEdit = Utils.findRequiredView(source, 2131296686, "field 'mLayoutEdit'");
  }

  @Override
  public void unbind() {
    HandleMultiSerialNumberExceptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching fields that were
    // already released.
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mTvCurrentNum = null;
    target.mTvTotalNum = null;
    target.mTvGoodsName = null;
    target.mLayoutSku = null;
    target.mIvSku = null;
    target.mTvSkuCode = null;
    target.mTvBarCode = null;
    target.mTvSkuValue = null;
    target.mRvSnList = null;
    target.mLayoutEdit = null;

    // Listeners are removed through the saved views because the activity's own fields are already
    // null at this point.
    leftClickView.setOnClickListener(null);
    leftClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
  }
}
