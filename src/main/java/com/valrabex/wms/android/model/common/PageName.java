/*
 * Pages named by a viewName string that need not match the constant name, e.g. INV_TRANSFER gives
 * "InvTransferOn" and LOCATOR_BOX_CODE_PRINT gives "LocatorBoxPrint".
 */
package com.valrabex.wms.android.model.common;

public enum PageName {
    PUZZLE_STOCK_IN("PuzzleStockIn"),
    ORIGIN_STOCK_IN("OriginStockIn"),
    UNPACK_AND_PATCH("UnpackAndPatch"),
    BULK_PACKAGE("BulkPackage"),
    CODE_PRINT("CodePrint"),
    BARCODE_PRINT("BarcodePrint"),
    BOX_CODE_PRINT("BoxCodePrint"),
    LOCATOR_BOX_CODE_PRINT("LocatorBoxPrint"),
    GOODS_PRIORITY_LOCATOR("GoodsPriorityLocator"),
    INV_TRANSFER("InvTransferOn"),
    PAC_BOX_PRINT("PacBoxPrint"),
    PACK("Pack");

    public final String viewName;

    PageName(String viewName) {
        this.viewName = viewName;
    }
}
