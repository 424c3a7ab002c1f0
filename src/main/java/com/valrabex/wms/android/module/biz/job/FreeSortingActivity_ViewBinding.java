/*
 * Connects FreeSortingActivity's view fields and handlers to the views under a root view. The
 * constructor resolves each required view, fills the activity's field, and attaches debounced
 * click listeners for back, commit, chooseMode and replay, plus a touch listener that calls
 * hindInput. Each view with a listener is also kept here so that unbind can detach it. unbind
 * clears the activity's fields and those listeners, and it throws if called twice.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Suppresses the lint warning about a touch listener that never calls performClick; that listener
 * is the one bound to mLayoutTouch.
 */
@SuppressLint("ClickableViewAccessibility")
public class FreeSortingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value makes any later unbind call throw.
     */
    private FreeSortingActivity target;

    /**
     * These five fields mirror the views that carry listeners, so unbind can remove those
     * listeners.
     */
    private View viewLayoutLeft;

    private View viewLayoutRight;

    private View viewLayoutFreeSortingMode;

    private View viewReplay;

    private View viewLayoutTouch;

    /**
     * Each Utils lookup throws IllegalStateException, naming the field or method, if the view is
     * absent under source or has the wrong type, so a mismatched layout fails during binding.
     */
    public FreeSortingActivity_ViewBinding(final FreeSortingActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257,
                "field " + "'mToolbar'", Toolbar.class);
        // A single lookup fills both mLayoutLeft and viewLayoutLeft before the debounced back
        // handler is attached.
        view = Utils.findRequiredView(source, 2131296744, "field " +
                "'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        this.viewLayoutLeft = view;
        // The debounced listener ignores repeat clicks, on this or any other debounced view, until
        // a task it posts to the main thread has run.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548,
                "field " + "'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879,
                "field " + "'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, 2131296861, "field " +
                "'mLayoutRight' and method 'commit'");
        target.mLayoutRight = view;
        this.viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.commit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797,
                "field " + "'mTvRight'", TextView.class);
        target.mLayoutLocator = Utils.findRequiredView(source, 2131296748, "field " +
                "'mLayoutLocator'");
        target.mTvLocator = Utils.findRequiredViewAsType(source, 2131297851,
                "field " + "'mTvLocator'", TextView.class);
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713,
                "field " + "'mLayoutGoodsCard'", GoodsCardView.class);
        // The mode selector is stored as a plain View; its click calls chooseMode on the activity.
        view = Utils.findRequiredView(source, 2131296708, "field " +
                "'mLayoutFreeSortingMode' and method 'chooseMode'");
        target.mLayoutFreeSortingMode = view;
        this.viewLayoutFreeSortingMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseMode();
            }
        });
        target.mTvFreeSortingMode = Utils.findRequiredViewAsType(source, 2131297407,
                "field " + "'mTvFreeSortingMode'", TextView.class);
        target.mLayoutSorting = Utils.findRequiredView(source, 2131296906, "field " +
                "'mLayoutSorting'");
        target.mTvBasketNo = Utils.findRequiredViewAsType(source, 2131297296,
                "field " + "'mTvBasketNo'", TextView.class);
        // castView turns the view already found into a TextView for mTvReplay. The same instance
        // carries the replay listener, so this id needs only one lookup.
        view = Utils.findRequiredView(source, 2131297785, "field " +
                "'mTvReplay' and method 'replay'");
        target.mTvReplay = Utils.castView(view, 2131297785,
                "field " + "'mTvReplay'", TextView.class);
        this.viewReplay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.replay();
            }
        });
        target.mTvEmpty = Utils.findRequiredViewAsType(source, 2131297385,
                "field " + "'mTvEmpty'", TextView.class);
        // Unlike the other touch bindings in this package, this view is also stored in the
        // activity as mLayoutTouch. hindInput takes no arguments, and its return value decides
        // whether the touch event is consumed.
        view = Utils.findRequiredView(source, 2131296959, "field " +
                "'mLayoutTouch' and method 'hindInput'");
        target.mLayoutTouch = view;
        this.viewLayoutTouch = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hindInput();
            }
        });
        target.mEtKeyCode = Utils.findRequiredViewAsType(source, 2131296398,
                "field " + "'mEtKeyCode'", ExecutableEditText.class);
    }

    /**
     * Nulls the activity's view fields first, then removes the listeners from the stored views, so
     * neither side keeps a reference to the other.
     */
    @Override
    public void unbind() {
        FreeSortingActivity target = this.target;
        // Guards against a double unbind; target is nulled on the first call.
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
        target.mLayoutLocator = null;
        target.mTvLocator = null;
        target.mLayoutGoodsCard = null;
        target.mLayoutFreeSortingMode = null;
        target.mTvFreeSortingMode = null;
        target.mLayoutSorting = null;
        target.mTvBasketNo = null;
        target.mTvReplay = null;
        target.mTvEmpty = null;
        target.mLayoutTouch = null;
        target.mEtKeyCode = null;

        this.viewLayoutLeft.setOnClickListener(null);
        this.viewLayoutLeft = null;
        this.viewLayoutRight.setOnClickListener(null);
        this.viewLayoutRight = null;
        this.viewLayoutFreeSortingMode.setOnClickListener(null);
        this.viewLayoutFreeSortingMode = null;
        this.viewReplay.setOnClickListener(null);
        this.viewReplay = null;
        // The touch listener is removed through setOnTouchListener, matching how it was installed.
        this.viewLayoutTouch.setOnTouchListener(null);
        this.viewLayoutTouch = null;
    }
}
