/*
 * Declares an empty class with no state; instances carry nothing but their type.
 */
package com.valrabex.wms.android.event.select;

public class IgnoreSkuSelectorEvent {
}
