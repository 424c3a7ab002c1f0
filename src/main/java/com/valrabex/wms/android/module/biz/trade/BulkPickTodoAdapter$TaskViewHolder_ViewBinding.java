/*
 * Binds the seven text views of a pick task list row onto a BulkPickTodoAdapter.TaskViewHolder and
 * clears them again on unbind. Each lookup is by id within the row's view and fails at once if the
 * view is absent or not a TextView.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BulkPickTodoAdapter$TaskViewHolder_ViewBinding implements Unbinder {

  private BulkPickTodoAdapter.TaskViewHolder target;

  /**
   * Called with the holder and its inflated row. No listeners are attached here; row clicks are
   * set by the adapter instead.
   */
  public BulkPickTodoAdapter$TaskViewHolder_ViewBinding(BulkPickTodoAdapter.TaskViewHolder target, View source) {
    this.target = target;

    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvTaskNo = Utils.findRequiredViewAsType(source, R.id.tv_task_no, "field 'mTvTaskNo'", TextView.class);
    target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_sku_num, "field 'mTvSkuNum'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvLabelTaskOwner = Utils.findRequiredViewAsType(source, R.id.tv_label_task_owner, "field 'mTvLabelTaskOwner'", TextView.class);
    target.mTvTaskOwner = Utils.findRequiredViewAsType(source, R.id.tv_task_owner, "field 'mTvTaskOwner'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    BulkPickTodoAdapter.TaskViewHolder target = this.target;
    // unbind may run only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNo = null;
    target.mTvTaskNo = null;
    target.mTvSkuNum = null;
    target.mTvArea = null;
    target.mTvLabelTaskOwner = null;
    target.mTvTaskOwner = null;
    target.mTvStatus = null;
  }
}
