/*
 * Describes one login account as a plain model: account id and name, the selected company and
 * user, a lock pattern, a session token, flags for multiple companies, password state and skipping
 * an empty lock pattern, and the last login time. It can be built empty and filled through
 * setters, or filled at once by the thirteen-argument constructor, which sets every field. Nothing
 * is validated or derived; each getter returns exactly what was last stored.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseModel;

public class LoginAccount extends BaseModel {
    private static final long serialVersionUID = 3810550876094084351L;

    private String accountId;
    private String account;
    private String companyId;
    private String companyName;
    private String userId;
    private String userNick;
    /**
     * Stored as a plain string with no format check; null by default when the no-argument
     * constructor is used.
     */
    private String lockPattern;
    private String token;

    private boolean hasMultiCompanies;
    // 是否需要修改密码
    private boolean modifyPassword = false;
    // 密码是否为空
    private boolean emptyPassword = false;
    /**
     * Defaults to false like the other flags here; the class keeps only its value and ties no rule
     * between it and lockPattern.
     */
    private boolean ignoreEmptyLockPattern;
    /**
     * Zero with the no-argument constructor; the class applies no unit or range to it.
     */
    private long lastLoginTime;

    /**
     * Leaves every string null, every flag false and lastLoginTime 0 until setters run.
     */
    public LoginAccount() {
    }

    /**
     * Arguments are positional and many share a type: the eight Strings and four booleans must
     * come in declared order, because swapping two of them still compiles but stores values in the
     * wrong fields.
     */
    public LoginAccount(String accountId, String account, String companyId, String companyName, String userId,
                        String userNick, String lockPattern, String token, boolean hasMultiCompanies, boolean modifyPassword, boolean emptyPassword, boolean ignoreEmptyLockPattern, long lastLoginTime) {
        this.accountId = accountId;
        this.account = account;
        this.companyId = companyId;
        this.companyName = companyName;
        this.userId = userId;
        this.userNick = userNick;
        this.lockPattern = lockPattern;
        this.token = token;
        this.hasMultiCompanies = hasMultiCompanies;
        this.modifyPassword = modifyPassword;
        this.emptyPassword = emptyPassword;
        this.ignoreEmptyLockPattern = ignoreEmptyLockPattern;
        this.lastLoginTime = lastLoginTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getLockPattern() {
        return lockPattern;
    }

    public void setLockPattern(String lockPattern) {
        this.lockPattern = lockPattern;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces the token with no check, so passing null clears it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public boolean isHasMultiCompanies() {
        return hasMultiCompanies;
    }

    public void setHasMultiCompanies(boolean hasMultiCompanies) {
        this.hasMultiCompanies = hasMultiCompanies;
    }

    public boolean isModifyPassword() {
        return modifyPassword;
    }

    public void setModifyPassword(boolean modifyPassword) {
        this.modifyPassword = modifyPassword;
    }

    public boolean isEmptyPassword() {
        return emptyPassword;
    }

    public void setEmptyPassword(boolean emptyPassword) {
        this.emptyPassword = emptyPassword;
    }

    public boolean isIgnoreEmptyLockPattern() {
        return ignoreEmptyLockPattern;
    }

    public void setIgnoreEmptyLockPattern(boolean ignoreEmptyLockPattern) {
        this.ignoreEmptyLockPattern = ignoreEmptyLockPattern;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
