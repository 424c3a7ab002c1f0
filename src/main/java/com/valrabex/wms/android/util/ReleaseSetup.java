/*
 * Fetches the server time and stores its difference from the device clock in SystemServiceImpl.
 */
package com.valrabex.wms.android.util;

import android.content.Context;

import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.model.sys.GetServerTimeResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

public final class ReleaseSetup {

  private static void saveServerTimeOffset (long serverTime) {
    // The offset is positive when the server clock is ahead: a server time 5000 ms past the local
    // clock stores 5000.
    long offset = serverTime - System.currentTimeMillis();
    SystemServiceImpl.getInstance().setServerTimeOffset(offset);
  }

  // 同步服务器时间
  public static void syncServerTime (Context context) {
    SystemServiceImpl.getInstance()
        .loadServerTime(
            new ResponseCallback<GetServerTimeResponse>(context) {
              // Errors are ignored, so any previously stored offset stays in place.
              @Override
              public void onError (int code, String message) {}

              @Override
              public void onSuccess (GetServerTimeResponse data) {
                if (data != null) {
                  saveServerTimeOffset(data.getServerTime());
                }
              }
            });
  }
}
