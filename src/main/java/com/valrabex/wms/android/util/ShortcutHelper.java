/*
 * Asks the launcher to pin a home-screen shortcut with the given icon, label and intent, and does
 * nothing where pinning is unsupported.
 */
package com.valrabex.wms.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

public class ShortcutHelper {

  public static void createShortcut(
      Context context, String shortcutId, String shortcutName, Bitmap icon, Intent intent) {
    if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
      return;
    }
    String uid;
    // Without an id the package name is used, so all such shortcuts share one id.
    if (!StringUtils.isNotEmpty(shortcutId)) {
      uid = context.getPackageName();
    } else {
      uid = shortcutId;
    }
    ShortcutInfoCompat.Builder shortcut = new ShortcutInfoCompat.Builder(context, uid);
    shortcut.setIcon(IconCompat.createWithBitmap(icon));
    shortcut.setShortLabel(shortcutName);
    shortcut.setLongLabel(shortcutName);
    shortcut.setIntent(intent);

    // No callback intent is passed, so the app is not told whether the user accepted the pin.
    ShortcutManagerCompat.requestPinShortcut(context, shortcut.build(), null);
  }
}
