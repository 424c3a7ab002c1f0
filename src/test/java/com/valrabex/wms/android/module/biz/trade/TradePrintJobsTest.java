package com.valrabex.wms.android.module.biz.trade;

import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.event.print.PrintWidgetRequestEvent;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;
import com.valrabex.wms.android.service.PrintService;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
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
        // the task shows, and its trades are sent to the printer of the workbench
        device.waitUntil(() -> EventBus.getDefault().getStickyEvent(PrintWidgetRequestEvent.class) != null, 10);
        assertEquals(task.path("sn").asText(), ((TextView) device.top().findViewById(R.id.trade_tv_pick_sn)).getText().toString());
        assertEquals(task.path("area").asText(), ((TextView) device.top().findViewById(R.id.trade_tv_area)).getText().toString());
        PrintWidgetRequestEvent print = EventBus.getDefault().getStickyEvent(PrintWidgetRequestEvent.class);
        assertEquals(TradePickDevice.sample("Workbench", "workbenchCode", "WB01").path("printerIp").asText(), print.getContent());
        assertTrue(print.getExtra(), print.getExtra().contains(task.path("tradeNoList").path(0).asText()));
        // printed by a print client at that address, the print result is submitted; with none
        // listening, printing fails and the print result is submitted by hand
        ServiceController<PrintService> printService = Robolectric.buildService(PrintService.class).create();
        String failed = device.string(R.string.message_print_failed, PrintWidgetType.WLN.getValue(device.top()));
        String submitted = device.string(R.string.submit_print_result_success);
        device.waitUntil(() -> device.toast() != null && (device.toast().startsWith(failed) || submitted.equals(device.toast())), 10);
        if (device.toast().startsWith(failed)) {
            device.click("main_right_layout");
            device.click("tv_positive");
            device.waitUntil(() -> submitted.equals(device.toast()), 10);
        }
        printService.destroy();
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
