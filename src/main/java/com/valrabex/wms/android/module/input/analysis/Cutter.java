/*
 * Base of the string-cutting rules that pull a piece out of input text. The cut implementations
 * first check the input against minLength and maxLength, where null means no limit. When a rule
 * cannot apply, they return passthrough, which gives back the input only if keepOriginal is set
 * and null otherwise.
 */
package com.valrabex.wms.android.module.input.analysis;

/**
 * 切割规则
 */
public abstract class Cutter  {

    /**
     * 待切割字符串的最小长度，为空时表示无限制
     */
    protected final Integer minLength;
    /**
     * 待切割字符串的最大长度，为空时表示无限制
     */
    protected final Integer maxLength;
    /**
     * 方向
     */
    protected final CutterOrientation orientation;
    /**
     * 是否保留原始值
     */
    protected final boolean keepOriginal;

    public Cutter(Integer minLength, Integer maxLength, CutterOrientation orientation, boolean keepOriginal) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.orientation = orientation;
        this.keepOriginal = keepOriginal;
    }

    /**
     * 直通结果：保留原始值时返回源字符串，否则返回null
     */
    public String passthrough(String data) {
        return !keepOriginal ? null : data;
    }

    /**
     * 切分<br/>
     * 当切分模式失效时，按直通结果返回
     */
    public abstract String cut(String data);

    /**
     * 模式是否生效
     */
    public abstract boolean isEffective();
}
