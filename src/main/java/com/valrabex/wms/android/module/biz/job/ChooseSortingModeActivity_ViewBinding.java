/*
 * Butter Knife view binding for ChooseSortingModeActivity. The constructor looks up each view by
 * id in the source view, stores it in the activity's fields, and routes clicks on the back area to
 * back() through a debouncing listener. unbind clears those fields and the listener, and it can
 * run only once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ChooseSortingModeActivity_ViewBinding implements Unbinder {

    private ChooseSortingModeActivity target;

    /**
     * Kept apart from the activity field so unbind can still detach the click listener after that
     * field is cleared.
     */
    private View layoutLeftView;

    public ChooseSortingModeActivity_ViewBinding(final ChooseSortingModeActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent; the quoted text names the field in that
        // error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvModeList = Utils.findRequiredViewAsType(source, R.id.rv_mode_list, "field 'mRvModeList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ChooseSortingModeActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mRvModeList = null;

        layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;
    }
}
