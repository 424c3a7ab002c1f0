/*
 * Matches goods barcodes against an owner policy's fixed-barcode settings and trims them
 * accordingly. matchFixedRule picks a rule from the policy, and applyAnalysisRule then cuts the
 * code by that rule's length window and analysis type, handing type 3 to cutByKeepRange.
 * normalizeBarCode works from the policy alone, truncating by fixed length or at the first "++".
 * Both string methods lowercase any non-empty input before trimming.
 */
package com.valrabex.wms.android.util;

import com.valrabex.wms.android.model.storage.BarCodeFixedRule;
import com.valrabex.wms.android.model.storage.BarCodeFixedType;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;

import java.util.List;

/**
 * 商品条码规则的匹配及条码处理
 */
@Deprecated
public class BarCodeRules {
    public static BarCodeFixedRule matchFixedRule(String goodsBarCode, StorageOwnerPolicy goodsPolicy) {
        // No rule applies when the policy is missing, fixed barcodes are switched off, the type is
        // DISABLE_FIXED, or there is no rule list.
        if (goodsPolicy == null || !goodsPolicy.getEnableFixedBarCode()
                || BarCodeFixedType.DISABLE_FIXED.key == goodsPolicy.getFixedBarCodeType()
                || goodsPolicy.getBarCodeFixedRules() == null) {
            return null;
        }

        BarCodeFixedRule fixedRule = null;
        List<BarCodeFixedRule> barCodeFixedRules = goodsPolicy.getBarCodeFixedRules();
        if (StringUtils.isEmpty(goodsBarCode)) {
            // An empty barcode is replaced by "-1", so only a rule listing "#" or "-1" can match
            // it.
            goodsBarCode = "-1";
        }
        // 取第一条品牌列表包含通配符#或该值的规则
        if (barCodeFixedRules != null && barCodeFixedRules.size() > 0) {
            for (BarCodeFixedRule fixedRule1 : barCodeFixedRules) {
                List<String> categoryIds = StringUtils.splitByComma(fixedRule1.getBrandIds());
                if (categoryIds.size() > 0) {
                    // The barcode is looked up in the comma-split getBrandIds list; the first rule
                    // whose list holds "#" or that exact value wins, and rules with an empty list
                    // are skipped.
                    if (categoryIds.contains("#") || categoryIds.contains(goodsBarCode)) {
                        fixedRule = fixedRule1;
                        break;
                    }
                }
            }
        }
        return fixedRule;
    }

    public static String applyAnalysisRule(String barCode, BarCodeFixedRule fixedRule, boolean bypassKeepRules) {
        if (barCode == null || StringUtils.isEmpty(barCode)) {
            return barCode;
        }
        // Lowercasing happens before the null-rule check, so callers get a lowercased code even
        // without a rule.
        barCode = barCode.toLowerCase();
        if (fixedRule == null) {
            return barCode;
        }
        int ignoreLength = 0;
        int analysisType = fixedRule.getAnalysisType();
        ignoreLength = fixedRule.getIgnoreBarCodeLength();
        int barCodeLength = barCode.length();
        int startLength = 0, endLength = 0;
        if (fixedRule.getBarCodeLengthStart() != null) {
            startLength = fixedRule.getBarCodeLengthStart();
        }
        if (fixedRule.getBarCodeLengthEnd() != null) {
            endLength = fixedRule.getBarCodeLengthEnd();
        }
        boolean canMatchLength = true;// 当前条码是否命中长度规则
        // The length window applies only when either bound is non-zero; a length outside
        // start..end inclusive leaves the code only lowercased.
        if (startLength != 0 || endLength != 0) {
            if (barCodeLength > endLength || barCodeLength < startLength) {
                canMatchLength = false;
            }
        }
        if (canMatchLength) {
            if (ignoreLength > 0 && analysisType == 1) {
                // Type 1 drops ignoreLength trailing characters and type 2 that many leading ones,
                // clamped to the code length: "abc12345" with 3 gives "abc12" or "12345".
                barCode = barCode.substring(0, barCodeLength - Math.min(barCodeLength, ignoreLength));
            } else if (ignoreLength > 0 && analysisType == 2) {
                barCode = barCode.substring(Math.min(barCodeLength, ignoreLength), barCodeLength);
            } else if (analysisType == 3) {// 特殊规则
                // Type 3 cuts only when bypassKeepRules is true; otherwise the code is kept whole.
                if (bypassKeepRules) {
                    barCode = cutByKeepRange(barCode, fixedRule);
                }
            }
        }
        return barCode;
    }

