/*
 * Formats weight and volume strings for printing as a number in a given DecimalFormat followed by
 * a localised unit name, and returns null whenever there is nothing to print. Missing formats and
 * units fall back to three decimals, kilograms, and cubic centimetres converted to cubic metres.
 * Only volume is converted between units.
 */
package com.valrabex.wms.android.print.bulkpack;

import android.content.Context;

import com.valrabex.wms.android.model.goods.GoodsVolumeUnit;
import com.valrabex.wms.android.model.goods.GoodsWeightUnit;
import com.valrabex.wms.android.util.NumberFormatUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.text.DecimalFormat;

public final class PrintUnitFormatter {

    /*======================================================================================*
     *                                     本地打印单位转换
     *======================================================================================*/

    public static String formatWeight(Context context, String weightStr, DecimalFormat format, GoodsWeightUnit weightUnit) {
        // A null context or empty input yields null rather than an empty string.
        if (context == null || StringUtils.isEmpty(weightStr)) {
            return null;
        }
        if (format == null) {
            format = new DecimalFormat("0.000");
        }
        if (weightUnit == null) {
            weightUnit = GoodsWeightUnit.KILOGRAM;
        }
        // Weight is reformatted but not converted: the number is taken as already being in
        // weightUnit. A null or empty formatting result also gives null.
        String weightFormatStr = NumberFormatUtils.formatString(weightStr, format);
        if (StringUtils.isEmpty(weightFormatStr)) {
            return null;
        }
        weightFormatStr += weightUnit.getShortName(context);
        return weightFormatStr;
    }

    public static String formatVolume(Context context, String volumeStr, DecimalFormat format, GoodsVolumeUnit sourceUnit, GoodsVolumeUnit targetUnit) {
        if (context == null || StringUtils.isEmpty(volumeStr)) {
            return null;
        }
        if (format == null) {
            format = new DecimalFormat("0.000");
        }
        if (sourceUnit == null) {
            sourceUnit = GoodsVolumeUnit.CUBIC_CENTIMETRE;
        }
        if (targetUnit == null) {
            targetUnit = GoodsVolumeUnit.CUBIC_METRE;
        }
        // Conversion runs before formatting, so rounding applies to the value in the target unit.
        String volumeCalculate = NumberFormatUtils.convertVolume(volumeStr, sourceUnit.key, targetUnit.key);
        String volumeFormatStr = NumberFormatUtils.formatString(volumeCalculate, format);
        if (StringUtils.isEmpty(volumeFormatStr)) {
            return null;
        }
        // Volume uses the unit's print name, while weight uses its short name.
        volumeFormatStr += targetUnit.getPrintName(context);
        return volumeFormatStr;
    }
}
