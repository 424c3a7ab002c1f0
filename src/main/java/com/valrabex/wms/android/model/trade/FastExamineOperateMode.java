/*
 * Trade mode (key 0) and wave mode (key 1) for fast examination, with conversions between a key
 * and its localized label through a Context.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum FastExamineOperateMode {
	TRADE(0, R.string.trade_mode),
	WAVE(1, R.string.wave_mode);

	public final int key;
	private final int resId;

	private FastExamineOperateMode(int key, int resId) {
		this.key = key;
		this.resId = resId;
	}

	public static int getKeyByValue(Context context, String value) {
		for (FastExamineOperateMode item : FastExamineOperateMode.values()) {
			if (context.getString(item.resId).equalsIgnoreCase(value))
				return item.key;
		}
		// A label matching neither mode, or null, gives TRADE's key 0; getValueByKey instead
		// returns null for an unknown key.
		return TRADE.key;
	}

	public static String getValueByKey(Context context, int key) {
		for (FastExamineOperateMode item : FastExamineOperateMode.values()) {
			if (item.key == key)
				return context.getString(item.resId);
		}
		return null;
	}

	public String getValue(Context context) {
		return context.getString(resId);
	}
}
