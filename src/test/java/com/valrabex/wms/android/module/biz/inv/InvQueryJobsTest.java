package com.valrabex.wms.android.module.biz.inv;

import com.valrabex.wms.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The inventory query jobs, each opened as the main frame opens it and run against the stand-in's
 * sample data (SKU 6900000000011 "Blue T-shirt" stocked at locator A-01-01).
 */
@RunWith(RobolectricTestRunner.class)
public class InvQueryJobsTest {

    private final InvTestSupport support = new InvTestSupport();

    @Before
    public void setUp() {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void locatorInventoryListsTheGoodsOfTheScannedLocator() {
        LocInvActivity screen = support.openModule("LOC_INV", "QUERY", LocInvActivity.class);

        support.scan(screen, R.id.id_et_locator_code, "A-01-01");

        String texts = InvTestSupport.texts(screen);
        assertTrue(texts, texts.contains("A-01-01") && texts.contains("Blue T-shirt"));
    }
}
