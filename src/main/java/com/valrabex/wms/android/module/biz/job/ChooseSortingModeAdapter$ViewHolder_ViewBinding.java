/*
 * Butter Knife binding for one row holder of ChooseSortingModeAdapter: the constructor fills the
 * holder's toggle icon and two text fields from the row view, and unbind clears them.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ChooseSortingModeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChooseSortingModeAdapter.ViewHolder target;

    public ChooseSortingModeAdapter$ViewHolder_ViewBinding(ChooseSortingModeAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id, with the quoted field name in the
        // message.
        target.mIvToggle = Utils.findRequiredViewAsType(source, R.id.iv_toggle, "field 'mIvToggle'", ImageView.class);
        target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
        target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
    }

    @Override
    public void unbind() {
        ChooseSortingModeAdapter.ViewHolder target = this.target;
        if (target == null) {
            // Only one unbind is allowed; target is null after the first.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mIvToggle = null;
        target.mTvUseMode = null;
        target.mTvMode = null;
    }
}
