/*
 * Wires LotteryExamineTypeActivity to its layout through ButterKnife. The constructor looks up
 * each required view in the source view and stores it in the activity's field. It also connects
 * the left and right toolbar areas to back() and commit(), and touches on the root layout to
 * hideInput(). The three views that get listeners are also kept here so that unbind can detach
 * them. unbind then clears the activity's fields and this instance's target, and a second call
 * throws.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class LotteryExamineTypeActivity_ViewBinding implements Unbinder {
    private LotteryExamineTypeActivity target;
    private View layoutLeftView;
    private View layoutRightView;
    /**
     * Kept only so that unbind can remove the touch listener from the root layout.
     */
    private View hideInputView;

    @SuppressLint("ClickableViewAccessibility")
    public LotteryExamineTypeActivity_ViewBinding(LotteryExamineTypeActivity activity, View source) {
        this.target = activity;
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The description string is what ButterKnife puts in its error if the layout lacks this
        // view.
        View findRequiredView1 = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        activity.mLayoutLeft = findRequiredView1;
        this.layoutLeftView = findRequiredView1;
        // A debouncing listener ignores further clicks until the main thread re-enables it, so a
        // quick double tap calls back() once.
        findRequiredView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.back();
            }
        });
        activity.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'commit'");
        activity.mLayoutRight = findRequiredView2;
        this.layoutRightView = findRequiredView2;
        // The same debouncing keeps a double tap from running commit() twice.
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.commit();
            }
        });
        activity.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        activity.mTvWaveNo = Utils.findRequiredViewAsType(source, R.id.tv_wave_no, "field 'mTvWaveNo'", TextView.class);
        activity.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        activity.mTvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'mTvTradeNum'", TextView.class);
        activity.mRvSingleTradeDetail = Utils.findRequiredViewAsType(source, R.id.rv_single_trade_detail, "field 'mRvSingleTradeDetail'", RecyclerView.class);
        activity.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", ExecutableEditText.class);
        View findRequiredView3 = Utils.findRequiredView(source, R.id.layout_root, "method 'hideInput'");
        this.hideInputView = findRequiredView3;
        // hideInput returns false, so the root layout does not consume the touch and it still
        // reaches the views that handle it.
        findRequiredView3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return activity.hideInput();
            }
        });
    }

    @Override
    public void unbind() {
        LotteryExamineTypeActivity activity = this.target;
        if (activity != null) {
            // Clearing target first is what sends a repeated unbind to the exception below.
            this.target = null;
            activity.mToolbar = null;
            activity.mLayoutLeft = null;
            activity.mIvLeft = null;
            activity.mTvTitle = null;
            activity.mLayoutRight = null;
            activity.mTvRight = null;
            activity.mTvWaveNo = null;
            activity.mTvTotalNum = null;
            activity.mTvTradeNum = null;
            activity.mRvSingleTradeDetail = null;
            activity.mEtCode = null;
            // Listeners are removed before the view references are dropped, so the views no longer
            // call into the activity.
            this.layoutLeftView.setOnClickListener(null);
            this.layoutLeftView = null;
            this.layoutRightView.setOnClickListener(null);
            this.layoutRightView = null;
            this.hideInputView.setOnTouchListener(null);
            this.hideInputView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
