/*
 * A BaseModel subtype that adds no fields, only its own serialVersionUID.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseModel;

public class SystemConfig extends BaseModel {

    private static final long serialVersionUID = -961694088128548977L;

}
