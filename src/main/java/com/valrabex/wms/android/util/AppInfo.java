/*
 * Reads this app's own package metadata (version code, version name, label) through the
 * PackageManager, and picks a local IPv4 address from the network interfaces. Each lookup is
 * independent and static; failures are logged and turned into sentinel values instead of being
 * thrown.
 */
package com.valrabex.wms.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class AppInfo {
    public static int getVersionCode(Context context) {
        // Stays -1 when the package lookup fails, so callers can tell a failed read from a real
        // code.
        int versionCode = -1;
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Log.e("com.example.wms.android", "获取应用版本号失败！", e);
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        // An empty string is returned when the lookup fails.
        String versionName = "";
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.e("com.example.wms.android", "获取应用版本名称失败！", e);
        }
        return versionName;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label is a CharSequence; String.valueOf turns it into text.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enIp = intf.getInetAddresses();
                while (enIp.hasMoreElements()) {
                    InetAddress inetAddress = enIp.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Log.e("com.example.wms.android", "获取ip地址失败！", e);
        }
        // Empty when no address qualifies or the interface listing throws.
        return "";
    }
}
