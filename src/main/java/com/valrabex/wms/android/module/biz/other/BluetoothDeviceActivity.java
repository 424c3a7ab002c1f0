/*
 * The caller passes the device type, the on/off state, a priority and the current device as intent
 * extras, and initViews reads them back. onViewReady registers a BluetoothReceiver for found,
 * discovery-finished and adapter-state broadcasts, sets the switch and, when the device is on,
 * calls loadDevices. loadDevices lists the paired devices and starts discovery. Devices delivered
 * in BluetoothDeviceFoundEvent are appended to the list, and a tapped row arrives as a
 * BluetoothDeviceHolder and becomes the chosen device. The switch shows or hides the list and
 * starts or cancels discovery, and onDestroy cancels discovery and unregisters the receiver.
 */
package com.valrabex.wms.android.module.biz.other;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.bluetooth.BluetoothManager;
import com.valrabex.wms.android.device.BluetoothDeviceHolder;
import com.valrabex.wms.android.device.DeviceConnectInfo;
import com.valrabex.wms.android.event.bluetooth.BluetoothDeviceFoundEvent;
import com.valrabex.wms.android.event.bluetooth.BluetoothDiscoveryFinishedEvent;
import com.valrabex.wms.android.event.bluetooth.BluetoothEnabledEvent;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.model.sys.BluetoothDeviceType;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.module.base.BaseActivity;
import com.valrabex.wms.android.module.core.AppManager;
import com.valrabex.wms.android.receiver.BluetoothReceiver;
import com.valrabex.wms.android.util.FeedbackUtils;
import com.valrabex.wms.android.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙设备选择: turns a Bluetooth device (scale or printer) on or off for the caller and picks the
 * device among the paired and discovered ones. "Done" closes the page and posts the choice as a
 * DeviceConnectInfo with the device type and the priority given by the caller (the print type key
 * for printers, 0 otherwise).
 */
