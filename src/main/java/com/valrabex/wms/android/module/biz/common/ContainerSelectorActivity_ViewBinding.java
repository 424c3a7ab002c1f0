/*
 * Looks up the views of a ContainerSelectorActivity inside a source view and stores them in the
 * activity's fields. It also wires a debounced click on the left layout to back() and a touch
 * listener on the touch layout to hideInput(). unbind() reverses this by clearing every field and
 * detaching both listeners. It works only once: a second call finds target null and throws.
 */
package com.valrabex.wms.android.module.biz.common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class ContainerSelectorActivity_ViewBinding implements Unbinder {
    private ContainerSelectorActivity target;
    /**
     * Kept here because unbind() nulls target.mLayoutLeft before removing the click listener, so
     * it needs its own reference to the view.
     */
    private View layoutLeftView;
    private View layoutTouchView;

    @SuppressLint("ClickableViewAccessibility")
    public ContainerSelectorActivity_ViewBinding(final ContainerSelectorActivity target, View source) {
        this.target = target;
        // The description string is used in the exception ButterKnife raises when the view is
        // missing or has the wrong type.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // The debouncing listener filters rapid repeat clicks, so a double tap does not run back()
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight'");
        View view2;
        view2 = Utils.findRequiredView(source, 2131296959, "field 'mLayoutTouche' and method 'hideInput'");
        target.mLayoutTouche = view2;
        layoutTouchView = view2;
        view2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Whatever hideInput() returns decides whether the touch counts as consumed; true
                // stops further handling of that touch by the view.
                return target.hideInput();
            }
        });
        target.mEtContainerCode = Utils.findRequiredViewAsType(source, 2131296391, "field 'mEtContainerCode'", ExecutableEditText.class);
    }

    @Override
    public void unbind() {
        ContainerSelectorActivity target = this.target;
        // The target reference is dropped before the fields are cleared, so any later unbind()
        // call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mLayoutTouche = null;
        target.mEtContainerCode = null;
        // Listeners are detached through the saved views because the activity's own fields are
        // already null at this point.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutTouchView.setOnTouchListener(null);
        layoutTouchView = null;

    }
}
