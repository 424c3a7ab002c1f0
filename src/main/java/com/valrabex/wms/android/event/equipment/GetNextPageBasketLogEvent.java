package com.valrabex.wms.android.event.equipment;

/**
 * Posted by a basket log list when it is pulled up from the bottom: the screen holding it loads the
 * next page of logs. Carries nothing.
 */
public class GetNextPageBasketLogEvent {
}
