/*
 * Stores app session and device settings in one private SharedPreferences file behind a
 * process-wide singleton, and initialize must run before getInstance is used. Every accessor reads
 * or writes a fixed string key, and every write goes through its own edit().apply(). That call
 * updates the in-memory value at once and writes to disk in the background. Scalar settings each
 * use one key, while per-item settings build composite keys from a prefix, an id or type, and a
 * field name. The matching load methods return null unless all the needed parts are present, and
 * missing keys fall back to different defaults per method: empty string, null, false, 0, -1 or a
 * fixed number.
 */
package com.valrabex.wms.android.db.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;

import com.valrabex.wms.android.util.AppInfo;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.Customization;
import com.valrabex.wms.android.model.sys.SystemConfig;

/**
 * 配置文件缓存
 */
public class PreferenceStore {

  /**
   * Set by the first initialize call and shared by all callers; getInstance throws until then.
   */
  private static PreferenceStore instance;
  private final SharedPreferences sharedPreferences;

  /**
   * MODE_PRIVATE keeps the preferences file readable only by this app.
   */
  private PreferenceStore(Context context, String fileName) {
    sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
  }

  /**
   * 初始化
   */
  public static void initialize(Context context, String fileName) {
    // Only the first call creates the store, so a later call with another fileName keeps using the
    // first file.
    if (instance == null) {
      instance = new PreferenceStore(context, fileName);
    }
    // These two writes run on every call, not just the first. The stored app version is refreshed
    // from the installed package, and the login flag is reset, so isLogin reports false after each
    // initialize until setLogin(true) is called.
    instance.setAppVersion(AppInfo.getVersionCode(context));
    instance.setLogin(false);
  }

  /**
   * 获取缓存实例
   *
   * @return 缓存实例
   */
  public static PreferenceStore getInstance() {
    if (instance != null) {
      return instance;
    } else {
      // Any access before initialize fails here, including the construction of OwnerRepository,
      // which calls getInstance in its constructor.
      throw new RuntimeException("Cache未初始化!");
    }
  }

  /**
   * 用户是否已经登录
   */
  public boolean isLogin() {
    return sharedPreferences.getBoolean("isLogin", false);
  }

  /**
   * 设置用户登录
   *
   * @param isLogin 是否登录
   */
  public void setLogin(boolean isLogin) {
    sharedPreferences.edit().putBoolean("isLogin", isLogin).apply();
  }

  /**
   * 是否切换过平板模式
   */
  public boolean isTogglePadMode() {
    return sharedPreferences.getBoolean("isTogglePadMode", false);
  }

  public void setTogglePadMode(boolean tog) {
    sharedPreferences.edit().putBoolean("isTogglePadMode", tog).apply();
  }

  /**
   * 获取API服务地址
   */
  public String getApiHost() {
    // Returns an empty string rather than null when no host has been saved.
    return sharedPreferences.getString("apiHost", "");
  }

  /**
   * 设置API服务地址
   *
   * @param apiHost API服务地址
   */
  public void setApiHost(String apiHost) {
    sharedPreferences.edit().putString("apiHost", apiHost).apply();
  }

  /**
   * 获取登录用户id
   */
  public String getLoginUserId() {
    return sharedPreferences.getString("loginUserId", "");
  }

  /**
   * 设置登录用户id
   */
  public void setLoginUserId(String userId) {
    sharedPreferences.edit().putString("loginUserId", userId).apply();
  }

  /**
   * 获取登录用户账号ID
   */
  public String getLoginAccountId() {
    return sharedPreferences.getString("loginAccountID", "");
  }

  /**
   * 设置登录用户账号ID
   */
  public void setLoginAccountId(String loginAccountID) {
    sharedPreferences.edit().putString("loginAccountID", loginAccountID).apply();
  }


  /**
   * 获取登录凭证
   */
  public String getLoginUserToken() {
    return sharedPreferences.getString("loginUserToken", "");
  }

  /**
   * 设置登录凭证
   */
  public void setLoginUserToken(String loginUserToken) {
    sharedPreferences.edit().putString("loginUserToken", loginUserToken).apply();
  }

