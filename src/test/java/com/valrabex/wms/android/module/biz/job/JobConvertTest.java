package com.valrabex.wms.android.module.biz.job;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The inventory property conversions (normal to defective and back), each from the module grid to
 * its submit against the stand-in's sample stock on A-01-01.
 */
@RunWith(RobolectricTestRunner.class)
public class JobConvertTest {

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

    @Test
    public void convertNormalToDefective() {
        convert("INV_CONVERT_NORMAL", "submitInvConvertNormal", "TS-BLUE-M", true);
    }

    @Test
    public void convertDefectiveToNormal() {
        // only the defective stock is offered: A-01-01's one line of mugs
        convert("INV_CONVERT_DEFECTIVE", "submitInvConvertDefective", "MUG-WHITE", false);
    }

    /**
     * The goods of A-01-01 converted onto A-01-02 (from several lines, the medium size chosen: the
     * large size deselected); the submit the stand-in kept.
     */
    private void convert(String module, String submitPath, String skuCode, boolean severalLines) {
        device.openModule("INVENTORY", module);
        device.waitFor(InvPropConvertTodoActivity.class);
        device.scan("et_locator_operation", "A-01-01");
        if (severalLines) {
            device.waitFor(ChooseLocInvActivity.class);
            // the medium size only
            device.clickText("TS-BLUE-L", 1);
            device.click("layout_right");
        }
        device.waitFor(InvPropConvertOffActivity.class);
        device.click("layout_right");
        device.waitFor(InvPropConvertTodoActivity.class);
        device.click("layout_right");
        device.waitFor(InvPropConvertOnActivity.class);
        device.scan("et_inv_prop_convert_on_locator_code", "A-01-02");
        device.click("fl_right");
        device.click("tv_positive");
        device.waitUntil(() -> !device.kept(submitPath).isEmpty(), 10);
        JsonNode submitted = device.kept(submitPath).get(0);
        assertTrue(submitted.toString(), submitted.toString().contains(skuCode));
        assertTrue(submitted.toString(), submitted.toString().contains("A-01-02"));
    }
}
