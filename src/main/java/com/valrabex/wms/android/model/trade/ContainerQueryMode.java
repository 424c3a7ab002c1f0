/*
 * Pairs the container and single-package query modes with keys 0 and 1 and string resources, and
 * translates between a key and its localized label through a Context.
 */
package com.valrabex.wms.android.model.trade;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum ContainerQueryMode {
	CONTAINER(0, R.string.container),
	PACKAGE(1, R.string.single);
	public final int key;
	public final int resId;

	private ContainerQueryMode(int key, int resId) {
		this.key = key;
		this.resId = resId;
	}

	public static int getKeyByValue(Context context, String value) {
		for (ContainerQueryMode item : ContainerQueryMode.values()) {
			if (context.getString(item.resId).equalsIgnoreCase(value))
				return item.key;
		}
		// Unmatched or null text yields CONTAINER's key 0, while getValueByKey returns null for
		// any key other than 0 or 1.
		return CONTAINER.key;
	}

	public static String getValueByKey(Context context, int key) {
		for (ContainerQueryMode item : ContainerQueryMode.values()) {
			if (item.key == key)
				return context.getString(item.resId);
		}
		return null;
	}

	public String getValue(Context context) {
		return context.getString(resId);
	}
}
