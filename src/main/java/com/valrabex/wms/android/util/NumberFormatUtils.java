/*
 * Converts length, volume and weight strings between units with BigDecimal, and formats numbers as
 * strings. Each converter parses its input with parseDecimal, so unparsable text counts as zero.
 * It then scales by a power of ten and prints with the pattern "0.##########", which gives at most
 * ten decimals with trailing zeros dropped. Divisions keep ten decimal places with HALF_UP
 * rounding before formatting.
 */
package com.valrabex.wms.android.util;

import com.valrabex.wms.android.model.goods.GoodsLengthUnit;
import com.valrabex.wms.android.model.goods.GoodsVolumeUnit;
import com.valrabex.wms.android.model.goods.GoodsWeightUnit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * <pre>
 * 数字格式化工具集
 * <pre>
 */
public class NumberFormatUtils {

    /**
     * <pre>
     * 长度转换
     * </pre>
     *
     * @param length      长度
     * @param oldUnitType 原来的单位
     * @param newUnitType 转换后的单位
     */
    public static String convertLength(String length, int oldUnitType, int newUnitType) {
        // Null or empty input is returned unchanged. Any other text always comes back as a
        // formatted number; for example, "abc" gives "0".
        if (StringUtils.isEmpty(length)) {
            return length;
        }
        BigDecimal bigDecimalLength;
        if (StringUtils.isNotEmpty(length)) {
            bigDecimalLength = parseDecimal(length);
        } else {
            bigDecimalLength = BigDecimal.ZERO;
        }
        // The pattern has no grouping, and DecimalFormat uses the default locale's symbols, so the
        // decimal separator may be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.##########");

        // 根据单位换算
        BigDecimal result = bigDecimalLength;
        // For the same or an unlisted unit pair, result stays the parsed value and is only
        // reformatted, so "1.50" gives "1.5". As examples, 1.5 m to dm is 1.5 × 10 = 15.0, printed
        // as "15", and 25 mm to m is 25 / 1000 = 0.0250000000, printed as "0.025".
        if (GoodsLengthUnit.METRE.key == oldUnitType) {
            // 原单位米
            if (GoodsLengthUnit.DECIMETRE.key == newUnitType) {
                // 新单位分米
                result = bigDecimalLength.multiply(BigDecimal.valueOf(10));
            } else if (GoodsLengthUnit.CENTIMETRE.key == newUnitType) {
                // 新单位厘米
                result = bigDecimalLength.multiply(BigDecimal.valueOf(100));
            } else if (GoodsLengthUnit.MILLIMETRE.key == newUnitType) {
                // 新单位毫米
                result = bigDecimalLength.multiply(BigDecimal.valueOf(1000));
            }
        } else if (GoodsLengthUnit.DECIMETRE.key == oldUnitType) {
            // 原单位分米
            if (GoodsLengthUnit.METRE.key == newUnitType) {
                // 新单位米
                result = bigDecimalLength.divide(BigDecimal.valueOf(10), 10, RoundingMode.HALF_UP);
            } else if (GoodsLengthUnit.CENTIMETRE.key == newUnitType) {
                // 新单位厘米
                result = bigDecimalLength.multiply(BigDecimal.valueOf(10));
            } else if (GoodsLengthUnit.MILLIMETRE.key == newUnitType) {
                // 新单位毫米
                result = bigDecimalLength.multiply(BigDecimal.valueOf(100));
            }
        } else if (GoodsLengthUnit.CENTIMETRE.key == oldUnitType) {
            // 原单位厘米
            if (GoodsLengthUnit.METRE.key == newUnitType) {
                // 新单位米
                result = bigDecimalLength.divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_UP);
            } else if (GoodsLengthUnit.DECIMETRE.key == newUnitType) {
                // 新单位分米
                result = bigDecimalLength.divide(BigDecimal.valueOf(10), 10, RoundingMode.HALF_UP);
            } else if (GoodsLengthUnit.MILLIMETRE.key == newUnitType) {
                // 新单位毫米
                result = bigDecimalLength.multiply(BigDecimal.valueOf(10));
            }
        } else if (GoodsLengthUnit.MILLIMETRE.key == oldUnitType) {
            // 原单位毫米
            if (GoodsLengthUnit.METRE.key == newUnitType) {
                // 新单位米
                result = bigDecimalLength.divide(BigDecimal.valueOf(1000), 10, RoundingMode.HALF_UP);
            } else if (GoodsLengthUnit.DECIMETRE.key == newUnitType) {
                // 新单位分米
                result = bigDecimalLength.divide(BigDecimal.valueOf(100), 10, RoundingMode.HALF_UP);
            } else if (GoodsLengthUnit.CENTIMETRE.key == newUnitType) {
                // 新单位厘米
                result = bigDecimalLength.divide(BigDecimal.valueOf(10), 10, RoundingMode.HALF_UP);
            }
        }
        // DecimalFormat rounds half-even to ten decimals, so an input with more than ten decimals
        // and no division is rounded here.
        return decimalFormat.format(result);
    }

    /**
     * <pre>
     * 体积转换
     * </pre>
     *
     * @param volume      体积
     * @param oldUnitType 原来的单位
     * @param newUnitType 转换后的单位
     */
    public static String convertVolume(String volume, int oldUnitType, int newUnitType) {
        // Follows the same flow as convertLength, but each cubic step is a factor of 1000, so
        // cubic metres to cubic centimetres multiplies by 1000000.
        if (StringUtils.isEmpty(volume)) {
            return volume;
        }
        BigDecimal bigDecimalVolume;
        if (StringUtils.isNotEmpty(volume)) {
            bigDecimalVolume = parseDecimal(volume);
        } else {
            bigDecimalVolume = BigDecimal.ZERO;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.##########");

        // 根据单位换算
        BigDecimal result = bigDecimalVolume;
        // Example: 1 cm³ to m³ is 1 / 1000000 = 0.0000010000, printed as "0.000001". 0.00001 cm³
        // rounds to zero at scale 10 and prints as "0".
        if (GoodsVolumeUnit.CUBIC_METRE.key == oldUnitType) {
            // 原单位立方米
            if (GoodsVolumeUnit.CUBIC_DECIMETRE.key == newUnitType) {
                // 新单位立方分米
                result = bigDecimalVolume.multiply(BigDecimal.valueOf(1000));
            } else if (GoodsVolumeUnit.CUBIC_CENTIMETRE.key == newUnitType) {
                // 新单位立方厘米
                result = bigDecimalVolume.multiply(BigDecimal.valueOf(1000000));
            }
        } else if (GoodsVolumeUnit.CUBIC_DECIMETRE.key == oldUnitType) {
            // 原单位立方分米
            if (GoodsVolumeUnit.CUBIC_METRE.key == newUnitType) {
                // 新单位立方米
                result = bigDecimalVolume.divide(BigDecimal.valueOf(1000), 10, RoundingMode.HALF_UP);
            } else if (GoodsVolumeUnit.CUBIC_CENTIMETRE.key == newUnitType) {
                // 新单位立方厘米
                result = bigDecimalVolume.multiply(BigDecimal.valueOf(1000));
            }
        } else if (GoodsVolumeUnit.CUBIC_CENTIMETRE.key == oldUnitType) {
            // 原单位立方厘米
            if (GoodsVolumeUnit.CUBIC_METRE.key == newUnitType) {
                // 新单位立方米
                result = bigDecimalVolume.divide(BigDecimal.valueOf(1000000), 10, RoundingMode.HALF_UP);
            } else if (GoodsVolumeUnit.CUBIC_DECIMETRE.key == newUnitType) {
                // 新单位立方分米
                result = bigDecimalVolume.divide(BigDecimal.valueOf(1000), 10, RoundingMode.HALF_UP);
            }
        }
        return decimalFormat.format(result);
    }

    /**
     * <pre>
     * 重量转换
     * </pre>
     *
     * @param weight      重量
     * @param oldUnitType 原来的单位
     * @param newUnitType 转换后的单位
     */
    public static String convertWeight(String weight, int oldUnitType, int newUnitType) {
        // Follows the same flow as convertLength with kilograms, grams and milligrams; for
        // example, 2500 g to kg is 2500 / 1000 = 2.5000000000, printed as "2.5".
        if (StringUtils.isEmpty(weight)) {
            return weight;
        }
        BigDecimal bigDecimalWeight;
        if (StringUtils.isNotEmpty(weight)) {
            bigDecimalWeight = parseDecimal(weight);
        } else {
            bigDecimalWeight = BigDecimal.ZERO;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.##########");

        // 根据单位换算
        BigDecimal result = bigDecimalWeight;
        // Kilograms to milligrams multiplies by 1000000, so 0.0025 kg gives "2500".
        if (GoodsWeightUnit.KILOGRAM.key == oldUnitType) {
            // 原单位千克
            if (GoodsWeightUnit.GRAM.key == newUnitType) {
                // 新单位克
                result = bigDecimalWeight.multiply(BigDecimal.valueOf(1000));
            } else if (GoodsWeightUnit.MILLIGRAM.key == newUnitType) {
                // 新单位毫克
                result = bigDecimalWeight.multiply(BigDecimal.valueOf(1000000));
            }
        } else if (GoodsWeightUnit.GRAM.key == oldUnitType) {
            // 原单位克
            if (GoodsWeightUnit.KILOGRAM.key == newUnitType) {
                // 新单位千克
                result = bigDecimalWeight.divide(BigDecimal.valueOf(1000), 10, RoundingMode.HALF_UP);
            } else if (GoodsWeightUnit.MILLIGRAM.key == newUnitType) {
                // 新单位毫克
                result = bigDecimalWeight.multiply(BigDecimal.valueOf(1000));
            }
        } else if (GoodsWeightUnit.MILLIGRAM.key == oldUnitType) {
            // 原单位毫克
            if (GoodsWeightUnit.KILOGRAM.key == newUnitType) {
                // 新单位千克
                result = bigDecimalWeight.divide(BigDecimal.valueOf(1000000), 10, RoundingMode.HALF_UP);
            } else if (GoodsWeightUnit.GRAM.key == newUnitType) {
                // 新单位克
                result = bigDecimalWeight.divide(BigDecimal.valueOf(1000), 10, RoundingMode.HALF_UP);
            }
        }
        return decimalFormat.format(result);
    }

    /**
     * <pre>
     * 格式化数字后转为字符串
     * </pre>
     *
     * @param value  被格式化的值
     * @param format 格式
     */
    public static String formatString(String value, DecimalFormat format) {
        // 格式化
        if (StringUtils.isNotEmpty(value)) {
            // Unlike the converters, null, empty or whitespace-only input is formatted as zero
            // instead of being returned, so "" with the pattern "0.00" gives "0.00". format must
            // not be null.
            value = value.trim();
        } else {
            value = "";
        }

        BigDecimal result;
        if (StringUtils.isNotEmpty(value)) {
            result = parseDecimal(value);
        } else {
            result = BigDecimal.ZERO;
        }

        return formatWith(result, format);
    }

    /**
     * <pre>
     * 格式化数字后转为字符串
     * </pre>
     *
     * @param value  被格式化的值
     * @param format 格式
     */
    public static String formatWith(BigDecimal value, DecimalFormat format) {
        // Null passes through as null rather than being formatted as zero.
        if (value == null) {
            return null;
        }
        return format.format(value);
    }

    /**
     * <pre>
     * 格式化数字后转为字符串
     * </pre>
     *
     * @param value 被格式化的值
     */
    public static String formatBigDecimal(BigDecimal value) {
        if (value == null) {
            return null;
        }
        // Gives at most ten decimals with trailing zeros dropped, so 2.50 gives "2.5" and
        // 0.123456789012 gives "0.123456789" after half-even rounding.
        DecimalFormat decimalFormat = new DecimalFormat("0.##########");
        return formatWith(value, decimalFormat);
    }

    /**
     * <pre>
     * 格式化大数字
     * </pre>
     *
     * @param value 数字
     */
    public static String formatBigDecimalPlain(BigDecimal value) {
        if (value == null) {
            return null;
        }
        // Uses the same pattern as formatBigDecimal, so the output is identical. DecimalFormat
        // never prints exponent notation, so new BigDecimal("1E+3") prints "1000", while toString
        // gives "1E+3".
        DecimalFormat decimalFormat = new DecimalFormat("0.##########");
        return formatWith(value, decimalFormat);
    }

    /**
     * <pre>
     * 转换数字
     * </pre>
     *
     * @param value 原数字
     */
    public static BigDecimal parseDecimal(String value) {
        if (StringUtils.isNotEmpty(value)) {
            // Trimming lets padded input such as " 12.5 " parse. Null or empty input becomes "",
            // which the constructor rejects.
            value = value.trim();
        } else {
            value = "";
        }
        try {
            return new BigDecimal(value);
        } catch (Exception e) {
            // Any parse failure, including "" and grouped text like "1,000", returns zero instead
            // of throwing.
            return BigDecimal.ZERO;
        }
    }

    /**
     * <pre>
     * 将源字符串中匹配到的内容, 全部替换为空字符串
     * </pre>
     */
    public static String removeAll(String source, String regex) {
        if (StringUtils.isEmpty(source) || StringUtils.isEmpty(regex)) {
            return source;
        }
        // regex is a regular expression, so removeAll("a1b2", "\\d") gives "ab".
        return source.replaceAll(regex, "");
    }

}
