/*
 * Makes sure an app-private directory named cache exists at startup; init creates the single
 * instance once, and later calls do nothing.
 */
package com.valrabex.wms.android.module.core;

import android.content.Context;

import java.io.File;

public class DirCache {

    private final static String CACHE_DIR_NAME = "cache"; //缓存目录
    private static DirCache instance;

    private DirCache(Context context) {
        File filesDir = context.getDir(CACHE_DIR_NAME, Context.MODE_PRIVATE);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        filesDir.getAbsolutePath();
    }

    /**
     * Package-private and called from BaseApplication.initStorage; the instance is kept only so
     * that repeat calls do not redo the work.
     */
    static void init(Context context) {
        if (instance == null) {
            instance = new DirCache(context);
        }
    }

}
