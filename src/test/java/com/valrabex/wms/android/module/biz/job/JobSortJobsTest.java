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
}
