/*
 * Marker class with no fields or methods; its type is all it carries.
 */
package com.valrabex.wms.android.device;

public class DeviceTag {
}
