/*
 * A process-wide singleton that sends analytics events to the MobclickAgent library and passes log
 * maps to reportPdaLog on the AppPreferences instance. init must run before getInstance, which
 * otherwise logs and throws. Events and posted logs are both dropped when the instance was created
 * with enabled set to false.
 */
package com.valrabex.wms.android.util;

import android.content.Context;
import android.util.Log;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.common.LogInfoMap;
import com.valrabex.wms.android.model.common.LogPerformanceMap;
import com.valrabex.wms.android.model.common.UmengLogMap;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsLogManager {

	private static volatile AnalyticsLogManager instance;
	private boolean enabled;
	private Context context;
	private com.valrabex.wms.android.service2.AppPreferences api;

	private AnalyticsLogManager(Context context, boolean enabled) {
		this.context = context;
		this.enabled = enabled;
		setupAnalytics();
	}

	/**
	 * The preferences object is fetched from PreferenceStoreImpl on the first post and reused
	 * after that.
	 */
	private com.valrabex.wms.android.service2.AppPreferences getApi() {
		if (api == null) {
			api = PreferenceStoreImpl.getInstance();
		}
		return api;
	}

	public static AnalyticsLogManager getInstance() {
		if (instance == null) {
			Log.e("com.valrabex.wms.android", "AnalyticsLogMgr未初始化!");
			throw new RuntimeException("AnalyticsLogMgr未初始化!");
		} else {
			return instance;
		}
	}

	/**
	 * Double-checked locking on the volatile field creates the instance only once. Later calls are
	 * ignored, so their context and enabled arguments have no effect.
	 */
	public static void init(Context context, boolean enabled) {
		if (instance == null) {
			synchronized (AnalyticsLogManager.class) {
				if (instance == null) {
					instance = new AnalyticsLogManager(context, enabled);
				}
			}
		}
	}

	private void setupAnalytics() {
		MobclickAgent.openActivityDurationTrack(false);
		// 180 * 1000 = 180000 ms, or three minutes, is passed to the library as the session
		// continuation interval.
		MobclickAgent.setSessionContinueMillis(180 * 1000);
	}

	/**
	 * 记录设备日志
	 */
	private void postLog(Map<String, String> map, String logClassify) {
		if (enabled) {
			// The callback ignores both success and error, so the result of a post never reaches
			// the caller.
			getApi().reportPdaLog(logClassify, map, new ResponseCallback<BaseResponse>(context) {
				@Override
				public void onError(int errorCode, String msg) {}

				@Override
				public void onSuccess(BaseResponse response) {}
			});
		}
	}

	public void logEvent(UmengLogMap map) {
		if (map != null && map.getMap() != null && enabled) {
			MobclickAgent.onEvent(context, map.getEventId(), map.getMap());
		}
	}

	public void logInfo(LogInfoMap infoMap) {
		if (infoMap != null && infoMap.get() != null) {
			postLog(infoMap.get(), "wms_pda");
		}
	}

	public void logPerformance(LogPerformanceMap performanceMap) {
		if (performanceMap != null && performanceMap.get() != null) {
			postLog(performanceMap.get(), "wms_performance");
		}
	}
}
