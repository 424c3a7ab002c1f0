/*
 * Connects a SkuLocInvFilterActivity to its filter layout. The constructor finds each required
 * view by id in source and assigns the activity's annotated fields. It attaches debounced click
 * listeners that call back, confirm, the choose methods and resetCondition. The use-mode, area and
 * history-mode rows and the reset view get listeners but no activity field, so only this binding
 * keeps a reference to them. unbind clears every field and listener the constructor set, and it
 * throws if called a second time.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuLocInvFilterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the bindings as already released.
     */
    private SkuLocInvFilterActivity target;

    /**
     * One reference for each view that has a listener, used only by unbind to detach it.
     */
    private View viewLayoutLeft;

    private View viewLayoutRight;

    private View viewLayoutOwner;

    private View viewLayoutInvType;

    private View viewLayoutInvProp;

    private View viewUseMode;

    private View viewArea;

    private View viewHistoryMode;

    private View viewReset;

    public SkuLocInvFilterActivity_ViewBinding(final SkuLocInvFilterActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong class, naming the
        // field or method in the message, so a layout without a needed view fails when binding.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_open_drawer, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // The debouncing listener ignores clicks until its posted re-enable runs, so a double tap
        // finishes the screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_nav, "field 'mTvLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Confirm is wired to the right-hand control, the same view the activity makes unclickable
        // while loading.
        view = Utils.findRequiredView(source, R.id.ll_right, "field 'mLayoutRight' and method 'confirm'");
        target.mLayoutRight = view;
        viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        // The owner, inventory-type and inventory-property rows are wired regardless of the
        // feature flags; their choose methods do nothing when the matching flag is off.
        view = Utils.findRequiredView(source, R.id.ll_owner, "field 'mLayoutOwner' and method 'chooseOwner'");
        target.mLayoutOwner = view;
        viewLayoutOwner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseOwner();
            }
        });
        target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_inv_type, "field 'mLayoutInvType' and method 'chooseInvType'");
        target.mLayoutInvType = view;
        viewLayoutInvType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseInvType();
            }
        });
        target.mTvInvType = Utils.findRequiredViewAsType(source, R.id.tv_inv_type, "field 'mTvInvType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_inv_property, "field 'mLayoutInvProp' and method 'chooseInvProp'");
        target.mLayoutInvProp = view;
        viewLayoutInvProp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseInvProp();
            }
        });
        target.mTvInvProp = Utils.findRequiredViewAsType(source, R.id.tv_inv_prop, "field 'mTvInvProp'", TextView.class);
        target.mTvHistoryMode = Utils.findRequiredViewAsType(source, R.id.tv_history_mode, "field 'mTvHistoryMode'", TextView.class);
        // These rows are bound only for their handlers, so the activity has no fields for them.
        view = Utils.findRequiredView(source, R.id.ll_use_mode, "method 'chooseUseMode'");
        viewUseMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseUseMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_area, "method 'chooseArea'");
        viewArea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseArea();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_history_mode, "method 'chooseHistoryMode'");
        viewHistoryMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseHistoryMode();
            }
        });
        // The reset view calls resetCondition, which changes only the working fields, not the
        // condition.
        view = Utils.findRequiredView(source, R.id.tv_reset, "method 'resetCondition'");
        viewReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetCondition();
            }
        });
    }

    @Override
    public void unbind() {
        // Target is read and cleared before anything else, so a repeat call throws instead of
        // nulling the fields a second time.
        SkuLocInvFilterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Only the fields this binding assigned are nulled; the activity's filter state is left as
        // it was.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mTvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvUseMode = null;
        target.mTvArea = null;
        target.mLayoutOwner = null;
        target.mTvOwner = null;
        target.mLayoutInvType = null;
        target.mTvInvType = null;
        target.mLayoutInvProp = null;
        target.mTvInvProp = null;
        target.mTvHistoryMode = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it reachable.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
        viewLayoutOwner.setOnClickListener(null);
        viewLayoutOwner = null;
        viewLayoutInvType.setOnClickListener(null);
        viewLayoutInvType = null;
        viewLayoutInvProp.setOnClickListener(null);
        viewLayoutInvProp = null;
        viewUseMode.setOnClickListener(null);
        viewUseMode = null;
        viewArea.setOnClickListener(null);
        viewArea = null;
        viewHistoryMode.setOnClickListener(null);
        viewHistoryMode = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
    }
}
