/*
 * Declares no members at all; an instance carries nothing beyond its type.
 */
package com.valrabex.wms.android.event3;

public class FinishJobEvent {
}
