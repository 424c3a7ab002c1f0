/*
 * Butter Knife binding for ContainerDepositActivity. The constructor looks up the toolbar, title,
 * back area and the in and out areas, and wires the three areas to back, packageIn and packageOut
 * through debouncing listeners that drop repeated taps in quick succession. The clickable views
 * are also kept in fields of this class so unbind can detach their listeners after it clears the
 * activity's fields. unbind works once; a second call throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ContainerDepositActivity_ViewBinding implements Unbinder {
    private ContainerDepositActivity target;

    private View layoutLeftView;
    private View layoutInView;
    private View layoutOutView;

    public ContainerDepositActivity_ViewBinding(final ContainerDepositActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        // The id is required; a missing view throws, and the message names both the field and the
        // method.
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
        // Same pattern for the in area: the field and the click handler share one lookup.
        view = Utils.findRequiredView(source, R.id.layout_in, "field 'mLayoutIn' and method 'packageIn'");
        target.mLayoutIn = view;
        layoutInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.packageIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_out, "field 'mLayoutOut' and method 'packageOut'");
        target.mLayoutOut = view;
        layoutOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.packageOut();
            }
        });
    }

    @Override
    public void unbind() {
        ContainerDepositActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so any further unbind fails at the check above.
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutIn = null;
        target.mLayoutOut = null;

        // Listeners are removed so the views no longer call into the activity after unbinding.
        layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;

        layoutInView.setOnClickListener(null);
        this.layoutInView = null;

        layoutOutView.setOnClickListener(null);
        this.layoutOutView = null;
    }
}
