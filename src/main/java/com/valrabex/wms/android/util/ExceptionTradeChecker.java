package com.valrabex.wms.android.util;

import android.content.Context;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.common.ModuleType;
import com.valrabex.wms.android.model.sys.Module;
import com.valrabex.wms.android.model.trade.ExceptionTrade;
import com.valrabex.wms.android.model.trade.OutProcessLimitType;
import com.valrabex.wms.android.model.trade.OutProcessViewRange;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.model.trade.Wave;
import com.valrabex.wms.android.service2.AppPreferences;
import com.valrabex.wms.android.service2.PreferenceStoreImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExceptionTradeChecker {

  /**
   * Both bill number and message are required; if either is empty nothing is reported, even when a
   * rule was broken.
   */
  private static ExceptionTrade buildExceptionTrade(String tradeNo, String msg) {
    if (StringUtils.isEmpty(tradeNo)
        || StringUtils.isEmpty(msg)) {
      return null;
    }

    ExceptionTrade trade = new ExceptionTrade();
    trade.setTradeNo(tradeNo);
    trade.setMsg(msg);
    return trade;
  }

  private static AppPreferences getService() {
    return PreferenceStoreImpl.getInstance();
  }

  /**
   * Returns the distinct display names in the order of moduleList, each wrapped in 【】 and joined
   * with "/", e.g. codes A, B, A give "【name A】/【name B】". Codes with no definition, no string
   * resource or empty text are dropped, and null means nothing usable was left.
   */
  private static String buildModuleNames(Context context, List<String> moduleList) {
    if (context == null || moduleList == null || moduleList.size() == 0) {
      return null;
    }

    List<Module> moduleDefines = getService().getModules(moduleList);
    if (moduleDefines == null || moduleDefines.size() == 0) {
      return null;
    }
    // 定义缓存列表，将模块编码对应一个模块
    Map<String, Module> moduleCache = new HashMap<>();
    // Indexing the definitions by code gives a direct lookup for each listed code; a later
    // definition with the same code replaces an earlier one.
    for (Module m : moduleDefines) {
      String code = m.getCode();
      if (StringUtils.isEmpty(code)) {
        continue;
      }
      moduleCache.put(code, m);
    }
    // 定义结果集合
    List<String> moduleNames = new ArrayList<>();
    for (String code : moduleList) {
      if (StringUtils.isEmpty(code)) {
        continue;
      }
      Module m = moduleCache.get(code);
      if (m == null) {
        continue;
      }
      // The module's name field is used as a string resource name; -1 comes back only when that
      // name is empty.
      int resourceId = ModuleResourceUtil.getStringId(context, m.getName());
      if (resourceId == -1) {
        continue;
      }
      String moduleName = context.getString(resourceId);
      if (StringUtils.isEmpty(moduleName)) {
        continue;
      }
      String text = "【" + moduleName + "】";
      if (moduleNames.contains(text)) {
        continue;
      }
      moduleNames.add(text);
    }

    if (moduleNames.size() == 0) {
      return null;
    } else {
      // 用分隔符将名称拼接在一起
      return StringUtils.joinList("/", moduleNames);
    }
  }

  private static String wrapName(String name) {
    if (StringUtils.isEmpty(name)) {
      return null;
    }
    return "【" + name + "】";
  }

  private static ExceptionTrade buildViewRangeTrade(
      Context context, boolean isOut, ModuleType current, OutProcessViewRange range) {
    if (context == null || current == null || range == null) {
      return null;
    }

    // When isOut is true the range check is skipped entirely and no exception is produced.
    if (isOut) {
      return null;
    }

    String currentCode = current.name();
    String text = null;
    String billNo = range.getBillCode();

    int limitType = range.getLimitType();
    String policyName = range.getWavePolicyName();
    List<String> moduleList = range.getViewCodeList();
    // ENABLED_ONLY works as an allow-list: an empty list, or one without the current view code,
    // blocks processing.
    if (OutProcessLimitType.ENABLED_ONLY.key == limitType) {
      // 按照指定视图列表做限制，但视图列表为空，或者视图列表中不存在当前视图，均视为无法操作
      if (moduleList == null || moduleList.size() == 0) {
        // 设置为只允许{}相关视图处理，但未设置任何有效视图
        text = context.getString(R.string.str_exception_for_enabled_but_no_choose, wrapName(policyName));
      } else if (!moduleList.contains(currentCode)) {
        String modulesName = buildModuleNames(context, moduleList);
        // 设置为只允许{}相关视图出库，而当前视图不在其列表内
        text = context.getString(R.string.str_exception_for_enabled_but_not_match, wrapName(policyName), modulesName);
      }
    } else if (OutProcessLimitType.DISABLED.key == limitType) {
      // DISABLED works as a deny-list: only a list containing the current view code blocks it, and
      // any other limit type never produces a message.
      if (moduleList != null && moduleList.size() > 0 && moduleList.contains(currentCode)) {
        String modulesName = buildModuleNames(context, moduleList);
        // 禁止{}相关视图出库，而当前视图在限制列表内
        text = context.getString(R.string.str_exception_for_disabled_but_match, wrapName(policyName), modulesName);
      }
    }
    if (StringUtils.isEmpty(text)) {
      return null;
    }
    return ExceptionTradeChecker.buildExceptionTrade(billNo, text);
  }

  public static ExceptionTrade fromPickTodo(Context context, boolean isOut, ModuleType current, PickTodo pickTodo) {
    OutProcessViewRange range = pickTodo != null ? pickTodo.getRange() : null;
    return ExceptionTradeChecker.buildViewRangeTrade(context, isOut, current, range);
  }

  public static ExceptionTrade fromTrade(Context context, boolean isOut, ModuleType current, Trade trade) {
    OutProcessViewRange range = trade != null ? trade.getRange() : null;
    return ExceptionTradeChecker.buildViewRangeTrade(context, isOut, current, range);
  }

  public static ExceptionTrade fromWave(Context context, boolean isOut, ModuleType current, Wave wave) {
    OutProcessViewRange range = wave != null ? wave.getRange() : null;
    return ExceptionTradeChecker.buildViewRangeTrade(context, isOut, current, range);
  }
}
