/*
 * Describes a production batch: its id, batch number, produce and expire dates, and a list of
 * industry extension properties for the goods.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;

import java.util.List;

public class ProduceBatch extends BaseModel {

    private static final long serialVersionUID = 2214749749481007222L;

    private String batchId;

    private String batchNo;

    /**
     * Dates are held as plain strings and are not parsed or format-checked here, so callers must
     * parse them before comparing.
     */
    private String expireDate;

    /**
     * May be null until set; the setter keeps the list reference it is given.
     */
    private List<GoodsIndustryExtProp> extPropList;

    private String produceDate;

    public String getBatchId() {
        return batchId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public List<GoodsIndustryExtProp> getExtPropList() {
        return extPropList;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExtPropList(List<GoodsIndustryExtProp> extPropList) {
        this.extPropList = extPropList;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

}
