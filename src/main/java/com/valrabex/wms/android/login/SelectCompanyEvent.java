/*
 * Carries one Company in a final field. The constructor sets it and the getter returns it
 * unchanged.
 */
package com.valrabex.wms.android.login;

import com.valrabex.wms.android.model.company.Company;

public class SelectCompanyEvent {

    private final Company company;

    public SelectCompanyEvent(Company company) {
        this.company = company;
    }

    public Company getCompany() {
        return this.company;
    }

}
