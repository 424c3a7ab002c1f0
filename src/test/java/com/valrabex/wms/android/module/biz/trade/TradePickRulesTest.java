package com.valrabex.wms.android.module.biz.trade;

import com.valrabex.android.widget.wheel.LoopView;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.trade.pick.TradeSingleDetailPickActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The rules the pick jobs rest on, against the server stand-in's sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class TradePickRulesTest {

    private final TradePickDevice device = new TradePickDevice();

    /** Starts the stand-in with the sample warehouse's policy changed, and logs in. */
    private void startWithPolicy(String policy) {
        device.startServerWith(TradePickDevice.merge("StorageProfile", "userId",
                "{\"userId\": \"u1001\", \"storagePolicy\": " + policy + "}"));
        device.startAndLogIn();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * A pick short of its quantity is reported as lack: the first locator is picked whole, the
     * second detail is found short (its lack review counts none there), the stand-in names the
     * trade that lacks it, and the lack report for that trade is submitted, which ends the pick.
     */
    @Test
    public void aPickShortOfItsQuantityIsReportedAsLack() {
        // the warehouse lets pickers report lack
        startWithPolicy("{\"enablePickReportLack\": true}");
        String firstLocator = TradePickDevice.records("PickDetail").path(0).path("locatorCode").asText();
        String lackTradeNo = TradePickDevice.sample("PickLackTrade", null, null).path("tradeNo").asText();
        device.openModule("STOCK_OUT", "ORDER_PICK");
        device.waitFor(PickTodoActivity.class);
        device.waitUntil(() -> device.has("tv_positive"), 10);
        device.click("tv_positive");
        device.waitFor(PickActivity.class);
        device.scan("et_scanCode", firstLocator);
        // the first card is picked whole: only the short one offers its lack icon
        device.click("goods_card_layout_operable_icon", 1);
        device.waitFor(PickLackReviewActivity.class);
        device.click("layout_right");
        device.waitUntil(() -> device.string(R.string.pick_review_lack_success).equals(device.toast()), 10);
        device.waitFor(PickLackTradeActivity.class);
        device.waitUntil(() -> device.shows(lackTradeNo), 10);
        device.click("layout_right");
        device.waitUntil(() -> device.string(R.string.message_create_lack_report_succeeded).equals(device.toast()), 10);
        // every trade of the task lacks: the pick ends and the to-do screen shows again
        device.waitFor(PickTodoActivity.class);
    }

    /**
     * Single pick by count with storage-inventory boxes: a box code scanned twice is picked once,
     * though its rule id has capitals; the second scan is refused.
     */
    @Test
    public void aBoxScannedTwiceIsPickedOnce() {
        device.startServerWith(TradePickDevice.merge("StorageProfile", "userId", "{\"userId\": \"u1001\", \"storagePolicy\":"
                        + " {\"pickVerifyMode\": 3, \"allotScanTradeTypes\": \"0\", \"locatorBoxMode\": 1}}"),
                TradePickDevice.put("BoxRuleDetail", "ruleId", "{\"ruleId\": \"BR-P1\", \"boxCode\": \"BOX-P1\","
                        + " \"skuId\": \"k1001\", \"ownerId\": \"o1001\", \"num\": \"1\"}"));
        device.startAndLogIn();
        device.openModule("STOCK_OUT", "ORDER_PICK");
        device.waitFor(PickTodoActivity.class);
        device.waitUntil(() -> device.has("tv_positive"), 10);
        // the single pick mode
        device.click("layout_pick_mode");
        ((LoopView) device.dialogView(TradePickDevice.id("loop_condition"))).setInitPosition(1);
        device.clickDialog("tv_submit");
        device.click("tv_positive");
        device.waitFor(TradeSingleDetailPickActivity.class);
        device.scan("et_scan_code", "BOX-P1");
        device.scan("et_scan_code", "BOX-P1");
        assertEquals(device.texts(), device.string(R.string.toast_rule_already_added), device.toast());
    }
}
