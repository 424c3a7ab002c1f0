/*
 * Wires the views of a SKU move-task screen into fields of MoveTaskSkuOnActivity and routes their
 * clicks and touches to its methods, using Butterknife's Unbinder contract. The constructor looks
 * up each view by id in the given root view, assigns it to the activity, and attaches listeners
 * that call back(), submit(), locate() and hideKeyboard(). The four listener-bearing views are
 * also kept here so that unbind(), which must run at most once after construction, can both null
 * the activity's fields and detach those listeners.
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

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class MoveTaskSkuOnActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound; it stays set until unbind(), and null afterwards marks the bindings as
     * cleared.
     */
    private MoveTaskSkuOnActivity target;

    /**
     * Kept only so unbind() can remove the click listener that calls back().
     */
    private View viewLayoutLeft;

    private View viewLayoutRight;

    private View viewIvLocate;

    /**
     * Root container whose touch listener is detached in unbind(); the activity keeps no field for
     * it.
     */
    private View viewContainer;

    @SuppressLint("ClickableViewAccessibility")
    public MoveTaskSkuOnActivity_ViewBinding(MoveTaskSkuOnActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        // findRequiredView raises an error naming this description if the id is absent from the
        // layout, so a missing view fails here rather than later as a null field.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // The debouncing listener ignores clicks arriving before the previous one has been
        // released, so a quick double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'mTvSn'", TextView.class);
        target.mIvLevel = Utils.findRequiredViewAsType(source, R.id.iv_level, "field 'mIvLevel'", ImageView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_label_total_num, "field 'mTvLabelTotalNum'", TextView.class);
        target.mTvLabelSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_label_source_area, "field 'mTvLabelSourceArea'", TextView.class);
        target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_source_area, "field 'mTvSourceArea'", TextView.class);
        target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
        // The view is fetched untyped first so the listener can go on the plain View, while
        // castView checks and narrows it to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
        target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
        viewIvLocate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.locate();
            }
        });

        view = Utils.findRequiredView(source, R.id.container, "method 'hideKeyboard'");
        viewContainer = view;
        // Whatever hideKeyboard returns is passed back as the touch result; true consumes the
        // event and the container sees no further handling for it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        MoveTaskSkuOnActivity target = this.target;
        // A second unbind() finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so any later unbind() call hits the check above even if the steps below
        // fail.
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mTvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSn = null;
        target.mIvLevel = null;
        target.mTvTotalNum = null;
        target.mTvLabelTotalNum = null;
        target.mTvLabelSourceArea = null;
        target.mTvSourceArea = null;
        target.mTvTargetArea = null;
        target.mRvDetailList = null;
        target.mEtLocatorCode = null;
        target.mIvLocate = null;

        // Removing each listener drops the anonymous class, which holds the activity, so the views
        // no longer keep it reachable.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
        viewIvLocate.setOnClickListener(null);
        viewIvLocate = null;
        viewContainer.setOnTouchListener(null);
        viewContainer = null;
    }
}
