package com.valrabex.wms.android.module.input.analysis;

/**
 * 切割方向
 */
public enum  CutterOrientation {
    /**
     * 从左（头）计数<br/>
     * <pre>
     * 例如：0XC75C77
     * 从0开始计数
     * 切分1位， 0
     * 切分两位， 0X
     * 切分3位， 0XC
     * </pre>
     */
    LEFT(1),
    /**
     * 从右（尾）计数<br/>
     * <pre>
     * 例如：0XC75C77
     * 从0开始计数
     * 切分1位， 7
     * 切分两位， 77
     * 切分3位，C77
     * </pre>
     */
    RIGHT(2);

    /**
     * Numeric key: LEFT is 1, RIGHT is 2. IndexCutter counts startIndex from the end for RIGHT.
     * SpecificStrCutter takes the text before the anchor for LEFT and after it for RIGHT.
     */
    public final int key;

    CutterOrientation(int key) {
        this.key = key;
    }
}
