/*
 * Two container move modes, each pairing a numeric key with a string resource, with lookups from
 * key to localized text and back through a Context.
 */
package com.valrabex.wms.android.model.job;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum ContainerMoveMode {

    TO_LOCATOR(0, R.string.container_move_mode_to_locator),
    TO_CONTAINER(1, R.string.container_move_mode_to_container);

    /**
     * Public, unlike the private resId of the other mode enums here, so callers can resolve the
     * text themselves.
     */
    public final int resId;

    public final int key;

    ContainerMoveMode(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Compares each constant's localized text with value, ignoring case, in declaration order;
     * with no match, including a null value, it falls back to TO_LOCATOR's key 0 rather than
     * failing.
     */
    public static int getKeyByValue(Context context, String value) {
        for (ContainerMoveMode containerMoveMode : ContainerMoveMode.values()) {
            if (context.getString(containerMoveMode.resId).equalsIgnoreCase(value)) return containerMoveMode.key;
        }
        return TO_LOCATOR.key;
    }

    /**
     * Returns null for a key no constant has, such as 2.
     */
    public static String getValueByKey(Context context, int key) {
        for (ContainerMoveMode containerMoveMode : ContainerMoveMode.values()) {
            if (containerMoveMode.key == key) {
                return context.getString(containerMoveMode.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
