/*
 * Response model for fetching print tasks. Besides the base response fields, it holds the printer
 * address, a request id and a print mode. It also holds several PrintTask lists split by kind,
 * combined tasks with their own flag, and per-task errors. It is a plain holder whose setters
 * store the references they are given, so any list may be null when it was never set.
 */
package com.valrabex.wms.android.model.print.ws;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.trade.PrintTaskError;

import java.util.List;

public class GetPrintTaskResponse extends BaseResponse {
    private static final long serialVersionUID = 8777260169352347662L;
    protected String printerIp;
    protected String requestId;
    /**
     * Stored as an int; PrintMode.getByKey maps 0 and 1 to its constants and returns null for any
     * other value.
     */
    protected int printMode;
    protected List<PrintTask> cargoLabelTaskList;
    protected List<PrintTask> allotTaskList;

    /**
     * Explicitly bound to the JSON key taskList. The setter names its argument orderTaskList but
     * writes this same field.
     */
    @JsonProperty("taskList")
    protected List<PrintTask> taskList;
    /**
     * Paired with isCombinedPrint, which is a separate field and is not derived from whether this
     * list is null or empty.
     */
    protected List<CombinedPrintTask> combinedTaskList;
    protected boolean isCombinedPrint;
    protected List<PrintTaskError> printTaskErrorList;

    public GetPrintTaskResponse() {
        // Do nothing
    }

    public List<PrintTask> getAllotTaskList() {
        return allotTaskList;
    }

    public List<PrintTask> getCargoLabelTaskList() {
        return cargoLabelTaskList;
    }

    public List<CombinedPrintTask> getCombinedTaskList() {
        return combinedTaskList;
    }

    public boolean getIsCombinedPrint() {
        return isCombinedPrint;
    }

    public int getPrintMode() {
        return this.printMode;
    }

    public List<PrintTaskError> getPrintTaskErrorList() {
        return printTaskErrorList;
    }

    public String getPrinterIp() {
        return printerIp;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<PrintTask> getSendTaskList() {
        return sendTaskList;
    }

    /**
     * Declared private, unlike the protected fields above, so subclasses reach it only through
     * getSendTaskList and setSendTaskList.
     */
    private List<PrintTask> sendTaskList;

    public List<PrintTask> getTaskList() {
        return this.taskList;
    }

    public void setAllotTaskList(List<PrintTask> allotTaskList) {
        this.allotTaskList = allotTaskList;
    }

    public void setCargoLabelTaskList(List<PrintTask> cargoLabelTaskList) {
        this.cargoLabelTaskList = cargoLabelTaskList;
    }

    public void setCombinedTaskList(List<CombinedPrintTask> combinedTaskList) {
        this.combinedTaskList = combinedTaskList;
    }

    public void setIsCombinedPrint(boolean isCombinedPrint) {
        this.isCombinedPrint = isCombinedPrint;
    }

    public void setPrintMode(int printMode) {
        this.printMode = printMode;
    }

    public void setPrintTaskErrorList(List<PrintTaskError> printTaskErrorList) {
        this.printTaskErrorList = printTaskErrorList;
    }

    public void setPrinterIp(String printerIp) {
        this.printerIp = printerIp;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSendTaskList(List<PrintTask> sendTaskList) {
        this.sendTaskList = sendTaskList;
    }

    public void setTaskList(List<PrintTask> orderTaskList) {
        this.taskList = orderTaskList;
    }
}
