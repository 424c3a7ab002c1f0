/*
 * Bundles a BulkTrade, a Storage and a list of BtPrintConfig entries. The trade and the storage
 * are stored from BeanCopyUtils.deepCopy results, while the print configs are kept as passed.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendBulkPackagedBoxDataEvent extends BaseHolder {

    private final BulkTrade bulkTrade;

    private final Storage storage;

    private final List<BtPrintConfig> btPrintConfigs;

    public SendBulkPackagedBoxDataEvent(BulkTrade bulkTrade, Storage storage, List<BtPrintConfig> btPrintConfigs) {
        this.bulkTrade = BeanCopyUtils.deepCopy(bulkTrade);
        this.storage = BeanCopyUtils.deepCopy(storage);
        // btPrintConfigs skips deepCopy, so it stays the caller's own list, and later changes to
        // that list show through getBtPrintConfigs.
        this.btPrintConfigs = btPrintConfigs;
    }

    public BulkTrade getBulkTrade() {
        return bulkTrade;
    }

    public List<BtPrintConfig> getBtPrintConfigs() {
        return btPrintConfigs;
    }

    public Storage getStorage() {
        return storage;
    }

}
