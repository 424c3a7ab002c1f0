/*
 * Fills the six row views of a MoveTaskTodoAdapter.ViewHolder from an inflated item view and sets
 * them back to null in unbind. ButterKnife.bind, called in the holder's constructor, reaches this
 * class, and onBindViewHolder depends on every field being set before it runs.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class MoveTaskTodoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoveTaskTodoAdapter.ViewHolder target;

  public MoveTaskTodoAdapter$ViewHolder_ViewBinding(MoveTaskTodoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if item_move_task_todo lacks the id, so a missing row view fails when the
    // holder is created instead of later during binding.
    target.mTvSN = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSN'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
    target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
    target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_source_area, "field 'mTvSourceArea'", TextView.class);
    target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
  }

  @Override
  public void unbind() {
    MoveTaskTodoAdapter.ViewHolder target = this.target;
    // unbind is allowed only once, and a second call throws because target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvSN = null;
    target.mTvStatus = null;
    target.mIvLevel = null;
    target.mTvTotalNum = null;
    target.mTvSourceArea = null;
    target.mTvTargetArea = null;
  }
}
