/*
 * Cuts a string by position. It picks a span of cutLength characters starting at startIndex,
 * counted from the left or from the right end, and returns either that span or the rest of the
 * string, depending on the mode. Input outside Cutter's length limits or outside the source length
 * limits, and spans that fall outside the string, yield passthrough. Empty input always yields
 * null.
 */
package com.valrabex.wms.android.module.input.analysis;

import com.valrabex.wms.android.util.StringUtils;

/**
 * 位数截取策略
 */
public final class IndexCutter extends Cutter {

    /**
     * 切割模式
     */
    private final CutterMode mode;
    /**
     * 开始索引，例如：索引0，表示从第一位开始
     */
    private final int startIndex;
    /**
     * 切分长度，为空时表示：保留开始索引之后的全部字符，例如字符串为: 0X34567，索引0，移除2，表示：移除第一个0，后面连同X都移除，结果为：34567
     */
    private final Integer cutLength;
    /**
     * 源字符串的有效长度范围
     */
    private final Integer minSourceLength, maxSourceLength;

    /**
     * Defaults to counting from the left and keeping the span, with no source length limits.
     */
    public IndexCutter(int startIndex, Integer cutLength, boolean keepOriginal) {
        this(CutterOrientation.LEFT, CutterMode.HOLD, startIndex, cutLength, null, null, keepOriginal);
    }

    @Override
    public String cut(String data) {
        if(StringUtils.isEmpty(data)) {
            return null;
        }
        int dataLength = data.length();
        if((minLength != null && dataLength < minLength) || (maxLength != null && dataLength > maxLength)) {
            return passthrough(data);
        }
        // Unlike minLength and maxLength, a source limit of 0 also means no limit; a null
        // orientation or mode gives passthrough.
        if(orientation == null || mode == null
                || ((minSourceLength != null && minSourceLength != 0) && data.length() < minSourceLength)
                || ((maxSourceLength != null && maxSourceLength != 0) && data.length() > maxSourceLength)) {
            return passthrough(data);
        }
        int cutStartIndex = -1;
        int cutEndIndex = -1;
        if(CutterOrientation.LEFT.equals(orientation)) {
            cutStartIndex = startIndex;
            if(cutLength == null) {
                cutEndIndex = dataLength;
            } else {
                // Example: "0X34567" with startIndex 0 and cutLength 2 gives the span [0, 2), so
                // HOLD returns "0X" and REMOVE returns "34567"; the end is clipped to the string
                // length.
                cutEndIndex = Math.min(dataLength, cutStartIndex + cutLength);
            }
        } else if(CutterOrientation.RIGHT.equals(orientation)) {
            // Without a cutLength, RIGHT selects the whole string whatever startIndex is.
            if(cutLength == null) {
                cutStartIndex = 0;
                cutEndIndex = dataLength;
            } else {
                // startIndex counts back from the end: "0XC75C77" (length 8) with startIndex 0 and
                // cutLength 3 gives 8 - 3 = 5, so the span is [5, 8) = "C77"; with startIndex 1 it
                // is [4, 7) = "5C7". When startIndex + cutLength exceeds the length, the start is
                // clamped to 0 and the span becomes [0, cutLength).
                cutStartIndex = Math.max(0, dataLength - (startIndex + cutLength));
                cutEndIndex = cutStartIndex + cutLength;
            }
        }
        // For example, LEFT with startIndex 7 on a 7-character string lands here and gives
        // passthrough.
        if(cutStartIndex < 0 || cutStartIndex > dataLength - 1
                || cutEndIndex < 0 || cutEndIndex > dataLength) {
            return passthrough(data);
        }
        if(CutterMode.HOLD.equals(mode)) {
            // A zero-length span yields null in HOLD mode; in REMOVE mode the same span leaves the
            // string unchanged.
            return cutStartIndex == cutEndIndex ? null : data.substring(cutStartIndex, cutEndIndex);
        } else {
            return data.substring(0, cutStartIndex) + data.substring(cutEndIndex, dataLength);
        }
    }

    public IndexCutter(CutterOrientation orientation, CutterMode mode, int startIndex,
                       Integer cutLength, Integer minSourceLength, Integer maxSourceLength, boolean keepOriginal) {
        this(null, null, orientation, mode,
                startIndex, cutLength, minSourceLength, maxSourceLength, keepOriginal);
    }

    public IndexCutter(Integer minLength, Integer maxLength, CutterOrientation orientation, CutterMode mode,
                       int startIndex, Integer cutLength, Integer minSourceLength, Integer maxSourceLength,
                         boolean keepOriginal) {
        super(minLength, maxLength, orientation, keepOriginal);
        this.mode = mode;
        this.startIndex = startIndex;
        this.cutLength = cutLength;
        this.minSourceLength = minSourceLength;
        this.maxSourceLength = maxSourceLength;
    }

    @Override
    public boolean isEffective() {
        return true;
    }
}
