/*
 * Holds one box-level error record: the box code and id, the locator and SKU codes it concerns,
 * and the error message. Every field is a nullable string that is only stored and returned.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

public class LocatorBoxException extends BaseModel {

  /**
   * This value matters only under Java serialization. Keep it unchanged so that instances
   * serialized earlier still deserialize.
   */
  private static final long serialVersionUID = -4883650767608717048L;

  /** 箱码 **/
  private String boxCode;

  /** 箱ID **/
  private String boxId;

  /** 错误信息 **/
  private String errorMsg;

  /** 库位编号 **/
  private String locatorCode;

  /** SKU编号 **/
  private String skuCode;

  public String getBoxCode() {
    return boxCode;
  }

  public String getBoxId() {
    return boxId;
  }

  public String getErrorMsg() {
    return errorMsg;
  }

  public String getLocatorCode() {
    return locatorCode;
  }

  public String getSkuCode() {
    return skuCode;
  }

  public void setBoxCode(String boxCode) {
    this.boxCode = boxCode;
  }

  public void setBoxId(String boxId) {
    this.boxId = boxId;
  }

  public void setErrorMsg(String errorMsg) {
    this.errorMsg = errorMsg;
  }

  public void setLocatorCode(String locatorCode) {
    this.locatorCode = locatorCode;
  }

  public void setSkuCode(String skuCode) {
    this.skuCode = skuCode;
  }

}
