/*
 * Extends the pick activity binding with the views of a single-item pick screen: progress
 * counters, previous and next navigation, locator display, goods card, scan field and a link to
 * the pick summary. The base constructor runs first, so the toolbar, side buttons and root touch
 * handling are bound before anything here. unbind clears this class's fields and listeners and
 * then delegates to the base unbind for the shared ones, so one call releases everything.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class AbstractSingleDetailPickActivity_ViewBinding extends AbstractPickActivity_ViewBinding {
    /**
     * A separate field from the base class's target; both point at the same activity, and each
     * class nulls its own copy in its own unbind.
     */
    private AbstractSingleDetailPickActivity target;

    /**
     * Views that carry listeners, kept so unbind can detach them.
     */
    private View previousView;
    private View nextView;
    private View locateView;
    private View pickProgressDetailView;

    public AbstractSingleDetailPickActivity_ViewBinding(final AbstractSingleDetailPickActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.mLayoutPick = Utils.findRequiredView(source, R.id.layout_pick, "field 'mLayoutPick'");
        target.mTvCurrentProgress = Utils.findRequiredViewAsType(source, R.id.tv_current_progress, "field 'mTvCurrentProgress'", TextView.class);
        target.mTvTotalProgress = Utils.findRequiredViewAsType(source, R.id.tv_total_progress, "field 'mTvTotalProgress'", TextView.class);
        // The view is found once and then cast, because the same view both fills a typed field and
        // receives a listener; the cast throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_previous, "field 'mTvPrevious' and method 'previous'");
        target.mTvPrevious = Utils.castView(view, R.id.tv_previous, "field 'mTvPrevious'", TextView.class);
        previousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.previous();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'next'");
        target.mTvNext = Utils.castView(view, R.id.tv_next, "field 'mTvNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        // These progress counters and the locator views below are plain lookups with no listeners,
        // so unbind only nulls them.
        target.mTvPickProgressPickedNum = Utils.findRequiredViewAsType(source, R.id.tv_pick_progress_picked_num, "field 'mTvPickProgressPickedNum'", TextView.class);
        target.mTvPickProgressTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_pick_progress_total_num, "field 'mTvPickProgressTotalNum'", TextView.class);

        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_locator, "field 'mTvLocator'", TextView.class);
        target.mLayoutNextLocator = Utils.findRequiredViewAsType(source, R.id.layout_next_locator, "field 'mLayoutNextLocator'", LinearLayout.class);
        target.mTvNextLocator = Utils.findRequiredViewAsType(source, R.id.tv_next_locator, "field 'mTvNextLocator'", TextView.class);
        target.mIvLocatorVerified = Utils.findRequiredViewAsType(source, R.id.iv_locator_verified, "field 'mIvLocatorVerified'", ImageView.class);

        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        // Same find-then-cast pattern as previous and next; a tap on the locate icon calls
        // locateUnFinished.
        view = Utils.findRequiredView(source, R.id.iv_locate, "field 'mIvLocate' and method 'locateUnFinished'");
        target.mIvLocate = Utils.castView(view, R.id.iv_locate, "field 'mIvLocate'", ImageView.class);
        locateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.locateUnFinished();
            }
        });
        // The scan field gets no listener here, so any input handling for it is set up in the
        // activity itself.
        target.mEtScanCode = Utils.findRequiredViewAsType(source, R.id.et_scan_code, "field 'mEtScanCode'", ExecutableEditText.class);

        // This layout is found only to attach its click listener; no target field receives it.
        view = Utils.findRequiredView(source, R.id.layout_pick_progress_detail, "method 'gotoPickSummary'");
        pickProgressDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoPickSummary();
            }
        });
    }

    @Override
    public void unbind() {
        AbstractSingleDetailPickActivity target = this.target;
        // A second call throws here before super is reached, so only the first call passes through
        // to the base unbind.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutPick = null;
        target.mTvCurrentProgress = null;
        target.mTvTotalProgress = null;
        target.mTvPrevious = null;
        target.mTvNext = null;
        target.mTvPickProgressPickedNum = null;
        target.mTvPickProgressTotalNum = null;
        target.mTvLocator = null;
        target.mLayoutNextLocator = null;
        target.mTvNextLocator = null;
        target.mIvLocatorVerified = null;
        target.mLayoutGoodsCard = null;
        target.mIvLocate = null;
        target.mEtScanCode = null;

        // Each listener is cleared before its reference is dropped, since the anonymous listeners
        // hold the activity.
        previousView.setOnClickListener(null);
        previousView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        locateView.setOnClickListener(null);
        locateView = null;
        pickProgressDetailView.setOnClickListener(null);
        pickProgressDetailView = null;

        // Runs last, after this class's own cleanup, and releases the toolbar, side buttons and
        // root touch listener; without it those stay bound and keep the activity referenced.
        super.unbind();
    }
}
