/*
 * Connects BulkPackageProduceBatchActivity to its layout: the constructor finds each required view
 * under source and stores it in the activity's fields, and unbind clears them again. Two views
 * carry click handlers: the back area calls back and the SKU image calls viewPicture. These two
 * views are also held here so unbind can remove their listeners. No handler is attached to the box
 * image or the list, and unbind may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BulkPackageProduceBatchActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the binding has been released.
   */
  private BulkPackageProduceBatchActivity target;

  private View layoutLeftView;

  private View ivSkuView;

  public BulkPackageProduceBatchActivity_ViewBinding(final BulkPackageProduceBatchActivity target, View source) {
    this.target = target;

    View view;
    // A view id absent from source makes the matching findRequired call throw, with the quoted
    // text naming the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // fast double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutSku = Utils.findRequiredView(source, R.id.layout_sku, "field 'mLayoutSku'");
    // Looked up untyped so the plain reference can keep the listener, then checked and cast to
    // ImageView for the field.
    view = Utils.findRequiredView(source, R.id.iv_sku, "field 'mIvSku' and method 'viewPicture'");
    target.mIvSku = Utils.castView(view, R.id.iv_sku, "field 'mIvSku'", ImageView.class);
    ivSkuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.viewPicture();
      }
    });
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvSkuCode = Utils.findRequiredViewAsType(source, R.id.tv_sku_code, "field 'mTvSkuCode'", TextView.class);
    target.mTvBarCode = Utils.findRequiredViewAsType(source, R.id.tv_bar_code, "field 'mTvBarCode'", TextView.class);
    target.mTvSkuValue = Utils.findRequiredViewAsType(source, R.id.tv_sku_value, "field 'mTvSkuValue'", TextView.class);
    target.mLayoutBox = Utils.findRequiredView(source, R.id.layout_box, "field 'mLayoutBox'");
    target.mIvBox = Utils.findRequiredViewAsType(source, R.id.iv_box, "field 'mIvBox'", ImageView.class);
    target.mIvBoxType = Utils.findRequiredViewAsType(source, R.id.iv_box_type, "field 'mIvBoxType'", ImageView.class);
    target.mTvBoxCode = Utils.findRequiredViewAsType(source, R.id.tv_box_code, "field 'mTvBoxCode'", TextView.class);
    target.mTvSkuType = Utils.findRequiredViewAsType(source, R.id.tv_sku_type, "field 'mTvSkuType'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mRvProduceBatchList = Utils.findRequiredViewAsType(source, R.id.rv_produce_batch_list, "field 'mRvProduceBatchList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BulkPackageProduceBatchActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mLayoutSku = null;
    target.mIvSku = null;
    target.mTvGoodsName = null;
    target.mTvSkuCode = null;
    target.mTvBarCode = null;
    target.mTvSkuValue = null;
    target.mLayoutBox = null;
    target.mIvBox = null;
    target.mIvBoxType = null;
    target.mTvBoxCode = null;
    target.mTvSkuType = null;
    target.mTvSkuNum = null;
    target.mRvProduceBatchList = null;

    // The listeners capture the activity, so they are detached along with the field references.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    ivSkuView.setOnClickListener(null);
    ivSkuView = null;
  }
}
