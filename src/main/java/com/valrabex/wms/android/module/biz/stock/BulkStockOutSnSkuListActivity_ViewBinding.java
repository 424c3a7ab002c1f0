/*
 * Sets BulkStockOutSnSkuListActivity's view fields from the given source view and wires the back
 * area's click and the main layout's touch to the activity's methods; unbind undoes all of it,
 * once.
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

public class BulkStockOutSnSkuListActivity_ViewBinding implements Unbinder {
    private BulkStockOutSnSkuListActivity target;

    private View viewLayoutLeft;

    private View viewLayoutMain;

    @SuppressLint("ClickableViewAccessibility")
    public BulkStockOutSnSkuListActivity_ViewBinding(final BulkStockOutSnSkuListActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // The debouncing listener drops a click that comes too soon after the previous one, then
        // calls back().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field 'mRvSkuList'", RecyclerView.class);
        target.mEtBarCode = Utils.findRequiredViewAsType(source, R.id.et_bar_code, "field 'mEtBarCode'", ExecutableEditText.class);
        view = Utils.findRequiredView(source, R.id.layout_main, "method 'hideKeyboard'");
        viewLayoutMain = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The activity's hideKeyboard result is returned as is, so the touch is not
                // consumed here.
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        BulkStockOutSnSkuListActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mRvSkuList = null;
        target.mEtBarCode = null;

        // The bound views were kept in fields of their own, so their listeners can still be
        // removed after the activity's fields are nulled.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutMain.setOnTouchListener(null);
        viewLayoutMain = null;
    }
}
