/*
 * Looks up the toolbar, title, buttons and list of InputInvPropExtPropActivity by id and stores
 * them in its fields, and connects the back and submit views to back() and submit() through
 * ButterKnife's debounced click listeners. unbind reverses this, nulling the fields and removing
 * both listeners.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class InputInvPropExtPropActivity_ViewBinding implements Unbinder {

    private InputInvPropExtPropActivity target;

    private View leftLayout;

    private View rightLayout;

    public InputInvPropExtPropActivity_ViewBinding(InputInvPropExtPropActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and the method in that error message.
        View layoutBack = Utils.findRequiredView(source, R.id.layout_back, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutBack;
        // Kept here as well as on the target, so unbind can still remove the listener after the
        // target's fields are nulled.
        leftLayout = layoutBack;
        layoutBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View layoutSubmit = Utils.findRequiredView(source, R.id.layout_submit, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = layoutSubmit;
        rightLayout = layoutSubmit;
        layoutSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mRvExtPropList = Utils.findRequiredViewAsType(source, R.id.rv_ext_prop_list, "field 'mRvExtPropList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        InputInvPropExtPropActivity target = this.target;
        // A repeat call throws because target is already null, so cleanup runs once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mRvExtPropList = null;

        // The listeners are detached through the kept references because the target's fields were
        // nulled just above.
        leftLayout.setOnClickListener(null);
        leftLayout = null;
        rightLayout.setOnClickListener(null);
        rightLayout = null;
    }
}
