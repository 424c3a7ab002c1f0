/*
 * Four examination types with integer keys 1 through 4; no key is 0.
 */
package com.valrabex.wms.android.model.trade;

public enum ExamineType {
	BARCODE(1),
	FAST(2),
	SEED(3),
	LOTTERY(4);
	public final int key;

	private ExamineType(int key) {
		this.key = key;
	}
}
