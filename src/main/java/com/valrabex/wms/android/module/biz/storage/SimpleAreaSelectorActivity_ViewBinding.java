/*
 * Connects SimpleAreaSelectorActivity to its layout: the constructor assigns eight view fields by
 * id and wires two listeners, a click on the left toolbar area to back() and a touch on the
 * content area to hideKeyboard(). The two listener views are kept in fields so unbind can detach
 * them, and unbind may run only once.
 */
package com.valrabex.wms.android.module.biz.storage;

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

import com.valrabex.android.widget.refreshable.SwipeRefreshLayoutEx;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class SimpleAreaSelectorActivity_ViewBinding implements Unbinder {
    private SimpleAreaSelectorActivity target;

    /**
     * Held so unbind can remove the listeners set on these views.
     */
    private View layoutLeftView;
    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public SimpleAreaSelectorActivity_ViewBinding(SimpleAreaSelectorActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // The description names both the field and the method, so a missing view reports both
        // uses.
        layoutLeftView = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeftView;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap does not trigger back() twice.
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", SwipeRefreshLayoutEx.class);
        target.mLayoutAreaList = Utils.findRequiredViewAsType(source, R.id.layout_area_list, "field 'mLayoutAreaList'", SwipeRefreshLayoutEx.class);
        target.mRvAreaList = Utils.findRequiredViewAsType(source, R.id.rv_area_list, "field 'mRvAreaList'", RecyclerView.class);
        target.mEtAreaCode = Utils.findRequiredViewAsType(source, R.id.et_area_code, "field 'mEtAreaCode'", ExecutableEditText.class);
        hideKeyboardView = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
        // The result of hideKeyboard is returned as is; it is false, so the touch is not consumed
        // here.
        hideKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return target.hideKeyboard(view);
            }
        });
    }

    @Override
    public void unbind() {
        SimpleAreaSelectorActivity target = this.target;
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutEmpty = null;
        target.mLayoutAreaList = null;
        target.mRvAreaList = null;
        target.mEtAreaCode = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the cleared activity.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        hideKeyboardView.setOnTouchListener(null);
        hideKeyboardView = null;
    }
}
