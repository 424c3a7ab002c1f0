/*
 * Batch-mode single-detail pick screen. It submits picks either by detail key across locations or
 * by a single locator, and can print cargo labels over Bluetooth after an SN submit. initViews
 * reads the free-pick flag and the print template from the Intent, and loadPickConfig derives
 * partial picking and relay type from that flag, so it relies on initViews having run first.
 * prepareView reads the print settings, then tries to start BluetoothPrintService once location
 * permission is granted. On TryPrintAfterSubmitSnSucceedEvent it builds label data from the trade
 * and sku and posts a PrintEvent, or posts a failure notification when there is no data.
 */
package com.valrabex.wms.android.module.biz.trade.pick;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.stockin.TryPrintAfterSubmitSnSucceedEvent;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.print.PrintEvent;
import com.valrabex.wms.android.print.bulkpack.TemplatePrinter;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;
import com.valrabex.wms.android.service2.SystemService;
import com.valrabex.wms.android.service2.SystemServiceImpl;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateDetail;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.model.trade.PickTodo;
import com.valrabex.wms.android.model.trade.PickType;
import com.valrabex.wms.android.model.trade.RelayPickType;
import com.valrabex.wms.android.model.trade.SubmitPickLocInvChangeResponse;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.service.BluetoothPrintService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BatchSingleDetailPickActivity extends AbstractSingleDetailPickActivity {

    /**
     * printInfo travels as a serializable extra and is read back with getSerializableExtra in
     * initViews.
     */
    public static void start(Context context, Integer taskGetType, PickTodo task, boolean isFree, PrintInfo printInfo) {
        Intent starter = new Intent(context, BatchSingleDetailPickActivity.class);
        starter.putExtra("taskGetType", taskGetType);
        starter.putExtra("pickTask", task);
        starter.putExtra("isFree", isFree);
        starter.putExtra("printInfo", printInfo);
        context.startActivity(starter);
    }

    /**
     * Print configuration store that supplies, per print type, an enabled flag and a device.
     */
    private BtPrintService printConfigStore;
    private boolean isFree = false;
    /**
     * Set only in prepareView, so isPrintDeviceReady is false until then.
     */
    private boolean bluetoothReady = false;
    private BluetoothDevice printDevice;
    /**
     * Source of server time used to date the printed label.
     */
    private SystemService clock;
    /**
     * Template and details from the launch Intent; they are reused for every label printed on this
     * screen.
     */
    private PrintTemplate printTemplate;
    private List<PrintTemplateDetail> templateDetails;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 打印机是否就绪
     * 蓝牙打印功能开启、打印机地址不为空则表示打印机就绪
     *
     * @return 打印机是否就绪
     */
    private boolean isPrintDeviceReady() {
        // Both conditions must hold. A print type that is enabled but has an empty address is not
        // ready.
        String printAddress = printDevice != null ? printDevice.getAddress() : null;
        return bluetoothReady && StringUtils.isNotEmpty(printAddress);
    }

    private void postBatchLabelEvent() {
        // The false flag marks the cargo-label print as not done, and nothing is sent to the
        // printer.
        EventBus.getDefault().post(new BluetoothPrintResultNotifyEvent(BtPrintType.BATCH_PICK_CARGO_LABEL, false));
    }

    /**
     * 需要蓝牙打印且打印机就绪时，检查定位权限后启动打印服务
     */
    private void tryStartPrint() {
        if (!bluetoothPrint) return;
        if (!isPrintDeviceReady()) return;
        // If the permission check returns false the service is not started here;
        // onRequestPermissionsResult starts it once location permission is granted.
        if (checkLocationPermission()) startPrintService();
    }

    /**
     * 检查蓝牙设备状态，启动打印服务
     */
    private void startPrintService() {
        // The gating is repeated because this method is also reached from
        // onRequestPermissionsResult.
        if (!bluetoothPrint) return;
        if (!isPrintDeviceReady()) return;
        if (!checkLocationPermission()) return;
        if (printDevice == null || printDevice.getAddress() == null) return;
        BluetoothPrintService.start(this);
    }

    @Override
    protected void initServices() {
        super.initServices();
        printConfigStore = BtPrintServiceImpl.getInstance();
        clock = SystemServiceImpl.getInstance();
    }

    @Override
    protected void submitPickRequest(PickDetail detail, ResponseCallback<SubmitPickLocInvChangeResponse> callback) {
        String taskSn = pickTodo != null ? pickTodo.getSn() : null;
        List<String> pickTradeIds = new ArrayList<String>();
        for (Trade trade : trades) {
            pickTradeIds.add(trade.getTradeId());
        }
        String pickDetailKey = detail.getPickDetailKey();
        boolean enableProduceBatchSn = detail.getEnableProduceBatchSn();
        String pickNum = detail.getPickNum();
        // In batch mode only the detail key, batch flag, quantity and free flag are sent.
        // Otherwise type, target, batch and locator are sent individually.
        if (batchPick) {
            tradeService.submitPickLocInvChangeWithLocs(taskSn, pickTradeIds, pickDetailKey, enableProduceBatchSn, pickNum,
                    isFree, callback);
        } else {
            int type = detail.getType();
            // Same box-or-sku choice as the basket variant: box details send the box rule id.
            String targetId = LocInvType.BOX.key == type ? detail.getBoxRuleId() : detail.getSkuId();
            String produceBatchId = detail.getProduceBatchId();
            String locatorId = detail.getLocatorId();
            tradeService.submitPickLocInvChange(taskSn, pickTradeIds, type, targetId, enableProduceBatchSn,
                    produceBatchId, pickNum, locatorId, isFree, callback);
        }
    }

    @Override
    protected int getPickType() {
        return PickType.BATCH.key;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        if (intent != null) {
            isFree = intent.getBooleanExtra("isFree", false);
            // A missing printInfo leaves the template and details null, and any later print
            // request carries those nulls.
            PrintInfo printInfo = (PrintInfo) intent.getSerializableExtra("printInfo");
            printTemplate = printInfo != null ? printInfo.getTemplate() : null;
            templateDetails = printInfo != null ? printInfo.getDetailList() : null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty arrays
        if (grantResults.length == 0 || permissions.length == 0) {
            return;
        }
        // Only the first result is examined. 0 is PackageManager.PERMISSION_GRANTED, so a denial,
        // or a first permission other than coarse location, shows the no-permission toast.
        if (grantResults[0] != 0 || !Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permissions[0])) {
            FeedbackUtils.showToastRes(this, R.string.toast_no_location_permission, Toast.LENGTH_SHORT);
        } else if (isPrintDeviceReady()) {
            startPrintService();
        }
    }

    /**
     * 提交sn成功后，模版通过sku 进行打印打印
     */
    @Subscribe
    public void onTryPrintAfterSubmitSnSucceedEvent(TryPrintAfterSubmitSnSucceedEvent event) {
        // The event is ignored unless printing is on and a device address is configured.
        if (!bluetoothPrint || !isPrintDeviceReady()) return;
        Sku sku = event.getSku();
        String tradeId = event.getTradeId();
        // The trade is looked up only when both the map and the id are present; a miss leaves it
        // null and leads to the failure notification.
        Trade trade = tradeMap != null && StringUtils.isNotEmpty(tradeId) ? tradeMap.get(tradeId) : null;
        final int printQuantity = event.getQuantity();
        final Map<String, Object> dataMap = trade != null && sku != null ?
                TemplatePrinter.buildTradeData(trade, sku, new Date(clock.getCurrentServerTime())) : null;
        // A null or empty data map reports failure instead of sending an empty print job.
        if (dataMap == null || dataMap.size() == 0) {
            postBatchLabelEvent();
        } else {
            PrintInfo printInfo = new PrintInfo();
            printInfo.setTemplate(this.printTemplate);
            printInfo.setDetailList(this.templateDetails);
            printInfo.setDataMap(dataMap);
            printInfo.setPrintQuantity(printQuantity);
            // The event carries the device address, or null when no device is configured.
            EventBus.getDefault().post(new PrintEvent(BtPrintType.BATCH_PICK_CARGO_LABEL, printInfo, printDevice != null ? printDevice.getAddress() : null));
        }
    }

    @Override
    protected void prepareView() {
        super.prepareView();
        if (bluetoothPrint) {
            // The enabled flag and the device are both read for the BATCH_PICK_CARGO_LABEL type
            // only.
            bluetoothReady = printConfigStore.isPrintTypeEnabled(BtPrintType.BATCH_PICK_CARGO_LABEL);
            printDevice = printConfigStore.getPrintDevice(BtPrintType.BATCH_PICK_CARGO_LABEL);
            tryStartPrint();
        }
    }

    @Override
    protected void loadPickConfig() {
        super.loadPickConfig();
        // Partial picking is allowed only in free mode; relay is forced off in free mode and
        // otherwise kept as loaded.
        partlyEnabled = isFree;
        scanSnRegister = false;
        // 自由拣货不需要关联
        relayPickType = isFree ? RelayPickType.OFF.key : relayPickType;
        // With Bluetooth printing on, newFlow is always turned off.
        if (bluetoothPrint) newFlow = false;
    }

    @Override
    protected int getTitleRes() {
        return 2131756677;
    }
}
