/*
 * Binds the basket pick to-do screen's views into BasketPickTodoActivity's fields and wires its
 * click and touch handlers; unbind undoes all of it. The constructor looks up each view by id
 * through ButterKnife's Utils, which throws if a required view is missing from the layout. The
 * views that receive listeners are also kept in this class's own fields, so unbind can detach them
 * after it has nulled the activity's fields. unbind may run once after construction; a second call
 * throws IllegalStateException because the first call cleared target.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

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

public class BasketPickTodoActivity_ViewBinding implements Unbinder {

    /**
     * Activity that receives the bound views; null means unbind has already run.
     */
    private BasketPickTodoActivity target;
    /**
     * Views with listeners are held here, apart from the activity's fields, so unbind can still
     * reach them after it has cleared those fields.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View layoutSeedPickView;
    private View layoutBatchPickView;
    private View scanLayoutView;

    /**
     * The suppression covers the touch listener on scanLayout, which returns hideKeyboard's result
     * and never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public BasketPickTodoActivity_ViewBinding(final BasketPickTodoActivity target, View view) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The description string only appears in the exception message when the id is missing from
        // the layout.
        View layoutLeft = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeft;
        layoutLeftView = layoutLeft;
        // ButterKnife's debouncing listener ignores any click that arrives before the main thread
        // has re-enabled clicks. Rapid taps on this or another debounced view therefore trigger at
        // most one handler per frame.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View layoutRight = Utils.findRequiredView(view, R.id.layout_right, "field 'mLayoutRight' and method 'chooseArea'");
        target.mLayoutRight = layoutRight;
        layoutRightView = layoutRight;
        // Tapping the right toolbar area calls chooseArea on the activity.
        layoutRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseArea();
            }
        });
        target.mIvRight = Utils.findRequiredViewAsType(view, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mLayoutTodoCount = Utils.findRequiredView(view, R.id.layout_todo_count, "field 'mLayoutTodoCount'");
        target.mTvTodoCountLabel = Utils.findRequiredViewAsType(view, R.id.tv_todo_count_label, "field 'mTvTodoCountLabel'", TextView.class);
        target.mTvTodoCount = Utils.findRequiredViewAsType(view, R.id.tv_todo_count, "field 'mTvTodoCount'", TextView.class);
        target.mLayoutArea = Utils.findRequiredView(view, R.id.layout_area, "field 'mLayoutArea'");
        target.mTvArea = Utils.findRequiredViewAsType(view, R.id.tv_area, "field 'mTvArea'", TextView.class);
        target.mLayoutContainer = Utils.findRequiredView(view, R.id.layout_container, "field 'mLayoutContainer'");
        target.mTvContainer = Utils.findRequiredViewAsType(view, R.id.tv_container, "field 'mTvContainer'", TextView.class);
        target.mLayoutEmpty = Utils.findRequiredView(view, R.id.layout_empty, "field 'mLayoutEmpty'");
        target.mTvEmpty = Utils.findRequiredViewAsType(view, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mLayoutContent = Utils.findRequiredView(view, R.id.layout_content, "field 'mLayoutContent'");
        target.mRvTaskList = Utils.findRequiredViewAsType(view, R.id.rv_task_list, "field 'mRvTaskList'", RecyclerView.class);
        target.mLayoutPick = Utils.findRequiredView(view, R.id.layout_pick, "field 'mLayoutPick'");
        // The seed-pick and batch-pick areas each route to their own choose method on the
        // activity.
        View layoutSeedPick = Utils.findRequiredView(view, R.id.layout_seed_pick, "field 'mLayoutSeedPick' and method 'chooseSeedPick'");
        target.mLayoutSeedPick = layoutSeedPick;
        layoutSeedPickView = layoutSeedPick;
        layoutSeedPick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseSeedPick();
            }
        });
        View layoutBatchPick = Utils.findRequiredView(view, R.id.layout_batch_pick, "field 'mLayoutBatchPick' and method 'chooseBatchPick'");
        target.mLayoutBatchPick = layoutBatchPick;
        layoutBatchPickView = layoutBatchPick;
        layoutBatchPick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.chooseBatchPick();
            }
        });
        target.mLayoutScan = Utils.findRequiredView(view, R.id.layout_scan, "field 'mLayoutScan'");
        target.mEtScanCode = Utils.findRequiredViewAsType(view, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);
        // No activity field holds scanLayout; only its touch handler is bound.
        View scanLayout = Utils.findRequiredView(view, R.id.scanLayout, "method 'hideKeyboard'");
        scanLayoutView = scanLayout;
        // The boolean from hideKeyboard decides whether the touch is consumed. When it returns
        // true, the event goes no further down the view's normal touch handling.
        scanLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy keeps the activity reachable for clearing its fields after this.target is
        // nulled.
        BasketPickTodoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a repeated unbind fail fast at the check above.
        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mIvRight = null;
        target.mLayoutTodoCount = null;
        target.mTvTodoCountLabel = null;
        target.mTvTodoCount = null;
        target.mLayoutArea = null;
        target.mTvArea = null;
        target.mLayoutContainer = null;
        target.mTvContainer = null;
        target.mLayoutEmpty = null;
        target.mTvEmpty = null;
        target.mLayoutContent = null;
        target.mRvTaskList = null;
        target.mLayoutPick = null;
        target.mLayoutSeedPick = null;
        target.mLayoutBatchPick = null;
        target.mLayoutScan = null;
        target.mEtScanCode = null;

        // Detaching the listeners stops the views from holding anonymous listeners that reference
        // the activity.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutRightView.setOnClickListener(null);
        layoutRightView = null;
        layoutSeedPickView.setOnClickListener(null);
        layoutSeedPickView = null;
        layoutBatchPickView.setOnClickListener(null);
        layoutBatchPickView = null;
        // scanLayout had a touch listener, not a click listener, so that is the one removed.
        scanLayoutView.setOnTouchListener(null);
        scanLayoutView = null;

    }
}
