/*
 * Binds the dialog's title and type list by id and routes clicks on btn_submit to submit() through
 * a debouncing listener. unbind may run only once; it nulls both fields and detaches the click
 * listener. The submit button is not a dialog field and is kept only as submitView for that
 * cleanup.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.valrabex.wms.android.R;

public class GoodsCardOtherContentSettingDialog_ViewBinding implements Unbinder {
    private GoodsCardOtherContentSettingDialog target;

    /**
     * The only view given a listener, kept so unbind can clear it.
     */
    private View submitView;

    public GoodsCardOtherContentSettingDialog_ViewBinding(final GoodsCardOtherContentSettingDialog target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mRvType = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", RecyclerView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        submitView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind() {
        GoodsCardOtherContentSettingDialog target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRvType = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }

}
