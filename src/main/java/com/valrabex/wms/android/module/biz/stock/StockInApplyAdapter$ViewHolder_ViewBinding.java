/*
 * Fills the nine view fields of a StockInApplyAdapter.ViewHolder from its row view, and unbind
 * sets them back to null. No listeners are attached here, because the adapter wires row clicks
 * itself, so unbind only resets fields. A second unbind throws because holder is already null.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInApplyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StockInApplyAdapter.ViewHolder holder;

  public StockInApplyAdapter$ViewHolder_ViewBinding(StockInApplyAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws from ButterKnife if the row layout lacks the id or the view is not of the
    // named class. A mismatched row layout therefore fails when the holder is created, not when a
    // row is bound.
    holder.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    holder.mTvExtApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_ext_apply_code, "field 'mTvExtApplyCode'", TextView.class);
    holder.mTvLabelApplyLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_apply_locator, "field 'mTvLabelApplyLocator'", TextView.class);
    holder.mTvApplyLocator = Utils.findRequiredViewAsType(source, R.id.tv_apply_locator, "field 'mTvApplyLocator'", TextView.class);
    holder.mTvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'mTvApplyType'", TextView.class);
    holder.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    holder.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    holder.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
    holder.mTvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'mTvSupplier'", TextView.class);
  }

  @Override
  public void unbind() {
    StockInApplyAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mIvSelect = null;
    holder.mTvExtApplyCode = null;
    holder.mTvLabelApplyLocator = null;
    holder.mTvApplyLocator = null;
    holder.mTvApplyType = null;
    holder.mTvSplit = null;
    holder.mTvOwner = null;
    holder.mTvApplyStatus = null;
    holder.mTvSupplier = null;
  }
}
