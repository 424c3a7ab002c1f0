/*
 * Adds the box selector's two message views on top of the base binding. The base constructor binds
 * the shared views first, and unbind clears these two fields before handing over to the base
 * unbind.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * BoxOwnerSelectorActivity_ViewBinding
 * 箱货主选择视图绑定类
 */
public class BoxOwnerSelectorActivity_ViewBinding extends AbstractOwnerSelectorActivity_ViewBinding {

    /**
     * Kept apart from the base target so this class can clear its own fields. It is nulled on
     * unbind, so a second call throws.
     */
    private BoxOwnerSelectorActivity target;

    public BoxOwnerSelectorActivity_ViewBinding(BoxOwnerSelectorActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mLayoutMessage = Utils.findRequiredView(source, R.id.layout_message, "field 'mLayoutMessage'");
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        BoxOwnerSelectorActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutMessage = null;
        target.mTvMessage = null;

        super.unbind();
    }

}
