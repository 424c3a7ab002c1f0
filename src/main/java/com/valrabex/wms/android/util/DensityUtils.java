/*
 * Converts dp to pixels by display density, rounding half away from zero; a null context yields
 * -1.
 */
package com.valrabex.wms.android.util;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return -1;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + (dp >= 0 ? 1 : -1) * 0.5f);
    }
}
