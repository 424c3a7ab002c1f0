/*
 * Base activity for screens that print to Bluetooth printers: it keeps the enabled print
 * configurations, fetches their remote templates, validates devices and templates, then connects
 * to each printer in list order. fetchTemplates(true) leads to onTemplatesFetched, which attaches
 * the templates, runs validateAll and posts a ConnectPrinterEvent for the first config. Each
 * BluetoothConnectNotifyEvent is packed into a map and sent as message 1 to handleMessage, which
 * either moves currentIndex on to the next printer or drops the configs of the device that failed.
 * Print results reach subclasses through onPrintTypeResult and, for message 2, through
 * onPrintResult. fetchTemplates reads printConfigs, so loadPrintConfigs or a config-list event
 * must have filled that list first; otherwise it returns without querying.
 */
package com.valrabex.wms.android.module.biz.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.print.CompleteBluetoothPrintListConfigEvent;
import com.valrabex.wms.android.event.print.ConnectPrinterEvent;
import com.valrabex.wms.android.event.trade.BluetoothConnectNotifyEvent;
import com.valrabex.wms.android.model.print.bt.BtPrintConfig;
import com.valrabex.wms.android.model.print.bt.GetPrintTemplateResponse;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.biz.print.BluetoothPrintConfigListActivity;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.BluetoothPrintService;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.widget.DragViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply the configurations, the Bluetooth check, the status icon and the result
 * callbacks, and decide when to load configs and fetch templates.
 */
public abstract class CommonBtPrintActivity extends BaseActivity {

    /**
     * Set in initServices; fetchTemplates uses it to query remote templates by ID.
     */
    protected BtPrintService templateRepository;

    /**
     * Every configuration from getPrintConfigs or from the latest config-list event, before
     * filtering.
     */
    private List<BtPrintConfig> allPrintConfigs;

    /**
     * Enabled subset built by getEnabledConfigs. Validation, template matching and the connect
     * chain all walk this list, and a failed connection removes entries from it.
     */
    protected List<BtPrintConfig> printConfigs;

    protected int selectedIndex = -1;

    protected int printMode = 0;

    /**
     * True between onPause and onResume; while it is set, handleMessage dismisses the loading
     * indicator and drops the message.
     */
    private boolean paused;

    /**
     * Position in printConfigs of the printer being connected. -1 means no connect chain is
     * running, so connection results are ignored.
     */
    private int currentIndex = -1;

    /**
     * Receives messages through the handler built in onCreate and returns false in every branch.
     */
    private boolean handleMessage(Message msg) {
        if (paused) {
            dismissLoading();
            return false;
        }
        // 2: print result, 1: bluetooth connection result
        if (msg.what == 2) {
            try {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                int printSucceedNum = (int) map.get("printSucceedNum");
                String printErrorMessage = (String) map.get("printErrorMessage");
                onPrintResult(printSucceedNum, printErrorMessage);
            } catch (Exception e) {
                // A missing key, a null count or a payload that is not a map all end here,
                // reported as zero printed and no error message.
                onPrintResult(0, null);
            }
        } else if (msg.what == 1) {
            if (!isBluetoothEnabled()) {
                dismissLoading();
                return false;
            }
            if (paused) {
                dismissLoading();
                return false;
            }
            dismissLoading();
            // -1 means the result does not belong to a chain started here, for example after a
            // config-list event reset the chain.
            if (currentIndex == -1) {
                return false;
            }
            boolean available = false;
            String device = null;
            // If parsing fails, available stays false and device stays null, so the message is
            // treated as a failed connection. With a null device no config name matches, so
            // nothing is removed.
            try {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                available = (boolean) map.get("available");
                device = (String) map.get("device");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!available) {
                // drop every config bound to the unreachable device
                List<BtPrintConfig> configs = printConfigs;
                if (configs != null && configs.size() > 0) {
                    for (Iterator<BtPrintConfig> iterator = printConfigs.iterator(); iterator.hasNext();) {
                        BtPrintConfig config = iterator.next();
                        BluetoothDevice bluetoothDevice = config.getDevice();
                        // The name is lowercased and then compared ignoring case, so 'Printer'
                        // matches a reported 'PRINTER'. A config with no device or no name becomes
                        // "" and matches only an empty report.
                        String deviceName = bluetoothDevice != null && StringUtils.isNotEmpty(bluetoothDevice.getName())
                                ? bluetoothDevice.getName().toLowerCase() : "";
                        if (deviceName.equalsIgnoreCase(device)) {
                            iterator.remove();
                        }
                    }
                }
                // Shows a message formatted with the device string, then rebuilds the status icon
                // and service state and ends the chain.
                FeedbackUtils.showToastMessage(this, getString(2131756922, device), Toast.LENGTH_SHORT);
                refreshPrintStatus();
                currentIndex = -1;
            } else {
                List<BtPrintConfig> configs = printConfigs;
                // With a single config there is no next printer, so the index is left unchanged.
                // With two or more, the next config is tried, and once currentIndex reaches the
                // size nothing more is posted.
                if (configs != null && configs.size() > 1) {
                    currentIndex++;
                    if (currentIndex < printConfigs.size()) {
                        printNextDevice(printConfigs.get(currentIndex));
                    }
                }
            }
        }
        return false;
    }

