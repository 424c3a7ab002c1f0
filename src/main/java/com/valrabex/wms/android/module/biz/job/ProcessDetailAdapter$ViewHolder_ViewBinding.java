/*
 * Looks up the single GoodsCardView of a process detail row and stores it in the holder, failing
 * if it is missing or of another type. unbind nulls it and throws on a second call.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;

/**
 * 加工作业详情条目视图绑定
 *
 * @see ProcessDetailAdapter.ViewHolder
 */
public class ProcessDetailAdapter$ViewHolder_ViewBinding implements Unbinder {

  private ProcessDetailAdapter.ViewHolder target;

  public ProcessDetailAdapter$ViewHolder_ViewBinding(ProcessDetailAdapter.ViewHolder target,
                                                     View source) {
    this.target = target;
    target.mGoodsCardView = Utils.findRequiredViewAsType(source, R.id.detail_store_process, "field 'mGoodsCardView'",
        GoodsCardView.class);
  }

  @Override
  public void unbind() {
    ProcessDetailAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mGoodsCardView = null;
  }
}
