/*
 * Serializable root that the model classes extend, with no fields of its own.
 */
package com.valrabex.wms.android.model.base;

import java.io.Serializable;

public class BaseModel implements Serializable{

    private static final long serialVersionUID = 7191682819413264486L;

}
