/*
 * Fills the stock-in apply row holder's eight view fields from its item view, and nulls them again
 * in unbind(). No listeners are attached here; the adapter sets the row click on the item view
 * itself.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ContainerDepositTodoAdapter$ApplyViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); the null check in unbind() makes a second call
   * throw.
   */
  private ContainerDepositTodoAdapter.ApplyViewHolder target;

  public ContainerDepositTodoAdapter$ApplyViewHolder_ViewBinding(
      ContainerDepositTodoAdapter.ApplyViewHolder target, View source) {
    this.target = target;

    // Each lookup is scoped to this row's item view, so ids that also exist in other layouts
    // resolve to this row's own views.
    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mTvExtApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_ext_apply_code, "field 'mTvExtApplyCode'", TextView.class);
    target.mTvLabelApplyLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_apply_locator, "field 'mTvLabelApplyLocator'", TextView.class);
    target.mTvApplyLocator = Utils.findRequiredViewAsType(source, R.id.tv_apply_locator, "field 'mTvApplyLocator'", TextView.class);
    target.mTvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'mTvApplyType'", TextView.class);
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    // Nulling the field before clearing the views marks the binding as cleared even if a later
    // step fails.
    ContainerDepositTodoAdapter.ApplyViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
    }

    target.mIvSelect = null;
    target.mTvExtApplyCode = null;
    target.mTvLabelApplyLocator = null;
    target.mTvApplyLocator = null;
    target.mTvApplyType = null;
    target.mTvSplit = null;
    target.mTvOwner = null;
    target.mTvApplyStatus = null;
  }
}
