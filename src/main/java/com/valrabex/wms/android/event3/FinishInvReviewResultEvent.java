/*
 * Has no fields or methods; an instance carries only its type.
 */
package com.valrabex.wms.android.event3;

public class FinishInvReviewResultEvent {
}
