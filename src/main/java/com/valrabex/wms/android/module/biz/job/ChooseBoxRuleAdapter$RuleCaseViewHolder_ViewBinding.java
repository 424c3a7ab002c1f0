/*
 * Connects the two views of a rule-case header row to the header view holder, and clears them
 * again through ButterKnife's Unbinder contract.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ChooseBoxRuleAdapter$RuleCaseViewHolder_ViewBinding implements Unbinder {
  private ChooseBoxRuleAdapter.RuleCaseViewHolder target;

  public ChooseBoxRuleAdapter$RuleCaseViewHolder_ViewBinding(ChooseBoxRuleAdapter.RuleCaseViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type. The quoted text names the field in that error.
    target.mTvCaseName = Utils.findRequiredViewAsType(source, R.id.tv_case_name, "field 'mTvCaseName'", TextView.class);
    target.mIvExpend = Utils.findRequiredViewAsType(source, R.id.iv_expend, "field 'mIvExpend'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseBoxRuleAdapter.RuleCaseViewHolder target = this.target;
    // Clearing target before nulling the fields makes a second unbind fail here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCaseName = null;
    target.mIvExpend = null;
  }
}
