/*
 * Empty marker type, distinguished from ExitStockInEvent only by its class.
 */
package com.valrabex.wms.android.event.stockin;

public class FinishStockInEvent {
}
