package com.valrabex.wms.android.print.target;

/**
 * PrintTarget Interface
 * The interface define a target which can accept print data
 */
public interface PrintTarget {
}
