/*
 * Carries no data; its class alone identifies it to receivers.
 */
package com.valrabex.wms.android.event.stockin;

public class ExitStockInEvent {
}
