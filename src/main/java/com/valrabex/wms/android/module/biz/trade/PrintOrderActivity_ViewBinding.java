/*
 * Connects PrintOrderActivity to its inflated layout. The constructor looks up each view by
 * resource ID, stores it in the activity's fields, and attaches listeners that call the activity's
 * handlers; unbind reverses this. The constructor must run against a view tree that holds every
 * listed ID. unbind may run only once, because a second call finds target already null and throws.
 * Views that carry a listener are also kept in this binding's own fields, so unbind can detach
 * them after the activity's fields are cleared.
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

public class PrintOrderActivity_ViewBinding implements Unbinder {

    /**
     * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private PrintOrderActivity target;

    /**
     * Each of these view fields holds a view that got a listener, including views bound only to a
     * method and never stored on the activity, so that unbind can remove the listener.
     */
    private View viewLeftLayout;

    private View viewRightLayout;

    private View viewManualPrint;

    private View viewBatchPick;

    private View viewPickAndSeed;

    private View viewPickBeforeSeed;

    private View viewGiveUp;

    private View viewContentLayout;

    @SuppressLint("ClickableViewAccessibility")
    public PrintOrderActivity_ViewBinding(final PrintOrderActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.main_left_layout, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLeftLayout = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one has
        // been handled, so a quick double tap on back calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.main_iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.main_tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.main_right_layout, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        viewRightLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.main_tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.common_layout_empty, "field 'mLayoutEmpty'");
        target.mLayoutPickTodo = Utils.findRequiredView(source, R.id.trade_layout_pick_todo, "field 'mLayoutPickTodo'");
        target.mTvSn = Utils.findRequiredViewAsType(source, R.id.trade_tv_pick_sn, "field 'mTvSn'", TextView.class);
        target.mTvPrinted = Utils.findRequiredViewAsType(source, R.id.trade_tv_printed, "field 'mTvPrinted'", TextView.class);
        target.mTvSkuNum = Utils.findRequiredViewAsType(source, R.id.trade_tv_sku_num, "field 'mTvSkuNum'", TextView.class);
        target.mTvTradeNum = Utils.findRequiredViewAsType(source, R.id.trade_tv_trade_num, "field 'mTvTradeNum'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.trade_tv_area, "field 'mTvArea'", TextView.class);
        target.mLayoutPickTask = Utils.findRequiredView(source, R.id.trade_layout_pick_task, "field 'mLayoutPickTask'");
        target.mLayoutBatchPick = Utils.findRequiredView(source, R.id.main_layout_batch_pick, "field 'mLayoutBatchPick'");
        target.mLayoutPickAndSeed = Utils.findRequiredView(source, R.id.main_layout_seed_and_replenish, "field 'mLayoutPickAndSeed'");
        target.mLayoutPickBeforeSeed = Utils.findRequiredView(source, R.id.main_layout_replenish_and_seed, "field 'mLayoutPickBeforeSeed'");
        target.mLayoutPrintTask = Utils.findRequiredView(source, R.id.trade_layout_printed_task, "field 'mLayoutPrintTask'");
        // The manual print layout is both stored on the activity and wired to manualPrint, so the
        // activity can show or hide the same view that triggers printing.
        view = Utils.findRequiredView(source, R.id.main_layout_print, "field 'mLayoutManualPrint' and method 'manualPrint'");
        target.mLayoutManualPrint = view;
        viewManualPrint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.manualPrint();
            }
        });
        // The give-up layout stored here has a different ID from the give-up button wired below;
        // only the button carries a listener.
        target.mLayoutGiveUp = Utils.findRequiredView(source, R.id.main_layout_give_up, "field 'mLayoutGiveUp'");
        target.mLayoutWorkbenchCode = Utils.findRequiredView(source, R.id.trade_layout_workbench_code, "field 'mLayoutWorkbenchCode'");
        target.mEtWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.trade_et_workbench_code, "field 'mEtWorkbenchCode'", ExecutableEditText.class);
        // The next four buttons are bound only to methods, so the activity gets no field for them
        // and the reference lives only in this binding.
        view = Utils.findRequiredView(source, R.id.main_btn_batch_pick, "method 'gotoBatchPick'");
        viewBatchPick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoBatchPick();
            }
        });
        view = Utils.findRequiredView(source, R.id.main_btn_seed_and_replenish, "method 'gotoPickAndSeed'");
        viewPickAndSeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoPickAndSeed();
            }
        });
        view = Utils.findRequiredView(source, R.id.main_btn_replenish_and_seed, "method 'gotoPickBeforeSeed'");
        viewPickBeforeSeed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoPickBeforeSeed();
            }
        });
        view = Utils.findRequiredView(source, R.id.main_btn_give_up, "method 'giveUp'");
        viewGiveUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.giveUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.trade_content_layout, "method 'hideKeyboard'");
        viewContentLayout = view;
        // This is a plain touch listener, not debounced, so every touch event on the content area
        // reaches hideKeyboard. Its return value decides whether the event is consumed (true) or
        // passes on to the layout's normal handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return target.hideKeyboard(view);
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before nulling the field, so the activity's fields can still
        // be cleared below.
        PrintOrderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the activity's view fields drops its references to the view tree; any handler
        // that reads them after this sees null.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutEmpty = null;
        target.mLayoutPickTodo = null;
        target.mTvSn = null;
        target.mTvPrinted = null;
        target.mTvSkuNum = null;
        target.mTvTradeNum = null;
        target.mTvArea = null;
        target.mLayoutPickTask = null;
        target.mLayoutBatchPick = null;
        target.mLayoutPickAndSeed = null;
        target.mLayoutPickBeforeSeed = null;
        target.mLayoutPrintTask = null;
        target.mLayoutManualPrint = null;
        target.mLayoutGiveUp = null;
        target.mLayoutWorkbenchCode = null;
        target.mEtWorkbenchCode = null;

        // Listeners are removed from each view, so the anonymous classes, which capture the
        // activity, no longer keep it reachable through the views.
        viewLeftLayout.setOnClickListener(null);
        viewLeftLayout = null;
        viewRightLayout.setOnClickListener(null);
        viewRightLayout = null;
        viewManualPrint.setOnClickListener(null);
        viewManualPrint = null;
        viewBatchPick.setOnClickListener(null);
        viewBatchPick = null;
        viewPickAndSeed.setOnClickListener(null);
        viewPickAndSeed = null;
        viewPickBeforeSeed.setOnClickListener(null);
        viewPickBeforeSeed = null;
        viewGiveUp.setOnClickListener(null);
        viewGiveUp = null;
        viewContentLayout.setOnTouchListener(null);
        viewContentLayout = null;
    }
}
