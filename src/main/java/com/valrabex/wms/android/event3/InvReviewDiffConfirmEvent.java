/*
 * Declares no members; an instance carries only its type.
 */
package com.valrabex.wms.android.event3;

public class InvReviewDiffConfirmEvent {
}
