/*
 * Binds StockInGuideMoveOnActivity's views in the same way. The constructor finds each required
 * view in the source, assigns it to the activity's fields, and attaches listeners that forward
 * clicks to back, submit, chooseGuideMode, addDetail, toggleMode and chooseLocatorUseMode, and
 * touches to hideKeyboard. Each view that carries a listener is also held here so unbind can
 * detach it. unbind nulls the activity's bound fields and releases the listener views, and a
 * second call throws.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class StockInGuideMoveOnActivity_ViewBinding implements Unbinder {

    private StockInGuideMoveOnActivity target;

    /**
     * These views are kept only so unbind can detach their listeners; the last two have no
     * matching field on the activity.
     */
    private View layoutLeftView;

    private View layoutRightView;

    private View freeStockInView;

    private View guideStockInView;

    private View addDetailView;

    private View modeView;

    private View locatorUseModeView;

    private View keyboardTouchView;

    @SuppressLint("ClickableViewAccessibility")
    public StockInGuideMoveOnActivity_ViewBinding(StockInGuideMoveOnActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source,R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Throws with this description in its message if the layout has no such id, so a layout
        // missing any required view fails at bind time rather than later.
        View view = Utils.findRequiredView(source,R.id.layout_left, "field 'mLayoutLeft' and method 'back'");

        target.mLayoutLeft = view;
        this.layoutLeftView = view;

        // Debounced, so rapid repeated taps run back only once per dispatch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }

        });

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");

        target.mLayoutRight = view;
        this.layoutRightView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.submit();
            }

        });

        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mLayoutGuideMode = Utils.findRequiredView(source, R.id.layout_guide_mode, "field 'mLayoutGuideMode'");
        view = Utils.findRequiredView(source, R.id.tv_free_stock_in, "field 'mTvFreeStockIn' and method 'chooseGuideMode'");
        target.mTvFreeStockIn = Utils.castView(view, R.id.tv_free_stock_in, "field 'mTvFreeStockIn'", TextView.class);
        this.freeStockInView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                // Both guide-mode text views call the same chooseGuideMode and pass the tapped
                // view, so the activity can tell the two options apart by which view it receives.
                target.chooseGuideMode(v);
            }

        });

        // The local view variable is reused for each view that gets a listener; each one is looked
        // up by its own id.
        view = Utils.findRequiredView(source,R.id.tv_guide_stock_in, "field 'mTvGuideStockIn' and method 'chooseGuideMode'");
        target.mTvGuideStockIn = Utils.castView(view, R.id.tv_guide_stock_in, "field 'mTvGuideStockIn'", TextView.class);
        this.guideStockInView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.chooseGuideMode(v);
            }

        });

        // These layouts are bound as plain View fields and get no listener.
        target.mLayoutGuideMoveOn = Utils.findRequiredView(source,R.id.layout_guide_move_on, "field 'mLayoutGuideMoveOn'");
        target.mLayoutUseModeContainer = Utils.findRequiredView(source,R.id.layout_use_mode_container, "field 'mLayoutUseModeContainer'");
        target.mTvUseMode = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mTvUseMode'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_add_detail, "field 'mIvAddDetail' and method 'addDetail'");

        // castView checks that the found view is an ImageView before assigning the field; the same
        // instance is kept in addDetailView.
        target.mIvAddDetail = Utils.castView(view, R.id.iv_add_detail, "field 'mIvAddDetail'", ImageView.class);
        this.addDetailView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.addDetail();
            }

        });

        target.mLayoutEdit = Utils.findRequiredView(source, R.id.layout_edit, "field 'mLayoutEdit'");
        // Bound to toggleMode; the same instance is kept in modeView so unbind can detach it.
        view = Utils.findRequiredView(source,R.id.tv_mode, "field 'mTvMode' and method 'toggleMode'");
        target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
        this.modeView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.toggleMode();
            }

        });

        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, R.id.et_locator_code, "field 'mEtLocatorCode'", ExecutableEditText.class);
        // This layout is bound only for its click listener; the activity's fields hold the
        // container and the use-mode text view instead.
        view = Utils.findRequiredView(source,R.id.layout_use_mode, "method 'chooseLocatorUseMode'");
        this.locatorUseModeView = view;

        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.chooseLocatorUseMode();
            }

        });

        // The wrapper is bound only for its touch listener, as on the selector screen.
        view = Utils.findRequiredView(source,R.id.layout_wrapper, "method 'hideKeyboard'");
        this.keyboardTouchView = view;

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes hideKeyboard's return value straight through as the onTouch result, which
                // decides whether the touch is consumed.
                return target.hideKeyboard(v);
            }

        });
    }

    @Override
    public void unbind() {
        StockInGuideMoveOnActivity moveOn = this.target;
        // target is cleared right after this check, so calling unbind twice throws here.
        if (moveOn == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls each field the constructor assigned on the activity.
        moveOn.mToolbar = null;
        moveOn.mLayoutLeft = null;
        moveOn.mIvLeft = null;
        moveOn.mTvTitle = null;
        moveOn.mLayoutRight = null;
        moveOn.mTvRight = null;
        moveOn.mLayoutGuideMode = null;
        moveOn.mTvFreeStockIn = null;
        moveOn.mTvGuideStockIn = null;
        moveOn.mLayoutGuideMoveOn = null;
        moveOn.mLayoutUseModeContainer = null;
        moveOn.mTvUseMode = null;
        moveOn.mRvDetailList = null;
        moveOn.mIvAddDetail = null;
        moveOn.mLayoutEdit = null;
        moveOn.mTvMode = null;
        moveOn.mEtLocatorCode = null;

        // Each held view loses its listener, which captured target, before the reference here is
        // dropped.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;

        this.layoutRightView.setOnClickListener(null);
        this.layoutRightView = null;

        this.freeStockInView.setOnClickListener(null);
        this.freeStockInView = null;

        this.guideStockInView.setOnClickListener(null);
        this.guideStockInView = null;

        this.addDetailView.setOnClickListener(null);
        this.addDetailView = null;

        this.modeView.setOnClickListener(null);
        this.modeView = null;

        this.locatorUseModeView.setOnClickListener(null);
        this.locatorUseModeView = null;

        // The touch listener is removed with setOnTouchListener, matching how it was attached.
        this.keyboardTouchView.setOnTouchListener(null);
        this.keyboardTouchView = null;
    }

}
