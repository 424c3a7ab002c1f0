/*
 * Connects TTSCheckActivity's fields and click handlers to views of its layout by id. The
 * constructor looks up each required view and stores it on the activity. For the back row and the
 * download, settings and test buttons it installs a debouncing click listener that calls the
 * matching activity method. Those four clickable views are also kept here so unbind can detach
 * their listeners before dropping them; unbind nulls every activity field and may run only once.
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

public class TTSCheckActivity_ViewBinding implements Unbinder {

    /**
     * Non-null between construction and the first unbind; the listeners capture the constructor's
     * target parameter, not this field.
     */
    private TTSCheckActivity target;

    /**
     * Held only so unbind can remove the listeners; the download, settings and test buttons have
     * no field on the activity.
     */
    private View layoutLeftView;
    private View downloadView;
    private View settingView;
    private View testView;

    public TTSCheckActivity_ViewBinding(TTSCheckActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The back row is both a field and a click target, so one lookup serves both.
        View layoutLeftView = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeftView;
        this.layoutLeftView = layoutLeftView;
        // DebouncingOnClickListener drops rapid repeat clicks that arrive before the first one is
        // handled.
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutCheck = Utils.findRequiredView(source, R.id.layout_check, "field 'mLayoutCheck'");
        target.mLayoutDownload = Utils.findRequiredView(source, R.id.layout_download, "field 'mLayoutDownload'");
        target.mLayoutSetting = Utils.findRequiredView(source, R.id.layout_setting, "field 'mLayoutSetting'");
        target.mTvSettingTips = Utils.findRequiredViewAsType(source, R.id.tv_setting_tips, "field 'mTvSettingTips'", TextView.class);
        target.mTvSettingGuide = Utils.findRequiredViewAsType(source, R.id.tv_setting_guide, "field 'mTvSettingGuide'", TextView.class);
        target.mIvTts = Utils.findRequiredViewAsType(source, R.id.iv_tts, "field 'mIvTts'", ImageView.class);
        target.mLayoutActive = Utils.findRequiredView(source, R.id.layout_active, "field 'mLayoutActive'");

        // A missing tv_download, tv_setting or tv_test makes construction fail, like the required
        // fields above.
        View downloadView = Utils.findRequiredView(source, R.id.tv_download, "method 'startDownload'");
        this.downloadView = downloadView;
        downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDownload();
            }
        });

        View settingView = Utils.findRequiredView(source, R.id.tv_setting, "method 'startSetting'");
        this.settingView = settingView;
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startSetting();
            }
        });

        View testView = Utils.findRequiredView(source, R.id.tv_test, "method 'startTest'");
        this.testView = testView;
        testView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startTest();
            }
        });
    }

    @Override
    public void unbind() {
        TTSCheckActivity target = this.target;
        // A second unbind throws, since target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutCheck = null;
        target.mLayoutDownload = null;
        target.mLayoutSetting = null;
        target.mTvSettingTips = null;
        target.mTvSettingGuide = null;
        target.mIvTts = null;
        target.mLayoutActive = null;

        // Listeners are detached before the references are dropped, so a later click on a retained
        // view no longer reaches the activity.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;

        this.downloadView.setOnClickListener(null);
        this.downloadView = null;

        this.settingView.setOnClickListener(null);
        this.settingView = null;

        this.testView.setOnClickListener(null);
        this.testView = null;
    }

}
