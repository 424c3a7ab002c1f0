/*
 * Connects ToolsActivity's views by id: toolbar, back row, icon, title, the print-widget list and
 * the code-set row. The back row and the code-set row each get a debouncing click listener that
 * calls back() or codeSetTest(), and both are kept here so unbind can detach those listeners.
 * unbind nulls every activity field and throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ToolsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind; the click listeners use the constructor's target parameter
     * instead.
     */
    private ToolsActivity target;

    private View layoutLeftView;
    private View codeSetTestView;

    public ToolsActivity_ViewBinding(ToolsActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View layoutLeftView = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeftView;
        this.layoutLeftView = layoutLeftView;
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvPrintWidgetTest = Utils.findRequiredViewAsType(source, R.id.rv_print_widget_test, "field 'mRvPrintWidgetTest'", RecyclerView.class);

        // The code-set row is both the field whose visibility the activity toggles and the click
        // target for codeSetTest.
        View codeSetTestView = Utils.findRequiredView(source, R.id.layout_code_set_test, "field 'mLayoutCodeSetTest' and method 'codeSetTest'");
        target.mLayoutCodeSetTest = codeSetTestView;
        this.codeSetTestView = codeSetTestView;
        codeSetTestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.codeSetTest();
            }
        });
    }

    @Override
    public void unbind() {
        ToolsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mRvPrintWidgetTest = null;
        target.mLayoutCodeSetTest = null;

        // Detaching listeners keeps clicks on retained views from reaching the activity after
        // unbind.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;

        this.codeSetTestView.setOnClickListener(null);
        this.codeSetTestView = null;
    }
}
