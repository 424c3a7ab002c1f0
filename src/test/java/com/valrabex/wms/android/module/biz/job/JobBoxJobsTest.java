package com.valrabex.wms.android.module.biz.job;

import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Boxing goods at their stock-in locator, against the stand-in's sample data (receiving locator
 * R-01 holds 6 Coffee Mugs).
 */
@RunWith(RobolectricTestRunner.class)
public class JobBoxJobsTest {

    private final JobTaskHandheld device = new JobTaskHandheld();

    @After
    public void tearDown() {
        device.stop();
    }

    /** LOCATOR_BOX: choose the locator, scan a new box code and the goods, submit the box. */
    @Test
    public void locatorBoxSubmitsTheScannedBox() {
        device.start();
        device.open("INVENTORY", "LOCATOR_BOX", LocatorBoxActivity.class);
        device.waitFor(LocatorSelectorActivity.class);
        device.waitUntil("the locators", () -> device.texts().contains("R-01"));
        device.clickText("R-01");
        device.waitFor(LocatorBoxActivity.class);
        assertEquals("R-01", device.text("tv_locator_code"));
        device.scan("et_keywords", "BOX-LB-01");
        assertEquals("BOX-LB-01", device.text("tv_box_code"));
        device.scan("et_keywords", "6900000000035");
        assertTrue(device.texts(), device.texts().contains("Coffee Mug"));

        device.click("layout_right");

        device.waitUntil("the submit", () -> "Boxing submitted".equals(device.toast()));
        assertFalse(device.texts(), device.texts().contains("Coffee Mug"));
    }
}
