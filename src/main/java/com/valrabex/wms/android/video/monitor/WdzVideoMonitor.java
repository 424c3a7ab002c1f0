/*
 * Implements the WDZ kind of video monitor for one page. The constructor looks up the session and
 * storage-policy services and decides once whether the monitor is enabled; when it is, it also
 * loads the locator saved for the page. Of the recording calls, only setStartTime and setEndTime
 * change state, filling a map of records keyed by trade id that getRecord reads back; the other
 * recording calls are empty. bindViews shows or hides the first view and wires its click to the
 * locator selector. setLocator saves a chosen locator and updates the label.
 */
package com.valrabex.wms.android.video.monitor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.service2.SessionStore;
import com.valrabex.wms.android.service2.StorageStore;
import com.valrabex.wms.android.service2.StorageStoreImpl;
import com.valrabex.wms.android.service2.WmsApi;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorSelectorScene;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.video.BaseVideoBizRecord;
import com.valrabex.wms.android.model.video.VideoMonitorType;
import com.valrabex.wms.android.model.video.wdz.WDZVideoBizRecord;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WdzVideoMonitor implements VideoMonitor {

    private Context context;

    private String pageId;

    private WmsApi sessionService;
    
    private StorageStore policyManager;

    private boolean enabled;

    private Locator locator;

    private TextView locatorText;

    private View monitorView;

    private View[] views;

    /**
     * Keyed by trade id and created lazily by the first method that writes to it, so it stays null
     * until then.
     */
    private Map<String, WDZVideoBizRecord> records;

    private void loadServices() {
        policyManager = StorageStoreImpl.getInstance();
        sessionService = SessionStore.getInstance();
    }

    /**
     * Enabling needs a profile, its video-monitor flag, and pageId among the values splitByComma
     * gives for the policy's grant view; a null policy supplies an empty grant value. The saved
     * locator is loaded only when the monitor is enabled and pageId is non-empty, and is cleared
     * otherwise.
     */
    private void loadState() {
        UserProfile profile = sessionService.getUserProfile();
        
        StoragePolicy policy = policyManager.getStoragePolicy();
        String value = policy != null ? policy.getWdzGrantView() : "";
        List<String> values = StringUtils.splitByComma(value);

        enabled = profile != null && profile.getEnableOpenVideoMonitor() && values.contains(pageId);

        if (isEnabled() && StringUtils.isNotEmpty(pageId)) {
            locator = sessionService.getOperateLocator(pageId);
        } else {
            locator = null;
        }
    }

    /**
     * Does nothing until bindViews has set monitorView.
     */
    private void bindClickListener() {
        if (monitorView == null) {
            return;
        }

        monitorView.setOnClickListener(v -> openLocatorSelector(v));
    }

    /**
     * Preselects the current locator id if there is one, limits the choice to working-mode
     * locators, and tags the request with the video-monitor scene and this monitor's type.
     */
    private void openLocatorSelector(View view) {
        List<Integer> modeWhiteList = new ArrayList<>();
        modeWhiteList.add(LocatorUseMode.WORKING.key);
        LocatorSelectorActivity.launchForScene(context, context.getString(R.string.warehouse_selectLocator), locator != null ? locator.getLocatorId() : null,
                true, true, false, null, modeWhiteList, null, LocatorSelectorScene.BIZ_VIDEO_MONITOR.key, getType());
    }

    private void refreshLocatorText() {
        if (locatorText == null) {
            return;
        }

        if (locator != null) {
            locatorText.setText(locator.getLocatorCode());
        } else {
            locatorText.setText("");
        }
    }

    public WdzVideoMonitor(Context context, String pageId, View... views) {
        this.context = new WeakReference<>(context).get();
        this.pageId = pageId;
        this.views = views;

        // loadServices must run first, because loadState reads from both services it assigns.
        loadServices();
        loadState();
    }

    @Override
    public Locator getLocator() {
        // A locator kept from before is hidden while the monitor is disabled.
        return isEnabled() ? locator : null;
    }

    @Override
    public void release() {
        // Records are kept, but enabled becomes false, so loadRecords, setStartTime, setEndTime,
        // getRecord and setLocator all return early from here on.
        context = null;
        locator = null;
        enabled = false;

        monitorView = null;
        locatorText = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void removeRecord(String tradeId) {
        if (records == null) {
            return;
        }

        records.remove(tradeId);
    }

    @Override
    public void clearRecords() {
        if (records != null) {
            records.clear();
        } else {
            records = new HashMap<>();
        }
    }

    /**
     * Entries of other record classes are skipped, and a later record with the same trade id
     * overwrites an earlier one.
     */
    @Override
    public void loadRecords(List<BaseVideoBizRecord> sessionRecords) {
        if (!isEnabled()) {
            return;
        }

        if (sessionRecords == null || sessionRecords.size() == 0) {
            return;
        }

        for (BaseVideoBizRecord sessionRecord : sessionRecords) {
            if (!(sessionRecord instanceof WDZVideoBizRecord)) {
                continue;
            }

            WDZVideoBizRecord record = (WDZVideoBizRecord) sessionRecord;
            if (records == null) {
                records = new HashMap<>();
            }
            records.put(record.getTradeId(), record);
        }
    }

    @Override
    public void recordScan(String scannedCode, Date scanTime) {

    }

    /**
     * A trade without a record gets a new one; its trade id is set later by getRecord, not here.
     */
    @Override
    public void setStartTime(String tradeId, Date timeObject) {
        if (!isEnabled()) {
            return;
        }

        if (records == null) {
            records = new HashMap<>();
        }

        WDZVideoBizRecord record = records.get(tradeId);
        if (record == null) {
            record = new WDZVideoBizRecord();
        }
        record.setSendOrderStartTime(timeObject);

        records.put(tradeId, record);
    }

    @Override
    public void setEndTime(String tradeId, Date timeObject) {
        if (!isEnabled()) {
            return;
        }

        if (records == null) {
            records = new HashMap<>();
        }

        WDZVideoBizRecord record = records.get(tradeId);
        if (record == null) {
            record = new WDZVideoBizRecord();
        }
        record.setSendOrderEndTime(timeObject);

        records.put(tradeId, record);
    }

    @Override
    public void endTrade(String tradeId) {

    }

    @Override
    public void recordOperation(String tradeId, String goodsId, String skuCode, String batchCode, String produceDate,
                                String expireDate, String sn, String appNo, String appQty) {

    }

    @Override
    public void beginRecordDetailed(String operateContent, String tradeId, String goodsId, String skuCode, String batchCode, String produceDate, String expireDate,
                                    String sn, String appNo, String appQty, Date operateTime) {

    }

    /**
     * The time argument is not used. Setting the trade id here gives records created by
     * setStartTime or setEndTime their id before they leave this class.
     */
    @Override
    public WDZVideoBizRecord getRecord(String tradeId, Date timeObject) {
        if (!isEnabled()) {
            return null;
        }

        WDZVideoBizRecord record = null;
        if (records != null) {
            record = records.get(tradeId);
        }
        if (record != null) {
            record.setTradeId(tradeId);
        }

        return record;
    }

    @Override
    public void beginRecord(String tradeId, String operateContent, Date operateTime) {

    }

    /**
     * views[0] is the toggle view, and views[1] is the locator label when it is a TextView. Any
     * exception, such as one from a null first view, is caught and printed, which leaves the views
     * only partly bound.
     */
    @Override
    public void bindViews() {
        if (views == null || views.length == 0) {
            return;
        }

        try {
            monitorView = new WeakReference<>(views[0]).get();
            TextView view1 = views.length > 1 && views[1] instanceof TextView ? new WeakReference<>((TextView)views[1]).get() : null;
            // A missing or non-TextView second view keeps any label bound earlier.
            if (view1 != null) {
                locatorText = view1;
            }

            // 录制开关状态
            if (isEnabled()) {
                monitorView.setVisibility(View.VISIBLE);

                bindClickListener();

                // 刷新库位显示
                refreshLocatorText();
            } else {
                monitorView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLocator(Locator locator) {
        if (!isEnabled()) {
            return;
        }

        this.locator = locator;

        // Persists the choice for this page through the session service before the label is
        // refreshed.
        sessionService.saveWlnOperateLocator(locator, pageId);

        refreshLocatorText();
    }

    public int getType() {
        return VideoMonitorType.WDZ.type;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
