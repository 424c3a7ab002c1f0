/*
 * Maps left, center and right alignment to the codes 1, 2 and 3.
 */
package com.valrabex.wms.android.model.print.bt;

public enum PrintItemAlignType {

	LEFT(1),
	CENTER(2),
	RIGHT(3),;

	public final int type;

	PrintItemAlignType(int value) {
		this.type = value;
	}
}
