/*
 * Connects ExceptionBulkPickTaskActivity to its inflated layout by looking up each annotated view
 * by resource id in the source view and assigning it to the activity's field. Clickable views get
 * debounced listeners that call ignore, confirm, chooseLocator or chooseDefectiveLocator, and one
 * more view gets a touch listener that calls hideKeyboard. The views carrying listeners are also
 * kept here so unbind can detach them. unbind nulls every field it set and removes all five
 * listeners, and it may run only once.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class ExceptionBulkPickTaskActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; null marks the bindings as already released.
     */
    private ExceptionBulkPickTaskActivity target;

    /**
     * Views that hold a listener, kept only so unbind can remove it; the first four also back
     * activity fields, the fifth does not.
     */
    private View view2131296744;
    private View view2131296861;
    private View view2131296748;
    private View view2131296672;
    private View view2131296959;

    @SuppressLint("ClickableViewAccessibility")
    public ExceptionBulkPickTaskActivity_ViewBinding(ExceptionBulkPickTaskActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'ignore'");
        target.mLayoutLeft = view;
        view2131296744 = view;
        // DebouncingOnClickListener drops a click that closely follows one just handled, which
        // guards each of the four actions against double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ignore();
            }
        });
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'confirm'");
        target.mLayoutRight = view;
        view2131296861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'mTvSummary'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_locator, "field 'mLayoutLocator' and method 'chooseLocator'");
        target.mLayoutLocator = view;
        view2131296748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseLocator();
            }
        });
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_defective_locator, "field 'mLayoutDefectiveLocator' and method 'chooseDefectiveLocator'");
        target.mLayoutDefectiveLocator = view;
        view2131296672 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseDefectiveLocator();
            }
        });
        target.mTvDefectiveLocator = Utils.findRequiredViewAsType(source, R.id.tv_defective_locator, "field 'mTvDefectiveLocator'", TextView.class);
        target.mRvExceptionTradeList = Utils.findRequiredViewAsType(source, R.id.rv_exception_trade_list, "field 'mRvExceptionTradeList'", RecyclerView.class);
        target.mLayoutLocatorFilter = Utils.findRequiredView(source, R.id.layout_locator_filter, "field 'mLayoutLocatorFilter'");
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
        // Bound only for its touch listener and never stored on the activity.
        view = Utils.findRequiredView(source, R.id.hide_keyboard, "method 'hideKeyboard'");
        view2131296959 = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Passes through hideKeyboard's false, so the touch is not consumed.
                return target.hideKeyboard(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws, so unbind must run once per binding.
        ExceptionBulkPickTaskActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mTvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSummary = null;
        target.mLayoutLocator = null;
        target.mTvLocator = null;
        target.mLayoutDefectiveLocator = null;
        target.mTvDefectiveLocator = null;
        target.mRvExceptionTradeList = null;
        target.mLayoutLocatorFilter = null;
        target.mEtLocatorCode = null;

        // Removing the listeners drops their references to the activity, which each one captured
        // as target.
        view2131296744.setOnClickListener(null);
        view2131296744 = null;
        view2131296861.setOnClickListener(null);
        view2131296861 = null;
        view2131296748.setOnClickListener(null);
        view2131296748 = null;
        view2131296672.setOnClickListener(null);
        view2131296672 = null;
        view2131296959.setOnTouchListener(null);
        view2131296959 = null;
    }
}
