/*
 * Extends BaseHolder and carries a list of companies. The constructor stores the result of
 * BeanCopyUtils.deepCopy on the list passed in.
 */
package com.valrabex.wms.android.login;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendCompanySelectorDataEvent extends BaseHolder {

    private final List<Company> companies;

    public SendCompanySelectorDataEvent(List<Company> companies) {
        this.companies = BeanCopyUtils.deepCopy(companies);
    }

    /**
     * Returns the list produced by deepCopy in the constructor, not the constructor's argument
     * itself.
     */
    public List<Company> getCompanies() {
        return this.companies;
    }

}
