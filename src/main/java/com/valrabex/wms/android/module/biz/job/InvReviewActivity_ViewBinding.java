/*
 * Finds the views of the InvReviewActivity layout by id and stores them in the activity's fields.
 * It routes clicks to back, submit, changeQueryMode, changeReviewProp and editRemark, passes the
 * diff switch's checked state to togglePostPrintSwitch, and sends root touches to hideKeyboard.
 * Three of the clickable views are looked up as plain views and then cast, so one lookup serves
 * both the typed field and the click registration. unbind clears the fields and then detaches
 * every listener through references kept in this class. The constructor must run before the fields
 * are used, and unbind may run once.
 */
package com.valrabex.wms.android.module.biz.job;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.widget.ExecutableEditText;

public class InvReviewActivity_ViewBinding implements Unbinder {

    private InvReviewActivity target;

    /**
     * Views that carry listeners, stored separately so unbind can detach them after the activity
     * fields are cleared.
     */
    private View leftView;
    private View rightView;
    private View modeView;
    private View invPropView;
    private View remarkView;
    private View switchView;
    private View touchView;

    /**
     * The performClick lint check is suppressed for the root touch listener set at the end of the
     * constructor.
     */
    @SuppressLint("ClickableViewAccessibility")
    public InvReviewActivity_ViewBinding(InvReviewActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming its description string when the id is missing or
        // the type does not match.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mLayoutLeft = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        this.leftView = target.mLayoutLeft;
        // Repeated fast taps are collapsed by the debouncing listener, so back is called once.
        this.leftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLayoutRight = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        this.rightView = target.mLayoutRight;
        this.rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvLocator = Utils.findRequiredViewAsType(source, R.id.tv_review_locator, "field 'mTvLocator'", TextView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_review_type, "field 'mTvType'", TextView.class);
        target.mRvSkuList = Utils.findRequiredViewAsType(source, R.id.rv_sku_list, "field 'mRvSkuList'", RecyclerView.class);
        target.mLayoutCondition = Utils.findRequiredView(source, R.id.layout_condition, "field 'mLayoutCondition'");
        // Found first as a plain View so the same object can be cast for the field and kept for
        // the click listener.
        View mTvModeView = Utils.findRequiredView(source, R.id.tv_inv_mode, "field 'mTvMode' and method 'changeQueryMode'");
        target.mTvMode = Utils.castView(mTvModeView, R.id.tv_inv_mode, "field 'mTvMode'", TextView.class);
        this.modeView = mTvModeView;
        this.modeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeQueryMode();
            }
        });
        View invPropView = Utils.findRequiredView(source, R.id.tv_condition_prop, "field 'mTvInvProp' and method 'changeReviewProp'");
        // The cast reports a type mismatch using the field description, not the method name.
        target.mTvInvProp = Utils.castView(invPropView, R.id.tv_condition_prop, "field 'mTvInvProp'", TextView.class);
        this.invPropView = invPropView;
        this.invPropView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeReviewProp();
            }
        });
        View remarkView = Utils.findRequiredView(source, R.id.tv_review_remark, "field 'mIvRemark' and method 'editRemark'");
        // This id is bound as an ImageView, so the layout must declare an image view under
        // tv_review_remark.
        target.mIvRemark = Utils.castView(remarkView, R.id.tv_review_remark, "field 'mIvRemark'", ImageView.class);
        this.remarkView = remarkView;
        this.remarkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.editRemark();
            }
        });
        target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'mEtKeywords'", ExecutableEditText.class);

        // Bound as a LinearLayout; it only receives a field and no listener.
        target.mLayoutEnableRemindDiff = Utils.findRequiredViewAsType(source, R.id.layout_enable_remind_diff, "field 'mLayoutEnableRemindDiff'", LinearLayout.class);
        // The switch reports checked-state changes rather than clicks, so it is not debounced.
        View switchView = Utils.findRequiredView(source, R.id.switch_diff, "field 'mSwitchEnableRemindDiff' and method 'togglePostPrintSwitch'");
        target.mSwitchEnableRemindDiff = Utils.castView(switchView, R.id.switch_diff, "field 'mSwitchEnableRemindDiff'", SwitchButton.class);
        this.switchView = switchView;
        ((CompoundButton) this.switchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // The new checked state is passed through unchanged.
                target.togglePostPrintSwitch(checked);
            }
        });

        // The root view is kept only here, so that unbind can remove its touch listener.
        this.touchView = Utils.findRequiredView(source, R.id.layout_activity_root, "method 'hideKeyboard'");
        this.touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // If hideKeyboard returns true, the touch is consumed and goes no further.
                return target.hideKeyboard(view);
            }
        });
    }

    @Override
    public void unbind() {
        InvReviewActivity target = this.target;
        // A second unbind fails here, because target is cleared to null on the first call.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the activity from keeping references to views after unbind.
        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvLocator = null;
        target.mTvType = null;
        target.mRvSkuList = null;
        target.mLayoutCondition = null;
        target.mTvMode = null;
        target.mTvInvProp = null;
        target.mIvRemark = null;
        target.mEtKeywords = null;

        target.mLayoutEnableRemindDiff = null;
        target.mSwitchEnableRemindDiff = null;

        // These listeners are removed through the stored references, because the activity fields
        // were nulled above.
        this.leftView.setOnClickListener(null);
        this.leftView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
        this.modeView.setOnClickListener(null);
        this.modeView = null;
        this.invPropView.setOnClickListener(null);
        this.invPropView = null;
        this.remarkView.setOnClickListener(null);
        this.remarkView = null;
        ((CompoundButton) this.switchView).setOnCheckedChangeListener(null);
        this.switchView = null;
        // The root view's touch listener is removed last, and then its stored reference is
        // dropped.
        this.touchView.setOnTouchListener(null);
        this.touchView = null;
    }
}
