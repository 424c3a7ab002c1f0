/*
 * Drives the trade query modules through a TradePackDevice: each test opens a module from the
 * QUERY group, waits for its screen, scans trade SO20240001 into the keyword field and waits until
 * the screen shows the expected value and goods name. setUp logs in before each test and tearDown
 * stops the device after it, so each test starts from its own logged-in session.
 */
package com.valrabex.wms.android.module.biz.trade;

import com.valrabex.wms.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The trade query jobs (TRADE_QUERY, TRADE_LOC) from the main frame to their result, against the
 * server stand-in's sample trade SO20240001 (task P20240001).
 */
@RunWith(RobolectricTestRunner.class)
public class TradeQueryJobsTest {

    private final TradePackDevice device = new TradePackDevice();

    @Before
    public void setUp() throws Exception {
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void tradeQueryShowsTheScannedTradeWithItsGoods() {
        device.open("QUERY", "TRADE_QUERY");
        device.driver.waitForScreen(TradeQueryActivity.class);
        device.scan(R.id.et_keywords, "SO20240001");
        // Both conditions must hold together: the express number in its own view and the goods
        // name anywhere on screen.
        device.driver.waitUntil("the trade", () -> device.shows(R.id.tv_express_no, "SF0000000001") && device.showsPart("Coffee Mug"));
    }

    @Test
    public void tradeLocShowsTheTaskAndGoodsOfTheScannedTrade() {
        device.open("QUERY", "TRADE_LOC");
        device.driver.waitForScreen(TradeLocActivity.class);
        device.scan(R.id.mEtKeywords, "SO20240001");
        device.driver.waitUntil("the pick task", () -> device.shows(R.id.mTvSn, "P20240001") && device.showsPart("Blue T-shirt"));
    }
}
