/*
 * Fans page events out to a set of video monitors, at most one per monitor type. The Builder
 * creates the manager and adds a monitor only for each type whose enable flag is true. After that,
 * every public method returns early when the map is empty, drops calls that lack a required id,
 * and otherwise calls the same method on each monitor. Start, end, scan and lookup times come from
 * now(), so all monitors in one call receive the same Date. Methods taking a type argument address
 * a single monitor and return null or false when that type was not added.
 */
package com.valrabex.wms.android.video.monitor;

import android.content.Context;
import android.view.View;

import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoMonitorManager {

    private final Context context;

    private final String pageId;

    /**
     * Keyed by the VideoMonitorType type value. The constructor creates it, so a manager built
     * with no monitors enabled normally has an empty map, not null.
     */
    private Map<Integer, VideoMonitor> monitors;

    /**
     * Only the WDZ and WLN types produce a monitor; any other value leaves the map untouched.
     * Calling it twice for one type replaces the first monitor, and the views are handed unchanged
     * to the monitor's constructor.
     */
    private void createMonitor(int type, View... views) {
        if (monitors == null) {
            monitors = new HashMap<>();
        }

        VideoMonitor monitor = null;
        if (type == VideoMonitorType.WDZ.type) {
            monitor = new WdzVideoMonitor(context, pageId, views);
        } else if (type == VideoMonitorType.WLN.type) {
            monitor = new WlnVideoMonitor(context, pageId, views);
        }
        if (monitor != null) {
            monitors.put(type, monitor);
        }
    }

    public VideoMonitorManager(Context context, String pageId) {
        this.context = context;
        this.pageId = pageId;

        monitors = new HashMap<>();
    }

    /**
     * The value from getCurrentServerTime is treated as epoch milliseconds and converted to a
     * Date, so every timestamp sent to monitors comes from that value.
     */
    private Date now() {
        long serverTimeOffset = SystemServiceImpl.getInstance().getCurrentServerTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(serverTimeOffset);
        return calendar.getTime();
    }

    /**
     * Requires a non-empty tradeId and operateContent; otherwise nothing is forwarded. All
     * monitors receive one shared Date, and WdzVideoMonitor leaves this call empty.
     */
    public void beginRecord(String tradeId, String operateContent, Date operateTime) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        if (StringUtils.isEmpty(operateContent)) {
            return;
        }

        // A non-null operateTime always wins over the computed time.
        Date now = now();
        if (operateTime != null) {
            now = operateTime;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.beginRecord(tradeId, operateContent, now);
        }
    }

    /**
     * Unlike beginRecord, this does not check operateContent, so beginRecordWithTrade can pass
     * null. It requires tradeId, goodsId and skuCode; if any is empty, nothing is recorded.
     */
    public void beginRecordDetailed(String operateContent, String tradeId, String goodsId,
                                    String skuCode, String batchCode, String produceDate, String expireDate,
                                    String sn, String appNo, String appQty, Date operateTime) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        if (StringUtils.isEmpty(goodsId)) {
            return;
        }
        if (StringUtils.isEmpty(skuCode)) {
            return;
        }

        // now() is computed even when operateTime is given, and its result is then discarded.
        Date now = now();
        if (operateTime != null) {
            now = operateTime;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.beginRecordDetailed(operateContent, tradeId, goodsId, skuCode, batchCode, produceDate, expireDate, sn, appNo, appQty, now);
        }
    }

    /**
     * Passes a null operate content; monitors must accept beginRecordDetailed without one.
     */
    public void beginRecordWithTrade(String tradeId, String goodsId,
                                    String skuCode, String batchCode, String produceDate, String expireDate,
                                    String sn, String appNo, String appQty, Date operateTime) {
        beginRecordDetailed(null, tradeId, goodsId, skuCode, batchCode, produceDate, expireDate, sn, appNo, appQty, operateTime);
    }

    /**
     * The list is passed on unchecked; WdzVideoMonitor skips a null or empty list and keeps only
     * records of its own record class.
     */
    public void loadRecords(List<BaseVideoBizRecord> sessionRecords) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.loadRecords(sessionRecords);
        }
    }

    public void start() {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.start();
        }
    }

    public void clearRecords() {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.clearRecords();
        }
    }

    public void removeRecord(String tradeId) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        if (StringUtils.isEmpty(tradeId)) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.removeRecord(tradeId);
        }
    }

    public void stop() {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.stop();
        }
    }

    /**
     * Monitors stay in the map after release. WdzVideoMonitor then reports itself disabled, so its
     * guarded methods become no-ops while later calls still reach it.
     */
    public void release() {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.release();
        }
    }

    /**
     * One Date is taken before the loops and shared by every monitor and trade pair. For trades
     * {A, B} and two monitors, this makes four setEndTime calls with the same time.
     * WdzVideoMonitor creates a record for an unknown trade rather than skipping it.
     */
    public void endTrades(Set<String> tradeIds) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        if (tradeIds == null || tradeIds.size() == 0) {
            return;
        }

        Date now = now();

        for (VideoMonitor monitor : monitors.values()) {
            for (String tradeId : tradeIds) {
                monitor.setEndTime(tradeId, now);
            }
        }
    }

    /**
     * Unlike cancelRecord and recordScan, this passes an empty or null tradeId straight to the
     * monitors.
     */
    public void endRecord(String tradeId) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        Date now = now();

        for (VideoMonitor monitor : monitors.values()) {
            monitor.setEndTime(tradeId, now);
        }
    }

    /**
     * Calls endTrade, not setEndTime, so no end time is stamped. WdzVideoMonitor's endTrade is
     * empty, so its records are left as they are.
     */
    public void cancelRecord(String tradeId) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        if (StringUtils.isEmpty(tradeId)) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.endTrade(tradeId);
        }
    }

    /**
     * tradeId, goodsId and skuCode are required. Without them the operation is dropped
     * silently.
     */
    public void recordOperation(String tradeId, String goodsId, String skuCode,
                                String batchCode, String produceDate, String expireDate,
                                String sn, String appNo, String appQty) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        if (StringUtils.isEmpty(tradeId)) {
            return;
        }
        if (StringUtils.isEmpty(goodsId)) {
            return;
        }
        if (StringUtils.isEmpty(skuCode)) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.recordOperation(tradeId, goodsId, skuCode, batchCode, produceDate, expireDate, sn, appNo, appQty);
        }
    }

    /**
     * Returns null when no monitor of this type was added. WdzVideoMonitor also returns null while
     * disabled, even if a locator is stored.
     */
    public Locator getLocator(int type) {
        if (monitors == null || monitors.size() == 0) {
            return null;
        }

        VideoMonitor monitor = monitors.get(type);
        if (monitor == null) {
            return null;
        }

        return monitor.getLocator();
    }

    /**
     * The current time is passed as the lookup time. WdzVideoMonitor ignores it, looks the record
     * up by tradeId alone and fills in the trade id on the record it returns.
     */
    public BaseVideoBizRecord getRecord(int type, String tradeId) {
        if (monitors == null || monitors.size() == 0) {
            return null;
        }

        Date now = now();

        // 获得指定的VideoMonitor对象
        if (monitors != null && monitors.size() > 0) {
            VideoMonitor monitor = monitors.get(type);
            if (monitor != null) {
                return monitor.getRecord(tradeId, now);
            }
        }

        return null;
    }

    public VideoMonitor getMonitor(int type) {
        if (monitors == null || monitors.size() == 0) {
            return null;
        }

        return monitors.get(type);
    }

    /**
     * Call this after the views handed to the Builder exist. WdzVideoMonitor uses the first view
     * as its visibility and click target and an optional second TextView for the locator code.
     */
    public void bindViews() {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        for (VideoMonitor monitor : monitors.values()) {
            monitor.bindViews();
        }
    }

    /**
     * False both when the type was never added and when that monitor reports itself disabled.
     */
    public boolean isMonitorEnabled(int type) {
        if (monitors == null || monitors.size() == 0) {
            return false;
        }

        VideoMonitor monitor = monitors.get(type);
        if (monitor == null) {
            return false;
        }

        return monitor.isEnabled();
    }

    /**
     * Mirrors endTrades but calls setStartTime. WdzVideoMonitor creates the record for a trade it
     * has not seen, so this call can add records there.
     */
    public void startTrades(Set<String> tradeIds) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        if (tradeIds == null || tradeIds.size() == 0) {
            return;
        }

        Date now = now();

        for (VideoMonitor monitor : monitors.values()) {
            for (String tradeId : tradeIds) {
                monitor.setStartTime(tradeId, now);
            }
        }
    }

    /**
     * Blank codes are dropped; WdzVideoMonitor leaves recordScan empty.
     */
    public void recordScan(String scannedCode) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        if (StringUtils.isEmpty(scannedCode)) {
            return;
        }

        Date now = now();

        for (VideoMonitor monitor : monitors.values()) {
            monitor.recordScan(scannedCode, now);
        }
    }

    /**
     * Unlike recordScan, this does not check tradeId, so a null id reaches the monitors. In
     * WdzVideoMonitor, a null id becomes a HashMap key of its own.
     */
    public void startRecord(String tradeId) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        Date now = now();

        for (VideoMonitor monitor : monitors.values()) {
            monitor.setStartTime(tradeId, now);
        }
    }

    /**
     * Only the monitor of the given type is changed. WdzVideoMonitor ignores the call while
     * disabled; otherwise it saves the locator for this page and refreshes its label.
     */
    public void setLocator(int type, Locator locator) {
        if (monitors == null || monitors.size() == 0) {
            return;
        }

        VideoMonitor monitor = monitors.get(type);
        if (monitor == null) {
            return;
        }

        monitor.setLocator(locator);
    }

    /**
     * The constructor creates the manager, so build never sees null. Each with call adds a monitor
     * only when enable is true: withWdzMonitor(false) followed by withWlnMonitor(true, v) yields a
     * manager whose map holds just the WLN monitor.
     */
    public static class Builder {

        private final VideoMonitorManager manager;

        public Builder(Context context, String pageId) {
            manager = new VideoMonitorManager(context, pageId);
        }

        public Builder withWdzMonitor(boolean enable, View...views) {
            if (enable) {
                manager.createMonitor(VideoMonitorType.WDZ.type, views);
            }
            return this;
        }

        public Builder withWlnMonitor(boolean enable, View...views) {
            if (enable) {
                manager.createMonitor(VideoMonitorType.WLN.type, views);
            }
            return this;
        }

        public VideoMonitorManager build() {
            if (manager == null) {
                throw new RuntimeException("未初始化视频监控记录管理器!");
            } else {
                return manager;
            }
        }
    }
}
