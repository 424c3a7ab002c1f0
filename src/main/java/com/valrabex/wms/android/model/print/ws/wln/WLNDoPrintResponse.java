/*
 * Reply to a single print request. On top of the base reply fields it carries the per-waybill
 * results, preview data, a preview file and a preview URL. The task id reads and writes the
 * inherited requestId, which Jackson fills from the JSON key "state".
 */
package com.valrabex.wms.android.model.print.ws.wln;

import com.valrabex.wms.android.model.print.ws.DoPrintResponse;

import java.util.List;

/**
 * 网络面单响应
 */
public class WLNDoPrintResponse extends WLNBasePrintResponse implements DoPrintResponse {

    private static final long serialVersionUID = -6070399384457389605L;

    /**
     * 面单明细
     */
    private List<Object> logisticsResults;

    /**
     * 预览数据
     */
    private String previewData;

    /**
     * 预览文件
     */
    private String previewFile;

    /**
     * 预览URL
     */
    private String previewURL;

    /**
     * The elements are typed Object, so Jackson fills them with plain maps, lists and scalars
     * rather than a detail class.
     */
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

    /**
     * Shares storage with setRequestId, so either setter changes the value that getTaskId returns.
     */
    @Override
    public void setTaskId(String taskId) {
        this.requestId = taskId;
    }

}
