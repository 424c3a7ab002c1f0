/*
 * Butter Knife binding for UserSelectorActivity. The constructor looks up every annotated view in
 * the given root view, stores it in the activity's fields, and wires the back click and the
 * keyboard-hiding touch handler. The two views that carry listeners are also kept here so unbind
 * can detach them. unbind clears every reference and may run only once; a second call throws.
 */
package com.valrabex.wms.android.module.biz.common;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 用户选择界面
 *
 */
public class UserSelectorActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null here marks the binding as already released.
     */
    private UserSelectorActivity activity;

    /**
     * Kept so unbind can remove the click listener from this view.
     */
    private View leftView;

    /**
     * Kept so unbind can remove the touch listener from this view.
     */
    private View touchView;

    @SuppressLint("ClickableViewAccessibility")
    public UserSelectorActivity_ViewBinding(final UserSelectorActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType fails with the quoted field name in its message when the view is
        // missing or of another type.
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'mTvLeft'", TextView.class);
        // The back area is fetched as a plain View first because it serves both the field and the
        // click handler; castView then checks its type.
        this.leftView = Utils.findRequiredView(source, R.id.layoutLeft, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(this.leftView, R.id.layoutLeft, "field 'mLayoutLeft'", LinearLayout.class);
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap calls back only once.
        this.leftView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'mTvRight'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layoutRight, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEtUser = Utils.findRequiredViewAsType(source, R.id.etUser, "field 'mEtUser'", ExecutableEditText.class);
        target.mRvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvList'", RecyclerView.class);
        target.mLayoutList = Utils.findRequiredViewAsType(source, R.id.layoutList, "field 'mLayoutList'", SwipeRefreshLayoutEx.class);
        this.touchView = Utils.findRequiredView(source, R.id.layoutTouch, "field 'mLayoutTouch' and method 'hideKeyboard'");
        target.mLayoutTouch = Utils.castView(this.touchView, R.id.layoutTouch, "field 'mLayoutTouch'", FrameLayout.class);
        this.touchView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touched, MotionEvent event) {
                // The activity's false result is passed on, so the touch is not consumed by this
                // layer.
                return target.hideKeyboard(touched);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local first so the null check and the clearing both use the same
        // reference.
        UserSelectorActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;

            target.mIvLeft = null;
            target.mTvLeft = null;
            target.mLayoutLeft = null;
            target.mTvTitle = null;
            target.mIvRight = null;
            target.mTvRight = null;
            target.mLayoutRight = null;
            target.mToolbar = null;
            target.mEtUser = null;
            target.mRvList = null;
            target.mLayoutList = null;
            target.mLayoutTouch = null;

            // Listeners are removed before the view references are dropped, so these views no
            // longer call into the activity.
            this.leftView.setOnClickListener(null);
            this.leftView = null;

            this.touchView.setOnTouchListener(null);
            this.touchView = null;
        }
    }

}
