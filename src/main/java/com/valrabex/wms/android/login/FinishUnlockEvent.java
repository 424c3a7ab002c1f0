/*
 * Marker class with no fields; only its type tells it apart.
 */
package com.valrabex.wms.android.login;

public class FinishUnlockEvent {
}
