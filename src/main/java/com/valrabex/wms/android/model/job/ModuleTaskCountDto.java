/*
 * Pairs a module code with that module's pending task count.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 模块的待办任务数：code 为模块编码
 */
public class ModuleTaskCountDto extends BaseModel {

    private static final long serialVersionUID = -4811337679638033826L;

    private String code;
    /**
     * A primitive int that defaults to 0, so an unset count reads as zero and can never be null.
     */
    private int count;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
