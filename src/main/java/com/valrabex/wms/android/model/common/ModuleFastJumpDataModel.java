/*
 * Empty BaseModel subclass: it adds no fields or methods, only a fixed serialization version id.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * <p>
 * 类「ModuleFastJumpDataModel」：模块间快捷跳转参数Model
 * </p>
 */
public class ModuleFastJumpDataModel extends BaseModel {

  private static final long serialVersionUID = -5635776152753921003L;
}
