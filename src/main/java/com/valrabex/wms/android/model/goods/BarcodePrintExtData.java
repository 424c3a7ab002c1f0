/*
 * Plain data holder carrying a box code, a locator code, a count and a list of production batches,
 * each set and read through paired accessors with no checks or defaults.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.ProduceBatch;

import java.util.List;

public class BarcodePrintExtData extends BaseModel {

    private String boxCode;
    private String locatorCode;
    /**
     * The count is kept as text, and getNum returns it unchanged, so a value that was never set
     * comes back as null instead of the "0" that the box rule models substitute.
     */
    private String num;
    private List<ProduceBatch> produceBatchList;

    public String getBoxCode() {
        return boxCode;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getNum() {
        return num;
    }

    public List<ProduceBatch> getProduceBatchList() {
        return produceBatchList;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setProduceBatchList(List<ProduceBatch> produceBatchList) {
        this.produceBatchList = produceBatchList;
    }
}
