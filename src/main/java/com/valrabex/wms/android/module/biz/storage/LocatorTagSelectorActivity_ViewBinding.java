/*
 * Connects a LocatorTagSelectorActivity to its layout. The constructor finds each required view by
 * id, assigns it to the activity's bound fields, and wires the left, right and select-all layouts
 * to back, submit and toggleSelectAll through debouncing listeners. unbind clears those fields,
 * detaches the three listeners, and throws if it is called again.
 */
package com.valrabex.wms.android.module.biz.storage;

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

public class LocatorTagSelectorActivity_ViewBinding implements Unbinder {
    private LocatorTagSelectorActivity target;
    /**
     * These three copies exist only so unbind can remove the click listeners attached in the
     * constructor.
     */
    private View viewLayoutLeft;
    private View viewLayoutRight;
    private View viewLayoutSelectAll;

    public LocatorTagSelectorActivity_ViewBinding(LocatorTagSelectorActivity target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is absent from source or has the
        // wrong type, so binding fails at once instead of leaving a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });

        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mRvTagList = Utils.findRequiredViewAsType(source, R.id.rv_tag_list, "field 'mRvTagList'", RecyclerView.class);
        target.mLayoutSelect = Utils.findRequiredView(source, R.id.layout_select, "field 'mLayoutSelect'");
        // The select-all layout calls toggleSelectAll with no argument, since this screen has a
        // single list and needs no clicked view to tell sides apart.
        view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'mLayoutSelectAll' and method 'toggleSelectAll'");
        target.mLayoutSelectAll = view;
        viewLayoutSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleSelectAll();
            }
        });

        target.mIvSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'mIvSelectAll'", ImageView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'mTvTotalNum'", TextView.class);
        // The view is cast to ExecutableEditText, so the layout must declare that widget class for
        // et_tag_name.
        target.mEtTagName = Utils.findRequiredViewAsType(source, R.id.et_tag_name, "field 'mEtTagName'", ExecutableEditText.class);
    }

    @Override
    public void unbind() {
        LocatorTagSelectorActivity target = this.target;
        // this.target is nulled just below, so a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mRvTagList = null;
        target.mLayoutSelect = null;
        target.mLayoutSelectAll = null;
        target.mIvSelectAll = null;
        target.mTvTotalNum = null;
        target.mEtTagName = null;

        // The listeners captured the constructor's target, so detaching them is what stops the
        // views from referencing the activity.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
        viewLayoutSelectAll.setOnClickListener(null);
        viewLayoutSelectAll = null;
    }
}
