package com.valrabex.wms.android.module.biz.trade;

import com.fasterxml.jackson.databind.JsonNode;
import com.valrabex.wms.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The print jobs (PRINT_ORDER, FAST_PRINT) from the main frame's module grid to their result,
 * against the server stand-in's sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePrintJobsTest {

    private final TradePickDevice device = new TradePickDevice();

    @Before
    public void setUp() {
        device.startServer();
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Scans the workbench code: the stand-in hands over the pick task to print (its code, goods,
     * trades and area show), and the operator submits the print result for its trades.
     */
    private void printAndSubmit(String moduleCode) {
        JsonNode task = TradePickDevice.sample("PickTodo", null, null);
        device.openModule("STOCK_OUT", moduleCode);
        device.waitFor(PrintOrderActivity.class);
        device.scan("trade_et_workbench_code", "WB01");
        device.waitUntil(() -> device.showsText(task.path("sn").asText()), 10);
        assertTrue(device.showsText(task.path("area").asText()));
        device.click("main_right_layout");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.submit_print_result_success).equals(device.toast()), 10);
    }

    @Test
    public void printOrder() {
        printAndSubmit("PRINT_ORDER");
    }

    @Test
    public void fastPrint() {
        printAndSubmit("FAST_PRINT");
        assertTrue(device.showsText(device.string(R.string.title_fast_print)));
    }
}
