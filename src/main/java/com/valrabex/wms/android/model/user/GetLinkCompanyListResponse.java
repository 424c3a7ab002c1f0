/*
 * Response carrying the linked company accounts as Company objects from the company package; the
 * list is held by reference and stays null until set.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.company.Company;
import java.util.List;

/**
 * 关联账套列表
 */
public class GetLinkCompanyListResponse extends BaseResponse {

    private static final long serialVersionUID = 6264665102755117121L;

    private List<Company> companyList;

    public List<Company> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.companyList = companyList;
    }
}
