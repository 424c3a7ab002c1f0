/*
 * Empty base type; InventoryDetailHolder extends it without inheriting any state.
 */
package com.valrabex.wms.android.event;

public class BaseHolder {
}
