/*
 * Binds the review detail screen's toolbar, title, summary, locator field and list into its
 * activity, and routes clicks on the left layout to back(). unbind() nulls those fields and
 * removes the click listener. It throws on a second call.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Binds the views and wires the handlers; unbind() clears them again.
 */
public class InvReviewDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(); a null here makes a repeated unbind() throw.
     */
    private InvReviewDetailActivity target;

    /**
     * Kept so the back listener can be removed after the activity's mLayoutLeft is nulled.
     */
    private View viewBack;

    public InvReviewDetailActivity_ViewBinding(final InvReviewDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        // mEtLocatorCode must be an ExecutableEditText in the layout, or binding fails here with
        // the field named.
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        // One lookup serves both the field and the click handler, so the description names both.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        viewBack = view;
        // The debouncing listener keeps a quick double tap from calling back() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the activity's fields be nulled after this binding has dropped its
        // reference.
        InvReviewDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mTvSummary = null;
        target.mEtLocatorCode = null;
        target.mRvDetailList = null;

        // The listener captures the activity, so it is removed along with the fields.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
