/*
 * Declares no fields or methods, so its type is its only content.
 */
package com.valrabex.wms.android.event3;

public class ChangeReplenishTypeEvent {
}
