/*
 * Connects to a Bluetooth scale at the address given in the start intent, reads text frames from
 * the socket, parses kilogram weights and posts them as SendWeightEvent on EventBus.
 * onStartCommand stores the address and starts two daemon threads the first time: a connect loop
 * that connects, reads until the stream ends and then reconnects, and a requester that writes 'R'
 * to the current socket about every 300 ms. The volatile socket and running fields are what the
 * two threads share. onDestroy clears running and closes the socket, so the read returns and both
 * loops exit. Handler message 1 arms a 5 s connect timeout, which onConnected or onConnectFailed
 * cancel.
 */
package com.valrabex.wms.android.service;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.bluetooth.BluetoothManager;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.event.trade.SendWeightEvent;
import com.valrabex.wms.android.event.trade.BluetoothConnectNotifyEvent;
import com.valrabex.wms.android.module.biz.trade.BulkWeightActivity;
import com.valrabex.wms.android.module.biz.trade.CheckWeightActivity;
import com.valrabex.wms.android.module.core.AppManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class BluetoothScaleService extends BaseService implements BluetoothManager.ConnectCallback {

    private volatile boolean running = false;
    private String scaleAddress;
    private Thread connectThread;
    private Thread requestThread;
    private Handler timeoutHandler;

    private volatile BluetoothSocket socket;
    private double lastWeight;
    private long lastWeightTime;
    /**
     * Skips leading characters that are not digits, '.' or '-', captures the number in group 1,
     * then an optional whitespace character and an optional run of letters in group 2; for
     * "ST,GS,+  1.250 kg" group 1 is "1.250" and group 2 is "kg".
     */
    private Pattern weightPattern = Pattern.compile("[^0-9\\.\\-]*([0-9\\.\\-]+)\\s?([a-zA-Z]+)?");


    /**
     * Returns null for an empty string or text that Double cannot parse, such as "1.2.3" or a lone
     * "-", so callers drop that frame.
     */
    private Double parseWeight(String str) {
        Double weight = null;
        try {
            if (!StringUtils.isEmpty(str)) {
                weight = Double.valueOf(str);
            }
        } catch (NumberFormatException e) {
            Log.e("com.valrabex.wms.android", "weight convert error!");
        }

        return weight;
    }

    /**
     * Frames with no unit are accepted; any unit other than kg, ignoring case, drops the frame, so
     * "500 g" is never posted.
     */
    private void handleScaleData(String content) {
        String message = "input content: " + content;
        if (StringUtils.isEmpty(content)) {
            return;
        }

        Matcher matcher = weightPattern.matcher(content);
        if (!matcher.find()) {
            return;
        }

        String unit = matcher.group(2);
        if (StringUtils.isNotEmpty(unit)) {
            unit = unit.trim();
        }
        if (StringUtils.isNotEmpty(unit) && !"kg".equalsIgnoreCase(unit)) {
            return;
        }

        Double weight = parseWeight(matcher.group(1));
        if (weight == null) {
            return;
        }

        synchronized (this) {
            // The timestamp is refreshed even when the frame is ignored: a steady 1.2 at 0, 300
            // and 600 ms is posted at most once, because each repeat is within 500 ms of the
            // previous frame.
            long preLastWeightTime = lastWeightTime;
            lastWeightTime = System.currentTimeMillis();
            // the same weight reported again within 500 ms is ignored
            if (Double.compare(lastWeight, weight) == 0 && lastWeightTime - preLastWeightTime < 500L) {
                return;
            } else {
                lastWeight = weight;
            }
            // Zero and negative weights still become lastWeight but are not posted.
            if (weight > 0D) {
                postWeightEvent(weight);
            }
        }
    }

    /**
     * Polls the scale by writing 'R' on every pass while a connected socket is published; write
     * errors are ignored and the next pass tries again.
     */
    private class WeightRequester implements Runnable {

        /**
         * Called by the connect loop after a new connection so the first request goes out at once
         * instead of after the rest of the 300 ms wait.
         */
        private void wake() {
            synchronized (this) {
                notify();
            }
        }

        @Override
        public void run() {
            while (true) {
                BluetoothSocket socket = BluetoothScaleService.this.socket;
                if (socket != null && socket.isConnected()) {
                    try {
                        socket.getOutputStream().write('R');
                    } catch (IOException e) {
                        // donothing
                    }
                }
                // running is checked after the write, so one last request can still go out after
                // onDestroy clears it.
                if (!running) {
                    break;
                }
                synchronized (this) {
                    try {
                        wait(300L);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Runs on connectThread. Each pass arms the 5 s timeout, connects with this service as
     * callback, publishes the socket for the requester and reads until the stream ends, then
     * starts the next pass.
     */
    private void runConnectLoop() {
        BluetoothSocket socket = null;
        try {
            while (running) {
                if (StringUtils.isNotEmpty(scaleAddress)) {
                    Handler handler = timeoutHandler;
                    if (handler != null) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5000L);
                    }
                    socket = BluetoothManager.getInstance().connect(scaleAddress, this);
                    BluetoothScaleService.this.socket = socket;

                    // requester is read from this thread while onDestroy may null it, so it is
                    // checked first.
                    if (requester != null) {
                        requester.wake();
                    }
                }

                if (!running) {
                    break;
                }

                // A null socket means the connect failed; the loop waits up to 10 s before the
                // next attempt rather than retrying at once.
                if (socket != null) {
                    readFromSocket(socket);
                } else {
                    synchronized (this) {
                        try {
                            wait(10000L);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        } finally {
            // 关闭蓝牙连接
            if (socket != null) {
                try {
                    if (socket.isConnected()) {
                        socket.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Set in onCreate together with requestThread so the connect loop can call wake() on it.
     */
    private WeightRequester requester;

    /**
     * Runs when the 5 s timer set before each connect attempt fires without a callback removing
     * it, and reports it as a connect failure with the device name, or an empty name if the device
     * or its name is not found.
     */
    private boolean handleTimeoutMessage(Message msg) {
        if (msg.what == 1) {
            BluetoothDevice device = BluetoothManager.getInstance().findDevice(scaleAddress);
            String deviceName = "";
            if (device != null && StringUtils.isNotEmpty(device.getName())) {
                deviceName = device.getName();
            }
            onConnectFailed(deviceName, "连接超时");
        }
        return false;
    }

    @Override
    protected String getServiceName() {
        return BluetoothScaleService.class.getSimpleName();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The threads are created once per service instance and are daemon threads; startThreads
        // starts them.
        connectThread = new Thread(this::runConnectLoop);
        connectThread.setDaemon(true);
        requestThread = new Thread(requester = new WeightRequester());
        requestThread.setDaemon(true);

        // Built in onCreate, so timeout messages are handled on the looper of the thread creating
        // the service.
        timeoutHandler = new Handler(this::handleTimeoutMessage);
    }

    private void showToast(String message) {
        FeedbackUtils.showToastMessage(this, message, Toast.LENGTH_SHORT);
    }

    private void showOnMainThread(final String message) {
        // Connect callbacks arrive on the connect thread, so toasts are posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> showToast(message));
    }

    /**
     * A Thread can be started only once, so a later onStartCommand only updates scaleAddress,
     * which the connect loop reads on its next pass.
     */
    private void startThreads() {
        if (!running) {
            running = true;

            connectThread.start();
            requestThread.start();
        }
    }

    /**
     * Reads UTF-8 characters one at a time. CR or LF ends a frame as sent; '=' ends a frame that
     * arrives reversed, which is flipped before parsing. Returns on end of stream or an
     * IOException, including when onDestroy closes the socket.
     */
    private void readFromSocket(BluetoothSocket socket) {
        Reader reader;
        try {
            reader = new InputStreamReader(socket.getInputStream(), "utf-8");
        } catch (IOException e) {
            return;
        }

        StringBuilder contentBuffer = new StringBuilder();
        while (true) {
            int ch;
            try {
                ch = reader.read();
            } catch (IOException e) {
                break;
            }
            if (ch == -1) {
                break;
            }

            char c = (char) ch;
            // data ending with '=' arrives reversed
            if (c == '=') {
                // An '=' with nothing buffered, such as one right after a line break, is skipped.
                if (contentBuffer.length() <= 0) {
                    continue;
                }

                String content = reverse(contentBuffer);
                handleScaleData(content);
                contentBuffer.setLength(0);
                continue;
            }

            if (c != '\n' && c != '\r') {
                contentBuffer.append(c);
            } else {
                // An empty line reaches handleScaleData, which returns on empty input.
                String content = contentBuffer.toString();
                handleScaleData(content);
                contentBuffer.setLength(0);
            }
        }
    }

    /**
     * Returns the characters in reverse order: "05.1" becomes "1.50", since index i - 1 is copied
     * to position len - i.
     */
    private String reverse(CharSequence contents) {
        int len = contents.length();
        char[] chars = new char[len];
        for (int i = len; i > 0; i--) {
            chars[len - i] = contents.charAt(i - 1);
        }

        return new String(chars);
    }

    private void postWeightEvent(double weight) {
        EventBus.getDefault().post(new SendWeightEvent(weight));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared before the socket is closed so both loops see it as false once the blocked read
        // and wait return.
        running = false;
        synchronized (this) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                } finally {
                    socket = null;
                }
            }
        }

        connectThread = null;
        requestThread = null;
        requester = null;
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
        }
        // Releases the connection BluetoothManager holds for this address.
        BluetoothManager.getInstance().resetConnection(scaleAddress);
    }

    @Override
    public void onConnected(String deviceName, BluetoothSocket socket) {
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (topActivity instanceof CheckWeightActivity || topActivity instanceof BulkWeightActivity) {
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(1);
            }
            showOnMainThread(getString(R.string.bluetooth_scale_connect_success, deviceName));
            EventBus.getDefault().post(new BluetoothConnectNotifyEvent(true));
        }
    }

    @Override
    public void onConnectFailed(String deviceName, String msg) {
        Activity topActivity = AppManager.getInstance().getTopActivity();
        if (topActivity instanceof CheckWeightActivity || topActivity instanceof BulkWeightActivity) {
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(1);
            }
            showOnMainThread(getString(R.string.bluetooth_scale_connect_failed, deviceName));
            BluetoothManager.getInstance().resetConnection(scaleAddress);
            EventBus.getDefault().post(new BluetoothConnectNotifyEvent(false));
        }
    }

    /**
     * Stops any running instance before starting with the new address, which travels in the
     * scaleAddress extra that onStartCommand reads.
     */
    public static void start(Context context, String bluetoothAddress) {
        stop(context);

        Intent serviceIntent = new Intent(context, BluetoothScaleService.class);
        serviceIntent.putExtra("scaleAddress", bluetoothAddress);
        BaseService.startServiceCompat(context, serviceIntent);
    }

    public static void stop(Context context) {
        Intent serviceIntent = new Intent(context, BluetoothScaleService.class);
        context.stopService(serviceIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            scaleAddress = intent.getStringExtra("scaleAddress");
            if (StringUtils.isNotEmpty(scaleAddress)) {
                startThreads();
            }
        }

        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
