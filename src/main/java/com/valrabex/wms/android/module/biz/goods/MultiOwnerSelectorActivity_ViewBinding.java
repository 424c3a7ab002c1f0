/*
 * Adds the submit area and its text to the base owner selector binding. The constructor binds both
 * after super and routes clicks on the area to submit(). unbind clears them, then calls
 * super.unbind().
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Adds the submit button to the owner selector's bindings.
 */
public class MultiOwnerSelectorActivity_ViewBinding extends AbstractOwnerSelectorActivity_ViewBinding {

    private MultiOwnerSelectorActivity target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View clickViewRight;

    public MultiOwnerSelectorActivity_ViewBinding(MultiOwnerSelectorActivity target, View source) {
        super(target, source);
        this.target = target;

        View view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        clickViewRight = view;
        // A debounced listener, so rapid repeat taps do not run submit() more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiOwnerSelectorActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutRight = null;
        target.mTvRight = null;
        clickViewRight.setOnClickListener(null);
        clickViewRight = null;

        // This class's fields are cleared first, then the base bindings.
        super.unbind();
    }
}
