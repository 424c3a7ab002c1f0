/*
 * Builds a string map for performance logging. Each add method writes one fixed key and returns
 * this, so calls chain, and get hands back the backing map itself. Repeating an add overwrites
 * that key. Epoch-millisecond times become local date-time strings, and counts and durations
 * become decimal text.
 */
package com.valrabex.wms.android.model.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LogPerformanceMap {
    private Map<String, String> logMap = new HashMap<>();
    /**
     * Uses the device's default locale and time zone. SimpleDateFormat is not thread-safe, and
     * this one instance is shared by addStartTime and addEndTime.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public LogPerformanceMap addComId(String comId) {
        logMap.put("comId", comId);
        return this;
    }

    public LogPerformanceMap addCount(int count) {
        // String.valueOf on an int does not throw, so the stored value is the decimal text, e.g.
        // 12 becomes "12".
        String countString = "";
        try {
            countString = String.valueOf(count);
        } catch (Exception e) {
        }
        logMap.put("count", countString);
        return this;
    }

    public LogPerformanceMap addEndTime(long endTime) {
        String formatEndTime = "";
        try {
            // The pattern drops milliseconds, so end times of 1500 and 1999 format to the same
            // string. If formatting fails, the empty string is stored.
            formatEndTime = mDateFormat.format(new Date(endTime));
        } catch (Exception e) {
        }
        logMap.put("endTime", formatEndTime);
        return this;
    }

    public LogPerformanceMap addLogType(String logType) {
        // HashMap accepts null values, so passing null stores null under the key instead of
        // leaving the key out.
        logMap.put("logType", logType);
        return this;
    }

    public LogPerformanceMap addRemark(String remark) {
        logMap.put("remark", remark);
        return this;
    }

    public LogPerformanceMap addStartTime(long startTime) {
        String formatStartTime = "";
        try {
            formatStartTime = mDateFormat.format(new Date(startTime));
        } catch (Exception e) {
        }
        logMap.put("startTime", formatStartTime);
        return this;
    }

    public LogPerformanceMap addStorageId(String storageId) {
        logMap.put("storageId", storageId);
        return this;
    }

    public LogPerformanceMap addTime(long time) {
        String timeString = "";
        try {
            timeString = String.valueOf(time);
        } catch (Exception e) {
        }
        logMap.put("time", timeString);
        return this;
    }

    /**
     * Returns the live map, so later add calls change a map that was already handed out.
     */
    public Map<String, String> get() {
        return logMap;
    }
}
