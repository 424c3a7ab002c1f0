/*
 * Four detail states with fixed integer keys 0 through 3, in declaration order.
 */
package com.valrabex.wms.android.model.trade;

public enum DetailStatus {
	NONE(0),
	TODO(1),
	UNFINISHED(2),
	FINISHED(3);
	public final int key;

	private DetailStatus(int key) {
		this.key = key;
	}
}
