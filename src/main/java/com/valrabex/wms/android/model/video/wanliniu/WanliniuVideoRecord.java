/*
 * Bundles what a video recording request for one warehouse bill needs: the bill, the business time
 * window, the operation codes and the devices to record. All state is plain fields with getters
 * and setters and no checks.
 */
package com.valrabex.wms.android.model.video.wanliniu;

import com.valrabex.wms.android.model.video.BaseVideoRecord;

import java.util.Date;
import java.util.List;

public class WanliniuVideoRecord extends BaseVideoRecord {

    /**
     * Fixes the Java serialization version id so that changing the field layout does not change
     * it.
     */
    private static final long serialVersionUID = -2107986700585392028L;
    /**
         * 单据号
         */
        private String billId;
        /**
         * 业务结束时间
         */
        private Date bizEndTime;
        /**
         * 业务开始时间
         */
        private Date bizStartTime;
        /**
         * 业务类型
         */
        private int bizType;
        /**
         * 开启录制的视频设备id
         */
        private List<String> equipmentIds;
        /**
         * 子业务类型 即具体用户操作类型
         */
        private int subBizType;

        public String getBillId() {
            return billId;
        }

        public Date getBizEndTime() {
            return bizEndTime;
        }

        public Date getBizStartTime() {
            return bizStartTime;
        }

        /**
         * An unset record reports 0, which matches no VideoMonitorBizType code.
         */
        public int getBizType() {
            return bizType;
        }

        public List<String> getEquipmentIds() {
            return equipmentIds;
        }

        /**
         * Likewise 0 when unset, which matches no VideoMonitorBizSubType code, so
         * VideoMonitorBizSubType.getName(0) returns null.
         */
        public int getSubBizType() {
            return subBizType;
        }

        public void setBillId(String billId) {
            this.billId = billId;
        }

        public void setBizEndTime(Date bizEndTime) {
            this.bizEndTime = bizEndTime;
        }

        public void setBizStartTime(Date bizStartTime) {
            this.bizStartTime = bizStartTime;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        /**
         * The list is kept by reference, so edits to the caller's list after this call change the
         * record too.
         */
        public void setEquipmentIds(List<String> equipmentIds) {
            this.equipmentIds = equipmentIds;
        }

        public void setSubBizType(int subBizType) {
            this.subBizType = subBizType;
        }
}
