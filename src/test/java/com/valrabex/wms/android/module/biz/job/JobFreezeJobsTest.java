package com.valrabex.wms.android.module.biz.job;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Freezing and unfreezing stock, from the main frame's module grid to the submit, against the
 * stand-in's sample data (A-01-02 holds 8 free Coffee Mugs; receiving locator R-01 holds 6 free and 3 frozen).
 */
@RunWith(RobolectricTestRunner.class)
public class JobFreezeJobsTest {

    private final JobTaskHandheld device = new JobTaskHandheld();

    @After
    public void tearDown() {
        device.stop();
    }

    /** Takes the listed stock on to the target locator and submits it. */
    private void putOnAndSubmit(String done) {
        device.click("layout_right");
        InvFreezeOnActivity on = device.waitFor(InvFreezeOnActivity.class);
        device.scan("et_locator_code", "A-01-01");
        assertTrue(device.texts(), device.texts().contains("A-01-01"));
        device.click("layout_right");
        device.clickDialog("tv_positive");
        device.waitUntil("the submit", () -> done.equals(device.toast()));
        assertTrue(on.isFinishing());
    }

    /** INV_FREEZE: the free stock of the scanned locator is frozen. */
    @Test
    public void freezeTakesTheFreeStockOfTheLocator() {
        device.start();
        device.open("INVENTORY", "INV_FREEZE", InvFreezeOffActivity.class);
        device.scan("et_locator_code", "A-01-02");
        device.waitUntil("the locator's one line", () -> device.texts().contains("Coffee Mug"));
        assertEquals("8", device.text("tv_num"));

        putOnAndSubmit("Frozen");

        device.waitFor(InvFreezeOffActivity.class);
        assertEquals("0", device.text("tv_num"));
    }

    /** INV_UNFREEZE: only the frozen stock of the locator is listed, and it is unfrozen. */
    @Test
    public void unfreezeTakesTheFrozenStockOfTheLocator() {
        device.start();
        device.open("INVENTORY", "INV_UNFREEZE", InvFreezeOffActivity.class);
        device.scan("et_locator_code", "R-01");
        assertEquals("3", device.text("tv_num"));

        putOnAndSubmit("Unfrozen");
    }
}
