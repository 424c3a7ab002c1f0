/*
 * Looks up the two text views of a result row in the source view and stores them in the holder's
 * fields, then nulls those fields again in unbind. The target reference is cleared on the first
 * unbind, so a second call throws instead of silently doing nothing.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class CodeSetAnalyseResultListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CodeSetAnalyseResultListAdapter.ViewHolder target;

    public CodeSetAnalyseResultListAdapter$ViewHolder_ViewBinding(CodeSetAnalyseResultListAdapter.ViewHolder target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not a
        // TextView, so a row layout without either id fails as soon as the holder is built.
        target.mTvLabelField = Utils.findRequiredViewAsType(source, R.id.tv_label_field, "field 'mTvLabelField'", TextView.class);
        target.mTvField = Utils.findRequiredViewAsType(source, R.id.tv_field, "field 'mTvField'", TextView.class);
    }

    @Override
    public void unbind() {
        CodeSetAnalyseResultListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvLabelField = null;
        target.mTvField = null;
    }
}
