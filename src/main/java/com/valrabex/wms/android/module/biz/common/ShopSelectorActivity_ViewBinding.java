/*
 * Connects ShopSelectorActivity's annotated fields to views found by id under source. It also
 * wires three layouts to the activity's click methods: layout_left to back, layout_right to submit
 * and layout_select_all to toggleSelectAll. Every lookup is required, so a missing view or one of
 * the wrong type throws with the field named in the message. unbind reverses this by clearing the
 * fields and the click listeners.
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

public class ShopSelectorActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind call then sees null and throws.
   */
  private ShopSelectorActivity target;

  /**
   * Kept so that unbind can remove the click listener from this view.
   */
  private View viewLayoutLeft;

  private View viewLayoutRight;

  private View viewLayoutSelectAll;

  public ShopSelectorActivity_ViewBinding(final ShopSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    viewLayoutLeft = view;
    // DebouncingOnClickListener ignores clicks that follow too closely after an accepted one, so a
    // double tap calls back only once.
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
    target.mRvShopList = Utils.findRequiredViewAsType(source, R.id.rv_shop_list, "field 'mRvShopList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'mLayoutSelectAll' and method 'toggleSelectAll'");
    target.mLayoutSelectAll = view;
    viewLayoutSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleSelectAll();
      }
    });
    target.mIvSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'mIvSelectAll'", ImageView.class);
    target.mEtShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'mEtShopName'", ExecutableEditText.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopSelectorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutRight = null;
    target.mTvRight = null;
    target.mRvShopList = null;
    target.mLayoutSelectAll = null;
    target.mIvSelectAll = null;
    target.mEtShopName = null;
    target.mTvTotalNum = null;

    // The listeners capture the activity, so removing them stops the views from keeping it
    // reachable.
    viewLayoutLeft.setOnClickListener(null);
    viewLayoutLeft = null;
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;
    viewLayoutSelectAll.setOnClickListener(null);
    viewLayoutSelectAll = null;
  }
}
