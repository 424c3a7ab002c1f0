/*
 * Declares an empty class; instances carry nothing beyond their type.
 */
package com.valrabex.wms.android.event2;

public class ToggleInvPropExtPropPresetValueSelectedEvent {
}
