/*
 * Binds a MaterialViewHolder to its row view: the constructor finds the locator and quantity text
 * views by id and stores them in the holder, and unbind later sets both fields back to null. The
 * stored target works as a one-shot flag, so a second unbind throws.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class InvFastProcessDetailLocatorAdapter$MaterialViewHolder_ViewBinding implements Unbinder {
    private InvFastProcessDetailLocatorAdapter.MaterialViewHolder target;

    @UiThread
    public InvFastProcessDetailLocatorAdapter$MaterialViewHolder_ViewBinding(InvFastProcessDetailLocatorAdapter.MaterialViewHolder target,
                                                                             View source) {
        this.target = target;
        
        // Both lookups fail if the row layout lacks the id or the view found there is not a
        // TextView.
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvFastProcessDetailLocatorAdapter.MaterialViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        
        target.mTvLocator = null;
        target.mTvNum = null;
    }
}
