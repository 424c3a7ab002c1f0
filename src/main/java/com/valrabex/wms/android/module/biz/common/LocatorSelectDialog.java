/*
 * Dialog that shows the code of the chosen storage locator and a tappable area that opens the
 * locator picker screen. The caller passes the picked locator back through setLocator. That stores
 * the locator and either shows its code or restores the placeholder hint. The stored locator's id
 * goes to the picker on the next open. setHintRes shows or hides an optional hint line.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.equipment.ContainerTurnoverBusinessType;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 仓位选择对话框
 */
public class LocatorSelectDialog extends CustomAlertDialog {

    /**
     * 仓位
     */
    private Locator locator;

    /**
     * 仓位编码
     */
    private TextView locatorCodeText;

    /**
     * 提示文本
     */
    private TextView hintText;

    public LocatorSelectDialog(Context context) {
        super(context);
        applyWindowLayout();
    }

    /**
     * 布局窗体页面
     */
    private void applyWindowLayout() {
        // The clickable area and both text views are looked up once here; setLocator and
        // setHintRes write into these fields later.
        View container = LayoutInflater.from(context).inflate(2131492990, null);

        container.findViewById(R.id.layoutLocator).setOnClickListener(this::openLocatorSelector);
        locatorCodeText = (TextView) container.findViewById(R.id.tvLocatorCode);
        hintText = (TextView) container.findViewById(R.id.tvHint);

        setCustomView(container);
    }

    /**
     * 打开仓位选择界面
     *
     * @param sender 控件
     */
    private void openLocatorSelector(View sender) {

        // Single-entry lists handed to the picker: one holds a locator use mode key (DEFECTIVE),
        // the other a container turnover business type key (CONTAINER_STORAGE).
        List<Integer> filterUseModes = new ArrayList<>();
        filterUseModes.add(LocatorUseMode.DEFECTIVE.key);

        List<Integer> filterBusinessTypes = new ArrayList<>();
        filterBusinessTypes.add(ContainerTurnoverBusinessType.CONTAINER_STORAGE.key);


        // Null when no locator has been set yet; otherwise the current locator's id is handed to
        // the picker.
        String locatorId = locator != null ? locator.getLocatorId() : null;
        LocatorSelectorActivity.launch(context, null, locatorId,
                true, true, null, filterUseModes, filterBusinessTypes, null);
    }

    /**
     * 设置仓位
     *
     * @param locator 仓位
     */
    public void setLocator(Locator locator) {
        this.locator = locator;
        // The locator is stored even when the text view is absent; only the display step is
        // skipped.
        if (locatorCodeText != null) {
            // A null locator and an empty code take the same path. The text is cleared and the
            // placeholder hint comes back, so an old code never stays on screen.
            String locatorCode = locator != null ? locator.getLocatorCode() : "";
            if (StringUtils.isNotEmpty(locatorCode)) {
                locatorCodeText.setText(locatorCode);
                locatorCodeText.setHint(null);

            } else {
                locatorCodeText.setText(null);
                locatorCodeText.setHint(2131755730);
            }
        }
    }

    /**
     * 设置提示文本
     *
     * @param hintRes 提示文本
     */
    public void setHintRes(int hintRes) {
        // -1 is the sentinel for no hint. For example, setHintRes(-1) hides the line and clears
        // its text, while any other id shows the line and loads that string.
        hintText.setVisibility(hintRes != -1 ? View.VISIBLE : View.GONE);
        if (hintRes != -1) {
            hintText.setText(hintRes);
        } else {
            hintText.setText(null);
        }
    }

}
