/*
 * Looks up resource ids by name within this app's package. It returns -1 for an empty name;
 * otherwise it returns what Resources.getIdentifier reports, which is 0 when no resource matches.
 */
package com.valrabex.wms.android.util;

import android.content.Context;

public class ModuleResourceUtil {

  public static int getMipmapId(Context context, String name) {
    return getResourceId(context, name, "mipmap");
  }

  private static int getResourceId(Context context, String name, String type) {
    if (StringUtils.isEmpty(name) || StringUtils.isEmpty(type)) {
      return -1;
    }
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  public static int getStringId(Context context, String name) {
    return getResourceId(context, name, "string");
  }
}
