/*
 * Holds a login result: switch and temporary tokens, the account id and name, the user, company
 * and customization, the linked companies, the system language, a list of accounts to verify, and
 * three password flags. It is a passive container extending BaseResponse; values go in through
 * setters and come back unchanged.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.sys.Customization;

import java.util.List;

//登录返回

public class LoginResponse extends BaseResponse {
    private static final long serialVersionUID = 2324978319703627349L;

    /**
     * Null until set; like tempToken it is only stored, with no expiry or format handled here.
     */
    private String switchToken;
    private String accountId;
    private String account;
    private User user;
    private Company company;
    private Customization customization;
    private List<Company> linkCompanyList;
    // 是否需要修改密码
    private boolean modifyPassword = false;
    /**
     * Plain string with no format check; null when never set.
     */
    private String systemLanguage;
    private String tempToken;
    /**
     * Null unless set; the getter returns this same list, not a copy.
     */
    private List<String> verifyAccountList;
    //密码是否为空
    private boolean emptyPassword = false;
    // 是否弱密码
    private boolean isWeakPwd;

    public String getSwitchToken() {
        return switchToken;
    }

    public void setSwitchToken(String switchToken) {
        this.switchToken = switchToken;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Customization getCustomization() {
        return customization;
    }

    public void setCustomization(Customization customization) {
        this.customization = customization;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public List<Company> getLinkCompanyList() {
        return linkCompanyList;
    }

    public void setLinkCompanyList(List<Company> linkCompanyList) {
        this.linkCompanyList = linkCompanyList;
    }

    public boolean isModifyPassword() {
        return modifyPassword;
    }

    public void setModifyPassword(boolean modifyPassword) {
        this.modifyPassword = modifyPassword;
    }

    /**
     * Defaults to false, so an unset flag reads the same as an explicit false.
     */
    public boolean isEmptyPassword() {
        return emptyPassword;
    }

    /**
     * Returns the weak-password flag, false unless set; because the pair is named getIsWeakPwd and
     * setIsWeakPwd, JavaBeans introspection sees a property called isWeakPwd, not weakPwd.
     */
    public boolean getIsWeakPwd() {
        return isWeakPwd;
    }

    public void setEmptyPassword(boolean emptyPassword) {
        this.emptyPassword = emptyPassword;
    }

    public void setIsWeakPwd(boolean isWeakPwd) {
        this.isWeakPwd = isWeakPwd;
    }

    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    public List<String> getVerifyAccountList() {
        return verifyAccountList;
    }

    public void setVerifyAccountList(List<String> verifyAccountList) {
        this.verifyAccountList = verifyAccountList;
    }
}
