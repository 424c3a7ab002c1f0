/*
 * Connects the activity's annotated view fields and click or touch handlers to views in the
 * inflated layout, and undoes all of it in unbind. The constructor looks up each required view by
 * id and stores it in the activity's field. Back, submit, target locator and mode get debounced
 * click listeners that call the matching activity methods, while the touch area gets a plain touch
 * listener that calls hideKeyboard. Views with listeners are also kept in this object's own fields
 * so unbind can detach them. unbind may run only once.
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

public class ProcessReturnActivity_ViewBinding implements Unbinder {
    private ProcessReturnActivity target;

    /**
     * Kept only so unbind can remove the listeners it attached.
     */
    private View viewLayoutLeft;

    private View viewLayoutRight;

    private View viewLayoutTouch;

    private View viewLayoutTargetLocator;

    private View viewLayoutMode;

    /**
     * The lint rule is suppressed because the touch listener never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ProcessReturnActivity_ViewBinding(final ProcessReturnActivity target, View source) {
        this.target = target;

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tvLeft, "field 'mTvLeft'", TextView.class);
        // Fails with an exception naming this description when the layout lacks the id, so a
        // layout change shows up at bind time.
        View layoutLeft = Utils.findRequiredView(source, R.id.layoutLeft, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(layoutLeft, R.id.layoutLeft, "field 'mLayoutLeft'", LinearLayout.class);
        viewLayoutLeft = layoutLeft;
        // The debouncing listener drops a click that arrives right after another, so a double tap
        // can't run back twice.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'mTvRight'", TextView.class);
        View layoutRight = Utils.findRequiredView(source, R.id.layoutRight, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = Utils.castView(layoutRight, R.id.layoutRight, "field 'mLayoutRight'", LinearLayout.class);
        viewLayoutRight = layoutRight;
        layoutRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'mTvMode'", TextView.class);
        target.mTvTaskNo = Utils.findRequiredViewAsType(source, R.id.tvTaskNo, "field 'mTvTaskNo'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rvDetailList, "field 'mRvDetailList'", RecyclerView.class);
        View layoutTouch = Utils.findRequiredView(source, R.id.layoutTouch, "field 'mLayoutTouch' and method 'hideKeyboard'");
        target.mLayoutTouch = layoutTouch;
        viewLayoutTouch = layoutTouch;
        // The result of hideKeyboard is returned directly; since it is false, the touch is not
        // consumed.
        layoutTouch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.etLocatorCode, "field 'mEtLocatorCode'", ExecutableEditText.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tvLocator, "field 'mTvLocator'", TextView.class);
        View layoutTargetLocator = Utils.findRequiredView(source, R.id.layoutTargetLocator, "field 'mLayoutTargetLocator' and method 'changeSingleReturnLocator'");
        target.mLayoutTargetLocator = Utils.castView(layoutTargetLocator, R.id.layoutTargetLocator, "field 'mLayoutTargetLocator'", LinearLayout.class);
        viewLayoutTargetLocator = layoutTargetLocator;
        layoutTargetLocator.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeSingleReturnLocator();
            }
        });

        // The mode row has no field on the activity; only its listener is bound, and the view is
        // kept here for unbind.
        viewLayoutMode = Utils.findRequiredView(source, R.id.layoutMode, "method 'chooseMode'");
        viewLayoutMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseMode();
            }
        });
    }

    @Override
    public void unbind() {
        ProcessReturnActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLeft = null;
        target.mTvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mIvRight = null;
        target.mTvRight = null;
        target.mLayoutRight = null;
        target.mToolbar = null;

        target.mTvMode = null;
        target.mTvTaskNo = null;
        target.mRvDetailList = null;
        target.mLayoutTouch = null;
        target.mEtLocatorCode = null;
        target.mTvLocator = null;
        target.mLayoutTargetLocator = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, so views
        // outliving it don't keep it reachable.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
        viewLayoutTouch.setOnTouchListener(null);
        viewLayoutTouch = null;
        viewLayoutTargetLocator.setOnClickListener(null);
        viewLayoutTargetLocator = null;
        viewLayoutMode.setOnClickListener(null);
        viewLayoutMode = null;

    }
}
