/*
 * Binds the views of the to-do review screen to the activity's fields and connects three handlers:
 * the back button to back(), the right toolbar button to chooseArea() and the root layout's
 * touches to hideKeyboard. The constructor fills every target field from the source layout. It
 * keeps the three listener-bearing views in its own fields so that unbind can detach them. unbind
 * may be called once. It nulls the target's fields and the listeners.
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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InvReviewTodoActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind. A null value here marks the binding as already cleared.
     */
    private InvReviewTodoActivity target;
    /**
     * These references exist only so that unbind can remove the listeners after the target fields
     * are nulled.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View rootView;

    @SuppressLint("ClickableViewAccessibility")
    public InvReviewTodoActivity_ViewBinding(final InvReviewTodoActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // findRequiredView throws if the layout lacks this id, so layout mismatches show up when
        // binding happens.
        layoutLeftView = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeftView;
        // The debounced listener runs back() once per burst of fast taps.
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        // The right toolbar button is both a field on the target and the trigger for chooseArea.
        // That is why its view is kept here.
        layoutRightView = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'chooseArea'");
        target.mLayoutRight = layoutRightView;
        // Debouncing, together with the loading check inside chooseArea, keeps a double tap from
        // opening two area selectors.
        layoutRightView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.chooseArea();
            }
        });

        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        // The area bar is bound as a plain View, because the activity only toggles its visibility.
        target.mLayoutArea = Utils.findRequiredView(source, R.id.layout_area, "field 'mLayoutArea'");
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);

        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", SwipeRefreshLayoutEx.class);
        target.mLayoutReviewTodoList = Utils.findRequiredViewAsType(source, R.id.layout_todo_list, "field 'mLayoutReviewTodoList'", SwipeRefreshLayoutEx.class);
        target.mRvReviewTodoList = Utils.findRequiredViewAsType(source, R.id.rv_todo_list, "field 'mRvReviewTodoList'", RecyclerView.class);

        target.mEtJobNo = Utils.findRequiredViewAsType(source, R.id.et_job_no, "field 'mEtJobNo'", ExecutableEditText.class);
        rootView = Utils.findRequiredView(source, R.id.layout_root, "method 'hideKeyboard'");
        // The value hideKeyboard returns decides whether the root layout consumes the touch.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        InvReviewTodoActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mIvRight = null;
        target.mLayoutArea = null;
        target.mTvArea = null;
        target.mLayoutEmpty = null;
        target.mLayoutReviewTodoList = null;
        target.mRvReviewTodoList = null;
        target.mEtJobNo = null;

        // Detaching the listeners drops their references to the activity.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutRightView.setOnClickListener(null);
        layoutRightView = null;
        rootView.setOnTouchListener(null);
        rootView = null;
    }
}
