package com.valrabex.wms.android.event;

/**
 * Holds the code string exactly as passed, with no trimming or check.
 */
public class CodeHolder {

    private final String code;

    public CodeHolder(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
