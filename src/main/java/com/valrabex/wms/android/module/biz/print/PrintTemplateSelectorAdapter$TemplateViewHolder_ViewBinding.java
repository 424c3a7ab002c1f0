/*
 * Binds the number and name TextViews of a template row holder from its item view, and sets them
 * back to null on unbind.
 */
package com.valrabex.wms.android.module.biz.print;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrintTemplateSelectorAdapter$TemplateViewHolder_ViewBinding implements Unbinder {
  private PrintTemplateSelectorAdapter.TemplateViewHolder target;

  public PrintTemplateSelectorAdapter$TemplateViewHolder_ViewBinding(PrintTemplateSelectorAdapter.TemplateViewHolder target,
                                                                     View source) {
    this.target = target;
    // Each lookup throws if the view is missing or is not a TextView, so construction fails rather
    // than leaving a field null.
    target.mTvNo = Utils.findRequiredViewAsType(source, 2131297697, "field 'mTvNo'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, 2131297693, "field 'mTvName'", TextView.class);
  }

  @Override
  public void unbind() {
    PrintTemplateSelectorAdapter.TemplateViewHolder target = this.target;
    // Unbinding may happen only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTvNo = null;
    target.mTvName = null;
  }
}
