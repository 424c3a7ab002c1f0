/*
 * Binds PickProgressActivity's toolbar, back area, icon, title and detail list from its layout and
 * routes back-area clicks to back(); unbind clears them. Only the back area gets a listener, so
 * only it is also kept in backClickView.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PickProgressActivity_ViewBinding implements Unbinder {

    private PickProgressActivity target;
    private View backClickView;

    public PickProgressActivity_ViewBinding(final PickProgressActivity target, View view) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // A missing layout_left view throws, with this description in the message.
        View backView = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = backView;
        backClickView = backView;
        // The debounced listener drops repeat taps until the main thread re-enables clicks.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils
                .findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils
                .findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvDetailList = Utils
                .findRequiredViewAsType(view, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PickProgressActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw at the check above.
        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mRvDetailList = null;
        // Removing the listener stops the view from holding a reference to the activity through
        // it.
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
