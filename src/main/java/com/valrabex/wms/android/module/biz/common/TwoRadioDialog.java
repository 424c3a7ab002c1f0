/*
 * Dialog with two radio buttons whose text and click listener the caller supplies, plus an
 * optional message shown together with the buttons. The plain message setters are routed through
 * the warning variants. Those call the base implementation and then make both the default and the
 * custom areas visible, so the buttons stay visible whichever setter is used.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.valrabex.wms.android.R;

/**
 * 可选模式对话框
 *
 */
public class TwoRadioDialog extends CustomAlertDialog {

    /**
     * 第一个单选按钮
     */
    private RadioButton firstRadio;

    /**
     * 第二个单选按钮
     */
    private RadioButton secondRadio;

    public TwoRadioDialog(Context context) {
        super(context);
        applyWindowLayout();
    }

    /**
     * 布局窗体页面
     */
    private void applyWindowLayout() {
        // Clears the minimum height of the inherited default area before the custom view is added.
        mLayoutDefault.setMinimumHeight(0);
        View container = LayoutInflater.from(context).inflate(getLayoutId(), null);

        firstRadio = container.findViewById(R.id.radioFirst);
        // The first option starts checked and the second unchecked.
        firstRadio.setChecked(true);

        secondRadio = container.findViewById(R.id.radioSecond);
        secondRadio.setChecked(false);

        setCustomView(container);
    }

    protected int getLayoutId() {
        return 2131492933;
    }

    @Override
    public void setMessageRes(int messageRes) {
        // Delegates with -1 as the warning resource, so the override below runs and both areas end
        // up visible.
        setMessageWithWarningRes(messageRes, -1);
    }

    @Override
    public void setMessageWithWarningRes(int messageRes, int warningRes) {
        super.setMessageWithWarningRes(messageRes, warningRes);
        // Set after the base call, so these visibility values are the final ones whatever the base
        // method changed.
        mLayoutDefault.setVisibility(View.VISIBLE);
        mLayoutCustom.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMessage(String message) {
        // Delegates with a null warning for the same reason as setMessageRes.
        setMessageWithWarning(message, null);
    }

    @Override
    public void setMessageWithWarning(String message, String warningMessage) {
        super.setMessageWithWarning(message, warningMessage);
        mLayoutDefault.setVisibility(View.VISIBLE);
        mLayoutCustom.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks go straight to the caller's listener. This class keeps no selection state of its own,
     * so the caller learns the choice there.
     */
    public void setFirstOptionListener(int firstOptionResId, View.OnClickListener listener) {
        firstRadio.setText(firstOptionResId);
        firstRadio.setOnClickListener(listener);
    }

    public void setSecondOptionListener(int secondOptionResId, View.OnClickListener listener) {
        secondRadio.setText(secondOptionResId);
        secondRadio.setOnClickListener(listener);
    }

}
