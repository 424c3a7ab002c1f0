/*
 * Maps Android key codes for the top-row digits and the numeric keypad to label resources, with
 * both forms of a digit sharing one label. For example, KEYCODE_1 and KEYCODE_NUMPAD_1 both use
 * keycode_1. getValueByKey scans the constants in declaration order and returns the label of the
 * first one whose key matches, or null when none does.
 */
package com.valrabex.wms.android.model.common;

import android.content.Context;
import android.view.KeyEvent;

import com.valrabex.wms.android.R;

public enum ShortcutKeyType {
    KEYCODE_NUM1(KeyEvent.KEYCODE_1, R.string.keycode_1),
    KEYCODE_NUM2(KeyEvent.KEYCODE_2, R.string.keycode_2),
    KEYCODE_NUM3(KeyEvent.KEYCODE_3, R.string.keycode_3),
    KEYCODE_NUM4(KeyEvent.KEYCODE_4, R.string.keycode_4),
    KEYCODE_NUM5(KeyEvent.KEYCODE_5, R.string.keycode_5),
    KEYCODE_NUM6(KeyEvent.KEYCODE_6, R.string.keycode_6),
    KEYCODE_NUM7(KeyEvent.KEYCODE_7, R.string.keycode_7),
    KEYCODE_NUM8(KeyEvent.KEYCODE_8, R.string.keycode_8),
    KEYCODE_NUM9(KeyEvent.KEYCODE_9, R.string.keycode_9),
    KEYCODE_NUM0(KeyEvent.KEYCODE_0, R.string.keycode_0),
    KEYCODE_NUMPAD_1(KeyEvent.KEYCODE_NUMPAD_1, R.string.keycode_1),
    KEYCODE_NUMPAD_2(KeyEvent.KEYCODE_NUMPAD_2, R.string.keycode_2),
    KEYCODE_NUMPAD_3(KeyEvent.KEYCODE_NUMPAD_3, R.string.keycode_3),
    KEYCODE_NUMPAD_4(KeyEvent.KEYCODE_NUMPAD_4, R.string.keycode_4),
    KEYCODE_NUMPAD_5(KeyEvent.KEYCODE_NUMPAD_5, R.string.keycode_5),
    KEYCODE_NUMPAD_6(KeyEvent.KEYCODE_NUMPAD_6, R.string.keycode_6),
    KEYCODE_NUMPAD_7(KeyEvent.KEYCODE_NUMPAD_7, R.string.keycode_7),
    KEYCODE_NUMPAD_8(KeyEvent.KEYCODE_NUMPAD_8, R.string.keycode_8),
    KEYCODE_NUMPAD_9(KeyEvent.KEYCODE_NUMPAD_9, R.string.keycode_9),
    KEYCODE_NUMPAD_0(KeyEvent.KEYCODE_NUMPAD_0, R.string.keycode_0);


    /**
     * key is public and not final, so assigning it anywhere changes what getValueByKey matches for
     * every caller, since enum constants are single shared instances.
     */
    public int key;
    private int resId;

    ShortcutKeyType(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    public static String getValueByKey(Context context, int key) {
        ShortcutKeyType[] types = values();
        for (ShortcutKeyType type : types) {
            if (type.key == key) {
                // Goes through getValue, so the label comes from the caller's Context and its
                // locale.
                return type.getValue(context);
            }
        }

        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
