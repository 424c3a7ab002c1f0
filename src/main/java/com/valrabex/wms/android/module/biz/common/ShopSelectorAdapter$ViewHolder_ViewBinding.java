/*
 * Fills a ShopSelectorAdapter.ViewHolder's four row views from the inflated row by id. Each lookup
 * throws if the view is missing or of the wrong type. unbind nulls the fields and may be called
 * only once.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ShopSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShopSelectorAdapter.ViewHolder target;

  public ShopSelectorAdapter$ViewHolder_ViewBinding(ShopSelectorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'mIvSelect'", ImageView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'mTvShop'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopSelectorAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSelect = null;
    target.mTvNo = null;
    target.mTvShop = null;
    target.mTvType = null;
  }
}
