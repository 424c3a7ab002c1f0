/*
 * Maps template type keys to display-name resources, and looks a type or its name up by key.
 */
package com.valrabex.wms.android.model.print.bt;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum PrintTemplateType {

	CARGO_LABEL(22, R.string.bt_print_type_cargo_label),
	PACKING_LIST(23, R.string.bt_print_type_packing_list),
	BOX_MARK(30, R.string.bt_print_type_box_mark),
	GOODS_BARCODE(4, R.string.bt_print_type_goods_barcode),
	/**
	 * Key 19 is the single template type accepted by PACKAGE_INFO, LOC_BOX_INFO and PAC_BOX_INFO
	 * in BtPrintType.
	 */
	PACKAGE_INFO(19, R.string.bt_print_por_box_info);

	public final int key;
	private final int resId;

	PrintTemplateType(int key, int resId) {
		this.key = key;
		this.resId = resId;
	}

	/**
	 * Searches the constants one by one; an unknown key returns null, so callers must check the
	 * result.
	 */
	public static PrintTemplateType getTypeByKey(int key) {
		for (PrintTemplateType type : values()) {
			if (type.key == key) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Returns null for an unknown key, just as getTypeByKey does, instead of a fallback name.
	 */
	public static String getValueByKey(Context context, int key) {
		for (PrintTemplateType type : values()) {
			if (type.key == key) {
				return type.getValue(context);
			}
		}
		return null;
	}

	public String getValue(Context context) {
		return context.getString(resId);
	}

}
