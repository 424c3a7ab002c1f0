package com.valrabex.wms.android.module.biz.trade;

import com.valrabex.wms.android.module.biz.stock.StockDevice;

/**
 * The handheld for the examine tests: the stock tests' device, on which a view is named by its id
 * name when asked whether it shows.
 */
final class TradeExamineDevice extends StockDevice {

    /** Whether the view of that id shows on the screen. */
    @Override
    public boolean shows(String idName) {
        return has(idName);
    }
}
