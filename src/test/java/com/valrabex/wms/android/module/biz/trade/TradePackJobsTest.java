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
        device.scan(R.id.et_input, "SO20240004");
        device.driver.waitUntil("the packing", () -> device.string(R.string.msg_commit_succeed).equals(device.driver.toast()));
        device.driver.waitUntil("the trade", () -> device.shows(R.id.tv_trade_no, "SO20240004"));
    }

    /** A scanned wave (W20240003, one trade at the pack stage) is packed as a batch and submitted at once. */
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
        device.scan(R.id.et_key_words, "SF0000000002");
        device.driver.waitUntil("the trade on the list", () -> device.showsPart("SO20240002") && device.shows(R.id.tv_trade_num, "1"));
        device.driver.click(R.id.layout_right);
        device.driver.waitUntil("the handover", () -> device.string(R.string.str_confirm_handover_success).equals(device.driver.toast()));
        device.driver.waitUntil("an empty list", () -> device.shows(R.id.tv_trade_num, "0"));
    }

    /**
     * The intercepted trade's goods wait on the temp locator R-01: each row is confirmed by
     * scanning its pick locator, then the return job is submitted.
     */
    @Test
    public void tradeReturnSubmitsTheReturnJobOfTheScannedTrade() {
        device.open("STOCK_OUT", "TRADE_RETURN");
        device.driver.waitForScreen(TradeReturnActivity.class);
        device.scan(R.id.et_key_code, "SO20240001");
        device.driver.waitUntil("the goods to return", () -> device.shows(R.id.tv_source_locator, "R-01") && device.showsPart("Blue T-shirt"));
        device.scan(R.id.et_key_code, "A-01-01");
        device.driver.click(R.id.layout_right);
        device.driver.clickDialog(R.id.tv_positive);
        device.driver.waitUntil("the return job", () -> device.string(R.string.msg_submit_job_success).equals(device.driver.toast()));
        device.driver.waitUntil("the page cleared", () -> !device.showsPart("SO20240001"));
    }

    /**
     * One T-shirt split off onto a row of its own, then pick locators guided (A-01-01 for the
     * goods on R-01): both rows take it, and the return job is submitted.
     */
    @Test
    public void tradeReturnSubmitsASplitRowWithGuidedLocators() {
        device.stop();
        device.startAndLogIn("JobDetailGuideResult", "[{\"skuId\": \"k1001\", \"sourceLocatorId\": \"l1003\", \"targetLocatorId\": \"l1001\", \"targetLocatorCode\": \"A-01-01\", \"targetLocatorRoutePriority\": 1}]");
        device.open("STOCK_OUT", "TRADE_RETURN");
        device.driver.waitForScreen(TradeReturnActivity.class);
        device.scan(R.id.et_key_code, "SO20240001");
        device.driver.waitUntil("the goods to return", () -> device.showsPart("Blue T-shirt"));
        device.driver.click(R.id.layout_operate);
        device.scan(R.id.et_num, "1");
        device.driver.click(R.id.layout_use_mode);
        device.driver.clickDialog(R.id.tv_submit);
        device.scan(R.id.et_key_code, "A-01-01");
        device.driver.click(R.id.layout_right);
        device.driver.clickDialog(R.id.tv_positive);
        device.driver.waitUntil("the return job", () -> device.string(R.string.msg_submit_job_success).equals(device.driver.toast()));
    }

    /** The bulk trade SO20240005 (2 mugs): both scanned into one package, which is submitted. */
    @Test
    public void bulkPackagePacksTheScannedTrade() {
        device.open("BULK", "BULK_PACKAGE");
        device.driver.waitForScreen(BulkPackageTodoActivity.class);
        device.scan(R.id.et_input, "SO20240005");
        device.driver.waitForScreen(BulkPackageActivity.class);
        device.driver.waitUntil("the goods to pack", () -> device.shows(R.id.tv_trade_code, "SO20240005") && device.showsPart("Coffee Mug"));
        device.scan(R.id.et_input, "6900000000035");
        device.scan(R.id.et_input, "6900000000035");
        device.driver.waitUntil("both packed", () -> device.shows(R.id.tv_weight, "0.800") && device.shows(R.id.goods_card_tv_num, "2"));
        device.driver.click(R.id.layout_right);
        device.driver.clickDialog(R.id.tv_positive);
        device.driver.waitUntil("the package", () -> device.string(R.string.tip_package_completed).equals(device.driver.toast()));
        device.driver.waitForScreen(BulkPackageTodoActivity.class);
    }

    /**
     * The bulk trade SO20249005 (1 of 2 mugs packed before) whose package list comes back empty:
     * deleting all its packages clears the packed-box list, which closes.
     */
    @Test
    public void bulkPackagedBoxesAllDeletedAfterAnEmptyList() {
        device.stop();
        device.startAndLogIn(
                "BulkTrade", "[{\"tradeId\": \"t9005\", \"bulkStatus\": 2, \"tradeNo\": \"SO20249005\", \"tradeStatus\": 31, \"ownerId\": \"o1001\", \"deliveryName\": \"Sample Express\", \"expressNo\": \"SF0000009005\", \"skuNum\": 2, \"packagedSkuSize\": 1, \"packagedSize\": 1, \"packageSize\": 1}]",
                "BulkPackageDetail", "[{\"tradeId\": \"t9005\", \"tradeNo\": \"SO20249005\", \"tradeDetailId\": \"td9005\", \"type\": 0, \"skuId\": \"k1003\", \"goodsId\": \"g1002\", \"goodsName\": \"Coffee Mug\", \"barCode\": \"6900000000035\", \"ownerId\": \"o1001\", \"unit\": \"pcs\", \"weight\": \"0.40\", \"totalNum\": \"2\", \"packagedSize\": \"1\", \"unPackageSize\": \"1\", \"realBalanceNum\": \"1\"}]");
        device.open("BULK", "BULK_PACKAGE");
        device.driver.waitForScreen(BulkPackageTodoActivity.class);
        device.scan(R.id.et_input, "SO20249005");
        device.driver.waitForScreen(BulkPackageActivity.class);
        device.driver.waitUntil("the goods to pack", () -> device.showsPart("Coffee Mug"));
        device.driver.click(R.id.tv_packed);
        device.driver.waitForScreen(BulkPackagedBoxActivity.class);
        device.driver.click(R.id.tv_delete_all_packages);
        device.driver.clickDialog(R.id.tv_positive);
        device.driver.waitUntil("the list closed", () -> device.driver.screens(BulkPackagedBoxActivity.class) == 0);
    }
}
