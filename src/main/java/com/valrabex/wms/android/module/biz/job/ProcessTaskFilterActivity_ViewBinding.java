/*
 * Connects ProcessTaskFilterActivity to its layout. The constructor finds each required view in
 * source, casts it and stores it in the activity's fields, then puts click listeners on eight
 * layouts. layout_left calls back, layout_right calls confirm, and the six filter-row layouts call
 * onClick with the tapped view, which the activity tells apart by id. The clickable views are also
 * kept here so unbind can detach their listeners and release every reference; unbind works once,
 * and a second call throws.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class ProcessTaskFilterActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the binding as already released.
     */
    private ProcessTaskFilterActivity target;

    /**
     * Each layout view field keeps the view that got a click listener, so unbind can remove it
     * after the activity's fields are gone.
     */
    private View layoutLeftView;

    private View layoutRightView;

    private View layoutTaskTypeView;

    private View layoutAreaView;

    private View layoutStatusView;

    private View layoutProcessTypeView;

    private View layoutIncludeGoodsView;

    private View layoutResetView;

    public ProcessTaskFilterActivity_ViewBinding(ProcessTaskFilterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has a different type.
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        View view;
        // The description names both the field and the method, so a missing view reports what
        // depends on it; the same view is cast for the field and given the listener.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(view, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        layoutLeftView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap runs back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        // mIvRight is only stored; the listener goes on layout_right, the clickable container.
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'confirm'");
        target.mLayoutRight = Utils.castView(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        layoutRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // confirm also returns early while loading, and the activity makes this view
                // unclickable during loading.
                target.confirm();
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvLabelTaskType = Utils.findRequiredViewAsType(source, R.id.tv_label_task_type, "field 'mTvLabelTaskType'", TextView.class);
        target.mTvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'mTvTaskType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_task_type, "field 'mLayoutTaskType' and method 'onClick'");
        target.mLayoutTaskType = Utils.castView(view, R.id.layout_task_type, "field 'mLayoutTaskType'", LinearLayout.class);
        layoutTaskTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so onClick can branch on its id; the area, status,
                // process type, goods and reset rows below forward the same way.
                target.onClick(p0);
            }
        });
        target.mTvLabelArea = Utils.findRequiredViewAsType(source, R.id.tv_label_area, "field 'mTvLabelArea'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_area, "field 'mLayoutArea' and method 'onClick'");
        target.mLayoutArea = Utils.castView(view, R.id.layout_area, "field 'mLayoutArea'", LinearLayout.class);
        layoutAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvLabelStatus = Utils.findRequiredViewAsType(source, R.id.tv_label_status, "field 'mTvLabelStatus'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_status, "field 'mLayoutStatus' and method 'onClick'");
        target.mLayoutStatus = Utils.castView(view, R.id.layout_status, "field 'mLayoutStatus'", LinearLayout.class);
        layoutStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvLabelProcessType = Utils.findRequiredViewAsType(source, R.id.tv_label_process_type, "field 'mTvLabelProcessType'", TextView.class);
        target.mTvProcessType = Utils.findRequiredViewAsType(source, R.id.tv_process_type, "field 'mTvProcessType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_process_type, "field 'mLayoutProcessType' and method 'onClick'");
        target.mLayoutProcessType = Utils.castView(view, R.id.layout_process_type, "field 'mLayoutProcessType'", LinearLayout.class);
        layoutProcessTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvLabelIncludeGoods = Utils.findRequiredViewAsType(source, R.id.tv_label_include_goods, "field 'mTvLabelIncludeGoods'", TextView.class);
        target.mTvIncludeGoods = Utils.findRequiredViewAsType(source, R.id.tv_include_goods, "field 'mTvIncludeGoods'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_include_goods, "field 'mLayoutIncludeGoods' and method 'onClick'");
        target.mLayoutIncludeGoods = Utils.castView(view, R.id.layout_include_goods, "field 'mLayoutIncludeGoods'", LinearLayout.class);
        layoutIncludeGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The reset row binds only its layout; it has no label or value text fields.
        view = Utils.findRequiredView(source, R.id.layout_reset, "field 'mLayoutReset' and method 'onClick'");
        target.mLayoutReset = Utils.castView(view, R.id.layout_reset, "field 'mLayoutReset'", LinearLayout.class);
        layoutResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local so the field can be cleared first and the local still used to
        // null the views.
        ProcessTaskFilterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before anything else makes any later unbind throw.
            this.target = null;
            // Every view field set in the constructor is nulled, so the activity no longer holds
            // the views.
            target.mIvLeft = null;
            target.mTvLeft = null;
            target.mLayoutLeft = null;
            target.mTvTitle = null;
            target.mIvRight = null;
            target.mTvRight = null;
            target.mLayoutRight = null;
            target.mToolbar = null;
            target.mTvLabelTaskType = null;
            target.mTvTaskType = null;
            target.mLayoutTaskType = null;
            target.mTvLabelArea = null;
            target.mTvArea = null;
            target.mLayoutArea = null;
            target.mTvLabelStatus = null;
            target.mTvStatus = null;
            target.mLayoutStatus = null;
            target.mTvLabelProcessType = null;
            target.mTvProcessType = null;
            target.mLayoutProcessType = null;
            target.mTvLabelIncludeGoods = null;
            target.mTvIncludeGoods = null;
            target.mLayoutIncludeGoods = null;
            target.mLayoutReset = null;

            // Listeners are removed through the stored views, because the activity's matching
            // fields were already nulled above.
            this.layoutLeftView.setOnClickListener(null);
            this.layoutLeftView = null;
            this.layoutRightView.setOnClickListener(null);
            this.layoutRightView = null;
            this.layoutTaskTypeView.setOnClickListener(null);
            this.layoutTaskTypeView = null;
            this.layoutAreaView.setOnClickListener(null);
            this.layoutAreaView = null;
            this.layoutStatusView.setOnClickListener(null);
            this.layoutStatusView = null;
            this.layoutProcessTypeView.setOnClickListener(null);
            this.layoutProcessTypeView = null;
            this.layoutIncludeGoodsView.setOnClickListener(null);
            this.layoutIncludeGoodsView = null;
            this.layoutResetView.setOnClickListener(null);
            this.layoutResetView = null;
        }
    }
}
