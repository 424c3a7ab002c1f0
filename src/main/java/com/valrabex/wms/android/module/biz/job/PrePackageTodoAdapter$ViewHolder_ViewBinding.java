/*
 * Looks up the four TextViews of a pre-package task row by id and stores them in the ViewHolder.
 * Construction fails if the layout lacks any of them. unbind nulls all four fields and throws on a
 * second call.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * 预包装作业条目视图绑定
 *
 * @see PrePackageTodoAdapter.ViewHolder
 */
public class PrePackageTodoAdapter$ViewHolder_ViewBinding implements Unbinder {

  private PrePackageTodoAdapter.ViewHolder target;

  public PrePackageTodoAdapter$ViewHolder_ViewBinding(PrePackageTodoAdapter.ViewHolder target,
                                                      View source) {
    this.target = target;
    // Each lookup also checks the view's type against TextView, so a mismatched layout fails at
    // bind time rather than at first use.
    target.mTvJobNo = Utils.findRequiredViewAsType(source, R.id.textview_task_no, "field 'mTvJobNo'",
        TextView.class);
    target.mTvTaskNum = Utils.findRequiredViewAsType(source, R.id.textview_task_num, "field 'mTvTaskNum'",
        TextView.class);
    target.mLabelPrePolicy = Utils.findRequiredViewAsType(source, R.id.label_pre_policy, "field 'mLabelPrePolicy'",
        TextView.class);
    target.mTvPrePolicy = Utils.findRequiredViewAsType(source, R.id.textview_pre_policy, "field 'mTvPrePolicy'",
        TextView.class);
  }

  @Override
  public void unbind() {
    PrePackageTodoAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder is cleared before the fields are nulled, so a repeated unbind call hits the
    // exception above.
    this.target = null;

    target.mTvJobNo = null;
    target.mTvTaskNum = null;
    target.mLabelPrePolicy = null;
    target.mTvPrePolicy = null;
  }
}
