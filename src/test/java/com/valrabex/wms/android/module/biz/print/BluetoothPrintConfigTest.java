/*
 * Drives the print configuration screens through a shared Driver against a loopback test server.
 * setUp fakes an enabled Bluetooth adapter with one bonded printer, then starts the server and
 * logs in. Each test opens the configuration list for a print page and taps through the printer
 * and template pickers, waiting for each screen the taps lead to. The Driver keeps the screen
 * stack and the server between helper calls; tearDown closes every screen and stops the server.
 */
package com.valrabex.wms.android.module.biz.print;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.TextView;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.common.PageName;
import com.valrabex.wms.android.module.biz.main.MainFrameActivity;
import com.valrabex.wms.android.module.biz.other.BluetoothDeviceActivity;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth print configuration of a print page: its printer (from the paired devices) and its
 * template (from the server), kept once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrintConfigTest {

    /**
     * JUnit makes a new instance per test method, so each test gets its own Driver, screen stack
     * and server.
     */
    private final Driver driver = new Driver();

    @Before
    public void setUp() throws Exception {
        driver.startServer();
        // Granted up front so no permission request interrupts the flows; Driver.open only reports
        // a start without a component and never shows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Label printer");
        // This one device is the only bonded device the adapter reports; its name is what the
        // tests tap and then expect in tv_printer.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        driver.startAndLogIn();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    private String text(int id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    private void openConfigList() {
        openConfigList(PageName.BARCODE_PRINT);
    }

    private void openConfigList(PageName page) {
        // Started from whatever screen is on top; settle lets the Driver push the started list
        // before waitForScreen looks for it.
        BluetoothPrintConfigListActivity.start(driver.top(), page.viewName, true);
        driver.settle();
        driver.waitForScreen(BluetoothPrintConfigListActivity.class);
        // Expands the list entry so the printer and template rows can be tapped.
        driver.click(R.id.layout_expand);
    }

    @Test
    public void aChosenPrinterAndTemplateAreKept() {
        openConfigList();
        driver.click(R.id.layout_printer);
        driver.waitForScreen(BluetoothDeviceActivity.class);
        // The paired printer is only waited for after this switch is tapped.
        driver.click(R.id.sw_enable_device);
        driver.waitUntil("the paired printer", () -> driver.shows("Label printer"));
        driver.clickText("Label printer");
        // Confirms the chosen device and returns to the list, where tv_printer shows its name.
        driver.click(R.id.layout_right);
        driver.waitForScreen(BluetoothPrintConfigListActivity.class);
        assertEquals("Label printer", text(R.id.tv_printer));

        driver.click(R.id.layout_template);
        driver.waitForScreen(PrintTemplateSelectorActivity.class);
        driver.waitUntil("the templates", () -> driver.shows("Barcode 40x30"));
        driver.clickText("Barcode 40x30");
        driver.waitForScreen(BluetoothPrintConfigListActivity.class);
        assertEquals("Barcode 40x30", text(R.id.tv_template));
        driver.click(R.id.layout_right);
        // The list closing back to the main frame shows that confirming accepted both choices.
        driver.waitUntil("the list closed", () -> driver.top() instanceof MainFrameActivity);

        // A new list screen is built here, so the asserted values must come from what was saved,
        // not from the closed screen.
        openConfigList();
        assertEquals("Label printer", text(R.id.tv_printer));
        assertEquals("Barcode 40x30", text(R.id.tv_template));
    }

    /** A template without a printer is refused on confirm, naming the template type. */
    @Test
    public void aTemplateWithoutAPrinterIsRefused() {
        openConfigList();
        driver.click(R.id.layout_template);
        driver.waitForScreen(PrintTemplateSelectorActivity.class);
        driver.waitUntil("the templates", () -> driver.shows("Barcode 40x30"));
        driver.clickText("Barcode 40x30");
        driver.waitForScreen(BluetoothPrintConfigListActivity.class);
        driver.click(R.id.layout_right);
        // The expected toast is built from the format resource and the goods-barcode type name, so
        // it follows changes to either string.
        assertEquals(driver.top().getString(R.string.template_disabled_while_device_not_set_message,
                driver.top().getString(R.string.bt_print_type_goods_barcode)), driver.toast());
    }

    /** The box code's template type has no templates on the server: the selector loads them once and can be left. */
    @Test
    public void aTemplateTypeWithoutTemplatesLoadsOnce() {
        openConfigList(PageName.BOX_CODE_PRINT);
        driver.click(R.id.layout_template);
        driver.waitForScreen(PrintTemplateSelectorActivity.class);
        driver.click(R.id.layout_left);
        // The test passes once the left button returns to the list without a wait timing out.
        driver.waitForScreen(BluetoothPrintConfigListActivity.class);
    }
}
