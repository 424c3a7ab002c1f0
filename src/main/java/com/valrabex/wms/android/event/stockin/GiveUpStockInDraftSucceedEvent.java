/*
 * Has no fields; only its type distinguishes it from other events.
 */
package com.valrabex.wms.android.event.stockin;

public class GiveUpStockInDraftSucceedEvent {
}
