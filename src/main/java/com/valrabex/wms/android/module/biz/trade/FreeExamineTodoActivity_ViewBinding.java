/*
 * Binds FreeExamineTodoActivity's view fields from a source view and wires the back, owner and
 * print-switch clicks and the scan-area touch to its methods. The views that carry listeners are
 * kept so unbind can detach them after clearing the activity's fields.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class FreeExamineTodoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind, and its null value marks the bindings as
     * already cleared.
     */
    private FreeExamineTodoActivity target;

    /**
     * These four views are held only so unbind can remove their listeners.
     */
    private View layoutLeftView;

    private View layoutOwnerView;

    private View layoutPrintSwitchView;

    private View scanTouchView;

    @SuppressLint("ClickableViewAccessibility")
    public FreeExamineTodoActivity_ViewBinding(final FreeExamineTodoActivity target, final View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        View layout_left = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layout_left;
        layoutLeftView = layout_left;
        // The debouncing listener drops a repeat click that arrives before the first one is
        // handled, so back() cannot run twice from one double tap.
        layout_left.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight'");
        target.mTvTradeCount = Utils.findRequiredViewAsType(source, R.id.tv_trade_count, "field 'mTvTradeCount'", TextView.class);

        View layout_owner = Utils.findRequiredView(source, R.id.layout_owner, "field 'mLayoutOwner' and method 'chooseOwner'");
        target.mLayoutOwner = layout_owner;
        layoutOwnerView = layout_owner;
        layout_owner.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseOwner();
            }
        });

        target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);

        View layout_print_switch = Utils.findRequiredView(source, R.id.layout_print_switch, "field 'mLayoutPrintSwitch' and method 'configPrint'");
        target.mLayoutPrintSwitch = layout_print_switch;
        layoutPrintSwitchView = layout_print_switch;
        layout_print_switch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configPrint();
            }
        });

        target.mIvPrintSwitch = Utils.findRequiredViewAsType(source, R.id.iv_print_switch, "field 'mIvPrintSwitch'", ImageView.class);
        target.mTvWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.tv_workbench_code, "field 'mTvWorkbenchCode'", TextView.class);
        target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);

        // This view has no field in the activity and only routes touches to hideInput.
        View touch_scan_code = Utils.findRequiredView(source, R.id.touch_scan_code, "method 'hideInput'");
        scanTouchView = touch_scan_code;
        touch_scan_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // hideInput returns false, so the touch is not consumed and still reaches the
                // view's normal handling.
                return target.hideInput();
            }
        });
    }

    @Override
    public void unbind() {
        FreeExamineTodoActivity target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;

        target.mLayoutLeft = null;

        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvTradeCount = null;
        target.mLayoutOwner = null;
        target.mTvOwner = null;
        target.mTvEmpty = null;
        target.mLayoutPrintSwitch = null;
        target.mIvPrintSwitch = null;
        target.mTvWorkbenchCode = null;
        target.mEtScanCode = null;

        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;

        layoutOwnerView.setOnClickListener(null);
        layoutOwnerView = null;

        layoutPrintSwitchView.setOnClickListener(null);
        layoutPrintSwitchView = null;

        scanTouchView.setOnTouchListener(null);
        scanTouchView = null;
    }
}
