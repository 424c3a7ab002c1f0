/*
 * Adds the filter click binding on top of the base page binding: the constructor lets the
 * superclass bind the shared views first and then routes layout_right clicks to filter().
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity_ViewBinding;

public class PickSeedSelectTaskActivity_ViewBinding extends CommonQueryByPageActivity_ViewBinding {
  private PickSeedSelectTaskActivity target;

  private View viewLayoutRight;

  public PickSeedSelectTaskActivity_ViewBinding(final PickSeedSelectTaskActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout_right, "method 'filter'");
    viewLayoutRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.filter();
      }
    });
  }

  @Override
  public void unbind() {
    PickSeedSelectTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaches this class's own listener first, before the base binding releases its views.
    viewLayoutRight.setOnClickListener(null);
    viewLayoutRight = null;

    // Runs after the local cleanup; the null check above stops a second call before it reaches the
    // superclass.
    super.unbind();
  }
}
