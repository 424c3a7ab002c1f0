/*
 * Reply to a print job, adding preview data, a preview file, a preview URL and a list of logistics
 * results to the base response fields. Its task id is not a separate field: getTaskId and
 * setTaskId read and write the inherited requestId, which Jackson fills from the JSON name
 * "state".
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.valrabex.wms.android.model.print.ws.DoPrintResponse;

import java.util.List;

public class WanliniuDoPrintResponse extends WanliniuBasePrintResponse implements DoPrintResponse {
    private String previewData;
    private String previewFile;
    private String previewURL;
    /**
     * Elements are typed as plain Object, so Jackson fills them with its default types for untyped
     * JSON, such as maps, lists, strings and numbers.
     */
    private List<Object> logisticsResults;

    public List<Object> getLogisticsResults() {
        return logisticsResults;
    }

    public String getPreviewData() {
        return previewData;
    }

    public String getPreviewFile() {
        return previewFile;
    }

    public String getPreviewURL() {
        return previewURL;
    }

    @Override
    public String getTaskId() {
        return requestId;
    }

    public void setLogisticsResults(List<Object> logisticsResults) {
        this.logisticsResults = logisticsResults;
    }

    public void setPreviewData(String previewData) {
        this.previewData = previewData;
    }

    public void setPreviewFile(String previewFile) {
        this.previewFile = previewFile;
    }

    public void setPreviewURL(String previewURL) {
        this.previewURL = previewURL;
    }

    @Override
    public void setTaskId(String requestId) {
        this.requestId = requestId;
    }
}
