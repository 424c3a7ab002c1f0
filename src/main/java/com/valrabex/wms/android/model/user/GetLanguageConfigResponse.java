/*
 * Carries a language configuration result: a list of language pack entries and one system language
 * string, stored and returned as given.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 语言类型
 */
public class GetLanguageConfigResponse extends BaseResponse {

    /**
     * Null until set; the getter hands back this same list, not a copy.
     */
    private List<String> languagePackList;

    private String systemLanguage;

    public List<String> getLanguagePackList() {
        return languagePackList;
    }

    public void setLanguagePackList(List<String> languagePackList) {
        this.languagePackList = languagePackList;
    }

    public String getSystemLanguage() {
        return systemLanguage;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }
}
