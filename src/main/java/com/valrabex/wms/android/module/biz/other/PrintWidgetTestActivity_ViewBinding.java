/*
 * Connects the print widget test activity to its layout. The constructor finds each view by id,
 * assigns it to an activity field, and wires four clickable views to back, refreshLocalIp,
 * startTest and onClick. Those four views are also stored here so unbind can detach their
 * listeners. unbind clears the activity's fields and may run only once. Every listed id must exist
 * in source, or the lookup throws naming the field.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PrintWidgetTestActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. That null is what makes a repeated unbind throw.
     */
    private PrintWidgetTestActivity target;
    /**
     * This field and the three after it are kept only so unbind can remove their click listeners.
     */
    private View leftView;
    private View refreshView;
    private View testView;
    private View printTypeView;

    public PrintWidgetTestActivity_ViewBinding(final PrintWidgetTestActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The description names both a field and a method because this one view serves as both.
        View layoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeft;
        this.leftView = layoutLeft;
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvLocalIp = Utils.findRequiredViewAsType(source, R.id.tv_local_ip, "field 'mTvLocalIp'", TextView.class);
        // iv_refresh is looked up once as a plain View so the same instance is cast into
        // mIvRefresh and given the listener. castView throws if that view is not an ImageView.
        View ivRefresh = Utils.findRequiredView(source, R.id.iv_refresh, "field 'mIvRefresh' and method 'refreshLocalIp'");
        target.mIvRefresh = Utils.castView(ivRefresh, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
        this.refreshView = ivRefresh;
        // Debounced, so a rapid double tap calls refreshLocalIp only once.
        ivRefresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refreshLocalIp();
            }
        });
        target.mEtRemoteIp = Utils.findRequiredViewAsType(source, R.id.et_remote_ip, "field 'mEtRemoteIp'", ExecutableEditText.class);
        target.mLayoutVersion = Utils.findRequiredView(source, R.id.layout_widget_version, "field 'mLayoutVersion'");
        target.mTvLabelVersion = Utils.findRequiredViewAsType(source, R.id.tv_label_widget_version, "field 'mTvLabelVersion'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_widget_version, "field 'mTvVersion'", TextView.class);
        target.mLayoutStatus = Utils.findRequiredView(source, R.id.layout_widget_status, "field 'mLayoutStatus'");
        target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_widget_status, "field 'mIvStatus'", ImageView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_widget_status, "field 'mTvStatus'", TextView.class);
        // The activity disables this button while loading or while the IP is invalid. A disabled
        // view does not deliver clicks to this listener.
        View tvTest = Utils.findRequiredView(source, R.id.tv_test_sth, "field 'mTvTest' and method 'startTest'");
        target.mTvTest = Utils.castView(tvTest, R.id.tv_test_sth, "field 'mTvTest'", TextView.class);
        this.testView = tvTest;
        tvTest.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startTest();
            }
        });
        target.mTvPrintWidgetType = Utils.findRequiredViewAsType(source, R.id.tv_print_platform, "field 'mTvPrintWidgetType'", TextView.class);
        // This row calls the activity's onClick, which opens the dialog created only for WLN.
        View layoutPrintWidgetType = Utils.findRequiredView(source, R.id.layout_widget_type, "field 'mLayoutPrintWidgetType' and method 'onClick'");
        target.mLayoutPrintWidgetType = Utils.castView(layoutPrintWidgetType, R.id.layout_widget_type, "field 'mLayoutPrintWidgetType'", RelativeLayout.class);
        this.printTypeView = layoutPrintWidgetType;
        layoutPrintWidgetType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }
    @Override
    public void unbind() {
        PrintWidgetTestActivity target = this.target;
        if (target == null) {
            // A second unbind throws instead of clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mToolbar = null;
            target.mLayoutLeft = null;
            target.mIvLeft = null;
            target.mTvTitle = null;
            target.mTvLocalIp = null;
            target.mIvRefresh = null;
            target.mEtRemoteIp = null;
            target.mLayoutVersion = null;
            target.mTvLabelVersion = null;
            target.mTvVersion = null;
            target.mLayoutStatus = null;
            target.mIvStatus = null;
            target.mTvStatus = null;
            target.mTvTest = null;
            target.mTvPrintWidgetType = null;
            target.mLayoutPrintWidgetType = null;
            // Removing the listeners drops the anonymous listeners' references to the activity.
            this.leftView.setOnClickListener(null);
            this.leftView = null;
            this.refreshView.setOnClickListener(null);
            this.refreshView = null;
            this.testView.setOnClickListener(null);
            this.testView = null;
            this.printTypeView.setOnClickListener(null);
            this.printTypeView = null;
        }
    }
}
