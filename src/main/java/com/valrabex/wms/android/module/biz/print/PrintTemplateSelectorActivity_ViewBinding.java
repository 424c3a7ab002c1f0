/*
 * Binds the template selector's toolbar, back layout, title views and list from the inflated
 * layout, and links the back layout's click to back() through a debouncing listener. unbind clears
 * those fields and the listener and throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PrintTemplateSelectorActivity_ViewBinding implements Unbinder {

    private PrintTemplateSelectorActivity target;

    private View leftView;

    public PrintTemplateSelectorActivity_ViewBinding(final PrintTemplateSelectorActivity target, View view) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // The left layout is kept as a plain View, so no cast is needed. The lookup still throws
        // with the description if the id is absent.
        View left = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = left;
        leftView = left;
        // Debouncing drops rapid repeated taps, so back() runs once per burst of clicks.
        left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvTemplateList = Utils.findRequiredViewAsType(view, R.id.rv_template_list, "field 'mRvTemplateList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // target becomes null after the first unbind, which makes a repeat call throw.
        PrintTemplateSelectorActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.mToolbar = null;
        t.mLayoutLeft = null;
        t.mIvLeft = null;
        t.mTvTitle = null;
        t.mRvTemplateList = null;

        // Removes the click listener so the view no longer references the activity.
        leftView.setOnClickListener(null);
        leftView = null;
    }
}
