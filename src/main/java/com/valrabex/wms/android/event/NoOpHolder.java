package com.valrabex.wms.android.event;

/**
 * Has no fields; instances differ from EmptyHolder only by type.
 */
public class NoOpHolder {
}
