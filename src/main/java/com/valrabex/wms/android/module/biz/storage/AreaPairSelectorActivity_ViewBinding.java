/*
 * Connects AreaPairSelectorActivity's view fields and handlers to its layout and undoes that on
 * unbind, through ButterKnife's Unbinder contract. The constructor finds each required view by id
 * under the source root, stores it in the activity's field, and attaches debounced click listeners
 * that call back, submit and changeTab, plus a touch listener on the root layout that calls
 * hideKeyboard. Views given a listener are also kept in this object's fields so unbind can detach
 * them later; unbind nulls every activity field and listener and may run only once.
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

public class AreaPairSelectorActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; null here marks the binding as already
     * released.
     */
    private AreaPairSelectorActivity activity;

    /**
     * These view references exist only so unbind can remove the listeners attached in the
     * constructor.
     */
    private View leftView;

    private View rightView;

    private View sourceTabView;

    private View targetTabView;

    private View keyboardView;

    /**
     * Suppresses the lint check that flags a touch listener on a view with no matching
     * performClick call; the root touch handler here only hides the keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    public AreaPairSelectorActivity_ViewBinding(final AreaPairSelectorActivity target, View source) {
        // Each findRequired call throws an exception naming the quoted field or method when its id
        // is missing under source, so the layout must contain every id used below.
        activity = target;

        // toolbar
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // left
        View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeft;
        // DebouncingOnClickListener ignores clicks that come too soon after an earlier one, so a
        // double tap calls back or submit once.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        leftView = layoutLeft;
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);

        // title
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        // right
        View layoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = layoutRight;
        layoutRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        rightView = layoutRight;
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);

        // tab
        target.mTvSourceArea = Utils.findRequiredViewAsType(source, R.id.tv_source_area, "field 'mTvSourceArea'", TextView.class);
        target.mViewHighlightSourceArea = Utils.findRequiredView(source, R.id.view_highlight_source_area, "field 'mViewHighlightSourceArea'");
        target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
        target.mViewHighlightTargetArea = Utils.findRequiredView(source, R.id.view_highlight_target_area, "field 'mViewHighlightTargetArea'");

        // content
        target.mLayoutSourceAreaContainer = Utils.findRequiredView(source, R.id.layout_source_area_container, "field 'mLayoutSourceAreaContainer'");
        target.mLayoutEmptySourceArea = Utils.findRequiredViewAsType(source, R.id.layout_empty_source_area, "field 'mLayoutEmptySourceArea'", SwipeRefreshLayoutEx.class);
        target.mLayoutSourceAreaList = Utils.findRequiredViewAsType(source, R.id.layout_source_area_list, "field 'mLayoutSourceAreaList'", SwipeRefreshLayoutEx.class);
        target.mRvSourceAreaList = Utils.findRequiredViewAsType(source, R.id.rv_source_area_list, "field 'mRvSourceAreaList'", RecyclerView.class);
        target.mLayoutTargetAreaContainer = Utils.findRequiredView(source, R.id.layout_target_area_container, "field 'mLayoutTargetAreaContainer'");
        target.mLayoutEmptyTargetArea = Utils.findRequiredViewAsType(source, R.id.layout_empty_target_area, "field 'mLayoutEmptyTargetArea'", SwipeRefreshLayoutEx.class);
        target.mLayoutTargetAreaList = Utils.findRequiredViewAsType(source, R.id.layout_target_area_list, "field 'mLayoutTargetAreaList'", SwipeRefreshLayoutEx.class);
        target.mRvTargetAreaList = Utils.findRequiredViewAsType(source, R.id.rv_target_area_list, "field 'mRvTargetAreaList'", RecyclerView.class);

        // code input
        target.mEtAreaCode = Utils.findRequiredViewAsType(source, R.id.et_area_code, "field 'mEtAreaCode'", ExecutableEditText.class);

        // Both tab headers share changeTab, which tells them apart by view id.
        View view = Utils.findRequiredView(source, R.id.layout_source_area, "method 'changeTab'");
        sourceTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed on so changeTab can read its id.
                target.changeTab(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_target_area, "method 'changeTab'");
        targetTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeTab(view);
            }
        });
        // The root layout's touch listener returns hideKeyboard's result, which is false, so the
        // touch is left unconsumed and normal handling continues.
        view = Utils.findRequiredView(source, R.id.layout_area_pair_selector, "method 'hideKeyboard'");
        keyboardView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return target.hideKeyboard(view);
            }
        });
    }

    @Override
    public void unbind() {

        // able to detect fails by unbinding multi times
        final AreaPairSelectorActivity target = this.activity;
        // A second unbind finds the activity reference already null and throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field resets so any later call is caught by the check above.
        this.activity = null;

        // toolbar
        target.mToolbar = null;

        // left
        target.mLayoutLeft = null;
        target.mIvLeft = null;

        // title
        target.mTvTitle = null;

        // right
        target.mLayoutRight = null;
        target.mTvRight = null;

        // tab
        target.mTvSourceArea = null;
        target.mViewHighlightSourceArea = null;
        target.mTvTargetArea = null;
        target.mViewHighlightTargetArea = null;

        // content
        target.mLayoutSourceAreaContainer = null;
        target.mLayoutEmptySourceArea = null;
        target.mLayoutSourceAreaList = null;
        target.mRvSourceAreaList = null;
        target.mLayoutTargetAreaContainer = null;
        target.mLayoutEmptyTargetArea = null;
        target.mLayoutTargetAreaList = null;
        target.mRvTargetAreaList = null;

        // code input
        target.mEtAreaCode = null;

        // release
        leftView.setOnClickListener(null);
        // Listeners are detached as well as dropped, so the views no longer hold handlers that
        // capture the activity.
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
        sourceTabView.setOnClickListener(null);
        sourceTabView = null;
        targetTabView.setOnClickListener(null);
        targetTabView = null;
        // The root view got a touch listener rather than a click listener, so it is cleared with
        // setOnTouchListener.
        keyboardView.setOnTouchListener(null);
        keyboardView = null;
    }
}
