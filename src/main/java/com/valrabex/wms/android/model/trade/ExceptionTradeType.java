/*
 * Five exception kinds with integer keys 1 through 5 in declaration order.
 */
package com.valrabex.wms.android.model.trade;

public enum ExceptionTradeType {
	SUSPEND(1),
	INTERCEPT(2),
	SEND_FAIL(3),
	SN_INCOMPLETE(4),
	INVENTORY_LACK(5);
	public final int key;

	ExceptionTradeType(int key) {
		this.key = key;
	}
}
