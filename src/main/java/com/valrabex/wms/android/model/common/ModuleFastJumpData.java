/*
 * Serializable model with no fields beyond its fixed version id.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseModel;

public class ModuleFastJumpData extends BaseModel {
    private static final long serialVersionUID = -5635776152753921003L;



}
