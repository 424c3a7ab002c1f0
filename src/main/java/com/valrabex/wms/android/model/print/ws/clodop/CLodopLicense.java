/*
 * Value object for the C-Lodop license values, with the two secondary licenses under the keys
 * "licensea" and "licenseb", as in CLodopBasePrintRequest.
 */
package com.valrabex.wms.android.model.print.ws.clodop;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valrabex.wms.android.model.base.BaseModel;

/**
 * C-Lodop许可证信息
 */
public class CLodopLicense extends BaseModel {
    private static final long serialVersionUID = 82565494746215975L;

    private String license;
    @JsonProperty("licensea")
    private String licenseA;
    @JsonProperty("licenseb")
    private String licenseB;
    private String companyName;

    public String getCompanyName() {
        return companyName;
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

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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
}
