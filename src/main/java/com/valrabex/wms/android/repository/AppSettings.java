package com.valrabex.wms.android.repository;

import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.model.user.GoodsCardSwitchValue;

/**
 * 应用设置：读取本地缓存的设置项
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
     * 是否使用商品信息卡样式：缓存的卡片模式（SessionStore.setGoodsCardConfig 保存）不是旧样式时为 true
     */
    public boolean isGoodsCardEnabled() {
        return PreferenceStore.getInstance().getGoodsCardMode() != GoodsCardSwitchValue.STYLE_OLD.key;
    }
}