public class BluetoothDeviceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.layout_left)
    View mLayoutLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_right)
    View mLayoutRight;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.sw_enable_device)
    CompoundButton mSwEnable;
    @BindView(R.id.tv_current_device)
    TextView mTvCurrentDevice;
    @BindView(R.id.layout_device_list)
    View mLayoutDeviceList;
    @BindView(R.id.tv_searching)
    TextView mTvSearching;
    @BindView(R.id.rv_device_list)
    RecyclerView mRvDeviceList;

    /**
     * Read from the intent in initViews. type and priority stay as given, while enabled and device
     * change through the switch and row taps; all four go into the posted DeviceConnectInfo.
     */
    private BluetoothDeviceType type;
    private boolean enabled;
    private int priority;
    /**
     * Null means no device is chosen. refreshViews and submit both branch on it.
     */
    private BluetoothDevice device;

    /**
     * Created in initListeners; refreshViews and the event handlers use it without a null check.
     */
    private BluetoothDeviceListAdapter adapter;
    private BluetoothReceiver receiver;

    /**
     * Opens the page for a device that is not a printer (priority 0).
     */
    public static void startForDevice(Context context, BluetoothDeviceType type, boolean enabled, BluetoothDevice device) {
        startForPrinter(context, type, enabled, 0, device);
    }

    /**
     * Opens the page for a printer; priority is the print type key and comes back in the event.
     */
    public static void startForPrinter(Context context, BluetoothDeviceType type, boolean enabled, int priority, BluetoothDevice device) {
        Intent intent = new Intent(context, BluetoothDeviceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("enabled", enabled);
        intent.putExtra("priority", priority);
        // The device goes as name and address, the two values it is built from.
        intent.putExtra("deviceName", device != null ? device.getName() : null);
        intent.putExtra("deviceAddress", device != null ? device.getAddress() : null);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bluetooth_device;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to a null type, off and priority 0. A null type then gets
            // the printer title in initData.
            type = (BluetoothDeviceType) intent.getSerializableExtra("type");
            enabled = intent.getBooleanExtra("enabled", false);
            priority = intent.getIntExtra("priority", 0);
            String name = intent.getStringExtra("deviceName");
            String address = intent.getStringExtra("deviceAddress");
            // A device is built only when the address passes isNotEmpty. A name that arrives
            // without an address is dropped, and the page opens with nothing chosen.
            if (StringUtils.isNotEmpty(address)) {
                device = new BluetoothDevice(name, address);
            }
        }
    }

    @Override
    protected void initListeners() {
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BluetoothDeviceListAdapter(this);
        mRvDeviceList.setAdapter(adapter);
        // The listener is attached before onViewReady sets the switch's starting state, so that
        // first setChecked also reaches onEnableChanged.
        mSwEnable.setOnCheckedChangeListener((buttonView, isChecked) -> onEnableChanged(isChecked));
    }

    @Override
    protected void initData() {
        // Zero insets let the left and right areas reach the edges of the toolbar.
        mToolbar.setContentInsetsAbsolute(0, 0);
        mLayoutLeft.setVisibility(View.VISIBLE);
        mIvLeft.setImageResource(R.drawable.svg_arrow_left);
        mIvLeft.setVisibility(View.VISIBLE);
        // Any type other than SCALE, including null, gets the printer title.
        mTvTitle.setText(BluetoothDeviceType.SCALE == type ? R.string.title_bluetooth_scale : R.string.title_bluetooth_printer);
        mTvTitle.setVisibility(View.VISIBLE);
        mLayoutRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.action_done);
        mTvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onViewReady() {
        // The receiver is registered here and unregistered in onDestroy, so it lives as long as
        // the page.
        receiver = new BluetoothReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.bluetooth.BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(receiver, filter);

        // enabled already holds the state, so onEnableChanged returns at once here.
        mSwEnable.setChecked(enabled);
        refreshViews();
        // When the device is off, nothing is listed or searched until the switch is turned on.
        if (enabled) {
            loadDevices();
        }
    }

    @Override
    protected void onDestroy() {
        // Discovery is cancelled whether or not this page started one.
        BluetoothManager.getInstance().cancelDiscovery();
        // The null check means a page destroyed before onViewReady does not unregister a receiver
        // it never registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onLoginSucceed(LoginResponse response) {

    }

    @Override
    protected void onPrimaryKeyUp() {
        // The hardware key acts only when the left area is shown, enabled and clickable.
        // performClick then runs the same back handler as a tap.
        if (mLayoutLeft.getVisibility() == View.VISIBLE && mLayoutLeft.isEnabled() && mLayoutLeft.isClickable()) {
            mLayoutLeft.performClick();
        }
    }

    @Override
    protected void onSecondaryKeyUp() {
        // Likewise, this key reaches submit only through the right area's click listener.
        if (mLayoutRight.getVisibility() == View.VISIBLE && mLayoutRight.isEnabled() && mLayoutRight.isClickable()) {
            mLayoutRight.performClick();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, and requestCode is not checked. An empty result array,
        // which Android gives when the request is interrupted, counts as a denial and shows the
        // toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadDevices();
        } else {
            FeedbackUtils.showToastRes(this, R.string.tip_bluetooth_permission_required, Toast.LENGTH_SHORT);
        }
    }

    @OnClick
    public void back() {
        finish();
    }

    /**
     * An enabled device must have been picked; a disabled one is posted as it is.
     */
    @OnClick
    public void submit() {
        // For example, if the switch is on and nothing is picked, a toast shows and the page stays
        // open. If the switch is off and there is no device, DeviceConnectInfo(type, false, null,
        // priority) is posted.
        if (enabled && device == null) {
            FeedbackUtils.showToastRes(this, R.string.tip_select_bluetooth_device, Toast.LENGTH_SHORT);
            return;
        }
        // finish is called before the post, so subscribers get the choice after this page has
        // asked to close.
        finish();
        EventBus.getDefault().post(new DeviceConnectInfo(type, enabled, device, priority));
    }

    /**
     * A device tapped in the list becomes the chosen one.
     */
    @Subscribe
    public void onSelectBluetoothDeviceEvent(BluetoothDeviceHolder holder) {
        // The check is by class, not by instance: the choice is taken only while a page of this
        // class is the top activity.
        if (!(AppManager.getInstance().getTopActivity() instanceof BluetoothDeviceActivity)) {
            return;
        }
        android.bluetooth.BluetoothDevice selected = holder.getDevice();
        if (selected == null) {
            return;
        }
        // The platform device is turned into the app's own BluetoothDevice from its name and
        // address, the same two values that travel in the intent.
        device = new BluetoothDevice(selected.getName(), selected.getAddress());
        refreshViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDeviceFoundEvent(BluetoothDeviceFoundEvent event) {
        // Devices found after the switch is turned off are ignored.
        if (enabled) {
            adapter.addDevice(event.getDevice());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothEnabledEvent(BluetoothEnabledEvent event) {
        if (enabled) {
            // loadDevices continues here after it asked the adapter to turn on, as long as the
            // switch is still on.
            loadDevices();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDiscoveryFinishedEvent(BluetoothDiscoveryFinishedEvent event) {
        mTvSearching.setVisibility(View.GONE);
    }

    private void onEnableChanged(boolean isChecked) {
        // A call with the state already held does nothing, so the starting setChecked in
        // onViewReady neither refreshes nor starts a search.
        if (enabled == isChecked) {
            return;
        }
        enabled = isChecked;
        refreshViews();
        if (enabled) {
            loadDevices();
        } else {
            // Turning off only stops the search; the chosen device is kept and is posted with
            // enabled false.
            BluetoothManager.getInstance().cancelDiscovery();
        }
    }

    /**
     * Lists the paired devices, then searches for others. Bluetooth that is off is turned on first;
     * the search then starts on the BluetoothEnabledEvent.
     */
    private void loadDevices() {
        // Without location permission it returns at once; onRequestPermissionsResult calls it
        // again when the permission is granted.
        if (!checkLocationPermission()) {
            return;
        }
        BluetoothManager manager = BluetoothManager.getInstance();
        if (!manager.isEnabled()) {
            manager.enableAdapter();
            return;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The paired devices replace whatever was listed, so results from an earlier search are
        // dropped before the new one starts. getDefaultAdapter returns null on hardware without
        // Bluetooth, and the null then empties the list.
        adapter.setDevices(bluetoothAdapter != null ? bluetoothAdapter.getBondedDevices() : null);
        adapter.notifyDataSetChanged();
        // The searching label stays visible until a BluetoothDiscoveryFinishedEvent hides it.
        mTvSearching.setVisibility(View.VISIBLE);
        manager.startDiscovery();
    }

    private void refreshViews() {
        mLayoutDeviceList.setVisibility(enabled ? View.VISIBLE : View.GONE);
        String name = device != null ? device.getName() : null;
        // The label falls back to the address when the name fails isNotEmpty, and it is cleared
        // when no device is chosen.
        mTvCurrentDevice.setText(device == null ? null : StringUtils.isNotEmpty(name) ? name : device.getAddress());
        // The list marks the row whose address matches this one, ignoring case.
        adapter.setSelectedAddress(device != null ? device.getAddress() : null);
        adapter.notifyDataSetChanged();
    }
}
