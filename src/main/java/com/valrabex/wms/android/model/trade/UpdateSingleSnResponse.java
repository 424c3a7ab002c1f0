/*
 * Extends BaseResponse with one extra field, the serial number that the response marks as illegal.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class UpdateSingleSnResponse extends BaseResponse {

  private static final long serialVersionUID = -930544772933854110L;

  private String illegalSn;

  public String getIllegalSn() {
    return illegalSn;
  }

  public void setIllegalSn(String illegalSn) {
    this.illegalSn = illegalSn;
  }
}
