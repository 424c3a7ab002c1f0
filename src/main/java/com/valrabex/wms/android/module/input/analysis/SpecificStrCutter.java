/*
 * Cuts a string around marker text instead of at fixed positions. cut checks the length limits;
 * with both a start and an end marker it returns the text between them, and with only one marker
 * it returns the text before it (LEFT) or after it (RIGHT). Marker positions come from indexOfStr,
 * which finds the chosen occurrence through indexOfNth and indexOfFrom and compares in lower case
 * when ignoreCase is set. A missing marker or an impossible span yields passthrough, and a
 * zero-length span that starts inside the string yields null.
 */
package com.valrabex.wms.android.module.input.analysis;

import com.valrabex.wms.android.util.StringUtils;

/**
 * 特征字符串切割策略
 */
public final class SpecificStrCutter extends Cutter {

    /**
     * 开始的指定字符串
     */
    private final SpecificStr startStr;
    /**
     * 结束的指定字符串
     */
    private final SpecificStr endStr;
    /**
     * 是否忽略大小写
     */
    private final boolean ignoreCase;

    /**
     * The single marker becomes startStr with LEFT, so cut returns the text before that marker.
     */
    public SpecificStrCutter(SpecificStr startStr, boolean ignoreCase, boolean keepOriginal) {
        this(CutterOrientation.LEFT, startStr, ignoreCase, keepOriginal);
    }

    /**
     * 剪切起始字符串与结束字符串中间的内容
     * @param value 源字符串
     */
    private String cutBetween(String value) {
        if(StringUtils.isEmpty(value)) {
            return null;
        }
        if(startStr == null || endStr == null) {
            return passthrough(value);
        }
        int length = value.length();
        // Both searches start at the beginning of value, so the end marker is not looked for after
        // the start marker.
        int startIndex = indexOfStr(value, startStr);
        int endIndex = indexOfStr(value, endStr);
        //缺少变元则按直通处理
        if(startIndex < 0 || endIndex < 0) {
            return passthrough(value);
        }
        // Example: "AB#123$X" with start "#" and end "$" gives startIndex 2, so substringStart is
        // 3; endIndex is 6, and the result is "123".
        int substringStart = startIndex + (StringUtils.isNotEmpty(startStr.getStr()) ? startStr.getStr().length() : 0); //起始索引加上分割字符串的长度，才是实际要提取的起始索引位置
        int substringEnd = endIndex;
        // If the end marker comes before the start marker, as in "$1#2" with both markers at
        // occurrence 0, substringEnd 0 is below substringStart 3 and the input passes through.
        if(substringStart < 0 || substringStart > length - 1
                || substringEnd < 0 || substringEnd > length || substringEnd < substringStart) {
            return passthrough(value);
        }
        // Adjacent markers, as in "#$", give null rather than an empty string.
        return substringStart == substringEnd ? null : value.substring(substringStart, substringEnd);
    }

    /**
     * 从分割点剪切内容
     */
    private String cutFromAnchor(String value) {
        if(StringUtils.isEmpty(value)) {
            return null;
        }
        // cut reaches this method only when exactly one marker is set, so whichever marker is
        // non-null is the anchor.
        SpecificStr anchorStr = startStr != null ? startStr : endStr; //剪切点字符串
        if(anchorStr == null) {
            return passthrough(value);
        }
        int length = value.length();
        int anchorIndex = indexOfStr(value, anchorStr);
        //缺少变元则按直通处理
        if(anchorIndex < 0) {
            return passthrough(value);
        }
        int substringStart;
        int substringEnd;
        if(CutterOrientation.LEFT.equals(orientation)) {
            substringStart = 0;
            // Example: "SKU:123" with the anchor ":" at index 3: LEFT returns "SKU", and RIGHT
            // starts at 3 + 1 = 4 and returns "123".
            substringEnd = anchorIndex;
        } else if(CutterOrientation.RIGHT.equals(orientation)) {
            String curAnchorStr = anchorStr.getStr();
            substringStart = anchorIndex + (StringUtils.isNotEmpty(curAnchorStr) ? curAnchorStr.length() : 0); //起始索引加上分割字符串的长度，才是实际要提取的起始索引位置
            substringEnd = length; //既然是截取后面的内容，结束索引永远是字符串长度
        } else {
            // A null orientation, as left by constructors that take none, leads to passthrough
            // below.
            substringStart = -1;
            substringEnd = -1;
        }
        // With RIGHT, an anchor at the very end puts substringStart at the length and gives
        // passthrough; with LEFT, an anchor at index 0 gives the empty span [0, 0) and therefore
        // null.
        if(substringStart < 0 || substringStart > length - 1
                || substringEnd < 0 || substringEnd > length) {
            return passthrough(value);
        }
        return substringStart == substringEnd ? null : value.substring(substringStart, substringEnd);
    }

