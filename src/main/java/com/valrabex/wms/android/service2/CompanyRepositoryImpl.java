/*
 * Reads and saves companies by forwarding each call to the UserConfigDao fetched when the single
 * instance is built. getInstance creates that instance on its first call and returns the same one
 * afterwards.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

/**
 * {@link CompanyRepository} 实现，通过 {@link UserConfigDao} 读写公司信息。
 */
public class CompanyRepositoryImpl implements CompanyRepository {

    private static CompanyRepository instance;
    private UserConfigDao userConfigDao;

    private CompanyRepositoryImpl() {
        this.userConfigDao = UserConfigDao.getInstance();
        PreferenceStore.getInstance();
    }

    public static CompanyRepository getInstance() {
        if (instance == null) {
            instance = new CompanyRepositoryImpl();
        }
        return instance;
    }

    @Override
    public Company findCompanyById(String companyId) {
        // Returns whatever the DAO returns for this id, with no checks of its own.
        return userConfigDao.getCompany(companyId);
    }

    @Override
    public void saveCompany(Company company) {
        userConfigDao.saveCompany(company);
    }
}
