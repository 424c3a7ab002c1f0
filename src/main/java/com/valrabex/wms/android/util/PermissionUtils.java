/*
 * Finds which runtime permissions an activity still lacks and asks the system only for those.
 */
package com.valrabex.wms.android.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

  public static List<String> findDeniedPermissions(Activity act, List<String> permissions) {
    if (permissions == null || permissions.size() == 0) {
      return null;
    }

    List<String> deniedList = new ArrayList<>();
    for (String permission : permissions) {
      // Below API 23 permissions are granted at install time, so nothing is collected and the list
      // stays empty.
      if (Build.VERSION.SDK_INT >= 23) {
        if (act.checkSelfPermission(permission)
            != PackageManager.PERMISSION_GRANTED) {
          deniedList.add(permission);
        }
      }
    }
    return deniedList;
  }

  /**
   * Returns true when nothing needs asking, including null or empty input. False means a request
   * dialog was started, and the outcome arrives later in the activity's permission-result callback
   * with permCode.
   */
  public static boolean requestPermissions(Activity act, List<String> permissions, int permCode) {
    List<String> deniedList = PermissionUtils.findDeniedPermissions(act, permissions);
    if (deniedList != null && deniedList.size() > 0) {
      ActivityCompat.requestPermissions(
          act,
          deniedList.toArray(new String[deniedList.size()]),
          permCode);
      return false;
    } else {
      return true;
    }
  }
}
