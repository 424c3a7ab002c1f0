/*
 * Response wrapping the list of extended inventory property definitions, each an InvPropExtPropDef
 * with its type and grouped values; the list is null until set.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * @desc 获取扩展属性定义信息
 *
 */
public class GetInvPropExtPropDefListResponse extends BaseResponse {
    private static final long serialVersionUID = -4066879178389969378L;
    private List<InvPropExtPropDef> defList; // 定义列表

    public List<InvPropExtPropDef> getDefList() {
        return defList;
    }

    public void setDefList(List<InvPropExtPropDef> defList) {
        this.defList = defList;
    }
}
