/*
 * Binds the toggle icon and guide mode label of a GuideResultListAdapter header row to its
 * holder's fields by resource id, and clears them on unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class GuideResultListAdapter$ModeViewHolder_ViewBinding implements Unbinder {
  private GuideResultListAdapter.ModeViewHolder target;

  public GuideResultListAdapter$ModeViewHolder_ViewBinding(GuideResultListAdapter.ModeViewHolder target, View source) {
    this.target = target;

    // Each lookup fails immediately if the header layout lacks the id or the view has another
    // type.
    target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
    target.mTvGuideMode = Utils.findRequiredViewAsType(source, R.id.tv_guide_mode, "field 'mTvGuideMode'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideResultListAdapter.ModeViewHolder target = this.target;
    // Calling unbind twice throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToggle = null;
    target.mTvGuideMode = null;
  }
}