  /**
   * 获取登录公司id
   */
  public String getLoginCompanyId() {
    return sharedPreferences.getString("loginCompanyId", "");
  }

  /**
   * 设置登录公司id
   */
  public void setLoginCompanyId(String loginCompanyId) {
    sharedPreferences.edit().putString("loginCompanyId", loginCompanyId).apply();
  }

  /**
   * 获取登录公司版本
   */
  public int getLoginCompanyVersion() {
    // -1 marks that no company version has been stored yet.
    return sharedPreferences.getInt("loginCompanyVersion", -1);
  }

  /**
   * 设置登录公司版本
   */
  public void setLoginCompanyVersion(int loginCompanyVersion) {
    sharedPreferences.edit().putInt("loginCompanyVersion", loginCompanyVersion).apply();
  }

  /**
   * 获取当前服务器时间与本机时间的时间差
   */
  public long getServerTimeOffset() {
    // Defaults to 0 when no offset has been recorded.
    return sharedPreferences.getLong("serverTimeOffset", 0);
  }

  /**
   * 设置当前服务器时间与本机时间的时间差
   */
  public void setServerTimeOffset(long serverTimeOffset) {
    sharedPreferences.edit().putLong("serverTimeOffset", serverTimeOffset).apply();
  }

  /**
   * 获取登录库id
   */
  public String getLoginStorageId() {
    return sharedPreferences.getString("loginStorageId", "");
  }

  /**
   * 设置登录库id
   */
  public void setLoginStorageId(String loginStorageId) {
    sharedPreferences.edit().putString("loginStorageId", loginStorageId).apply();
  }

  /**
   * 获取登录用户的工作模块缓存
   */
  public String getModuleList() {
    // Unlike the id getters, this returns null rather than an empty string when nothing is cached,
    // so callers can tell an absent list from a stored one.
    return sharedPreferences.getString("moduleList", null);
  }

  /**
   * 设置登录用户的工作模块缓存
   *
   * @param json 模块集合json
   */
  public void setModuleList(String json) {
    sharedPreferences.edit().putString("moduleList", json).apply();
  }

  /**
   * 获取登录用户收藏的工作模块缓存
   */
  public String getFavModuleList() {
    return sharedPreferences.getString("favModuleList", null);
  }

  /**
   * 设置登录用户收藏的工作模块缓存
   *
   * @param json 模块集合json
   */
  public void setFavModuleList(String json) {
    sharedPreferences.edit().putString("favModuleList", json).apply();
  }

  /**
   * 获取最新的App版本名
   */
  public String getNewVersionName() {
    // Null when no newer version name has been saved.
    return sharedPreferences.getString("newVersionName", null);
  }

  /**
   * 设置最新的App版本名
   *
   * @param versionName 最新的App版本名
   */
  public void setNewVersionName(String versionName) {
    sharedPreferences.edit().putString("newVersionName", versionName).apply();
  }

  /**
   * 获取上次重启之前的App版本名
   */
  public String getLastAppVersionName() {
    return sharedPreferences.getString("lastAppVersionName", null);
  }

  /**
   * 设置上次重启之前的App版本名
   *
   * @param versionName 上次重启之前的App版本名
   */
  public void setLastAppVersionName(String versionName) {
    sharedPreferences.edit().putString("lastAppVersionName", versionName).apply();
  }

  /**
   * 设置当前App版本号
   *
   * @param version 当前App版本号
   */
  public void setAppVersion(int version) {
    sharedPreferences.edit().putInt("appVersion", version).apply();
  }

