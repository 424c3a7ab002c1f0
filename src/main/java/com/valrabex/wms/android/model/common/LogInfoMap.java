/*
 * Fluent map builder. addMessage writes the "message" key, replacing any earlier value, and get
 * returns the live map, not a copy.
 */
package com.valrabex.wms.android.model.common;

import java.util.HashMap;
import java.util.Map;

public class LogInfoMap {
    private Map<String, String> logMap = new HashMap<>();

    public LogInfoMap addMessage(String message) {
        logMap.put("message", message);
        return this;
    }

    public Map<String, String> get() {
        return logMap;
    }
}
