/*
 * Wires the views of one process task row into the adapter's view holder and clears them again.
 * The constructor looks up each required view under source by id and stores it in the matching
 * holder field. unbind nulls the same fields, so the holder stops keeping the row's views. The
 * constructor must run before the holder's fields are read, and unbind may run at most once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ProcessTaskListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProcessTaskListAdapter.ViewHolder target;

  public ProcessTaskListAdapter$ViewHolder_ViewBinding(ProcessTaskListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from source or the view is not of the named type;
    // the quoted text names the field in that error.
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvBillNum = Utils.findRequiredViewAsType(source, R.id.tv_bill_num, "field 'mTvBillNum'", TextView.class);
    target.mTvProductKinds = Utils.findRequiredViewAsType(source, R.id.tv_product_kinds, "field 'mTvProductKinds'", TextView.class);
    target.mLayoutTaskInfo = Utils.findRequiredViewAsType(source, R.id.layout_task_info, "field 'mLayoutTaskInfo'", LinearLayout.class);
    target.mTvProcessType = Utils.findRequiredViewAsType(source, R.id.tv_process_type, "field 'mTvProcessType'", TextView.class);
    target.mTvTotalProductNum = Utils.findRequiredViewAsType(source, R.id.tv_total_product_num, "field 'mTvTotalProductNum'", TextView.class);
    target.mTvTotalNumToPick = Utils.findRequiredViewAsType(source, R.id.tv_total_num_to_pick, "field 'mTvTotalNumToPick'", TextView.class);
    target.mLayoutPickNum = Utils.findRequiredViewAsType(source, R.id.layout_pick_num, "field 'mLayoutPickNum'", LinearLayout.class);
    target.mLayoutPickProgress = Utils.findRequiredViewAsType(source, R.id.layout_pick_progress, "field 'mLayoutPickProgress'", LinearLayout.class);
    target.mTvProcessStatus = Utils.findRequiredViewAsType(source, R.id.tv_process_status, "field 'mTvProcessStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ProcessTaskListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the binding can be used only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvBillNum = null;
    target.mTvProductKinds = null;
    target.mLayoutTaskInfo = null;
    target.mTvProcessType = null;
    target.mTvTotalProductNum = null;
    target.mTvTotalNumToPick = null;
    target.mLayoutPickNum = null;
    target.mLayoutPickProgress = null;
    target.mTvProcessStatus = null;
  }
}
