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
 * Boxing goods at their locator, against the stand-in's sample data (receiving locator R-01 holds 6
 * Coffee Mugs; A-01-02 holds 8, boxed three to a carton by the rule case "Mug carton").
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

    /** LOCATOR_RULE_BOX: scan the goods, choose the carton rule, submit the boxes it makes. */
    @Test
    public void locatorRuleBoxSubmitsTheCartonsOfTheRule() {
        device.start();
        device.open("INVENTORY", "LOCATOR_RULE_BOX", LocatorRuleBoxActivity.class);
        device.waitFor(LocatorSelectorActivity.class);
        device.waitUntil("the locators", () -> device.texts().contains("A-01-02"));
        device.clickText("A-01-02");
        device.waitFor(LocatorRuleBoxActivity.class);
        device.scan("et_bar_code", "6900000000035");
        device.waitFor(ChooseBoxRuleActivity.class);
        assertTrue(device.texts(), device.texts().contains("Mug carton"));
        // 8 mugs make 2 cartons of 3
        assertEquals("2", device.text("tv_available_num"));
        device.clickText("3pcs");
        device.waitFor(LocatorRuleBoxActivity.class);
        assertEquals("2", device.text("tv_num"));

        device.click("layout_right");

        device.waitUntil("the submit", () -> "Box submitted".equals(device.toast()));
        assertFalse(device.texts(), device.texts().contains("Delete"));
    }

    /** LOCATOR_RULE_BOX: after switching to an empty locator, the mugs of the one before are not found. */
    @Test
    public void goodsOfThePreviousLocatorAreNotFoundOnAnEmptyOne() {
        device.start("Locator", "[{\"locatorId\": \"l1004\", \"locatorCode\": \"A-01-03\", \"areaId\": \"ar1001\","
                + " \"areaCode\": \"A\", \"areaName\": \"Zone A\", \"locatorUseMode\": 1, \"locatorRoutePriority\": 3}]");
        LocatorRuleBoxActivity box = device.open("INVENTORY", "LOCATOR_RULE_BOX", LocatorRuleBoxActivity.class);
        device.waitFor(LocatorSelectorActivity.class);
        device.waitUntil("the locators", () -> device.texts().contains("A-01-02"));
        device.clickText("A-01-02");
        device.waitFor(LocatorRuleBoxActivity.class);
        device.click("layout_locator");
        device.waitFor(LocatorSelectorActivity.class);
        device.waitUntil("the locators", () -> device.texts().contains("A-01-03"));
        device.clickText("A-01-03");
        device.waitFor(LocatorRuleBoxActivity.class);
        assertEquals("A-01-03", device.text("tv_locator_code"));

        device.scan("et_bar_code", "6900000000035");
        device.pause();

        assertTrue(device.texts(), device.top() == box);
    }
}
