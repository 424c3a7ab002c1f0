/*
 * Connects the PickTodoActivity screen to its layout: a toolbar with left and right actions, wave
 * count, area, seed mode, a post-print switch, basket, an empty state, the task list, a printer
 * icon, the scan field, pick mode and a touch layer. Seven views get listeners: left and right go
 * to back and clickRight, seed mode goes to chooseSeedMode, the switch to togglePostPrintSwitch,
 * the printer icon to configBtPrinter, pick mode to choosePickMode, and the touch layer to
 * hideKeyboard. Those seven views are kept in fields so unbind can detach their listeners. Each
 * lookup is required, so a missing id or a view of the wrong class fails during binding. unbind
 * nulls every activity field, removes the listeners, and throws if it is called again.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class PickTodoActivity_ViewBinding implements Unbinder {
    private PickTodoActivity target;

    /**
     * One field for each view that carries a listener; views that are only displayed are not kept
     * here.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View seedModeView;
    private View postPrintSwitchView;
    private View printerView;
    private View pickModeView;
    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public PickTodoActivity_ViewBinding(PickTodoActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The same view is stored as mLayoutRight and sends debounced clicks to clickRight.
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'clickRight'");
        target.mLayoutRight = view;
        layoutRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRight();
            }
        });
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);

        // Plain View fields use the untyped lookup; their TextView labels go through the typed
        // one.
        target.mLayoutWaveCount = Utils.findRequiredView(source, R.id.layout_wave_count, "field 'mLayoutWaveCount'");
        target.mTvWaveCount = Utils.findRequiredViewAsType(source, R.id.tv_wave_count, "field 'mTvWaveCount'", TextView.class);

        target.mLayoutArea = Utils.findRequiredView(source, R.id.layout_area, "field 'mLayoutArea'");
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);

        // Clicking the seed-mode row calls chooseSeedMode on the activity.
        view = Utils.findRequiredView(source, R.id.layout_seed_mode, "field 'mLayoutSeedMode' and method 'chooseSeedMode'");
        target.mLayoutSeedMode = view;
        seedModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseSeedMode();
            }
        });
        target.mTvSeedMode = Utils.findRequiredViewAsType(source, R.id.tv_seed_mode, "field 'mTvSeedMode'", TextView.class);

        target.mLayoutEnableWsPrint = Utils.findRequiredView(source, R.id.layout_enable_ws_print, "field 'mLayoutEnableWsPrint'");
        // The view is stored once, cast to SwitchButton for the field, and kept raw for the
        // listener.
        view = Utils.findRequiredView(source, R.id.switch_enable_post_print, "field 'mSwitchEnablePostPrint' and method 'togglePostPrintSwitch'");
        target.mSwitchEnablePostPrint = Utils.castView(view, R.id.switch_enable_post_print, "field 'mSwitchEnablePostPrint'", SwitchButton.class);
        postPrintSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked-change listener also fires when code changes the checked state, and it
                // is not debounced like the click handlers.
                target.togglePostPrintSwitch(isChecked);
            }
        });
        target.mLayoutBasket = Utils.findRequiredView(source, R.id.layout_basket, "field 'mLayoutBasket'");
        target.mTvBasket = Utils.findRequiredViewAsType(source, R.id.tv_basket, "field 'mTvBasket'", TextView.class);

        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mRvPickTodoList = Utils.findRequiredViewAsType(source, R.id.rv_pick_todo_list, "field 'mRvPickTodoList'", RecyclerView.class);
        // The printer icon is cast to ImageView for the field and opens printer setup through
        // configBtPrinter.
        view = Utils.findRequiredView(source, R.id.iv_bt_printer, "field 'mIvBtPrinter' and method 'configBtPrinter'");
        target.mIvBtPrinter = Utils.castView(view, R.id.iv_bt_printer, "field 'mIvBtPrinter'", ImageView.class);
        printerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.configBtPrinter();
            }
        });

        target.mLayoutScan = Utils.findRequiredView(source, R.id.layout_scan, "field 'mLayoutScan'");
        target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);

        target.mTvPickMode = Utils.findRequiredViewAsType(source, R.id.tv_pick_mode, "field 'mTvPickMode'", TextView.class);

        view = Utils.findRequiredView(source, R.id.layout_pick_mode, "field 'mLayoutPickMode' and method 'choosePickMode'");
        // Cast to LinearLayout for the field; clicks call choosePickMode.
        target.mLayoutPickMode = Utils.castView(view, R.id.layout_pick_mode, "field 'mLayoutPickMode'", LinearLayout.class);
        pickModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.choosePickMode();
            }
        });

        // The touch layer has no activity field; only its listener is attached.
        view = Utils.findRequiredView(source, R.id.layout_touch, "method 'hideKeyboard'");
        hideKeyboardView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity's hideKeyboard result decides whether the touch is consumed.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        PickTodoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled right after the check, so a second unbind throws instead of running twice.
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity keeps no view
        // references after unbind.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mIvRight = null;
        target.mTvRight = null;

        target.mLayoutWaveCount = null;
        target.mTvWaveCount = null;

        target.mLayoutArea = null;
        target.mTvArea = null;

        target.mLayoutSeedMode = null;
        target.mTvSeedMode = null;

        target.mLayoutEnableWsPrint = null;
        target.mSwitchEnablePostPrint = null;

        target.mLayoutBasket = null;
        target.mTvBasket = null;

        target.mLayoutEmpty = null;
        target.mTvEmpty = null;
        target.mRvPickTodoList = null;
        target.mIvBtPrinter = null;

        target.mLayoutScan = null;
        target.mEtScanCode = null;

        target.mTvPickMode = null;
        target.mLayoutPickMode = null;

        // The switch needs the same CompoundButton cast for removal, because its listener was
        // attached through setOnCheckedChangeListener.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutRightView.setOnClickListener(null);
        layoutRightView = null;
        seedModeView.setOnClickListener(null);
        seedModeView = null;
        ((CompoundButton) postPrintSwitchView).setOnCheckedChangeListener(null);
        postPrintSwitchView = null;
        printerView.setOnClickListener(null);
        printerView = null;
        pickModeView.setOnClickListener(null);
        pickModeView = null;
        // No parent binding exists at this level, so unbind ends after the last listener is
        // removed.
        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;
    }
}
