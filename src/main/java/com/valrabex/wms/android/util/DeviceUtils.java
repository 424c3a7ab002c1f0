/*
 * Gathers device facts: brand and model, build characteristics, screen resolution and diagonal
 * size, and several tablet tests. isTabletDevice combines three independent signals (layout size
 * class, physical diagonal, build characteristic) by majority, while isTabletByMetrics
 * short-circuits on the layout class. compareVersion is a standalone segment-wise version
 * comparison.
 */
package com.valrabex.wms.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    /**
     * 比较两个版本号大小
     *
     * @param version1 版本号1
     * @param version2 版本号2
     * @return < 0表示版本号1更小，等于0表示版本号1和2相等，> 0表示版本号1更大
     */
    public static int compareVersion(String version1, String version2) {
        // Segments split on "." or "-", so "1.10.2-3" becomes 1, 10, 2, 3.
        String[] a = version1.split("[-.]");
        String[] b = version2.split("[-.]");
        int len = Math.min(a.length, b.length);
        int result = 0;
        for (int i = 0; i < len; i++) {
            // A longer segment counts as larger before characters are compared, so "10" beats "9";
            // equal-length segments compare lexically, which also orders non-numeric parts.
            result = a[i].length() - b[i].length();
            if (result != 0) {
                break;
            } else {
                result = a[i].compareTo(b[i]);
                if (result != 0) {
                    break;
                }
            }
        }
        if (result == 0) {
            // When all shared segments match, the version with more segments is greater: "1.2.0"
            // beats "1.2".
            result = a.length - b.length;
        }
        return result;
    }

    /**
     * 获取设备型号
     *
     * @return 设备型号，格式为品牌 型号
     */
    public static String getDeviceModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getBuildCharacteristics() {
        // "default" is the fallback passed to SystemPropertyUtils for the ro.build.characteristics
        // property.
        return SystemPropertyUtils.getProperty("ro.build.characteristics", "default");
    }

    /**
     * 获取屏幕分辨率
     *
     * @param context 应用程序上下文
     * @return 分辨率，格式为分辨率宽*分辨率高
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return screenWidth + "*" + screenHeight;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param context 应用程序上下文
     * @return 屏幕尺寸，单位为英寸，精确到个位
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels over physical dpi give inches per axis: 1080/400 and 1920/400 are 2.7 and 4.8,
        // whose hypotenuse of about 5.5 rounds to "6".
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return String.valueOf(Math.round(screenInches));
    }

    /**
     * 根据屏幕布局及屏幕尺寸判断设备是否为平板
     *
     * @param context 应用程序上下文
     * @return 是否为平板，true为平板，false为手机
     */
    public static boolean isTabletByMetrics(Context context) {
        // A large or xlarge size class returns true at once; otherwise the 7-inch diagonal
        // decides.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0;
    }

    /**
     * 根据屏幕布局判断设备屏幕是否较大
     */
    public static boolean hasLargeScreenLayout(Context context) {
        // Same size-class test, but a null context returns false.
        return context != null &&
                (context.getResources().getConfiguration().screenLayout &
                        Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTabletByDiagonal(Context context) {
        // Uses the default display's metrics from WindowManager; the diagonal math matches
        // getScreenSize but is compared against 7.0 unrounded.
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0;
    }

    public static boolean isTabletCharacteristic() {
        String buildCharacteristic = getBuildCharacteristics();
        // A null property reads as not a tablet; matching "tablet" ignores case.
        if (buildCharacteristic == null) {
            return false;
        } else {
            return buildCharacteristic.equalsIgnoreCase("tablet");
        }
    }

    /**
     * 综合判断设备是否为平板
     *
     * @return true = 是平板；false = 不是平板，是手机
     */
    public static boolean isTabletDevice(Context context) {
        int pointCount = 0;
        if (hasLargeScreenLayout(context)) {
            pointCount++;
        }
        if (isTabletByDiagonal(context)) {
            pointCount++;
        }
        if (isTabletCharacteristic()) {
            pointCount++;
        }

        // Two of three signals are needed: a large layout plus an 8-inch diagonal is a tablet even
        // when the characteristic is "default".
        return pointCount >= 2;
    }

}
