/*
 * Finds the toolbar views and five clickable rows in the inflated layout, and stores the toolbar
 * views in the activity's fields. It gives each clickable view a debouncing listener that calls
 * the matching SettingActivity method. It keeps its own references to those views so unbind can
 * detach the listeners, and unbind may run only once.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Binds SettingActivity's toolbar fields; layout_left closes the page and each setting row opens
 * its setting page.
 */
public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * A null here marks the bindings as already cleared.
     */
    private SettingActivity target;

    /**
     * These are held only so unbind can remove their listeners; only layout_left is also stored on
     * the activity.
     */
    private View layoutLeftView;
    private View voiceReportView;
    private View autoSubmitView;
    private View videoMonitorView;
    private View goodsCardView;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent from the layout, and puts the description
        // string in the error to name the field or method.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The one layout_left view fills mLayoutLeft and also carries the back listener.
        View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // The debouncing listener ignores extra clicks until the next frame, so a double tap calls
        // back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The local view is reused for each row, so each row view is saved in its own field before
        // the local is overwritten.
        view = Utils.findRequiredView(source, R.id.layout_voice_report_setting, "method 'openVoiceReportSetting'");
        voiceReportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openVoiceReportSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_auto_submit_setting, "method 'openAutoSubmitSetting'");
        autoSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openAutoSubmitSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_video_monitor_setting, "method 'openVideoMonitorSetting'");
        videoMonitorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openVideoMonitorSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_goods_card_setting, "method 'openGoodsCardSetting'");
        goodsCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openGoodsCardSetting();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second call to unbind throws here, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;

        // Each listener captures the activity, so detaching the listeners stops the views from
        // keeping the activity alive.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        voiceReportView.setOnClickListener(null);
        voiceReportView = null;
        autoSubmitView.setOnClickListener(null);
        autoSubmitView = null;
        videoMonitorView.setOnClickListener(null);
        videoMonitorView = null;
        goodsCardView.setOnClickListener(null);
        goodsCardView = null;
    }
}
