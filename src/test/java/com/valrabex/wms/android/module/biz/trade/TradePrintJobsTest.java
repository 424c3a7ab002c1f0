package com.valrabex.wms.android.module.biz.trade;

import com.fasterxml.jackson.databind.JsonNode;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.security.Driver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import wln.standin.WlnPrintClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The print jobs (PRINT_ORDER, FAST_PRINT) from the main frame's module grid to their result,
 * against the server stand-in's sample data, with the workbench's printer at the WLN print client
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePrintJobsTest {

    private final TradePickDevice device = new TradePickDevice();
    private WlnPrintClient printClient;

    @Before
    public void setUp() throws Exception {
        printClient = Driver.onOwnLoopback(address -> WlnPrintClient.start(address.getHostAddress(), 30001));
        device.startServerWith(TradePickDevice.merge("Workbench", "workbenchCode",
                "{\"workbenchCode\": \"WB01\", \"printerIp\": \"" + URI.create(printClient.getAddress()).getHost() + "\"}"));
        device.startAndLogIn();
    }

    @After
    public void tearDown() throws Exception {
        device.stop();
        printClient.stop();
    }

    /**
     * Scans the workbench code: the stand-in hands over the pick task to print, its trades are
     * printed by the print client at the workbench's printer address, and the print result is
     * submitted.
     */
    private void printAndSubmit(String moduleCode) {
        JsonNode task = TradePickDevice.sample("PickTodo", null, null);
        device.openModule("STOCK_OUT", moduleCode);
        device.waitFor(PrintOrderActivity.class);
        device.scan("trade_et_workbench_code", "WB01");
        device.waitUntil("the print result submitted", () -> device.string(R.string.submit_print_result_success).equals(device.toast()));
        // one job a trade of the task
        assertEquals(task.path("tradeNoList").size(), printClient.getPrinted().size());
        for (JsonNode tradeNo : task.path("tradeNoList")) {
            assertTrue(printClient.getPrinted().toString(), printClient.getPrinted().toString().contains(tradeNo.asText()));
        }
    }

    @Test
    public void printOrder() {
        printAndSubmit("PRINT_ORDER");
    }

    @Test
    public void fastPrint() {
        printAndSubmit("FAST_PRINT");
        assertTrue(device.shows(device.string(R.string.title_fast_print)));
    }

    /** The print client closing after the trades are printed fails no print: the submitted result stands. */
    @Test
    public void printClientClosedAfterThePrint() throws Exception {
        printAndSubmit("FAST_PRINT");
        printClient.stop();
        device.pass(2000);
        assertEquals(device.string(R.string.submit_print_result_success), device.toast());
    }
}
