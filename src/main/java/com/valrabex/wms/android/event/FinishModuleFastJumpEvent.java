package com.valrabex.wms.android.event;

/**
 * Has no fields; instances differ from ChangeDisplayModeEvent only by type.
 */
public class FinishModuleFastJumpEvent {
}
