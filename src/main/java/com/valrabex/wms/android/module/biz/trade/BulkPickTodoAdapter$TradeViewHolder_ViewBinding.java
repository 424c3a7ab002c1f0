/*
 * Binds the number, trade number, task total and toggle icon views of a trade header row onto a
 * BulkPickTodoAdapter.TradeViewHolder. unbind nulls those fields and can be called only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BulkPickTodoAdapter$TradeViewHolder_ViewBinding implements Unbinder {

  private BulkPickTodoAdapter.TradeViewHolder target;

  /**
   * Each lookup fails at once if the row lacks the id or the view has another type, so the row
   * layout must contain all four ids.
   */
  public BulkPickTodoAdapter$TradeViewHolder_ViewBinding(BulkPickTodoAdapter.TradeViewHolder target, View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvTaskTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_task_total_num, "field 'mTvTaskTotalNum'", TextView.class);
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
  }

  @Override
  public void unbind() {
    BulkPickTodoAdapter.TradeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvTradeNo = null;
    target.mTvTaskTotalNum = null;
    target.mIvToggle = null;
  }
}
