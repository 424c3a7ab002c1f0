package com.valrabex.wms.android.model.common;

/**
 * Image upload categories, each pairing a string key with maxNum: 1 for goods info and SN entries,
 * and 10 for stock-in.
 */
public enum ImageUploadType {
    GOODS_INFO("image_item", 1),                //货品资料
    STOCK_IN("image_in_bill", 10),              //入库
    TRADE_DETAIL_SN("image_trade_detail_sn", 1),  //SN
    ;

    public final String key;
    public final int maxNum;


    ImageUploadType(String key, int maxNum) {
        this.key = key;
        this.maxNum = maxNum;
    }
}
