/*
 * Lists the Bluetooth print jobs on offer. Each job has a numeric key, a string resource for its
 * display name, the template type keys it accepts, and the BtPrintTask class that handles it.
 * Lookups between key and localized name go through a Context, so the names follow the current
 * resources.
 */
package com.valrabex.wms.android.model.print.bt;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.print.bulkpack.BoxRulePrintTask;
import com.valrabex.wms.android.print.bulkpack.BtPrintTask;
import com.valrabex.wms.android.print.bulkpack.BulkPackageDataBuilder;
import com.valrabex.wms.android.print.bulkpack.BulkPackagePrintData;
import com.valrabex.wms.android.print.bulkpack.SkuDataBuilder;
import com.valrabex.wms.android.print.bulkpack.TemplatePrinter;

import java.util.Collections;
import java.util.List;

public enum BtPrintType {
	/**
	 * Some entries share a display string and a template type. For example, GOODS_BARCODE and
	 * INV_TRANSFER_GOODS_BARCODE both use the goods-barcode name and template key 4, and they
	 * differ only by key.
	 */
	BATCH_PICK_CARGO_LABEL(1, R.string.bt_print_type_cargo_label, Collections
			.singletonList(PrintTemplateType.CARGO_LABEL.key), TemplatePrinter.class),
	BULK_PACKAGED_PACKING_LIST(2, R.string.bt_print_type_packing_list, Collections
			.singletonList(PrintTemplateType.PACKING_LIST.key), BulkPackagePrintData.class),
	BULK_PACKAGED_BOX_MARK(3, R.string.bt_print_type_box_mark, Collections
			.singletonList(PrintTemplateType.BOX_MARK.key), BulkPackageDataBuilder.class),
	GOODS_BARCODE(4, R.string.bt_print_type_goods_barcode, Collections
			.singletonList(PrintTemplateType.GOODS_BARCODE.key), SkuDataBuilder.class),
	PACKAGE_INFO(5, R.string.bt_print_type_pkg_info, Collections
			.singletonList(PrintTemplateType.PACKAGE_INFO.key), BoxRulePrintTask.class),
	LOC_BOX_INFO(6, R.string.bt_print_por_box_info, Collections
			.singletonList(PrintTemplateType.PACKAGE_INFO.key), BoxRulePrintTask.class),
	INV_TRANSFER_GOODS_BARCODE(7, R.string.bt_print_type_goods_barcode, Collections
			.singletonList(PrintTemplateType.GOODS_BARCODE.key), SkuDataBuilder.class),
	PAC_BOX_INFO(8, R.string.bt_print_por_box_info, Collections
			.singletonList(PrintTemplateType.PACKAGE_INFO.key), BoxRulePrintTask.class);

	public final int key;
	public final int resId;
	public final List<Integer> supportTemplateTypeList;
	/**
	 * The task class for this type; it is only stored here, not instantiated.
	 */
	public final Class<? extends BtPrintTask> clazz;

	BtPrintType(int key, int resId, List<Integer> templateTypes, Class<? extends BtPrintTask> clazz) {
		this.key = key;
		this.resId = resId;
		this.supportTemplateTypeList = templateTypes;
		this.clazz = clazz;
	}

	/**
	 * Compares each type's localized name case-insensitively and returns the first match in
	 * declaration order. Because names are shared, the goods-barcode text gives 4, never 7, and
	 * the box-info text gives 6, never 8. Text that matches nothing, null included, returns 0,
	 * which no type uses.
	 */
	public static int getKeyByValue(Context context, String value) {

		for (BtPrintType btPrintType : values()) {
			if (btPrintType.getValue(context).equalsIgnoreCase(value)) {
				return btPrintType.key;
			}
		}
		return 0;
	}

	/**
	 * Returns null for a key that no type has, such as 0.
	 */
	public static String getValueByKey(Context context, int itemType) {
		for (BtPrintType btPrintType : values()) {
			if (btPrintType.key == itemType) {
				return btPrintType.getValue(context);
			}
		}
		return null;
	}

	/**
	 * Resolves resId through the given Context on every call.
	 */
	public String getValue(Context context) {
		return context.getString(resId);
	}

}
