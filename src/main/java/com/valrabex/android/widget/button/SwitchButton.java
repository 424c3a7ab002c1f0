/*
 * Wraps the platform switch so its checked state can be set without running the checked-change
 * listener, by keeping its own reference to that listener and detaching it around setChecked.
 */
package com.valrabex.android.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * <pre>
 * 开关按钮: 在系统开关的基础上, 可以不触发监听地改变选中状态(用于按保存的设置回显)
 * </pre>
 */
public class SwitchButton extends Switch {

    /**
     * Kept so setCheckedNoEvent can put the same listener back after detaching it.
     */
    private OnCheckedChangeListener checkedChangeListener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        this.checkedChangeListener = listener;
    }

    /**
     * <pre>
     * 改变选中状态, 不通知监听
     * </pre>
     */
    public void setCheckedNoEvent(boolean checked) {
        if (checkedChangeListener == null) {
            setChecked(checked);
            return;
        }
        OnCheckedChangeListener listener = checkedChangeListener;
        // Detaching goes through super so the stored field keeps the listener; calling the
        // override with null would lose it for good.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * <pre>
     * 改变选中状态, 不通知监听, 不播放切换动画
     * </pre>
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        setCheckedNoEvent(checked);
        // Ends the thumb transition that setChecked started, so the new state shows at once.
        jumpDrawablesToCurrentState();
    }
}
