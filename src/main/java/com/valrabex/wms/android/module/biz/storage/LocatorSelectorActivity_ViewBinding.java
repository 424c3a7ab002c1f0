/*
 * Connects an activity to the views of its layout. The constructor looks up each view in source,
 * stores it in a field of the activity, and attaches a debounced click listener and a touch
 * listener that call back into the activity. The two views that carry listeners are also kept in
 * this object so unbind can detach them later. unbind must follow construction and may run only
 * once.
 */
package com.valrabex.wms.android.module.biz.storage;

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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Binds LocatorSelectorActivity's views by id and wires back() and hideKeyboard(); unbind() undoes
 * both. Every lookup is required, so an id missing from the layout fails at construction.
 */
public class LocatorSelectorActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind. When it is null, the bindings count as already
     * cleared.
     */
    private LocatorSelectorActivity target;

    /**
     * Held only so unbind can remove the click listener, since the activity's own mLayoutLeft
     * field is nulled first.
     */
    private View layoutLeftView;

    private View layoutContentView;

    @SuppressLint("ClickableViewAccessibility")
    public LocatorSelectorActivity_ViewBinding(LocatorSelectorActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The description names both the field and the method, so a failed lookup reports
        // everything that needed this view.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // A debounced listener, so rapid repeated taps do not call back() several times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
        target.mLayoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'mLayoutList'", SwipeRefreshLayoutEx.class);
        target.mRvLocatorList = Utils.findRequiredViewAsType(source, R.id.rv_locator_list, "field 'mRvLocatorList'", RecyclerView.class);
        // This view is not stored on the activity, because only the touch listener needs it.
        view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
        layoutContentView = view;
        // The listener returns what hideKeyboard returns, false, so the touch goes on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        LocatorSelectorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a second unbind throws instead of running on views that
        // were already released.
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mEtLocatorCode = null;
        target.mLayoutList = null;
        target.mRvLocatorList = null;

        // Detaching the listeners drops each view's hold on the activity that the anonymous
        // listeners captured.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutContentView.setOnTouchListener(null);
        layoutContentView = null;
    }
}
