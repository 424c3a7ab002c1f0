/*
 * Lists seven company version types, each with a fixed int key from 1 to 7.
 */
package com.valrabex.wms.android.model.company;

/**
 * 版本类型
 */
public enum CompanyVersionType {

    BUSINESS_VERSION(1),
    STANDARD_ORDER_VERSION(2),
    PROFESSIONAL_VERSION(3),
    STANDARD_VERSION(4),
    PRINT_3PL_VERSION(5),
    ORDER_3PL_VERSION(6),
    ENGLISH_VERSION(7);


    CompanyVersionType(int key) {
        this.key = key;
    }

    /**
     * 键
     */
    public final int key;
}
