/*
 * Lists the fields a goods information card can show, each with an integer key from 0 to 4 and a
 * string resource for its label. getKeyByValue and getValueByKey translate between the shown label
 * and the stored key using the given Context's locale.
 */
package com.valrabex.wms.android.model.user;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品信息卡展示类型
 *
 */
public enum GoodsCardContentType {
    GOODS_NAME(0, R.string.goods_card_goods_name),//商品名称
    SKU_CODE(1, R.string.goods_card_sku_code),//商品编码
    BARCODE(2, R.string.goods_card_barcode),//条码
    SKU_VALUE(3, R.string.goods_card_spec),//规格
    OWNER_NAME(4, R.string.goods_card_owner);//商家

    public final int key;
    public final int resId;

    GoodsCardContentType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    /**
     * Labels are compared case-insensitively against each constant's resolved string; with no
     * match, for example a label in another language, the result is GOODS_NAME's key 0.
     */
    public static int getKeyByValue(Context context, String value) {
        for (GoodsCardContentType goodsCardContentType : GoodsCardContentType.values()) {
            if (context.getString(goodsCardContentType.resId).equalsIgnoreCase(value)) {
                return goodsCardContentType.key;
            }
        }
        return GOODS_NAME.key;
    }

    /**
     * Returns null when no constant has the key, while a null Integer throws on unboxing.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (GoodsCardContentType goodsCardContentType : GoodsCardContentType.values()) {
            if (goodsCardContentType.key == key) {
                return context.getString(goodsCardContentType.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
