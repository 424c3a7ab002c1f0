/*
 * Two confirmation states, keyed 0 for unconfirmed and 1 for confirmed.
 */
package com.valrabex.wms.android.model.trade;

public enum ExceptionConfirmState {
	UNCONFIRMED(0),
	CONFIRMED(1);
	public final int key;

	private ExceptionConfirmState(int key) {
		this.key = key;
	}
}
