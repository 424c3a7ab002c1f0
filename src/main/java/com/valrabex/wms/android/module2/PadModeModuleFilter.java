package com.valrabex.wms.android.module2;

import android.content.Context;

import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.service2.AppPreferences;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;

import java.util.List;

/**
 * 平板功能模块过滤器，根据是否需要启用平板模式过滤模块
 */
public class PadModeModuleFilter implements ModuleFilter {

  private AppPreferences settings;
  private UserProfile profile;

  public PadModeModuleFilter(Context context, UserProfile profile) {
    context.getApplicationContext();
    this.profile = profile;
    this.settings = PreferenceStoreImpl.getInstance();
  }

  @Override
  public List<String> filterModules(List<String> modules) {
    // Acts only while pad mode is on and pad toggling is enabled. The given list is changed in
    // place to hold just SEED_PICK if it was present, and nothing otherwise. A null or empty list
    // comes back unchanged.
    final boolean shouldFilter = profile != null && profile.getEnableTogglePadMode() && settings.isEnablePadMode();
    if (shouldFilter && modules != null && modules.size() > 0) {
      if (modules.contains(ModuleType.SEED_PICK.name())) {
        modules.clear();
        modules.add(ModuleType.SEED_PICK.name());
      } else {
        modules.clear();
      }
    }
    return modules;
  }
}
