package com.valrabex.wms.android.module.biz.job;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The replenish job against the stand-in's sample task JB-0001 (5 of 6900000000011 from A-01-01
 * to A-01-02), which the operator has already claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class JobReplenishTest {

    private final JobMoveDevice device = new JobMoveDevice();

    @Before
    public void setUp() {
        device.startServer();
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** The claimed task opened from the prompt and its quantity taken off the source locator. */
    private void takeOff() {
        device.openModule("INVENTORY", "REPLENISH");
        device.waitFor(ReplenishTaskTodoActivity.class);
        device.waitUntil(() -> device.shows(device.string(R.string.msg_continue_replenish_task)), 10);
        device.click("tv_positive");
        device.waitFor(ReplenishTaskSkuOffActivity.class);
        device.scan("et_keywords", "A-01-01");
        device.click("layout_right");
        device.waitFor(ReplenishTaskSkuOnActivity.class);
    }

    @Test
    public void replenish() {
        takeOff();
        device.scan("et_keywords", "A-01-02");
        device.click("tv_positive");
        device.waitFor(ReplenishTaskTodoActivity.class);
        device.waitUntil(() -> !device.kept("submitReplenishTask").isEmpty(), 10);
        JsonNode job = device.kept("submitReplenishTask").get(0);
        assertTrue(job.toString(), job.toString().contains("A-01-02"));
        assertEquals("5", job.findValue("currentNum").asText());
    }

    /** Putting away onto a locator that is not the task's target is refused; nothing is submitted. */
    @Test
    public void putAwayOntoAnotherLocatorIsRefused() {
        takeOff();
        device.scan("et_keywords", "R-01");
        assertEquals(device.string(R.string.replenish_task_on_barcode_not_matched), device.toast());
        assertTrue(device.top() instanceof ReplenishTaskSkuOnActivity);
        assertTrue(device.kept("submitReplenishTask").isEmpty());
    }

    /**
     * Put-away by goods: a split part still without a locator is not put away by an Enter on the
     * empty locator field, so putting the rest on its locator leaves the confirmation open.
     */
    @Test
    public void emptyScanDoesNotPutAwayASplitPartWithoutLocator() {
        device.openModule("INVENTORY", "REPLENISH");
        device.waitFor(ReplenishTaskTodoActivity.class);
        device.waitUntil(() -> device.shows(device.string(R.string.msg_continue_replenish_task)), 10);
        // put away by goods: the task is let go, the mode chosen, and the task opened again by its number
        device.click("tv_negative");
        device.click("layout_choose_replenish_on_mode");
        // the operator turns the wheel to "Scan goods" and confirms
        ((LoopView) device.dialogView(R.id.loop_condition)).setInitPosition(1);
        device.clickDialog("tv_submit");
        device.scan("et_job_no", "JB-0001");
        device.waitFor(ReplenishTaskSkuOffActivity.class);
        device.scan("et_keywords", "A-01-01");
        device.click("layout_right");
        device.waitFor(ReplenishTaskSkuOnActivity.class);
        device.scan("et_keywords", "6900000000011");
        device.waitFor(ReplenishTaskSkuOnCheckLocatorActivity.class);
        // 2 of the 5 split off; that part has no locator yet
        device.click("tv_operate");
        device.typeAndDone("et_num", "2");
        device.scan("et_keywords", "");
        device.scan("et_keywords", "A-01-02");
        assertTrue(device.texts(), device.top() instanceof ReplenishTaskSkuOnCheckLocatorActivity);
    }

    /** Move task: the claimed task opened from the prompt, taken off A-01-01 whole, put on A-01-02. */
    @Test
    public void moveTask() {
        device.openModule("INVENTORY", "MOVE_TASK");
        device.waitFor(MoveTaskTodoActivity.class);
        device.waitUntil(device::dialogShowing, 10);
        device.click("tv_positive");
        device.waitFor(MoveTaskSkuOffActivity.class);
        device.scan("et_locator", "A-01-01");
        device.click("layout_right");
        device.waitFor(MoveTaskSkuOnActivity.class);
        device.scan("et_locator_code", "A-01-02");
        if (!device.dialogShowing()) {
            device.click("layout_right");
        }
        device.click("tv_positive");
        device.waitUntil(() -> !device.kept("submitMoveTask").isEmpty(), 10);
        JsonNode job = device.kept("submitMoveTask").get(0);
        assertTrue(job.toString(), job.toString().contains("A-01-02"));
        assertEquals("5", job.findValue("currentNum").asText());
    }

    /** Patrol replenish: a pick locator and its goods scanned, the replenishment from storage submitted. */
    @Test
    public void patrolReplenish() {
        device.openModule("INVENTORY", "PATROL_REPLENISH");
        device.waitFor(PatrolReplenishTodoActivity.class);
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(PatrolReplenishOffActivity.class);
        device.scan("p_et_sku", "6900000000028");
        device.waitFor(PatrolReplenishSubmitActivity.class);
        device.idle(2);
        device.click("layout_edit_num");
        device.typeAndDone("et_num", "2");
        device.click("layout_right");
        device.click("tv_positive");
        int jobs = JobMoveDevice.records("Job").size();
        device.waitUntil(() -> device.kept("Job").size() > jobs, 10);
        JsonNode submitted = device.kept("Job").get(jobs);
        assertEquals("k1002", submitted.path("skuId").asText());
        assertEquals("2", submitted.path("balanceNum").asText());
        device.waitFor(PatrolReplenishResultActivity.class);
        assertTrue(device.texts(), device.shows(submitted.path("jobNo").asText()));
    }

    /** Two open stock rows of one goods on the pick locator are listed as one row holding both. */
    @Test
    public void patrolStockOfOneGoodsIsListedOnce() {
        device.stop();
        // a second row of TS-BLUE-L (15 on A-01-01) under another batch: 3 more
        ObjectNode row = ((ObjectNode) JobMoveDevice.sample("LocInv", "barCode", "6900000000028").deepCopy())
                .put("produceBatchNo", "P2").put("totalNum", "3").put("availableNum", "3");
        device.startServerWith(JobMoveDevice.put("LocInv", "produceBatchNo", row.toString()));
        device.startAndLogIn();
        device.openModule("INVENTORY", "PATROL_REPLENISH");
        device.waitFor(PatrolReplenishTodoActivity.class);
        device.scan("et_locator_code", "A-01-01");
        device.waitFor(PatrolReplenishOffActivity.class);
        device.click("p_iv_choose_sku");
        device.waitFor(ChooseLocInvActivity.class);
        RecyclerView list = device.top().findViewById(R.id.rv_inv_list);
        assertEquals(device.texts(), 2, list.getAdapter().getItemCount());
        assertTrue(device.texts(), device.shows("18"));
    }
}
