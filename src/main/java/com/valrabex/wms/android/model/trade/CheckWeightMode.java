/*
 * Maps the two check-weight modes to integer keys and localized labels, converting in both
 * directions through a Context so lookups follow the device language.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum CheckWeightMode {
	DYNAMIC_WEIGH(1, R.string.dynamic_weigh),
	FIXED_WEIGHT(2, R.string.fixed_weight);

	public final int key;
	private final int resId;

	private CheckWeightMode(int key, int resId) {
		this.key = key;
		this.resId = resId;
	}

	public static int getKeyByValue(Context context, String value) {
		for (CheckWeightMode item : CheckWeightMode.values()) {
			if (item.getValue(context).equalsIgnoreCase(value))
				return item.key;
		}
		// Text matching no mode falls back to DYNAMIC_WEIGH's key 1, and so does null, because
		// equalsIgnoreCase(null) is false.
		return DYNAMIC_WEIGH.key;
	}

	public static String getValueByKey(Context context, int key) {
		for (CheckWeightMode item : CheckWeightMode.values()) {
			if (item.key == key)
				return item.getValue(context);
		}

		return null;
	}

	public String getValue(Context context) {
		return context.getString(resId);
	}
}
