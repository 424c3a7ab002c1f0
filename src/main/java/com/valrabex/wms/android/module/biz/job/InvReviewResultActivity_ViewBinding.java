/*
 * Fills the activity's toolbar, title, locator, summary and list views from its content view. It
 * also connects the left area to back() and the right area to submit(). Each clickable view is
 * kept in its own field so that unbind can detach its listener after clearing every view field.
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

/**
 * Binds the views and wires the handlers; unbind() clears them again.
 */
public class InvReviewResultActivity_ViewBinding implements Unbinder {
    private InvReviewResultActivity target;

    private View viewBack;
    private View viewSubmit;

    public InvReviewResultActivity_ViewBinding(final InvReviewResultActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is missing or the view has another type, so a layout
        // change surfaces at bind time rather than as a later null.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        target.mRvItemList = Utils.findRequiredViewAsType(source, R.id.rv_item_list, "field 'mRvItemList'", RecyclerView.class);
        // The left area is both stored as a field and given the back handler, which is why it is
        // looked up with findRequiredView and then cast.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        // Kept so unbind can remove the listener from this exact view.
        viewBack = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // double tap calls back() once rather than posting the finish event twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        // The right area is wired the same way to submit(), which itself does nothing outside
        // confirm mode.
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        InvReviewResultActivity target = this.target;
        // Unbinding twice throws because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvLocator = null;
        target.mTvSummary = null;
        target.mRvItemList = null;

        // Detaching the listeners stops the views from calling back() or submit() on an activity
        // whose fields are now null.
        viewBack.setOnClickListener(null);
        viewBack = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
