package com.valrabex.wms.android.module.biz.trade;

import com.fasterxml.jackson.databind.JsonNode;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.trade.pick.BasketPickTodoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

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

    /** The sample pick task's locators, in the order of its details. */
    private static String[] locators() {
        JsonNode details = TradePickDevice.records("PickDetail");
        return new String[]{details.path(0).path("locatorCode").asText(), details.path(1).path("locatorCode").asText()};
    }

    /**
     * Takes up the held pick task (the to-do screen asks on opening), scans each locator of its
     * details (the goods there are picked whole) and confirms the submit the screen then asks for.
     */
    private void pickHeldTask(String moduleCode, Class<? extends android.app.Activity> todo) {
        device.openModule("STOCK_OUT", moduleCode);
        device.waitFor(todo);
        device.waitUntil(() -> device.has("tv_positive"), 10);
        device.click("tv_positive");
        pickAndSubmit();
        device.waitFor(todo);
    }

    /** On the pick screen: scans each locator of the task's details and confirms the submit. */
    private void pickAndSubmit() {
        device.waitFor(PickActivity.class);
        for (String locator : locators()) {
            device.scan("et_scanCode", locator);
        }
        device.waitUntil(() -> device.shows(device.string(R.string.msg_submit_pick)), 10);
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.toast_pick_submitted).equals(device.toast()), 10);
    }

    @Test
    public void orderPick() {
        pickHeldTask("ORDER_PICK", PickTodoActivity.class);
    }

    @Test
    public void batchPick() {
        pickHeldTask("BATCH_PICK", PickTodoActivity.class);
    }

    @Test
    public void freePick() {
        pickHeldTask("FREE_PICK", PickFreeTodoGetTaskActivity.class);
    }

    /**
     * Seed pick: the held task opens on its distribution (the trade's basket), then each locator
     * scanned opens the seed screen, whose confirm seeds the goods picked there into the basket;
     * once the last is seeded the screen asks to submit the seed pick, and submits it.
     */
    private void seedPickHeldTask(String moduleCode, Class<? extends android.app.Activity> todo) {
        device.openModule("STOCK_OUT", moduleCode);
        device.waitFor(todo);
        device.waitUntil(() -> device.has("tv_positive"), 10);
        device.click("tv_positive");
        device.waitFor(TradeDistributionActivity.class);
        device.click("layout_right");
        for (String locator : locators()) {
            device.waitFor(PickSeedLocatorActivity.class);
            device.scan("et_scan_code", locator);
            device.waitFor(PickSeedActivity.class);
            device.click("layout_right");
        }
        device.waitUntil(() -> device.shows(device.string(R.string.msg_enforce_seed_tip)), 10);
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.msg_wave_trade_freeze_success).equals(device.toast()), 10);
    }

    @Test
    public void seedPick() {
        seedPickHeldTask("SEED_PICK", PickTodoActivity.class);
        device.waitFor(PickTodoActivity.class);
    }

    @Test
    public void seedPickTodo() {
        // the to-do screen of this module turns on printing after the pick: the submitted pick
        // stays to ask for the workbench whose printer prints it
        seedPickHeldTask("SEED_PICK_TODO", PickSeedTodoGetTaskActivity.class);
    }

    /**
     * Basket pick: the held task comes with the operator's basket, whose allot mode (basket) makes
     * it a batch pick of that task; confirmed on the pick to-do screen, it is picked and submitted.
     */
    @Test
    public void basketPick() {
        device.openModule("STOCK_OUT", "BASKET_PICK");
        device.waitFor(BasketPickTodoActivity.class);
        device.waitUntil(() -> device.has("tv_positive"), 10);
        device.click("tv_positive");
        device.waitFor(PickTodoActivity.class);
        device.clickText(device.string(R.string.common_confirm));
        pickAndSubmit();
        // the submitted task is done: the basket holds no task to take up again
        device.waitFor(BasketPickTodoActivity.class);
        assertFalse(device.texts(), device.shows(TradePickDevice.sample("PickTodo", null, null).path("sn").asText()));
    }

    /** The muster check: scans the muster locator of the wave pick task and submits the muster. */
    private void muster() {
        JsonNode task = TradePickDevice.sample("WavePickTask", null, null);
        device.waitFor(PickMusterCheckActivity.class);
        device.waitUntil(() -> device.shows(task.path("locatorCode").asText()), 10);
        device.scan("et_code", task.path("locatorCode").asText());
        device.waitUntil(() -> device.shows(device.string(R.string.pick_muster_confirm_message)), 10);
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.muster_submit_success).equals(device.toast()), 10);
        device.click("tv_positive");
    }

    /**
     * Container pick: the held task opens with its basket; once each locator is scanned (all
     * picked) the muster check opens, and the mustered basket closes the pick.
     */
    @Test
    public void containerPick() {
        device.openModule("STOCK_OUT", "CONTAINER_PICK");
        device.waitFor(ContainerPickTodoActivity.class);
        device.waitUntil(() -> device.has("tv_positive"), 10);
        device.click("tv_positive");
        device.waitFor(ContainerPickActivity.class);
        for (String locator : locators()) {
            device.scan("et_code", locator);
        }
        muster();
        device.waitFor(ContainerPickTodoActivity.class);
    }

    /** Pick muster: the basket's code finds its wave pick task, which is mustered. */
    @Test
    public void pickMuster() {
        JsonNode task = TradePickDevice.sample("WavePickTask", null, null);
        device.openModule("STOCK_OUT", "PICK_MUSTER");
        device.waitFor(PickMusterActivity.class);
        device.scan("et_code", task.path("containerCode").asText());
        muster();
        device.waitFor(PickMusterActivity.class);
    }

    /**
     * Bulk pick: the bulk trade the operator holds opens its pick task; the locator scanned picks
     * its goods, and the task is submitted when the screen asks.
     */
    @Test
    public void bulkPick() {
        JsonNode detail = TradePickDevice.sample("PickDetail", "taskId", "bt1001");
        device.openModule("BULK", "BULK_PICK");
        device.waitFor(BulkPickTodoActivity.class);
        device.waitUntil(() -> device.has("tv_positive"), 10);
        device.click("tv_positive");
        device.waitFor(BulkPickActivity.class);
        device.scan("et_scan_code", detail.path("locatorCode").asText());
        device.waitUntil(() -> device.shows(device.string(R.string.sure_want_complete_tips)), 10);
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.system_success).equals(device.toast()), 10);
        device.waitFor(BulkPickTodoActivity.class);
    }
}
