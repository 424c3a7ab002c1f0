/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no public Maven repository serves:
 * one push message, read from its JSON ({"body": {"title", "text", "custom"}, ...}).
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String title;

    public String text;

    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
        title = body.optString("title", null);
        text = body.optString("text", null);
        custom = body.optString("custom", null);
    }
}
