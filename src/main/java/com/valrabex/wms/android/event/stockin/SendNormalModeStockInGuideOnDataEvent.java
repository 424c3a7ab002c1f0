/*
 * Event extending BaseHolder whose four final fields hold the values returned by
 * BeanCopyUtils.deepCopy, not the caller's arguments; they are set once in the constructor and
 * read through plain getters.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

/**
 * Bundles applies, details, video records and details grouped under string keys.
 */
public class SendNormalModeStockInGuideOnDataEvent extends BaseHolder {

    private final List<StockInApply> applies;
    private final List<StockInDetail> details;
    private final List<WLNVideoBizRecord> videoRecords;
    /**
     * Copied by a separate deepCopy call from details, so an object the caller shared between both
     * collections may arrive here as two instances; match entries by content, not by identity.
     */
    private final Map<String, List<StockInDetail>> detailsByKey;

    /**
     * All four arguments, including the map of lists, go through BeanCopyUtils.deepCopy one call
     * each. The getters return those results.
     */
    public SendNormalModeStockInGuideOnDataEvent(List<StockInApply> applies, List<StockInDetail> details, List<WLNVideoBizRecord> videoRecords, Map<String, List<StockInDetail>> detailsByKey) {
        this.applies = BeanCopyUtils.deepCopy(applies);
        this.details = BeanCopyUtils.deepCopy(details);
        this.videoRecords = BeanCopyUtils.deepCopy(videoRecords);
        this.detailsByKey = BeanCopyUtils.deepCopy(detailsByKey);
    }

    public List<StockInApply> getApplies() {
        return this.applies;
    }

    public List<StockInDetail> getDetails() {
        return this.details;
    }

    public Map<String, List<StockInDetail>> getDetailsByKey() {
        // Returns the stored map itself, so a receiver that edits it changes it for every other
        // reader.
        return this.detailsByKey;
    }

    public List<WLNVideoBizRecord> getVideoRecords() {
        return this.videoRecords;
    }

}
