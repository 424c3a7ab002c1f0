/*
 * Declares an empty class whose instances hold no state at all.
 */
package com.valrabex.wms.android.event2;

public class FinishInputEvent {
}
