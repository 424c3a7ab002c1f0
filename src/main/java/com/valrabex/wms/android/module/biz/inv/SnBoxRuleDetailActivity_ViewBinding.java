/*
 * Connects SnBoxRuleDetailActivity's view fields to views found by id in a source view and routes
 * clicks on the back and delete layouts to back() and delete() through ButterKnife's debouncing
 * listeners. The constructor binds everything at once; unbind reverses it and may run only once.
 */
package com.valrabex.wms.android.module.biz.inv;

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

public class SnBoxRuleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private SnBoxRuleDetailActivity target;

  /**
   * Held only so unbind can detach its click listener.
   */
  private View leftView;

  private View deleteView;

  /**
   * Each findRequired call throws an exception naming the field when the id is missing, so a
   * layout lacking any of these views stops binding here.
   */
  public SnBoxRuleDetailActivity_ViewBinding(SnBoxRuleDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    View view;
    // The back layout is both a field and a click target, so it is stored in mLayoutLeft and in
    // leftView.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    leftView = view;
    // DebouncingOnClickListener drops clicks arriving right after another, so a quick double tap
    // runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    target.mTvSkuTypeNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_type_num, "field 'mTvSkuTypeNum'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mLayoutSpecBoxInfo = Utils.findRequiredView(source, R.id.layout_spec_box_info, "field 'mLayoutSpecBoxInfo'");
    target.mTvBoxSpec = Utils.findRequiredViewAsType(source, R.id.tv_box_spec, "field 'mTvBoxSpec'", TextView.class);
    target.mLayoutUniqueBoxInfo = Utils.findRequiredView(source, R.id.layout_unique_box_info, "field 'mLayoutUniqueBoxInfo'");
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvCreator = Utils.findRequiredViewAsType(source, R.id.tv_creator, "field 'mTvCreator'", TextView.class);
    target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_delete, "field 'mLayoutDelete' and method 'delete'");
    // castView checks that the found view is a LinearLayout before assigning it.
    target.mLayoutDelete = Utils.castView(view, R.id.layout_delete, "field 'mLayoutDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    SnBoxRuleDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field so the activity no longer references its views.
    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvBoxCode = null;
    target.mTvSkuTypeNum = null;
    target.mTvSkuNum = null;
    target.mLayoutSpecBoxInfo = null;
    target.mTvBoxSpec = null;
    target.mLayoutUniqueBoxInfo = null;
    target.mTvCreateTime = null;
    target.mTvCreator = null;
    target.mRvDetailList = null;
    target.mLayoutDelete = null;

    // Removing the listeners drops their references to the activity.
    leftView.setOnClickListener(null);
    leftView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
