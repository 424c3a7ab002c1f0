/*
 * Connects GuideMoveOffActivity's view fields and handlers to the views under a root view.
 * Debounced click listeners route to back, submit, addAll and changeQueryMode, and a touch
 * listener on a view the activity does not store calls hideKeyboard. Each view with a listener is
 * kept here so that unbind can detach it after nulling the activity's fields. unbind throws
 * IllegalStateException if it runs twice.
 */
package com.valrabex.wms.android.module.biz.job;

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

/**
 * Suppresses lint about the touch listener below, which does not call performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public class GuideMoveOffActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private GuideMoveOffActivity target;

    private View viewLayoutLeft;

    private View viewLayoutRight;

    /**
     * Holds the add-all view, which the activity stores as an ImageView but whose listener is
     * managed here.
     */
    private View viewAddAll;

    private View viewMode;

    private View viewTouch;

    /**
     * Each required lookup throws IllegalStateException, with a message naming the field or
     * method, if the id is absent under source or the view has the wrong type, so any mismatch
     * surfaces during construction.
     */
    public GuideMoveOffActivity_ViewBinding(final GuideMoveOffActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field " +
                "'mToolbar'", Toolbar.class);
        // The same view fills mLayoutLeft and viewLayoutLeft and receives the debounced back
        // handler, which ignores repeat clicks until a task it posts to the main thread has run.
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method " +
                "'back'");
        target.mLayoutLeft = view;
        this.viewLayoutLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'",
                ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'",
                TextView.class);
        view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and " +
                "method 'submit'");
        target.mLayoutRight = view;
        this.viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'",
                TextView.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297851, "field 'mTvLocator'",
                TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297094, "field " +
                "'mRvDetailList'", RecyclerView.class);
        // Found once and cast with castView to ImageView for mIvAddAll, so the field and the
        // addAll handler refer to the same instance.
        view = Utils.findRequiredView(source, 2131296514, "field 'mIvAddAll' and method " +
                "'addAll'");
        target.mIvAddAll = Utils.castView(view, 2131296514, "field 'mIvAddAll'",
                ImageView.class);
        this.viewAddAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addAll();
            }
        });
        // The query-mode toggle is both a TextView field and the trigger for changeQueryMode.
        view = Utils.findRequiredView(source, 2131297681, "field 'mTvMode' and method " +
                "'changeQueryMode'");
        target.mTvMode = Utils.castView(view, 2131297681, "field 'mTvMode'",
                TextView.class);
        this.viewMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeQueryMode();
            }
        });
        target.mEtKeywords = Utils.findRequiredViewAsType(source, 2131296399, "field " +
                "'mEtKeywords'", ExecutableEditText.class);
        // Bound for the handler only; viewTouch is the only reference to this view, and unbind
        // needs it to remove the touch listener.
        view = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        this.viewTouch = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // hideKeyboard receives the touched view, and its boolean decides whether the
                // event is consumed before the view's own touch handling.
                return target.hideKeyboard(v);
            }
        });
    }

    /**
     * Nulls the activity's view fields, then removes listeners from the stored views, so neither
     * side keeps a reference to the other.
     */
    @Override
    public void unbind() {
        GuideMoveOffActivity target = this.target;
        // A repeated call is rejected because target was already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvLocator = null;
        target.mRvDetailList = null;
        target.mIvAddAll = null;
        target.mTvMode = null;
        target.mEtKeywords = null;

        this.viewLayoutLeft.setOnClickListener(null);
        this.viewLayoutLeft = null;
        this.viewLayoutRight.setOnClickListener(null);
        this.viewLayoutRight = null;
        this.viewAddAll.setOnClickListener(null);
        this.viewAddAll = null;
        this.viewMode.setOnClickListener(null);
        this.viewMode = null;
        // Removed with setOnTouchListener(null) because this view was bound with a touch listener,
        // not a click listener.
        this.viewTouch.setOnTouchListener(null);
        this.viewTouch = null;
    }
}
