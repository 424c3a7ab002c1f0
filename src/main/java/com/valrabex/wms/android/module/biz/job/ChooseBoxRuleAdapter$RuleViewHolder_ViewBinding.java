/*
 * Looks up the eight text views of a box-rule row and stores them in the rule view holder's
 * fields. unbind nulls those fields again so the holder no longer references the views.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ChooseBoxRuleAdapter$RuleViewHolder_ViewBinding implements Unbinder {
  private ChooseBoxRuleAdapter.RuleViewHolder target;

  public ChooseBoxRuleAdapter$RuleViewHolder_ViewBinding(ChooseBoxRuleAdapter.RuleViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from the row layout or the view is not a TextView.
    // The layout must therefore define all eight ids.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    target.mTvBoxUnit = Utils.findRequiredViewAsType(source, R.id.tv_box_unit, "field 'mTvBoxUnit'", TextView.class);
    target.mTvParentUnit = Utils.findRequiredViewAsType(source, R.id.tv_parent_unit, "field 'mTvParentUnit'", TextView.class);
    target.mTvRatio = Utils.findRequiredViewAsType(source, R.id.tv_ratio, "field 'mTvRatio'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvAvailableNum = Utils.findRequiredViewAsType(source, R.id.tv_available_num, "field 'mTvAvailableNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ChooseBoxRuleAdapter.RuleViewHolder target = this.target;
    // Because target is cleared first, a repeated unbind call throws this exception rather than
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor filled, in the same order.
    target.mTvNo = null;
    target.mTvBoxCode = null;
    target.mTvBoxUnit = null;
    target.mTvParentUnit = null;
    target.mTvRatio = null;
    target.mTvUnit = null;
    target.mTvTotalNum = null;
    target.mTvAvailableNum = null;
  }
}
