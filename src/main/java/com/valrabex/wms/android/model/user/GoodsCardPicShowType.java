/*
 * Holds whether a goods card shows its picture, as key 0 for visible and 1 for invisible, each
 * with a label resource. Static helpers map a label to its key and back via a Context.
 */
package com.valrabex.wms.android.model.user;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品信息卡图片展示方式
 */
public enum GoodsCardPicShowType {
    VISIBLE(0, R.string.goods_card_pic_show_type_visible),//可见
    INVISIBLE(1, R.string.goods_card_pic_show_type_invisible);//不可见

    public final int key;
    public final int resId;

    GoodsCardPicShowType(int key, int resId){
        this.key = key;
        this.resId = resId;
    }

    /**
     * The default for unmatched text is VISIBLE's key 0, so an unrecognized label reads as
     * VISIBLE.
     */
    public static int getKeyByValue(Context context, String value) {
        for (GoodsCardPicShowType goodsCardPicShowType : GoodsCardPicShowType.values()) {
            if (context.getString(goodsCardPicShowType.resId).equalsIgnoreCase(value)) {
                return goodsCardPicShowType.key;
            }
        }
        return VISIBLE.key;
    }

    /**
     * Key 1 gives the invisible label; keys outside 0 and 1 give null, and a null Integer throws
     * on unboxing.
     */
    public static String getValueByKey(Context context, Integer key) {
        for (GoodsCardPicShowType goodsCardPicShowType : GoodsCardPicShowType.values()) {
            if (goodsCardPicShowType.key == key) {
                return context.getString(goodsCardPicShowType.resId);
            }
        }
        return null;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
