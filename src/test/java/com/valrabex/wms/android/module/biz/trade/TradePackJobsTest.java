package com.valrabex.wms.android.module.biz.trade;

import com.valrabex.wms.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pack, handover and return jobs from the main frame to their result, against the server
 * stand-in's sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePackJobsTest {

    private final TradePackDevice device = new TradePackDevice();

    @Before
    public void setUp() throws Exception {
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** With no consumables to match, a scanned trade is packed and submitted at once. */
    @Test
    public void tradePackSubmitsTheScannedTrade() {
        device.open("STOCK_OUT", "TRADE_PACK");
        device.driver.waitForScreen(PackActivity.class);
        device.scan(R.id.et_input, "SO20240001");
        device.driver.waitUntil("the packing", () -> device.string(R.string.msg_commit_succeed).equals(device.driver.toast()));
        device.driver.waitUntil("the trade", () -> device.shows(R.id.tv_trade_no, "SO20240001"));
    }

    /** A scanned wave (W20240003, one trade) is packed as a batch and submitted at once. */
    @Test
    public void batchPackSubmitsTheTradesOfTheScannedWave() {
        device.open("STOCK_OUT", "BATCH_PACK");
        device.driver.waitForScreen(PackActivity.class);
        device.scan(R.id.et_input, "W20240003");
        device.driver.waitUntil("the packing", () -> device.string(R.string.msg_commit_succeed).equals(device.driver.toast()));
        device.driver.waitUntil("the wave's trade", () -> device.shows(R.id.tv_trade_no, "SO20240004"));
    }

    /** A scanned express no puts its trade on the handover list; submitting hands it over. */
    @Test
    public void deliveryHandoverHandsOverTheScannedTrade() {
        device.open("STOCK_OUT", "DELIVERY_HANDOVER");
        device.driver.waitForScreen(DeliveryHandoverActivity.class);
        device.scan(R.id.et_key_words, "SF0000000001");
        device.driver.waitUntil("the trade on the list", () -> device.showsPart("SO20240001") && device.shows(R.id.tv_trade_num, "1"));
        device.driver.click(R.id.layout_right);
        device.driver.waitUntil("the handover", () -> device.string(R.string.str_confirm_handover_success).equals(device.driver.toast()));
        device.driver.waitUntil("an empty list", () -> device.shows(R.id.tv_trade_num, "0"));
    }
}
