/*
 * Abstract base for print protocol handlers: it keeps the connected device id, the last request
 * and a map of requests by id, while subclasses supply command names, URL building, request
 * serialization and response parsing. Incoming results enter through dispatchResult, which matches
 * the command string against the subclass's five command names and hands the JSON to the matching
 * abstract handler. An empty command instead posts a PrintFailedEvent with no details on the
 * default EventBus.
 */
package com.valrabex.wms.android.module.print.ws.handler;

import com.valrabex.wms.android.util.IdGenerator;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.print.PrintFailedEvent;
import com.valrabex.wms.android.model.print.ws.BasePrintRequest;
import com.valrabex.wms.android.model.print.ws.BasePrintResponse;
import com.valrabex.wms.android.model.print.ws.DoBatchPrintRequest;
import com.valrabex.wms.android.model.print.ws.DoPrintRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印业务处理器
 */
public abstract class WsPrintHandler {

	// 连接设备Id
	protected String deviceId;
	// 打印请求
	protected BasePrintRequest lastRequest;
	// 所有打印请求
	protected Map<String, BasePrintRequest> requests;

	/**
	 * 构建新打印请求Id
	 */
	protected static String newRequestId() {
		// Ids from here are meant as keys for addRequest, so their uniqueness rests on
		// IdGenerator.
		return IdGenerator.nextId();
	}

	/**
	 * 是否包含打印请求
	 */
	public boolean hasRequest(String requestId) {
		// The map is created only by the first addRequest, so null simply means no request was
		// ever stored and is treated as empty.
		if (requests == null) {
			return false;
		}
		return requests.containsKey(requestId);
	}

	/**
	 * 清除打印请求
	 */
	public void clearRequests() {
		if (requests == null) {
			return;
		}
		requests.clear();
	}

	/**
	 * 移除打印请求
	 *
	 * @param requestId 打印请求Id
	 */
	public void removeRequest(String requestId) {
		// Empty ids are ignored here just as addRequest refuses to store them, so no such entry
		// can exist.
		if (StringUtils.isEmpty(requestId)) {
			return;
		}
		if (requests == null) {
			return;
		}
		requests.remove(requestId);
	}

	/**
	 * 设置上一次打印请求
	 *
	 * @param lastRequest 上一次打印请求
	 */
	public void setLastRequest(BasePrintRequest lastRequest) {
		this.lastRequest = lastRequest;
	}

	/**
	 * 构建平台类型
	 *
	 * @param printPlat 平台类型
	 * @param task      业务数据
	 */
	public Map putPrintPlat(Integer printPlat, Map task) {
		// If either argument is null the map is returned untouched; otherwise the value is written
		// under the subclass's key into the caller's own map, which is then returned for chaining.
		if (task != null && printPlat != null) {
			task.put(getPrintPlatKey(), printPlat);
		}
		return task;
	}

	/**
	 * 设置连接设备Id
	 *
	 * @param deviceId 连接设备Id
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 添加打印请求
	 *
	 * @param requestId 打印请求Id
	 * @param request   打印请求
	 */
	public void addRequest(String requestId, BasePrintRequest request) {
		if (StringUtils.isEmpty(requestId)) {
			return;
		}
		if (request == null) {
			return;
		}
		// Lazy creation; a second call with the same id replaces the earlier request.
		if (requests == null) {
			requests = new HashMap<>();
		}
		requests.put(requestId, request);
	}

	/**
	 * 构建Key
	 *
	 * @param workbenchCode 工作台编码
	 * @param userId        用户Id
	 * @param sequence      序号
	 * @param printType     打印类型
	 * @param suffix        末尾固定值
	 */
	public String buildKey(String workbenchCode, String userId, String sequence, int printType, int suffix) {
		// Segments are joined with underscores, e.g. ("W1", "u7", "3", 2, 0) gives "W1_u7_3_2_0";
		// a null string part appears as "null".
		return workbenchCode + "_" + userId + "_" + sequence + "_" + printType + "_" + suffix;
	}

	/**
	 * 构建带唯一Id的Key
	 */
	public String buildNamedKey(String workbenchCode, String userId, String sequence, int printType, String uniqueId) {
		// Same layout as buildKey, but the last segment is a caller-supplied id instead of a
		// number.
		return workbenchCode + "_" + userId + "_" + sequence + "_" + printType + "_" + uniqueId;
	}

