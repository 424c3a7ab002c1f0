/*
 * Connects the six views of a summary row to the summary holder's fields by id and nulls them
 * again on unbind. Because each lookup is required, a missing or wrongly typed view throws at
 * construction. unbind works only once.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuLocInvListAdapter$SummaryViewHolder_ViewBinding implements Unbinder {
  private SkuLocInvListAdapter.SummaryViewHolder target;

  public SkuLocInvListAdapter$SummaryViewHolder_ViewBinding(SkuLocInvListAdapter.SummaryViewHolder target,
      View source) {
    this.target = target;

    target.mTvInvProperty = Utils.findRequiredViewAsType(source, R.id.tv_inv_property, "field 'mTvInvProperty'", TextView.class);
    target.mTvLabelOwner = Utils.findRequiredViewAsType(source, R.id.tv_label_owner, "field 'mTvLabelOwner'", TextView.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mTvAvailableNum = Utils.findRequiredViewAsType(source, R.id.tv_available_num, "field 'mTvAvailableNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    // The toggle arrow is typed as ImageView because the adapter swaps its drawable to match the
    // expanded state.
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  public void unbind() {
    SkuLocInvListAdapter.SummaryViewHolder target = this.target;
    // After the first unbind the target is null, so a repeated call fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvInvProperty = null;
    target.mTvLabelOwner = null;
    target.mTvOwner = null;
    target.mTvAvailableNum = null;
    target.mTvTotalNum = null;
    target.mIvToggle = null;
  }
}
