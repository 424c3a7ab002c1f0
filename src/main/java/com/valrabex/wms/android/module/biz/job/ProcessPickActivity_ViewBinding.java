/*
 * Connects the pick screen to its layout. The constructor looks up twenty-one views by numeric id
 * and stores each in a field of the activity. It then hooks four views to activity methods: back,
 * submit and locateUnFinishedDetail through debounced click listeners, and hideKeyboard through a
 * touch listener. Every lookup uses the required form, so a layout that lacks any of these views
 * makes construction fail instead of leaving a null field. unbind undoes both steps once, nulling
 * the fields and detaching the four listeners, and a second call throws.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

/**
 * Binds the pick screen's views by the ids its fields name and wires the toolbar, locate and keyboard handlers to the ids its handlers name.
 */
@SuppressLint("ClickableViewAccessibility")
public class ProcessPickActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private ProcessPickActivity target;

    /**
     * These are the four views that got a listener, kept here so unbind can still detach the
     * listeners after the activity's fields are nulled.
     */
    private View viewBack;
    private View viewSubmit;
    private View viewLocateUnFinishedDetail;
    private View viewHideKeyboardTouch;

    public ProcessPickActivity_ViewBinding(final ProcessPickActivity target, View source) {
        this.target = target;

        // Reused for each of the four listener views below.
        View view;
        // Each field lookup finds the view and casts it to the field's type; the quoted text is
        // used only in the error raised when the view is missing or has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131296963, "field 'mToolbar'", Toolbar.class);
        target.mLayoutLeft = Utils.findRequiredViewAsType(source, 2131296960, "field 'mLayoutLeft'", LinearLayout.class);
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296785, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297550, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, 2131296971, "field 'mLayoutRight'", LinearLayout.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297584, "field 'mTvRight'", TextView.class);
        target.mEtScanCode = Utils.findRequiredViewAsType(source, 2131296636, "field 'mEtScanCode'", ExecutableEditText.class);
        target.mIvLocate = Utils.findRequiredViewAsType(source, 2131296760, "field 'mIvLocate'", ImageView.class);
        target.mLayoutTaskInfo = Utils.findRequiredViewAsType(source, 2131296780, "field 'mLayoutTaskInfo'", LinearLayout.class);
        target.mTvNo = Utils.findRequiredViewAsType(source, 2131297397, "field 'mTvNo'", TextView.class);
        target.mTvProcessType = Utils.findRequiredViewAsType(source, 2131297401, "field 'mTvProcessType'", TextView.class);
        target.mTvProcessStatus = Utils.findRequiredViewAsType(source, 2131297395, "field 'mTvProcessStatus'", TextView.class);
        target.mTvTotalProductNum = Utils.findRequiredViewAsType(source, 2131297481, "field 'mTvTotalProductNum'", TextView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297478, "field 'mTvTotalNum'", TextView.class);
        target.mLayoutBillInfo = Utils.findRequiredViewAsType(source, 2131296777, "field 'mLayoutBillInfo'", LinearLayout.class);
        target.mTvBillNum = Utils.findRequiredViewAsType(source, 2131297446, "field 'mTvBillNum'", TextView.class);
        target.mTvProductKinds = Utils.findRequiredViewAsType(source, 2131297390, "field 'mTvProductKinds'", TextView.class);
        target.mLayoutPickNum = Utils.findRequiredViewAsType(source, 2131296804, "field 'mLayoutPickNum'", LinearLayout.class);
        target.mLayoutPickProgress = Utils.findRequiredViewAsType(source, 2131296802, "field 'mLayoutPickProgress'", LinearLayout.class);
        target.mTvPickedNum = Utils.findRequiredViewAsType(source, 2131297403, "field 'mTvPickedNum'", TextView.class);
        target.mRvPickDetailList = Utils.findRequiredViewAsType(source, 2131296957, "field 'mRvPickDetailList'", RecyclerView.class);
        // The listener views are looked up apart from the fields, by R.id constants; the quoted
        // text names the method the view will call.
        view = Utils.findRequiredView(source, R.id.ll_left, "method 'back'");
        viewBack = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so a quick double tap calls back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_right, "method 'submit'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_locate, "method 'locateUnFinishedDetail'");
        viewLocateUnFinishedDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.locateUnFinishedDetail();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pick_todo, "method 'hideKeyboard'");
        viewHideKeyboardTouch = view;
        // This is a touch listener, not a click listener, so it receives every MotionEvent on
        // ll_pick_todo. When hideKeyboard returns true, the event counts as consumed and the
        // view's own onTouchEvent is skipped. No performClick is called, which the class-level
        // lint suppression covers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The activity is copied to a local before the field is nulled so its view fields can
        // still be cleared through it.
        ProcessPickActivity target = this.target;
        // A second unbind throws here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once the binding is
        // released.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mEtScanCode = null;
        target.mIvLocate = null;
        target.mLayoutTaskInfo = null;
        target.mTvNo = null;
        target.mTvProcessType = null;
        target.mTvProcessStatus = null;
        target.mTvTotalProductNum = null;
        target.mTvTotalNum = null;
        target.mLayoutBillInfo = null;
        target.mTvBillNum = null;
        target.mTvProductKinds = null;
        target.mLayoutPickNum = null;
        target.mLayoutPickProgress = null;
        target.mTvPickedNum = null;
        target.mRvPickDetailList = null;

        // Each listener captures the activity, so leaving one set would keep the activity
        // reachable from its view.
        viewBack.setOnClickListener(null);
        viewBack = null;

        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

        viewLocateUnFinishedDetail.setOnClickListener(null);
        viewLocateUnFinishedDetail = null;

        // The touch view is cleared with setOnTouchListener, the same way it was hooked.
        viewHideKeyboardTouch.setOnTouchListener(null);
        viewHideKeyboardTouch = null;
    }
}
