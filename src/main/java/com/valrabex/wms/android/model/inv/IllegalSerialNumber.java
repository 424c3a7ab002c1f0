/*
 * Groups the rejected serial numbers of one SKU into a plain list and a second custom list, both
 * held as the references passed in.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * 非法SN码，某规格商品下的SN码列表
 *
 */
public class IllegalSerialNumber extends BaseModel {

    private static final long serialVersionUID = 128861748160192927L;
    private String skuId;
    private List<String> snList;
    private List<String> snCustomList;

    public IllegalSerialNumber() {

    }

    /**
     * Stores both lists without copying, so later changes to the caller's lists show through.
     */
    public IllegalSerialNumber(String skuId, List<String> snList, List<String> snCustomList) {
        this.skuId = skuId;
        this.snList = snList;
        this.snCustomList = snCustomList;
    }

    public String getSkuId() {
        return skuId;
    }

    public List<String> getSnList() {
        return snList;
    }

    /**
     * The remark accessors read and write snCustomList, the third constructor argument.
     */
    public List<String> getSnRemarkList() {
        return snCustomList;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSnList(List<String> snList) {
        this.snList = snList;
    }

    public void setSnRemarkList(List<String> snCustomList) {
        this.snCustomList = snCustomList;
    }
}
