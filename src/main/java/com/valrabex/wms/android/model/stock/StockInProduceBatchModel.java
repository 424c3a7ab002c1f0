/*
 * Production batch used during stock-in, extending ProduceBatch with an entry order number, a
 * quantity kept as a string, a batch type, serial numbers held both as a flat list and as a keyed
 * map, and a flag for an illegal batch. The list and the map are set separately, and nothing here
 * keeps them in step.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.model.inv.SerialNumber;

import java.util.List;
import java.util.Map;

public class StockInProduceBatchModel extends ProduceBatch{
    private static final long serialVersionUID = -8753219984553328045L;

    /*入库批次*/
    public static final int TYPE_STOCK_IN_BATCH = 0;
    /*预计入库批次*/
    public static final int TYPE_EXPECT_BATCH = 1;

    /*入库顺序号*/
    private int no;
    /*商品数量*/
    private String num;
    /*批次入库类型,0为入库批次,1为预计入库批次*/
    private int type;
    /*按key分组的SN列表*/
    private Map<String,List<SerialNumber>> snMap;
    /*SN列表*/
    private List<SerialNumber> snList;
    /*是否为非法的生产批次*/
    private boolean isIllegal;

    /**
     * Named getIllegal rather than isIllegal, so together with setIllegal bean tools see a
     * property called "illegal".
     */
    public boolean getIllegal() {
        return isIllegal;
    }

    public int getNo() {
        return no;
    }

    /**
     * When StringUtils.isNotEmpty rejects the stored num, this returns "0" in place of that value.
     */
    public String getNum() {
        if(StringUtils.isNotEmpty(num)){
            return num;
        }
        return "0";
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

    /**
     * Meant to hold TYPE_STOCK_IN_BATCH (0) or TYPE_EXPECT_BATCH (1); any int is stored as given.
     */
    public void setType(int type) {
        this.type = type;
    }
}
