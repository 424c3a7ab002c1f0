/*
 * Immutable carrier pairing a Bluetooth print type with an enabled flag and an optional name, all
 * fixed at construction and returned as stored by the getters.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.bt.BtPrintType;

/**
 * 蓝牙打印类型事件
 */
public class BluetoothPrintResultNotifyEvent {

	private final BtPrintType type;

	private final boolean enabled;

	private final String name;

	/**
	 * This two-argument form leaves name null, so callers of getName must handle null whenever
	 * this constructor was used.
	 */
	public BluetoothPrintResultNotifyEvent(BtPrintType type, boolean enabled) {
		super();
		this.type = type;
		this.enabled = enabled;
		this.name = null;
	}

	public String getName() {
		return name;
	}

	public BtPrintType getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public BluetoothPrintResultNotifyEvent(BtPrintType type, boolean enabled, String name) {
		super();
		this.type = type;
		this.enabled = enabled;
		this.name = name;
	}

}
