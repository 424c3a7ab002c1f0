/*
 * Tracks video monitoring for one PDA screen. initState decides from the storage policy and the
 * view name whether monitoring is on, restores that screen's saved locator, and fetches the IPC
 * devices for it. Bill records and their details are gathered in recordMap. A screen calls
 * bindViews to show or hide the monitor views. For each bill, setStartTime and setEndTime create
 * or update a record, recordScan stores one pending scan that recordOperation and endTrade turn
 * into details, and the beginRecord variants add details directly. getRecord then stamps types,
 * devices and missing times onto the record, and derives each detail's end time before returning
 * it.
 */
package com.valrabex.wms.android.video.monitor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.StorageStore;
import com.valrabex.wms.android.service2.StorageStoreImpl;
import com.valrabex.wms.android.service2.WmsApi;
import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.service2.VideoRecordApi;
import com.valrabex.wms.android.service2.VideoRecordApiImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorSelectorScene;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.VideoMonitorViewName;
import com.valrabex.wms.android.model.video.wln.GetEquipmentListResponse;
import com.valrabex.wms.android.model.video.wln.VideoEquipment;
import com.valrabex.wms.android.model.video.wln.VideoEquipmentType;
import com.valrabex.wms.android.model.video.wln.VideoMonitorBizSubType;
import com.valrabex.wms.android.model.video.wln.VideoMonitorBizType;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * WLN 视频监控管理器
 */
public class WlnVideoMonitor implements VideoMonitor {

    private Context context;
    private View[] views;// 0:左 1:右 2:库位 3:设备
    private String viewName;

    /**
     * Set once in initState and cleared by release; it gates getRecord, getLocator, loadRecords,
     * setLocator, setStartTime and setEndTime.
     */
    private boolean enabled;
    /**
     * Can be true only when enabled is true, so validateBeforeSubmit blocks nothing on a disabled
     * monitor.
     */
    private boolean forceUseLocator;
    private Locator locator;
    /**
     * Replaced by the asynchronous device fetch or cleared through setEquipments; it may be null.
     */
    private List<VideoEquipment> equipments;
    /**
     * Assigned only when monitoring is enabled, otherwise it stays 0; the same holds for
     * bizSubType.
     */
    private int bizType;
    private int bizSubType;

    private View leftView;
    private View rightView;
    private TextView locatorText;
    private TextView equipmentText;

    private StorageStore policyService;
    private WmsApi locatorService;
    private VideoRecordApi equipmentService;

    /**
     * Holds at most the single pending scan that recordScan puts in; stop empties it.
     */
    private List<WLNVideoBizDetailRecord> detailRecords;
    /**
     * Maps bill id to its record, is created on first use, and later calls for the same id reuse
     * the entry.
     */
    private Map<String, WLNVideoBizRecord> recordMap;

    /**
     * initServices has to run before initState, because initState reads the policy and session
     * stores those fields hold; views are only stored here and are bound later by bindViews.
     */
    public WlnVideoMonitor(Context context, String viewName, View... views) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        this.context = contextWeakReference.get();
        this.viewName = viewName;
        this.views = views;

