/*
 * Carries the group context for a print run as a serializable model: workbench code, fast-print
 * flag, wave id and trade ids. Each constructor fills a different subset and leaves the other
 * fields null. The express handler reads the wave id and trade ids to choose and fill its
 * print-status update.
 */
package com.valrabex.wms.android.module.print.ws;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class GroupPrintParams extends BaseModel {

    private static final long serialVersionUID = -6250669833018727503L;

    private String workbenchCode;

    /**
     * Boxed Boolean, so it stays null unless set through the two-argument constructor or the
     * setter.
     */
    private Boolean isFastPrintOrder;

    private String waveId;

    private List<String> tradeIdList;

    public String getWorkbenchCode() {
        return workbenchCode;
    }

    public Boolean getIsFastPrintOrder() {
        return isFastPrintOrder;
    }

    public List<String> getTradeIdList() {
        return tradeIdList;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setIsFastPrintOrder(Boolean isFastPrintOrder) {
        this.isFastPrintOrder = isFastPrintOrder;
    }

    public void setTradeIdList(List<String> tradeIdList) {
        this.tradeIdList = tradeIdList;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public void setWorkbenchCode(String workbenchCode) {
        this.workbenchCode = workbenchCode;
    }

    public GroupPrintParams() {

    }

    public GroupPrintParams(String workbenchCode, Boolean isFastPrintOrder) {
        this.workbenchCode = workbenchCode;
        this.isFastPrintOrder = isFastPrintOrder;
    }

    public GroupPrintParams(String workbenchCode, List<String> tradeIdList) {
        // Passes a null wave id, so these params only support the trade-id status update and never
        // the wave one.
        this(workbenchCode, null, tradeIdList);
    }

    public GroupPrintParams(String workbenchCode, String waveId, List<String> tradeIdList) {
        this.workbenchCode = workbenchCode;
        this.waveId = waveId;
        this.tradeIdList = tradeIdList;
    }

}
