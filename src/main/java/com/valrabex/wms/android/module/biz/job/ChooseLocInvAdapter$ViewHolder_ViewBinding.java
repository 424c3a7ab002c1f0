/*
 * Binds the holder's goods card view from the item view by id and clears it again on unbind; a
 * missing or wrongly typed view fails the lookup.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class ChooseLocInvAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChooseLocInvAdapter.ViewHolder target;

    public ChooseLocInvAdapter$ViewHolder_ViewBinding(ChooseLocInvAdapter.ViewHolder target, View source) {
      this.target = target;

      target.mGoodsCardView = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
      ChooseLocInvAdapter.ViewHolder target = this.target;
      // Clearing target first makes a second unbind throw instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mGoodsCardView = null;
    }
  }
