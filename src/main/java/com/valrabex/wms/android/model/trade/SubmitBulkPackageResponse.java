/*
 * Carries the outcome of a bulk package submission as two separate lists, the bulk packages and
 * the exception trades, on top of whatever BaseResponse holds.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitBulkPackageResponse extends BaseResponse {

    /** 序列化ID */
    private static final long serialVersionUID = 8124983423799742042L;

    // 批量包裹列表
    private List<BulkPackage> bulkPackageList;

    // 异常单据列表
    private List<ExceptionTrade> exceptionTradeList;

    /**
     * Returns the stored list reference itself, or null if setBulkPackageList was never called; no
     * empty-list default is supplied.
     */
    public List<BulkPackage> getBulkPackageList() {
        return this.bulkPackageList;
    }

    public List<ExceptionTrade> getExceptionTradeList() {
        return exceptionTradeList;
    }

    public void setBulkPackageList(List<BulkPackage> bulkPackageList) {
        this.bulkPackageList = bulkPackageList;
    }

    public void setExceptionTradeList(List<ExceptionTrade> exceptionTradeList) {
        this.exceptionTradeList = exceptionTradeList;
    }

}
