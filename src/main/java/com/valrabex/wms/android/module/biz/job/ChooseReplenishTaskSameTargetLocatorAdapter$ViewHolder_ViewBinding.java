/*
 * Connects the one goods card view in each list row to its holder field; unbind nulls the field
 * and throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class ChooseReplenishTaskSameTargetLocatorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseReplenishTaskSameTargetLocatorAdapter.ViewHolder target;

  public ChooseReplenishTaskSameTargetLocatorAdapter$ViewHolder_ViewBinding(
      ChooseReplenishTaskSameTargetLocatorAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
  }

  @Override
  public void unbind() {
    ChooseReplenishTaskSameTargetLocatorAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mGoodsCardView = null;
  }
}
