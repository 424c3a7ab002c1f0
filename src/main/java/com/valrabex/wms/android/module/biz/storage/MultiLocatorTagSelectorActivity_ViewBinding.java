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

/**
 * Binds the activity's layout views to its fields and wires click handlers to its methods. The
 * activity stays referenced here until unbind() runs.
 */
public class MultiLocatorTagSelectorActivity_ViewBinding implements Unbinder {
    private MultiLocatorTagSelectorActivity target;

    /**
     * The clickable views are kept here as well, so unbind() can detach their listeners after the
     * activity's fields are nulled. The two tab views have no field on the activity, so this is
     * their only reference.
     */
    private View layoutLeft;
    private View layoutRight;
    private View layoutSourceSelectAll;
    private View layoutTargetSelectAll;
    private View tabSource;
    private View tabTarget;

    /**
     * Every lookup is required: if an id is absent from source, ButterKnife throws, and the quoted
     * description names the field or method in the message.
     */
    public MultiLocatorTagSelectorActivity_ViewBinding(final MultiLocatorTagSelectorActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeft = view;
        // The debouncing listener collapses rapid repeated clicks, so a double tap does not call
        // back() twice.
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
        layoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
        target.mViewHighlightSource = Utils.findRequiredView(source, R.id.view_source_highlight, "field 'mViewHighlightSource'");
        target.mTvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'mTvTarget'", TextView.class);
        target.mViewHighlightTarget = Utils.findRequiredView(source, R.id.view_target_highlight, "field 'mViewHighlightTarget'");
        target.mLayoutSourceContainer = Utils.findRequiredView(source, R.id.layout_source_container, "field 'mLayoutSourceContainer'");
        target.mEtSourceTagName = Utils.findRequiredViewAsType(source, R.id.et_source_tag_name, "field 'mEtSourceTagName'", ExecutableEditText.class);
        target.mRvSourceTagList = Utils.findRequiredViewAsType(source, R.id.rv_source_tag_list, "field 'mRvSourceTagList'", RecyclerView.class);
        target.mLayoutSourceSelect = Utils.findRequiredView(source, R.id.layout_source_select, "field 'mLayoutSourceSelect'");
        // Both select-all views call the same selectAllTag(View), so the method must use the
        // clicked view to tell the source list from the target list.
        view = Utils.findRequiredView(source, R.id.layout_source_select_all, "field 'mLayoutSourceSelectAll' and method 'selectAllTag'");
        target.mLayoutSourceSelectAll = view;
        layoutSourceSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAllTag(v);
            }
        });
        target.mIvSourceSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_source_select_all, "field 'mIvSourceSelectAll'", ImageView.class);
        target.mTvSourceTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_source_total_count, "field 'mTvSourceTotalCount'", TextView.class);
        target.mLayoutTargetContainer = Utils.findRequiredView(source, R.id.layout_target_container, "field 'mLayoutTargetContainer'");
        target.mEtTargetTagName = Utils.findRequiredViewAsType(source, R.id.et_target_tag_name, "field 'mEtTargetTagName'", ExecutableEditText.class);
        target.mRvTargetTagList = Utils.findRequiredViewAsType(source, R.id.rv_target_tag_list, "field 'mRvTargetTagList'", RecyclerView.class);
        target.mLayoutTargetSelect = Utils.findRequiredView(source, R.id.layout_target_select, "field 'mLayoutTargetSelect'");
        view = Utils.findRequiredView(source, R.id.layout_target_select_all, "field 'mLayoutTargetSelectAll' and method 'selectAllTag'");
        target.mLayoutTargetSelectAll = view;
        layoutTargetSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectAllTag(v);
            }
        });
        target.mIvTargetSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_target_select_all, "field 'mIvTargetSelectAll'", ImageView.class);
        target.mTvTargetTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_target_total_count, "field 'mTvTargetTotalCount'", TextView.class);
        // Click handler only, with no field assigned; changeTab(View) is shared with the target
        // tab and must branch on the view passed in.
        view = Utils.findRequiredView(source, R.id.layout_source, "method 'changeTab'");
        tabSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeTab(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_target, "method 'changeTab'");
        tabTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeTab(v);
            }
        });
    }

    @Override
    public void unbind() {
        MultiLocatorTagSelectorActivity target = this.target;
        // A second unbind() throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling fields makes unbind() one-shot even if a later step
        // fails.
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSource = null;
        target.mViewHighlightSource = null;
        target.mTvTarget = null;
        target.mViewHighlightTarget = null;
        target.mLayoutSourceContainer = null;
        target.mEtSourceTagName = null;
        target.mRvSourceTagList = null;
        target.mLayoutSourceSelect = null;
        target.mLayoutSourceSelectAll = null;
        target.mIvSourceSelectAll = null;
        target.mTvSourceTotalCount = null;
        target.mLayoutTargetContainer = null;
        target.mEtTargetTagName = null;
        target.mRvTargetTagList = null;
        target.mLayoutTargetSelect = null;
        target.mLayoutTargetSelectAll = null;
        target.mIvTargetSelectAll = null;
        target.mTvTargetTotalCount = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // holding it after unbind. The local copies are used because the activity's fields are
        // already null.
        layoutLeft.setOnClickListener(null);
        layoutLeft = null;
        layoutRight.setOnClickListener(null);
        layoutRight = null;
        layoutSourceSelectAll.setOnClickListener(null);
        layoutSourceSelectAll = null;
        layoutTargetSelectAll.setOnClickListener(null);
        layoutTargetSelectAll = null;
        tabSource.setOnClickListener(null);
        tabSource = null;
        tabTarget.setOnClickListener(null);
        tabTarget = null;
    }
}