    /**
     * 根据截取规则截取条码
     *
     * @param barCode   条码
     * @param fixedRule 特殊规则
     * @return 截取条码后的条码
     */
    private static String cutByKeepRange(String barCode, BarCodeFixedRule fixedRule) {
        // 保留区间的起始位置从1开始计
        int keepBarCodeStart = 0;
        if (fixedRule.getKeepBarCodeStart() != null) {
            // The configured start is 1-based, so subtracting one gives the substring index, while
            // the 1-based inclusive end already equals the exclusive end index; "abcdef" with keep
            // 2..4 gives "bcd".
            keepBarCodeStart = fixedRule.getKeepBarCodeStart().intValue() - 1;
        }
        int keepBarCodeEnd = barCode.length();
        if (fixedRule.getKeepBarCodeEnd() != null) {
            keepBarCodeEnd = fixedRule.getKeepBarCodeEnd();
        }

        int barCodeLength = barCode.length();
        // A code shorter than the keep end or the 0-based start yields an empty string instead of
        // a partial cut.
        if (barCodeLength < keepBarCodeStart || barCodeLength < keepBarCodeEnd) {
            barCode = "";
            return barCode;
        }
        barCode = barCode
                .substring(Math.max(0, keepBarCodeStart), Math.min(barCodeLength, keepBarCodeEnd));
        return barCode;
    }

    public static String normalizeBarCode(String barCode, StorageOwnerPolicy goodsPolicy) {
        if (barCode == null || StringUtils.isEmpty(barCode)) {
            return barCode;
        }
        barCode = barCode.toLowerCase();
        // Missing or disabled policies, DISABLE_FIXED and SELF_DEFINE_FIXED leave the code only
        // lowercased; LENGTH_FIXED with a length of 6 turns "abcdefgh" into "abcdef", or keeps a
        // shorter code whole.
        if (goodsPolicy == null || !goodsPolicy.getEnableFixedBarCode() ||
                goodsPolicy.getFixedBarCodeType() == BarCodeFixedType.DISABLE_FIXED.key ||
                goodsPolicy.getFixedBarCodeType() == BarCodeFixedType.SELF_DEFINE_FIXED.key) {
            return barCode;
        } else if (goodsPolicy.getEnableFixedBarCode() && goodsPolicy.getFixedBarCodeType() == BarCodeFixedType.LENGTH_FIXED.key) {
            // 截取条码前指定长度的字符
            return barCode.substring(0, Math.min(goodsPolicy.getFixedBarCodeLength(), barCode.length()));
        } else if (goodsPolicy.getEnableFixedBarCode() && goodsPolicy.getFixedBarCodeType() == BarCodeFixedType.SPECIAL_CHAR_FIXED.key) {
            // 根据指定的"++"字符截取
            int barCodeLen = barCode.length();
            // The loop stops one short of the end so the two-character window stays in bounds;
            // "ab12++xy" becomes "ab12", and a code without "++" is returned whole.
            for (int i = 0; i < barCodeLen - 1; i++) {
                if (barCode.substring(i, i + 2).equalsIgnoreCase("++")) {
                    barCodeLen = i;
                    break;
                }
            }
            return barCode.substring(0, barCodeLen);
        }
        return barCode;
    }

}
