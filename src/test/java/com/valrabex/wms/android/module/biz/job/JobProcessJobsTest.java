/*
 * Drives the fast-process, process-pick and container-deposit modules end to end on a fresh
 * JobTaskHandheld for each test, which tearDown stops afterwards. Each test opens a module with
 * open, which returns once that module's first screen is up. It then scans codes into named
 * fields, taps named views and dialog buttons, and asserts on the shown texts, the last toast or a
 * screen finishing. Most tests call start, which starts the server and logs in. The batch-line
 * test first starts the server with merged profile and distribution rows, then only starts the app
 * and logs in.
 */
package com.valrabex.wms.android.module.biz.job;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Process and container jobs from the main frame's module grid, against the stand-in's sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class JobProcessJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own handheld and no screen
     * or server state carries between tests.
     */
    private final JobTaskHandheld device = new JobTaskHandheld();

    @After
    public void tearDown() {
        // Runs after every test, a failing one too, so the next test's start finds nothing still
        // running.
        device.stop();
    }

    /** INV_FAST_PROCESS: scan the product, its materials come; next, then submit the process. */
    @Test
    public void fastProcessSubmitsTheProductAndItsMaterials() {
        device.start();
        device.open("INVENTORY", "INV_FAST_PROCESS", InvFastProcessTodoActivity.class);
        device.scan("et_keywords", "6900000000035");
        // texts() lays the top screen out before reading it, so list rows exist; passing it as the
        // message shows the whole screen if the product's name is missing.
        assertTrue(device.texts(), device.texts().contains("Blue T-shirt"));
        device.click("layout_right");
        // The screen is kept so the later waitUntil can poll its isFinishing once the submit is
        // confirmed.
        InvFastProcessActivity process = device.waitFor(InvFastProcessActivity.class);
        device.scan("et_locator_code", "A-01-02");
        assertTrue(device.texts(), device.texts().contains("A-01-02"));

        device.click("layout_right");
        device.clickDialog("tv_positive");

        // The process screen finishing is the sign that the submit went through, so the toast is
        // read only after this wait.
        device.waitUntil("the submit", process::isFinishing);
        assertEquals("Fast process done", device.toast());
    }

    /** STORE_PROCESS_PICK_TASK: continue the claimed task, scan the locator (picks its balance), submit. */
    @Test
    public void processPickSubmitsTheLocatorsPick() {
        device.start();
        device.open("INVENTORY", "STORE_PROCESS_PICK_TASK", ProcessPickTodoActivity.class);
        device.waitUntil("the claimed task", () -> device.texts().contains("PB-0001"));
        device.clickDialog("tv_positive");
        ProcessPickActivity pick = device.waitFor(ProcessPickActivity.class);
        device.waitUntil("the pick lines", () -> device.texts().contains("Blue T-shirt"));

        device.scan("et_scan_code_process_pick", "A-01-01");
        device.clickDialog("tv_positive");

        device.waitUntil("the submit", pick::isFinishing);
        assertEquals("Submitted", device.toast());
    }

    /**
     * STORE_PROCESS_PICK_TASK, a produce-batch line (locator and sku type checked): with the profile's
     * edit-without-scan on, the batch screen takes a typed quantity on the barcode line before any scan.
     */
    @Test
    public void processPickBatchLineTakesATypedQuantityWithoutAScan() {
        // Both merges are keyed rows: the StorageProfile row of user u1001 gets
        // enableEditPickNumWithoutScan and the storage policy, and distribution spd2301 gets
        // enableProduceBatchSn, which together route the line to the single produce-batch screen.
        device.startServerWith(
                JobTaskHandheld.merge("StorageProfile", "userId", "{\"userId\": \"u1001\", \"profile\": {\"enableEditPickNumWithoutScan\": true},"
                        + " \"storagePolicy\": {\"allotScanTradeTypes\": \"2\", \"pickVerifyMode\": 4, \"enableStandardProduceBatchSn\": true}}"),
                JobTaskHandheld.merge("StoreProcessPickDistribution", "distributionId", "{\"distributionId\": \"spd2301\", \"enableProduceBatchSn\": true}"));
        // The server is already up with the merged rows; start would call startServer a second
        // time, so only the app is started and logged in.
        device.startAndLogIn();
        device.open("INVENTORY", "STORE_PROCESS_PICK_TASK", ProcessPickTodoActivity.class);
        device.waitUntil("the claimed task", () -> device.texts().contains("PB-0001"));
        device.clickDialog("tv_positive");
        device.waitFor(ProcessPickActivity.class);
        device.waitUntil("the pick lines", () -> device.texts().contains("Blue T-shirt"));
        device.scan("et_scan_code_process_pick", "A-01-01");
        device.waitFor(ProcessPickScanActivity.class);
        // clickIn lays the screen out, finds the operable-number view inside the pick list, taps
        // it and then pauses 600 so the batch screen can open.
        device.clickIn("rv_pick_detail_list", "goods_card_layout_operable_num");
        ProcessPickSingleProduceBatchActivity batch = device.waitFor(ProcessPickSingleProduceBatchActivity.class);

        device.clickIn("sku_container", "goods_card_layout_operable_num");
        // The dialog showing before any barcode scan is what the edit-without-scan profile setting
        // allows.
        assertTrue("no quantity dialog on the unscanned barcode line", device.dialogShowing());
        // Entering 2 into the dialog's quantity field picks the line, after which the batch screen
        // finishes.
        device.scan("et_num", "2");

        device.waitUntil("the line picked", batch::isFinishing);
    }

    /** CONTAINER_DEPOSIT: deposit an after-sale package of a chosen delivery into a container. */
    @Test
    public void containerDepositBindsThePackageToTheContainer() {
        device.start();
        device.open("INVENTORY", "CONTAINER_DEPOSIT", ContainerDepositActivity.class);
        device.click("layout_in");
        device.waitFor(ContainerDepositTodoActivity.class);
        device.click("layout_delivery");
        device.waitUntil("the deliveries", () -> device.texts().contains("Sample Express"));
        device.clickText("Sample Express");
        device.waitFor(ContainerDepositTodoActivity.class);
        assertEquals("Sample Express", device.text("tv_delivery"));

        // The one et_code field takes both codes in turn: the container scanned first fills
        // tv_container, and the package scanned next fills tv_package.
        device.scan("et_code", "CB-2301");
        assertEquals("CB-2301", device.text("tv_container"));
        device.scan("et_code", "YT0000000001");
        assertEquals("YT0000000001", device.text("tv_package"));

        device.click("layout_right");

        // After the submitted toast the container field reads empty, showing the screen was
        // cleared for the next deposit.
        device.waitUntil("the submit", () -> "Submitted".equals(device.toast()));
        assertEquals("", device.text("tv_container"));
    }
}
