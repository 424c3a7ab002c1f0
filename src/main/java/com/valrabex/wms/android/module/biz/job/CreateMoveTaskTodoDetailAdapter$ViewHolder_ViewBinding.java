/*
 * Connects a CreateMoveTaskTodoDetailAdapter row holder to its item view: the constructor looks up
 * two required views inside source by number, casts them and stores them on the holder, and unbind
 * later drops those references again.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class CreateMoveTaskTodoDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreateMoveTaskTodoDetailAdapter.ViewHolder target;

  public CreateMoveTaskTodoDetailAdapter$ViewHolder_ViewBinding(
      CreateMoveTaskTodoDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mGoodsCardView = Utils.findRequiredViewAsType(source, 2131296713, "field 'mGoodsCardView'", GoodsCardView.class);
    target.mLayoutOperate = Utils.findRequiredViewAsType(source, 2131296785, "field 'mLayoutOperate'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CreateMoveTaskTodoDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the check above and throws
    // instead of running twice.
    this.target = null;

    target.mGoodsCardView = null;
    target.mLayoutOperate = null;
  }
}
