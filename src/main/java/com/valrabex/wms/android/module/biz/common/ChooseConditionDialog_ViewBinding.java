/*
 * Connects ChooseConditionDialog's title and wheel views to its fields, routes taps on the submit
 * view to submit(), and undoes both on unbind. Each lookup fails at bind time if the id is missing
 * or the view has the wrong type, and the error names the field. unbind clears the fields and the
 * listener, and throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.R;

public class ChooseConditionDialog_ViewBinding implements Unbinder {

  private ChooseConditionDialog target;

  private View submitView;

  public ChooseConditionDialog_ViewBinding(ChooseConditionDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLoopCondition = Utils.findRequiredViewAsType(source, R.id.loop_condition, "field 'mLoopCondition'", LoopView.class);

    submitView = Utils.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    // Debounced, so repeat taps that arrive before the first click is handled do not call submit
    // twice.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseConditionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mLoopCondition = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }

}