    /**
     * 从指定位置开始获取子字符串第一次出现的位置
     *
     * @param value 要检索的原字符串
     * @param fromIndex 要开始检索的索引
     * @param str 要检索的子字符串
     */
    private int indexOfFrom(String value, int fromIndex, String str) {
        if(StringUtils.isEmpty(value) || StringUtils.isEmpty(str)) {
            return -1;
        }
        String tempVal;
        if(ignoreCase) { //忽略大小写
            tempVal = value.toLowerCase();
            str = str.toLowerCase();
        } else {
            tempVal = value;
        }
        int length = value.length();
        // A fromIndex outside the string, as when the previous match reached the end, returns -1
        // without searching.
        return fromIndex >= 0 && fromIndex < length ? tempVal.indexOf(str, fromIndex) : -1;
    }

    /**
     * 获取指定字符串的索引
     */
    private int indexOfStr(String value, SpecificStr specificStr) {
        if(StringUtils.isEmpty(value) || specificStr == null) {
            return -1;
        }
        String str = specificStr.getStr();
        int sameStrIndex = specificStr.getSameStrIndex();
        // An empty marker or a negative occurrence number never matches.
        if(StringUtils.isEmpty(str) || sameStrIndex < 0) {
            return -1;
        }
        String tempVal;
        String tempStr;
        if(ignoreCase) {
            tempVal = value.toLowerCase();
            tempStr = str.toLowerCase();
        } else {
            tempVal = value;
            tempStr = str;
        }
        // This is a quick check that the marker occurs at all; the original strings are passed on,
        // because indexOfNth applies ignoreCase itself.
        if(!tempVal.contains(tempStr)) {
            return -1;
        }
        return indexOfNth(value, str, sameStrIndex);
    }

    /**
     * 获取str第nth次出现时的索引
     *
     * @param value 要检索的字符串
     * @param str 要检索的子字符串
     * @param nth 第几次出现，从0开始，0表示第1次，1表示第2次
     */
    private int indexOfNth(String value, String str, int nth) {
        if(StringUtils.isEmpty(value) || StringUtils.isEmpty(str) || nth < 0) {
            return -1;
        }
        String tempVal;
        String tempStr;
        if(ignoreCase) {
            tempVal = value.toLowerCase();
            tempStr = str.toLowerCase();
        } else {
            tempVal = value;
            tempStr = str;
        }
        if(!tempVal.contains(tempStr)) {
            return -1;
        }
        int length = str.length();
        int curIndex = -1;
        int fromIndex = 0;
        // Matches do not overlap, because each new search starts after the end of the previous
        // match. Example: "a-b-c" with "-" and nth 1 finds 1, then 3, and returns 3; "aaa" with
        // "aa" and nth 1 finds 0, then searches from 2 and returns -1.
        for (int i = 0; i <= nth; i++) {
            curIndex = indexOfFrom(value, fromIndex, tempStr);
            // 出现次数不足时不再从头检索
            if(curIndex < 0) {
                return -1;
            }
            if(i >= nth) {
                return curIndex;
            }
            fromIndex = curIndex + length;
        }
        return -1;
    }


    @Override
    public String cut(String value) {
        // Empty input gives null even when keepOriginal is set; the length limits are checked
        // before any marker search.
        if(StringUtils.isEmpty(value)) {
            return null;
        }
        int dataLength = value.length();
        if((minLength != null && dataLength < minLength) || (maxLength != null && dataLength > maxLength)) {
            return passthrough(value);
        }
        if(startStr == null && endStr == null) { //都为空时按直通处理
            return passthrough(value);
        }

        if(startStr != null && endStr != null) { //剪切起始字符串与结束字符串中间的内容
            return cutBetween(value);
        } else { //剪切分割点的内容
            return cutFromAnchor(value);
        }
    }

    /**
     * The given marker becomes startStr with no endStr, so cut takes the single-anchor path.
     */
    public SpecificStrCutter(CutterOrientation orientation, SpecificStr specificStr, boolean ignoreCase, boolean keepOriginal) {
        this(orientation, specificStr, null, ignoreCase, keepOriginal);
    }

    /**
     * Orientation stays null; cutBetween never reads it, but if endStr is null, cutFromAnchor then
     * passes the input through.
     */
    public SpecificStrCutter(SpecificStr startStr, SpecificStr endStr, boolean ignoreCase, boolean keepOriginal) {
        this(null, startStr, endStr, ignoreCase, keepOriginal);
    }

    public SpecificStrCutter(CutterOrientation orientation, SpecificStr startStr, SpecificStr endStr, boolean ignoreCase, boolean keepOriginal) {
        this(null, null, orientation, startStr, endStr, ignoreCase, keepOriginal);
    }

    /**
     * Full constructor; the other constructors pass null for minLength and maxLength, which means
     * no limit.
     */
    public SpecificStrCutter(Integer minLength, Integer maxLength, CutterOrientation orientation, SpecificStr startStr, SpecificStr endStr,
                               boolean ignoreCase, boolean keepOriginal) {
        super(minLength, maxLength, orientation, keepOriginal);
        this.startStr = startStr;
        this.endStr = endStr;
        this.ignoreCase = ignoreCase;
    }



    @Override
    public boolean isEffective() {
        return true;
    }
}
