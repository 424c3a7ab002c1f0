/*
 * Dialog with two radio buttons and a value text that follows the selected button. Each option can
 * carry a value string resource; the check-change listeners copy the chosen option's value into
 * the text. -1 means no value and leaves the text as it is. Subclasses swap the layout through
 * getLayoutId, which runs inside this constructor, so an override cannot rely on subclass fields
 * being initialised yet.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrabex.wms.android.R;

/**
 * 可选模式对话框
 *
 */
public class RadioChoiceDialog extends CustomAlertDialog {

    /**
     * 选项值文本
     */
    private TextView valueText;

    /**
     * 第一个单选按钮
     */
    private RadioButton firstRadio;

    /**
     * 第二个单选按钮
     */
    private RadioButton secondRadio;

    /**
     * 第一个单选按钮对应的值文本
     */
    private int firstValueRes = -1;

    /**
     * 第二个单选按钮对应的值文本
     */
    private int secondValueRes = -1;

    public RadioChoiceDialog(Context context) {
        super(context);
        applyWindowLayout();
    }

    /**
     * 布局窗体页面
     */
    private void applyWindowLayout() {
        // getLayoutId is overridable, so a subclass layout is inflated here; it must still contain
        // radioFirst and radioSecond, which are used below without null checks.
        View container = LayoutInflater.from(context).inflate(getLayoutId(), null);

        firstRadio = (RadioButton) container.findViewById(R.id.radioFirst);
        // The first option starts checked. This is set before the listeners are attached, so the
        // initial check does not touch the value text.
        firstRadio.setChecked(true);

        secondRadio = (RadioButton) container.findViewById(R.id.radioSecond);
        secondRadio.setChecked(false);

        valueText = (TextView) container.findViewById(R.id.tvValue);
        firstRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the change to checked updates the text; the unchecked callback is ignored,
                // and so is an option whose value is still -1.
                if (isChecked && valueText != null && firstValueRes != -1) {
                    valueText.setText(firstValueRes);
                }
            }
        });
        secondRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && valueText != null && secondValueRes != -1) {
                    valueText.setText(secondValueRes);
                }
            }
        });

        setCustomView(container);
    }

    protected int getLayoutId() {
        return 2131492993;
    }

    /**
     * Also writes the value text at once, because the first option is checked by default and its
     * listener will not fire again until the selection changes. For example, setFirstOption(a, b)
     * with b not -1 shows b immediately.
     */
    public void setFirstOption(int firstOptionResId, int firstValueRes) {
        this.firstValueRes = firstValueRes;
        firstRadio.setText(firstOptionResId);
        if (firstValueRes != -1) {
            valueText.setText(firstValueRes);
        }
    }

    /**
     * Unlike setFirstOption, no value resource is stored, so choosing this option does not drive
     * the value text.
     */
    public void setFirstOptionListener(int firstOptionResId, View.OnClickListener listener) {
        firstRadio.setText(firstOptionResId);
        firstRadio.setOnClickListener(listener);
    }

    public void setValueText(int valueRes) {
        valueText.setText(valueRes);
    }

    /**
     * The value is only stored for the listener; the text changes when the second button becomes
     * checked.
     */
    public void setSecondOption(int secondOptionRes, int secondValueRes) {
        this.secondValueRes = secondValueRes;
        secondRadio.setText(secondOptionRes);
    }

    public void setSecondOptionListener(int secondOptionRes, View.OnClickListener listener) {
        secondRadio.setText(secondOptionRes);
        secondRadio.setOnClickListener(listener);
    }

    public void selectFirst() {
        if (firstRadio != null) {
            firstRadio.setChecked(true);
        }
    }

    /**
     * True only when the second button is checked; when neither button is checked the result is
     * false.
     */
    public boolean isSecondChecked() {
        if (secondRadio.isChecked()) {
            return true;
        }
        if (firstRadio.isChecked()) {
            return false;
        }
        return false;
    }

}
