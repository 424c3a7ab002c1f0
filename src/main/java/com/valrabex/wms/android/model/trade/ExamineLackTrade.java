/*
 * Trade subtype that keeps examinedNum in its own int field, so the overridden getter and setter
 * read and write this field.
 */
package com.valrabex.wms.android.model.trade;

public class ExamineLackTrade extends Trade {
	private static final long serialVersionUID = -6046194446066142019L;

	private int examinedNum;

	@Override
	public int getExaminedNum() {
		return examinedNum;
	}

	@Override
	public void setExaminedNum(int examinedNum) {
		this.examinedNum = examinedNum;
	}
}
