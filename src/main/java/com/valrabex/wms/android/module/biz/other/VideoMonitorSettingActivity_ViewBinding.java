/*
 * Attaches VideoMonitorSettingActivity's toolbar and offset views to the layout and routes three
 * taps to its methods: the left toolbar layout to back, and the two offset rows to
 * configStartTimeOffset and configEndTimeOffset. Each lookup goes through Utils, which fails with
 * the quoted description when a required view is missing or has the wrong type. Each listener is a
 * DebouncingOnClickListener. unbind clears the fields and listeners and can run only once.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class VideoMonitorSettingActivity_ViewBinding implements Unbinder {
    private VideoMonitorSettingActivity target;

    /**
     * The views holding the three click listeners, kept so that unbind can remove them.
     */
    private View backView;
    private View startTimeOffsetView;
    private View endTimeOffsetView;

    public VideoMonitorSettingActivity_ViewBinding(final VideoMonitorSettingActivity target, View source) {
        this.target = target;

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.m_iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.m_tv_left, "field 'mTvLeft'", TextView.class);

        // The left layout serves both as the mLayoutLeft field and as the source of back clicks.
        View view = Utils.findRequiredView(source, R.id.m_layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(view, R.id.m_layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.m_iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.m_tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.m_layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.m_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvRecordStartTimeOffset = Utils.findRequiredViewAsType(source, R.id.m_tv_record_start_time_offset, "field 'mTvRecordStartTimeOffset'", TextView.class);
        target.mTvRecordEndTimeOffset = Utils.findRequiredViewAsType(source, R.id.m_tv_record_end_time_offset, "field 'mTvRecordEndTimeOffset'", TextView.class);

        // The offset rows are bound only for clicks and get no activity field.
        view = Utils.findRequiredView(source, R.id.m_layout_line_configStartTimeOffset, "method 'configStartTimeOffset'");
        startTimeOffsetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.configStartTimeOffset();
            }
        });

        view = Utils.findRequiredView(source, R.id.m_layout_line_configEndTimeOffset, "method 'configEndTimeOffset'");
        endTimeOffsetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.configEndTimeOffset();
            }
        });
    }

    @Override
    public void unbind() {
        VideoMonitorSettingActivity target = this.target;

        // target doubles as the bound flag: null means unbind has already run.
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
        target.mTvRecordStartTimeOffset = null;
        target.mTvRecordEndTimeOffset = null;

        // Detaching the listeners drops their references to the activity.
        backView.setOnClickListener(null);
        backView = null;

        startTimeOffsetView.setOnClickListener(null);
        startTimeOffsetView = null;

        endTimeOffsetView.setOnClickListener(null);
        endTimeOffsetView = null;
    }
}
