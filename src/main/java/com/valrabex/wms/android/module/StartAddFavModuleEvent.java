/*
 * Marker class without state; its type is the only information it holds.
 */
package com.valrabex.wms.android.module;

public class StartAddFavModuleEvent {
}
