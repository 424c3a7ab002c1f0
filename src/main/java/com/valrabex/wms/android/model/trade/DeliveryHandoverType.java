/*
 * Handover by trade (key 1) or by batch (key 2), with lookups that turn a localized label into its
 * key and a key into its label using the given Context.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum DeliveryHandoverType {
	TRADE(1, R.string.trade),
	BATCH(2, R.string.batch);

	public int key;
	private int resId;

	private DeliveryHandoverType(int key, int resId) {
		this.key = key;
		this.resId = resId;
	}

	public static int getKeyByValue(Context context, String value) {
		for (DeliveryHandoverType item : DeliveryHandoverType.values()) {
			if (item.getValue(context).equalsIgnoreCase(value))
				return item.key;
		}
		// A label matching neither entry maps to TRADE's key 1.
		return TRADE.key;
	}

	public static String getValueByKey(Context context, int key) {
		for (DeliveryHandoverType item : DeliveryHandoverType.values()) {
			if (item.key == key)
				return item.getValue(context);
		}
		return null;
	}

	public String getValue(Context context) {
		return context.getString(resId);
	}
}
