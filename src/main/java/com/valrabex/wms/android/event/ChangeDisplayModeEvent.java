/*
 * Carries no data; only its type tells receivers apart from other events.
 */
package com.valrabex.wms.android.event;

public class ChangeDisplayModeEvent {
}
