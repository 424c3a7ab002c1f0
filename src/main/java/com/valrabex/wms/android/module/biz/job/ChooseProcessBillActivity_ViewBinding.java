/*
 * Connects ChooseProcessBillActivity's annotated fields to the views in its layout. It wires the
 * back, select-all and batch-add clicks, and the touch area's touch handler, to the activity's
 * methods. The constructor fills the fields and keeps the four views that have listeners, and
 * unbind clears both the fields and the listeners so the activity's views can be released.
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

/**
 * The target and the four views with listeners are kept only so that unbind can clear them.
 */
public class ChooseProcessBillActivity_ViewBinding implements Unbinder {

    private ChooseProcessBillActivity target;

    private View layoutLeftView;

    private View layoutTouchView;

    private View layoutSelectAllView;

    private View batchAddView;

    /**
     * Each required lookup throws an IllegalStateException when the view is missing from the
     * layout, and the description string names the field or method in that message. Clicks go
     * through DebouncingOnClickListener, which drops rapid repeat clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ChooseProcessBillActivity_ViewBinding(final ChooseProcessBillActivity target, View view) {
        this.target = target;
        target.mIvLeft = Utils.findRequiredViewAsType(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        View v1 = Utils.findRequiredView(view, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = Utils.castView(v1, R.id.layout_left, "field 'mLayoutLeft'", LinearLayout.class);
        layoutLeftView = v1;
        v1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredViewAsType(view, R.id.layout_right, "field 'mLayoutRight'", LinearLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRvSelectedSkuList = Utils.findRequiredViewAsType(view, R.id.rv_sku_list, "field 'mRvSelectedSkuList'", RecyclerView.class);
        target.mRvBillList = Utils.findRequiredViewAsType(view, R.id.rv_bill_list, "field 'mRvBillList'", RecyclerView.class);
        // The handler returns the activity's result, which is false, so the touch is not consumed.
        View v2 = Utils.findRequiredView(view, R.id.layout_touch, "field 'mLayoutTouch' and method 'hideKeyboard'");
        target.mLayoutTouch = v2;
        layoutTouchView = v2;
        v2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
        target.mIvSelectAll = Utils.findRequiredViewAsType(view, R.id.iv_select_all, "field 'mIvSelectAll'", ImageView.class);
        target.mTvBatchAdd = Utils.findRequiredViewAsType(view, R.id.tv_batch_add, "field 'mTvBatchAdd'", TextView.class);
        target.mTvAddNum = Utils.findRequiredViewAsType(view, R.id.tv_add_num, "field 'mTvAddNum'", TextView.class);
        View v3 = Utils.findRequiredView(view, R.id.layout_select_all, "field 'mLayoutSelectAll' and method 'toggleSelectAll'");
        target.mLayoutSelectAll = Utils.castView(v3, R.id.layout_select_all, "field 'mLayoutSelectAll'", LinearLayout.class);
        layoutSelectAllView = v3;
        v3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toggleSelectAll();
            }
        });
        target.mEtScanCode = Utils.findRequiredViewAsType(view, R.id.et_scan_barcode, "field 'mEtScanCode'", ExecutableEditText.class);
        target.mLayoutSku = Utils.findRequiredViewAsType(view, R.id.layout_sku, "field 'mLayoutSku'", LinearLayout.class);
        // Batch add is bound to btn_batch_add, which is a different view from the tv_batch_add
        // text field bound above.
        View v4 = Utils.findRequiredView(view, R.id.btn_batch_add, "method 'batchAdd'");
        batchAddView = v4;
        v4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.batchAdd();
            }
        });
    }

    /**
     * A second call throws because target is already null. Removing the listeners means the views
     * no longer hold references to the activity.
     */
    @Override
    public void unbind() {
        ChooseProcessBillActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mIvLeft = null;
        target.mLayoutLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mToolbar = null;
        target.mRvSelectedSkuList = null;
        target.mRvBillList = null;
        target.mLayoutTouch = null;
        target.mIvSelectAll = null;
        target.mTvBatchAdd = null;
        target.mTvAddNum = null;
        target.mLayoutSelectAll = null;
        target.mEtScanCode = null;
        target.mLayoutSku = null;
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutTouchView.setOnTouchListener(null);
        layoutTouchView = null;
        layoutSelectAllView.setOnClickListener(null);
        layoutSelectAllView = null;
        batchAddView.setOnClickListener(null);
        batchAddView = null;
    }
}
