/*
 * Encodes an entered pattern as a digit string, one digit per cell in entry order; a null pattern
 * gives an empty string.
 */
package com.valrabex.android.widget.security;

import java.util.List;

/**
 * <pre>
 * 手势图案工具
 * </pre>
 */
public class LockPatternUtils {

    /**
     * <pre>
     * 图案转为字符串: 每个点按 行*3+列+1 记为一位数字 ('1' - '9'), 依输入顺序排列
     * </pre>
     */
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            // Row 1, column 2 gives '1' + 5 = '6'.
            builder.append((char) ('1' + cell.getRow() * 3 + cell.getColumn()));
        }
        return builder.toString();
    }
}
