/*
 * Bundles a locator code, a skuNum string and a list of ProduceBatch entries, with plain accessors
 * only. The setter stores the list reference it is given, and the getter returns that same
 * reference.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.ProduceBatch;

import java.util.List;

public class PictureViewExtData extends BaseModel {
  
  private String locatorCode;
  
  private List<ProduceBatch> produceBatchList;
  
  private String skuNum;
  
  public String getLocatorCode() {
    return locatorCode;
  }
  
  public List<ProduceBatch> getProduceBatchList() {
    return produceBatchList;
  }
  
  public String getSkuNum() {
    return skuNum;
  }
  
  public void setLocatorCode(String locatorCode) {
    this.locatorCode = locatorCode;
  }
  
  public void setProduceBatchList(List<ProduceBatch> produceBatchList) {
    this.produceBatchList = produceBatchList;
  }
  
  public void setSkuNum(String skuNum) {
    this.skuNum = skuNum;
  }
}
