/*
 * Carries four values for submitting a chosen company; every field is final and set only by the
 * constructor.
 */
package com.valrabex.wms.android.login;

import com.valrabex.wms.android.model.company.Company;

/**
 * 提交所选账套的事件：账号、账号ID、所选账套及切换账套用的临时 token
 */
public class SubmitSelectedCompanyEvent {

    private final String account;
    private final String accountId;
    private final Company company;
    /**
     * Kept for the life of the event and returned unchanged by getSwitchToken.
     */
    private final String switchToken;

    /**
     * Three String parameters share one type, so swapping account, accountId or switchToken still
     * compiles.
     */
    public SubmitSelectedCompanyEvent(String account, String accountId, Company company, String switchToken) {
        this.account = account;
        this.accountId = accountId;
        this.company = company;
        this.switchToken = switchToken;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    public Company getCompany() {
        return company;
    }

    public String getSwitchToken() {
        return switchToken;
    }
}
