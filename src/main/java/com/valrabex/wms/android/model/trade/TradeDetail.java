/*
 * Holds one line of a trade on top of the Sku fields it inherits: its own ids and status, counts
 * kept as strings, the serial numbers expected for it and the stock-out batches it draws on. The
 * three count getters replace stored text that StringUtils.isNotEmpty rejects with "0". Callers
 * therefore get a parseable count even when the setter was never called or was given such text.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;

import java.util.List;

public class TradeDetail extends Sku {

  private static final long serialVersionUID = 1987837082354458584L;

  private String detailId;

  /**
   * Kept as a plain int. This class does no mapping to TradeStatus or any other enum.
   */
  private int detailStatus;

  private String examinedNum;

  private List<String> expectSnList;

  private String num;

  private List<StockOutProduceBatch> produceBatchList;

  private String snCurrentNum;

  private String tradeId;

  public String getDetailId() {
    return detailId;
  }

  public int getDetailStatus() {
    return detailStatus;
  }

  public String getExaminedNum() {
    // Falls back to "0" whenever StringUtils.isNotEmpty rejects the stored text; a stored "3" is
    // returned as is. The getter can therefore differ from what the setter received.
    return StringUtils.isNotEmpty(examinedNum) ? examinedNum : String.valueOf(0);
  }

  public List<String> getExpectSnList() {
    return expectSnList;
  }

  public String getNum() {
    // Uses the same fallback rule as getExaminedNum.
    return StringUtils.isNotEmpty(num) ? num : String.valueOf(0);
  }

  public List<StockOutProduceBatch> getProduceBatchList() {
    return produceBatchList;
  }

  public String getSnCurrentNum() {
    // Same fallback rule again, so all three counts behave alike when unset.
    return StringUtils.isNotEmpty(snCurrentNum) ? snCurrentNum : String.valueOf(0);
  }

  public String getTradeId() {
    return tradeId;
  }

  public void setDetailId(String detailId) {
    this.detailId = detailId;
  }

  public void setDetailStatus(int detailStatus) {
    this.detailStatus = detailStatus;
  }

  public void setExaminedNum(String examinedNum) {
    this.examinedNum = examinedNum;
  }

  public void setExpectSnList(List<String> expectSnList) {
    this.expectSnList = expectSnList;
  }

  public void setNum(String num) {
    this.num = num;
  }

  public void setProduceBatchList(List<StockOutProduceBatch> produceBatchList) {
    this.produceBatchList = produceBatchList;
  }

  public void setSnCurrentNum(String snCurrentNum) {
    this.snCurrentNum = snCurrentNum;
  }

  public void setTradeId(String tradeId) {
    this.tradeId = tradeId;
  }
}
