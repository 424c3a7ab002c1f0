/*
 * Fills FreeSortingReplayActivity's view fields from a root view and routes clicks on the right
 * toolbar layout to confirm through a debounced listener. unbind nulls those fields and removes
 * that listener; a second call throws IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;

public class FreeSortingReplayActivity_ViewBinding implements Unbinder {
    /**
     * Nulled on unbind, and used to detect a repeated unbind.
     */
    private FreeSortingReplayActivity target;

    /**
     * Kept so unbind can remove the confirm listener.
     */
    private View viewLayoutRight;

    /**
     * A missing or wrongly typed view makes Utils throw IllegalStateException naming the field, so
     * the replay layout must contain all six ids.
     */
    public FreeSortingReplayActivity_ViewBinding(final FreeSortingReplayActivity target,
            View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257,
                "field " + "'mToolbar'", Toolbar.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879,
                "field " + "'mTvTitle'", TextView.class);
        // One lookup supplies mLayoutRight, viewLayoutRight and the click target. The debounced
        // listener ignores repeat taps until a task it posts to the main thread has run.
        view = Utils.findRequiredView(source, 2131296861, "field " +
                "'mLayoutRight' and method 'confirm'");
        target.mLayoutRight = view;
        this.viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797,
                "field " + "'mTvRight'", TextView.class);
        target.mTvBasketNo = Utils.findRequiredViewAsType(source, 2131297296,
                "field " + "'mTvBasketNo'", TextView.class);
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, 2131296713,
                "field " + "'mLayoutGoodsCard'", GoodsCardView.class);
    }

    @Override
    public void unbind() {
        FreeSortingReplayActivity target = this.target;
        // Calling unbind a second time throws, because target was cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvBasketNo = null;
        target.mLayoutGoodsCard = null;

        // Detaching the listener stops the view from keeping the activity reachable through the
        // listener that captured it.
        this.viewLayoutRight.setOnClickListener(null);
        this.viewLayoutRight = null;
    }
}
