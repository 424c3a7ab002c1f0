/*
 * Defines the contract for a page-level video monitor that is tied to a storage locator and keeps
 * business records keyed by trade id, with start and end times and recorded operations.
 * VideoMonitorManager holds one implementation per monitor type and forwards each call to it.
 * WdzVideoMonitor stores only start and end times and leaves the other recording calls empty.
 */
package com.valrabex.wms.android.video.monitor;

import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;

import java.util.Date;
import java.util.List;

public interface VideoMonitor {

    /**
     * 获取绑定的库位
     */
    Locator getLocator();

    /**
     * 释放记录器
     */
    void release();

    /**
     * VideoMonitorManager.start forwards to every monitor; WdzVideoMonitor does nothing here.
     */
    void start();

    /**
     * Counterpart of start; WdzVideoMonitor also leaves it empty.
     */
    void stop();

    /**
     * 加载已有的单据记录
     */
    void loadRecords(List<BaseVideoBizRecord> sessionRecords);

    /**
     * 移除指定单据记录
     */
    void removeRecord(String tradeId);

    /**
     * 清除全部单据记录
     */
    void clearRecords();

    /**
     * 记录单据开始时间
     */
    void setStartTime(String tradeId, Date timeObject);

    /**
     * Keeps a scanned code as the content of the operations that follow; a monitor that records
     * no operations ignores it.
     */
    void recordScan(String scannedCode, Date scanTime);

    /**
     * 记录单据结束时间
     */
    void setEndTime(String tradeId, Date timeObject);

    /**
     * 结束指定单据
     */
    void endTrade(String tradeId);

    /**
     * 记录业务操作
     */
    void recordOperation(String tradeId, String goodsId, String skuCode, String batchCode, String produceDate,
                         String expireDate, String sn, String appNo, String appQty);

    /**
     * 获取指定单据的业务记录
     */
    BaseVideoBizRecord getRecord(String tradeId, Date tradeTime);

    /**
     * 开始记录单据
     */
    void beginRecord(String tradeId, String operateContent, Date operateTime);

    /**
     * 开始记录带业务明细的单据
     */
    void beginRecordDetailed(String operateContent, String tradeId, String goodsId, String skuCode, String batchCode,
                             String produceDate, String expireDate, String sn, String appNo, String appQty, Date operateTime);

    /**
     * 绑定界面控件
     */
    void bindViews();

    /**
     * 设置库位
     */
    void setLocator(Locator locator);

    /**
     * 监拍是否开启
     */
    boolean isEnabled();
}
