/*
 * Connects UpdateActivity's view fields and click handlers to the inflated layout, and undoes that
 * on unbind. The constructor looks up each view in source by id, and Utils fails with the quoted
 * description if a required view is missing or has the wrong type. DebouncingOnClickListener
 * instances on the later and now buttons call updateLater and updateNow.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class UpdateActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind, which uses it as a one-time flag.
     */
    private UpdateActivity target;

    /**
     * Kept so that unbind can detach the click listeners after the activity's fields are nulled.
     */
    private View updateLaterView;
    private View updateNowView;

    public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
        this.target = target;

        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.m_tv_version, "field 'mTvVersion'", TextView.class);
        target.mTvForce = Utils.findRequiredViewAsType(source, R.id.m_tv_force, "field 'mTvForce'", TextView.class);
        target.mLayoutMessage = Utils.findRequiredView(source, R.id.m_layout_message, "field 'mLayoutMessage'");
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.m_tv_message, "field 'mTvMessage'", TextView.class);
        target.mLayoutOperate = Utils.findRequiredViewAsType(source, R.id.m_layout_operate, "field 'mLayoutOperate'", LinearLayout.class);
        target.mLayoutProgress = Utils.findRequiredViewAsType(source, R.id.m_layout_progress, "field 'mLayoutProgress'", LinearLayout.class);
        target.mTvDownloaded = Utils.findRequiredViewAsType(source, R.id.m_tv_downloaded, "field 'mTvDownloaded'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.m_tv_total, "field 'mTvTotal'", TextView.class);
        target.mPbDownload = Utils.findRequiredViewAsType(source, R.id.m_pb_download, "field 'mPbDownload'", ProgressBar.class);

        // The later button is looked up once and serves both as the mTvUpdateLater field and as
        // the click source; the description names both for the error message.
        View view = Utils.findRequiredView(source, R.id.m_tv_update_later, "field 'mTvUpdateLater' and method 'updateLater'");
        target.mTvUpdateLater = Utils.castView(view, R.id.m_tv_update_later, "field 'mTvUpdateLater'", TextView.class);
        updateLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateLater();
            }
        });

        view = Utils.findRequiredView(source, R.id.m_tv_update_now, "field 'mTvUpdateNow' and method 'updateNow'");
        target.mTvUpdateNow = Utils.castView(view, R.id.m_tv_update_now, "field 'mTvUpdateNow'", TextView.class);
        updateNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateNow();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateActivity target = this.target;

        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvVersion = null;
        target.mTvForce = null;
        target.mLayoutMessage = null;
        target.mTvMessage = null;
        target.mLayoutOperate = null;
        target.mLayoutProgress = null;
        target.mTvDownloaded = null;
        target.mTvTotal = null;
        target.mPbDownload = null;
        target.mTvUpdateLater = null;
        target.mTvUpdateNow = null;

        // Removing the listeners drops the references the anonymous listeners hold to the
        // activity.
        updateLaterView.setOnClickListener(null);
        updateLaterView = null;

        updateNowView.setOnClickListener(null);
        updateNowView = null;
    }
}
