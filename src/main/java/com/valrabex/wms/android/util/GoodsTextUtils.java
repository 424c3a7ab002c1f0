/*
 * Prepares goods text for voice prompts. describeSku and describeField pick one product field by
 * the pick-voice type, add its label and put a space between every character. sanitizeName strips
 * symbols from names, and joinSentences joins the pieces with ". " through
 * StringUtils.joinNonEmpty.
 */
package com.valrabex.wms.android.util;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.user.PickVoiceReportType;

/**
 * <pre>
 * 转换商品文字称呼
 * <pre>
 */
public class GoodsTextUtils {

    /**
     * <pre>
     * 连接文字
     * <pre>
     */
    public static String joinSentences(String... sentences) {
        return StringUtils.joinNonEmpty(". ", sentences);
    }

    /**
     * <pre>
     * 替换掉数据中的特殊字符
     * <pre>
     */
    public static String sanitizeName(Context context, String name) {
        if (context == null || StringUtils.isEmpty(name)) {
            return "";
        }
        name = StringUtils.replaceAllAndTrim(name, "-", "杠");
        // Removes every character that is not an ASCII letter, a digit, a CJK ideograph from
        // U+4E00 to U+9FA5 or a parenthesis, because the parentheses inside the class are literal.
        // For example, "A-b#1" becomes "A杠b1".
        name = StringUtils.replaceAllAndTrim(name, "[^(a-zA-Z0-9" + "\\u4e00-\\u9fa5)]", "");
        return name;
    }

    /**
     * <pre>
     * 转换sku对象的称呼数据
     * <pre>
     */
    public static String describeSku(Context context, int pickVoiceType, Sku sku) {
        if (context == null || sku == null) {
            return "";
        }
        return describeField(context, pickVoiceType, sku.getGoodsName(), sku.getSkuCode(), sku.getBarCode());
    }

    /**
     * <pre>
     * 转换各个字段的称呼数据
     * <pre>
     *
     * @param pickVoiceType 拣货语音播报类型
     */
    public static String describeField(Context context, int pickVoiceType, String goodsName, String skuCode, String barCode) {
        if (context == null) {
            return "";
        }
        String segment = "";
        // Only the field chosen by the type is used. If that field is empty, the result is "" and
        // no other field is tried.
        if ((PickVoiceReportType.GOODS_NAME.key == pickVoiceType) && (StringUtils.isNotEmpty(goodsName))) {
            segment = context.getString(R.string.text_speech_goods_name) + truncate(goodsName, 20);
        } else if ((PickVoiceReportType.GOODS_CODE.key == pickVoiceType) && (StringUtils.isNotEmpty(skuCode))) {
            segment = context.getString(R.string.text_speech_goods_code) + truncate(skuCode, 20);
        } else if ((PickVoiceReportType.BARCODE.key == pickVoiceType) && (StringUtils.isNotEmpty(barCode))) {
            segment = context.getString(R.string.text_speech_goods_barcode) + truncate(barCode, 20);
        }
        if (StringUtils.isEmpty(segment)) {
            return "";
        }
        // 在每个字符之间插入空格
        segment = segment.replace("", " ").trim();
        return segment;
    }

    private static String truncate(String val, int maxLength) {
        if (StringUtils.isEmpty(val)) {
            return val;
        }
        // Keeps the first maxLength characters. describeField passes 20 and applies it to the
        // field value only, not to the label.
        if (val.length() > maxLength) {
            return val.substring(0, maxLength);
        }
        return val;
    }

}
