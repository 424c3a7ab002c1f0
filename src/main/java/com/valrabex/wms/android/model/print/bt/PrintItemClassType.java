/*
 * Assigns the numeric codes used for text, barcode and QR code elements.
 */
package com.valrabex.wms.android.model.print.bt;

public enum PrintItemClassType {
	TEXT(2),
	BARCODE(9),
	QR_CODE(92),
	;

	public final int type;

	PrintItemClassType(int type) {
		this.type = type;
	}
}
