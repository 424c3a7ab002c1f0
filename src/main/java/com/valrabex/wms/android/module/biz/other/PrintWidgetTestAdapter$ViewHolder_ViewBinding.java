/*
 * Binds the row text view of PrintWidgetTestAdapter's ViewHolder from its item view and clears it
 * on unbind. The tv_widget_test id must exist in the row or the lookup throws.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class PrintWidgetTestAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PrintWidgetTestAdapter.ViewHolder target;

    public PrintWidgetTestAdapter$ViewHolder_ViewBinding(PrintWidgetTestAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvWidgetTest = Utils.findRequiredViewAsType(source, R.id.tv_widget_test, "field 'mTvWidgetTest'", TextView.class);
    }

    @Override
    public void unbind() {
        PrintWidgetTestAdapter.ViewHolder target = this.target;
        // target is already null after a first unbind, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mTvWidgetTest = null;
        }
    }
}
