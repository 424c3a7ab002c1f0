/*
 * Response holding a list of TradeLog entries on top of the BaseResponse fields. The list is null
 * until it is set.
 */
package com.valrabex.wms.android.model.common;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.trade.TradeLog;

import java.util.List;

public class GetLogListResponse extends BaseResponse {

    private static final long serialVersionUID = -3593393995938153471L;

    private List<TradeLog> logList;

    public List<TradeLog> getLogList() {
        return logList;
    }

    public void setLogList(List<TradeLog> logList) {
        this.logList = logList;
    }
}
