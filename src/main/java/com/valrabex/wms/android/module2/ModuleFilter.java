package com.valrabex.wms.android.module2;

import java.util.List;

/**
 * 功能模块过滤器
 */
public interface ModuleFilter {

  /**
   * 过滤功能模块信息
   *
   * @param modules 功能模块列表
   * @return 过滤后的功能模块列表。
   */
  List<String> filterModules(List<String> modules);
}
