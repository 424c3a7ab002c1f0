/*
 * Binds FastStockInApplyActivity's annotated fields to views under a given root and routes clicks
 * and touches to its handler methods. The constructor looks up each required view, assigns it to
 * the activity field, and attaches listeners: debounced click listeners for the back area, the
 * puzzle icon and the three mode choosers, and a plain touch listener on layout_main for
 * hideKeyboard. The views carrying listeners are kept in fields so unbind can detach them; unbind
 * also nulls every bound field and may be called only once.
 */
package com.valrabex.wms.android.module.biz.stock;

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

public class FastStockInApplyActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    private FastStockInApplyActivity target;

    /**
     * Views that had listeners attached, kept only so unbind can remove those listeners.
     */
    private View layoutLeftView;
    private View puzzleView;
    private View moveOnVerifyModeView;
    private View locatorUseModeView;
    private View moveOnTargetModeView;
    private View keywordTouchView;

    /**
     * The description strings name the field or method that needed the view and are used in the
     * error raised when a required id is missing. castView is used for the puzzle icon because one
     * lookup serves both the field and the click target.
     */
    @SuppressLint("ClickableViewAccessibility")
    public FastStockInApplyActivity_ViewBinding(FastStockInApplyActivity target, View view) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(view,R.id.toolbar,"field 'mToolbar'", Toolbar.class);
        View layoutLeft = Utils.findRequiredView(view,R.id.layout_left,"field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeft;
        layoutLeftView = layoutLeft;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
        // back() once.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(view,R.id.iv_left,"field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(view,R.id.tv_title,"field 'mTvTitle'", TextView.class);
        target.mTvMoveOnVerifyMode = Utils.findRequiredViewAsType(view,R.id.tv_move_on_verify_mode,"field 'mTvMoveOnVerifyMode'", TextView.class);
        target.mTvUseMode = Utils.findRequiredViewAsType(view,R.id.tv_use_mode,"field 'mTvUseMode'", TextView.class);
        target.mTvMoveOnTargetMode = Utils.findRequiredViewAsType(view,R.id.tv_move_on_target_mode,"field 'mTvMoveOnTargetMode'", TextView.class);
        View puzzle = Utils.findRequiredView(view,R.id.iv_puzzle,"field 'mIvPuzzle' and method 'puzzleStockIn'");
        target.mIvPuzzle = Utils.castView(puzzle,R.id.iv_puzzle,"field 'mIvPuzzle'", ImageView.class);
        puzzleView = puzzle;
        puzzle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.puzzleStockIn();
            }
        });
        target.mLayoutApplyList = Utils.findRequiredViewAsType(view,R.id.layout_apply_list,"field 'mLayoutApplyList'", SwipeRefreshLayoutEx.class);
        target.mRvApplyList = Utils.findRequiredViewAsType(view,R.id.rv_apply_list,"field 'mRvApplyList'", RecyclerView.class);
        target.mEtKeywords = Utils.findRequiredViewAsType(view,R.id.et_keywords,"field 'mEtKeywords'", ExecutableEditText.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(view,R.id.tv_empty,"field 'mTvEmpty'", TextView.class);
        View moveOnVerify = Utils.findRequiredView(view,R.id.layout_move_on_verify_choose,"method 'chooseMoveOnVerifyMode'");
        moveOnVerifyModeView = moveOnVerify;
        moveOnVerify.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseMoveOnVerifyMode();
            }
        });
        View locatorUseMode = Utils.findRequiredView(view,R.id.layout_use_mode_choose,"method 'chooseLocatorUseMode'");
        locatorUseModeView = locatorUseMode;
        locatorUseMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseLocatorUseMode();
            }
        });
        View moveOnTargetMode = Utils.findRequiredView(view,R.id.layout_move_on_target_choose,"method 'chooseMoveOnTargetMode'");
        moveOnTargetModeView = moveOnTargetMode;
        moveOnTargetMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseMoveOnTargetMode();
            }
        });
        // layout_main is bound only for its touch handler and has no field on the activity.
        View mainLayout = Utils.findRequiredView(view,R.id.layout_main,"method 'hideKeyboard'");
        keywordTouchView = mainLayout;
        // Not debounced; returning the handler's false leaves the touch unconsumed, so normal
        // touch handling goes on.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    /**
     * Clearing target first makes a second call throw IllegalStateException. Removing the
     * listeners stops the views from calling into the activity after release.
     */
    @Override
    public void unbind() {
        FastStockInApplyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mToolbar = null;
            target.mLayoutLeft = null;
            target.mIvLeft = null;
            target.mTvTitle = null;
            target.mTvMoveOnVerifyMode = null;
            target.mTvUseMode = null;
            target.mTvMoveOnTargetMode = null;
            target.mIvPuzzle = null;
            target.mLayoutApplyList = null;
            target.mRvApplyList = null;
            target.mEtKeywords = null;
            target.mTvEmpty = null;
            layoutLeftView.setOnClickListener(null);
            layoutLeftView = null;
            puzzleView.setOnClickListener(null);
            puzzleView = null;
            moveOnVerifyModeView.setOnClickListener(null);
            moveOnVerifyModeView = null;
            locatorUseModeView.setOnClickListener(null);
            locatorUseModeView = null;
            moveOnTargetModeView.setOnClickListener(null);
            moveOnTargetModeView = null;
            keywordTouchView.setOnTouchListener(null);
            keywordTouchView = null;
        }
    }

}
