/*
 * Binds the settings activity's toolbar and list views by resource id into its fields, and routes
 * clicks on layout_left to back(). The constructor fills every field and installs the click
 * listener. unbind reverses that by nulling the fields and detaching the listener. It may run only
 * once and throws IllegalStateException on a second call.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrabex.wms.android.R;

public class GoodsCardInfoSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses null here to detect a repeat call.
     */
    private GoodsCardInfoSettingActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View layoutLeftView;

    public GoodsCardInfoSettingActivity_ViewBinding(final GoodsCardInfoSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mIvLeft = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        // One lookup serves both the field and the click binding. The description goes into the
        // exception thrown when the id is not in the layout.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = butterknife.internal.Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        layoutLeftView = view;
        // ButterKnife's debouncing listener ignores repeat clicks in quick succession, so a double
        // tap does not submit twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);

        target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLayoutShown = butterknife.internal.Utils.findRequiredView(source, R.id.layout_shown, "field 'mLayoutShown'");
        target.mRvShown = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.self_widget_list, "field 'mRvShown'", RecyclerView.class);
        target.mLayoutHidden = butterknife.internal.Utils.findRequiredView(source, R.id.layout_hidden, "field 'mLayoutHidden'");
        target.mRvHidden = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.other_widget_list, "field 'mRvHidden'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GoodsCardInfoSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;

        target.mToolbar = null;
        target.mLayoutShown = null;
        target.mRvShown = null;
        target.mLayoutHidden = null;
        target.mRvHidden = null;

        // Detaching the listener drops the anonymous class, which holds a reference to the
        // activity.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
    }

}
