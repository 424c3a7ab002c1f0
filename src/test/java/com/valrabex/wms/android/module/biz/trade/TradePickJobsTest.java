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
 * The pick jobs from the main frame's module grid to their result, against the server stand-in's
 * sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePickJobsTest {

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

    private void look(String group, String module) {
        device.openModule(group, module);
        device.idle(2);
        System.out.println("LOOK " + module + " " + device.top().getClass().getSimpleName() + "\n" + device.texts());
    }

    /** The sample pick task's locators, in the order of its details. */
    private static String[] locators() {
        JsonNode details = TradePickDevice.records("PickDetail");
        return new String[]{details.path(0).path("locatorCode").asText(), details.path(1).path("locatorCode").asText()};
    }

    /**
     * Takes up the held pick task (the to-do screen asks on opening), scans each locator of its
     * details (the goods there are picked whole) and confirms the submit the screen then asks for.
     */
    private void pickHeldTask(String moduleCode) {
        device.openModule("STOCK_OUT", moduleCode);
        device.waitFor(PickTodoActivity.class);
        device.waitUntil(() -> device.showsText(device.string(R.string.common_confirm)), 10);
        device.click("tv_positive");
        device.waitFor(PickActivity.class);
        for (String locator : locators()) {
            device.scan("et_scanCode", locator);
        }
        device.waitUntil(() -> device.showsText(device.string(R.string.msg_submit_pick)), 10);
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.toast_pick_submitted).equals(device.toast()), 10);
        device.waitFor(PickTodoActivity.class);
    }

    @Test
    public void orderPick() {
        pickHeldTask("ORDER_PICK");
    }

    @Test
    public void batchPick() {
        pickHeldTask("BATCH_PICK");
    }

    private void look(String tag) {
        device.idle(1);
        System.out.println(tag + " " + device.top().getClass().getSimpleName() + "\n" + device.texts());
    }

}
