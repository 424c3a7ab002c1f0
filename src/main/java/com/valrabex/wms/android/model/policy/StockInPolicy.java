/*
 * Declares a policy type that has no fields or behaviour of its own.
 */
package com.valrabex.wms.android.model.policy;

public class StockInPolicy {
}
