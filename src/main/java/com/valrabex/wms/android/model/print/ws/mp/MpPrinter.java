/*
 * Identifies a printer by its name alone; the name is an unchecked string and stays null until
 * set.
 */
package com.valrabex.wms.android.model.print.ws.mp;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 打印机
 */
public class MpPrinter extends BaseModel {

    private static final long serialVersionUID = 1854214152629820092L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