  /**
   * 获取局部构型悬浮按钮坐标
   *
   * @param id 功能id
   */
  public Rect getFloatingViewRect(String id) {
    // Each coordinate lives under its own key "floatingViewRect_<id>_<side>", so for id "scan" the
    // left edge is read from "floatingViewRect_scan_left". -1 is the default for a missing key.
    int left =
        sharedPreferences.getInt("floatingViewRect_" + id + "_" + "left", -1);
    int top = sharedPreferences.getInt("floatingViewRect_" + id + "_" + "top", -1);
    int right =
        sharedPreferences.getInt("floatingViewRect_" + id + "_" + "right", -1);
    int bottom =
        sharedPreferences.getInt("floatingViewRect_" + id + "_" + "bottom", -1);
    // If any one of the four coordinates is missing, the method returns null rather than a partial
    // Rect. A side that was saved as -1 cannot be told apart from a missing one, so such a rect
    // also reads back as null.
    if (left == -1 || top == -1 || right == -1 || bottom == -1) {
      return null;
    } else {
      return new Rect(left, top, right, bottom);
    }
  }

  /**
   * 保存局部构型悬浮按钮坐标
   *
   * @param id   功能id
   * @param rect 坐标
   */
  public void saveFloatingViewRect(String id, Rect rect) {
    // The rect must be non-null because its fields are read directly. The four sides are written
    // by four separate apply calls instead of one shared editor.
    sharedPreferences.edit().putInt("floatingViewRect_" + id + "_" + "left",
        rect.left).apply();
    sharedPreferences.edit().putInt("floatingViewRect_" + id + "_" + "top",
        rect.top).apply();
    sharedPreferences.edit().putInt("floatingViewRect_" + id + "_" + "right",
        rect.right).apply();
    sharedPreferences.edit().putInt("floatingViewRect_" + id + "_" + "bottom",
        rect.bottom).apply();
  }

  /**
   * 清理局部构型悬浮按钮坐标
   *
   * @param id 功能id
   */
  public void clearFloatingViewRect(String id) {
    // Removes the same four keys that saveFloatingViewRect writes, after which getFloatingViewRect
    // returns null for this id.
    if (sharedPreferences != null) {
      sharedPreferences.edit().remove("floatingViewRect_" + id + "_" + "left").apply();
      sharedPreferences.edit().remove("floatingViewRect_" + id + "_" + "top").apply();
      sharedPreferences.edit().remove("floatingViewRect_" + id + "_" + "right").apply();
      sharedPreferences.edit().remove("floatingViewRect_" + id + "_" + "bottom").apply();
    }
  }

  /**
   * 获取App上一次检查更新的时间
   *
   * @return 上一次检查更新的时间
   */
  public long getAppCheckUpdateTime() {
    // 0 when no update check has been recorded.
    return sharedPreferences.getLong("appCheckUpdateTime", 0);
  }

  /**
   * 设置App上一次检查更新的时间
   */
  public void setAppCheckUpdateTime(long appCheckUpdateTime) {
    sharedPreferences.edit().putLong("appCheckUpdateTime", appCheckUpdateTime).apply();
  }

  /**
   * 获取App上一次安装更新的时间
   *
   * @return 上一次安装更新的时间
   */
  public long getAppUpdateInstallTime() {
    // 0 when no update install has been recorded.
    return sharedPreferences.getLong("appUpdateInstallTime", 0);
  }

  /**
   * 设置App上一次安装更新的时间
   */
  public void setAppUpdateInstallTime(long appUpdateInstallTime) {
    sharedPreferences.edit().putLong("appUpdateInstallTime", appUpdateInstallTime).apply();
  }

  /**
   * 获取上一次登录的设备唯一ID
   *
   * @return 上一次登录的设备唯一ID
   */
  public String getDeviceToken() {
    // Null when no device id has been saved.
    return sharedPreferences.getString("deviceToken", null);
  }

  /**
   * 设置上一次登录的设备唯一ID
   */
  public void setDeviceToken(String deviceToken) {
    sharedPreferences.edit().putString("deviceToken", deviceToken).apply();
  }

  /**
   * 缓存的商品信息卡配置类型(GoodsCardConfigType)
   */
  public void setGoodsCardMode(int goodsCardMode) {
    sharedPreferences.edit().putInt("goodsCardMode", goodsCardMode).apply();
  }

