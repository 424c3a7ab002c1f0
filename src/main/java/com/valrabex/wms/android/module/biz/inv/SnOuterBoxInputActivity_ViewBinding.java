/*
 * Connects SnOuterBoxInputActivity's view fields to the views in its layout and wires three
 * listeners: the left toolbar area calls back, the right area calls commit, and a touch on one
 * more view calls hideKeyboard. The constructor does the lookups and assignments; unbind undoes
 * them, after which this binding cannot be used again.
 */
package com.valrabex.wms.android.module.biz.inv;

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

public class SnOuterBoxInputActivity_ViewBinding implements Unbinder {
    private SnOuterBoxInputActivity target;

    private View leftView;

    private View rightView;

    private View touchView;

    /**
     * Each required lookup throws if its view is absent, so a layout lacking one of these ids
     * fails here rather than later. The debouncing click listeners ignore a second click arriving
     * in quick succession, so a double tap on back or confirm runs the method once.
     */
    @SuppressLint("ClickableViewAccessibility")
    public SnOuterBoxInputActivity_ViewBinding(SnOuterBoxInputActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        View view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        leftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'commit'");
        target.mLayoutRight = view;
        rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.commit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, 2131297698, "field 'mTvNum'", TextView.class);
        target.mRvSnList = Utils.findRequiredViewAsType(source, 2131297147, "field 'mRvSnList'", RecyclerView.class);
        target.mEtSn = Utils.findRequiredViewAsType(source, 2131296420, "field 'mEtSn'", ExecutableEditText.class);
        // This view is held only so unbind can clear its listener; hideKeyboard returns false, so
        // the touch is not consumed.
        this.touchView = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.hideKeyboard();
            }
        });
    }

    /**
     * A second call throws because target is already cleared; removing the listeners stops the
     * views from calling into the activity after unbinding.
     */
    @Override
    public void unbind() {
        SnOuterBoxInputActivity target = this.target;
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvNum = null;
        target.mRvSnList = null;
        target.mEtSn = null;
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
        this.touchView.setOnTouchListener(null);
        this.touchView = null;
    }
}
