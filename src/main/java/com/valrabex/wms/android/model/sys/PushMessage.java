/*
 * Carries a pushed message: its content text, an integer type and a list of version strings, all
 * with plain accessors.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class PushMessage extends BaseModel {

    private static final long serialVersionUID = 745824760600519138L;

    private String content;
    /**
     * A raw int; no mapping to named message kinds is done here.
     */
    private int type;
    /**
     * Null until setVersionList is called; the getter returns the stored list as is.
     */
    private List<String> versionList;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public List<String> getVersionList() {
        return versionList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersionList(List<String> versionList) {
        this.versionList = versionList;
    }
}
