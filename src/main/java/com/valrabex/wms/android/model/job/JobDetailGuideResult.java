/*
 * Extends a job line with a source unique id and a split flag. It inherits JobDetail's quantities,
 * defaults and detail-id equality unchanged.
 */
package com.valrabex.wms.android.model.job;

public class JobDetailGuideResult extends JobDetail {
    private String sourceUniqueId;
    private boolean isSplit;

    public boolean getIsSplit() {
        return isSplit;
    }

    public String getSourceUniqueId() {
        return sourceUniqueId;
    }

    public void setIsSplit(boolean split) {
        isSplit = split;
    }

    public void setSourceUniqueId(String sourceUniqueId) {
        this.sourceUniqueId = sourceUniqueId;
    }
}
