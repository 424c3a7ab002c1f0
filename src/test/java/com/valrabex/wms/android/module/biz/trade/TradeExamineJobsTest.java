package com.valrabex.wms.android.module.biz.trade;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.security.Driver;
import com.valrabex.wms.android.module.biz.stock.StockDevice;
import com.valrabex.wms.android.module.biz.storage.LocatorSelectorActivity;
import com.valrabex.wms.android.model.trade.SeedExamineMode;
import com.valrabex.wms.android.module.biz.trade.examine.BatchSeedExamineActivity;
import com.valrabex.wms.android.module.biz.trade.SeedCodeSeedExamineActivity;
import com.valrabex.wms.android.module.biz.trade.examine.SeedExamineActivity;
import com.valrabex.wms.android.service2.SessionStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import wln.standin.WlnPrintClient;

import static org.junit.Assert.assertEquals;

/**
 * The examine jobs, each opened from the main frame as its module grid opens them and run to its
 * result against the stand-in's sample data: trade SO20240001 (2 x 6900000000011, 1 x
 * 6900000000035) for the trade examines, wave W20240001 (trade SO20240002, one of each, basket 1)
 * for the seed examines.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeExamineJobsTest {

    static final String SHIRT = "6900000000011";
    static final String MUG = "6900000000035";

    private final StockDevice device = new StockDevice();
    private WlnPrintClient printClient;

    /** The server stand-in's sample data, with workbench WB01's printer at the WLN print client stand-in. */
    @Before
    public void setUp() throws Exception {
        printClient = Driver.onOwnLoopback(address -> WlnPrintClient.start(address.getHostAddress(), 30001));
        device.startServerWith(workbench());
        device.startAndLogIn();
    }

    /** Workbench WB01, its printer at the WLN print client stand-in. */
    private StockDevice.DataEdit workbench() {
        return StockDevice.merge("Workbench", "workbenchCode",
                "{\"workbenchCode\": \"WB01\", \"printerIp\": \"" + URI.create(printClient.getAddress()).getHost() + "\"}");
    }

    @After
    public void tearDown() throws Exception {
        device.stop();
        printClient.stop();
    }

    @Test
    public void examine() {
        device.openModule("STOCK_OUT", "EXAMINE");
        device.waitFor(ExamineTodoActivity.class);
        device.scan("etBillCode", "SO20240001");
        device.waitFor(ExamineActivity.class);
        device.waitUntil(() -> device.shows("Coffee Mug"), 10);
        device.scan("layout_move_off_mode", SHIRT);
        device.scan("layout_move_off_mode", SHIRT);
        device.scan("layout_move_off_mode", MUG);
        // every line examined: the screen asks to submit
        device.click("tv_positive");
        device.waitFor(ExamineTodoActivity.class);
        assertEquals(device.string(R.string.toast_examine_submitted), device.toast());
    }

    /**
     * Trade SO20240001 with actual consumables and count edits allowed: a consumable's count edit
     * is opened and left, then the T-shirts' count is edited to 1, which their row takes.
     */
    @Test
    public void examineRowCountEditedAfterALeftConsumableEdit() {
        device.stop();
        device.startServerWith(
                workbench(),
                StockDevice.merge("StorageProfile", "userId", "{\"userId\": \"u1001\", \"profile\": {\"allowEditCheckSize\": true},"
                        + " \"storagePolicy\": {\"enableCodeSet\": false, \"consumableRegistSector\": 3, \"consumableMatchType\": 2}}"),
                StockDevice.put("Sku", "skuId", "{\"skuId\": \"k9001\", \"goodsId\": \"g9001\", \"goodsName\": \"Carton\","
                        + " \"skuCode\": \"CARTON\", \"barCode\": \"6900000009001\", \"ownerId\": \"o1001\", \"unit\": \"pcs\"}"));
        device.startAndLogIn();
        device.openModule("STOCK_OUT", "EXAMINE");
        device.waitFor(ExamineTodoActivity.class);
        device.scan("etBillCode", "SO20240001");
        device.waitFor(ExamineActivity.class);
        device.waitUntil(() -> device.shows("Blue T-shirt"), 10);
        // a carton scanned as a consumable; its count is opened and left
        device.click("layout_toggle_mode");
        device.scan("layout_move_off_mode", "6900000009001");
        device.waitUntil(() -> device.shows("Carton"), 10);
        clickCountOf("Carton");
        device.key(KeyEvent.KEYCODE_BACK);
        // the T-shirts' count edited to 1
        clickCountOf("Blue T-shirt");
        device.scan("et_num", "1");
        assertEquals("1", ((TextView) cardOf("Blue T-shirt").findViewById(StockDevice.id("goods_card_tv_num"))).getText().toString());
    }

    /** The goods card that shows the name. */
    private View cardOf(String name) {
        View card = Driver.findText(device.top().getWindow().getDecorView(), name);
        while (card.findViewById(StockDevice.id("goods_card_layout_operable_num")) == null) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Taps the count of the goods card that shows the name. */
    private void clickCountOf(String name) {
        cardOf(name).findViewById(StockDevice.id("goods_card_layout_operable_num")).performClick();
        device.awaitAnswers();
    }

    @Test
    public void seedExamine() {
        device.openModule("STOCK_OUT", "SEED_EXAMINE");
        device.waitFor(SeedExamineTodoActivity.class);
        device.scan("et_bill_code", "W20240001");
        device.waitFor(SeedExamineActivity.class);
        // the wave was taken before: continue it
        device.click("tv_positive");
        device.scan("et_scan_code", SHIRT);
        device.waitUntil(() -> "1".equals(device.text("tv_examined_num")), 10);
        assertEquals("1", device.text("tv_basket_no"));
        device.scan("et_scan_code", MUG);
        device.waitFor(SeedExamineResultActivity.class);
        device.click("layout_right");
        device.click("tv_positive");
        device.waitFor(SeedExamineTodoActivity.class);
        assertEquals(device.string(R.string.error_submit_seed_examine_accomplished), device.toast());
    }

    /** Seed examine in the batch mode the operator chose earlier: each goods line goes to its baskets at once. */
    @Test
    public void seedExamineInBatches() {
        SessionStore.getInstance().saveSeedMode(SeedExamineMode.BATCH.key);
        try {
            examineInBatches();
        } finally {
            // the store outlives the test: the other seed tests examine one unit at a time
            SessionStore.getInstance().saveSeedMode(SeedExamineMode.SINGLE.key);
        }
    }

    private void examineInBatches() {
        device.openModule("STOCK_OUT", "SEED_EXAMINE");
        device.waitFor(SeedExamineTodoActivity.class);
        device.scan("et_bill_code", "W20240001");
        device.waitFor(BatchSeedExamineActivity.class);
        device.click("tv_positive");
        device.scan("et_scan_code", SHIRT);
        device.click("layout_right");
        device.waitUntil(() -> "1".equals(device.text("tv_examined_num")), 10);
        device.scan("et_scan_code", MUG);
        device.click("layout_right");
        device.waitFor(SeedExamineResultActivity.class);
        device.click("layout_right");
        device.click("tv_positive");
        device.waitFor(SeedExamineTodoActivity.class);
        assertEquals(device.string(R.string.error_submit_seed_examine_accomplished), device.toast());
    }

    /**
     * Seed examine by seed codes (the mode the operator chose earlier): each code names the
     * wave's code prefix, the trade, the goods and the count (SC:trade:type:goods:count).
     */
    @Test
    public void seedExamineBySeedCodes() {
        SessionStore.getInstance().saveSeedMode(SeedExamineMode.SEED_CODE.key);
        try {
            examineBySeedCodes();
        } finally {
            SessionStore.getInstance().saveSeedMode(SeedExamineMode.SINGLE.key);
        }
    }

    private void examineBySeedCodes() {
        device.openModule("STOCK_OUT", "SEED_EXAMINE");
        device.waitFor(SeedExamineTodoActivity.class);
        device.scan("et_bill_code", "W20240001");
        device.waitFor(SeedCodeSeedExamineActivity.class);
        device.click("tv_positive");
        device.scan("et_scan_code", "SC:t1002:0:k1001:1");
        device.waitUntil(() -> "1".equals(device.text("tv_examined_num")), 10);
        device.scan("et_scan_code", "SC:t1002:0:k1003:1");
        device.waitFor(SeedExamineResultActivity.class);
        device.click("layout_right");
        device.click("tv_positive");
        device.waitFor(SeedExamineTodoActivity.class);
        assertEquals(device.string(R.string.toast_examine_submitted), device.toast());
    }

    /**
     * Seed codes, with a second trade SO20240009 in the wave (basket 2, one of each) that lacks
     * both its goods: SO20240002 is examined, then the lack report takes both lines of SO20240009
     * off the wave's total.
     */
    @Test
    public void seedCodeLackReportOfBothLinesOfATrade() {
        device.stop();
        device.startServerWith(
                workbench(),
                StockDevice.merge("StorageProfile", "userId", "{\"userId\": \"u1001\", \"storagePolicy\": {\"enableExamineReportLack\": true}}"),
                StockDevice.merge("Wave", "waveNo", "{\"waveNo\": \"W20240001\", \"skuNum\": 4, \"tradeNum\": 2}"),
                StockDevice.put("Trade", "tradeId", copy("Trade", "tradeId", "t1002", "tradeNo", "SO20240009")),
                StockDevice.put("ExamineDetailSeed", "tradeId", copy("ExamineDetailSeed", "tradeId", "t1002", "position", "2")),
                StockDevice.put("ExamineDetail", "detailId", copy("ExamineDetail", "detailId", "ed1003", "detailId", "ed1009")),
                StockDevice.put("ExamineDetail", "detailId", copy("ExamineDetail", "detailId", "ed1004", "detailId", "ed1010")));
        device.startAndLogIn();
        SessionStore.getInstance().saveSeedMode(SeedExamineMode.SEED_CODE.key);
        try {
            device.openModule("STOCK_OUT", "SEED_EXAMINE");
            device.waitFor(SeedExamineTodoActivity.class);
            device.scan("et_bill_code", "W20240001");
            SeedCodeSeedExamineActivity screen = device.waitFor(SeedCodeSeedExamineActivity.class);
            device.click("tv_positive");
            device.scan("et_scan_code", "SC:t1002:0:k1001:1");
            device.scan("et_scan_code", "SC:t1002:0:k1003:1");
            device.click("layout_lack_report");
            device.waitFor(SeedExamineLackActivity.class);
            device.click("tv_report");
            device.clickDialog("tv_positive");
            device.waitFor(SeedExamineResultActivity.class);
            assertEquals("2", ((TextView) screen.findViewById(R.id.tv_total_num)).getText().toString());
        } finally {
            SessionStore.getInstance().saveSeedMode(SeedExamineMode.SINGLE.key);
        }
    }

    /** A sample record as trade t1009 of wave W20240001, with one field changed. */
    private static String copy(String collection, String idField, String id, String field, String value) {
        return ((ObjectNode) StockDevice.sample(collection, idField, id).deepCopy())
                .put("tradeId", "t1009").put(field, value).toString();
    }

    @Test
    public void seedOnly() {
        device.openModule("STOCK_OUT", "SEED_ONLY");
        device.waitFor(SeedExamineTodoActivity.class);
        device.scan("et_bill_code", "W20240001");
        device.waitFor(SeedExamineActivity.class);
        device.click("tv_positive");
        device.scan("et_scan_code", SHIRT);
        device.waitUntil(() -> "1".equals(device.text("tv_examined_num")), 10);
        device.scan("et_scan_code", MUG);
        device.waitFor(SeedExamineResultActivity.class);
        device.click("layout_right");
        device.click("tv_positive");
        device.waitFor(SeedExamineTodoActivity.class);
        assertEquals(device.string(R.string.error_submit_seed_pick_accomplished), device.toast());
    }

    @Test
    public void fastSeedExamine() {
        device.openModule("STOCK_OUT", "FAST_SEED_EXAMINE");
        device.waitFor(SeedExamineTodoActivity.class);
        device.scan("et_bill_code", "W20240001");
        device.waitFor(SeedExamineActivity.class);
        device.scan("et_scan_code", SHIRT);
        device.waitUntil(() -> "1".equals(device.text("tv_examined_num")), 10);
        device.scan("et_scan_code", MUG);
        // the trade's basket is full: it is submitted at once
        device.waitFor(SeedExamineResultActivity.class);
        assertEquals(device.string(R.string.msg_submit_trade_succeed), device.toast());
    }

    @Test
    public void fastExamine() {
        device.openModule("STOCK_OUT", "FAST_EXAMINE");
        FastExamineActivity screen = device.waitFor(FastExamineActivity.class);
        device.scan("et_bill_code", "SO20240001");
        device.waitUntil(() -> device.shows("SF0000000001"), 10);
        device.click("layout_right");
        device.waitUntil(() -> !device.shows("SF0000000001"), 10);
        assertEquals(screen.getString(R.string.msg_submit_trade_succeed), device.toast());
    }

    @Test
    public void freeExamine() {
        device.openModule("STOCK_OUT", "FREE_EXAMINE");
        device.waitFor(FreeExamineTodoActivity.class);
        // the goods scanned find the one-line trade SO20240003 and count as examined
        device.scan("et_scan_code", "6900000000028");
        device.waitFor(FreeExamineActivity.class);
        device.waitUntil(() -> device.shows("SO20240003"), 10);
        device.waitUntil(() -> device.shows(device.string(R.string.hint_confirm_to_exam)), 5);
        device.click("tv_positive");
        device.waitFor(FreeExamineTodoActivity.class);
        assertEquals(device.string(R.string.operate_submit_succeed), device.toast());
    }

    @Test
    public void lotteryExamine() {
        device.openModule("STOCK_OUT", "LOTTERY_EXAMINE");
        device.waitFor(LotteryExamineTodoActivity.class);
        device.scan("et_code", "W20240001");
        device.waitFor(LotteryExamineActivity.class);
        device.waitUntil(() -> device.shows("Coffee Mug"), 10);
        device.scan("et_code", SHIRT);
        device.scan("et_code", MUG);
        device.click("tv_positive");
        device.waitFor(LotteryExamineTodoActivity.class);
        assertEquals(device.string(R.string.msg_submit_success), device.toast());
    }

    @Test
    public void matchTradeBySku() {
        device.openModule("STOCK_OUT", "MATCH_TRADE_BY_SKU");
        // the screen asks for the locator the goods are taken from first
        device.waitFor(LocatorSelectorActivity.class);
        device.waitUntil(() -> device.shows("A-01-01"), 10);
        device.clickText("A-01-01");
        device.waitFor(MatchTradeBySkuActivity.class);
        // the trade found is printed at workbench WB01
        device.click("layout_print_switch");
        device.click("sw_print");
        device.scan("et_workbench_code", "WB01");
        // the T-shirt finds SO20240001 (SO20240002 holds one too), shown with its own goods, the mug too
        device.scan("et_input", SHIRT);
        device.waitUntil(() -> device.shows("SO20240001") && device.shows("Coffee Mug"), 10);
        device.click("layout_right");
        device.click("tv_positive");
        // submitted: the trade makes way for its printing at the workbench, where it is printed
        device.waitUntil("the trade printed", () -> printClient.getPrinted().toString().contains("SO20240001"));
        assertEquals(false, device.shows("SO20240001"));
    }

    @Test
    public void unpackAndPatch() {
        device.openModule("STOCK_OUT", "UNPACK_AND_PATCH");
        device.waitFor(UnpackAndPatchActivity.class);
        device.scan("et_input", "SO20240001");
        device.waitUntil(() -> device.shows("SF0000000001"), 10);
        device.scan("et_input", SHIRT);
        device.scan("et_input", SHIRT);
        device.scan("et_input", MUG);
        assertEquals("3", device.text("tv_packed_num"));
        device.click("layout_right");
        device.click("tv_positive");
        device.waitUntil(() -> device.string(R.string.unpack_success).equals(device.toast()), 10);
        // done with the trade: the screen waits for the next one
        assertEquals(false, device.shows("SF0000000001"));
    }

    @Test
    public void tradeSampleCheck() {
        device.openModule("STOCK_OUT", "TRADE_SAMPLE_CHECK");
        device.waitFor(TradeSampleCheckTodoActivity.class);
        device.scan("et_bill_code", "SO20240001");
        device.waitFor(TradeSampleCheckActivity.class);
        device.waitUntil(() -> device.shows("Coffee Mug"), 10);
        device.scan("et_scan_code", SHIRT);
        device.scan("et_scan_code", SHIRT);
        device.scan("et_scan_code", MUG);
        // all checked: the screen asks how the goods go back to stock, normal by default
        device.click("tv_positive");
        device.waitFor(TradeSampleCheckTodoActivity.class);
        assertEquals(device.string(R.string.toast_sample_check_submitted), device.toast());
    }

    /** Submit tapped too early and cancelled: once all is checked, the submit asks as for a finished check. */
    @Test
    public void tradeSampleCheckFinishedAfterAnEarlySubmitCancelled() {
        device.openModule("STOCK_OUT", "TRADE_SAMPLE_CHECK");
        device.waitFor(TradeSampleCheckTodoActivity.class);
        device.scan("et_bill_code", "SO20240001");
        device.waitFor(TradeSampleCheckActivity.class);
        device.waitUntil(() -> device.shows("Coffee Mug"), 10);
        device.click("layout_right");
        device.click("tv_negative");
        device.scan("et_scan_code", SHIRT);
        device.scan("et_scan_code", SHIRT);
        device.scan("et_scan_code", MUG);
        assertEquals(device.string(R.string.msg_submit_sample_check), device.text("tv_message"));
    }
}
