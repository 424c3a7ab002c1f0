/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no public Maven repository serves.
 * It lets the app's code run: enable/disable switch a local flag, register hands out a device
 * token made once on this device and kept in the app's preferences, and the message service class
 * is recorded. No push server is reached; deliver, which the start runner's push step calls in the
 * push server's place, hands a message to the service as the SDK does.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

    private static final String PREFS = "umeng_push_standin";

    private static PushAgent instance;

    private final Context context;

    private boolean enabled = true;

    private Class<? extends UmengMessageService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public void setPushIntentServiceClass(Class<? extends UmengMessageService> serviceClass) {
        this.pushIntentServiceClass = serviceClass;
    }

    /**
     * A message from the push server: while push is enabled, starts the registered service with
     * the message JSON in the extra "body". Returns whether it was handed over.
     */
    public boolean deliver(String message) {
        if (!enabled || pushIntentServiceClass == null) {
            return false;
        }
        context.startService(new Intent(context, pushIntentServiceClass).putExtra("body", message));
        return true;
    }
}
