/*
 * Binds the activity's view fields and wires its click and touch handlers from a root view, then
 * clears them again in unbind. The constructor sets every annotated field, registers debouncing
 * click listeners on the back layout and the mode label, and a touch listener on the location
 * frame. unbind nulls the same fields and detaches those listeners.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.goodscard.GoodsCardView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class MoveOffSingleProduceBatchActivity_ViewBinding implements Unbinder {
    private MoveOffSingleProduceBatchActivity target;

    /**
     * Views that carry listeners are kept so that unbind can detach them.
     */
    private View layoutLeftView;
    private View modeView;
    private View hideKeyboardView;

    @SuppressLint("ClickableViewAccessibility")
    public MoveOffSingleProduceBatchActivity_ViewBinding(final MoveOffSingleProduceBatchActivity activity, View source) {
        this.target = activity;

        View view;
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Required lookups throw with this description if the id is missing from the source view.
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        activity.mLayoutLeft = view;
        this.layoutLeftView = view;
        // Debouncing drops rapid repeat clicks, so one tap triggers back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.back();
            }
        });
        activity.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        activity.mLayoutGoodsCard = Utils.findRequiredViewAsType(source, R.id.layout_goods_card, "field 'mLayoutGoodsCard'", GoodsCardView.class);
        view = Utils.findRequiredView(source, R.id.tv_mode, "field 'mTvMode' and method 'changeQueryMode'");
        activity.mTvMode = Utils.castView(view, R.id.tv_mode, "field 'mTvMode'", TextView.class);
        this.modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.changeQueryMode();
            }
        });
        activity.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);
        view = Utils.findRequiredView(source, R.id.fl_location, "method 'hideKeyboard'");
        this.hideKeyboardView = view;
        // Returns the activity's result, which is false, so the touch is not consumed here.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return activity.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        MoveOffSingleProduceBatchActivity activity = this.target;
        // A second call throws, because the first call clears target.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        activity.mToolbar = null;
        activity.mLayoutLeft = null;
        activity.mIvLeft = null;
        activity.mTvTitle = null;
        activity.mLayoutGoodsCard = null;
        activity.mTvMode = null;
        activity.mEtKeywords = null;

        // Listeners are removed so the views no longer reference the activity.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;
        this.modeView.setOnClickListener(null);
        this.modeView = null;
        this.hideKeyboardView.setOnTouchListener(null);
        this.hideKeyboardView = null;
    }
}
