/*
 * Drives BluetoothScaleService under Robolectric with an enabled shadow adapter and the
 * PairedSocket shadow. The test starts the service with the scale's address in the intent extra
 * "scaleAddress" and waits until a socket to that address appears. It then writes one reading line
 * into the socket's input and waits for a SendWeightEvent on the default EventBus. The test
 * registers as a subscriber before the service starts, so no event is missed, and unregisters in
 * finally so the registration never outlives the test.
 */
package com.valrabex.wms.android.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.valrabex.wms.android.AppRunner;
import com.valrabex.wms.android.event.trade.SendWeightEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weighing screens' scale path: the service started with the paired scale's address connects
 * to it, and a reading the scale sends (in kilograms) is posted as the weight the screens take.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.PairedSocket.class)
public class BluetoothScaleServiceTest {

    private static final String SCALE = "00:11:22:33:44:02";

    /**
     * The subscriber runs on whichever thread posts the event while the test thread polls this
     * list, and the copy-on-write list keeps both sides consistent.
     */
    private final List<Double> weights = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onWeight(SendWeightEvent event) {
        weights.add(event.getQuantity());
    }

    @Test
    public void aReadingFromTheScaleIsPostedAsTheWeight() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice scale = adapter.getRemoteDevice(SCALE);
        shadowOf(scale).setName("Scale");
        EventBus.getDefault().register(this);
        ServiceController<BluetoothScaleService> service = Robolectric.buildService(BluetoothScaleService.class,
                new Intent().putExtra("scaleAddress", SCALE)).create().startCommand(0, 1);
        try {
            awaitUntil(() -> !AppRunner.PairedSocket.connected.isEmpty());
            AppRunner.PairedSocket socket = AppRunner.PairedSocket.connected.get(0);
            assertEquals(SCALE, socket.socket.getRemoteDevice().getAddress());
            // The reading "1.250kg" must come out as the quantity 1.25, checked to within 0.0001.
            socket.getInputStreamFeeder().write("ST,GS 1.250kg\r\n".getBytes(StandardCharsets.US_ASCII));
            socket.getInputStreamFeeder().flush();
            awaitUntil(() -> !weights.isEmpty());
            assertEquals(1.25, weights.get(0), 0.0001);
        } finally {
            service.destroy();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Polls every 20 ms for up to 10 s, failing the test on timeout. Each round idles the main
     * looper so work the service posted there can run.
     */
    private static void awaitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
