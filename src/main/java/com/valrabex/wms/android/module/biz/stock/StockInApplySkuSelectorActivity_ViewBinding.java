/*
 * Wires StockInApplySkuSelectorActivity's views in the ButterKnife pattern. The constructor finds
 * each required view in the source view, stores it on the activity's fields, and attaches
 * listeners that forward to the activity's back, submit, changeQueryMode and hideKeyboard methods.
 * Views that carry listeners are also held here so unbind can detach them. unbind clears every
 * bound field and listener and may run only once.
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

public class StockInApplySkuSelectorActivity_ViewBinding implements Unbinder {

    private StockInApplySkuSelectorActivity target;

    /**
     * These view fields exist only so unbind can remove the listeners attached to them.
     */
    private View layoutLeftView;

    private View layoutRightView;

    private View modeView;

    private View keyboardTouchView;

    @SuppressLint("ClickableViewAccessibility")
    public StockInApplySkuSelectorActivity_ViewBinding(StockInApplySkuSelectorActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The description string appears in the error thrown if the layout lacks this id, so a
        // missing view fails at bind time.
        View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");

        target.mLayoutLeft = view;
        this.layoutLeftView = view;

        // Debouncing drops further clicks until the current one has been dispatched, so a quick
        // double tap does not run back or submit twice.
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

        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSelectSkuNum = Utils.findRequiredViewAsType(source, R.id.tv_select_sku_num, "field 'mTvSelectSkuNum'", TextView.class);

        target.mRvSelectedSkuList = Utils.findRequiredViewAsType(source, R.id.rv_selected_sku_list, "field 'mRvSelectedSkuList'", RecyclerView.class);
        target.mRvSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field 'mRvSkuList'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
        // The view found once above is cast for the field and also kept as the listener holder, so
        // both refer to the same instance.
        target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
        this.modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.changeQueryMode();
            }

        });

        target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
        // Bound only for its touch listener; the activity has no field for the wrapper.
        view = Utils.findRequiredView(source,R.id.layout_wrapper, "method 'hideKeyboard'");
        this.keyboardTouchView = view;

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes on hideKeyboard's false, so the touch is not consumed.
                return target.hideKeyboard(v);
            }

        });
    }

    @Override
    public void unbind() {
        StockInApplySkuSelectorActivity selector = this.target;
        // A second unbind fails here, because target is cleared just below.
        if (selector == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        selector.mToolbar = null;
        selector.mLayoutLeft = null;
        selector.mIvLeft = null;
        selector.mTvTitle = null;
        selector.mLayoutRight = null;
        selector.mIvRight = null;
        selector.mTvRight = null;
        selector.mTvSelectSkuNum = null;
        selector.mRvSelectedSkuList = null;
        selector.mRvSkuList = null;
        selector.mTvMode = null;
        selector.mEtKeywords = null;
        // Detaching each listener drops the anonymous classes' hold on the activity through the
        // captured target.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;
        this.layoutRightView.setOnClickListener(null);
        this.layoutRightView = null;
        this.modeView.setOnClickListener(null);
        this.modeView = null;
        this.keyboardTouchView.setOnTouchListener(null);
        this.keyboardTouchView = null;
    }

}
