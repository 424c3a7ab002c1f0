package com.valrabex.wms.android.login;

/**
 * Asks the security screen to show another page: mode 1 is the account login page, mode 2 the
 * lock pattern page. The type tells what the page is for (unlock, change password, ...).
 */
public class ChangeSecurityModeEvent {

    private final int securityMode;

    private final int securityType;

    private final boolean autoLogin;

    public ChangeSecurityModeEvent(int securityMode, int securityType, boolean autoLogin) {
        this.securityMode = securityMode;
        this.securityType = securityType;
        this.autoLogin = autoLogin;
    }

    public int getSecurityMode() {
        return this.securityMode;
    }

    public int getSecurityType() {
        return this.securityType;
    }

    public boolean isAutoLogin() {
        return this.autoLogin;
    }

}
