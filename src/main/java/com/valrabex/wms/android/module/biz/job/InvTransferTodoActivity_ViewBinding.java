/*
 * Connects the back and choose_area views to InvTransferTodoActivity.back() and chooseArea(), on
 * top of the base CommonQueryByPageActivity bindings. The constructor looks up each view and
 * attaches a DebouncingOnClickListener, which collapses rapid repeated taps into one call. unbind
 * detaches those listeners, drops the references and then runs the base unbind.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.common.CommonQueryByPageActivity_ViewBinding;

public class InvTransferTodoActivity_ViewBinding extends CommonQueryByPageActivity_ViewBinding {
    private InvTransferTodoActivity target;

    private View backView;
    private View chooseAreaView;

    public InvTransferTodoActivity_ViewBinding(final InvTransferTodoActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredView fails with an error quoting the given description if the layout lacks
        // R.id.back.
        View view = Utils.findRequiredView(source, R.id.back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.choose_area, "method 'chooseArea'");
        chooseAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.chooseArea();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        backView.setOnClickListener(null);
        backView = null;
        chooseAreaView.setOnClickListener(null);
        chooseAreaView = null;

        super.unbind();
    }
}
