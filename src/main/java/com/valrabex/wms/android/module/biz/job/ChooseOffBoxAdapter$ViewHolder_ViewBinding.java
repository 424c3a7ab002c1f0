/*
 * Looks up the goods card view by id for ChooseOffBoxAdapter's holder and clears the field on
 * unbind; a missing or wrongly typed view fails the lookup.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class ChooseOffBoxAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChooseOffBoxAdapter.ViewHolder target;

    public ChooseOffBoxAdapter$ViewHolder_ViewBinding(ChooseOffBoxAdapter.ViewHolder target, View source) {
      this.target = target;

      target.mGoodsCardView = butterknife.internal.Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
      ChooseOffBoxAdapter.ViewHolder target = this.target;
      // A second unbind throws because target is already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.mGoodsCardView = null;
    }
  }
