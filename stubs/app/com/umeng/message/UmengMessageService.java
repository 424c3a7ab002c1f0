/*
 * Stand-in for the Umeng push SDK (com.umeng.message), which no public Maven repository serves.
 * The service that receives push messages: each intent it is started with is handed to onMessage
 * on its worker thread, the message JSON in the extra "body".
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            onMessage(this, intent);
        }
    }

    public abstract void onMessage(Context context, Intent intent);
}
