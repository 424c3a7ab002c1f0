/*
 * Declares no fields or methods; an instance carries nothing but its type.
 */
package com.valrabex.wms.android.event3;

public class FinishContainerStockInEvent {
}
