/*
 * Response carrying muster details for a container wave: a locator id and code, a muster mode, a
 * storage area name, and a flag for when no wave task rule matched.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetContainerWaveMusterResponse extends BaseResponse {
	private static final long serialVersionUID = -815473956599567573L;

	/**
	 * locatorId and musterMode are boxed, so they can be null when unset, while
	 * noMatchWaveTaskRule is a primitive that defaults to false.
	 */
	private Long locatorId;
	private String locatorCode;
	private Integer musterMode;
	private String storageAreaName;
	private boolean noMatchWaveTaskRule;

	public String getLocatorCode() {
		return locatorCode;
	}

	public Long getLocatorId() {
		return locatorId;
	}

	public Integer getMusterMode() {
		return musterMode;
	}

	public boolean getNoMatchWaveTaskRule() {
		return noMatchWaveTaskRule;
	}

	public String getStorageAreaName() {
		return storageAreaName;
	}

	public void setLocatorCode(String locatorCode) {
		this.locatorCode = locatorCode;
	}

	public void setLocatorId(Long locatorId) {
		this.locatorId = locatorId;
	}

	public void setMusterMode(Integer musterMode) {
		this.musterMode = musterMode;
	}

	public void setNoMatchWaveTaskRule(boolean noMatchWaveTaskRule) {
		this.noMatchWaveTaskRule = noMatchWaveTaskRule;
	}

	public void setStorageAreaName(String storageAreaName) {
		this.storageAreaName = storageAreaName;
	}
}
