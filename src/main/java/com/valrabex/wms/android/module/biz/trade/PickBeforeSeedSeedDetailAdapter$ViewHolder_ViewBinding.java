/*
 * Fills a detail row holder's goods card and copy-button fields from the row view, and clears them
 * once on unbind.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

public class PickBeforeSeedSeedDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PickBeforeSeedSeedDetailAdapter.ViewHolder target;

  @UiThread
  public PickBeforeSeedSeedDetailAdapter$ViewHolder_ViewBinding(PickBeforeSeedSeedDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both ids are required; a missing or mistyped view throws here, not later at bind time.
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mTvCopyDetailCode = Utils.findRequiredViewAsType(source, R.id.tv_copy_detail_code, "field 'mTvCopyDetailCode'", TextView.class);
  }

  @Override
  public void unbind() {
    PickBeforeSeedSeedDetailAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // A second unbind throws because the target is nulled first.
    this.target = null;
    target.mGoodsCardView = null;
    target.mTvCopyDetailCode = null;
  }
}
