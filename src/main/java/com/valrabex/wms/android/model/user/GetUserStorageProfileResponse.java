/*
 * Gathers a user's storage profile result: company version type, module and favourite module
 * lists, the UserStorageProfile, StoragePolicy, PDA user config and batch code generation rules.
 * Every member but one is a plain accessor pair. The version type is boxed so that an unset value
 * can be told apart and reported as -1.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenRule;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.sys.Module;

import java.util.List;

public class GetUserStorageProfileResponse extends BaseResponse {

    private static final long serialVersionUID = 3128250989831086597L;

    /**
     * Boxed Integer that stays null when never set; getComVersionType maps that null to -1.
     */
    private Integer comVersionType;

    private List<Module> moduleList;

    private List<Module> favModuleList;

    private UserStorageProfile profile;

    private StoragePolicy storagePolicy;

    private PdaUserConfig userConfig;

    // 批号库存生成规则
    private List<ProduceBatchCodeGenRule> produceBatchCodeGenRuleList;

    /**
     * With no value set this returns -1 rather than throwing a NullPointerException on unboxing;
     * after setComVersionType(2) it returns 2.
     */
    public int getComVersionType() {
        return comVersionType != null ? comVersionType : -1;
    }

    /**
     * Takes a primitive int, so once a value is set this method cannot put the field back to null.
     */
    public void setComVersionType(int comVersionType) {
        this.comVersionType = comVersionType;
    }

    public List<Module> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<Module> moduleList) {
        this.moduleList = moduleList;
    }

    public List<Module> getFavModuleList() {
        return favModuleList;
    }

    public void setFavModuleList(List<Module> favModuleList) {
        this.favModuleList = favModuleList;
    }

    public UserStorageProfile getProfile() {
        return profile;
    }

    public void setProfile(UserStorageProfile profile) {
        this.profile = profile;
    }

    public StoragePolicy getStoragePolicy() {
        return storagePolicy;
    }

    public void setStoragePolicy(StoragePolicy storagePolicy) {
        this.storagePolicy = storagePolicy;
    }

    public PdaUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(PdaUserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public List<ProduceBatchCodeGenRule> getProduceBatchCodeGenRuleList() {
        return produceBatchCodeGenRuleList;
    }

    public void setProduceBatchCodeGenRuleList(List<ProduceBatchCodeGenRule> produceBatchCodeGenRuleList) {
        this.produceBatchCodeGenRuleList = produceBatchCodeGenRuleList;
    }
}
