/*
 * Connects the produce-batch activity's annotated fields to views in its inflated layout and sends
 * clicks on the back area to back(). unbind nulls those fields and detaches the listener, and
 * calling it a second time throws.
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

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class PickBeforeSeedSeedProduceBatchActivity_ViewBinding implements Unbinder {

  /**
   * Cleared by unbind. A null value marks the bindings as already cleared.
   */
  private PickBeforeSeedSeedProduceBatchActivity target;

  /**
   * Kept separately so unbind can still detach the click listener after the target's own field has
   * been nulled.
   */
  private View layoutLeftView;

  public PickBeforeSeedSeedProduceBatchActivity_ViewBinding(final PickBeforeSeedSeedProduceBatchActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
    target.mLayoutLeft = view;
    layoutLeftView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.mIvLeft = Utils.findRequiredViewAsType(source,
        R.id.iv_left,"field 'mIvLeft'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source,
        R.id.tv_title,"field 'mTvTitle'", TextView.class);
    target.mRvProduceBatchList = Utils.findRequiredViewAsType(source,
        R.id.rv_list, "field 'mRvProduceBatchList'", RecyclerView.class);
    target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source,
        R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    PickBeforeSeedSeedProduceBatchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mToolbar = null;
    target.mLayoutLeft = null;
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mRvProduceBatchList = null;
    target.mLayoutGoodsCard = null;

    // Removing the listener releases the listener's reference to the old target.
    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
  }
}
