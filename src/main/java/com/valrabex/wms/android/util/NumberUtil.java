/*
 * Converts numbers held as text, or as long or double, to int or long values, and returns zero for
 * null, empty or unreadable text instead of throwing.
 */
package com.valrabex.wms.android.util;

import java.math.BigDecimal;

/**
 * <pre>
 * 数字转换工具: 数量等以字符串保存的数字转为整数, 空值或无法识别时为0
 * </pre>
 */
public class NumberUtil {

    /**
     * <pre>
     * 字符串转整数, 空值或无法识别时返回0, 小数取整数部分
     * </pre>
     */
    public static int toInt(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        String text = value.trim();
        try {
            // Plain integer text such as " 42 " takes this path after trimming.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                // Decimal text falls back to BigDecimal, and intValue drops the fraction toward
                // zero, so "12.7" gives 12, "-3.9" gives -3, and "1e3" gives 1000.
                return new BigDecimal(text).intValue();
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * <pre>
     * 字符串转整数, 同 toInt(String)
     * </pre>
     */
    public static int parseInt(String value) {
        return toInt(value);
    }

    /**
     * <pre>
     * 长整数转整数
     * </pre>
     */
    public static int toInt(long value) {
        // The narrowing cast keeps only the low 32 bits, so 4294967297L becomes 1.
        return (int) value;
    }

    /**
     * <pre>
     * 小数转整数 (取整数部分)
     * </pre>
     */
    public static int toInt(double value) {
        // The cast truncates toward zero and gives 0 for NaN.
        return (int) value;
    }

    /**
     * <pre>
     * 字符串转长整数, 空值或无法识别时返回0
     * </pre>
     */
    public static long parseLong(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            // There is no decimal fallback here, so "12.5" gives 0 rather than 12.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
