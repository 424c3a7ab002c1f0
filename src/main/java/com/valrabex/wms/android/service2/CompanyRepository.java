/*
 * Declares lookup of a company by its id and saving of a company.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.company.Company;

/**
 * 公司信息仓储接口，定义公司数据的查询与保存。
 */
public interface CompanyRepository {

    Company findCompanyById(String companyId);

    void saveCompany(Company company);
}
