/*
 * Describes a QR code element, passing kind code 3 with its value and box to BasePrintItem.
 */
package com.valrabex.wms.android.model.print.bt;

public class QRCodePrintItem extends BasePrintItem {

	public QRCodePrintItem(String value, int left, int top, int width, int height) {
		super(3, value, left, top, width, height);
	}
}
