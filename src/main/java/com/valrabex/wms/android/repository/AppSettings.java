/*
 * Lazily created single instance that reads settings from the session store; the goods-card flag
 * is true whenever the session store returns a goods-card config.
 */
package com.valrabex.wms.android.repository;

import com.valrabex.wms.android.service2.SessionStore;

/**
 * 应用设置：读取本地保存的设置项
 */
public class AppSettings {

    private static AppSettings instance;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    /**
     * 是否以商品信息卡展示：当前用户在本仓库保存了商品信息卡配置时为 true
     */
    public boolean isGoodsCardEnabled() {
        return SessionStore.getInstance().getGoodsCardConfig() != null;
    }
}