	/**
	 * 获取上次打印请求
	 */
	public BasePrintRequest getLastRequest() {
		return lastRequest;
	}

	/**
	 * 获取打印请求
	 *
	 * @param requestId 打印请求Id
	 */
	public BasePrintRequest getRequest(String requestId) {
		// Null both when no request has been stored yet and when the id is unknown.
		if (requests == null) {
			return null;
		}
		return requests.get(requestId);
	}

	/**
	 * 获取连接设备Id
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * 构建打印地址
	 *
	 * @param url  打印服务地址
	 * @param port 打印服务端口
	 */
	public abstract String buildUrl(String url, String port);

	/**
	 * 构建测试打印请求
	 *
	 * @param printPlat 平台类型
	 */
	public abstract BasePrintRequest buildTestRequest(int printPlat);

	/**
	 * 构建单任务打印请求
	 *
	 * @param requestId   请求Id
	 * @param task        打印任务
	 * @param configInfos 打印配置
	 */
	public abstract DoPrintRequest buildPrintRequest(String requestId, Map task, Map configInfos);

	/**
	 * 构建扫单打印请求
	 *
	 * @param requestId 请求Id
	 * @param tasks     打印任务
	 */
	public abstract DoBatchPrintRequest buildBatchRequest(String requestId, List tasks);

	/**
	 * 序列化打印请求
	 */
	public abstract String serializeRequest(BasePrintRequest request);

	/**
	 * 解析打印响应
	 *
	 * @param jsonData 打印响应Json数据
	 */
	public abstract BasePrintResponse parseResponse(String jsonData);

	/**
	 * 是否通知打印响应
	 */
	public abstract boolean isNotifyResponse(BasePrintResponse response);

	/**
	 * 触发打印响应事件
	 */
	public void dispatchResult(String cmd, String jsonData) {
		// Without a command the response cannot be routed, so only a failure event with null
		// fields is posted.
		if (StringUtils.isEmpty(cmd)) {
			EventBus.getDefault().post(new PrintFailedEvent(null, null));
			return;
		}
		// Checks run in this order and the first match wins; each command getter is dereferenced,
		// so it must not return null. A command matching none of the five is dropped without any
		// event.
		if (getTestPrintCmd().equalsIgnoreCase(cmd)) {
			handleTestPrintResponse(jsonData);
		} else if (getPrintCmd().equalsIgnoreCase(cmd)) {
			handlePrintResponse(jsonData);
		} else if (getBatchPrintCmd().equalsIgnoreCase(cmd)) {
			handleBatchPrintResponse(jsonData);
		} else if (getNotifyCmd().equalsIgnoreCase(cmd)) {
			handleNotifyResponse(jsonData);
		} else if (getNotifyBatchCmd().equalsIgnoreCase(cmd)) {
			handleNotifyBatchResponse(jsonData);
		}
	}

	/**
	 * 处理测试打印响应
	 */
	protected abstract void handleTestPrintResponse(String jsonData);

	/**
	 * 处理单任务打印响应
	 */
	protected abstract void handlePrintResponse(String jsonData);

	/**
	 * 处理扫单打印响应
	 */
	protected abstract void handleBatchPrintResponse(String jsonData);

	/**
	 * 处理打印通知响应
	 */
	protected abstract void handleNotifyResponse(String jsonData);

	/**
	 * 处理批量打印通知响应
	 */
	protected abstract void handleNotifyBatchResponse(String jsonData);

	/**
	 * 获取打印指令
	 */
	public abstract String getPrintCmd();

	/**
	 * 获取扫单打印指令
	 */
	public abstract String getBatchPrintCmd();

	/**
	 * 获取测试打印指令
	 */
	public abstract String getTestPrintCmd();

	/**
	 * 获取通知打印结果指令
	 */
	public abstract String getNotifyCmd();

	/**
	 * 获取批量通知打印结果指令
	 */
	public abstract String getNotifyBatchCmd();

	/**
	 * 获取平台类型键
	 */
	public abstract String getPrintPlatKey();

	/**
	 * 获取默认端口
	 */
	public abstract String getDefaultPort();

	/**
	 * 获取默认平台类型
	 */
	public abstract String getDefaultPlatType();
}
