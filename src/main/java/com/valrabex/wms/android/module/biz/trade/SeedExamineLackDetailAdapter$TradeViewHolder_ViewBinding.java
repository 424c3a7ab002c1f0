/*
 * Fills a TradeViewHolder's fields from its item view by id. These cover the row number, trade
 * number, total and examined labels and values, position text, toggle icon, operate panel, and the
 * report and split actions. unbind nulls each field and forgets the target, throwing if the
 * bindings were already cleared.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SeedExamineLackDetailAdapter$TradeViewHolder_ViewBinding implements Unbinder {
  private SeedExamineLackDetailAdapter.TradeViewHolder target;

  public SeedExamineLackDetailAdapter$TradeViewHolder_ViewBinding(SeedExamineLackDetailAdapter.TradeViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row layout or the view has a different type,
    // so layout mismatches surface as soon as the holder is created.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvTradeNo = Utils.findRequiredViewAsType(source, R.id.tv_trade_no, "field 'mTvTradeNo'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvLabelExaminedNum = Utils.findRequiredViewAsType(source, R.id.tv_label_examined_num, "field 'mTvLabelExaminedNum'", TextView.class);
    target.mTvExaminedNum = Utils.findRequiredViewAsType(source, R.id.tv_examined_num, "field 'mTvExaminedNum'", TextView.class);
    target.mTvTradePosition = Utils.findRequiredViewAsType(source, R.id.tv_trade_position, "field 'mTvTradePosition'", TextView.class);
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
    // The operate panel is looked up without a type check because the holder declares it as a
    // plain View. The adapter reads and resizes its layout params.
    target.mLayoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'mLayoutOperate'");
    target.mTvLackReport = Utils.findRequiredViewAsType(source, R.id.tv_lack_report, "field 'mTvLackReport'", TextView.class);
    target.mTvLackSplit = Utils.findRequiredViewAsType(source, R.id.tv_lack_split, "field 'mTvLackSplit'", TextView.class);
  }

  @Override
  public void unbind() {
    SeedExamineLackDetailAdapter.TradeViewHolder target = this.target;
    // The null check makes a repeated unbind fail instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvTradeNo = null;
    target.mTvLabelTotalNum = null;
    target.mTvTotalNum = null;
    target.mTvLabelExaminedNum = null;
    target.mTvExaminedNum = null;
    target.mTvTradePosition = null;
    target.mIvToggle = null;
    target.mLayoutOperate = null;
    target.mTvLackReport = null;
    target.mTvLackSplit = null;
  }
}
