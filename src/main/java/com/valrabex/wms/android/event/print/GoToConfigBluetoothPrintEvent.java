/*
 * Immutable carrier pairing a Bluetooth print config with an integer index, both fixed at
 * construction; the index is stored without any range check.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.bt.BtPrintConfig;

/**
 * 打印配置索引事件
 */
public class GoToConfigBluetoothPrintEvent {

	private final BtPrintConfig config;

	private final int index;

	public GoToConfigBluetoothPrintEvent(BtPrintConfig config, int index) {
		super();
		this.config = config;
		this.index = index;
	}

	public BtPrintConfig getConfig() {
		return config;
	}

	public int getIndex() {
		return index;
	}

}
