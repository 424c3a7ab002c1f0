/*
 * Application entry point that sets up process-wide services once at startup. attachBaseContext
 * installs MultiDex before anything else runs. onCreate then calls initComponents, which in a
 * fixed sequence sets up preferences and the file cache, the local database, analytics with push
 * registration and logging, and then starts the system config load and the server time sync. The
 * config load reports back through a callback: on success the returned config is saved through the
 * lazily obtained SystemService, and errors are dropped.
 */
package com.valrabex.wms.android.module.core;

import android.app.Application;
import android.content.Context;

import com.valrabex.wms.android.model.sys.GetSystemConfigResponse;
import com.valrabex.wms.android.model.sys.SystemConfig;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.util.AccountUtils;
import com.valrabex.wms.android.util.AnalyticsLogManager;
import com.valrabex.wms.android.util.ReleaseSetup;
import com.umeng.commonsdk.UMConfigure;

/**
 * Application
 *
 */
public class BaseApplication extends Application {

    /**
     * Filled on first use by getConfigManager; the config loader and its success callback both use
     * it.
     */
    private SystemService configManager;

    /**
     * 应用系统配置
     */
    private void applySystemConfig(SystemConfig config) {
        // A success response that carries no config saves nothing.
        if (config == null) {
            return;
        }
        getConfigManager().saveSystemConfig(config);
    }

    /**
     * 获取配置管理器
     */
    private SystemService getConfigManager() {
        if (configManager == null) {
            configManager = SystemServiceImpl.getInstance();
        }
        return configManager;
    }

    /**
     * 初始化
     */
    private void initComponents() {
        // 占位
        initPlaceholder();
        // 初始化存储
        initStorage();
        // 初始化本地库
        initDatabase();
        // 初始化友盟
        initUmeng();
        // 初始化日志
        initLogging();
        // 初始化钩子
        initHook();
        // 加载配置
        loadSystemConfig();
        // 同步服务器时间
        syncServerTime();
    }

    /**
     * 初始化日志
     */
    private void initLogging() {
        AnalyticsLogManager.init(this, true);
    }

    /**
     * 初始化存储
     */
    private void initStorage() {
        // 偏好设置
        PreferenceStore.initialize(this, getPackageName());
        // 文件缓存
        DirCache.init(this);
    }

    /**
     * 初始化本地库
     */
    private void initDatabase() {
        UserConfigDao.init(this);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        AccountUtils.registerPush(this);
    }

    /**
     * 加载配置
     */
    private void loadSystemConfig() {
        // The callback is built with this Application as its context; onError is empty, so a
        // failed load applies nothing and is not retried here.
        getConfigManager().loadSystemConfig(new ResponseCallback<GetSystemConfigResponse>(this) {
            @Override
            public void onSuccess(GetSystemConfigResponse data) {
                applySystemConfig(data.getSystemConfig());
            }

            @Override
            public void onError(int errCode, String msg) {
            }

        });

    }

    /**
     * 初始化友盟
     */
    private void initUmeng() {
        // Push setup is nested here, so AccountUtils.registerPush always runs right after
        // UMConfigure.init.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        // 初始化推送
        initPush();
    }

    /**
     * 同步服务器时间
     */
    private void syncServerTime() {
        ReleaseSetup.syncServerTime(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded.
        super.attachBaseContext(base);
        // 突破方法数限制
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first; after it, initComponents performs the setup steps in its
        // fixed sequence.
        super.onCreate();
        // 初始化
        initComponents();

    }

    /**
     * 占位钩子
     */
    private void initPlaceholder() {
    }

    private void initHook() {
    }

}
