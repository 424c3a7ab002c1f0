/*
 * Fills a company row holder's expired label, logo image and name text from the inflated row view;
 * each lookup fails if the view is missing or has another type. unbind may run once: it drops the
 * holder reference and nulls the three fields, and a second call throws.
 */
package com.valrabex.wms.android.module.biz.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.haozhang.lib.SlantedTextView;
import com.valrabex.wms.android.R;

public class CompanySelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CompanySelectorAdapter.ViewHolder target;

    public CompanySelectorAdapter$ViewHolder_ViewBinding(CompanySelectorAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvExpired = Utils.findRequiredViewAsType(source, R.id.tv_expired, "field 'mTvExpired'", SlantedTextView.class);
        target.mIvCompany = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'mIvCompany'", ImageView.class);
        target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mTvCompany'", TextView.class);
    }

    @Override
    public void unbind() {
        CompanySelectorAdapter.ViewHolder target = this.target;

        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so that a repeated call hits the check above.
        this.target = null;

        target.mTvExpired = null;
        target.mIvCompany = null;
        target.mTvCompany = null;
    }
}
