/*
 * Connects a SkuLocActivity to its layout for the inventory-by-location screen. The constructor
 * finds each required view in the source hierarchy by resource id and stores it in the activity's
 * fields. It also attaches click or touch listeners that forward to activity methods: back,
 * filter, changeQueryMode, changeTab and hideKeyboard. unbind reverses this by nulling every field
 * it set and detaching every listener it added, and it may be called only once. The private view
 * fields exist so unbind can reach the views that carry listeners, including the three tab rows
 * and the keyboard area, for which the activity has no field.
 */
package com.valrabex.wms.android.module.biz.inv;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class SkuLocActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private SkuLocActivity target;

    /**
     * Kept only for the views that receive a listener, so unbind can detach it; the constructor
     * assigns each of these once.
     */
    private View viewLayoutLeft;

    private View viewLayoutRight;

    private View viewTvMode;

    private View viewLocInvTab;

    private View viewPriorLocTab;

    private View viewHistoryLocTab;

    private View viewHideKeyboard;

    /**
     * Silences the lint check raised because a touch listener is set on a view without that view's
     * click handling also being called.
     */
    @SuppressLint("ClickableViewAccessibility")
    public SkuLocActivity_ViewBinding(final SkuLocActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class; the quoted text names the field for that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_open_drawer, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // ButterKnife's debouncing listener ignores further clicks until its posted re-enable
        // runs, so a fast double tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The right-hand layout is the filter control, wired the same way as the left one.
        view = Utils.findRequiredView(source, R.id.ll_right, "field 'mLayoutRight' and method 'filter'");
        target.mLayoutRight = view;
        viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.filter();
            }
        });
        target.mIvRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.include_empty, "field 'mLayoutEmpty'");
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mLayoutSku = Utils.findRequiredView(source, R.id.scn_layout_sku, "field 'mLayoutSku'");
        target.mLayoutSkuInfo = Utils.findRequiredViewAsType(source, R.id.layout_sku_info, "field 'mLayoutSkuInfo'", AppBarLayout.class);
        target.mTvLocInv = Utils.findRequiredViewAsType(source, R.id.tv_loc_inv, "field 'mTvLocInv'", TextView.class);
        target.mViewHighlightLocInv = Utils.findRequiredView(source, R.id.view_highlight_loc_inv, "field 'mViewHighlightLocInv'");
        target.mTvPriorLoc = Utils.findRequiredViewAsType(source, R.id.tv_prior_loc, "field 'mTvPriorLoc'", TextView.class);
        target.mViewHighlightPriorLoc = Utils.findRequiredView(source, R.id.view_highlight_prior_loc, "field 'mViewHighlightPriorLoc'");
        target.mTvHistoryLoc = Utils.findRequiredViewAsType(source, R.id.tv_history_loc, "field 'mTvHistoryLoc'", TextView.class);
        target.mViewHighlightHistoryLoc = Utils.findRequiredView(source, R.id.view_highlight_history_loc, "field 'mViewHighlightHistoryLoc'");
        target.mVpSkuLoc = Utils.findRequiredViewAsType(source, R.id.vp_sku_loc, "field 'mVpSkuLoc'", ViewPager.class);
        // The view is found untyped and then castView checks that it is a TextView for the field;
        // the untyped reference is kept for the listener.
        view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
        target.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
        viewTvMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeQueryMode();
            }
        });
        target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
        target.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        // All three tab rows call changeTab with the clicked view, so the activity tells the tabs
        // apart by v; none of these rows is stored in an activity field.
        view = Utils.findRequiredView(source, R.id.ll_loc_inv, "method 'changeTab'");
        viewLocInvTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeTab(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_prior_loc, "method 'changeTab'");
        viewPriorLocTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeTab(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_history_loc, "method 'changeTab'");
        viewHistoryLocTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeTab(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_hide_keyboard, "method 'hideKeyboard'");
        viewHideKeyboard = view;
        // This is a touch listener rather than a click listener, so hideKeyboard sees every touch
        // event, and a true result consumes the event before the view's own touch handling.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared first, so a repeated unbind fails
        // fast with IllegalStateException instead of working on cleared fields.
        SkuLocActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // After this the activity no longer references its layout views, and any of its code that
        // reads these fields will get null.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mIvRight = null;
        target.mLayoutEmpty = null;
        target.mTvHint = null;
        target.mLayoutSku = null;
        target.mLayoutSkuInfo = null;
        target.mTvLocInv = null;
        target.mViewHighlightLocInv = null;
        target.mTvPriorLoc = null;
        target.mViewHighlightPriorLoc = null;
        target.mTvHistoryLoc = null;
        target.mViewHighlightHistoryLoc = null;
        target.mVpSkuLoc = null;
        target.mTvMode = null;
        target.mEtKeywords = null;
        target.mLayoutGoodsCard = null;

        // The anonymous listeners capture the activity, so they are detached so the views no
        // longer keep it reachable.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
        viewTvMode.setOnClickListener(null);
        viewTvMode = null;
        viewLocInvTab.setOnClickListener(null);
        viewLocInvTab = null;
        viewPriorLocTab.setOnClickListener(null);
        viewPriorLocTab = null;
        viewHistoryLocTab.setOnClickListener(null);
        viewHistoryLocTab = null;
        // This view was given a touch listener, not a click listener, so the touch listener is the
        // one cleared.
        viewHideKeyboard.setOnTouchListener(null);
        viewHideKeyboard = null;
    }
}
