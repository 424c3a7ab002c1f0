/*
 * Builds the settings for an examine step from three sources: a StoragePolicy, the type of
 * operation being run, and a locally stored voice preference. The constructor computes every flag
 * once and reuses the base class's produce-batch switch, and the getters expose the results. The
 * setters allow later overrides. With a null policy, every boolean except the voice flag is false,
 * and the batch verify mode falls back to manual selection.
 */
package com.valrabex.wms.android.model.policy;

import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ProduceBatchVerifyMode;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

public class ExaminePolicy extends BasePolicy {

	private int batchVerifyMode;// 批次校验方式
	private boolean enableAutoExamineGift;// 赠品自动验货
	private boolean enableReportLack; // 支持申报缺货
	private boolean enableSeedVoiceReport; // 支持播种语音播报
	private boolean verifyProduceBatch;// 是否校验生产批次

	public ExaminePolicy(StoragePolicy storagePolicy, UserProfile userProfile, int executeType) {
		super(storagePolicy, userProfile);
		this.enableReportLack = (storagePolicy != null && storagePolicy.getEnableExamineReportLack());
		this.enableAutoExamineGift = (storagePolicy != null && storagePolicy.getEnableAutoExamineGift());
		// Overrides the value set by the base class. Serial numbers count as enabled only when the
		// policy enables them and also names a non-empty input step.
		this.enableSn = (storagePolicy != null && storagePolicy.getEnableSn()
				&& StringUtils.isNotEmpty(storagePolicy.getInputSnStep()));
		// A null policy gives an empty string to split, so no execute type can match and batch
		// checking stays off.
		List<String> batchTypeList = StringUtils
				.splitByComma(storagePolicy != null ? storagePolicy.getVerifyProduceBatchType() : "");
		// executeType is compared as text against the configured entries. For example, executeType
		// 3 matches an entry "3", but checking turns on only if produce batches are also enabled.
		this.verifyProduceBatch = (enableProduceBatchSn && storagePolicy != null
				&& batchTypeList.contains(String.valueOf(executeType)));
		// Without a policy, the mode defaults to the key of manual selection.
		this.batchVerifyMode = (storagePolicy != null ? storagePolicy.getVerifyProduceBatchMode()
				: ProduceBatchVerifyMode.MANUAL_SELECT.key);
		// Read from the preference store rather than the storage policy, so it is set even when
		// storagePolicy is null.
		this.enableSeedVoiceReport = PreferenceStoreImpl.getInstance().isEnableVoiceReport();
	}

	public int getBatchVerifyMode() {
		return batchVerifyMode;
	}

	public boolean isEnableAutoExamineGift() {
		return enableAutoExamineGift;
	}

	public boolean isEnableReportLack() {
		return enableReportLack;
	}

	public boolean isEnableSeedVoiceReport() {
		return enableSeedVoiceReport;
	}

	public boolean isVerifyProduceBatch() {
		return verifyProduceBatch;
	}

	public void setBatchVerifyMode(int batchVerifyMode) {
		this.batchVerifyMode = batchVerifyMode;
	}

	public void setEnableAutoExamineGift(boolean enableAutoExamineGift) {
		this.enableAutoExamineGift = enableAutoExamineGift;
	}

	public void setEnableReportLack(boolean enableReportLack) {
		this.enableReportLack = enableReportLack;
	}

	public void setEnableSeedVoiceReport(boolean enableSeedVoiceReport) {
		this.enableSeedVoiceReport = enableSeedVoiceReport;
	}

	public void setVerifyProduceBatch(boolean verifyProduceBatch) {
		this.verifyProduceBatch = verifyProduceBatch;
	}
}
