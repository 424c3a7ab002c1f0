/*
 * Finds the sixteen views of a stock-in apply header row, assigns them to the holder's fields and
 * clears them all again in unbind(). The locator, defective locator, receive-time and pictures
 * containers are bound as fields of their own so the adapter can hang listeners and tags on them,
 * while the labels and values inside are bound separately as text views.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class StockInDetailAdapter$ApplyViewHolder_ViewBinding implements Unbinder {
  private StockInDetailAdapter.ApplyViewHolder target;

  public StockInDetailAdapter$ApplyViewHolder_ViewBinding(
      StockInDetailAdapter.ApplyViewHolder target, View source) {
    this.target = target;

    // Lookups need no particular order; each throws if its id is missing from source, naming the
    // field in the message.
    target.mTvExtApplyCode = Utils.findRequiredViewAsType(source, R.id.tv_ext_apply_code, "field 'mTvExtApplyCode'", TextView.class);
    // The locator and receive-time containers are bound as plain Views because only visibility,
    // tags and listeners are used on them; the other containers are cast to their layout class and
    // throw if the layout declares a different type.
    target.mLayoutLocator = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator'");
    target.mTvApplyLocator = Utils.findRequiredViewAsType(source, R.id.tv_apply_locator, "field 'mTvApplyLocator'", TextView.class);
    target.mTvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'mTvApplyType'", TextView.class);
    target.mTvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'mTvSplit'", TextView.class);
    target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
    target.mTvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'mTvApplyStatus'", TextView.class);
    target.mLayoutReceiveTime = Utils.findRequiredView(source, R.id.layout_receive_time, "field 'mLayoutReceiveTime'");
    target.mTvReceiveTime = Utils.findRequiredViewAsType(source, R.id.tv_receive_time, "field 'mTvReceiveTime'", TextView.class);
    target.mTvLabelLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_locator, "field 'mTvLabelLocator'", TextView.class);
    target.mTvApplyDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_apply_defective_locator, "field 'mTvApplyDefectiveLocator'", TextView.class);
    target.mLayoutDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator'", LinearLayout.class);
    target.mLayoutStockInLocator = Utils.findRequiredViewAsType(source, R.id.layout_stock_in_locator, "field 'mLayoutStockInLocator'", LinearLayout.class);
    target.mTvLabelDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_label_defective_locator, "field 'mTvLabelDefectiveLocator'", TextView.class);
    target.mLayoutPictures = Utils.findRequiredViewAsType(source, R.id.layout_pictures, "field 'mLayoutPictures'", RelativeLayout.class);
    target.mTvPictures = Utils.findRequiredViewAsType(source, R.id.tv_pictures, "field 'mTvPictures'", TextView.class);
  }

  @Override
  public void unbind() {
    StockInDetailAdapter.ApplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw instead of touching a holder whose views
    // are already released.
    this.target = null;

    target.mTvExtApplyCode = null;
    target.mLayoutLocator = null;
    target.mTvApplyLocator = null;
    target.mTvApplyType = null;
    target.mTvSplit = null;
    target.mTvOwner = null;
    target.mTvApplyStatus = null;
    target.mLayoutReceiveTime = null;
    target.mTvReceiveTime = null;
    target.mTvLabelLocator = null;
    target.mTvApplyDefectiveLocator = null;
    target.mLayoutDefectiveLocator = null;
    target.mLayoutStockInLocator = null;
    target.mTvLabelDefectiveLocator = null;
    target.mLayoutPictures = null;
    target.mTvPictures = null;
  }
}
