/*
 * Serializable setting made of an enabled flag and an optional workbench code. The constructors
 * chain, so the one-argument form leaves the code null. The nested ConfigType enum lists five
 * outbound configuration kinds.
 */
package com.valrabex.wms.android.model.print.ws;

import com.valrabex.wms.android.model.base.BaseModel;

public class WsPrintConfig extends BaseModel {

    private static final long serialVersionUID = -2037738659052616569L;

    private boolean enabled;
    private String workbenchCode;

    public boolean getEnabled() {
        return enabled;
    }

    public String getWorkbenchCode() {
        return workbenchCode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setWorkbenchCode(String workbenchCode) {
        this.workbenchCode = workbenchCode;
    }

    /**
     * Leaves enabled false and workbenchCode null.
     */
    public WsPrintConfig() {
    }

    public WsPrintConfig(boolean enabled) {
        this(enabled, null);
    }

    public WsPrintConfig(boolean enabled, String workbenchCode) {
        this.enabled = enabled;
        this.workbenchCode = workbenchCode;
    }

    public enum ConfigType {
        OUT_PICK,
        OUT_EXAMINE,
        OUT_PACK,
        OUT_UNPACK_AND_PATCH,
        OUT_MATCH_TRADE_BY_SKU;
    }
}
