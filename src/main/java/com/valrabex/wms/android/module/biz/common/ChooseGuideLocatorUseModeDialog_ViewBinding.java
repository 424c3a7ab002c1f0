/*
 * Binds ChooseGuideLocatorUseModeDialog's title, toggle row, toggle icon and wheel to its fields,
 * and wires two click targets: the toggle row to toggleSelected and the submit view to submit. The
 * toggle row is looked up once and kept in layoutView, so the same view serves as both field and
 * click target. Every lookup fails at bind time if the id is missing or the view type differs.
 * unbind clears the fields and both listeners, and throws if it runs a second time.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.R;

public class ChooseGuideLocatorUseModeDialog_ViewBinding implements Unbinder {

    private ChooseGuideLocatorUseModeDialog target;

    private View layoutView;
    private View submitView;

    public ChooseGuideLocatorUseModeDialog_ViewBinding(ChooseGuideLocatorUseModeDialog target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        layoutView = Utils.findRequiredView(source, R.id.layout_only_guide_idle_locator, "field 'mLayoutOnlyGuideIdleLocator' and method 'toggleSelected'");
        target.mLayoutOnlyGuideIdleLocator = layoutView;
        // Debounced, so repeat taps that arrive before the first is handled do not flip the flag
        // twice and cancel each other out.
        layoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleSelected();
            }
        });
        target.mIvOnlyGuideIdleLocator = Utils.findRequiredViewAsType(source, R.id.iv_only_guide_idle_locator, "field 'mIvOnlyGuideIdleLocator'", ImageView.class);
        target.mLoopLocatorUseMode = Utils.findRequiredViewAsType(source, R.id.loop_locator_use_mode, "field 'mLoopLocatorUseMode'", LoopView.class);

        submitView = Utils.findRequiredView(source, R.id.tv_submit, "method 'submit'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        ChooseGuideLocatorUseModeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mLayoutOnlyGuideIdleLocator = null;
        target.mIvOnlyGuideIdleLocator = null;
        target.mLoopLocatorUseMode = null;

        // Both listeners are detached, so these views no longer call into the dialog after unbind.
        layoutView.setOnClickListener(null);
        layoutView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }

}
