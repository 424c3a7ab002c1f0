/*
 * Enumerates the fields that can appear on a goods card, giving each a numeric key, a label
 * resource, a mask of allowed priority levels, a sequence number and a default-visibility flag;
 * the static lookups map between key, constant and localized label.
 */
package com.valrabex.wms.android.model.goodscard;

import android.content.Context;

import com.valrabex.wms.android.R;

/**
 * 商品卡内容类型
 * 1. name为商品名称
 * 2. skuCode 为简码
 * 3. barcode为条码
 * 4. skuValue 为规格
 * 5. ownerName 为品牌
 * 6. GoodsArticleNumber 为货号
 * 7. goodsLevel 为商品等级
 *
 * priority 为 GoodsCardContentPriority 各 key 的位组合
 */
public enum GoodsCardContentType {

    GOODS_NAME(0, R.string.goods_card_content_goods_name, 7L, 40, true),
    SKU_CODE(1, R.string.goods_card_content_sku_code, 7L, 30, true),
    BARCODE(2, R.string.goods_card_content_barcode, 7L, 20, true),
    SKU_VALUE(3, R.string.goods_card_content_sku_value, 7L, 50, true),
    OWNER_NAME(4, R.string.goods_card_content_owner_name, 6L, 10, true),
    ARTICLE_NUMBER(5, R.string.goods_card_content_goods_article_number, 7L, 60, false),
    GOODS_LEVEL(6, R.string.goods_card_content_goods_level, 6L, 70, false);

    public final int key;
    public final int resId;
    /**
     * Mask over GoodsCardContentPriority keys: 7 = 1|2|4 allows every level, while 6 = 2|4 leaves
     * out FIRST, as set for OWNER_NAME and GOODS_LEVEL.
     */
    public final long priority;
    /**
     * Values are spaced by ten and do not follow key order; no method in this enum reads them.
     */
    public final int sequence;
    /**
     * True for the first five constants, false for ARTICLE_NUMBER and GOODS_LEVEL.
     */
    public final boolean isDefault;

    GoodsCardContentType(int key, int resId, long priority, int sequence, boolean isDefault){
        this.key = key;
        this.resId = resId;
        this.priority = priority;
        this.sequence = sequence;
        this.isDefault = isDefault;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }

    public static String getValueByKey(Context context, Integer key) {
        if (key == null)
            return null;
        for (GoodsCardContentType type : values())
            if (type.key == key)
                return type.getValue(context);
        return null;
    }

    /**
     * Returns the constant itself rather than its label, or null when the key is null or unknown,
     * such as 9.
     */
    public static GoodsCardContentType getTypeByKey(Integer key) {
        if (key == null)
            return null;
        for (GoodsCardContentType type : values())
            if (type.key == key)
                return type;
        return null;
    }

    public static Integer getKeyByValue(Context context, String value) {
        for (GoodsCardContentType type : values())
            if (type.getValue(context).equalsIgnoreCase(value))
                return type.key;
        return null;
    }

}
