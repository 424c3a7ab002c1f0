/*
 * Extends ProduceBatch with counts from a bulk packing step, all kept as strings. Each getter
 * substitutes "0" for a null field. getBalanceNum derives a remaining count by subtracting the
 * unweave size from the unpackaged size.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

public class BulkPackageProduceBatch extends ProduceBatch {

    private String packagedSize;
    private String totalNum;
    private String unPackageSize;
    private String unweaveSize;

    private static final long serialVersionUID = -7105862742976767693L;

    /**
     * Converts both sizes with NumberUtil.toInt and subtracts. For example, unPackageSize "10" and
     * unweaveSize "3" give "7". An empty string counts as 0, and the result can go negative, as
     * "2" minus "5" gives "-3".
     */
    public String getBalanceNum() {
        int num1 = StringUtils.isNotEmpty(getUnPackageSize()) ? NumberUtil
                .toInt(getUnPackageSize()) : 0;
        int num2 = StringUtils.isNotEmpty(getUnWeaveSize()) ? NumberUtil
                .toInt(getUnWeaveSize()) : 0;
        return String.valueOf(num1 - num2);
    }

    public String getPackagedSize() {
        // Null becomes "0", but an empty string is returned unchanged.
        return null == packagedSize ? String.valueOf(0) : packagedSize;
    }

    public String getTotalNum() {
        return null == totalNum ? String.valueOf(0) : totalNum;
    }

    public String getUnPackageSize() {
        return null == unPackageSize ? String.valueOf(0) : unPackageSize;
    }

    /**
     * Reads the unweaveSize field and turns null into "0", as getBalanceNum relies on.
     */
    public String getUnWeaveSize() {
        return null == unweaveSize ? String.valueOf(0) : unweaveSize;
    }

    public void setPackagedSize(String packagedSize) {
        this.packagedSize = packagedSize;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setUnPackageSize(String unPackageSize) {
        this.unPackageSize = unPackageSize;
    }

    /**
     * Writes the unweaveSize field read by getUnWeaveSize and getBalanceNum.
     */
    public void setUnWeaveSize(String unweaveSize) {
        this.unweaveSize = unweaveSize;
    }

}
