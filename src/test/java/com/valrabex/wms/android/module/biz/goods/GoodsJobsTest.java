/*
 * Tests the goods screens (goods info, priority locator, barcode print and goods weight) by
 * opening each as the main frame's module list does and driving it with scanned text, clicks and
 * dialog buttons against the server's sample data. Each test checks the shown texts, toasts or
 * list sizes. The Bluetooth print test saves printer, print type and template settings before it
 * opens the print screen. It then polls until the success toast shows and reads what was written
 * to each connected socket.
 */
package com.valrabex.wms.android.module.biz.goods;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrabex.wms.android.AppRunner;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintTemplate;
import com.valrabex.wms.android.model.print.bt.PrintTemplateType;
import com.valrabex.wms.android.model.sys.BluetoothDevice;
import com.valrabex.wms.android.module.biz.inv.InvTestSupport;
import com.valrabex.wms.android.module.biz.security.Driver;
import com.valrabex.wms.android.service2.BtPrintService;
import com.valrabex.wms.android.service2.BtPrintServiceImpl;

import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods jobs, each opened as the main frame opens it and run against the stand-in's sample
 * data (SKU k1001, barcode 6900000000011, "Blue T-shirt"; locators A-01-01, A-01-02).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    private static final String BARCODE = "6900000000011";

    /**
     * Address of the paired label printer; each socket connected during the print test must point
     * at it.
     */
    private static final String PRINTER = "00:11:22:33:44:01";

    /**
     * Shared helper that runs the server, logs in and sends scans, clicks and toasts to the open
     * screen.
     */
    private final InvTestSupport support = new InvTestSupport();

    @Before
    public void setUp() {
        // Starts the server, logs in and clears earlier toasts, so each test reads only the toasts
        // of its own screens.
        support.start();
    }

    @After
    public void tearDown() {
        // Unregisters from the event bus before stopping, so the next test's support object is not
        // registered twice.
        support.stop();
    }

    @Test
    public void goodsInfoShowsTheSkuFoundByItsBarcode() {
        GoodsInfoActivity screen = support.openModule("GOODS_INFO", "BASE_INFO", GoodsInfoActivity.class);

        support.scan(screen, R.id.et_keywords, BARCODE);

        TextView goodsName = screen.findViewById(R.id.et_goods_name);
        assertEquals("Blue T-shirt", goodsName.getText().toString());
    }

    @Test
    public void goodsInfoReportsABarcodeNoSkuHas() {
        GoodsInfoActivity screen = support.openModule("GOODS_INFO", "BASE_INFO", GoodsInfoActivity.class);

        // A well-formed barcode that no sample SKU carries.
        support.scan(screen, R.id.et_keywords, "0000000000000");

        // The lookup reports the miss in a toast and leaves the name field empty instead of
        // showing an earlier SKU.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertEquals("", ((TextView) screen.findViewById(R.id.et_goods_name)).getText().toString());
    }

    @Test
    public void priorityLocatorIsBoundToTheScannedSku() {
        GoodsPriorityLocatorActivity screen = support.openModule("PRIORITY_LOCATOR", "BASE_INFO",
                GoodsPriorityLocatorActivity.class);

        // The barcode picks the SKU first; the locator scanned next is bound to that SKU.
        support.scan(screen, R.id.et_keywords, BARCODE);
        assertTrue(InvTestSupport.texts(screen).contains("Blue T-shirt"));
        support.scan(screen, R.id.et_keywords, "A-01-02");

        // The toast is a string resource formatted with the locator code, so the check holds in
        // any locale the resource has.
        assertEquals(screen.getString(2131757358, "A-01-02"), ShadowToast.getTextOfLatestToast());
        // After the binding the screen drops the SKU, ready for the next one.
        assertFalse(InvTestSupport.texts(screen).contains("Blue T-shirt"));
    }

    /**
     * The paired printer and the stand-in's goods barcode template are chosen for Barcode print (as
     * its printer settings keep them); each scanned goods' label is printed with its name and
     * barcode.
     */
    @Test
    @Config(shadows = AppRunner.PairedSocket.class)
    public void barcodePrintPrintsTheScannedGoodsLabels() throws Exception {
        // Bluetooth setup the print goes through: location permission granted, the adapter enabled
        // and the printer's address given a name.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(PRINTER)).setName("Label printer");
        BtPrintService printSettings = BtPrintServiceImpl.getInstance();
        // The print type must be enabled and given a device and a template; all of them are saved
        // before the screen opens, so it finds them when it starts.
        printSettings.setPrintTypeEnabled(BtPrintType.GOODS_BARCODE, true);
        printSettings.savePrintDevice(BtPrintType.GOODS_BARCODE, new BluetoothDevice("Label printer", PRINTER));
        PrintTemplate template = new PrintTemplate();
        template.setTemplateId("t1");
        template.setTemplateName("Barcode 40x30");
        template.setTemplateType(PrintTemplateType.GOODS_BARCODE.key);
        printSettings.savePrintTemplate(BtPrintType.GOODS_BARCODE, template);
        GoodsPrintActivity screen = support.openModule("BARCODE_PRINT", "BASE_INFO", GoodsPrintActivity.class);

        support.scan(screen, R.id.et_keywords, BARCODE);
        // A second sample barcode, the Coffee Mug, so the print list holds two labels.
        support.scan(screen, R.id.et_keywords, "6900000000035");
        RecyclerView details = screen.findViewById(R.id.rv_print_list);
        assertEquals(2, details.getAdapter().getItemCount());
        support.click(screen, R.id.layout_right);
        // Confirms the print in the dialog that the right-hand title button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();

        // The print finishes asynchronously, so the test polls: each pass sleeps 20 ms and runs
        // the main looper until the success toast shows, and fails with the last toast once
        // Driver.LIMIT_MILLIS has passed.
        long end = System.currentTimeMillis() + Driver.LIMIT_MILLIS;
        while (!screen.getString(R.string.prompt_print_success).equals(ShadowToast.getTextOfLatestToast())) {
            if (System.currentTimeMillis() > end) fail("not printed: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
            InvTestSupport.settle();
        }
        StringBuilder printed = new StringBuilder();
        // Gathers what was written to every socket opened during the print, after checking that
        // each one went to the saved printer.
        for (AppRunner.PairedSocket socket : AppRunner.PairedSocket.connected) {
            assertEquals(PRINTER, socket.socket.getRemoteDevice().getAddress());
            InputStream sink = socket.getOutputStreamSink();
            while (sink.available() > 0) {
                // Each byte is read as one char, which keeps the ASCII label text as it was sent.
                printed.append((char) sink.read());
            }
        }
        // Each label line ends with CR LF, and the barcode line has a leading space; both goods
        // must show up.
        assertTrue(printed.toString(), printed.toString().contains("Blue T-shirt\r\n"));
        assertTrue(printed.toString(), printed.toString().contains(" 6900000000011\r\n"));
        assertTrue(printed.toString(), printed.toString().contains("Coffee Mug\r\n"));
        assertTrue(printed.toString(), printed.toString().contains(" 6900000000035\r\n"));
    }

    @Test
    public void goodsWeightIsSubmittedForTheScannedSku() {
        GoodsWeightActivity screen = support.openModule("GOODS_WEIGHT", "BASE_INFO", GoodsWeightActivity.class);

        support.scan(screen, R.id.et_input, BARCODE);
        // The same input field takes the barcode first and then the weight, 0.3.
        support.scan(screen, R.id.et_input, "0.3");
        support.click(screen, R.id.layout_right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.tv_positive).performClick();
        // Runs the main looper until the submit's answer is handled, so the success toast is there
        // to read.
        InvTestSupport.settle();

        assertEquals(screen.getString(R.string.msg_submit_success), ShadowToast.getTextOfLatestToast());
    }
}
