/*
 * Describes one pick task within a wave: the task id, the wave's id and number, the container id
 * and code, the locator code, and the WavePickTaskDetail lines that belong to it. The detail list
 * is null until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class WavePickTask extends BaseModel {

  private static final long serialVersionUID = -2321955521253743796L;

  private String containerCode;

  private String containerId;

  private String locatorCode;

  private String taskId;

  private String waveId;

  private String waveNo;

  private List<WavePickTaskDetail> wavePickTaskDetails;

  public String getContainerCode() {
    return containerCode;
  }

  public String getContainerId() {
    return containerId;
  }

  public String getLocatorCode() {
    return locatorCode;
  }

  public String getTaskId() {
    return taskId;
  }

  public String getWaveId() {
    return waveId;
  }

  public String getWaveNo() {
    return waveNo;
  }

  public List<WavePickTaskDetail> getWavePickTaskDetails() {
    return wavePickTaskDetails;
  }

  public void setContainerCode(String containerCode) {
    this.containerCode = containerCode;
  }

  public void setContainerId(String containerId) {
    this.containerId = containerId;
  }

  public void setLocatorCode(String locatorCode) {
    this.locatorCode = locatorCode;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public void setWaveId(String waveId) {
    this.waveId = waveId;
  }

  public void setWaveNo(String waveNo) {
    this.waveNo = waveNo;
  }

  /**
   * Stores the caller's list reference without copying it. getWavePickTaskDetails returns that
   * same list, so changes made through either side are visible to every holder.
   */
  public void setWavePickTaskDetails(
      List<WavePickTaskDetail> wavePickTaskDetails) {
    this.wavePickTaskDetails = wavePickTaskDetails;
  }
}
