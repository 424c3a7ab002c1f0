/*
 * Drives inventory and query task modules end to end on a JobTaskHandheld, one per test, which
 * tearDown stops. Each test calls start to bring up the server, the app and the login. It then
 * opens a module with open, which waits for the first screen, and scans into named fields and taps
 * named views, rows inside lists through clickIn, and dialog buttons. Assertions check shown
 * texts, the last toast, a list's size or a screen finishing. One test passes extra
 * StoreProcessTask and StoreProcess rows to start as collection and JSON-array pairs. Another
 * drives a quantity dialog's field directly to check the take-off limit.
 */
package com.valrabex.wms.android.module.biz.job;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Inventory task jobs from the main frame's module grid to their result, against the stand-in's
 * sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTaskJobsTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own handheld.
     */
    private final JobTaskHandheld device = new JobTaskHandheld();

    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so no app or server outlives its test.
        device.stop();
    }

    /** PERFORMANCE_RECALCULATE: choose the process, scan an order, submit it for the operator. */
    @Test
    public void recordedPerformanceSubmitsTheScannedOrder() {
        device.start();
        device.open("QUERY", "PERFORMANCE_RECALCULATE", PostRecordedPerformanceActivity.class);
        device.click("layout_recorded_process");
        // The process is confirmed at the dialog's initial choice before any order is scanned.
        device.clickDialog("tv_submit");
        device.scan("et_key_words", "SO20240001");
        // One scanned order makes the trade count 1; after the submit it drops back to 0.
        assertEquals("1", device.text("tv_trade_num"));
        assertTrue(device.texts(), device.texts().contains("SF0000000001"));

        device.click("layout_right");
        device.clickDialog("tv_positive");

        device.waitUntil("the submit", () -> "Performance submitted".equals(device.toast()));
        assertEquals("0", device.text("tv_trade_num"));
    }

    /** PATROL_TRANSACTION: scan the locator and a barcode under the daily patrol, submit. */
    @Test
    public void patrolTransactionSubmitsTheLocatorsCount() {
        device.start();
        device.open("INVENTORY", "PATROL_TRANSACTION", PatrolTransactionActivity.class);
        // The patrol types load after the screen opens, so the test waits for the daily patrol to
        // be shown before scanning.
        device.waitUntil("the patrol types", () -> "Daily patrol".equals(device.text("tv_transaction")));
        device.scan("et_keywords", "A-01-01");
        assertEquals("A-01-01", device.text("tv_locator_code"));
        device.scan("et_keywords", "6900000000011");
        assertTrue(device.texts(), device.texts().contains("Blue T-shirt"));

        device.click("layout_right");

        device.waitUntil("the submit", () -> "Patrol submitted".equals(device.toast()));
        // After the submit the scanned goods are gone from the screen.
        assertFalse(device.texts(), device.texts().contains("Blue T-shirt"));
    }

    /** INV_EXCHANGE: the stock of two locators swaps places. */
    @Test
    public void exchangeSwapsTheStockOfTwoLocators() {
        device.start();
        device.open("INVENTORY", "INV_EXCHANGE", InvExchangeActivity.class);
        device.scan("et_locator_code", "A-01-01");
        // Tapping tv_target sends the next scan in the same field to the target locator; the first
        // scan filled the source.
        device.click("tv_target");
        device.scan("et_locator_code", "A-01-02");
        assertEquals("A-01-01", device.text("tv_source_locator"));
        assertEquals("A-01-02", device.text("tv_target_locator"));
        assertTrue(device.texts(), device.texts().contains("Coffee Mug"));

        // This screen's submit view is ll_right, not layout_right as on the other screens.
        device.click("ll_right");
        device.clickDialog("tv_positive");

        device.waitUntil("the submit", () -> "Submitted".equals(device.toast()));
        // An empty source locator after the submit shows the screen was reset.
        assertEquals("", device.text("tv_source_locator"));
    }

    /** PRE_PACKAGE_TASK: receive the task by its number; its locked goods go to the package locator. */
    @Test
    public void prePackageTaskSubmitsTheLockedGoods() {
        device.start();
        device.open("INVENTORY", "PRE_PACKAGE_TASK", PrePackageTaskTodoActivity.class);
        // The task is received by scanning its number, which opens the task screen.
        device.scan("et_input", "PP-0001");
        PrePackageTaskActivity task = device.waitFor(PrePackageTaskActivity.class);
        device.waitUntil("the task's goods", () -> device.texts().contains("6900000000028"));
        assertEquals("A-01-02", device.text("tv_target_locator"));
        // The task's locked goods show a complete count of 2 toward the package locator A-01-02.
        assertEquals("2", device.text("tv_complete_num"));

        device.click("layout_right");

        device.waitUntil("the submit", () -> "Submitted".equals(device.toast()));
        assertTrue(task.isFinishing());
    }

    /** CREATE_MOVE_TASK: take goods off a locator, check the target locator, create the task. */
    @Test
    public void createMoveTaskFromOneLocatorToAnother() {
        device.start();
        device.open("INVENTORY", "CREATE_MOVE_TASK", CreateMoveTaskTodoActivity.class);
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(CreateMoveTaskOffActivity.class);
        device.scan("et_keywords", "6900000000011");
        assertTrue(device.texts(), device.texts().contains("Blue T-shirt"));
        device.click("layout_right");
        device.waitFor(CreateMoveTaskTodoActivity.class);
        assertEquals("20", device.text("tv_num"));

        device.click("layout_right");
        CreateMoveTaskOnActivity on = device.waitFor(CreateMoveTaskOnActivity.class);
        device.scan("et_locator_code", "A-01-02");
        assertTrue(device.texts(), device.texts().contains("A-01-02"));
        device.click("layout_right");
        device.clickDialog("tv_positive");

        device.waitUntil("the task", () -> "Move task created".equals(device.toast()));
        assertTrue(on.isFinishing());
        device.waitFor(CreateMoveTaskTodoActivity.class);
        assertEquals("0", device.text("tv_num"));
    }

    /** CREATE_MOVE_TASK: the query mode chosen on the take-off screen is the one it opens with next. */
    @Test
    public void createMoveTaskKeepsTheChosenQueryMode() {
        device.start();
        device.open("INVENTORY", "CREATE_MOVE_TASK", CreateMoveTaskTodoActivity.class);
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(CreateMoveTaskOffActivity.class);
        // tv_mode opens a wheel dialog; the test sets the wheel's position to 1 itself before
        // confirming, as an operator's turn would.
        device.click("tv_mode");
        // the operator turns the wheel to the second mode and confirms
        ((com.valrabex.android.widget.wheel.LoopView) device.dialogView(JobTaskHandheld.id("loop_condition")))
                .setInitPosition(1);
        device.clickDialog("tv_submit");
        // Position 1 of the wheel is the mode shown as SKU code.
        assertEquals("SKU code", device.text("tv_mode"));
        device.click("layout_left");
        device.waitFor(CreateMoveTaskTodoActivity.class);

        device.scan("et_locator_code", "A-01-01");
        device.waitFor(CreateMoveTaskOffActivity.class);
        // The reopened take-off screen starts in the mode chosen before.
        assertEquals("SKU code", device.text("tv_mode"));
    }

    /** CONTAINER_MOVE: take the goods out of a container and put them on a chosen locator. */
    @Test
    public void containerMovePutsTheContainersGoodsOnALocator() {
        device.start();
        device.open("INVENTORY", "CONTAINER_MOVE", ContainerMoveActivity.class);
        device.scan("et_code", "BK001");
        device.waitFor(ContainerMoveOffActivity.class);
        device.scan("et_bar_code", "6900000000028");
        // Scanning the barcode inside container BK001 shows its quantity of 2.
        assertEquals("2", device.text("tv_num"));
        device.click("layout_right");
        ContainerMoveOnActivity on = device.waitFor(ContainerMoveOnActivity.class);

        // clickIn taps layout_locator inside the put-on list, which opens the locator selector.
        device.clickIn("rv_detail_on", "layout_locator");
        device.waitFor(com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity.class);
        device.waitUntil("the locators", () -> device.texts().contains("A-01-02"));
        device.clickText("A-01-02");
        device.waitFor(ContainerMoveOnActivity.class);
        assertTrue(device.texts(), device.texts().contains("A-01-02"));
        device.click("layout_right");
        // The confirm dialog is tapped only when its text is on screen, so the test passes whether
        // or not this submit asks first.
        if (device.texts().contains("Confirm")) {
            device.clickDialog("tv_positive");
        }

        device.waitUntil("the submit", on::isFinishing);
        assertEquals("Submitted", device.toast());
    }

    /** STORE_PROCESS_INVENTORY_IN: open the process bill by its number, submit its put-away. */
    @Test
    public void processInboundSubmitsTheBillsPutAway() {
        device.start();
        device.open("INVENTORY", "STORE_PROCESS_INVENTORY_IN", ProcessInboundTodoActivity.class);
        device.scan("et_input", "PB-0001");
        // The bill screen is kept so the wait below can poll its isFinishing.
        ProcessInboundActivity bill = device.waitFor(ProcessInboundActivity.class);
        device.waitUntil("the bill's lines", () -> device.texts().contains("Coffee Mug"));
        assertEquals("PB-0001", device.text("tv_job_no"));

        device.click("layout_right");
        device.clickDialog("tv_positive");

        device.waitUntil("the submit", bill::isFinishing);
        assertEquals("Put-away submitted", device.toast());
    }

    /** A process task whose bill makes two scanned SKUs lists that bill once, not once per SKU. */
    @Test
    public void processBillOfTwoScannedSkusIsListedOnce() {
        // Adds task PT-0002 whose one bill, PB-0002, holds both products, so scanning either
        // barcode leads to that same bill.
        device.start("StoreProcessTask", "[{\"taskId\": \"spt2\", \"taskNo\": \"PT-0002\", \"task\": true, \"taskStatus\": 0, \"ownerId\": \"o1001\"}]",
                "StoreProcess", "[{\"taskId\": \"spt2\", \"taskNo\": \"PT-0002\", \"jobId\": \"spj2\", \"jobNo\": \"PB-0002\", \"ownerId\": \"o1001\", \"products\": ["
                        + "{\"detailId\": \"spd2001\", \"skuId\": \"k1001\", \"goodsName\": \"Blue T-shirt\", \"skuCode\": \"TS-BLUE-M\", \"barCode\": \"6900000000011\", \"planQuantity\": \"1\"},"
                        + "{\"detailId\": \"spd2002\", \"skuId\": \"k1003\", \"goodsName\": \"Coffee Mug\", \"skuCode\": \"MUG-WHITE\", \"barCode\": \"6900000000035\", \"planQuantity\": \"1\"}]}]");
        device.open("INVENTORY", "STORE_PROCESS_INVENTORY_IN", ProcessInboundTodoActivity.class);
        device.scan("et_input", "PT-0002");
        device.waitFor(ChooseProcessBillActivity.class);

        device.scan("et_scan_barcode", "6900000000011");
        device.scan("et_scan_barcode", "6900000000035");

        androidx.recyclerview.widget.RecyclerView bills = (androidx.recyclerview.widget.RecyclerView) device.view(JobTaskHandheld.id("rv_bill_list"));
        // Both scans lead to bill PB-0002, so the list must hold it once rather than once per
        // scanned SKU.
        assertEquals(1, bills.getAdapter().getItemCount());
    }

    /** Taking off more than the locator holds is refused: the count stays at the stock. */
    @Test
    public void takingOffMoreThanTheLocatorHoldsIsRefused() {
        device.start();
        device.open("INVENTORY", "CREATE_MOVE_TASK", CreateMoveTaskTodoActivity.class);
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(CreateMoveTaskOffActivity.class);
        device.scan("et_keywords", "6900000000011");
        // Taps the operable number of the scanned line, which opens the quantity dialog.
        device.clickIn("rv_detail_list", "goods_card_layout_operable_num");

        // The dialog's field is filled and given the Done action, as typing 25 and pressing Done
        // would do, then the pause lets the check run.
        android.widget.EditText num = (android.widget.EditText) device.dialogView(JobTaskHandheld.id("et_num"));
        num.setText("25");
        num.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        device.pause();

        // 25 exceeds the 20 on the locator, so the entry is refused with the limit in the toast.
        assertEquals("Cannot exceed the locator inventory: 20", device.toast());
        // Robolectric's latest dialog is closed so the texts below come from the list, not the
        // dialog.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        device.pause();
        // The line still shows the stock of 20, and 25 appears nowhere.
        assertTrue(device.texts(), device.texts().contains("20"));
        assertFalse(device.texts(), device.texts().contains("25"));
    }
}
