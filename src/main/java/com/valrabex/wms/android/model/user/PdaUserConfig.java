/*
 * Holds one piece of PDA user configuration, the list of stock-in apply search conditions, exposed
 * through a single accessor pair.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.stock.StockInApplyCondition;

import java.util.List;

//用户pda配置信息
public class PdaUserConfig extends BaseModel {
    private static final long serialVersionUID = -833906294604360151L;

    /**
     * 入库申请搜索条件
     */
    private List<StockInApplyCondition> getUserInvInSearchRequest;

    /**
     * The field's get prefix doubles in the accessor name, so JavaBeans mapping treats the
     * property as getUserInvInSearchRequest; the same list is returned, not a copy.
     */
    public List<StockInApplyCondition> getGetUserInvInSearchRequest() {
        return getUserInvInSearchRequest;
    }

    public void setGetUserInvInSearchRequest(List<StockInApplyCondition> getUserInvInSearchRequest) {
        this.getUserInvInSearchRequest = getUserInvInSearchRequest;
    }
}
