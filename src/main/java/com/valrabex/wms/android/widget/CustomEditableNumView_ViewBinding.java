/*
 * Connects a CustomEditableNumView to the views inside its inflated layout. The constructor finds
 * the minus layout, the number field and the plus layout by id and stores them in the target's
 * fields. Clicks on both layouts are passed to target.onClick through DebouncingOnClickListener,
 * which filters out rapid repeat clicks. unbind clears those fields and removes the click
 * listeners again.
 */
package com.valrabex.wms.android.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class CustomEditableNumView_ViewBinding implements Unbinder {
  private CustomEditableNumView target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View minusView;
  private View plusView;

  public CustomEditableNumView_ViewBinding(final CustomEditableNumView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the description string, if the layout has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.layout_minus, "field 'mLayoutMinus' and method 'onClick'");
    target.mLayoutMinus = Utils.castView(view, R.id.layout_minus, "field 'mLayoutMinus'",
        RelativeLayout.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'mEtNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.layout_plus, "field 'mLayoutPlus' and method 'onClick'");
    target.mLayoutPlus = Utils.castView(view, R.id.layout_plus, "field 'mLayoutPlus'",
        RelativeLayout.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * A second call throws because target was set to null by the first.
   */
  @Override
  public void unbind() {
    CustomEditableNumView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mLayoutMinus = null;
    target.mEtNum = null;
    target.mLayoutPlus = null;

    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
  }
}
