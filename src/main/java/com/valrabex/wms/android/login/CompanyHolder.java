package com.valrabex.wms.android.login;

import com.valrabex.wms.android.model.company.Company;

/**
 * Holds the company as passed, uncopied; null is allowed.
 */
public class CompanyHolder {

    private final Company company;

    public CompanyHolder(Company company) {
        this.company = company;
    }

    public Company getCompany() {
        return this.company;
    }

}
