/*
 * Reads an Android system property by reflection and returns defaultValue when the lookup throws
 * or yields null or an empty string.
 */
package com.valrabex.wms.android.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * <pre>
 * 读取系统属性(android.os.SystemProperties, 非公开接口, 通过反射调用)
 * </pre>
 */
public class SystemPropertyUtils {

    /**
     * <pre>
     * 读取系统属性, 读取失败或属性为空时返回默认值
     * </pre>
     */
    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is null.
            Object value = get.invoke(null, key, defaultValue);
            // An empty string coming back from the property is swapped for defaultValue as well.
            return value != null && !"".equals(value) ? value.toString() : defaultValue;
        } catch (Exception e) {
            Log.e("com.valrabex.wms.android", "读取系统属性失败: " + key, e);
            return defaultValue;
        }
    }
}
