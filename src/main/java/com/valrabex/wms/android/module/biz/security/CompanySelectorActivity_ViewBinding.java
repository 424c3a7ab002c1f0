/*
 * Binds the activity's title TextView and company RecyclerView by id through ButterKnife's Utils,
 * failing if either view is missing or has the wrong type. unbind clears both fields.
 */
package com.valrabex.wms.android.module.biz.security;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class CompanySelectorActivity_ViewBinding implements Unbinder {
    private CompanySelectorActivity target;

    public CompanySelectorActivity_ViewBinding(CompanySelectorActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvCompanyList = Utils.findRequiredViewAsType(source, R.id.rv_company_list, "field 'mRvCompanyList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CompanySelectorActivity target = this.target;

        if (null == target) {
            // A second unbind throws, because the first call cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mTvTitle = null;
        target.mRvCompanyList = null;
    }
}
