package com.valrabex.wms.android.module.biz.job;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Free sorting against the stand-in's sample sorting result for locator A-01-01 (2 Blue T-shirts M
 * to basket 1, 1 Blue T-shirt L to basket 2).
 */
@RunWith(RobolectricTestRunner.class)
public class JobSortJobsTest {

    private final JobTaskHandheld device = new JobTaskHandheld();

    @After
    public void tearDown() {
        device.stop();
    }

    /** FREE_SORTING: each scanned piece is told its basket; when all are sorted the run is submitted. */
    @Test
    public void freeSortingTellsTheBasketOfEachPiece() {
        device.start();
        device.open("INVENTORY", "FREE_SORTING", FreeSortingActivity.class);
        device.scan("et_key_code", "A-01-01");
        device.waitFor(ChooseSortingModeActivity.class);
        device.clickText("By brand");
        device.waitFor(FreeSortingActivity.class);
        assertTrue(device.texts(), device.texts().contains("2 baskets hold goods"));
        device.clickDialog("tv_positive");

        device.scan("et_key_code", "6900000000011");
        assertEquals("1", device.text("tv_basket_no"));
        device.scan("et_key_code", "6900000000028");
        assertEquals("2", device.text("tv_basket_no"));
        device.scan("et_key_code", "6900000000011");

        // the last piece sorted, the submit is offered
        device.clickDialog("tv_positive");
        assertEquals("Sorting submitted", device.toast());
    }

    /** FREE_SORTING: a locator mode is sorted by the area it is listed under, though another area was opened after. */
    @Test
    public void locatorModeIsSortedByTheAreaAboveIt() {
        device.start();
        device.open("INVENTORY", "FREE_SORTING", FreeSortingActivity.class);
        device.scan("et_key_code", "A-01-01");
        device.waitFor(ChooseSortingModeActivity.class);
        device.clickText("By storage area");
        device.clickText("By logical area");
        // "Picking" is listed under both areas; the second is under the storage area
        device.clickText("Picking", 2);
        device.waitFor(FreeSortingActivity.class);
        device.clickDialog("tv_positive");
        assertEquals("By storage area", device.text("tv_free_sorting_mode"));
    }

    /** FREE_SORTING: after a run is submitted, the next run can't be submitted before it is sorted. */
    @Test
    public void nextRunIsNotSubmittedBeforeItIsSorted() {
        device.start();
        device.open("INVENTORY", "FREE_SORTING", FreeSortingActivity.class);
        for (int run = 0; run < 2; run++) {
            device.scan("et_key_code", "A-01-01");
            device.waitFor(ChooseSortingModeActivity.class);
            device.clickText("By brand");
            device.waitFor(FreeSortingActivity.class);
            device.clickDialog("tv_positive");
            if (run == 0) {
                device.scan("et_key_code", "6900000000011");
                device.scan("et_key_code", "6900000000028");
                device.scan("et_key_code", "6900000000011");
                device.clickDialog("tv_positive");
                assertEquals("Sorting submitted", device.toast());
            }
        }

        device.click("layout_right");
        assertEquals("Sort something before submitting", device.toast());
    }
}
