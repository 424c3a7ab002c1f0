/*
 * Bundles the pre-pack task filter inputs: a list of locator tags and a list of SKUs. Each list is
 * stored by reference and stays null until it is set.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Sku;

import java.util.List;

public class PrePackageTaskCondition extends BaseModel {

  private List<LocatorTag> locatorTagList;

  private List<Sku> skuList;

  public List<LocatorTag> getLocatorTagList() {
    return locatorTagList;
  }

  public List<Sku> getSkuList() {
    return skuList;
  }

  public void setLocatorTagList(List<LocatorTag> locatorTagList) {
    this.locatorTagList = locatorTagList;
  }

  public void setSkuList(List<Sku> skuList) {
    this.skuList = skuList;
  }

}
