/*
 * Names the screen scenes a locator selector can serve: the main business flow with key 1 and
 * video monitoring with key 2.
 */
package com.valrabex.wms.android.model.storage;

/**
 * 描述：前端界面场景
 */
public enum LocatorSelectorScene {

    /**
     * 前端主要业务流程
     */
    BIZ_NORMAL(1),

    /**
     * 视频监控
     */
    BIZ_VIDEO_MONITOR(2);

    public final int key;

    LocatorSelectorScene(int key) {
        this.key = key;
    }
}