    /**
     * Full list for this screen; loadPrintConfigs reads it.
     */
    protected abstract List<BtPrintConfig> getPrintConfigs();

    /**
     * Checked before the print service is started and before connection or print results are acted
     * on.
     */
    protected abstract boolean isBluetoothEnabled();

    /**
     * May return null; updateStatusView and setupDragView then do nothing.
     */
    protected abstract ImageView getStatusView();

    protected abstract DragViewHelper.DragViewType getDragViewType();

    /**
     * Called after remote templates are attached, when fetchTemplates ran with validate false.
     */
    protected abstract void onTemplatesUpdated();

    /**
     * Receives the success count and error text carried by message 2, or 0 and null when that
     * payload can't be read.
     */
    protected abstract void onPrintResult(int succeedNum, String errorMessage);

    /**
     * The icon shows whether Bluetooth and location permission are both available, and the service
     * starts only in that same case.
     */
    private void refreshPrintStatus() {
        updateStatusView(isBluetoothEnabled() && checkLocationPermission());
        startPrintService();
    }

    /**
     * Collects the template-type label of each config that lacks a device name or address and
     * shows them all in one joined toast. Returns true when nothing is missing or the list is
     * empty.
     */
    private boolean validateDevices() {
        if (printConfigs == null || printConfigs.size() == 0) {
            return true;
        }
        List<String> tips = new ArrayList<>();
        for (BtPrintConfig config : printConfigs) {
            BluetoothDevice bluetoothDevice = config.getDevice();
            String deviceName = bluetoothDevice != null ? bluetoothDevice.getName() : null;
            String deviceAddress = bluetoothDevice != null ? bluetoothDevice.getAddress() : null;
            List<Integer> supportTemplateTypes =
                    config.getPrintType() != null ? config.getPrintType().supportTemplateTypeList : null;
            // The first supported template type names the config in the toast; it is 0 when the
            // print type or its list is null.
            int templateType = supportTemplateTypes != null ? supportTemplateTypes.get(0) : 0;
            if (StringUtils.isEmpty(deviceName) || StringUtils.isEmpty(deviceAddress)) {
                tips.add(PrintTemplateType.getValueByKey(this, templateType));
            }
        }
        if (tips.size() > 0) {
            FeedbackUtils.showToastMessage(this, getString(2131756926, StringUtils.joinList("，", tips)), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Follows the same pattern as validateDevices, but flags configs that have no local template
     * ID.
     */
    private boolean validateTemplateIds() {
        if (printConfigs == null || printConfigs.size() == 0) {
            return true;
        }
        List<String> tips = new ArrayList<>();
        for (BtPrintConfig config : printConfigs) {
            List<Integer> supportTemplateTypes =
                    config.getPrintType() != null ? config.getPrintType().supportTemplateTypeList : null;
            int templateType = supportTemplateTypes != null ? supportTemplateTypes.get(0) : 0;
            PrintTemplate template = config.getTemplate();
            String templateId = template != null ? template.getTemplateId() : null;
            if (StringUtils.isEmpty(templateId)) {
                tips.add(PrintTemplateType.getValueByKey(this, templateType));
            }
        }
        if (tips.size() > 0) {
            FeedbackUtils.showToastMessage(this, getString(2131756924,
                    StringUtils.joinList("，", tips)), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Flags configs whose remote template is absent, has no ID, or has a null or empty detail
     * list. A null template already gives an empty remoteId, so short-circuiting keeps
     * getDetailList from being called on null.
     */
    private boolean validateTemplates() {
        if (printConfigs == null || printConfigs.size() == 0) {
            return true;
        }
        List<String> tips = new ArrayList<>();
        for (BtPrintConfig config : printConfigs) {
            List<Integer> supportTemplateTypes =
                    config.getPrintType() != null ? config.getPrintType().supportTemplateTypeList : null;
            int templateType = supportTemplateTypes != null ? supportTemplateTypes.get(0) : 0;
            PrintTemplateInfo template = config.getRemotePrintTemplate();
            PrintTemplate remoteTemplate = template != null ? template.getTemplate() : null;
            String remoteId = remoteTemplate != null ? remoteTemplate.getTemplateId() : null;
            if (StringUtils.isEmpty(remoteId) || template.getDetailList() == null
                    || template.getDetailList().size() == 0) {
                tips.add(PrintTemplateType.getValueByKey(this, templateType));
            }
        }
        if (tips.size() > 0) {
            FeedbackUtils.showToastMessage(this, getString(2131756928,
                    StringUtils.joinList("，", tips)), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    private void startPrintService() {
        if (isBluetoothEnabled() && checkLocationPermission()) {
            BluetoothPrintService.start(this);
        }
    }

    private void stopPrintService() {
        BluetoothPrintService.stop(this);
    }

    /**
     * Makes the icon visible and picks one of two backgrounds from the enabled flag.
     */
    private void updateStatusView(boolean enabled) {
        if (getStatusView() != null) {
            getStatusView().setVisibility(View.VISIBLE);
            getStatusView().setBackgroundResource(enabled ? 2131230822 : 2131230827);
        }
    }

    /**
     * Ends a fetch that produced no templates: with validate it reports which configs lack
     * templates; without it, it shows a fixed message.
     */
    private void onTemplateFetchFinished(boolean validate) {
        dismissLoading();
        if (validate) {
            validateTemplates();
        } else {
            FeedbackUtils.showToastRes(this, 2131757349, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Each remote template is attached to every config whose local template ID equals its ID, so
     * two configs sharing an ID get the same object. A config with no match, or with a null local
     * template or ID, keeps whatever remote template it had.
     */
    private void onTemplatesFetched(List<PrintTemplateInfo> list, boolean validate) {
        if (list == null || list.size() == 0) {
            onTemplateFetchFinished(validate);
            return;
        }
        if (printConfigs != null && printConfigs.size() > 0) {
            for (PrintTemplateInfo template : list) {
                for (BtPrintConfig config : printConfigs) {
                    PrintTemplate remoteTemplate = template.getTemplate();
                    PrintTemplate localTemplate = config.getTemplate();
                    if (localTemplate == null || localTemplate.getTemplateId() == null
                            || !localTemplate.getTemplateId().equals(remoteTemplate.getTemplateId())) {
                        continue;
                    }
                    config.setRemotePrintTemplate(template);
                }
            }
        }
        // In validate mode a passing check starts the connect chain at index 0. A failed check has
        // already shown its toast, and nothing is connected.
        if (validate) {
            dismissLoading();
            if (printConfigs != null && printConfigs.size() > 0) {
                if (validateAll()) {
                    currentIndex = 0;
                    printNextDevice(printConfigs.get(0));
                }
            }
        } else {
            onTemplatesUpdated();
        }
    }

    /**
     * Posts a ConnectPrinterEvent for the config's address, which is null when the config has no
     * device. The BluetoothConnectNotifyEvent that comes back drives handleMessage on to the next
     * index.
     */
    private void printNextDevice(BtPrintConfig config) {
        if (config == null) {
            return;
        }
        // skip a config whose device address an earlier config in the list already uses
        if (currentIndex > 0 && printConfigs.size() > 0) {
            // Example: with addresses A, B, A, C and currentIndex 2, index 0 matches A and
            // currentIndex becomes 3. The recursive call then checks C against indices 0 to 2,
            // finds no match, and posts C.
            int index = 0;
            // Scans only the configs before currentIndex. On a match, currentIndex advances and the next
            // config is tried recursively, so consecutive matches are skipped in one call. Past
            // the end of the list, nothing is posted.
            while (index < currentIndex && index < printConfigs.size()) {
                BluetoothDevice prevBD = printConfigs.get(index).getDevice();
                BluetoothDevice currentBD = config.getDevice();
                if (currentBD != null && prevBD != null && StringUtils.isNotEmpty(currentBD.getAddress()) &&
                        currentBD.getAddress().equals(prevBD.getAddress())) {
                    currentIndex++;
                    if (currentIndex < printConfigs.size()) {
                        printNextDevice(printConfigs.get(currentIndex));
                    }
                    return;
                }
                index++;
            }
        }
        BluetoothDevice currentBD = config.getDevice();
        String address = currentBD != null ? currentBD.getAddress() : null;
        EventBus.getDefault().post(new ConnectPrinterEvent(address));
    }

    /**
     * Runs the device, template-ID and remote-template checks in that order and stops at the first
     * failure, so at most one toast appears.
     */
    private boolean validateAll() {
        if (!validateDevices()) {
            return false;
        }
        if (!validateTemplateIds()) {
            return false;
        }
        return validateTemplates();
    }

    /**
     * Replaces both lists from getPrintConfigs, then refreshes the status icon and the print
     * service.
     */
    protected void loadPrintConfigs() {
        allPrintConfigs = getPrintConfigs();
        printConfigs = getEnabledConfigs();
        refreshPrintStatus();
    }

    protected void onStopPrint() {
        stopPrintService();
    }

    /**
     * Returns a new list, empty rather than null, keeping only configs that are enabled and have
     * both a device and a template.
     */
    protected List<BtPrintConfig> getEnabledConfigs() {
        List<BtPrintConfig> configs = new ArrayList<>();
        if (allPrintConfigs != null && allPrintConfigs.size() > 0) {
            for (BtPrintConfig config : allPrintConfigs) {
                if (!config.isEnablePrint() || config.getDevice() == null || config.getTemplate() == null) {
                    continue;
                }
                configs.add(config);
            }
        }
        return configs;
    }

    /**
     * Without validate a loading indicator is shown here; with validate none is shown. If no
     * config has a template, it returns with no query and no callback.
     */
    protected void fetchTemplates(boolean validate) {
        List<String> templateIds = new ArrayList<>();
        if (printConfigs != null && printConfigs.size() > 0) {
            for (BtPrintConfig config : printConfigs) {
                if (config.getTemplate() == null) {
                    continue;
                }
                templateIds.add(config.getTemplate().getTemplateId());
            }
        }
        if (templateIds.size() == 0) {
            return;
        }
        if (!validate) {
            showLoading();
        }
        templateRepository.queryPrintTemplates(templateIds, new ResponseCallback<GetPrintTemplateResponse>(this) {
            @Override
            public void onSuccess(GetPrintTemplateResponse result) {
                onTemplatesFetched(result.getDetailList(), validate);
            }

            @Override
            public void onError(int code, String message) {
                onTemplateFetchFinished(validate);
            }
        });
    }

    protected void openConfigList(String queryType, boolean showAll) {
        BluetoothPrintConfigListActivity.start(this, queryType, showAll);
    }

    /**
     * True for a null or empty list. Otherwise each config needs a remote template with both its
     * template and its detail list set; an empty detail list still passes.
     */
    protected boolean isTemplatesComplete() {
        if (printConfigs != null && printConfigs.size() > 0) {
            for (BtPrintConfig config : printConfigs) {
                if (config.getRemotePrintTemplate() == null || config.getRemotePrintTemplate().getTemplate() == null
                        || config.getRemotePrintTemplate().getDetailList() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void initServices() {
        super.initServices();
        templateRepository = BtPrintServiceImpl.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A Handler built on the main thread's looper, so its messages are dispatched to
        // handleMessage on the main thread.
        handler = new Handler(CommonBtPrintActivity.this::handleMessage);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and the first result are checked. A granted location
        // permission with Bluetooth on refreshes the status, a granted one with Bluetooth off does
        // nothing, and every other case shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && (Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permissions[0])
                || Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(permissions[0]))) {
            if (isBluetoothEnabled()) {
                refreshPrintStatus();
            }
        } else {
            FeedbackUtils.showToastRes(this, 2131757319, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Subscribe
    public void onBluetoothConnectNotifyEvent(BluetoothConnectNotifyEvent event) {
        // Packs the result under the keys that handleMessage reads for message 1, so the
        // connection result is handled through the handler.
        Map<String, Object> map = new HashMap<>();
        map.put("available", event.isSuccess());
        map.put("device", event.getMessage());
        sendObjectMessage(1, map);
    }

    @Subscribe
    public void onBluetoothPrintResultNotifyEvent(BluetoothPrintResultNotifyEvent event) {
        // With Bluetooth off, the result is dropped after the loading indicator is dismissed.
        if (!isBluetoothEnabled()) {
            dismissLoading();
            return;
        }
        onPrintTypeResult(event);
    }

    protected abstract void onPrintTypeResult(BluetoothPrintResultNotifyEvent event);

    @Subscribe
    public void onCompleteBluetoothPrintListConfigEvent(CompleteBluetoothPrintListConfigEvent event) {
        // Ends any running connect chain so that late connection results are ignored, then
        // replaces the lists with the event's configs.
        currentIndex = -1;
        allPrintConfigs = event.getConfigs();
        printConfigs = getEnabledConfigs();
        refreshPrintStatus();
    }

    /**
     * Binds dragging only when the subclass provides both the status view and a drag type.
     */
    protected void setupDragView() {
        if (getStatusView() != null && getDragViewType() != null) {
            DragViewHelper.bindDrag(getStatusView(), settings, getDragViewType());
        }
    }
}
