/*
 * Serializable model for one print job: a nullable platform key, the task payload as a string, a
 * widget type key, printer config text and a success status string.
 */
package com.valrabex.wms.android.model.print.ws;

import com.valrabex.wms.android.model.base.BaseModel;

public class PrintTask extends BaseModel {
    private static final long serialVersionUID = 3128296046155567761L;

    /**
     * Boxed Integer so it can be absent; this suits PrintPlatform.getByKey, which returns null for
     * a null key.
     */
    private Integer printPlat;
    private String printTask;
    /**
     * Primitive int that defaults to 0, which PrintWidgetType.getByKey maps to null because no
     * constant has key 0.
     */
    private int printWidgetType;
    private String printerConfig;
    private String taskSucceedStatus;

    public Integer getPrintPlat() {
        return printPlat;
    }

    public String getPrintTask() {
        return printTask;
    }

    public int getPrintWidgetType() {
        return printWidgetType;
    }

    public String getPrinterConfig() {
        return printerConfig;
    }

    public String getTaskSucceedStatus() {
        return taskSucceedStatus;
    }

    public void setPrintPlat(Integer printPlat) {
        this.printPlat = printPlat;
    }

    public void setPrintTask(String printTask) {
        this.printTask = printTask;
    }

    public void setPrintWidgetType(int printWidgetType) {
        this.printWidgetType = printWidgetType;
    }

    public void setPrinterConfig(String printerConfig) {
        this.printerConfig = printerConfig;
    }

    public void setTaskSucceedStatus(String taskSucceedStatus) {
        this.taskSucceedStatus = taskSucceedStatus;
    }
}
