/*
 * Tells a receiver which security page to show, with a type code and whether to log in
 * automatically; all three values are fixed at construction.
 */
package com.valrabex.wms.android.login;

/**
 * 切换安全页面（1：账号登录，2：解锁）的事件
 */
public class ChangeSecurityModeEvent {

    /**
     * Stored without a range check, so values other than 1 or 2 pass through.
     */
    private final int securityMode;
    private final int securityType;
    private final boolean autoLogin;

    public ChangeSecurityModeEvent(int securityMode, int securityType, boolean autoLogin) {
        this.securityMode = securityMode;
        this.securityType = securityType;
        this.autoLogin = autoLogin;
    }

    public int getSecurityMode() {
        return securityMode;
    }

    public int getSecurityType() {
        return securityType;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }
}
