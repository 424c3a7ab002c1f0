/*
 * Performs Bluetooth printer work in reply to EventBus events while the service lives between
 * onCreate and onDestroy. A connect event finds the device by address, connects through
 * BluetoothManager and posts the outcome with the device name. A print event connects the same
 * way, builds the print type's task around the PrintInfo and prints it onto a TSPL target over the
 * socket stream; each return path posts a result event.
 */
package com.valrabex.wms.android.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valrabex.wms.android.bluetooth.BluetoothManager;
import com.valrabex.wms.android.event.print.BluetoothPrintResultNotifyEvent;
import com.valrabex.wms.android.event.print.PrintEvent;
import com.valrabex.wms.android.event.print.ConnectPrinterEvent;
import com.valrabex.wms.android.event.trade.BluetoothConnectNotifyEvent;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;
import com.valrabex.wms.android.print.bulkpack.BtPrintTask;
import com.valrabex.wms.android.print.target.TsplPrinter;
import com.valrabex.wms.android.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 * 蓝牙打印服务: 运行期间接收打印事件
 * ConnectPrinterEvent(设备地址): 连接该打印机, 结果以 BluetoothConnectNotifyEvent(是否成功, 设备名) 通知
 * PrintEvent(打印类型, 打印数据, 设备地址): 在该打印机上按打印类型的打印任务打印, 结果以
 * BluetoothPrintResultNotifyEvent(打印类型, 是否成功, 失败信息) 通知
 * 连接与打印都在后台线程执行
 * </pre>
 */
public class BluetoothPrintService extends BaseService {

    private static final String TAG = "BluetoothPrintService";

    // 标签纸宽高(mm), 打印指令按此尺寸排版
    private static final int LABEL_WIDTH = 58;

    private static final int LABEL_HEIGHT = 40;

    @Override
    protected String getServiceName() {
        return BluetoothPrintService.class.getSimpleName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the subscriber methods get no more events, so events posted while the service
        // is stopped go unanswered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 连接打印机并通知连接结果
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onConnectPrinterEvent(ConnectPrinterEvent event) {
        String address = event.getText();
        BluetoothDevice device = BluetoothManager.getInstance().findDevice(address);
        String deviceName = device != null && StringUtils.isNotEmpty(device.getName()) ? device.getName() : "";
        // A null socket counts as failure; a null device is passed on to connect as is.
        BluetoothSocket socket = BluetoothManager.getInstance().connect(device, null);
        EventBus.getDefault().post(new BluetoothConnectNotifyEvent(socket != null, deviceName));
    }

    /**
     * 打印并通知打印结果
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onPrintEvent(PrintEvent event) {
        BtPrintType type = event.getType();
        PrintInfo info = event.getInfo();
        String address = event.getText();
        // Without type or data nothing is connected; a failure with no message is posted, carrying
        // the type even when it is null.
        if (type == null || info == null) {
            EventBus.getDefault().post(new BluetoothPrintResultNotifyEvent(type, false, null));
            return;
        }
        BluetoothDevice device = BluetoothManager.getInstance().findDevice(address);
        BluetoothSocket socket = BluetoothManager.getInstance().connect(device, null);
        if (socket == null) {
            // Falls back to the address as the failure message, for example when the device has no
            // name.
            String deviceName = device != null && StringUtils.isNotEmpty(device.getName()) ? device.getName() : address;
            EventBus.getDefault().post(new BluetoothPrintResultNotifyEvent(type, false, deviceName));
            return;
        }
        try {
            // The type's task class needs a public constructor taking PrintInfo; any reflection
            // failure ends in the catch below.
            BtPrintTask task = type.clazz.getConstructor(PrintInfo.class).newInstance(info);
            // Copies are at least one: a quantity of 0 or less prints once, and 3 stays 3; labels
            // are laid out at 58 by 40 mm.
            TsplPrinter printer = new TsplPrinter(device.getName(), socket.getOutputStream(), LABEL_WIDTH,
                    LABEL_HEIGHT, Math.max(1, info.getPrintQuantity()));
            task.print(printer);
            EventBus.getDefault().post(new BluetoothPrintResultNotifyEvent(type, true));
        } catch (Exception e) {
            Log.e(TAG, "蓝牙打印失败", e);
            // 连接可能已断开, 下次打印重新连接
            BluetoothManager.getInstance().resetConnection(device);
            // The message is null for exceptions that carry none.
            EventBus.getDefault().post(new BluetoothPrintResultNotifyEvent(type, false, e.getMessage()));
        }
    }

    public static void start(Context context) {
        Intent serviceIntent = new Intent(context, BluetoothPrintService.class);
        BaseService.startServiceCompat(context, serviceIntent);
    }

    public static void stop(Context context) {
        Intent serviceIntent = new Intent(context, BluetoothPrintService.class);
        context.stopService(serviceIntent);
    }
}
