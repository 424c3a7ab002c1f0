package com.valrabex.wms.android.login;

import com.valrabex.wms.android.model.company.Company;

/**
 * Posted when a company was picked in the company selector: the account, its id, the chosen
 * company and the temporary token that allows switching to it.
 */
public class SubmitSelectedCompanyEvent {

    private final String account;

    private final String accountId;

    private final Company company;

    private final String switchToken;

    public SubmitSelectedCompanyEvent(String account, String accountId, Company company, String switchToken) {
        this.account = account;
        this.accountId = accountId;
        this.company = company;
        this.switchToken = switchToken;
    }

    public String getAccount() {
        return this.account;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public Company getCompany() {
        return this.company;
    }

    public String getSwitchToken() {
        return this.switchToken;
    }

}
