/*
 * Adds the filter button binding for PrePackageTaskTodoActivity on top of the base screen's
 * bindings. Clicks reach filterCondition through a debouncing listener. unbind releases this
 * class's references before the base bindings, and it throws if called twice.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity_ViewBinding;

/**
 * 预包装作业视图绑定
 *
 * @see PrePackageTaskTodoActivity
 */
public class PrePackageTaskTodoActivity_ViewBinding extends CommonQueryByPageActivity_ViewBinding {

  private PrePackageTaskTodoActivity target4;

  private View filterButton;

  public PrePackageTaskTodoActivity_ViewBinding(final PrePackageTaskTodoActivity target, View source) {
    super(target, source);
    this.target4 = target;
    // The lookup fails at construction if the layout has no button_filter_condition view.
    this.filterButton = Utils.findRequiredView(source, R.id.button_filter_condition, "method 'filterCondition'");
    this.filterButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.filterCondition();
      }
    });
  }

  @Override
  public void unbind() {
    // target4 being null is the marker that bindings were already released.
    if (this.target4 == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target4 = null;

    this.filterButton.setOnClickListener(null);
    this.filterButton = null;
    super.unbind();
  }
}
