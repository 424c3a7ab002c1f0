/*
 * Carries the edited stock-in details together with a list of video records in one event; both
 * fields are final and read back by plain getters. The two lists are independent, and nothing
 * requires them to have the same length.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SubmitEditStockInDetailBoxNumEvent extends BaseHolder {
  private final List<StockInDetail> details;
  private final List<WLNVideoBizDetailRecord> videoRecords;

  /**
   * Both lists pass through BeanCopyUtils.deepCopy. Nothing here ties a detail to any particular
   * video record.
   */
  public SubmitEditStockInDetailBoxNumEvent(List<StockInDetail> details, List<WLNVideoBizDetailRecord> videoRecords) {
    this.details = BeanCopyUtils.deepCopy(details);
    this.videoRecords = BeanCopyUtils.deepCopy(videoRecords);
  }

  /**
   * Returns the stored list itself, not a fresh copy.
   */
  public List<StockInDetail> getDetails() {
    return details;
  }

  public List<WLNVideoBizDetailRecord> getVideoRecords() {
    return videoRecords;
  }
}
