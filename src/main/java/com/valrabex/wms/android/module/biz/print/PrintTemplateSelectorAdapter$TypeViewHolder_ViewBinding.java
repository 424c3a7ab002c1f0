/*
 * Binds the toggle icon, type label and current-template label of a type header holder from its
 * item view, and sets all three back to null on unbind.
 */
package com.valrabex.wms.android.module.biz.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrintTemplateSelectorAdapter$TypeViewHolder_ViewBinding implements Unbinder {
  private PrintTemplateSelectorAdapter.TypeViewHolder target;

  public PrintTemplateSelectorAdapter$TypeViewHolder_ViewBinding(PrintTemplateSelectorAdapter.TypeViewHolder target,
                                                                 View source) {
    this.target = target;
    // A missing view, or one of the wrong class, makes the lookup throw, so the holder is never
    // left with a null field after construction.
    target.mIvToggle = Utils.findRequiredViewAsType(source, 2131296593, "field 'mIvToggle'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, 2131297901, "field 'mTvType'", TextView.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, 2131297360, "field 'mTvCurrent'", TextView.class);
  }

  @Override
  public void unbind() {
    PrintTemplateSelectorAdapter.TypeViewHolder target = this.target;
    // Only one unbind is allowed: target is cleared on the first call, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mIvToggle = null;
    target.mTvType = null;
    target.mTvCurrent = null;
  }
}
