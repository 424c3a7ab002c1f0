/*
 * Binds fields of an ExceptionStockInActivity to views found by resource id under a source view,
 * including the left text, the locator layout and its text. It attaches debounced click listeners:
 * the left layout calls back() and the right layout calls retry(). The constructor does every
 * lookup and wiring in one pass. unbind() nulls each bound field, detaches both listeners and
 * clears the target, so a second unbind() throws IllegalStateException.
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

public class ExceptionStockInActivity_ViewBinding implements Unbinder {
    private ExceptionStockInActivity target;

    /**
     * Kept apart from target.mLayoutLeft because unbind() nulls the target's fields before it
     * detaches the click listeners through these two fields.
     */
    private View viewLayoutLeft;

    private View viewLayoutRight;

    public ExceptionStockInActivity_ViewBinding(final ExceptionStockInActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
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
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The debounced listener ignores a click that follows another too closely, and retry()
        // itself also returns while loading is showing.
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'retry'");
        target.mLayoutRight = view;
        viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        // The untyped lookup is used because mLayoutLocator is declared as a plain View.
        target.mLayoutLocator = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator'");
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mRvExceptionList = Utils.findRequiredViewAsType(source, R.id.rv_exception_list, "field 'mRvExceptionList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExceptionStockInActivity target = this.target;
        // A null target means unbind() already ran; the local copy is used to null the fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSummary = null;
        target.mLayoutLocator = null;
        target.mTvLocator = null;
        target.mRvExceptionList = null;

        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
    }
}
