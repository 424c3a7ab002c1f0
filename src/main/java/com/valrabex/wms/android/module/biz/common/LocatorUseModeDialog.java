/*
 * Dialog that shows one sentence naming a locator code and the readable name of its use mode. The
 * layout is built once in the constructor. showLocatorUseMode formats the message from a string
 * resource with both values and writes it into the single text view.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.util.StringUtils;

/**
 * 仓位使用模式对话框
 */
public class LocatorUseModeDialog extends CustomAlertDialog {

    /**
     * 仓位使用模式文本
     */
    private TextView useModeText;

    public LocatorUseModeDialog(Context context) {
        super(context);
        applyWindowLayout();
    }

    /**
     * 布局窗体页面
     */
    private void applyWindowLayout() {
        View container = LayoutInflater.from(context).inflate(2131493164, null);

        useModeText = (TextView) container.findViewById(R.id.tvUseMode);

        setCustomView(container);
    }

    /**
     * 显示仓位使用模式
     *
     * @param locatorCode 仓位编码
     * @param useMode 仓位使用模式
     */
    public void showLocatorUseMode(String locatorCode, int useMode) {
        // An empty code, or a use mode key that has no name, leaves the earlier text untouched
        // instead of showing a half-filled message.
        if (StringUtils.isEmpty(locatorCode)) {
            return;
        }
        // The use mode key is turned into display text through LocatorUseMode, using the dialog's
        // context.
        String modeName = LocatorUseMode.getValueByKey(context, useMode);
        if (StringUtils.isEmpty(modeName)) {
            return;
        }
        String useModeMessage = context.getString(2131755239, locatorCode, modeName);
        useModeText.setText(useModeMessage);
    }

}
