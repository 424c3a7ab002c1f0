/*
 * Connects a LocatorTagPairSelectorActivity to the views of its inflated layout. The constructor
 * looks each required view up by id in source, stores it in the activity's fields, and attaches
 * click listeners that call back, submit, selectAllTag or changeTab on the activity. The six views
 * that get listeners are also kept in this object's own fields, so unbind can detach those
 * listeners later. The constructor runs once, and unbind may then run only once.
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

public class LocatorTagPairSelectorActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value here is how unbind detects a
     * second call.
     */
    private LocatorTagPairSelectorActivity target;
    /**
     * Each of these six fields holds a view that received a click listener, kept so unbind can
     * remove it.
     */
    private View viewLayoutLeft;
    private View viewLayoutRight;
    private View viewLayoutSourceSelectAll;
    private View viewLayoutTargetSelectAll;
    /**
     * viewLayoutSource and viewLayoutTarget are the only references this class keeps to those two
     * views, since the activity has no field for them.
     */
    private View viewLayoutSource;
    private View viewLayoutTarget;

    public LocatorTagPairSelectorActivity_ViewBinding(LocatorTagPairSelectorActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
        // from source or the view has another type, so a layout that drops an id fails at bind
        // time instead of leaving a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        // The same view goes both into the activity and into viewLayoutLeft. The listener reads
        // the constructor parameter target, not this.target, so clearing this.target alone would
        // not release the activity.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // DebouncingOnClickListener drops further clicks until its posted re-enable runs, so a
        // quick double tap calls back() once.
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
        target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
        target.mViewHighlightSource = Utils.findRequiredView(source, R.id.view_highlight_source, "field 'mViewHighlightSource'");
        target.mTvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'mTvTarget'", TextView.class);
        target.mViewHighlightTarget = Utils.findRequiredView(source, R.id.view_highlight_target, "field 'mViewHighlightTarget'");
        target.mLayoutSourceContainer = Utils.findRequiredView(source, R.id.layout_source_container, "field 'mLayoutSourceContainer'");
        target.mEtSourceTagName = Utils.findRequiredViewAsType(source, R.id.et_source_tag_name, "field 'mEtSourceTagName'", ExecutableEditText.class);
        target.mRvSourceTagList = Utils.findRequiredViewAsType(source, R.id.rv_source_tag_list, "field 'mRvSourceTagList'", RecyclerView.class);
        target.mLayoutSourceSelect = Utils.findRequiredView(source, R.id.layout_source_select, "field 'mLayoutSourceSelect'");
        // Both select-all layouts call the same selectAllTag method and pass the clicked view,
        // which is how the activity can tell the source side from the target side.
        view = Utils.findRequiredView(source, R.id.layout_source_select_all, "field 'mLayoutSourceSelectAll' and method 'selectAllTag'");
        target.mLayoutSourceSelectAll = view;
        viewLayoutSourceSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAllTag(p0);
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
        viewLayoutTargetSelectAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectAllTag(p0);
            }
        });

        target.mIvTargetSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_target_select_all, "field 'mIvTargetSelectAll'", ImageView.class);
        target.mTvTargetTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_target_total_count, "field 'mTvTargetTotalCount'", TextView.class);
        // This view and layout_target are bound for clicks only, and both route to changeTab with
        // the clicked view as the argument.
        view = Utils.findRequiredView(source, R.id.layout_source, "method 'changeTab'");
        viewLayoutSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeTab(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_target, "method 'changeTab'");
        viewLayoutTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeTab(p0);
            }
        });

    }

    @Override
    public void unbind() {
        LocatorTagPairSelectorActivity target = this.target;
        // The first unbind nulls this.target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        // Clearing these fields drops the activity's references to its views; any activity code
        // that touches them after unbinding sees null.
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

        // Removing each listener is what frees the activity from the views, because every listener
        // captured the target passed to the constructor.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
        viewLayoutSourceSelectAll.setOnClickListener(null);
        viewLayoutSourceSelectAll = null;
        viewLayoutTargetSelectAll.setOnClickListener(null);
        viewLayoutTargetSelectAll = null;
        viewLayoutSource.setOnClickListener(null);
        viewLayoutSource = null;
        viewLayoutTarget.setOnClickListener(null);
        viewLayoutTarget = null;
    }
}
