/*
 * Carries one remark string, assigned in the constructor and never changed.
 */
package com.valrabex.wms.android.event;

public class RemarkHolder {

    private final String remark;

    public RemarkHolder(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
