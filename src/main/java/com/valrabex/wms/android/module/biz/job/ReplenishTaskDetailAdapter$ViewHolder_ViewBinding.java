/*
 * Fills a replenish detail row's view holder fields from its item view, and nulls them again on
 * unbind, throwing if unbind runs twice.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class ReplenishTaskDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReplenishTaskDetailAdapter.ViewHolder target;

  public ReplenishTaskDetailAdapter$ViewHolder_ViewBinding(ReplenishTaskDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    // Bound as a plain View because the adapter only reads and sets its layout width to size the
    // swipe area.
    target.mLayoutOperate = Utils.findRequiredView(source, 2131296785, "field 'mLayoutOperate'");
    target.mTvOperate = Utils.findRequiredViewAsType(source, 2131297707, "field 'mTvOperate'", TextView.class);
    target.mTvSameLocator = Utils.findRequiredViewAsType(source, 2131297799, "field 'mTvSameLocator'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplenishTaskDetailAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first turns any repeated unbind into the IllegalStateException above.
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
    target.mTvOperate = null;
    target.mTvSameLocator = null;
  }
}
