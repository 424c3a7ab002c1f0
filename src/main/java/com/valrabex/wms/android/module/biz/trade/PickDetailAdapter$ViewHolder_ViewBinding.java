/*
 * Binds the goods card field of a PickDetailAdapter.ViewHolder to its view in the item layout, and
 * clears that field again on unbind.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class PickDetailAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private PickDetailAdapter.ViewHolder target;
  
  public PickDetailAdapter$ViewHolder_ViewBinding(PickDetailAdapter.ViewHolder holder, View source)
  {
    this.target = holder;
    holder.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
  }
  
  @Override
  public void unbind()
  {
    PickDetailAdapter.ViewHolder holder = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (holder != null)
    {
      this.target = null;
      holder.mGoodsCardView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
