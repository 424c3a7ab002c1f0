/*
 * A data-free signal; receivers respond to its class alone.
 */
package com.valrabex.wms.android.event.trade;

public class IgnoreExceptionTradeEvent {

}
