package com.valrabex.wms.android.module.biz.trade;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.module.biz.trade.examine.SeedExamineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private final TradeExamineDevice device = new TradeExamineDevice();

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
    public void examine() {
        device.openModule("STOCK_OUT", "EXAMINE");
        device.waitFor(ExamineTodoActivity.class);
        device.scan("etBillCode", "SO20240001");
        device.waitFor(ExamineActivity.class);
        device.waitUntil(() -> device.showsText("Coffee Mug"), 10);
        device.scan("layout_move_off_mode", SHIRT);
        device.scan("layout_move_off_mode", SHIRT);
        device.scan("layout_move_off_mode", MUG);
        // every line examined: the screen asks to submit
        device.click("tv_positive");
        device.waitFor(ExamineTodoActivity.class);
        assertEquals(device.string(R.string.toast_examine_submitted), device.toast());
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
        assertEquals("1", device.text("tv_basket_no"));
        device.scan("et_scan_code", MUG);
        device.waitFor(SeedExamineResultActivity.class);
        device.click("layout_right");
        device.click("tv_positive");
        device.waitFor(SeedExamineTodoActivity.class);
        assertEquals(device.string(R.string.error_submit_seed_examine_accomplished), device.toast());
    }

    @Test
    public void seedOnly() {
        device.openModule("STOCK_OUT", "SEED_ONLY");
        device.waitFor(SeedExamineTodoActivity.class);
        device.scan("et_bill_code", "W20240001");
        device.waitFor(SeedExamineActivity.class);
        device.click("tv_positive");
        device.scan("et_scan_code", SHIRT);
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
        device.waitUntil(() -> device.showsText("SF0000000001"), 10);
        device.click("layout_right");
        device.waitUntil(() -> !device.showsText("SF0000000001"), 10);
        assertEquals(screen.getString(R.string.msg_submit_trade_succeed), device.toast());
    }

    @Test
    public void freeExamine() {
        device.openModule("STOCK_OUT", "FREE_EXAMINE");
        device.waitFor(FreeExamineTodoActivity.class);
        // the goods scanned find the one-line trade SO20240003 and count as examined
        device.scan("et_scan_code", "6900000000028");
        device.waitFor(FreeExamineActivity.class);
        device.waitUntil(() -> device.showsText("SO20240003"), 10);
        device.waitUntil(() -> device.showsText(device.string(R.string.hint_confirm_to_exam)), 5);
        device.click("tv_positive");
        device.waitFor(FreeExamineTodoActivity.class);
        assertEquals(device.string(R.string.operate_submit_succeed), device.toast());
    }
}
