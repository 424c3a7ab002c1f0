/*
 * Receives Umeng push messages, builds a UMessage from the JSON in the body extra and reads its
 * custom field as a PushMessage. A message is dropped when the custom field is empty, when it
 * cannot be parsed, or when it has a version list that excludes the app's version name. Type 1
 * posts ReleaseTaskEvent with the message content when a session is logged in; other types are
 * ignored. Any exception is caught and logged.
 */
package com.valrabex.wms.android.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.service2.WmsApi;
import com.valrabex.wms.android.util.AppInfo;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.ReleaseTaskEvent;
import com.valrabex.wms.android.model.sys.PushMessage;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushService extends UmengMessageService {

    private WmsApi settingsCache;

    /**
     * The session store is fetched once and cached.
     */
    private WmsApi getSettings() {
        if (settingsCache == null) {
            settingsCache = SessionStore.getInstance();
        }
        return settingsCache;
    }

    private void notifyTradeUpdate(String orderIds) {
        // autoPrint holds the login state; nothing is posted while logged out or when the ids are
        // empty.
        boolean autoPrint = getSettings().isLogin();
        if (autoPrint && !StringUtils.isEmpty(orderIds)) {
            EventBus.getDefault().post(new ReleaseTaskEvent(orderIds));
        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            // A malformed body throws here and ends in the catch below.
            UMessage msg = new UMessage(new JSONObject(message));

            String logInfo = "message=" + message;
            String customInfo = "custom=" + msg.custom;
            String titleInfo = "title=" + msg.title;
            String textInfo = "text=" + msg.text;

            if (StringUtils.isEmpty(msg.custom)) {
                return;
            }
            // 解析客户端消息
            PushMessage pm = JsonUtils.parseJson(msg.custom, PushMessage.class);
            if (pm == null) {
                return;
            }
            // A missing or empty version list accepts every version; a list of only "2.1" drops
            // the message on an app whose version name is "2.0".
            List<String> versions = pm.getVersionList();
            if (versions != null && versions.size() > 0) {
                String version = AppInfo.getVersionName(this);
                if (!versions.contains(version)) {
                    return;
                }
            }

            switch (pm.getType()) {
                case 1: {
                    notifyTradeUpdate(pm.getContent());
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("PushService", "推送消息数据转换失败！", e);
        }
    }
}
