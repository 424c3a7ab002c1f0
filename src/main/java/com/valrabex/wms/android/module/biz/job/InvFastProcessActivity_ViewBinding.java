/*
 * Connects the fast process screen's layout to its activity. The constructor looks up each
 * required view under the source view and stores it in the activity's fields. It also attaches
 * listeners that call the activity's back, editRemark, lock, submit, chooseLocatorUseMode and
 * hideKeyboard methods. The views that carry listeners are also kept in this object's own fields,
 * so unbind() can still detach the listeners after it has nulled the activity's fields. unbind()
 * works once; a second call throws because target is by then null.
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
 * Binds the views and wires the handlers; unbind() clears them again.
 */
@SuppressLint("ClickableViewAccessibility")
public class InvFastProcessActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(); that null is what makes a repeated unbind() throw instead of
     * clearing twice.
     */
    private InvFastProcessActivity target;

    /**
     * Each of these keeps a view only so its listener can be removed in unbind(), after the
     * activity's own fields are already null.
     */
    private View viewBack;
    private View viewEditRemark;
    private View viewLock;
    private View viewSubmit;
    private View viewChooseLocatorUseMode;
    private View viewHideKeyboardTouch;

    public InvFastProcessActivity_ViewBinding(final InvFastProcessActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with a message naming the field if the id is missing from
        // the layout or the view has another type, so a layout change shows up here rather than as
        // a null later.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        // mLayoutLeft is a plain View, so no cast is needed; the description string names both the
        // field and the handler for the failure message.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewBack = view;
        // DebouncingOnClickListener ignores a click that arrives while the previous one is still
        // being handled, so a rapid double tap runs back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_remark, "field 'mIvRemark' and method 'editRemark'");
        // castView checks the type of the view already found, because the field and the click
        // handler share this one view.
        target.mIvRemark = Utils.castView(view, R.id.iv_remark, "field 'mIvRemark'", ImageView.class);
        viewEditRemark = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editRemark();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_lock, "field 'mIvLock' and method 'lock'");
        target.mIvLock = Utils.castView(view, R.id.iv_lock, "field 'mIvLock'", ImageView.class);
        viewLock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.lock();
            }
        });
        // Submit is wired to the whole right-hand layout; mTvRight inside it only carries text.
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_mode, "field 'mTvUseMode' and method 'chooseLocatorUseMode'");
        target.mTvUseMode = Utils.castView(view, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
        viewChooseLocatorUseMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseLocatorUseMode();
            }
        });
        // The root layout is kept only for its touch listener; no activity field points to it.
        view = Utils.findRequiredView(source, R.id.layout_root, "method 'hideKeyboard'");
        viewHideKeyboardTouch = view;
        // This is a touch listener, not a click listener: the boolean from hideKeyboard decides
        // whether the touch is consumed, and if it returns true the root's own touch handling does
        // not run.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before the field is cleared, so the activity's views can still be
        // nulled after this binding has let go of it.
        InvFastProcessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvUseMode = null;
        target.mEtLocatorCode = null;
        target.mRvDetailList = null;
        target.mIvRemark = null;
        target.mIvLock = null;

        // Each listener captures the activity, so removing them leaves the views with no path back
        // to it through this binding.
        viewBack.setOnClickListener(null);
        viewBack = null;

        viewEditRemark.setOnClickListener(null);
        viewEditRemark = null;

        viewLock.setOnClickListener(null);
        viewLock = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

        viewChooseLocatorUseMode.setOnClickListener(null);
        viewChooseLocatorUseMode = null;

        // The touch listener is cleared with setOnTouchListener because it was set with it, not as
        // a click listener.
        viewHideKeyboardTouch.setOnTouchListener(null);
        viewHideKeyboardTouch = null;
    }
}
