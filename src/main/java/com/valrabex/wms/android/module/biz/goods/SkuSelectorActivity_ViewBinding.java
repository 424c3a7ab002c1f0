/*
 * Finds `SkuSelectorActivity`'s toolbar, back area, icon, title and list views in the inflated
 * layout and assigns them to its fields. It wires a click on the back area to `back()`, and undoes
 * the field assignments and the listener on unbind.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuSelectorActivity_ViewBinding implements Unbinder {

    private SkuSelectorActivity target;

    /**
     * Kept so `unbind` can detach the click listener from the same view.
     */
    private View layoutLeftView;

    public SkuSelectorActivity_ViewBinding(SkuSelectorActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        // The description text names both the field and the `back` method because this one view
        // serves both.
        layoutLeftView = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeftView;
        // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap calls
        // `back()` once.
        layoutLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'",
                ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRvSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field " +
                "'mRvSkuList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SkuSelectorActivity target = this.target;
        if (target == null) {
            // Calling `unbind` twice throws, because the first call nulls `target`.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mRvSkuList = null;

        // Detaching the listener stops the view from holding a reference to the activity after
        // unbind.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
    }

}
