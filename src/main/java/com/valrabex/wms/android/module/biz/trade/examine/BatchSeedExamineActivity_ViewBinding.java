/*
 * Binds the seed query button on top of the base screen's bindings. The constructor requires the
 * view and sends debounced clicks to seedQuery. unbind clears the activity reference, listener and
 * view, then calls the base unbind.
 */
package com.valrabex.wms.android.module.biz.trade.examine;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BatchSeedExamineActivity_ViewBinding extends AbstractSeedExamineActivity_ViewBinding {

    private BatchSeedExamineActivity activity;

    private View seedQueryButton;

    public BatchSeedExamineActivity_ViewBinding(final BatchSeedExamineActivity target, View source) {
        super(target, source);
        this.activity = target;
        this.seedQueryButton = Utils.findRequiredView(source, R.id.btn_seed_query, "method 'seedQuery'");
        this.seedQueryButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.seedQuery();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first call has already set activity to null.
        if (this.activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        this.seedQueryButton.setOnClickListener(null);
        this.seedQueryButton = null;
        super.unbind();
    }
}
