/*
 * Pairs one stock-in detail with a list of WLNVideoBizDetailRecord entries. Both references are
 * kept exactly as passed, so the sender and the receiver share the same objects.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;

import java.util.List;

public class SubmitStockInSingleSkuEvent {
  private final StockInDetail detail;
  private final List<WLNVideoBizDetailRecord> videoRecords;

  public SubmitStockInSingleSkuEvent(StockInDetail detail, List<WLNVideoBizDetailRecord> videoRecords) {
    this.detail = detail;
    this.videoRecords = videoRecords;
  }

  public StockInDetail getDetail() {
    return detail;
  }

  public List<WLNVideoBizDetailRecord> getVideoRecords() {
    return videoRecords;
  }
}
