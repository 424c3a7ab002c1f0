/*
 * Connects the seed-mode row, its label, the select-task entry and the touch layer of
 * PickSeedTodoGetTaskActivity to their views and handlers. The parent binding's constructor runs
 * first, so the shared views are bound before these. A required view missing from the layout makes
 * the lookup fail. unbind clears this level, then hands over to the parent.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PickSeedTodoGetTaskActivity_ViewBinding extends AbstractPickTodoGetTaskActivity_ViewBinding {
    /**
     * Kept apart from the parent binding's own target, so each level clears only what it bound.
     */
    private PickSeedTodoGetTaskActivity target8;

    private View seedModeView;
    private View selectTaskView;
    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public PickSeedTodoGetTaskActivity_ViewBinding(PickSeedTodoGetTaskActivity target, View source) {
        super(target, source);

        this.target8 = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_seed_mode, "field 'mLayoutSeedMode' and method 'chooseSeedMode'");
        target.mLayoutSeedMode = view;
        seedModeView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap opens the dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseSeedMode();
            }
        });
        target.mTvSeedMode = Utils.findRequiredViewAsType(source, R.id.tv_seed_mode, "field 'mTvSeedMode'", TextView.class);

        // The select-task view is not stored on the activity; it is kept here only so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_select_task, "method 'selectTask'");
        selectTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectTask();
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
        hideKeyboardView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes on hideKeyboard's result, which is false, so the touch is not consumed.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        PickSeedTodoGetTaskActivity target = this.target8;
        // Because target8 is nulled right after this check, a second unbind throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target8 = null;

        target.mLayoutSeedMode = null;
        target.mTvSeedMode = null;

        // The anonymous listeners hold the activity, so removing them stops the views from keeping
        // it alive.
        seedModeView.setOnClickListener(null);
        seedModeView = null;
        selectTaskView.setOnClickListener(null);
        selectTaskView = null;
        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;

        // The parent is unbound last, after this level's fields and listeners are cleared.
        super.unbind();
    }
}
