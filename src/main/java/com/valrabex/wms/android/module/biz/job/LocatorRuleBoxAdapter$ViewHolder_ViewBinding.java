/*
 * Ties the row holder's widget fields to views found by id under the row's root view, and clears
 * them again on unbind. The constructor looks up each view and stores it on the holder. It keeps
 * the holder so that unbind can null those fields later. unbind may run only once per binding: it
 * drops the holder reference first, so a second call finds it null and throws.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Keeps the holder whose fields it filled, so unbind can clear them and can detect a repeated
 * call.
 */
public class LocatorRuleBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocatorRuleBoxAdapter.ViewHolder holder;

  public LocatorRuleBoxAdapter$ViewHolder_ViewBinding(LocatorRuleBoxAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    // Each lookup is required: a missing id or a view of another type fails here, at row creation,
    // not later at bind time.
    holder.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    holder.mIvBox = Utils.findRequiredViewAsType(source, R.id.iv_box, "field 'mIvBox'", ImageView.class);
    holder.mIvBoxType = Utils.findRequiredViewAsType(source, R.id.iv_box_type, "field 'mIvBoxType'", ImageView.class);
    holder.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    holder.mTvBoxUnit = Utils.findRequiredViewAsType(source, R.id.tv_box_unit, "field 'mTvBoxUnit'", TextView.class);
    holder.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    holder.mTvBoxTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_box_total_num, "field 'mTvBoxTotalNum'", TextView.class);
    holder.mTvBoxRealNum = Utils.findRequiredViewAsType(source, R.id.tv_box_real_num, "field 'mTvBoxRealNum'", TextView.class);
    holder.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    // The operate area is looked up as a plain View, since the adapter only needs its tag, click
    // listener and layout width.
    holder.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
    holder.mTvOperate = Utils.findRequiredViewAsType(source, R.id.tv_operate, "field 'mTvOperate'", TextView.class);
  }

  @Override
  public void unbind() {
    LocatorRuleBoxAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so after this line the binding counts as cleared
    // even for a later call.
    this.holder = null;

    holder.mTvNo = null;
    holder.mIvBox = null;
    holder.mIvBoxType = null;
    holder.mTvBoxCode = null;
    holder.mTvBoxUnit = null;
    holder.mTvUnit = null;
    holder.mTvBoxTotalNum = null;
    holder.mTvBoxRealNum = null;
    holder.mTvNum = null;
    holder.mLayoutOperate = null;
    holder.mTvOperate = null;
  }
}
