/*
 * Shows a centred, full-width dialog with a number editor, a tip and negative and positive
 * buttons. Callers set the buttons through setNegativeButton and setPositiveButton, then call
 * showWithRange to set the limits, build the tip and show the dialog; getNum reads the entered
 * number afterwards. Hardware key handlers click a button only when it is visible, enabled and
 * clickable, and touching the content hides the number editor's keyboard.
 */
package com.valrabex.wms.android.module.biz.trade;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.base.BaseDialog;
import com.valrabex.wms.android.widget.CustomEditableNumView;

public class EditableSubmitDialog extends BaseDialog {

    public EditableSubmitDialog(Context context) {
        super(context, R.style.DefaultThemeDialog);
        setContentView(R.layout.dialog_editable_submit);
        // Binding happens in the constructor, so the setters can be called right after
        // construction.
        ButterKnife.bind(this);
        setupWindow();
    }

    @Override
    protected void onPrimaryKeyUp() {
        if (mTvNegative.getVisibility() == View.VISIBLE && mTvNegative.isEnabled() && mTvNegative.isClickable()) {
            mTvNegative.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        if (mTvPositive.getVisibility() == View.VISIBLE && mTvPositive.isEnabled() && mTvPositive.isClickable()) {
            mTvPositive.performClick();
        }
    }

    /**
     * 初始化dialog显示形式
     */
    private void setupWindow() {
        Window window = this.getWindow();
        // Nothing is changed when the dialog has no window.
        if (null == window) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public int getNum() {
        // Returns 0 when the number view is not bound.
        return null != mViewEditNum ? mViewEditNum.getNum() : 0;
    }

    @OnTouch({R.id.layout_content})
    public boolean hideKeyboard() {
        if (null != mViewEditNum) mViewEditNum.hideKeyboard();
        return false;
    }

    /**
     * The listener replaces any earlier one; the key handlers click this button only once it is
     * visible.
     */
    public void setNegativeButton(int resId, View.OnClickListener listener) {
        mTvNegative.setText(resId);
        mTvNegative.setVisibility(View.VISIBLE);
        mTvNegative.setOnClickListener(listener);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        mTvPositive.setText(resId);
        mTvPositive.setVisibility(View.VISIBLE);
        mTvPositive.setOnClickListener(listener);
    }

    public void showWithRange(int min, int initValue, int max, String unit) {
        String maxText = String.valueOf(max);
        SpannableStringBuilder ssb = new SpannableStringBuilder(context.getString(R.string.inbound_limit_tip, maxText));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // The red span covers the maxText.length() characters just before the last character; for
        // example, a tip of length 20 with max "50" colours indices 17 and 18. Math.max keeps both
        // ends from going negative for short text.
        ssb.setSpan(colorSpan, Math.max(ssb.length() - 1 - maxText.length(), 0), Math.max(ssb.length() - 1, 0), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvTip.setText(ssb);
        mViewEditNum.setRange(min, initValue, max, unit);
        this.show();
    }

    @BindView(R.id.view_edit_num)
    CustomEditableNumView mViewEditNum;
    @BindView(R.id.tv_negative)
    TextView mTvNegative;
    @BindView(R.id.tv_positive)
    TextView mTvPositive;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
}
