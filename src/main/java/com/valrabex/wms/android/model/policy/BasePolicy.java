/*
 * Holds three feature switches read once from a StoragePolicy when the object is built; each one
 * falls back to false when no policy is given. Subclasses read and may overwrite these protected
 * fields in their own constructors. The setters let callers change a switch afterwards without
 * touching the StoragePolicy.
 */
package com.valrabex.wms.android.model.policy;

import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.UserProfile;

public class BasePolicy {

	protected boolean enableProcessMultiUnit; // 加工支持多单位
	protected boolean enableProduceBatchSn; // 启用生产批次
	protected boolean enableSn; // 启用序列号

	/**
	 * A null storagePolicy makes every flag false. enableProduceBatchSn is taken from the standard
	 * produce-batch setting of the policy.
	 */
	public BasePolicy(StoragePolicy storagePolicy, UserProfile userProfile) {
		this.enableProcessMultiUnit = (storagePolicy != null && storagePolicy.getEnableProcessMultiUnit());
		this.enableSn = (storagePolicy != null && storagePolicy.getEnableSn());
		this.enableProduceBatchSn = (storagePolicy != null && storagePolicy.getEnableStandardProduceBatchSn());
	}

	public boolean isEnableProcessMultiUnit() {
		return enableProcessMultiUnit;
	}

	public boolean isEnableProduceBatchSn() {
		return enableProduceBatchSn;
	}

	public boolean isEnableSn() {
		return enableSn;
	}

	public void setEnableProcessMultiUnit(boolean enableProcessMultiUnit) {
		this.enableProcessMultiUnit = enableProcessMultiUnit;
	}

	public void setEnableProduceBatchSn(boolean enableProduceBatchSn) {
		this.enableProduceBatchSn = enableProduceBatchSn;
	}

	public void setEnableSn(boolean enableSn) {
		this.enableSn = enableSn;
	}
}
