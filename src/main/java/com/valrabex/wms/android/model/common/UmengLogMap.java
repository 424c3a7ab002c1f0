/*
 * Holds an event ID fixed at construction plus a map of string pairs. addEvent returns this so
 * calls can chain, a repeated key overwrites its earlier value, and getMap returns the internal
 * map itself rather than a copy.
 */
package com.valrabex.wms.android.model.common;

import java.util.HashMap;
import java.util.Map;

public class UmengLogMap {

    /**
     * 事件ID
     */
    private String eventId;

    /**
     * 事件map
     */
    private Map<String, String> eventMap = new HashMap<String, String>();

    public UmengLogMap(String eventId) {
        this.eventId = eventId;
    }

    public UmengLogMap addEvent(String eventKey, String eventValue){
        this.eventMap.put(eventKey, eventValue);
        return this;
    }

    public String getEventId(){
        return this.eventId;
    }

    public Map<String, String> getMap(){
        return this.eventMap;
    }

}
