/*
 * Binds the message banner and its text view onto `SkuOwnerSelectorActivity` on top of the base
 * class binding, and clears them on unbind.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class SkuOwnerSelectorActivity_ViewBinding extends AbstractOwnerSelectorActivity_ViewBinding {

    private SkuOwnerSelectorActivity target;

    public SkuOwnerSelectorActivity_ViewBinding(SkuOwnerSelectorActivity target, View source) {
        super(target, source);
        this.target = target;

        // `findRequiredView` throws if the layout has no view with this id, naming the field in
        // the message.
        target.mLayoutMessage = Utils.findRequiredView(source, R.id.layout_message, "field 'mLayoutMessage'");
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'",
                TextView.class);
    }

    @Override
    public void unbind() {
        SkuOwnerSelectorActivity target = this.target;
        if (target == null) {
            // A second unbind is rejected because `target` was already nulled by the first.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLayoutMessage = null;
        target.mTvMessage = null;

        // The subclass fields are cleared first, then the base class clears its own.
        super.unbind();
    }

}
