/*
 * Carries a list of Bluetooth print configs; the constructor keeps the list reference it is given,
 * so later changes made through that reference show through getConfigs.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.bt.BtPrintConfig;

import java.util.List;

/**
 * 打印配置列表事件
 */
public class CompleteBluetoothPrintListConfigEvent {

	private final List<BtPrintConfig> configs;

	public CompleteBluetoothPrintListConfigEvent(List<BtPrintConfig> configs) {
		super();
		this.configs = configs;
	}

	public List<BtPrintConfig> getConfigs() {
		return configs;
	}

}
