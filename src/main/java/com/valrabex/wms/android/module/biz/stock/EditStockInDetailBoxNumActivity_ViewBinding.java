/*
 * Connects the stock-in box edit screen to its layout. The toolbar parts and the detail list are
 * stored into the activity, and the left and right toolbar areas are wired to back and submit.
 * Both click areas use DebouncingOnClickListener, which drops repeat taps that arrive together.
 * unbind clears the activity's view fields and detaches both listeners, and a second unbind
 * throws.
 */
package com.valrabex.wms.android.module.biz.stock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * 入库商品箱数编辑页（绑定）
 */
public class EditStockInDetailBoxNumActivity_ViewBinding implements Unbinder {

    /**
     * 目标
     */
    private EditStockInDetailBoxNumActivity target;

    /**
     * 左操作区
     */
    private View leftView;

    /**
     * 右操作区
     */
    private View rightView;

    public EditStockInDetailBoxNumActivity_ViewBinding(EditStockInDetailBoxNumActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The left area is kept both in the activity field and in leftView, so unbind can still
        // remove its click listener after the activity field is cleared.
        View viewLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = viewLeft;
        leftView = viewLeft;
        viewLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener calls the captured constructor argument, so clearing this.target in
                // unbind does not stop it; only removing the listener in unbind does.
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View viewRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = viewRight;
        rightView = viewRight;
        viewRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'mRvDetailList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EditStockInDetailBoxNumActivity target = this.target;

        // A null target means unbind has already run, and the exception makes a repeated unbind
        // visible.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mRvDetailList = null;

        // The listeners are removed before the references are dropped, so a later tap on these
        // views no longer calls back or submit.
        leftView.setOnClickListener(null);
        leftView = null;
        rightView.setOnClickListener(null);
        rightView = null;
    }
}
