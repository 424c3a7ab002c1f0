/*
 * Holds the fields shared by every request sent to the C-Lodop print service over the WebSocket,
 * behind the BasePrintRequest interface. Per-command subclasses in this package add their own
 * payloads. Jackson writes the fields out as JSON, renaming the id and command keys and using
 * lower-case keys for the license and company values. The license and charset fields live here, so
 * any subclass request can carry them.
 */
package com.valrabex.wms.android.model.print.ws.clodop;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;

/**
 * WebSocket接口基本请求模型（C-Lodop版本）
 */
public class CLodopBasePrintRequest extends BaseModel implements BasePrintRequest {
    private static final long serialVersionUID = -1692683390237265314L;
    /**
     * Written under the key "tid", while the response model reads its id from "requestID".
     */
    @JsonProperty("tid")
    protected String requestId;

    /**
     * Sent under the key "act"; it holds the name of the method to call (see setCmd).
     */
    @JsonProperty("act")
    protected String cmd;

    /**
     * Starts false, so a request is only marked to be skipped after setIsSkip(true).
     */
    private boolean isSkip = false;

    private String version;

    private String license;
    @JsonProperty("licensea")
    private String licenseA;
    @JsonProperty("licenseb")
    private String licenseB;
    /**
     * The key is all lower case here, while CLodopLicense keeps the same value under
     * "companyName".
     */
    @JsonProperty("companyname")
    private String companyName;
    private String charset;

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getCmd() {
        return cmd;
    }

    @Override
    public boolean getIsSkip() {
        return isSkip;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public String getLicense() {
        return license;
    }

    public String getLicenseA() {
        return licenseA;
    }

    public String getLicenseB() {
        return licenseB;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCharset() {
        return charset;
    }

    @Override
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * JavaScript方法名，实现只传参数即可动态调用指定方法
     * @param cmd JavaScript方法名
     */
    @Override
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * 设置是否跳过该条请求
     * @param skip true-跳过 false-不跳过
     */
    @Override
    public void setIsSkip(boolean skip) {
        this.isSkip = skip;
    }

    @Override
    public void setVersion(String version) {
        this.version = version;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setLicenseA(String licenseA) {
        this.licenseA = licenseA;
    }

    public void setLicenseB(String licenseB) {
        this.licenseB = licenseB;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
