/*
 * Holds one Bluetooth printing setup: the target device, an on/off switch, the print type, a local
 * template, and template info obtained remotely. It is a plain bean with no logic, so the getters
 * and setters read and write the fields directly.
 */
package com.valrabex.wms.android.model.print.bt;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.sys.BluetoothDevice;

public class BtPrintConfig extends BaseModel {

	/**
	 * Fixed so that serialized instances stay compatible with this class's layout.
	 */
	private static final long serialVersionUID = -3272422469795302092L;

	// 蓝牙设备
	private BluetoothDevice device;
	// 是否启用打印
	private boolean enablePrint;

	private boolean isExpand;

	// 打印类型
	private BtPrintType printType;

	/**
	 * Reached through getRemotePrintTemplate and setRemotePrintTemplate, whose names differ from
	 * the field's name.
	 */
	private PrintTemplateInfo remoteTemplateInfo;

	private PrintTemplate template;

	public BluetoothDevice getDevice() {
		return device;
	}

	public BtPrintType getPrintType() {
		return printType;
	}

	public PrintTemplateInfo getRemotePrintTemplate() {
		return remoteTemplateInfo;
	}

	public PrintTemplate getTemplate() {
		return template;
	}

	public boolean isEnablePrint() {
		return enablePrint;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public void setEnablePrint(boolean enablePrint) {
		this.enablePrint = enablePrint;
	}

	/**
	 * setExpand writes the isExpand field, and isExpand() reads it back.
	 */
	public void setExpand(boolean expand) {
		isExpand = expand;
	}

	public void setPrintType(BtPrintType printType) {
		this.printType = printType;
	}

	public void setRemotePrintTemplate(PrintTemplateInfo printTemplate) {
		this.remoteTemplateInfo = printTemplate;
	}

	public void setTemplate(PrintTemplate template) {
		this.template = template;
	}
}
