/*
 * Binds fields of an ExceptionOverChargeActivity to views found by resource id under a source
 * view, and attaches debounced click listeners: the left layout calls back() and the right layout
 * calls config(). The constructor does every lookup and wiring in one pass. unbind() nulls each
 * bound field, detaches both listeners and clears the target, so a second unbind() throws
 * IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ExceptionOverChargeActivity_ViewBinding implements Unbinder {
    private ExceptionOverChargeActivity target;

    /**
     * Kept apart from target.mLayoutLeft because unbind() nulls the target's fields before it
     * detaches the click listeners through these two fields.
     */
    private View viewLayoutLeft;

    private View viewLayoutRight;

    public ExceptionOverChargeActivity_ViewBinding(final ExceptionOverChargeActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The description names the field and the method; Utils uses it in the exception it throws
        // when the id is missing under source.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'config'");
        target.mLayoutRight = view;
        viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.config();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        target.mRvExceptionList = Utils.findRequiredViewAsType(source, R.id.rv_exception_list, "field 'mRvExceptionList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExceptionOverChargeActivity target = this.target;
        // Clearing target marks the binding as spent, while the local copy is still used to null
        // the fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSummary = null;
        target.mRvExceptionList = null;

        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
    }
}
