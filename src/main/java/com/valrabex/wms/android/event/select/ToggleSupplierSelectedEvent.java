/*
 * Declares an empty class; instances carry no data beyond their type.
 */
package com.valrabex.wms.android.event.select;

public class ToggleSupplierSelectedEvent {
}
