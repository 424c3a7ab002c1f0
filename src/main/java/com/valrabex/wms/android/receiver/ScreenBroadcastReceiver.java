package com.valrabex.wms.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrabex.wms.android.module.biz.security.SecurityActivity;
import com.valrabex.wms.android.module.core.AppManager;

/**
 * Locks the app while the screen was off: registered by the main frame for ACTION_SCREEN_OFF and
 * ACTION_USER_PRESENT. After the screen went off, the next unlock of the device opens the security
 * page in unlock mode (pattern page, type 4), unless that page is already open.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set when the screen goes off, cleared when the lock page is opened.
     */
    private boolean screenOff = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOff = true;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (!screenOff) {
                return;
            }
            screenOff = false;
            if (AppManager.getInstance().findActivity(SecurityActivity.class) != null) {
                return;
            }
            SecurityActivity.launch(context, 2, 4);
        }
    }
}
