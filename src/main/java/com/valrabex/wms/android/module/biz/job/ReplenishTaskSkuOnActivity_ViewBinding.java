/*
 * Binds the views of ReplenishTaskSkuOnActivity's layout into the activity's fields and attaches
 * four handlers: back and submit on the toolbar sides, locate on an icon, and a keyboard-hiding
 * touch listener. The constructor resolves every view by resource id through the ButterKnife
 * helpers, which throw if a view is missing or has the wrong type. It also stores the four
 * listener-carrying views in private fields so unbind can detach them. unbind clears each activity
 * field and listener and throws if it is called a second time.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.widget.ExecutableEditText;

public class ReplenishTaskSkuOnActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind; the null check there relies on this.
     */
    private ReplenishTaskSkuOnActivity target;

    /**
     * These are kept only so their listeners can be removed in unbind, after the activity's fields
     * are already null.
     */
    private View layoutLeftView;
    private View layoutRightView;
    private View locateView;
    /**
     * The hideKeyboard touch target is not stored on the activity, so this is its only reference.
     */
    private View hideKeyboardTouchView;

    @SuppressLint("ClickableViewAccessibility")
    public ReplenishTaskSkuOnActivity_ViewBinding(ReplenishTaskSkuOnActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, 2131297257, "field 'mToolbar'", Toolbar.class);
        View layoutLeft = Utils.findRequiredView(source, 2131296744, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = layoutLeft;
        this.layoutLeftView = layoutLeft;
        // The debouncing click listener lets a quick double tap reach back() only once; submit and
        // locate below are guarded the same way.
        layoutLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.mTvLeft = Utils.findRequiredViewAsType(source, 2131297656, "field 'mTvLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        View layoutRight = Utils.findRequiredView(source, 2131296861, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = layoutRight;
        this.layoutRightView = layoutRight;
        layoutRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, 2131297797, "field 'mTvRight'", TextView.class);
        target.mTvSn = Utils.findRequiredViewAsType(source, 2131297841, "field 'mTvSn'", TextView.class);
        target.mIvLevel = Utils.findRequiredViewAsType(source, 2131296549, "field 'mIvLevel'", ImageView.class);
        target.mTvTotalNum = Utils.findRequiredViewAsType(source, 2131297884, "field 'mTvTotalNum'", TextView.class);
        target.mTvLabelTotalNum = Utils.findRequiredViewAsType(source, 2131297618, "field 'mTvLabelTotalNum'", TextView.class);
        target.mLayoutSourceArea = Utils.findRequiredViewAsType(source, 2131296908, "field 'mLayoutSourceArea'", LinearLayout.class);
        target.mTvTargetArea = Utils.findRequiredViewAsType(source, 2131297864, "field 'mTvTargetArea'", TextView.class);
        target.mRvDetailList = Utils.findRequiredViewAsType(source, 2131297131, "field 'mRvDetailList'", RecyclerView.class);
        target.mEtLocatorCode = Utils.findRequiredViewAsType(source, 2131296399, "field 'mEtLocatorCode'", ExecutableEditText.class);
        // The view is looked up once as a plain View for the listener, then cast for the field;
        // castView throws with the field name in its message if the view is not an ImageView.
        View locate = Utils.findRequiredView(source, 2131296551, "field 'mIvLocate' and method 'locate'");
        target.mIvLocate = Utils.castView(locate, 2131296551, "field 'mIvLocate'", ImageView.class);
        this.locateView = locate;
        locate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.locate();
            }
        });
        View hideKeyboard = Utils.findRequiredView(source, 2131296959, "method 'hideKeyboard'");
        this.hideKeyboardTouchView = hideKeyboard;
        // The boolean from target.hideKeyboard becomes the consumed flag, so false lets the touch
        // go on to the view's usual handling.
        hideKeyboard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.hideKeyboard(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReplenishTaskSkuOnActivity target = this.target;
        // A repeated unbind fails loudly instead of acting on a cleared binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mTvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvSn = null;
        target.mIvLevel = null;
        target.mTvTotalNum = null;
        target.mTvLabelTotalNum = null;
        target.mLayoutSourceArea = null;
        target.mTvTargetArea = null;
        target.mRvDetailList = null;
        target.mEtLocatorCode = null;
        target.mIvLocate = null;

        // Listener removal comes after the field clearing and drops the anonymous listeners that
        // hold target.
        this.layoutLeftView.setOnClickListener(null);
        this.layoutLeftView = null;
        this.layoutRightView.setOnClickListener(null);
        this.layoutRightView = null;
        this.locateView.setOnClickListener(null);
        this.locateView = null;
        this.hideKeyboardTouchView.setOnTouchListener(null);
        this.hideKeyboardTouchView = null;
    }
}
