/*
 * Extends the common paged query page's bindings with one extra handler: the view with id
 * layout_right gets a debounced click listener that calls setFilterCondition on the activity. The
 * superclass constructor binds its own views first. unbind clears this class's target and listener
 * and only then hands over to the superclass.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity_ViewBinding;

/**
 * Adds the filter button to the common query page's bindings.
 */
public class ProcessInboundTodoActivity_ViewBinding extends CommonQueryByPageActivity_ViewBinding {

    /**
     * Only used by unbind to tell a first call from a repeat; the click listener keeps its own
     * reference to the activity.
     */
    private ProcessInboundTodoActivity target;

    private View filterConditionView;

    public ProcessInboundTodoActivity_ViewBinding(final ProcessInboundTodoActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_right, "method 'setFilterCondition'");
        filterConditionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setFilterCondition();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws here, before this listener or the superclass's bindings are
        // touched.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The listener captures the activity, so it is removed before the view reference is
        // dropped.
        filterConditionView.setOnClickListener(null);
        filterConditionView = null;

        super.unbind();
    }
}
