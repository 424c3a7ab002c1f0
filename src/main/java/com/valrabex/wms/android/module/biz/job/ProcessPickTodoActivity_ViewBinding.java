/*
 * Wires the activity's filter view: the constructor looks up the required view by id and attaches
 * a click listener that calls setFilterCondition, and unbind detaches it and releases references
 * before the base unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity_ViewBinding;

public class ProcessPickTodoActivity_ViewBinding extends CommonQueryByPageActivity_ViewBinding {

    private ProcessPickTodoActivity target;

    private View filterConditionView;

    public ProcessPickTodoActivity_ViewBinding(final ProcessPickTodoActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131296861, "method 'setFilterCondition'");
        filterConditionView = view;
        // Debouncing drops repeated taps arriving in quick succession, so one tap opens one filter
        // screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFilterCondition();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind fails because the target was nulled by the first.
        if (this.target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        filterConditionView.setOnClickListener(null);
        filterConditionView = null;

        super.unbind();
    }
}
