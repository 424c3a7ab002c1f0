/*
 * Pairs a list of source locator-tag ids with a list of target locator-tag ids in one model
 * object. The constructor sets both lists together, and the setters can replace either one on its
 * own.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * 货位标签配对关系
 */

public class LocatorTagPair extends BaseModel {

  private static final long serialVersionUID = -1103971305336542631L;

  /**
   * 来源货位标签Id列表
   */
  private List<String> sourceLocatorTagIdList;

  /**
   * 目标货位标签Id列表
   */
  private List<String> targetLocatorTagIdList;

  public LocatorTagPair(List<String> sourceLocatorTagIdList, List<String> targetLocatorTagIdList) {
    // Both lists are stored by reference, not copied, so later changes the caller makes are
    // visible through the getters. A null list stays null.
    this.sourceLocatorTagIdList = sourceLocatorTagIdList;
    this.targetLocatorTagIdList = targetLocatorTagIdList;
  }

  public List<String> getSourceLocatorTagIdList() {
    return sourceLocatorTagIdList;
  }

  public List<String> getTargetLocatorTagIdList() {
    return targetLocatorTagIdList;
  }

  public void setSourceLocatorTagIdList(List<String> sourceLocatorTagIdList) {
    this.sourceLocatorTagIdList = sourceLocatorTagIdList;
  }

  public void setTargetLocatorTagIdList(List<String> targetLocatorTagIdList) {
    this.targetLocatorTagIdList = targetLocatorTagIdList;
  }
}
