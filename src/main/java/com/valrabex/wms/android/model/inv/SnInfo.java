/*
 * Wraps a single SnExtInfo in the field sn, which stays null until it is set.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

public class SnInfo extends BaseModel {

    private SnExtInfo sn;

    public SnExtInfo getSn() {
        return sn;
    }

    public void setSn(SnExtInfo sn) {
        this.sn = sn;
    }

}
