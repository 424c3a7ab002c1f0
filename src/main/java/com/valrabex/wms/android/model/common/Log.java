/*
 * Single log entry with creation time, user and content, all kept as plain strings with no parsing
 * or formatting. Each field is null until its setter runs.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseModel;

public class Log extends BaseModel {

    private static final long serialVersionUID = 8811563219295434538L;

    private String createTime;

    private String user;

    private String content;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