  /**
   * 获取登录用户语言配置
   */
  public String getLocale() {
    // Falls back to "zh" when no locale has been saved.
    return sharedPreferences.getString("locale", "zh");
  }

  /**
   * 设置登录用户语言配置
   */
  public void setLocale(String locale) {
    // Null or empty input is replaced by "zh", so this setter never stores an empty locale and its
    // value matches getLocale's default.
    locale = StringUtils.isEmpty(locale) ? "zh" : locale;
    sharedPreferences.edit().putString("locale", locale).apply();
  }

  /**
   * 保存登录用户系统配置信息
   */
  public void setSysConfig(SystemConfig sysConfig) {
    // The whole config is serialized to JSON through JsonUtils and stored as a single string under
    // "sysConfig".
    String json = JsonUtils.toJson(sysConfig);
    sharedPreferences.edit().putString("sysConfig", json).apply();
  }

  /**
   * 保存批量拣货语音播报类型
   *
   * @param type 播报类型
   */
  public void setBatchPickVoiceReportType(int type) {
    sharedPreferences.edit().putInt("batchPickVoiceReportType", type).apply();
  }

  /**
   * 获取批量拣货语音播报类型
   *
   * @return 播报类型
   */
  public int getBatchPickVoiceReportType() {
    // 0 is returned when no type has been saved.
    return sharedPreferences.getInt("batchPickVoiceReportType", 0);
  }

  /**
   * 保存播种拣货语音播报类型
   *
   * @param type 播报类型
   */
  public void setSeedPickVoiceReportType(int type) {
    sharedPreferences.edit().putInt("seedPickVoiceReportType", type).apply();
  }

  /**
   * 获取播种拣货语音播报类型
   *
   * @return 播报类型
   */
  public int getSeedPickVoiceReportType() {
    return sharedPreferences.getInt("seedPickVoiceReportType", 0);
  }

  /**
   * 保存是否启用平板模式
   *
   * @param enable 是否启用
   */
  public void setEnablePadMode(boolean enable) {
    sharedPreferences.edit().putBoolean("enablePadMode", enable).apply();
  }

  /**
   * 获取是否启用平板模式
   *
   * @return 是否启用平板模式
   */
  public boolean isEnablePadMode() {
    return sharedPreferences.getBoolean("enablePadMode", false);
  }

