package com.valrabex.wms.android.util;

import android.content.Context;

import com.valrabex.wms.android.service2.SystemServiceImpl;

import java.io.File;

public class CustomizationPaths {
    /**
     * 获取本地保存的logo图片路径
     *
     * @return logo图片路径，未设置或文件不存在时为null
     */
    public static String getLogoPath(Context context) {
        // No logo path is returned while no logo URL is saved, even if the file is already on
        // disk.
        if (StringUtils.isEmpty(SystemServiceImpl.getInstance().getCustomizationLogo())) {
            return null;
        }
        String path = FileUtils.getLogoFilePath(context);
        if (!isExistingFile(path)) {
            return null;
        }
        return path;
    }

    /**
     * The app name saved with the customization, which the launcher shortcut shows.
     */
    public static String getCustomAppName(Context context) {
        return SystemServiceImpl.getInstance().getCustomizationName();
    }

    /**
     * 获取本地保存的启动页图片路径
     *
     * @return 启动页图片路径，未设置或文件不存在时为null
     */
    public static String getSplashPath(Context context) {
        // The splash path depends on a saved splash URL.
        if (StringUtils.isEmpty(SystemServiceImpl.getInstance().getCustomizationSplash())) {
            return null;
        }
        String path = FileUtils.getSplashFilePath(context);
        if (!isExistingFile(path)) {
            return null;
        }
        return path;
    }

    /**
     * An empty path counts as missing, so no File is built from it.
     */
    private static boolean isExistingFile(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).exists();
    }
}
