/*
 * Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no public Maven repository serves.
 * It lets the app's code run: init only logs that the SDK was configured; nothing is sent.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init (stand-in), device type " + deviceType);
    }
}
