/*
 * Wires the owner selector's views into its fields and connects two listeners. A debounced click
 * on the left toolbar area calls back(), and a touch on the content layout calls hideKeyboard().
 * unbind() reverses this and can run only once.
 */
package com.valrabex.wms.android.module.biz.goods;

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

/**
 * AbstractOwnerSelectorActivity_ViewBinding
 * 货主选择视图绑定类
 */
public class AbstractOwnerSelectorActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private AbstractOwnerSelectorActivity target;

    /**
     * The views that received listeners, kept so that unbind can detach them.
     */
    private View clickView0;

    private View touchView0;

    /**
     * Each required lookup throws if the layout lacks that id, and the quoted text names the field
     * or method in the message. layout_left is both a field and the click source.
     */
    @SuppressLint("ClickableViewAccessibility")
    public AbstractOwnerSelectorActivity_ViewBinding(AbstractOwnerSelectorActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        clickView0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtOwnerName = Utils.findRequiredViewAsType(source, R.id.et_owner_name, "field 'mEtOwnerName'", ExecutableEditText.class);
        target.mLayoutOwnerList = Utils.findRequiredViewAsType(source, R.id.layout_owner_list, "field 'mLayoutOwnerList'", SwipeRefreshLayoutEx.class);
        target.mRvOwnerList = Utils.findRequiredViewAsType(source, R.id.rv_owner_list, "field 'mRvOwnerList'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.layout_content, "method 'hideKeyboard'");
        touchView0 = view;
        // The touch result is what hideKeyboard returns, which is false, so the touch is not
        // consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    /**
     * Clears the views from the activity and detaches both listeners. A second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        AbstractOwnerSelectorActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mEtOwnerName = null;
        target.mLayoutOwnerList = null;
        target.mRvOwnerList = null;

        clickView0.setOnClickListener(null);
        clickView0 = null;

        touchView0.setOnTouchListener(null);
        touchView0 = null;
    }

}
