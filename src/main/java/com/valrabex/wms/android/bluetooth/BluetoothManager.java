/*
 * Keeps one process-wide cache of Bluetooth RFCOMM sockets keyed by device address, and opens new
 * sockets through up to three routes tried in order. connect returns a cached socket if there is
 * one for the address. Otherwise it closes prior connections and tries an insecure service-record
 * socket, then a reflected insecure socket on channel 1, then a secure service-record socket. It
 * caches the first one that connects and reports the outcome through ConnectCallback.
 * resetConnection closes every cached socket, or a freshly created one when none were closed, and
 * always empties the cache.
 */
package com.valrabex.wms.android.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.valrabex.wms.android.util.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothManager {
  /**
   * Null when the device has no Bluetooth adapter, so each method that touches it first checks for
   * null, directly or through isEnabled.
   */
  private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

  private static BluetoothManager instance;
  private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  // 保存蓝牙连接
  private Map<String, BluetoothSocket> sockets;

  /**
   * Creates the single instance on the first call; every later call returns that same object.
   */
  public static BluetoothManager getInstance() {
    if (instance == null) {
      instance = new BluetoothManager();
    }
    return instance;
  }

  /**
   * 重置蓝牙连接，
   * @param device
   */
  public void resetConnection(BluetoothDevice device) {
    // Set once any cached socket is closed, so the device-based close attempts below run only when
    // the cache had nothing to close.
    boolean closed = false;
    if (sockets != null && sockets.size() > 0) {
      // An exception from any close ends the loop early, but the cache is still cleared at the end
      // of the method.
      try {
        Iterator<BluetoothSocket> iterator = sockets.values().iterator();
        while (iterator.hasNext()) {
          BluetoothSocket socket = iterator.next();
          if (socket != null) {
            socket.close();
            closed = true;
          }
        }
      } catch (Exception e) {
        Log.e("BluetoothMgr", "断开连接失败", e );
      }
    }
    // Creates a socket by the same three routes connect uses and closes it at once, stopping at
    // the first route whose create and close both succeed.
    if (!closed && device != null) {
      // 不同的请求
      try {
        device.createInsecureRfcommSocketToServiceRecord(sppUuid).close();
        closed = true;
      } catch (Exception e) {
        Log.e("BluetoothMgr","断开连接失败", e);
      }
      if (!closed) {
        try {
          // createInsecureRfcommSocket(int) is found by reflection and invoked with channel 1.
          Method method = device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{int.class});
          BluetoothSocket socket = (BluetoothSocket) method.invoke(device, 1);
          socket.close();
          closed = true;
        } catch (Exception e) {
          Log.e("BluetoothMgr","断开连接失败", e);
        }
      }
      if (!closed) {
        try {
          device.createRfcommSocketToServiceRecord(sppUuid).close();
        } catch (Exception e) {
          Log.e("BluetoothMgr","断开连接失败", e);
        }
      }
    }
    // Cleared even when closing failed, so connect never hands back a socket from before the
    // reset.
    if (sockets != null) {
      sockets.clear();
    }
  }

  /**
   * 重置蓝牙连接，
   * @param address
   */
  public void resetConnection(String address) {
    // An empty or unresolvable address yields a null device, so only cached sockets get closed.
    resetConnection(findDevice(address));
  }

  /**
   * 连接蓝牙设备, 必须运行在工作线程; device如果为NULL, 直接返回NULL
   * @param device
   */
  public BluetoothSocket connect(BluetoothDevice device, final ConnectCallback callback) {
    // Returns null without invoking the callback when Bluetooth is off or the device is null.
    if(!isEnabled() || device == null) {
      return null;
    }
    // 尝试取消蓝牙的查找
    adapter.cancelDiscovery();

    // A cached socket is returned as it is, without checking whether it is still connected, and
    // the callback reports success.
    if (sockets != null) {
      BluetoothSocket socket = sockets.get(device.getAddress());
      if (socket != null) {
        if (callback != null) {
          callback.onConnected(device.getName(), socket);
        }
        return socket;
      }
    }

    Exception exception = null;
    BluetoothSocket socket = null;
    // Closes and forgets every cached socket, including those of other devices, before opening a
    // new one.
    resetConnection(device);
    // Each failed route is cleaned up with resetConnection and keeps its exception, so exception
    // ends up holding the last failure.
    try {
      socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
      socket.connect();
    } catch (Exception e) {
      socket = null;
      exception = e;
      resetConnection(device);
    }

    // Example: if the first connect throws, this reflected route runs; if it connects, the third
    // route is skipped.
    if (socket == null) {
      try {
        Method method = device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{int.class});
        socket = (BluetoothSocket) method.invoke(device, 1);
        socket.connect();
      } catch (Exception e) {
        exception = e;
        socket = null;
        resetConnection(device);
      }
    }

    if (socket == null) {
      try {
        socket = device.createRfcommSocketToServiceRecord(sppUuid);
        socket.connect();
      } catch (Exception e) {
        socket = null;
        exception = e;
        resetConnection(device);
      }
    }

    // Only a socket that connected is cached, under the device address.
    if (socket != null) {
      if (sockets == null) {
        sockets = new HashMap<String, BluetoothSocket>();
      }
      sockets.put(device.getAddress(), socket);
    }
    // When socket is null here, the last route's catch has set exception, so onConnectFailed
    // always gets a message from a real exception.
    if (callback != null) {
      // 成功判定，: 如果有socket
      if (socket != null) {
        // 成功连接
        callback.onConnected(device.getName(), socket);
      } else {
        // 连接失败
        callback.onConnectFailed(device.getName(), exception.getMessage());
      }
    }
    return socket;
  }

  public BluetoothSocket connect(String address, ConnectCallback callback) {
    return connect(findDevice(address), callback);
  }

  public boolean isEnabled() {
    return adapter != null && adapter.isEnabled();
  }

  /**
   * 查找蓝牙
   * @param address
   */
  public BluetoothDevice findDevice(String address) {
    // Returns null for a missing adapter, an empty address, or any exception from getRemoteDevice,
    // such as one for a malformed address.
    if (adapter != null && !StringUtils.isEmpty(address)) {
      try {
        return adapter.getRemoteDevice(address);
      } catch (Exception e) {
      }
    }
    return null;
  }

  /**
   * 检查设置蓝牙的种类(参考BluetoothClass.Device.Major)
   * @param includes
   * @param excludes
   */
  public boolean matchesDeviceClass(List<Integer> includes, List<Integer> excludes, BluetoothDevice device) {
    // A null or empty list imposes no condition; with includes [A] and no excludes, only major
    // class A matches, and with both lists empty every device matches.
    boolean matches = true;
    int majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
    if (includes != null && includes.size() > 0) {
      matches &= includes.contains(majorDeviceClass);
    }
    if (excludes != null && excludes.size() > 0) {
      matches &= !excludes.contains(majorDeviceClass);
    }
    return matches;
  }

  /**
   * 启动蓝牙
   */
  public boolean enableAdapter() {
    return adapter != null && adapter.enable();
  }

  /**
   * 启动蓝牙搜索设备
   */
  public void startDiscovery() {
    // 尝试取消连接
    resetConnection("");
    // 正常启动搜索
    if (adapter != null && !adapter.isDiscovering()) {
      // Starts a scan only when none is running, after the resetConnection("") call above has
      // closed any cached connections.
      adapter.startDiscovery();
    }
  }

  /**
   * 停止蓝牙搜索设备
   */
  public void cancelDiscovery() {
    if (adapter != null && adapter.isDiscovering()) {
      adapter.cancelDiscovery();
    }
  }

  /**
   * Called synchronously on the thread that runs connect; onConnectFailed receives the message of
   * the last exception.
   */
  public interface ConnectCallback {

    public void onConnected(String deviceName, BluetoothSocket socket);

    public void onConnectFailed(String deviceName, String message);
  }
}
