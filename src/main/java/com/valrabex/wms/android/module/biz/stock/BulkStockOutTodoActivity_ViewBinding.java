/*
 * Sets BulkStockOutTodoActivity's view fields, including the empty layout, from the given source
 * view and wires the back area's click and the main layout's touch to the activity's methods;
 * unbind undoes all of it, once.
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

public class BulkStockOutTodoActivity_ViewBinding implements Unbinder {
    private BulkStockOutTodoActivity target;

    private View viewLayoutLeft;

    private View viewLayoutMain;

    @SuppressLint("ClickableViewAccessibility")
    public BulkStockOutTodoActivity_ViewBinding(final BulkStockOutTodoActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // The debouncing listener drops a click that follows too soon after the previous one, and
        // otherwise calls back().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
        target.mRvTradeList = Utils.findRequiredViewAsType(source, R.id.rv_trade_list, "field 'mRvTradeList'", RecyclerView.class);
        target.mEtBillCode = Utils.findRequiredViewAsType(source, R.id.et_bill_code, "field 'mEtBillCode'", ExecutableEditText.class);
        view = Utils.findRequiredView(source, R.id.layout_main, "method 'hideKeyboard'");
        viewLayoutMain = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity's hideKeyboard result is returned unchanged, so this touch listener
                // does not consume the event.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        BulkStockOutTodoActivity target = this.target;
        // Calling unbind a second time throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutEmpty = null;
        target.mRvTradeList = null;
        target.mEtBillCode = null;

        // The bound views were kept in their own fields, so their listeners can be removed after
        // the activity's fields have been nulled.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutMain.setOnTouchListener(null);
        viewLayoutMain = null;
    }
}
