/*
 * Binds a ProductViewHolder to its row view by finding the locator text view by id and storing it
 * in the holder; unbind clears that field again.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class InvFastProcessDetailLocatorAdapter$ProductViewHolder_ViewBinding implements Unbinder {
    private InvFastProcessDetailLocatorAdapter.ProductViewHolder target;

    @UiThread
    public InvFastProcessDetailLocatorAdapter$ProductViewHolder_ViewBinding(InvFastProcessDetailLocatorAdapter.ProductViewHolder target,
                                                                            View source) {
        this.target = target;
        
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvFastProcessDetailLocatorAdapter.ProductViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before clearing the field makes any later unbind call hit the check above
        // and throw, so the binding is released only once.
        this.target = null;
        
        target.mTvLocator = null;
    }
}
