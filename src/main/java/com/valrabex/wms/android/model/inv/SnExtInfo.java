/*
 * Pairs a serial number code with its list of picture strings; both fields are stored and returned
 * as given.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class SnExtInfo extends BaseModel {

    private String code;

    private List<String> picList;

    public String getCode() {
        return code;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

}
