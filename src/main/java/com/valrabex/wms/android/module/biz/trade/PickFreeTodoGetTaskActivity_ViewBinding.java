/*
 * Hooks the pick mode row up to choosePickMode with a debounced click listener, on top of the
 * parent class's bindings, and removes that listener before the parent unbinds.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PickFreeTodoGetTaskActivity_ViewBinding extends AbstractPickTodoGetTaskActivity_ViewBinding {
  private PickFreeTodoGetTaskActivity activity;

  private View pickModeView;

  public PickFreeTodoGetTaskActivity_ViewBinding(final PickFreeTodoGetTaskActivity target, View source) {
    super(target, source);

    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_pick_mode, "method 'choosePickMode'");
    pickModeView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so the mode dialog is not asked to open
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePickMode();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because activity is cleared on the first.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity = null;

    pickModeView.setOnClickListener(null);
    pickModeView = null;

    super.unbind();
  }

}
