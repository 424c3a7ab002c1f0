/*
 * Serializable model that pairs a list of codes with one task string, both read and written by
 * Jackson under JSON keys that differ from the field names.
 */
package com.valrabex.wms.android.model.print.ws;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class CombinedPrintTask extends BaseModel {
    private static final long serialVersionUID = -5003147270275525353L;

    /**
     * Jackson binds this list to the JSON key logisticsNoList, so renaming the field leaves the
     * wire format unchanged.
     */
    @JsonProperty("logisticsNoList")
    private List<String> printBizCodeList;
    /**
     * Bound to the JSON key logisticsJson; the whole task travels as a single string.
     */
    @JsonProperty("logisticsJson")
    private String printTask;

    public List<String> getPrintBizCodeList() {
        return printBizCodeList;
    }

    public String getPrintTask() {
        return printTask;
    }

    public void setPrintBizCodeList(List<String> printBizCodeList) {
        this.printBizCodeList = printBizCodeList;
    }

    public void setPrintTask(String printTask) {
        this.printTask = printTask;
    }
}