  /**
   * 设置是否语音播报
   *
   * @param enable 是否语音播报
   */
  public void setEnableVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableVoiceReport", enable).apply();
  }

  /**
   * 获取是否语音播报
   *
   * @return 是否语音播报
   */
  public boolean isEnableVoiceReport() {
    return sharedPreferences.getBoolean("enableVoiceReport", false);
  }

  public void setVoiceReportSpeed(float value) {
    sharedPreferences.edit().putFloat("voiceReportSpeed", value).apply();
  }

  public float getVoiceReportSpeed() {
    // Defaults to a rate of 1.0 when unset.
    return sharedPreferences.getFloat("voiceReportSpeed", 1.0f);
  }

  public void setEnableBatchPickSkuVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableBatchPickSkuVoiceReport", enable).apply();
  }

  public boolean isEnableBatchPickSkuVoiceReport() {
    return sharedPreferences.getBoolean("enableBatchPickSkuVoiceReport", false);
  }

  public void setEnableBatchPickLocVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableBatchPickLocVoiceReport", enable).apply();
  }

  public boolean isEnableBatchPickLocVoiceReport() {
    return sharedPreferences.getBoolean("enableBatchPickLocVoiceReport", false);
  }

  public void setEnableSeedPickSkuVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableSeedPickSkuVoiceReport", enable).apply();
  }

  public boolean isEnableSeedPickSkuVoiceReport() {
    return sharedPreferences.getBoolean("enableSeedPickSkuVoiceReport", false);
  }

  public void setEnableSeedPickLocVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableSeedPickLocVoiceReport", enable).apply();
  }

  public boolean isEnableSeedPickLocVoiceReport() {
    return sharedPreferences.getBoolean("enableSeedPickLocVoiceReport", false);
  }

  public void setEnableSeedPickNumVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableSeedPickNumVoiceReport", enable).apply();
  }

  public boolean isEnableSeedPickNumVoiceReport() {
    return sharedPreferences.getBoolean("enableSeedPickNumVoiceReport", false);
  }

  public void setEnableCheckWeightVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableCheckWeightVoiceReport", enable).apply();
  }

  public boolean isEnableCheckWeightVoiceReport() {
    return sharedPreferences.getBoolean("enableCheckWeightVoiceReport", false);
  }

  public void setEnableStockOutDeliveryVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableStockOutDeliveryVoiceReport", enable).apply();
  }

  public boolean isEnableStockOutDeliveryVoiceReport() {
    return sharedPreferences.getBoolean("enableStockOutDeliveryVoiceReport", false);
  }

  public void setEnableDeliveryHandoverVoiceReport(boolean enable) {
    sharedPreferences.edit().putBoolean("enableDeliveryHandoverVoiceReport", enable).apply();
  }

  public boolean isEnableDeliveryHandoverVoiceReport() {
    return sharedPreferences.getBoolean("enableDeliveryHandoverVoiceReport", false);
  }

  public void setLatFontConfig(int latFontConfig) {
    sharedPreferences.edit().putInt("latFontConfig", latFontConfig).apply();
  }

  public int getLatFontConfig() {
    // Defaults to 2 when unset.
    return sharedPreferences.getInt("latFontConfig", 2);
  }

  public void setSysFontSize(float fontSize) {
    sharedPreferences.edit().putFloat("sysFontSize", fontSize).apply();
  }

  public float getSysFontSize() {
    // Defaults to a scale of 1 when unset.
    return sharedPreferences.getFloat("sysFontSize", 1F);
  }

  public BluetoothDevice getGlobalBluetoothDevice(int type) {
    // Keys follow "globalBluetoothDevice_<type>_name" and "..._address", one pair per device type,
    // so type 2 reads "globalBluetoothDevice_2_name".
    String name = sharedPreferences.getString("globalBluetoothDevice_" + type + "_name", null);
    String address = sharedPreferences.getString("globalBluetoothDevice_" + type + "_address", null);
    // A device is built only when both name and address are non-empty; otherwise the result is
    // null.
    if (StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(address)) {
      return new BluetoothDevice(name, address);
    } else {
      return null;
    }
  }

  public void saveGlobalBluetoothDevice(int type, BluetoothDevice bluetoothDevice) {
    // A null device yields null name and address, which the check below treats as incomplete.
    String name = bluetoothDevice != null ? bluetoothDevice.getName() : null;
    String address = bluetoothDevice != null ? bluetoothDevice.getAddress() : null;
    // When either name or address is null or empty, nothing is written and any device saved
    // earlier for this type stays in place. Unlike savePrinter, this method cannot clear a device.
    if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(address)) {
      sharedPreferences.edit().putString("globalBluetoothDevice_" + type + "_name", name).apply();
      sharedPreferences.edit().putString("globalBluetoothDevice_" + type + "_address", address).apply();
    }
  }

  public boolean isGlobalBluetoothDeviceEnabled(int type) {
    // The enabled flag is kept under its own key, apart from the name and address, so a device can
    // stay remembered while disabled. The flag defaults to false.
    return sharedPreferences.getBoolean("globalEnableBluetoothDevice_" + type, false);
  }

  public void setGlobalBluetoothDeviceEnabled(int type, boolean enabled) {
    sharedPreferences.edit().putBoolean("globalEnableBluetoothDevice_" + type, enabled).apply();
  }

  public String getName() {
    // Returns an empty string when no customization is stored or after saveCustomization(null);
    // getLogo and getSplash behave the same way.
    return sharedPreferences.getString("name", "");
  }

  public String getLogo() {
    return sharedPreferences.getString("logo", "");
  }

  public String getSplash() {
    return sharedPreferences.getString("splash", "");
  }

  public void saveCustomization(Customization customization) {
    // A non-null customization overwrites all three keys, and a null one removes them.
    if (customization != null) {
      sharedPreferences.edit().putString("name", customization.getName()).apply();
      sharedPreferences.edit().putString("logo", customization.getLogo()).apply();
      sharedPreferences.edit().putString("splash", customization.getSplash()).apply();
    } else {
      sharedPreferences.edit().remove("name").apply();
      sharedPreferences.edit().remove("logo").apply();
      sharedPreferences.edit().remove("splash").apply();
    }
  }

  public PrintTemplate loadTemplate(String shopId, int type) {
    // Keys combine the template slot type and the shop id, so type 1 with shop "S1" reads
    // "printTemplate_1_id_S1". A null shopId becomes the literal text "null" in the key through
    // string concatenation.
    String templateId = sharedPreferences.getString("printTemplate_" + type + "_id_" + shopId, null);
    String templateName = sharedPreferences.getString("printTemplate_" + type + "_name_" + shopId, null);
    // When no type has been stored, the key of CARGO_LABEL is used.
    int templateType = sharedPreferences.getInt("printTemplate_" + type + "_type_" + shopId, PrintTemplateType.CARGO_LABEL.key);
    // Id and name must both be non-empty for a template to be returned, and a stored type alone
    // never produces one.
    if (!StringUtils.isEmpty(templateId) && !StringUtils.isEmpty(templateName)) {
      PrintTemplate template = new PrintTemplate();
      template.setTemplateId(templateId);
      template.setTemplateName(templateName);
      template.setTemplateType(templateType);
      return template;
    } else {
      return null;
    }
  }

  public void saveTemplate(String shopId, int type, PrintTemplate template) {
    // A null template leaves id and name null, which makes the check below skip the write.
    String templateId = template != null ? template.getTemplateId() : null;
    String templateName = template != null ? template.getTemplateName() : null;
    int templateType = template != null ? template.getTemplateType() : PrintTemplateType.CARGO_LABEL.key;
    // Incomplete templates are ignored, so a template saved earlier for this shop and slot is
    // kept.
    if (!StringUtils.isEmpty(templateId) && !StringUtils.isEmpty(templateName)) {
      sharedPreferences.edit().putString("printTemplate_" + type + "_id_" + shopId, templateId).apply();
      sharedPreferences.edit().putString("printTemplate_" + type + "_name_" + shopId, templateName).apply();
      sharedPreferences.edit().putInt("printTemplate_" + type + "_type_" + shopId, templateType).apply();
    }
  }

  public BluetoothDevice loadPrinter(String shopId, int type) {
    // Uses the same key scheme as templates with the prefix "printPrinter_", for example
    // "printPrinter_1_name_S1".
    String name = sharedPreferences.getString("printPrinter_" + type + "_name_" + shopId, null);
    String address = sharedPreferences.getString("printPrinter_" + type + "_address_" + shopId, null);
    if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(address)) {
      return new BluetoothDevice(name, address);
    } else {
      return null;
    }
  }

  public void savePrinter(String shopId, int type, BluetoothDevice bluetoothDevice) {
    String name = bluetoothDevice != null ? bluetoothDevice.getName() : null;
    String address = bluetoothDevice != null ? bluetoothDevice.getAddress() : null;
    // These writes happen even for a null device. On SharedPreferences, putString with a null
    // value removes the key, so saving null clears the printer and loadPrinter then returns null.
    sharedPreferences.edit().putString("printPrinter_" + type + "_name_" + shopId, name).apply();
    sharedPreferences.edit().putString("printPrinter_" + type + "_address_" + shopId, address).apply();
  }

  public boolean isPrinterEnabled(String shopId, int type) {
    // The enable flag sits under an "_enable_" key beside the printer's name and address and
    // defaults to false.
    return sharedPreferences.getBoolean("printPrinter_" + type + "_enable_" + shopId, false);
  }

  public void setPrinterEnabled(String shopId, int type, boolean enable) {
    sharedPreferences.edit().putBoolean("printPrinter_" + type + "_enable_" + shopId, enable).apply();
  }

}
