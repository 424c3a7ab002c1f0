/*
 * Base for the app's background services: subclasses supply a name that the create and destroy
 * hooks log, and they start through one shared static helper.
 */
package com.valrabex.wms.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 应用内后台服务的基类：统一启动方式，并以 getServiceName 标识各服务（日志）
 */
public abstract class BaseService extends Service {

    /**
     * 服务名称
     */
    protected abstract String getServiceName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs inside super.onCreate, so the name is logged before the subclass's own onCreate
        // code.
        Log.d("BaseService", getServiceName() + " created");
    }

    @Override
    public void onDestroy() {
        Log.d("BaseService", getServiceName() + " destroyed");
        super.onDestroy();
    }

    /**
     * 启动服务
     *
     * @param context 上下文
     * @param intent  指向服务的 Intent
     */
    public static void startServiceCompat(Context context, Intent intent) {
        context.startService(intent);
    }
}
