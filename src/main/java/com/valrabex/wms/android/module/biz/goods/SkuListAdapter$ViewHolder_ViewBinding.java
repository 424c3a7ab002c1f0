/*
 * Binds the six views of a SKU list row to the fields of SkuListAdapter.ViewHolder, then clears
 * them again. The constructor looks up each view by id in the row and casts it, failing if a view
 * is missing or of another type. unbind sets every field to null once, and calling it a second
 * time throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SkuListAdapter.ViewHolder target;

  public SkuListAdapter$ViewHolder_ViewBinding(SkuListAdapter.ViewHolder target, View source) {
    this.target = target;
    // The quoted text names the field in the error raised when the view is missing.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mIvSku = Utils.findRequiredViewAsType(source, R.id.iv_sku, "field 'mIvSku'", ImageView.class);
    target.mTvSkuCode = Utils.findRequiredViewAsType(source, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
    target.mTvSkuValue = Utils.findRequiredViewAsType(source, R.id.tv_sku_value, "field 'mTvSkuValue'", TextView.class);
    target.mTvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'mTvBarCode'", TextView.class);
  }

  @Override
  public void unbind() {
    SkuListAdapter.ViewHolder target = this.target;
    // Because this.target is nulled right after this check, unbind works once and any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvGoodsName = null;
    target.mIvSku = null;
    target.mTvSkuCode = null;
    target.mTvSkuValue = null;
    target.mTvBarCode = null;
  }
}
