/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.valrabex.wms.android.event.app;

public class AppPlaceholder {
}
