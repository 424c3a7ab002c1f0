/*
 * Holds the result of binding an account: the account's id and name, the bound user and company,
 * the linked companies, and two password flags. It extends BaseResponse, so it also carries
 * whatever that base class holds, while this class itself only stores and returns values with no
 * checks.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.company.Company;

import java.util.List;

//绑定账号返回

public class BindAccountResponse extends BaseResponse {
    private static final long serialVersionUID = -4380674907531823509L;

    private String accountId;
    private String account;
    private User user;
    private Company company;
    /**
     * Companies linked to the account besides company; null until set, so check before iterating.
     */
    private List<Company> linkCompanyList;
    // 是否需要修改密码
    private boolean modifyPassword = false;

    // 密码是否为空
    private boolean emptyPassword = false;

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

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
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

    public boolean isEmptyPassword() {
        return emptyPassword;
    }

    public void setEmptyPassword(boolean emptyPassword) {
        this.emptyPassword = emptyPassword;
    }
}
