/*
 * Response carrying a set of temporary access credentials: a key id, a key secret, a security
 * token and an expiration. All four are plain strings with no parsing or validation.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetLogLicenseResponse extends BaseResponse {
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Kept as a raw string, with no date parsing or expiry check here, so any comparison against
     * the current time is up to the caller.
     */
    private String expiration;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
