/*
 * Binds ChooseDateDialog's title and three wheel views to its fields, and routes taps on the
 * submit view to submit(). Each lookup fails at bind time if the id is missing or the view has the
 * wrong type, and the error names the field. unbind nulls the fields, detaches the click listener
 * and throws if the binding was already cleared.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.R;

public class ChooseDateDialog_ViewBinding implements Unbinder {

  private ChooseDateDialog target;

  private View submitView;

  public ChooseDateDialog_ViewBinding(ChooseDateDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLoopYear = Utils.findRequiredViewAsType(source, R.id.loop_year, "field 'mLoopYear'", LoopView.class);
    target.mLoopMonth = Utils.findRequiredViewAsType(source, R.id.loop_month, "field 'mLoopMonth'", LoopView.class);
    target.mLoopDay = Utils.findRequiredViewAsType(source, R.id.loop_day, "field 'mLoopDay'", LoopView.class);

    submitView = Utils.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    // Debounced, so further taps are dropped until the current click has been handled.
    submitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mLoopYear = null;
    target.mLoopMonth = null;
    target.mLoopDay = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }

}
