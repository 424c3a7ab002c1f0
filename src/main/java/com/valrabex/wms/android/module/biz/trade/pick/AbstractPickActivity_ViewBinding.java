/*
 * Wires the views of a pick activity's layout into the activity's fields and sends their clicks
 * and touches to its methods. The constructor finds each view in the given source view and stores
 * it in the target. It also keeps the views that carry listeners, so unbind can later clear both
 * the target fields and those listeners. unbind may run only once per binding.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class AbstractPickActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null then marks the bindings as already cleared.
     */
    private AbstractPickActivity target;

    /**
     * Kept only so unbind can remove the listeners attached in the constructor; the target's own
     * fields are nulled separately.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View rootView;

    @SuppressLint("ClickableViewAccessibility")
    public AbstractPickActivity_ViewBinding(final AbstractPickActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the described field when the id is
        // absent from source, so the layout must contain every id used here.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled, so a quick double tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        layoutRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        // The root view is not stored in the target; only its touch listener is bound.
        view = Utils.findRequiredView(source, R.id.ll_root, "method 'hideKeyboard'");
        rootView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The result of hideKeyboard decides whether the touch is consumed; true stops the
                // event from going on to other handling.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and then nulling the field makes a second unbind throw instead of
        // clearing again.
        AbstractPickActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;

        // Listeners are removed as well as references dropped, because the anonymous listeners
        // hold the activity and would keep it reachable through the views.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutRightView.setOnClickListener(null);
        layoutRightView = null;
        rootView.setOnTouchListener(null);
        rootView = null;
    }
}
