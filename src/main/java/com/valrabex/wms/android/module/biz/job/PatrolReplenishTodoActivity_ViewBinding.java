package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class PatrolReplenishTodoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first thing in unbind(), so a null here marks the bindings as already released and
     * stops a second unbind from running.
     */
    private PatrolReplenishTodoActivity target;
    /**
     * Kept only so unbind() can remove the click listener later, independent of whatever the
     * activity's own field holds by then.
     */
    private View layoutLeftView;
    private View layoutReplenishTypeView;
    private View layoutTouchView;

    /**
     * The touch listener below consumes raw touches without calling performClick, which lint flags
     * for accessibility; this annotation silences that warning for the constructor.
     */
    @SuppressLint("ClickableViewAccessibility")
    public PatrolReplenishTodoActivity_ViewBinding(PatrolReplenishTodoActivity target, View source) {
        this.target = target;

        // Each required lookup throws, with the quoted description in the message, if source has
        // no view with that id. So a layout missing any of these views fails here, at binding
        // time, rather than later when the field is used.
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        View view;
        // Looked up once as a plain View because the same object serves three roles: the activity
        // field, the private reference for unbind(), and the click target.
        view = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        this.layoutLeftView = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // dispatched, so a double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, 2131296548, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        // Unlike the layout-left and replenish-type views, this right-hand layout gets no listener
        // here, so it needs no private reference for unbind().
        target.mLayoutRight = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight'");
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        view = Utils.findRequiredView(source, 2131296851, "field 'mLayoutReplenishType' and method 'chooseReplenishType'");
        target.mLayoutReplenishType = view;
        this.layoutReplenishTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseReplenishType();
            }
        });
        target.mTvReplenishType = Utils.findRequiredViewAsType(source, 2131297789, "field 'mTvReplenishType'", TextView.class);
        target.mLayoutDetail = Utils.findRequiredView(source, 2131296679, "field 'mLayoutDetail'");
        target.mTvLocatorCode = Utils.findRequiredViewAsType(source, 2131297664, "field 'mTvLocatorCode'", TextView.class);
        target.mTvLogicalArea = Utils.findRequiredViewAsType(source, 2131297669, "field 'mTvLogicalArea'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, 2131297282, "field 'mTvArea'", TextView.class);
        target.mTvUseMode = Utils.findRequiredViewAsType(source, 2131297908, "field 'mTvUseMode'", TextView.class);
        target.mLayoutToggle = Utils.findRequiredView(source, 2131296954, "field 'mLayoutToggle'");
        target.mIvToggle = Utils.findRequiredViewAsType(source, 2131296593, "field 'mIvToggle'", ImageView.class);
        target.mLayoutToggleDetail = Utils.findRequiredView(source, 2131296955, "field 'mLayoutToggleDetail'");
        target.mTvUnderwayNumInChooseLocator = Utils.findRequiredViewAsType(source, 2131297904,
                "field 'mTvUnderwayNumInChooseLocator'", TextView.class);
        target.mTvAvailableNumInChooseLocator = Utils.findRequiredViewAsType(source, 2131297290,
                "field 'mTvAvailableNumInChooseLocator'", TextView.class);
        target.mTvTotalNumInChooseLocator = Utils.findRequiredViewAsType(source, 2131297886,
                "field 'mTvTotalNumInChooseLocator'", TextView.class);
        target.mTvUnderwayNumInBoxChooseLocator = Utils.findRequiredViewAsType(source, 2131297903,
                "field 'mTvUnderwayNumInBoxChooseLocator'", TextView.class);
        target.mTvAvailableNumInBoxChooseLocator = Utils.findRequiredViewAsType(source, 2131297289,
                "field 'mTvAvailableNumInBoxChooseLocator'", TextView.class);
        target.mTvTotalNumInBoxChooseLocator = Utils.findRequiredViewAsType(source, 2131297885,
                "field 'mTvTotalNumInBoxChooseLocator'", TextView.class);
        target.mTvAreaInvReplenishNum = Utils.findRequiredViewAsType(source, 2131297284, "field 'mTvAreaInvReplenishNum'",
                TextView.class);
        target.mLayoutEditNum = Utils.findRequiredView(source, 2131296687, "field 'mLayoutEditNum'");
        target.mTvEditNum = Utils.findRequiredViewAsType(source, 2131297384, "field 'mTvEditNum'", TextView.class);
        view = Utils.findRequiredView(source, 2131296959, "field 'mLayoutTouch' and method 'hideKeyboard'");
        target.mLayoutTouch = view;
        this.layoutTouchView = view;
        // The listener returns hideKeyboard()'s result as is: true consumes the event so the view
        // does no default handling of it, false lets the touch go on.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard();
            }
        });
        target.mLayoutEdit = Utils.findRequiredView(source, 2131296686, "field 'mLayoutEdit'");
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, 2131296401, "field 'mEtLocatorCode'",
                ExecutableEditText.class);
    }

    @Override
    public void unbind() {
        // Copied into a local before the field is nulled, so the rest of this method can still
        // reach the activity while any later call sees null and throws.
        PatrolReplenishTodoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping every view reference the constructor set lets the activity stop holding on to
        // its view tree once unbound. Each field assigned above is nulled in this list.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutReplenishType = null;
        target.mTvReplenishType = null;
        target.mLayoutDetail = null;
        target.mTvLocatorCode = null;
        target.mTvLogicalArea = null;
        target.mTvArea = null;
        target.mTvUseMode = null;
        target.mLayoutToggle = null;
        target.mIvToggle = null;
        target.mLayoutToggleDetail = null;
        target.mTvUnderwayNumInChooseLocator = null;
        target.mTvAvailableNumInChooseLocator = null;
        target.mTvTotalNumInChooseLocator = null;
        target.mTvUnderwayNumInBoxChooseLocator = null;
        target.mTvAvailableNumInBoxChooseLocator = null;
        target.mTvTotalNumInBoxChooseLocator = null;
        target.mTvAreaInvReplenishNum = null;
        target.mLayoutEditNum = null;
        target.mTvEditNum = null;
        target.mLayoutTouch = null;
        target.mLayoutEdit = null;
        target.mEtLocatorCode = null;

        // The anonymous listeners capture the activity, so removing them from the views breaks the
        // view-to-activity link. The private references are used because the activity fields were
        // nulled just above.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutReplenishTypeView.setOnClickListener(null);
        layoutReplenishTypeView = null;
        layoutTouchView.setOnTouchListener(null);
        layoutTouchView = null;
    }
}
