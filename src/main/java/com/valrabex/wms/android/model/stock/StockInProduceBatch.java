/*
 * Extends a production batch with the stock-in row number, a batch type, a quantity string, serial
 * numbers and a legality flag. It only holds values, and callers fill and check them.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;
import java.util.Map;

public class StockInProduceBatch extends ProduceBatch {
    public static final int TYPE_STOCK_IN_BATCH = 0; // 入库单批次
    public static final int TYPE_EXPECT_BATCH = 1; // 期望批次

    private static final long serialVersionUID = -8753219984553328045L;

    private int no; // 序号，不是detailId

    /**
     * setType accepts any int. The default 0 equals TYPE_STOCK_IN_BATCH, so a batch counts as a
     * stock-in batch until its type is set otherwise.
     */
    private int type; // 批次类型，取值见TYPE_常量

    private String num; // 批次对应的数量

    private List<SerialNumber> snList; // 对应的序列号列表

    /**
     * Serial numbers grouped under string keys chosen by callers; the map stays null until
     * setSnMap runs.
     */
    private Map<String, List<SerialNumber>> snMap;

    private boolean isIllegal;

    public boolean getIllegal() {
        return isIllegal;
    }

    public int getNo() {
        return no;
    }

    /**
     * A stored quantity that StringUtils.isNotEmpty rejects reads as "0".
     */
    public String getNum() {
        return StringUtils.isNotEmpty(num) ? num : String.valueOf(0);
    }

    public List<SerialNumber> getSnList() {
        return snList;
    }

    public Map<String, List<SerialNumber>> getSnMap() {
        return snMap;
    }

    public int getType() {
        return type;
    }

    public void setIllegal(boolean illegal) {
        isIllegal = illegal;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setSnList(List<SerialNumber> snList) {
        this.snList = snList;
    }

    public void setSnMap(Map<String, List<SerialNumber>> snMap) {
        this.snMap = snMap;
    }

    public void setType(int type) {
        this.type = type;
    }
}
