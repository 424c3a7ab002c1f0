/*
 * Binds every view of a plain stock-in detail row to the matching ViewHolder field when the row is
 * built, and sets each one back to null on unbind. Lookups happen once, in the constructor, so a
 * layout missing any of these ids fails right away instead of at first use. Unbind is single-use:
 * it clears its own target reference first and throws if called again.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PackBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PackBoxAdapter.ViewHolder target;

  public PackBoxAdapter$ViewHolder_ViewBinding(PackBoxAdapter.ViewHolder target, View source) {
    this.target = target;

    // The three container fields are declared as plain View, so findRequiredView is enough; the
    // other fields go through findRequiredViewAsType, which also checks the view's class. The
    // quoted field name appears in the error raised when an id is missing.
    target.mLayoutStockIn = Utils.findRequiredView(source, R.id.mLayoutStockIn, "field 'mLayoutStockIn'");
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.mTvNo, "field 'mTvNo'", TextView.class);
    target.mTvBarCode = Utils.findRequiredViewAsType(source, R.id.mTvBarCode, "field 'mTvBarCode'", TextView.class);
    target.mIvSku = Utils.findRequiredViewAsType(source, R.id.mIvSku, "field 'mIvSku'", ImageView.class);
    target.mTvSkuCode = Utils.findRequiredViewAsType(source, R.id.mTvSkuCode, "field 'mTvSkuCode'", TextView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.mTvGoodsName, "field 'mTvGoodsName'", TextView.class);
    target.mTvSkuValue = Utils.findRequiredViewAsType(source, R.id.mTvSkuValue, "field 'mTvSkuValue'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.mTvTotalNum, "field 'mTvTotalNum'", TextView.class);
    target.mTvReceivedNum = Utils.findRequiredViewAsType(source, R.id.mTvReceivedNum, "field 'mTvReceivedNum'", TextView.class);
    target.mTvBalanceNum = Utils.findRequiredViewAsType(source, R.id.mTvBalanceNum, "field 'mTvBalanceNum'", TextView.class);
    target.mLayoutStockNum = Utils.findRequiredView(source, R.id.mLayoutStockNum, "field 'mLayoutStockNum'");
    target.mTvStockNum = Utils.findRequiredViewAsType(source, R.id.mTvStockNum, "field 'mTvStockNum'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.mTvUnit, "field 'mTvUnit'", TextView.class);
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.mLayoutOperate, "field 'mLayoutOperate'");
  }

  @Override
  public void unbind() {
    PackBoxAdapter.ViewHolder target = this.target;
    // Nulling the target first makes any repeated unbind hit the exception above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every view field of the holder is null, so code that touches them
    // later gets a NullPointerException.
    target.mLayoutStockIn = null;
    target.mTvNo = null;
    target.mTvBarCode = null;
    target.mIvSku = null;
    target.mTvSkuCode = null;
    target.mTvGoodsName = null;
    target.mTvSkuValue = null;
    target.mTvTotalNum = null;
    target.mTvReceivedNum = null;
    target.mTvBalanceNum = null;
    target.mLayoutStockNum = null;
    target.mTvStockNum = null;
    target.mTvUnit = null;
    target.mLayoutOperate = null;
  }
}
