package com.valrabex.wms.android.module.biz.job;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stock transfer job against the stand-in's sample task JB-0001 (5 Blue T-shirts from A-01-01,
 * to be put on A-01-02).
 */
@RunWith(RobolectricTestRunner.class)
public class JobTransferJobsTest {

    private final JobTaskHandheld device = new JobTaskHandheld();

    private InvTransferOnActivity on;

    @Before
    public void setUp() {
        device.start();
        device.open("INVENTORY", "INV_TRANSFER", InvTransferTodoActivity.class);
        // the operator's unfinished transfer is offered at once
        device.clickDialog("tv_positive");
        device.waitFor(InvTransferOffActivity.class);
        assertEquals("JB-0001", device.text("tv_job_sn"));
        device.scan("et_locator_code", "A-01-01");
        assertEquals("5", device.text("tv_job_off_num"));
        device.click("p_bar_layout_right");
        on = device.waitFor(InvTransferOnActivity.class);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** INV_TRANSFER: off the source locator, on the suggested target, submitted. */
    @Test
    public void transferPutsTheTakenGoodsOnTheTarget() {
        device.scan("et_locator_code", "A-01-02");
        assertTrue(device.texts(), device.texts().contains("Submit the transfer?"));

        device.clickDialog("tv_positive");

        device.waitUntil("the submit", on::isFinishing);
        device.waitFor(InvTransferTodoActivity.class);
    }

    /** Putting away checks the target: a locator that no line goes to is refused. */
    @Test
    public void aLocatorNoLineGoesToIsRefused() {
        device.scan("et_locator_code", "A-01-01");

        assertEquals("Locator not found", device.toast());
        assertFalse(device.dialogShowing());
        assertFalse(on.isFinishing());
    }

    /** Taking off by single quantity: a box of 2 scanned twice is taken once, though its rule id has capitals. */
    @Test
    public void aBoxScannedTwiceIsTakenOffOnce() {
        device.stop();
        device.startServerWith(JobTaskHandheld.merge("StorageProfile", "userId",
                        "{\"userId\": \"u1001\", \"storagePolicy\": {\"locatorBoxMode\": 1}}"),
                JobTaskHandheld.put("BoxRuleDetail", "ruleId", "{\"ruleId\": \"BR-M2\", \"boxCode\": \"BOX-M2\","
                        + " \"skuId\": \"k1001\", \"skuCode\": \"TS-BLUE-M\", \"ownerId\": \"o1001\", \"num\": \"2\"}"));
        device.startAndLogIn();
        device.open("INVENTORY", "INV_TRANSFER", InvTransferTodoActivity.class);
        device.waitUntil("the prompt", device::dialogShowing);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        device.click("move_off");
        ((com.valrabex.android.widget.wheel.LoopView) device.dialogView(JobTaskHandheld.id("loop_condition"))).setInitPosition(0);
        device.clickDialog("tv_submit");
        device.click("back");
        device.open("INVENTORY", "INV_TRANSFER", InvTransferTodoActivity.class);
        device.clickDialog("tv_positive");
        device.waitFor(InvTransferOffActivity.class);
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(InvTransferOffScanActivity.class);

        device.scan("et_bar_code", "BOX-M2");
        device.scan("et_bar_code", "BOX-M2");
        assertEquals(device.string(com.valrabex.wms.android.R.string.inv_box_rule_has_used), device.toast());
        device.click("layout_left");

        device.waitFor(InvTransferOffActivity.class);
        assertEquals("2", device.text("tv_job_off_num"));
    }
}
