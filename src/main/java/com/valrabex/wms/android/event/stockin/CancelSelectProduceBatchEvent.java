/*
 * Empty marker type, distinguished from CancelInputProduceBatchEvent only by its class.
 */
package com.valrabex.wms.android.event.stockin;

public class CancelSelectProduceBatchEvent {
}
