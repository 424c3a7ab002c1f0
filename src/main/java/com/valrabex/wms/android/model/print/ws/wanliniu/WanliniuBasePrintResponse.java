/*
 * Base shape for replies decoded from the print service: command, code, platform number, request
 * id, message and success flag. Jackson renames map the wire names state, message and isSuccess
 * onto requestId, msg and success. The response subclasses in this package extend it, add their
 * own payload fields and inherit these accessors unchanged.
 */
package com.valrabex.wms.android.model.print.ws.wanliniu;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;

public class WanliniuBasePrintResponse extends BaseModel implements BasePrintResponse {
    protected String cmd;
    protected String code;
    protected int printPlat;
    @JsonProperty("state")
    protected String requestId;
    @JsonProperty("message")
    protected String msg;
    /**
     * Without this rename Jackson would derive the property name "success" from the isSuccess()
     * getter, so a JSON "isSuccess" key would not reach this field.
     */
    @JsonProperty("isSuccess")
    protected boolean success;

    @Override
    public String getCmd() {
        return cmd;
    }

    public String getCode() {
        return code;
    }

    public int getPrintPlat() {
        return printPlat;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPrintPlat(int printPlat) {
        this.printPlat = printPlat;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The status pair from BasePrintResponse keeps nothing here: the argument is dropped, and
     * getStatus below always returns null whatever was set.
     */
    @Override
    public void setStatus(String status) {

    }

    @Override
    public String getStatus() {
        return null;
    }
}
