/*
 * Assigns the fifteen views of one produce-batch row to the fields of an
 * ExamineProduceBatchAdapter.ViewHolder, and clears them on unbind. The ViewHolder constructor's
 * ButterKnife.bind call uses this class, which ButterKnife finds by the holder's nested class name
 * followed by _ViewBinding. Every lookup uses a required-view call, so a layout missing any of
 * these ids fails at bind time rather than on first use. No listeners are attached here; the
 * adapter sets its click listeners itself. unbind works only once and throws IllegalStateException
 * on a repeat call.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ExamineProduceBatchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExamineProduceBatchAdapter.ViewHolder target;

  public ExamineProduceBatchAdapter$ViewHolder_ViewBinding(ExamineProduceBatchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The row container, the ext-prop block and the examine-num block are bound as plain View
    // because the adapter only changes their background, visibility, tag and click listener.
    target.mLayoutProduceBatch = Utils.findRequiredView(source, R.id.layout_produce_batch, "field 'mLayoutProduceBatch'");
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvProduceBatchSn = Utils.findRequiredViewAsType(source, R.id.tv_produce_batch_sn, "field 'mTvProduceBatchSn'", TextView.class);
    target.mTvProduceDate = Utils.findRequiredViewAsType(source, R.id.tv_produce_date, "field 'mTvProduceDate'", TextView.class);
    target.mTvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'mTvExpireDate'", TextView.class);
    // Wraps mTvExtProp so the adapter can hide the whole block, not just the text, when a batch
    // has no custom properties.
    target.mLayoutExtProp = Utils.findRequiredView(source, R.id.layout_ext_prop, "field 'mLayoutExtProp'");
    target.mTvExtProp = Utils.findRequiredViewAsType(source, R.id.tv_ext_prop, "field 'mTvExtProp'", TextView.class);
    target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvLabelBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_label_balance_num, "field 'mTvLabelBalanceNum'", TextView.class);
    target.mTvBalanceNum = Utils.findRequiredViewAsType(source, R.id.tv_balance_num, "field 'mTvBalanceNum'", TextView.class);
    // This block also carries the adapter's click listener and the batch tag, so it must stay a
    // clickable view in the layout.
    target.mLayoutExamineNum = Utils.findRequiredView(source, R.id.layout_examine_num, "field 'mLayoutExamineNum'");
    target.mTvExamineNum = Utils.findRequiredViewAsType(source, R.id.tv_examine_num, "field 'mTvExamineNum'", TextView.class);
    target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mIvSelected'", ImageView.class);
    target.mIvCompleted = Utils.findRequiredViewAsType(source, R.id.iv_completed, "field 'mIvCompleted'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExamineProduceBatchAdapter.ViewHolder target = this.target;
    // Once target is null, every later unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutProduceBatch = null;
    target.mTvNo = null;
    target.mTvProduceBatchSn = null;
    target.mTvProduceDate = null;
    target.mTvExpireDate = null;
    target.mLayoutExtProp = null;
    target.mTvExtProp = null;
    target.mTvLabelTotalNum = null;
    target.mTvTotalNum = null;
    target.mTvLabelBalanceNum = null;
    target.mTvBalanceNum = null;
    target.mLayoutExamineNum = null;
    target.mTvExamineNum = null;
    target.mIvSelected = null;
    target.mIvCompleted = null;
  }
}