        this.initServices();
        this.initState();
    }

    /**
     * Returns null instead of an empty list when there are no devices.
     */
    private List<String> getEquipmentIds() {
        List<String> equipmentIds = null;
        if (this.equipments != null && this.equipments.size() > 0) {
            equipmentIds = new ArrayList<>();
            for (VideoEquipment videoEquipment : this.equipments) {
                equipmentIds.add(videoEquipment.getEquipmentID());
            }
        }
        return equipmentIds;
    }

    /**
     * leftView is set only by bindViews, so before binding no click listener is attached.
     */
    private void bindLocatorClick() {
        if (this.leftView == null) {
            return;
        }
        this.leftView.setOnClickListener(this::openLocatorSelector);
    }

    /**
     * Only these four view names enable monitoring. keys.contains compares case-sensitively, so a
     * name differing only in case stays disabled. When the policy is missing, both enabled and
     * forceUseLocator are false.
     */
    private void initState() {
        List<String> keys = new ArrayList<>();
        keys.add(VideoMonitorViewName.PDA_STOCK_IN.key);
        keys.add(VideoMonitorViewName.PDA_BARCODE_CHECK.key);
        keys.add(VideoMonitorViewName.PDA_PACK.key);
        keys.add(VideoMonitorViewName.PDA_WEIGHT.key);

        StoragePolicy policy = this.policyService.getStoragePolicy();
        this.enabled = policy != null && policy.getEnableIpcEquipment() && StringUtils.isNotEmpty(this.viewName) && keys.contains(this.viewName);
        // The force flag needs both the enabled result and the policy's own flag.
        this.forceUseLocator = this.isEnabled() && policy != null && policy.getEnableVideoMonitorForceUseLocator();
        if (this.isEnabled()) {
            // Since enabled already required an exact key match, the branch matching viewName sets
            // both bizType and bizSubType.
            if (VideoMonitorViewName.PDA_BARCODE_CHECK.key.equalsIgnoreCase(this.viewName)) {
                this.bizType = VideoMonitorBizType.OUT.type;
                this.bizSubType = VideoMonitorBizSubType.OUT_EXAMINE.type;
            } else if (VideoMonitorViewName.PDA_PACK.key.equalsIgnoreCase(this.viewName)) {
                this.bizType = VideoMonitorBizType.OUT.type;
                this.bizSubType = VideoMonitorBizSubType.OUT_PACKAGE.type;
            } else if (VideoMonitorViewName.PDA_WEIGHT.key.equalsIgnoreCase(this.viewName)) {
                this.bizType = VideoMonitorBizType.OUT.type;
                this.bizSubType = VideoMonitorBizSubType.OUT_WEIGHT.type;
            } else if (VideoMonitorViewName.PDA_STOCK_IN.key.equalsIgnoreCase(this.viewName)) {
                this.bizType = VideoMonitorBizType.IN.type;
                this.bizSubType = VideoMonitorBizSubType.IN_STOCK_IN.type;
            }
            // The locator saved for this view name in the session is restored here. setLocator
            // saves it under the same key.
            this.locator = this.locatorService.getWlnOperateLocator(this.viewName);
            // The device fetch starts only if the restored locator carries an id.
            this.loadEquipments();
        } else {
            // A disabled monitor keeps no locator or devices, and bizType and bizSubType stay 0.
            this.locator = null;
            this.equipments = null;
        }
    }

    private void initServices() {
        // All three services are shared singletons.
        this.policyService = StorageStoreImpl.getInstance();
        this.locatorService = SessionStore.getInstance();
        this.equipmentService = VideoRecordApiImpl.getInstance();
    }

    /**
     * The selector offers only locators in working use mode and preselects the current one, if
     * any.
     */
    private void openLocatorSelector(View view) {
        // Only the working use mode is offered in the selector.
        List<Integer> useModes = new ArrayList<>();
        useModes.add(LocatorUseMode.WORKING.key);
        LocatorSelectorActivity.launchForScene(this.context, this.context.getString(R.string.video_locator_locate_title),
                this.locator != null ? this.locator.getLocatorId() : null, true, true, false, null,
                useModes, null, LocatorSelectorScene.BIZ_VIDEO_MONITOR.key, this.getVideoMonitorType());
    }

    /**
     * With no locator, the equipment list is cleared here, because loadEquipments returns early
     * and would leave the old devices shown.
     */
    private void refreshLocatorView() {
        // With no locator text view bound, the device list is not cleared here even when the
        // locator is null.
        if (this.locatorText != null) {
            if (this.locator != null) {
                this.locatorText.setText(this.locator.getLocatorCode());
            } else {
                this.locatorText.setText("");
                this.setEquipments(null);
            }
        }
        // Runs in both branches; with a locator id, the device list and its text change only when
        // the fetch answers.
        this.loadEquipments();
    }


    private void refreshEquipmentView() {
        if (this.equipmentText == null) {
            return;
        }
        // Blank device names are skipped before joining, so devices named "Cam A", "" and "Cam B"
        // show as Cam A and Cam B separated by a comma.
        List<String> equipmentNames = new ArrayList<>();
        if (this.equipments != null && this.equipments.size() > 0) {
            for (VideoEquipment videoEquipment : this.equipments) {
                if (StringUtils.isNotEmpty(videoEquipment.getEquipmentName())) {
                    equipmentNames.add(videoEquipment.getEquipmentName());
                }
            }
        }
        String equipmentName = StringUtils.joinList(",", equipmentNames);
        this.equipmentText.setText(equipmentName);
    }

    /**
     * Details for a bill with no registered record are dropped without any error. The detail list
     * is created the first time a detail is added.
     */
    private void addDetailRecord(String billId, WLNVideoBizDetailRecord detailRecord) {
        if (detailRecord == null) {
            return;
        }
        WLNVideoBizRecord bizRecord = null;
        if (this.recordMap != null && this.recordMap.size() > 0) {
            bizRecord = this.recordMap.get(billId);
        }
        if (bizRecord == null) {
            return;
        }
        List<WLNVideoBizDetailRecord> detailList = bizRecord.getDetailList();
        if (detailList == null) {
            detailList = new ArrayList<>();
            bizRecord.setDetailList(detailList);
        }
        detailList.add(detailRecord);
    }

    // 按开始时间分组，每组的结束时间取下一组的开始时间，最后一组取单据的结束时间
    private void fillDetailEndTimes(WLNVideoBizRecord bizRecord) {
        if (bizRecord == null) {
            return;
        }
        List<WLNVideoBizDetailRecord> detailList = bizRecord.getDetailList();
        if (detailList == null || detailList.size() == 0) {
            return;
        }
        // Groups keyed by start time in epoch milliseconds, so details stamped at the same instant
        // share one group.
        Map<Long, List<WLNVideoBizDetailRecord>> detailsWithTimeMap = new LinkedHashMap<>();
        for (WLNVideoBizDetailRecord detailRecord : detailList) {
            Date startTimeKey = detailRecord.getBizStartTime();
            // A detail with no start time takes the bill's start time, and that value is written
            // back to it. This puts it in the same group as other details stamped at the bill
            // start.
            if (startTimeKey == null) {
                startTimeKey = bizRecord.getBizStartTime();
                detailRecord.setBizStartTime(startTimeKey);
            }
            long startTime = startTimeKey.getTime();
            List<WLNVideoBizDetailRecord> detailsWithTimes = detailsWithTimeMap.get(startTime);
            if (detailsWithTimes == null) {
                detailsWithTimes = new ArrayList<>();
                detailsWithTimeMap.put(startTime, detailsWithTimes);
            }
            detailsWithTimes.add(detailRecord);
        }

        Set<Long> timeSet = detailsWithTimeMap.keySet();
        List<Long> times = new ArrayList<>(timeSet);
        // The map keeps insertion order, not time order, so the keys are sorted before each
        // group's end is taken from its successor.
        Collections.sort(times);
        // Example: details starting at 10:00, 10:05 and 10:05 on a bill ending at 10:20 give the
        // 10:00 group an end of 10:05, and both 10:05 details an end of 10:20.
        for (int i = 0; i < times.size(); i++) {
            long currentTime = times.get(i);
            List<WLNVideoBizDetailRecord> details = detailsWithTimeMap.get(currentTime);
            if (details == null || details.size() == 0) {
                continue;
            }
            Date currentEndTime;
            if (i == (times.size() - 1)) {
                // The last group ends with the bill, so it takes the bill's end time, which
                // getRecord fills in before this runs.
                currentEndTime = bizRecord.getBizEndTime();
            } else {
                long nextTime = times.get(i + 1);
                Calendar calendar = Calendar.getInstance();
                // Turns the next group's start milliseconds back into a Date to use as this
                // group's end.
                calendar.setTimeInMillis(nextTime);
                currentEndTime = calendar.getTime();
            }
            for (WLNVideoBizDetailRecord detail : details) {
                // Every detail in the group receives the same Date instance.
                detail.setBizEndTime(currentEndTime);
            }
        }
    }

    /**
     * The fetch is asynchronous, and equipments change only when the callback runs. Without a
     * locator id, the current equipments stay as they are.
     */
    private void loadEquipments() {
        String locatorId = this.locator != null ? this.locator.getLocatorId() : null;
        if (StringUtils.isEmpty(locatorId)) {
            return;
        }
        List<Integer> equipmentTypes = new ArrayList<>();
        equipmentTypes.add(VideoEquipmentType.IPC.type);
        // Both outcomes go through setEquipments, so the device text view follows whatever the
        // fetch returns.
        this.equipmentService.fetchEquipmentList(locatorId, equipmentTypes, new ResponseCallback<GetEquipmentListResponse>(context) {
            @Override
            public void onSuccess(GetEquipmentListResponse response) {
                // The response's list is stored as given, and null is accepted.
                WlnVideoMonitor.this.setEquipments(response.getEquipmentList());
            }

            @Override
            public void onError(int code, String message) {
                // A failed fetch clears the devices, so a forced-locator submit is then refused.
                WlnVideoMonitor.this.setEquipments(null);
            }
        });
    }

    /**
     * Updating the field and the text together keeps the shown device names in step with the
     * stored list.
     */
    private void setEquipments(List<VideoEquipment> equipments) {
        this.equipments = equipments;
        this.refreshEquipmentView();
    }

    /**
     * Unlike the public overload, this does not check isEnabled and never changes the record.
     */
    private WLNVideoBizRecord getRecord(String billId) {
        if (StringUtils.isEmpty(billId) || this.recordMap == null || this.recordMap.size() == 0) {
            return null;
        }
        return this.recordMap.get(billId);
    }

    @Override
    public WLNVideoBizRecord getRecord(String billId, Date tradeTime) {
        if (!this.isEnabled()) {
            return null;
        }
        // Only bills already registered by setStartTime, setEndTime or loadRecords are returned;
        // any other id gives null.
        WLNVideoBizRecord record = this.recordMap != null ? this.recordMap.get(billId) : null;
        if (record == null) {
            return null;
        }
        // The id, types and device ids are overwritten on each call, so a record loaded earlier
        // gets the current screen's types, and the devices present at this moment rather than when
        // the bill started.
        record.setBillId(billId);
        record.setBizType(this.bizType);
        record.setSubBizType(this.bizSubType);
        record.setEquipmentIds(this.getEquipmentIds());
        // Start and end times must be filled in before fillDetailEndTimes runs, because the last
        // group's end time comes from the bill's end time.
        if (record.getBizStartTime() == null) {
            // Example: a bill started at 10:00 with no end and a tradeTime of 10:20 keeps its
            // start of 10:00 and gets an end of 10:20.
            record.setBizStartTime(tradeTime);
        }
        if (record.getBizEndTime() == null) {
            record.setBizEndTime(tradeTime);
        }
        // Detail end times are recomputed in place on every call, from the details present at that
        // moment.
        this.fillDetailEndTimes(record);
        return record;
    }

    @Override
    public Locator getLocator() {
        // A disabled monitor reports no locator even when the field still holds one.
        return this.isEnabled() ? this.locator : null;
    }

    @Override
    public void loadRecords(List<BaseVideoBizRecord> records) {
        // Only WLN records are kept, keyed by bill id. A later record with the same bill id
        // replaces the earlier one.
        if (!this.isEnabled()) {
            return;
        }
        // A null or empty list changes nothing, and records of other video types are skipped.
        if (records != null && records.size() != 0) {
            for (BaseVideoBizRecord baseVideoBizRecord : records) {
                if (baseVideoBizRecord instanceof WLNVideoBizRecord) {
                    WLNVideoBizRecord wlnVideoBizRecord = (WLNVideoBizRecord) baseVideoBizRecord;
                    // The map is created only if missing, so records already added by setStartTime
                    // stay unless the same bill id is loaded over them.
                    if (this.recordMap == null) {
                        this.recordMap = new HashMap<>();
                    }
                    this.recordMap.put(wlnVideoBizRecord.getBillId(), wlnVideoBizRecord);
                }
            }
        }
    }

    @Override
    public void bindViews() {
        if (this.views == null || this.views.length == 0) {
            return;
        }
        try {
            WeakReference<View> leftViewRef = new WeakReference<>(this.views[0]);
            WeakReference<View> rightViewRef = new WeakReference<>(this.views[1]);
            this.leftView = leftViewRef.get();
            this.rightView = rightViewRef.get();
            // Slots 2 and 3 are used only when they are TextViews; otherwise the text fields stay
            // null and the refresh methods skip them.
            if (this.views[2] instanceof TextView) {
                WeakReference<TextView> locatorViewRef = new WeakReference<>((TextView) this.views[2]);
                this.locatorText = locatorViewRef.get();
            }
            if (this.views[3] instanceof TextView) {
                WeakReference<TextView> equipmentViewRef = new WeakReference<>((TextView) this.views[3]);
                this.equipmentText = equipmentViewRef.get();
            }
            // Visibility of both side views follows enabled, and refreshing shows the restored
            // locator and starts its device fetch.
            if (this.isEnabled()) {
                this.leftView.setVisibility(View.VISIBLE);
                this.rightView.setVisibility(View.VISIBLE);
                this.bindLocatorClick();
                this.refreshLocatorView();
            } else {
                this.leftView.setVisibility(View.GONE);
                this.rightView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    public int getVideoMonitorType() {
        return VideoMonitorType.WLN.type;
    }

    /**
     * While the locator is forced, submitting needs a locator and at least one device. Otherwise a
     * toast is shown and false is returned.
     */
    public boolean validateBeforeSubmit() {
        if (this.forceUseLocator) {
            if (this.locator == null || this.equipments == null || this.equipments.size() == 0) {
                // The refusal is both shown as a toast and signalled with the error sound.
                FeedbackUtils.showToastMessage(this.context, this.context.getString(R.string.video_monitor_ymt_no_equipment_error), Toast.LENGTH_SHORT);
                FeedbackUtils.notifyResult(this.context, FeedbackUtils.SOUND_ERROR);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void clearRecords() {
        // Clearing keeps the same map instance; otherwise an empty map is created so later lookups
        // find one.
        if (this.recordMap != null) {
            this.recordMap.clear();
        } else {
            this.recordMap = new HashMap<>();
        }
    }

    @Override
    public void setLocator(Locator locator) {
        if (!this.isEnabled()) {
            return;
        }
        // The field is set before refreshing, so loadEquipments fetches devices for the new
        // locator id.
        this.locator = locator;
        this.locatorService.saveOperateLocator(locator, this.viewName);
        this.refreshLocatorView();
    }

    @Override
    public void start() {
        // Drops every record's details but keeps its start and end times, locator id and other
        // fields.
        if (this.recordMap != null && this.recordMap.size() != 0) {
            for (WLNVideoBizRecord record : this.recordMap.values()) {
                record.setDetailList(null);
            }
        }
    }

    @Override
    public void stop() {
        // With the pending scan gone, recordOperation and endTrade add nothing until the next
        // recordScan.
        if (this.detailRecords == null) {
            this.detailRecords = new ArrayList<>();
        } else {
            this.detailRecords.clear();
        }
    }

    @Override
    public void endTrade(String billId) {
        if (this.detailRecords == null || this.detailRecords.size() == 0) {
            return;
        }
        if (StringUtils.isEmpty(billId)) {
            return;
        }
        WLNVideoBizRecord bizRecord = this.getRecord(billId);
        if (bizRecord == null) {
            return;
        }
        // recordScan keeps a single entry, so the first element is the pending scan.
        WLNVideoBizDetailRecord pendingDetail = this.detailRecords.iterator().next();
        WLNVideoBizDetailRecord detailRecord = new WLNVideoBizDetailRecord();
        // The detail is marked as a failed operation, carrying the scanned code and scan time.
        detailRecord.setOperateResult(false);
        detailRecord.setMismatchOperateContent(pendingDetail.getMismatchOperateContent());
        detailRecord.setBizStartTime(pendingDetail.getBizStartTime());
        this.addDetailRecord(billId, detailRecord);
    }

    @Override
    public void removeRecord(String billId) {
        if (this.recordMap == null) {
            return;
        }
        this.recordMap.remove(billId);
    }

    @Override
    public void setStartTime(String billId, Date tradeTime) {
        if (!this.isEnabled()) {
            return;
        }
        if (this.recordMap == null) {
            this.recordMap = new HashMap<>();
        }
        WLNVideoBizRecord record = this.recordMap.get(billId);
        if (record == null) {
            // A new record takes the locator id at creation, and an existing record keeps the one
            // it was given.
            record = new WLNVideoBizRecord();
            record.setLocatorId(this.locator != null ? this.locator.getLocatorId() : null);
        }
        // Each call overwrites the start time, and put again leaves the map unchanged for an
        // existing record.
        record.setBizStartTime(tradeTime);
        this.recordMap.put(billId, record);
    }

    @Override
    public void setEndTime(String billId, Date tradeTime) {
        if (!this.isEnabled()) {
            return;
        }
        if (this.recordMap == null) {
            this.recordMap = new HashMap<>();
        }
        WLNVideoBizRecord record = this.recordMap.get(billId);
        if (record == null) {
            record = new WLNVideoBizRecord();
            record.setLocatorId(this.locator != null ? this.locator.getLocatorId() : null);
        }
        // Each call overwrites the end time, so the last call before getRecord decides the bill's
        // end.
        record.setBizEndTime(tradeTime);
        this.recordMap.put(billId, record);
    }

    /**
     * Replaces the single pending detail with one whose start time is scanTime and whose mismatch
     * content is scannedCode. endTrade and recordOperation read that pending detail through
     * iterator().next().
     */
    @Override
    public void recordScan(String scannedCode, Date scanTime) {
        // The list is reused and emptied, so at most one scan is pending at a time.
        if (this.detailRecords == null) {
            this.detailRecords = new ArrayList<>();
        } else {
            this.detailRecords.clear();
        }
        WLNVideoBizDetailRecord detailRecord = new WLNVideoBizDetailRecord();
        detailRecord.setBizStartTime(scanTime);
        detailRecord.setMismatchOperateContent(scannedCode);
        this.detailRecords.add(detailRecord);
    }

    @Override
    public void beginRecord(String billId, String operateContent, Date operateTime) {
        // Both a bill id and an operate content are needed, and the bill must already be
        // registered.
        if (StringUtils.isEmpty(billId) || StringUtils.isEmpty(operateContent)) {
            return;
        }
        WLNVideoBizRecord bizRecord = this.getRecord(billId);
        if (bizRecord == null) {
            return;
        }
        WLNVideoBizDetailRecord detailRecord = new WLNVideoBizDetailRecord();
        // Recorded as a failed operation starting at operateTime.
        detailRecord.setOperateResult(false);
        detailRecord.setMismatchOperateContent(operateContent);
        detailRecord.setBizStartTime(operateTime);
        this.addDetailRecord(billId, detailRecord);
    }

    @Override
    public void beginRecordDetailed(String operateContent, String billId, String goodsId,
                                    String skuCode, String batchCode, String produceDate, String expireDate,
                                    String sn, String appNo, String appQty, Date operateTime) {
        if (StringUtils.isEmpty(billId) || StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuCode)) {
            return;
        }
        WLNVideoBizRecord bizRecord = this.getRecord(billId);
        if (bizRecord == null) {
            return;
        }
        WLNVideoBizDetailRecord detailRecord = new WLNVideoBizDetailRecord();
        // Recorded as a successful operation; skuCode goes into the sku id field, appNo into the
        // progress, and appQty into the count.
        detailRecord.setOperateResult(true);
        detailRecord.setMismatchOperateContent(operateContent);
        detailRecord.setGoodsId(goodsId);
        detailRecord.setSkuId(skuCode);
        detailRecord.setProduceBatchCode(batchCode);
        detailRecord.setProduceDate(produceDate);
        detailRecord.setExpireDate(expireDate);
        detailRecord.setSnCodes(sn);
        detailRecord.setOperateProgress(appNo);
        detailRecord.setOperateNum(appQty);
        detailRecord.setBizStartTime(operateTime);
        this.addDetailRecord(billId, detailRecord);
    }

    @Override
    public void recordOperation(String billId, String goodsId, String skuCode, String batchCode,
                                String produceDate, String expireDate, String sn, String appNo, String appQty) {
        // Nothing is recorded unless a scan is pending from recordScan.
        if (this.detailRecords == null || this.detailRecords.size() == 0) {
            return;
        }
        if (StringUtils.isEmpty(billId) || StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(skuCode)) {
            return;
        }
        WLNVideoBizRecord bizRecord = this.getRecord(billId);
        if (bizRecord == null) {
            return;
        }
        WLNVideoBizDetailRecord pendingDetail = this.detailRecords.iterator().next();
        WLNVideoBizDetailRecord detailRecord = new WLNVideoBizDetailRecord();
        detailRecord.setOperateResult(true);
        detailRecord.setMismatchOperateContent(pendingDetail.getMismatchOperateContent());
        detailRecord.setGoodsId(goodsId);
        detailRecord.setSkuId(skuCode);
        detailRecord.setProduceBatchCode(batchCode);
        detailRecord.setProduceDate(produceDate);
        detailRecord.setExpireDate(expireDate);
        detailRecord.setSnCodes(sn);
        detailRecord.setOperateProgress(appNo);
        detailRecord.setOperateNum(appQty);
        // The scan's time is copied, so this detail groups with the scan's moment in
        // fillDetailEndTimes.
        detailRecord.setBizStartTime(pendingDetail.getBizStartTime());
        this.addDetailRecord(billId, detailRecord);
    }

    @Override
    public void release() {//释放对象
        // recordMap, detailRecords and equipments are left as they are; enabled and
        // forceUseLocator going false makes the enabled-gated methods no-ops and makes
        // validateBeforeSubmit return true.
        this.context = null;
        this.locator = null;
        this.enabled = false;
        this.forceUseLocator = false;
        this.leftView = null;
        this.rightView = null;
        this.locatorText = null;
        this.equipmentText = null;
    }
}
