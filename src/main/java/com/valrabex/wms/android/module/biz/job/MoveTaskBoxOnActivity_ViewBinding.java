/*
 * Connects a MoveTaskBoxOnActivity to the views of its inflated layout and later disconnects it.
 * The constructor looks up each required view under source and stores it in the activity's fields.
 * It also wires clicks on the left header area, the right header area and the locate icon to back,
 * submit and locate, and touches on the root view to hideKeyboard. unbind reverses this by nulling
 * the activity's view fields and detaching the listeners, and it may be called only once per
 * binding.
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

/**
 * Holds the bound activity and the four views that carry listeners, so that unbind can detach
 * exactly those listeners.
 */
public class MoveTaskBoxOnActivity_ViewBinding implements Unbinder {
    private MoveTaskBoxOnActivity target;

    private View viewLayoutLeft;

    private View viewIvLocate;

    private View viewLayoutRight;

    private View viewRoot;

    /**
     * The annotation silences the lint warning about a touch listener being set without
     * performClick handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    public MoveTaskBoxOnActivity_ViewBinding(final MoveTaskBoxOnActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired lookup throws if the id is absent from source, and puts the quoted
        // description in the message, so a layout missing any of these views fails at bind time
        // instead of leaving a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // The debouncing wrapper filters rapid repeated taps, so a double tap on the back area
        // does not call back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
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
        target.mTvLabelTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_label_target_area, "field 'mTvLabelTargetArea'", TextView.class);
        target.mTvTargetArea = Utils.findRequiredViewAsType(source, R.id.tv_target_area, "field 'mTvTargetArea'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        target.mLayoutKeywords = Utils.findRequiredView(source, R.id.layout_keywords, "field 'mLayoutKeywords'");
        target.mEtBoxCode = Utils.findRequiredViewAsType(source, R.id.et_box_code, "field 'mEtBoxCode'", ExecutableEditText.class);
        // The view is fetched as a plain View first so that one reference serves both the typed
        // field and the listener bookkeeping; castView checks that it really is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locate'");
        target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
        viewIvLocate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.locate();
            }
        });
        // The root view is not stored on the activity and is kept only here, so that unbind can
        // remove its touch listener.
        view = Utils.findRequiredView(source, R.id.root, "method 'hideKeyboard'");
        viewRoot = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The value hideKeyboard returns decides whether the touch is consumed; if it
                // returns true, the root's own touch handling does not run for that event.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before clearing, so a second
        // unbind call finds null and throws instead of clearing twice.
        MoveTaskBoxOnActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSn = null;
        target.mIvLevel = null;
        target.mTvTotalNum = null;
        target.mTvLabelTotalNum = null;
        target.mTvLabelSourceArea = null;
        target.mTvSourceArea = null;
        target.mTvLabelTargetArea = null;
        target.mTvTargetArea = null;
        target.mRvDetailList = null;
        target.mLayoutKeywords = null;
        target.mEtBoxCode = null;
        target.mIvLocate = null;

        // The listeners are removed from the views kept here because they capture target, and
        // would otherwise keep the activity reachable through any view that outlives it.
        this.viewLayoutLeft.setOnClickListener(null);
        this.viewLayoutLeft = null;
        this.viewLayoutRight.setOnClickListener(null);
        this.viewLayoutRight = null;
        this.viewIvLocate.setOnClickListener(null);
        this.viewIvLocate = null;
        this.viewRoot.setOnTouchListener(null);
        this.viewRoot = null;
    }
}
