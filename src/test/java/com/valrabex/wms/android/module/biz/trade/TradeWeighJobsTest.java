package com.valrabex.wms.android.module.biz.trade;

import com.valrabex.wms.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The weighing jobs from the main frame to their result against the server stand-in, the weight
 * typed on the keyboard as the screen lets the operator do without a scale; and the owner's
 * allowed weight range.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeWeighJobsTest {

    private final TradePackDevice device = new TradePackDevice();

    @After
    public void tearDown() {
        device.stop();
    }

    /** Scans the trade, types its weight (the screen moves to the keyboard mode) and submits. */
    private void weigh(String billCode, String goodsName, String weight) {
        device.scan(R.id.et_input, billCode);
        device.driver.waitUntil("the trade's details", () -> device.shows(R.id.tv_bill_code, billCode) && device.showsPart(goodsName));
        device.scan(R.id.et_input, weight);
        device.driver.click(R.id.layout_right);
    }

    @Test
    public void checkWeightSubmitsTheTypedWeight() throws Exception {
        device.startAndLogIn();
        device.open("STOCK_OUT", "CHECK_WEIGHT");
        device.driver.waitForScreen(CheckWeightActivity.class);
        weigh("SO20240007", "Coffee Mug", "0.35");
        device.driver.waitUntil("the weighing", () -> device.string(R.string.weighing_success).equals(device.driver.toast()));
    }

    @Test
    public void batchWeighSubmitsTheWeightOfTheScannedWave() throws Exception {
        device.startAndLogIn();
        device.open("STOCK_OUT", "BATCH_WEIGH");
        device.driver.waitForScreen(CheckWeightActivity.class);
        device.scan(R.id.et_input, "W20240003");
        device.driver.waitUntil("the wave's trade", () -> device.shows(R.id.tv_current_trade_count, "1") && device.showsPart("Coffee Mug"));
        device.scan(R.id.et_input, "0.35");
        device.driver.click(R.id.layout_right);
        device.driver.waitUntil("the weighing", () -> device.string(R.string.weighing_success).equals(device.driver.toast()));
    }

    /** The bulk trade SO20240005, weighed with its package PK20240005. */
    @Test
    public void largeWeightSubmitsTheTypedWeightOfTheScannedBulkTrade() throws Exception {
        device.startAndLogIn();
        device.open("BULK", "LARGE_WEIGHT");
        device.driver.waitForScreen(BulkWeightActivity.class);
        device.scan(R.id.et_input, "SO20240005");
        device.driver.waitUntil("the package", () -> device.shows(R.id.tv_bill_code, "PK20240005") && device.showsPart("Coffee Mug"));
        device.scan(R.id.et_input, "0.9");
        device.driver.click(R.id.layout_right);
        device.driver.waitUntil("the weighing", () -> device.string(R.string.single_weight_submit_success).equals(device.driver.toast()));
    }

    /** A trade that should weigh 1 kg, whose owner allows 0.1 kg either way. */
    @Test
    public void aWeightOutsideTheOwnersRangeIsNotSubmitted() throws Exception {
        device.startAndLogIn(
                "Trade", "[{\"tradeId\": \"t1901\", \"tradeNo\": \"SO20241901\", \"tradeType\": \"1\", \"tradeStatus\": 4, \"ownerId\": \"o1001\", \"deliveryName\": \"Sample Express\", \"expressNo\": \"SF0000001901\", \"weightCalculate\": \"1.000\"}]",
                "CheckWeightDetail", "[{\"skuId\": \"k1001\", \"goodsName\": \"Blue T-shirt\", \"barCode\": \"6900000000011\", \"ownerId\": \"o1001\", \"tradeId\": \"t1901\", \"num\": \"5\", \"totalWeight\": \"1.000\"}]",
                "StorageOwnerPolicy", "[{\"ownerId\": \"o1001\", \"enableCheckWeight\": true, \"checkWeightRangeList\": [{\"min\": 0, \"max\": 100, \"checkType\": 2, \"checkValue\": 0.1}]}]");
        device.open("STOCK_OUT", "CHECK_WEIGHT");
        device.driver.waitForScreen(CheckWeightActivity.class);
        weigh("SO20241901", "Blue T-shirt", "1.5");
        device.driver.waitUntil("the range message", () -> device.string(R.string.weigh_no_match_policy_range, "+0.400kg").equals(device.driver.toast()));
        device.driver.waitUntil("the trade still on the scale", () -> device.shows(R.id.tv_bill_code, "SO20241901"));

        // weighed again: back to the keyboard mode, a weight within the range
        device.driver.click(R.id.layout_mode);
        device.scan(R.id.et_input, "1.05");
        device.pause(600);
        device.driver.click(R.id.layout_right);
        device.driver.waitUntil("the weighing", () -> device.string(R.string.weighing_success).equals(device.driver.toast()));
    }
}
