/*
 * Connects BulkPackagedBoxActivity to its layout. The constructor looks up each view by id in
 * source, stores it in the activity's matching field, and attaches debounced click listeners that
 * call back, configPrint and deleteAllPackages. unbind reverses this by clearing the fields and
 * detaching the listeners. It can run once per binding, and a second call throws.
 */
package com.valrabex.wms.android.module.biz.trade;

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

public class BulkPackagedBoxActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so null marks a binding that is already
     * released.
     */
    private BulkPackagedBoxActivity target;

    /**
     * The views that have click listeners are kept so unbind can remove those listeners.
     */
    private View leftLayoutView;
    private View printerView;
    private View deleteAllView;

    public BulkPackagedBoxActivity_ViewBinding(final BulkPackagedBoxActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing from source or the view has another
        // type. The quoted text names the field for that error.
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left, "field 'mIvLeft'", ImageView.class);
        View viewLeftLayout = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(viewLeftLayout, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        leftLayoutView = viewLeftLayout;
        // DebouncingOnClickListener ignores rapid repeat clicks, so one tap calls back only once.
        viewLeftLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvPackagedSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_packaged_sku_num, "field 'mTvPackagedSkuNum'", TextView.class);
        target.mTvTotalSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_total_sku_num, "field 'mTvTotalSkuNum'", TextView.class);
        target.mTvPackagedBoxNum = Utils.findRequiredViewAsType(source, R.id.tv_packaged_box_num, "field 'mTvPackagedBoxNum'", TextView.class);
        target.mRvBulkPackagedList = Utils.findRequiredViewAsType(source, R.id.rv_bulk_packaged_list, "field 'mRvBulkPackagedList'", RecyclerView.class);
        View viewIvBtPrinter = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configPrint'");
        target.mIvBtPrinter = Utils.castView(viewIvBtPrinter, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
        printerView = viewIvBtPrinter;
        viewIvBtPrinter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed on to match configPrint's parameter.
                target.configPrint(view);
            }
        });
        View viewTvDeleteAll = Utils.findRequiredView(source, R.id.tv_delete_all_packages, "field 'mTvDeleteAll' and method 'deleteAllPackages'");
        target.mTvDeleteAll = Utils.castView(viewTvDeleteAll, R.id.tv_delete_all_packages, "field 'mTvDeleteAll'", TextView.class);
        deleteAllView = viewTvDeleteAll;
        viewTvDeleteAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.deleteAllPackages();
            }
        });
    }

    @Override
    public void unbind() {
        BulkPackagedBoxActivity source = target;
        if (source == null) {
            // Checking target first makes a second unbind fail instead of clearing the fields
            // again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        source.mIvLeft = null;
        source.mLayoutLeft = null;
        source.mTvTitle = null;
        source.mLayoutRight = null;
        source.mToolbar = null;
        source.mTvPackagedSkuNum = null;
        source.mTvTotalSkuNum = null;
        source.mTvPackagedBoxNum = null;
        source.mRvBulkPackagedList = null;
        source.mIvBtPrinter = null;
        source.mTvDeleteAll = null;

        // Detaching the listeners drops the references to the activity that they captured through
        // target.
        leftLayoutView.setOnClickListener(null);
        leftLayoutView = null;
        printerView.setOnClickListener(null);
        printerView = null;
        deleteAllView.setOnClickListener(null);
        deleteAllView = null;
    }
}
