/*
 * Response carrying a list of PrintTemplate objects; the list reference is stored and returned as
 * given and stays null until set.
 */
package com.valrabex.wms.android.model.print.bt;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 打印模板列表
 */
public class GetPrintTemplateListResponse extends BaseResponse {

    private static final long serialVersionUID = 1729524535581544432L;

    private List<PrintTemplate> templateList;

    public List<PrintTemplate> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<PrintTemplate> templateList) {
        this.templateList = templateList;
    }
}
