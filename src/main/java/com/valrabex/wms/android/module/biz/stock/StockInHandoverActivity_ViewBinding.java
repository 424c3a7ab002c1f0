/*
 * Wires the activity's annotated fields and handlers to the inflated layout. The constructor looks
 * up each required view, assigns it to the matching field, and attaches click or touch listeners
 * that call back into the activity. Click listeners are debounced, and the views that receive
 * listeners are kept here so unbind can detach them. unbind clears every field and listener and
 * may run only once.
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

public class StockInHandoverActivity_ViewBinding implements Unbinder {
    private StockInHandoverActivity target;
    private View deliveryView;
    private View leftView;
    private View ownerView;
    private View rightView;
    private View contentView;

    /**
     * The suppression covers the touch listener on layout_content, which never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public StockInHandoverActivity_ViewBinding(StockInHandoverActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout, and the error message
        // names the field or method that needed it.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.view_title_bar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        this.leftView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a double
        // tap on back or submit runs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.tv_home_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        this.rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right_owner, "field 'mLayoutOwner' and method 'chooseOwner'");
        target.mLayoutOwner = view;
        this.ownerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseOwner();
            }
        });
        target.mTvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'mTvOwner'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right_delivery, "field 'mLayoutDelivery' and method 'chooseDelivery'");
        target.mLayoutDelivery = view;
        this.deliveryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chooseDelivery();
            }
        });
        target.mTvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'mTvDelivery'", TextView.class);
        target.mTvHandoverNum = Utils.findRequiredViewAsType(source, R.id.tv_pageSize, "field 'mTvHandoverNum'", TextView.class);
        target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_goodsInList, "field 'mRvTradeList'", RecyclerView.class);
        target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
        // layout_content has no field; only its touch listener is kept. Returning hideKeyboard's
        // false leaves the touch unconsumed, so child views still receive it.
        view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
        this.contentView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard();
            }
        });
    }

    @Override
    public void unbind() {
        StockInHandoverActivity target = this.target;
        // A second call fails, so bindings are cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mLayoutOwner = null;
        target.mTvOwner = null;
        target.mLayoutDelivery = null;
        target.mTvDelivery = null;
        target.mTvHandoverNum = null;
        target.mRvTradeList = null;
        target.mEtKeywords = null;

        // Listeners are detached so these views no longer call back into the activity.
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
        this.ownerView.setOnClickListener(null);
        this.ownerView = null;
        this.deliveryView.setOnClickListener(null);
        this.deliveryView = null;
        this.contentView.setOnTouchListener(null);
        this.contentView = null;
    }
}
