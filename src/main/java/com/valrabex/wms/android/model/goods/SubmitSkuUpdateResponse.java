/*
 * Carries the result of submitting SKU updates: on top of the BaseResponse fields it holds a list
 * of duplicate barcode strings and a list of GoodsError entries, both plain lists that are read
 * and set as is and may be null.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 提交SKU更新 Response
 *
 */
public class SubmitSkuUpdateResponse extends BaseResponse {

    private static final long serialVersionUID = 964403926202132143L;
    private List<String> dupBarCode;
    private List<GoodsError> goodsErrorList;


    public List<String> getDupBarCode() {
        return dupBarCode;
    }

    public List<GoodsError> getGoodsErrorList() {
        return goodsErrorList;
    }

    public void setDupBarCode(List<String> dupBarCode) {
        this.dupBarCode = dupBarCode;
    }

    public void setGoodsErrorList(List<GoodsError> goodsErrorList) {
        this.goodsErrorList = goodsErrorList;
    }
}
