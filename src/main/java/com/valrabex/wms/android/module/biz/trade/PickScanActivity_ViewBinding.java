/*
 * Connects the pick-scan screen's views to the fields of a PickScanActivity and hooks two of them
 * to its methods, and unbind undoes all of it. The constructor looks up each view by resource id
 * inside the given source view and assigns it to the target's field. It keeps its own reference to
 * the two views that carry listeners so that unbind can detach them. unbind may run only once; a
 * second call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickScanActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and set to null there, which is how a repeated unbind is detected.
     */
    private PickScanActivity target;

    /**
     * Kept only so unbind can remove the click listener attached to it.
     */
    private View layoutLeftView;

    private View hideKeyboardView;

    @SuppressLint({"ClickableViewAccessibility"})
    public PickScanActivity_ViewBinding(final PickScanActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        this.layoutLeftView = view;
        // The debouncing listener drops rapid repeat clicks before calling back() on the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297662, "field 'mTvLocator'", TextView.class);
        target.mRvPickDetailList = Utils.findRequiredViewAsType(source, 2131297120, "field 'mRvPickDetailList'", RecyclerView.class);
        target.mEtScanCode = Utils.findRequiredViewAsType(source, 2131296414, "field 'mEtScanCode'", ExecutableEditText.class);
        target.mTvMode = Utils.findRequiredViewAsType(source, 2131297681, "field 'mTvMode'", TextView.class);
        // This view is looked up only for its touch listener; no field on the target receives it.
        view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        this.hideKeyboardView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // The activity's return value decides whether the touch is consumed; true keeps
                // the event from other handlers on this view.
                return target.hideKeyboard(touchedView);
            }
        });
    }

    @Override
    public void unbind() {
        PickScanActivity pickScanActivity = this.target;
        if (pickScanActivity != null) {
            // Clearing target first makes any later call fall through to the exception below.
            this.target = null;
            pickScanActivity.mToolbar = null;
            pickScanActivity.mLayoutLeft = null;
            pickScanActivity.mIvLeft = null;
            pickScanActivity.mTvTitle = null;
            pickScanActivity.mTvLocator = null;
            pickScanActivity.mRvPickDetailList = null;
            pickScanActivity.mEtScanCode = null;
            pickScanActivity.mTvMode = null;
            // Listeners are removed before the references are dropped, so the views no longer call
            // into the released activity.
            this.layoutLeftView.setOnClickListener(null);
            this.layoutLeftView = null;
            this.hideKeyboardView.setOnTouchListener(null);
            this.hideKeyboardView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
